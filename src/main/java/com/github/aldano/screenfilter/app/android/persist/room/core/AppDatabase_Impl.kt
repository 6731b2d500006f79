/*
 * Defines the concrete Room database for the app's eleven entity tables and the eleven DAO objects
 * that read and write them. Room drives it through the delegate from createOpenDelegate: it
 * creates the tables on a fresh file, applies the three migrations from createAutoMigrations to
 * older files, checks each table's shape in onValidateSchema, and calls onOpen to wire up the
 * invalidation tracker. Each DAO is built lazily around this database instance and returned
 * through the overridden properties at the end of the class. The table names recur in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 * Adding or renaming a table means changing all five together, plus the converter map and a field
 * and property pair.
 */
package com.github.aldano.screenfilter.app.android.persist.room.core

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.db.entity.ActiveInstanceDaoImpl
import app.db.entity.ActiveInstanceDaoBase as ActiveInstanceEntityDao
import app.db.entity.ActiveProcessDao
import app.db.entity.RecordDaoBase as ActiveProcessEntityDao
import app.db.entity.BooleanDao
import app.db.entity.EntityDao as BooleanEntityDao
import app.db.entity.KeyedDaoBase as HasSuccessfullyUsedDimmerBeforeEntityDao
import app.db.entity.HasSuccessfullyUsedDimmerDao
import app.db.entity.IntDao
import app.db.entity.AbstractEntityDao as IntEntityDao
import app.db.entity.NotificationShortcutDaoImpl
import app.db.entity.NotificationShortcutDao as NotificationShortcutEntityDao
import app.db.entity.ProVersionPurchaseStateDaoImpl
import app.db.entity.ProVersionPurchaseStateDao as ProVersionPurchaseStateEntityDao
import app.db.entity.RemainingTimeDao
import app.db.entity.RemainingTimeDaoBase as RemainingTimeEntityDao
import app.db.entity.ScheduleDao
import app.db.entity.ScheduleDaoBase as ScheduleEntityDao
import app.db.entity.ServiceEnabledDao
import app.db.entity.ProcessDaoBase as ServiceEnabledEntityDao
import app.db.entity.ShakeActionDao
import app.db.entity.EntityKeyDao as ShakeActionEntityDao
import kotlin.reflect.KClass
import migration.Migration1
import migration.Migration2
import migration.Migration3

