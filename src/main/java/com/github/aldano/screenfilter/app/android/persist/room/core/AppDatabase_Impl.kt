package com.github.aldano.screenfilter.app.android.persist.room.core

import L0.q_2
import androidx.room.c_2
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.db.entity.ActiveInstanceDaoImpl
import dao.ActiveInstanceEntityDao
import app.db.entity.ActiveProcessDao
import dao.ActiveProcessEntityDao
import app.db.entity.BooleanDao
import dao.BooleanEntityDao
import dao.HasSuccessfullyUsedDimmerBeforeEntityDao
import app.db.entity.HasSuccessfullyUsedDimmerDao
import app.db.entity.IntDao
import dao.IntEntityDao
import app.db.entity.NotificationShortcutDaoImpl
import dao.NotificationShortcutEntityDao
import app.db.entity.ProVersionPurchaseStateDaoImpl
import dao.ProVersionPurchaseStateEntityDao
import app.db.entity.RemainingTimeDao
import dao.RemainingTimeEntityDao
import dao.ScheduleDao
import dao.ScheduleEntityDao
import app.db.entity.ServiceEnabledDao
import dao.ServiceEnabledEntityDao
import app.db.entity.ShakeActionDao
import dao.ShakeActionEntityDao
import kotlin.reflect.KClass
import migration.Migration1
import migration.Migration2
import migration.Migration3

