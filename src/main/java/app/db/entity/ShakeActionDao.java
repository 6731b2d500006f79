/*
 * Stores and fetches ShakeActionEntity rows, each a shake threshold kept as text plus a string id,
 * through Room. The writes, upsertEntity and deleteByPk, run static helpers in a write transaction
 * using the DAO's insert and delete adapters. The reads, getById and flowById, query by id and
 * build a KeyedEntity, or null when no row matches. The threshold converter is shared: the insert
 * adapter encodes with it and both select helpers decode with it, so these must agree on the text
 * form.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import java.util.List;
import kotlin.reflect.KClass;

public final class ShakeActionDao extends EntityKeyDao
{
    public final RoomDatabase database;

    public ShakeActionDao(RoomDatabase __db) {
        super();
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        // Java runs field initializers before the rest of the constructor body, so
        // thresholdConverter already exists here; the adapter only reads it at bind time, through
        // ShakeActionDao.this.
        this.insertAdapter = new EntityInsertAdapter<KeyedEntity>() {
            @Override
            public void bind(SQLiteStatement statement, KeyedEntity entity) {
                this.bindEntity(statement, entity);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ShakeActionEntity` (`shakeThreshold`,`id`) VALUES (?,?)";
            }

            public void bindEntity(SQLiteStatement statement, KeyedEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // Binding order follows the column list in createQuery: index 1 is the encoded
                // threshold, index 2 is the id from the key.
                statement.bindText(1, ShakeActionDao.this.thresholdConverter.encode(entity.getThreshold()));
                statement.bindText(2, entity.getKey().getId());
            }
        };
        // The delete adapter matches rows by id alone, so deleteByPk needs only the key, not a
        // whole entity.
        this.deleteAdapter = new ShakeActionDeleteAdapter();
    }

    public final ShakeThresholdEnumConverter thresholdConverter = new ShakeThresholdEnumConverter();

    public final EntityInsertAdapter<KeyedEntity> insertAdapter;
    public final EntityDeleteOrUpdateAdapter<KeyedEntity.KeyedEntityKey> deleteAdapter;

    public static final Companion Companion = new Companion(null);

    // region Implementations

    public static final Unit deleteShakeAction(
            ShakeActionDao __dao,
            KeyedEntity.KeyedEntityKey key,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        // handle runs the DELETE with the key's id bound; a key that matches no row deletes
        // nothing and raises no error.
        __dao.deleteAdapter.handle(__connection, key);
        return Unit.INSTANCE;
    }

    public static final Unit insertShakeAction(
            ShakeActionDao __dao,
            KeyedEntity entity,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        __dao.insertAdapter.insert(__connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * Used by getById; selectShakeActionById holds the same mapping for flowById. Returns at most
     * one entity.
     */
    public static final KeyedEntity selectShakeAction(
            String __query,
            String id,
            ShakeActionDao __dao,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        SQLiteStatement _stmt = __connection.prepare(__query);

        KeyedEntity result;
        try
        {
            // The id goes into the single placeholder before stepping; column positions come from
            // the prepared statement, so they can be looked up before any row is read.
            _stmt.bindText(1, id);
            int thresholdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shakeThreshold");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");

            // Only one step is taken, so with several matching rows just the first is returned; no
            // match gives null, which callers must handle.
            if (_stmt.step())
            {
                String thresholdText = _stmt.getText(thresholdIndex);
                // Stored text is turned back into a threshold by the same converter the insert
                // adapter used to encode it, then cast to ShakeDimmerLevel.
                ShakeDimmerLevel threshold = (ShakeDimmerLevel) __dao.thresholdConverter.decode(thresholdText);
                String idText = _stmt.getText(idIndex);
                KeyedEntity.KeyedEntityKey key = new KeyedEntity.KeyedEntityKey(idText);
                result = new KeyedEntity(key, threshold);
            }
            else
            {
                result = null;
            }
        }
        finally
        {
            // Closed in finally so the statement is released even if binding, lookup or decoding
            // throws.
            _stmt.close();
        }

        return result;
    }

    public static final KeyedEntity selectShakeActionById(
            String __query,
            String id,
            ShakeActionDao __dao,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        SQLiteStatement _stmt = __connection.prepare(__query);

        KeyedEntity result;
        try
        {
            _stmt.bindText(1, id);
            int thresholdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shakeThreshold");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");

            if (_stmt.step())
            {
                String thresholdText = _stmt.getText(thresholdIndex);
                ShakeDimmerLevel threshold = (ShakeDimmerLevel) __dao.thresholdConverter.decode(thresholdText);
                String idText = _stmt.getText(idIndex);
                KeyedEntity.KeyedEntityKey key = new KeyedEntity.KeyedEntityKey(idText);
                result = new KeyedEntity(key, threshold);
            }
            else
            {
                result = null;
            }
        }
        finally
        {
            _stmt.close();
        }

        return result;
    }

    @Override
    public Object deleteByPk(
            KeyedEntity.KeyedEntityKey key,
            Continuation continuation
    )
    {
        // Writable and transactional; the lambda passes this DAO so the static helper can reach
        // deleteAdapter.
        Object result = DBUtil.performSuspending(
                this.database, false, true,
                connection -> ShakeActionDao.deleteShakeAction(this, key, connection),
                continuation
        );
        // hand the suspension marker through, otherwise the write is done
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object upsertEntity(
            KeyedEntity entity,
            Continuation continuation
    ) {
        // Same pattern as deleteByPk, but through the insert adapter's INSERT OR REPLACE, so a key
        // conflict replaces the old row instead of failing.
        Object result = DBUtil.performSuspending(
                this.database, false, true,
                connection -> ShakeActionDao.insertShakeAction(this, entity, connection),
                continuation
        );
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getById(
            String id,
            Continuation continuation
    )
    {
        // Read-only and outside a transaction; resolves to the entity or null.
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            String _sql = "SELECT * FROM ShakeActionEntity WHERE ShakeActionEntity.id == ?";
            return ShakeActionDao.selectShakeAction(_sql, id, this, connection);
        }, continuation);
    }
    // endregion

    @Override
    public Flow flowById(String id) {
        // Checked eagerly, so a null id fails when the flow is built, not when it is collected.
        Intrinsics.checkNotNullParameter(id, "id");
        // The flow reruns the query whenever Room invalidates ShakeActionEntity. After each write
        // through this DAO, collectors see the current row, or null after a delete.
        return FlowUtil.createFlow(
                this.database, false, new String[]{"ShakeActionEntity"}, connection -> {
                    String _sql = "SELECT * FROM ShakeActionEntity WHERE ShakeActionEntity.id == ?";
                    return ShakeActionDao.selectShakeActionById(_sql, id, this, connection);
                }
        );
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
        public Companion() {
        }

        /**
         * An empty list tells Room this DAO needs no type converters; thresholds go through the
         * converter field instead.
         */
        public static List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

    }
}