/**
 * Subclasses AppDatabase, whose abstract DAO properties are overridden at the end of this class.
 * The fields below supply the objects those properties return.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads from several threads still
     * build one ActiveInstanceDaoImpl for this database. Every DAO field here receives this
     * database instance as its only constructor argument.
     */
    private val activeInstanceDao by lazy {
        ActiveInstanceDaoImpl(this)
    }

    private val activeProcessDao by lazy {
        ActiveProcessDao(this)
    }

    /**
     * Like the other fields here, it is built on the first read of its matching override property,
     * not when the database object is constructed.
     */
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

    /**
     * The field name lacks the word Before, unlike the hasSuccessfullyUsedDimmerBeforeEntityDao
     * property that returns it.
     */
    private val hasSuccessfullyUsedDimmerDao by lazy {
        HasSuccessfullyUsedDimmerDao(this)
    }

    /**
     * Returns a new, empty set. No migration supplied by createAutoMigrations needs an
     * AutoMigrationSpec instance from the builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Keys are the abstract DAO types that the public properties expose under their import
     * aliases. Values are the converter classes that each implementation's companion reports, and
     * Room checks them against the converters given to the builder. There are eleven entries, one
     * per DAO. A new DAO needs its own put here, or its required converters are not listed.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // For example, ActiveInstanceEntityDao is the alias of ActiveInstanceDaoBase, while its
        // converter list comes from ActiveInstanceDaoImpl, the class that the activeInstanceDao
        // field builds.
        _typeConvertersMap.put(ActiveInstanceEntityDao::class, ActiveInstanceDaoImpl.Companion.getRequiredConverters())
        _typeConvertersMap.put(ActiveProcessEntityDao::class, ActiveProcessDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(BooleanEntityDao::class, BooleanDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(IntEntityDao::class, IntDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(NotificationShortcutEntityDao::class, NotificationShortcutDaoImpl.Companion.getRequiredConverters())
        _typeConvertersMap.put(ProVersionPurchaseStateEntityDao::class, ProVersionPurchaseStateDaoImpl.Companion.getRequiredConverters())
        _typeConvertersMap.put(RemainingTimeEntityDao::class, RemainingTimeDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(ScheduleEntityDao::class, ScheduleDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(ServiceEnabledEntityDao::class, ServiceEnabledDao.Companion.getRequiredConverters())
        _typeConvertersMap.put(ShakeActionEntityDao::class, ShakeActionDao.Companion.getRequiredConverters())
        // The key is the same type that hasSuccessfullyUsedDimmerBeforeEntityDao declares, but the
        // value comes from HasSuccessfullyUsedDimmerDao's companion.
        _typeConvertersMap.put(HasSuccessfullyUsedDimmerBeforeEntityDao::class, HasSuccessfullyUsedDimmerDao.Companion.getRequiredConverters())
        // A new map is built on every call, so changes a caller makes to it do not carry into
        // later calls.
        return _typeConvertersMap
    }

    /**
     * Ignores autoMigrationSpecs, which matches the empty spec set above, and creates new
     * migration instances on every call. Room picks a migration by its start and end versions, so
     * list order does not decide which one runs.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        return mutableListOf(
                Migration1(),
                Migration2(),
                Migration3())
    }

    // Schema version 5; the identity hash is also written to room_master_table
    override fun createOpenDelegate(): RoomOpenDelegate =
        object: RoomOpenDelegate(
                5,
                "a2912fa8b718bdae249d83553b1965b7",
                "0d2c0a819c6535dfdfe7581a3a6e33ad"
        )
        {
            // Builds the full schema on a file with none. With IF NOT EXISTS, a statement does
            // nothing when its table is already there, so a repeated run leaves existing rows
            // alone.
            override fun createAllTables(connection: SQLiteConnection)
            {
                // This is the only table with a composite primary key. The key order here,
                // instanceId then classId then processId, is the order onValidateSchema expects as
                // key positions 1, 2 and 3.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ActiveInstanceEntity` (`instanceId` TEXT NOT NULL, `classId` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`instanceId`, `classId`, `processId`))")
                // Keyed by processName alone, so each processName holds one processId. A second
                // insert with the same name conflicts rather than adding a row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ActiveProcessEntity` (`processName` TEXT NOT NULL, `processId` INTEGER NOT NULL, PRIMARY KEY(`processName`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BooleanEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `IntEntity` (`value` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `NotificationShortcutEntity` (`notificationShortcut` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Keyed by type, so there is at most one row per type value, each with one
                // lastUpdated number.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ProVersionPurchaseStateEntity` (`type` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`type`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RemainingTimeEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `timeRemaining` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // lat and lon are the only columns among the eleven entity tables without NOT
                // NULL. onValidateSchema marks exactly these two as nullable to match.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `lat` REAL, `lon` REAL, `locationName` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ServiceEnabledEntity` (`id` TEXT NOT NULL, `onOff` TEXT NOT NULL, `bootId` TEXT NOT NULL, `disableAfterDeviceRestart` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ShakeActionEntity` (`shakeThreshold` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Its single column is also its primary key, so any given
                // appVersionAtTimeOfSuccessfulUse string can be stored only once.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `HasSuccessfullyUsedDimmerBeforeEntity` (`appVersionAtTimeOfSuccessfulUse` TEXT NOT NULL, PRIMARY KEY(`appVersionAtTimeOfSuccessfulUse`))")
                // This bookkeeping table is not among the entity tables. It is not dropped by
                // dropAllTables, not cleared by clearAllTables and not validated in
                // onValidateSchema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The literal hash here must stay equal to the first hash passed to the RoomOpenDelegate
                // constructor above. The fixed id 42 on an INTEGER PRIMARY KEY, with INSERT OR
                // REPLACE, keeps the table at a single row however often this runs.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2912fa8b718bdae249d83553b1965b7')")
            }

            // Drops the same eleven tables that createAllTables builds, but not room_master_table.
            // When createAllTables runs afterwards, its INSERT OR REPLACE overwrites row 42 with
            // the current hash.
            override fun dropAllTables(connection: SQLiteConnection)
            {
                connection.execSQL("DROP TABLE IF EXISTS `ActiveInstanceEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ActiveProcessEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `BooleanEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `IntEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `NotificationShortcutEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ProVersionPurchaseStateEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `RemainingTimeEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ServiceEnabledEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ShakeActionEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `HasSuccessfullyUsedDimmerBeforeEntity`")
            }

            // Nothing extra runs on first creation; all schema work is in createAllTables.
            override fun onCreate(connection: SQLiteConnection)
            {
            }

            override fun onOpen(connection: SQLiteConnection)
            {
                // Gives the open connection to this database's invalidation tracker. The tables
                // named in createInvalidationTracker can then be observed for writes made through
                // it.
                this@AppDatabase_Impl.internalInitInvalidationTracker(connection)
            }

            // No post-migration step is needed for this schema.
            override fun onPostMigrate(connection: SQLiteConnection)
            {
            }

            override fun onPreMigrate(connection: SQLiteConnection)
            {
                // Runs before the migrations and removes FTS sync triggers from the file, so the
                // migrations work on the tables without those triggers.
                dropFtsSyncTriggers(connection)
            }

            // Compares the live schema with the expected one, table by table in a fixed order, and
            // returns at the first mismatch. Success comes only after all eleven tables pass. Each
            // block builds a TableInfo from literal columns, reads the actual table with
            // TableInfo.read, and compares the two with equals. A failing result carries the
            // expected and found descriptions, which is the text to read when a migration leaves a
            // table in the wrong shape.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult
            {
                // TableInfo.Column arguments are name, SQL type, not-null flag, position in the
                // primary key (0 for a non-key column), default value and creation source. Only
                // the first four vary in this method.
                val _columnsActiveInstanceEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The key positions 1, 2 and 3 for instanceId, classId and processId mirror the
                // composite key in createAllTables. Swapping two of them would make a table built
                // by that CREATE statement fail this check.
                _columnsActiveInstanceEntity.put("instanceId", TableInfo.Column(
                        "instanceId", "TEXT", true, 1, null, 1))
                _columnsActiveInstanceEntity.put("classId", TableInfo.Column(
                        "classId", "TEXT", true, 2, null, 1))
                _columnsActiveInstanceEntity.put("processId", TableInfo.Column(
                        "processId", "INTEGER", true, 3, null, 1))
                // The empty sets, typed Nothing, state that the table is expected to have no
                // foreign keys and no indices.
                val _foreignKeysActiveInstanceEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesActiveInstanceEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoActiveInstanceEntity: TableInfo = TableInfo("ActiveInstanceEntity",
                        _columnsActiveInstanceEntity, _foreignKeysActiveInstanceEntity, _indicesActiveInstanceEntity)
                // Reads the table as it exists in the open file. A missing table yields no
                // columns, so it also fails the comparison below.
                val _existingActiveInstanceEntity: TableInfo = TableInfo.read(connection, "ActiveInstanceEntity")
                // Column maps compare by key, so the put order above need not follow the table's
                // column order. Name, type, not-null flag and key position must all match.
                if (!_infoActiveInstanceEntity.equals(_existingActiveInstanceEntity))
                {
                    // trimMargin strips each line up to its leading '|'. The message therefore
                    // reads as the entity and class name, then Expected: and Found:, each followed
                    // by a TableInfo's string form.
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ActiveInstanceEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ActiveInstanceEntity).
                            | Expected:
                            |""".trimMargin() + _infoActiveInstanceEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingActiveInstanceEntity)
                }
                val _columnsActiveProcessEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsActiveProcessEntity.put("processName", TableInfo.Column(
                        "processName", "TEXT", true, 1, null, 1))
                // processId is a plain column here (position 0), and processName alone is the key,
                // matching PRIMARY KEY(`processName`).
                _columnsActiveProcessEntity.put("processId", TableInfo.Column(
                        "processId", "INTEGER", true, 0, null, 1))
                val _foreignKeysActiveProcessEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesActiveProcessEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoActiveProcessEntity: TableInfo = TableInfo("ActiveProcessEntity",
                        _columnsActiveProcessEntity, _foreignKeysActiveProcessEntity, _indicesActiveProcessEntity)
                val _existingActiveProcessEntity: TableInfo = TableInfo.read(connection, "ActiveProcessEntity")
                if (!_infoActiveProcessEntity.equals(_existingActiveProcessEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ActiveProcessEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ActiveProcessEntity).
                            | Expected:
                            |""".trimMargin() + _infoActiveProcessEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingActiveProcessEntity)
                }
                val _columnsBooleanEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // value is put before id, as in the CREATE statement. Only id carries key position
                // 1.
                _columnsBooleanEntity.put("value", TableInfo.Column(
                        "value", "INTEGER", true, 0, null, 1))
                _columnsBooleanEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysBooleanEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesBooleanEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoBooleanEntity: TableInfo = TableInfo("BooleanEntity",
                        _columnsBooleanEntity, _foreignKeysBooleanEntity, _indicesBooleanEntity)
                val _existingBooleanEntity: TableInfo = TableInfo.read(connection, "BooleanEntity")
                if (!_infoBooleanEntity.equals(_existingBooleanEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |BooleanEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.BooleanEntity).
                            | Expected:
                            |""".trimMargin() + _infoBooleanEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBooleanEntity)
                }
                // The layout is identical to BooleanEntity's, with an INTEGER value and a TEXT id
                // key, checked under a different table name.
                val _columnsIntEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsIntEntity.put("value", TableInfo.Column(
                        "value", "INTEGER", true, 0, null, 1))
                _columnsIntEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysIntEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesIntEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoIntEntity: TableInfo = TableInfo("IntEntity",
                        _columnsIntEntity, _foreignKeysIntEntity, _indicesIntEntity)
                val _existingIntEntity: TableInfo = TableInfo.read(connection, "IntEntity")
                if (!_infoIntEntity.equals(_existingIntEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |IntEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.IntEntity).
                            | Expected:
                            |""".trimMargin() + _infoIntEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingIntEntity)
                }
                // The layout has the same two columns as BooleanEntity and IntEntity, but the
                // value column is TEXT and named notificationShortcut.
                val _columnsNotificationShortcutEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsNotificationShortcutEntity.put("notificationShortcut", TableInfo.Column(
                        "notificationShortcut", "TEXT", true, 0, null, 1))
                _columnsNotificationShortcutEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysNotificationShortcutEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesNotificationShortcutEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoNotificationShortcutEntity: TableInfo = TableInfo("NotificationShortcutEntity",
                        _columnsNotificationShortcutEntity, _foreignKeysNotificationShortcutEntity, _indicesNotificationShortcutEntity)
                val _existingNotificationShortcutEntity: TableInfo = TableInfo.read(connection,
                        "NotificationShortcutEntity")
                if (!_infoNotificationShortcutEntity.equals(_existingNotificationShortcutEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |NotificationShortcutEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.NotificationShortcutEntity).
                            | Expected:
                            |""".trimMargin() + _infoNotificationShortcutEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingNotificationShortcutEntity)
                }
                val _columnsProVersionPurchaseStateEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Key position 1 goes to type, matching PRIMARY KEY(`type`). lastUpdated gets 0.
                _columnsProVersionPurchaseStateEntity.put("type", TableInfo.Column(
                        "type", "TEXT", true, 1, null, 1))
                _columnsProVersionPurchaseStateEntity.put("lastUpdated", TableInfo.Column(
                        "lastUpdated", "INTEGER", true, 0, null, 1))
                val _foreignKeysProVersionPurchaseStateEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesProVersionPurchaseStateEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoProVersionPurchaseStateEntity: TableInfo = TableInfo("ProVersionPurchaseStateEntity",
                        _columnsProVersionPurchaseStateEntity, _foreignKeysProVersionPurchaseStateEntity, _indicesProVersionPurchaseStateEntity)
                val _existingProVersionPurchaseStateEntity: TableInfo = TableInfo.read(connection,
                        "ProVersionPurchaseStateEntity")
                if (!_infoProVersionPurchaseStateEntity.equals(_existingProVersionPurchaseStateEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ProVersionPurchaseStateEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ProVersionPurchaseStateEntity).
                            | Expected:
                            |""".trimMargin() + _infoProVersionPurchaseStateEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingProVersionPurchaseStateEntity)
                }
                // These three columns are all not-null. Only id is the key, so type and
                // timeRemaining carry position 0.
                val _columnsRemainingTimeEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRemainingTimeEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                _columnsRemainingTimeEntity.put("type", TableInfo.Column(
                        "type", "TEXT", true, 0, null, 1))
                _columnsRemainingTimeEntity.put("timeRemaining", TableInfo.Column(
                        "timeRemaining", "INTEGER", true, 0, null, 1))
                val _foreignKeysRemainingTimeEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesRemainingTimeEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoRemainingTimeEntity: TableInfo = TableInfo("RemainingTimeEntity",
                        _columnsRemainingTimeEntity, _foreignKeysRemainingTimeEntity, _indicesRemainingTimeEntity)
                val _existingRemainingTimeEntity: TableInfo = TableInfo.read(connection,
                        "RemainingTimeEntity")
                if (!_infoRemainingTimeEntity.equals(_existingRemainingTimeEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |RemainingTimeEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.RemainingTimeEntity).
                            | Expected:
                            |""".trimMargin() + _infoRemainingTimeEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRemainingTimeEntity)
                }
                // This is the widest table here, with six columns keyed by id.
                val _columnsScheduleEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsScheduleEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                _columnsScheduleEntity.put("type", TableInfo.Column(
                        "type", "TEXT", true, 0, null, 1))
                _columnsScheduleEntity.put("time", TableInfo.Column(
                        "time", "INTEGER", true, 0, null, 1))
                // false as the third argument marks lat as nullable, the REAL column declared
                // without NOT NULL. lon below is handled the same way.
                _columnsScheduleEntity.put("lat", TableInfo.Column(
                        "lat", "REAL", false, 0, null, 1))
                _columnsScheduleEntity.put("lon", TableInfo.Column(
                        "lon", "REAL", false, 0, null, 1))
                _columnsScheduleEntity.put("locationName", TableInfo.Column(
                        "locationName", "TEXT", true, 0, null, 1))
                val _foreignKeysScheduleEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesScheduleEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoScheduleEntity: TableInfo = TableInfo("ScheduleEntity",
                        _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity)
                val _existingScheduleEntity: TableInfo = TableInfo.read(connection, "ScheduleEntity")
                if (!_infoScheduleEntity.equals(_existingScheduleEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ScheduleEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ScheduleEntity).
                            | Expected:
                            |""".trimMargin() + _infoScheduleEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingScheduleEntity)
                }
                // Four columns keyed by id. disableAfterDeviceRestart is INTEGER while onOff and
                // bootId are TEXT, and each type string must match the live table for equals to
                // hold.
                val _columnsServiceEnabledEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsServiceEnabledEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                _columnsServiceEnabledEntity.put("onOff", TableInfo.Column(
                        "onOff", "TEXT", true, 0, null, 1))
                _columnsServiceEnabledEntity.put("bootId", TableInfo.Column(
                        "bootId", "TEXT", true, 0, null, 1))
                _columnsServiceEnabledEntity.put("disableAfterDeviceRestart", TableInfo.Column(
                        "disableAfterDeviceRestart", "INTEGER", true, 0, null, 1))
                val _foreignKeysServiceEnabledEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesServiceEnabledEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoServiceEnabledEntity: TableInfo = TableInfo("ServiceEnabledEntity",
                        _columnsServiceEnabledEntity, _foreignKeysServiceEnabledEntity, _indicesServiceEnabledEntity)
                val _existingServiceEnabledEntity: TableInfo = TableInfo.read(connection,
                        "ServiceEnabledEntity")
                if (!_infoServiceEnabledEntity.equals(_existingServiceEnabledEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ServiceEnabledEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ServiceEnabledEntity).
                            | Expected:
                            |""".trimMargin() + _infoServiceEnabledEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingServiceEnabledEntity)
                }
                val _columnsShakeActionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // shakeThreshold is TEXT in both the CREATE statement and this check.
                _columnsShakeActionEntity.put("shakeThreshold", TableInfo.Column(
                        "shakeThreshold", "TEXT", true, 0, null, 1))
                _columnsShakeActionEntity.put("id", TableInfo.Column(
                        "id", "TEXT", true, 1, null, 1))
                val _foreignKeysShakeActionEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesShakeActionEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoShakeActionEntity: TableInfo = TableInfo("ShakeActionEntity",
                        _columnsShakeActionEntity, _foreignKeysShakeActionEntity, _indicesShakeActionEntity)
                val _existingShakeActionEntity: TableInfo = TableInfo.read(connection,
                        "ShakeActionEntity")
                if (!_infoShakeActionEntity.equals(_existingShakeActionEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |ShakeActionEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.ShakeActionEntity).
                            | Expected:
                            |""".trimMargin() + _infoShakeActionEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingShakeActionEntity)
                }
                // This is the last table checked, so a mismatch here is reported only after the
                // ten tables before it have passed.
                val _columnsHasSuccessfullyUsedDimmerBeforeEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHasSuccessfullyUsedDimmerBeforeEntity.put("appVersionAtTimeOfSuccessfulUse", TableInfo.Column(
                        "appVersionAtTimeOfSuccessfulUse", "TEXT", true, 1, null, 1))
                val _foreignKeysHasSuccessfullyUsedDimmerBeforeEntity: MutableSet<Nothing> = mutableSetOf()
                val _indicesHasSuccessfullyUsedDimmerBeforeEntity: MutableSet<Nothing> = mutableSetOf()
                val _infoHasSuccessfullyUsedDimmerBeforeEntity: TableInfo = TableInfo("HasSuccessfullyUsedDimmerBeforeEntity",
                        _columnsHasSuccessfullyUsedDimmerBeforeEntity, _foreignKeysHasSuccessfullyUsedDimmerBeforeEntity, _indicesHasSuccessfullyUsedDimmerBeforeEntity)
                val _existingHasSuccessfullyUsedDimmerBeforeEntity: TableInfo = TableInfo.read(connection,
                        "HasSuccessfullyUsedDimmerBeforeEntity")
                if (!_infoHasSuccessfullyUsedDimmerBeforeEntity.equals(_existingHasSuccessfullyUsedDimmerBeforeEntity))
                {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |HasSuccessfullyUsedDimmerBeforeEntity(com.github.aldano.screenfilter.app.android.persist.room.dao.HasSuccessfullyUsedDimmerBeforeEntity).
                            | Expected:
                            |""".trimMargin() + _infoHasSuccessfullyUsedDimmerBeforeEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingHasSuccessfullyUsedDimmerBeforeEntity)
                }
                // Reached only when all eleven comparisons matched. The null means the result
                // carries no error message.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * The two empty maps state that there are no shadow tables and no views. The eleven names must
     * match the names used in createAllTables, because the tracker resolves observed tables by
     * these strings.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
            mutableMapOf(), mutableMapOf(), "ActiveInstanceEntity", "ActiveProcessEntity", "BooleanEntity", "IntEntity", "NotificationShortcutEntity", "ProVersionPurchaseStateEntity", "RemainingTimeEntity", "ScheduleEntity", "ServiceEnabledEntity", "ShakeActionEntity", "HasSuccessfullyUsedDimmerBeforeEntity")

    /**
     * Deletes every row of the eleven tables; the tables themselves stay.
     */
    override fun clearAllTables() {
        // false tells performClear that no foreign keys need handling, in line with the empty
        // foreign-key sets checked in onValidateSchema. The name list is the same as the one in
        // createInvalidationTracker.
        super.performClear(false, "ActiveInstanceEntity", "ActiveProcessEntity", "BooleanEntity", "IntEntity", "NotificationShortcutEntity", "ProVersionPurchaseStateEntity", "RemainingTimeEntity", "ScheduleEntity", "ServiceEnabledEntity", "ShakeActionEntity", "HasSuccessfullyUsedDimmerBeforeEntity")
    }

    /**
     * Each property returns its lazily built field, so repeated reads give the same object. The
     * declared types are the aliased base types, not the implementation classes.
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

    /**
     * Returns the field named hasSuccessfullyUsedDimmerDao, whose table is
     * HasSuccessfullyUsedDimmerBeforeEntity.
     */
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

    /**
     * This is the last of the eleven properties; together they return each lazy field above
     * exactly once.
     */
    override val shakeActionEntityDao: ShakeActionEntityDao
        get() {
            return shakeActionDao
        }
}