/**
 * Holds one DAO per entity table, lists the tables and their converters, and checks an opened file
 * against the eleven-table schema at version 5.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is built at most once per database object, on first access through its property.
     * Kotlin's default lazy is synchronized, so concurrent first reads still share one instance.
     */
    private val activeInstanceDao by lazy {
        ActiveInstanceDaoImpl(this)
    }

    private val activeProcessDao by lazy {
        ActiveProcessDao(this)
    }

    private val booleanDao by lazy {
        BooleanDao(this)
    }

    private val intDao by lazy {
        IntDao(this)
    }

    private val notificationShortcutDao by lazy {
        NotificationShortcutDaoImpl(this)
    }

    private val proVersionPurchaseStateDao by lazy {
        ProVersionPurchaseStateDaoImpl(this)
    }

    private val remainingTimeDao by lazy {
        RemainingTimeDao(this)
    }

    private val scheduleDao by lazy {
        ScheduleDao(this)
    }

    private val serviceEnabledDao by lazy {
        ServiceEnabledDao(this)
    }

    private val shakeActionDao by lazy {
        ShakeActionDao(this)
    }

    private val hasSuccessfullyUsedDimmerDao by lazy {
        HasSuccessfullyUsedDimmerDao(this)
    }

    /**
     * No auto-migration specs are declared, so this is always a new, empty set.
     */
    override fun B(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Keys are the DAO types exposed by the properties at the bottom of the class. Values come
     * from the matching implementation class. A DAO added there without an entry here has no entry
     * in this map. A new map is built on every call.
     */
    override fun D(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // Key and value must pair up: ActiveInstanceEntityDao is served by ActiveInstanceDaoImpl,
        // as the property getter below returns.
        _typeConvertersMap.put(ActiveInstanceEntityDao::class, ActiveInstanceDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ActiveProcessEntityDao::class, ActiveProcessDao.getRequiredConverters())
        _typeConvertersMap.put(BooleanEntityDao::class, BooleanDao.getRequiredConverters())
        _typeConvertersMap.put(IntEntityDao::class, IntDao.getRequiredConverters())
        _typeConvertersMap.put(NotificationShortcutEntityDao::class, NotificationShortcutDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ProVersionPurchaseStateEntityDao::class, ProVersionPurchaseStateDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(RemainingTimeEntityDao::class, RemainingTimeDao.getRequiredConverters())
        _typeConvertersMap.put(ScheduleEntityDao::class, ScheduleDao.getRequiredConverters())
        _typeConvertersMap.put(ServiceEnabledEntityDao::class, ServiceEnabledDao.getRequiredConverters())
        _typeConvertersMap.put(ShakeActionEntityDao::class, ShakeActionDao.getRequiredConverters())
        _typeConvertersMap.put(HasSuccessfullyUsedDimmerBeforeEntityDao::class, HasSuccessfullyUsedDimmerDao.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns Migration1, Migration2 and Migration3 in that order, as new instances on each call.
     * The autoMigrationSpecs argument is not read.
     */
    override fun n(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        return mutableListOf(
                Migration1(),
                Migration2(),
                Migration3())
    }

    // Schema version 5; the identity hash is also written to room_master_table
    override fun r(): F0.F_2 =
        object: F0.F_2(
                5,
                "a2912fa8b718bdae249d83553b1965b7",
                "0d2c0a819c6535dfdfe7581a3a6e33ad"
        )
        {
            // Every statement uses IF NOT EXISTS, so running this against a file that already has
            // some of the tables skips those tables rather than failing. The order here is the
            // order the validator below walks.
            override fun a(connection: N0.b_2)
            {
                // The composite key lets the same instanceId repeat under a different classId or
                // processId. Only a row that repeats all three values collides.
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ActiveInstanceEntity` (`instanceId` TEXT NOT NULL, `classId` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`instanceId`, `classId`, `processId`))")
                // Only processName is the key, so there is at most one row per name. The same
                // processId may appear under several names.
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ActiveProcessEntity` (`processName` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`processName`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `BooleanEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `IntEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `NotificationShortcutEntity` (`notificationShortcut` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ProVersionPurchaseStateEntity` (`type` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`type`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `RemainingTimeEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `timeRemaining` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // lat and lon are the only nullable columns in the schema. locationName is NOT
                // NULL, so a schedule without coordinates still needs a name, possibly an empty
                // one.
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `lat` REAL, `lon` REAL, `locationName` TEXT NOT NULL, PRIMARY KEY(`id`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ServiceEnabledEntity` (`id` TEXT NOT NULL, `onOff` TEXT NOT NULL, `bootId` TEXT NOT NULL, `disableAfterDeviceRestart` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ShakeActionEntity` (`shakeThreshold` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // The single column is the whole key, so each value can be stored once at most.
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `HasSuccessfullyUsedDimmerBeforeEntity` (`appVersionAtTimeOfSuccessfulUse` TEXT NOT NULL, PRIMARY KEY(`appVersionAtTimeOfSuccessfulUse`))")
                N0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The literal hash here must stay equal to the first hash passed to the F0.F_2
                // constructor above. The fixed id 42 on an INTEGER PRIMARY KEY, with INSERT OR
                // REPLACE, keeps the table at a single row however often this runs.
                N0.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2912fa8b718bdae249d83553b1965b7')")
            }

            // Drops the eleven entity tables only. room_master_table stays in place, and its one
            // row is overwritten by the INSERT OR REPLACE when the tables are created again.
            override fun b(connection: N0.b_2)
            {
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ActiveInstanceEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ActiveProcessEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `BooleanEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `IntEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `NotificationShortcutEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ProVersionPurchaseStateEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `RemainingTimeEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ScheduleEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ServiceEnabledEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `ShakeActionEntity`")
                N0.a_2.a(connection, "DROP TABLE IF EXISTS `HasSuccessfullyUsedDimmerBeforeEntity`")
            }

            override fun f(connection: N0.b_2)
            {
            }

            override fun g(connection: N0.b_2)
            {
                this@AppDatabase_Impl.P(connection)
            }

            override fun h(connection: N0.b_2)
            {
            }

            override fun i(connection: N0.b_2)
            {
                L0.b_2.a(connection)
            }

            // Each table's expected shape is compared with what the connection reports, in the
            // same order as the CREATE statements. The first mismatch returns at once, so only
            // that one table appears in the message. The later tables are not checked.
            override fun j(connection: N0.b_2): F0.F_2.a_2
            {
                val _columnsActiveInstanceEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                // The fourth argument matches the column's place in the PRIMARY KEY clause:
                // instanceId 1, classId 2, processId 3. A column outside the key gets 0, as
                // processId does in ActiveProcessEntity. Reordering the key in the CREATE
                // statement without changing these numbers makes the comparison below fail.
                _columnsActiveInstanceEntity.put("instanceId", q_2.a_2(
                        "instanceId", "TEXT", true, 1, null, 1))
                _columnsActiveInstanceEntity.put("classId", q_2.a_2(
                        "classId", "TEXT", true, 2, null, 1))
                _columnsActiveInstanceEntity.put("processId", q_2.a_2(
                        "processId", "INTEGER", true, 3, null, 1))
                // MutableSet<Nothing> can never hold an element, since no value has type Nothing.
                // Foreign keys and indices therefore stay empty, matching CREATE statements that
                // declare neither.
                val _foreignKeysActiveInstanceEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesActiveInstanceEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoActiveInstanceEntity: q_2 = q_2("ActiveInstanceEntity",
                        _columnsActiveInstanceEntity, _foreignKeysActiveInstanceEntity, _indicesActiveInstanceEntity)
                val _existingActiveInstanceEntity: q_2 = q_2.e.a(connection, "ActiveInstanceEntity")
                if (!_infoActiveInstanceEntity.equals(_existingActiveInstanceEntity))
                {
                    // Names the table and its entity class, then prints the expected and the found
                    // description, in that order, for comparison.
                    return F0.F_2.a_2(false, """
                            |ActiveInstanceEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ActiveInstanceEntity).
                            | Expected:
                            |""".trimMargin() + _infoActiveInstanceEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingActiveInstanceEntity)
                }
                // ActiveProcessEntity's key differs from ActiveInstanceEntity's: one key column
                // here instead of three.
                val _columnsActiveProcessEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsActiveProcessEntity.put("processName", q_2.a_2(
                        "processName", "TEXT", true, 1, null, 1))
                // processId is NOT NULL but not in the key, hence position 0 while processName is
                // 1.
                _columnsActiveProcessEntity.put("processId", q_2.a_2(
                        "processId", "INTEGER", true, 0, null, 1))
                val _foreignKeysActiveProcessEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesActiveProcessEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoActiveProcessEntity: q_2 = q_2("ActiveProcessEntity",
                        _columnsActiveProcessEntity, _foreignKeysActiveProcessEntity, _indicesActiveProcessEntity)
                val _existingActiveProcessEntity: q_2 = q_2.e.a(connection, "ActiveProcessEntity")
                if (!_infoActiveProcessEntity.equals(_existingActiveProcessEntity))
                {
                    return F0.F_2.a_2(false, """
                            |ActiveProcessEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ActiveProcessEntity).
                            | Expected:
                            |""".trimMargin() + _infoActiveProcessEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingActiveProcessEntity)
                }
                val _columnsBooleanEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsBooleanEntity.put("value", q_2.a_2(
                        "value", "INTEGER", true, 0, null, 1))
                _columnsBooleanEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysBooleanEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesBooleanEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoBooleanEntity: q_2 = q_2("BooleanEntity",
                        _columnsBooleanEntity, _foreignKeysBooleanEntity, _indicesBooleanEntity)
                val _existingBooleanEntity: q_2 = q_2.e.a(connection, "BooleanEntity")
                if (!_infoBooleanEntity.equals(_existingBooleanEntity))
                {
                    return F0.F_2.a_2(false, """
                            |BooleanEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.BooleanEntity).
                            | Expected:
                            |""".trimMargin() + _infoBooleanEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBooleanEntity)
                }
                val _columnsIntEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsIntEntity.put("value", q_2.a_2(
                        "value", "INTEGER", true, 0, null, 1))
                _columnsIntEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysIntEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesIntEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoIntEntity: q_2 = q_2("IntEntity",
                        _columnsIntEntity, _foreignKeysIntEntity, _indicesIntEntity)
                val _existingIntEntity: q_2 = q_2.e.a(connection, "IntEntity")
                if (!_infoIntEntity.equals(_existingIntEntity))
                {
                    return F0.F_2.a_2(false, """
                            |IntEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.IntEntity).
                            | Expected:
                            |""".trimMargin() + _infoIntEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingIntEntity)
                }
                val _columnsNotificationShortcutEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsNotificationShortcutEntity.put("notificationShortcut", q_2.a_2(
                        "notificationShortcut", "TEXT", true, 0, null, 1))
                _columnsNotificationShortcutEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysNotificationShortcutEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesNotificationShortcutEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoNotificationShortcutEntity: q_2 = q_2("NotificationShortcutEntity",
                        _columnsNotificationShortcutEntity, _foreignKeysNotificationShortcutEntity, _indicesNotificationShortcutEntity)
                val _existingNotificationShortcutEntity: q_2 = q_2.e.a(connection,
                        "NotificationShortcutEntity")
                if (!_infoNotificationShortcutEntity.equals(_existingNotificationShortcutEntity))
                {
                    return F0.F_2.a_2(false, """
                            |NotificationShortcutEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.NotificationShortcutEntity).
                            | Expected:
                            |""".trimMargin() + _infoNotificationShortcutEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingNotificationShortcutEntity)
                }
                val _columnsProVersionPurchaseStateEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                // type is the whole key (position 1). lastUpdated is 0, matching PRIMARY
                // KEY(`type`) in the CREATE statement.
                _columnsProVersionPurchaseStateEntity.put("type", q_2.a_2(
                        "type", "TEXT", true, 1, null, 1))
                _columnsProVersionPurchaseStateEntity.put("lastUpdated", q_2.a_2(
                        "lastUpdated", "INTEGER", true, 0, null, 1))
                val _foreignKeysProVersionPurchaseStateEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesProVersionPurchaseStateEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoProVersionPurchaseStateEntity: q_2 = q_2("ProVersionPurchaseStateEntity",
                        _columnsProVersionPurchaseStateEntity, _foreignKeysProVersionPurchaseStateEntity, _indicesProVersionPurchaseStateEntity)
                val _existingProVersionPurchaseStateEntity: q_2 = q_2.e.a(connection,
                        "ProVersionPurchaseStateEntity")
                if (!_infoProVersionPurchaseStateEntity.equals(_existingProVersionPurchaseStateEntity))
                {
                    return F0.F_2.a_2(false, """
                            |ProVersionPurchaseStateEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ProVersionPurchaseStateEntity).
                            | Expected:
                            |""".trimMargin() + _infoProVersionPurchaseStateEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingProVersionPurchaseStateEntity)
                }
                val _columnsRemainingTimeEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsRemainingTimeEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                _columnsRemainingTimeEntity.put("type", q_2.a_2(
                        "type", "TEXT", true, 0, null, 1))
                _columnsRemainingTimeEntity.put("timeRemaining", q_2.a_2(
                        "timeRemaining", "INTEGER", true, 0, null, 1))
                val _foreignKeysRemainingTimeEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesRemainingTimeEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoRemainingTimeEntity: q_2 = q_2("RemainingTimeEntity",
                        _columnsRemainingTimeEntity, _foreignKeysRemainingTimeEntity, _indicesRemainingTimeEntity)
                val _existingRemainingTimeEntity: q_2 = q_2.e.a(connection,
                        "RemainingTimeEntity")
                if (!_infoRemainingTimeEntity.equals(_existingRemainingTimeEntity))
                {
                    return F0.F_2.a_2(false, """
                            |RemainingTimeEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.RemainingTimeEntity).
                            | Expected:
                            |""".trimMargin() + _infoRemainingTimeEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRemainingTimeEntity)
                }
                val _columnsScheduleEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsScheduleEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                _columnsScheduleEntity.put("type", q_2.a_2(
                        "type", "TEXT", true, 0, null, 1))
                _columnsScheduleEntity.put("time", q_2.a_2(
                        "time", "INTEGER", true, 0, null, 1))
                // false here mirrors `lat` REAL without NOT NULL. Every other column passes true,
                // matching its NOT NULL.
                _columnsScheduleEntity.put("lat", q_2.a_2(
                        "lat", "REAL", false, 0, null, 1))
                _columnsScheduleEntity.put("lon", q_2.a_2(
                        "lon", "REAL", false, 0, null, 1))
                _columnsScheduleEntity.put("locationName", q_2.a_2(
                        "locationName", "TEXT", true, 0, null, 1))
                val _foreignKeysScheduleEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesScheduleEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoScheduleEntity: q_2 = q_2("ScheduleEntity",
                        _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity)
                val _existingScheduleEntity: q_2 = q_2.e.a(connection, "ScheduleEntity")
                if (!_infoScheduleEntity.equals(_existingScheduleEntity))
                {
                    return F0.F_2.a_2(false, """
                            |ScheduleEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ScheduleEntity).
                            | Expected:
                            |""".trimMargin() + _infoScheduleEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingScheduleEntity)
                }
                val _columnsServiceEnabledEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsServiceEnabledEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                _columnsServiceEnabledEntity.put("onOff", q_2.a_2(
                        "onOff", "TEXT", true, 0, null, 1))
                _columnsServiceEnabledEntity.put("bootId", q_2.a_2(
                        "bootId", "TEXT", true, 0, null, 1))
                _columnsServiceEnabledEntity.put("disableAfterDeviceRestart", q_2.a_2(
                        "disableAfterDeviceRestart", "INTEGER", true, 0, null, 1))
                val _foreignKeysServiceEnabledEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesServiceEnabledEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoServiceEnabledEntity: q_2 = q_2("ServiceEnabledEntity",
                        _columnsServiceEnabledEntity, _foreignKeysServiceEnabledEntity, _indicesServiceEnabledEntity)
                val _existingServiceEnabledEntity: q_2 = q_2.e.a(connection,
                        "ServiceEnabledEntity")
                if (!_infoServiceEnabledEntity.equals(_existingServiceEnabledEntity))
                {
                    return F0.F_2.a_2(false, """
                            |ServiceEnabledEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ServiceEnabledEntity).
                            | Expected:
                            |""".trimMargin() + _infoServiceEnabledEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingServiceEnabledEntity)
                }
                val _columnsShakeActionEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsShakeActionEntity.put("shakeThreshold", q_2.a_2(
                        "shakeThreshold", "TEXT", true, 0, null, 1))
                _columnsShakeActionEntity.put("id", q_2.a_2(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysShakeActionEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesShakeActionEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoShakeActionEntity: q_2 = q_2("ShakeActionEntity",
                        _columnsShakeActionEntity, _foreignKeysShakeActionEntity, _indicesShakeActionEntity)
                val _existingShakeActionEntity: q_2 = q_2.e.a(connection,
                        "ShakeActionEntity")
                if (!_infoShakeActionEntity.equals(_existingShakeActionEntity))
                {
                    return F0.F_2.a_2(false, """
                            |ShakeActionEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ShakeActionEntity).
                            | Expected:
                            |""".trimMargin() + _infoShakeActionEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingShakeActionEntity)
                }
                // The only table with a single column, which is also its key at position 1.
                val _columnsHasSuccessfullyUsedDimmerBeforeEntity: MutableMap<String, q_2.a_2> = mutableMapOf()
                _columnsHasSuccessfullyUsedDimmerBeforeEntity.put("appVersionAtTimeOfSuccessfulUse", q_2.a_2(
                        "appVersionAtTimeOfSuccessfulUse", "TEXT", true, 1, null, 1))
                val _foreignKeysHasSuccessfullyUsedDimmerBeforeEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesHasSuccessfullyUsedDimmerBeforeEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoHasSuccessfullyUsedDimmerBeforeEntity: q_2 = q_2("HasSuccessfullyUsedDimmerBeforeEntity",
                        _columnsHasSuccessfullyUsedDimmerBeforeEntity, _foreignKeysHasSuccessfullyUsedDimmerBeforeEntity, _indicesHasSuccessfullyUsedDimmerBeforeEntity)
                val _existingHasSuccessfullyUsedDimmerBeforeEntity: q_2 = q_2.e.a(connection,
                        "HasSuccessfullyUsedDimmerBeforeEntity")
                if (!_infoHasSuccessfullyUsedDimmerBeforeEntity.equals(_existingHasSuccessfullyUsedDimmerBeforeEntity))
                {
                    return F0.F_2.a_2(false, """
                            |HasSuccessfullyUsedDimmerBeforeEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.HasSuccessfullyUsedDimmerBeforeEntity).
                            | Expected:
                            |""".trimMargin() + _infoHasSuccessfullyUsedDimmerBeforeEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingHasSuccessfullyUsedDimmerBeforeEntity)
                }
                // Reached only when all eleven tables compared equal, so the message is null only
                // on success.
                return F0.F_2.a_2(true, null)
            }
        }

    /**
     * The name list must name exactly the eleven tables created above. A table added to the schema
     * but left out here is missing from this list too.
     */
    override fun q(): c_2 = c_2(this,
            mutableMapOf(), mutableMapOf(), "ActiveInstanceEntity", "ActiveProcessEntity", "BooleanEntity", "IntEntity", "NotificationShortcutEntity", "ProVersionPurchaseStateEntity", "RemainingTimeEntity", "ScheduleEntity", "ServiceEnabledEntity", "ShakeActionEntity", "HasSuccessfullyUsedDimmerBeforeEntity")

    /**
     * Each getter returns the lazily built instance, so repeated reads on the same database object
     * yield the same DAO.
     */
    override val activeInstanceEntityDao: ActiveInstanceEntityDao
        get() {
            return activeInstanceDao
        }

    override val activeProcessEntityDao: ActiveProcessEntityDao
        get() {
            return activeProcessDao
        }

    override val booleanEntityDao: BooleanEntityDao
        get() {
            return booleanDao
        }

    override val hasSuccessfullyUsedDimmerBeforeEntityDao: HasSuccessfullyUsedDimmerBeforeEntityDao
        get() {
            return hasSuccessfullyUsedDimmerDao
        }

    override val intEntityDao: IntEntityDao
        get() {
            return intDao
        }

    override val notificationShortcutEntityDao: NotificationShortcutEntityDao
        get() {
            return notificationShortcutDao
        }

    override val proVersionPurchaseStateEntityDao: ProVersionPurchaseStateEntityDao
        get() {
            return proVersionPurchaseStateDao
        }

    override val remainingTimeEntityDao: RemainingTimeEntityDao
        get() {
            return remainingTimeDao
        }

    override val scheduleEntityDao: ScheduleEntityDao
        get() {
            return scheduleDao
        }

    override val serviceEnabledEntityDao: ServiceEnabledEntityDao
        get() {
            return serviceEnabledDao
        }

    override val shakeActionEntityDao: ShakeActionEntityDao
        get() {
            return shakeActionDao
        }
}
