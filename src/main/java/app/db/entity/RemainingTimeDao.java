/*
 * Implements RemainingTimeEntity storage on a Room database: rows hold an id, a type stored as
 * text and a remaining time stored as a long. Writes run inside a write transaction through
 * DBUtil.performSuspending, using an insert-or-replace adapter and a delete-by-id adapter. getById
 * reads one row, and flowById re-runs the same query whenever the RemainingTimeEntity table
 * changes. Both read paths map a row back through the same two converters used when binding, so
 * values must round-trip through toStorageValue/decode and fromDuration/toDuration.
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

import app.migration.DurationMillisConverter;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.reflect.KClass;

public final class RemainingTimeDao extends RemainingTimeDaoBase {
	public final RoomDatabase __db;
	public final EntityInsertAdapter<RemainingTimeEntity> insertionAdapter;
	public final EntityDeleteOrUpdateAdapter<RemainingTimeEntity.Pk> deletionAdapter;
	public final RemainingTimeTypeConverter typeConverter;
	public final DurationMillisConverter timeConverter;
	
	public static final Companion Companion = new Companion(null);
    
    public RemainingTimeDao(RoomDatabase __db) {
		Intrinsics.checkNotNullParameter(__db, "__db");
		
        this.typeConverter = new RemainingTimeTypeConverter();
        this.timeConverter = new DurationMillisConverter();
        this.__db = __db;
        // Each insert binds values through the converters held by the outer DAO, so the adapter
        // keeps no state of its own.
        this.insertionAdapter = new EntityInsertAdapter<RemainingTimeEntity>() {

            @Override
            public String createQuery() {
                // When the row conflicts with an existing one on a unique key, SQLite deletes the
                // old row and inserts this one instead of failing, so writing an existing id acts
                // as an update.
                return "INSERT OR REPLACE INTO `RemainingTimeEntity` (`id`,`type`,`timeRemaining`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, RemainingTimeEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // Placeholder positions 1 to 3 follow the column list in the query; reordering one
                // without the other would store values in the wrong columns.
                statement.bindText(1, entity.getPk().getId());
                RemainingTimeEntity.Values values = entity.getValues();
                statement.bindText(2, RemainingTimeDao.this.typeConverter.toStorageValue(values.getType()));
                statement.bindLong(3, RemainingTimeDao.this.timeConverter.fromDuration(values.getTimeRemaining()));
            }
        };
        this.deletionAdapter = new RemainingTimeDeleter();
    }

    @Override
    public Object deleteByPk(final RemainingTimeEntity.Pk key, Continuation<? super Unit> $completion) {
        // The flags request a writable connection inside a transaction; the lambda's result is
        // replaced by Unit unless the call suspended, in which case the marker is returned.
        Object object = DBUtil.performSuspending(this.__db, false, true,
                _connection -> deleteInternal(key, _connection), $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object upsertEntity(final RemainingTimeEntity entity, Continuation<? super Unit> $completion) {
        Object object = DBUtil.performSuspending(this.__db, false, true,
                _connection -> insertInternal(entity, _connection), $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object getById(final String id, Continuation $completion) {
        // Reads use a read-only connection without a transaction and hand the caller the entity,
        // or null when no row matches.
        final String _sql = "SELECT * FROM RemainingTimeEntity WHERE RemainingTimeEntity.id == ?";
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryEntity(_sql, id, _connection), $completion);
    }

    @Override
    public Flow<RemainingTimeEntity> flowById(final String id) {
		Intrinsics.checkNotNullParameter(id, "id");
		
        final String _sql = "SELECT * FROM RemainingTimeEntity WHERE RemainingTimeEntity.id == ?";
        // Room's flow re-runs the query on each change to the listed table, so the emitted value
        // follows every upsert and becomes null once the row is deleted.
        return FlowUtil.createFlow(this.__db, false, new String[]{"RemainingTimeEntity"},
                _connection -> queryEntityObserved(_sql, id, _connection));
    }

    public final Unit insertInternal(RemainingTimeEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        this.insertionAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    public final Unit deleteInternal(RemainingTimeEntity.Pk key, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Deleting an id that has no row matches nothing and is not treated as an error by this
        // method.
        this.deletionAdapter.handle(_connection, key);
        return Unit.INSTANCE;
    }

    public final RemainingTimeEntity queryEntity(String _sql, String id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The statement is closed in the finally block even when binding, a column lookup or a
        // conversion throws.
        SQLiteStatement statement = _connection.prepare(_sql);
        try {
            statement.bindText(1, id);
            // Column positions are looked up by name because SELECT * gives no fixed order; a
            // missing column throws instead of reading the wrong one.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int _columnIndexOfTimeRemaining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timeRemaining");
            RemainingTimeEntity remainingTimeEntity = null;
            // Only one step is taken, so at most the first matching row is read; with no match the
            // method returns null.
            if (statement.step()) {
                String id2 = statement.getText(_columnIndexOfId);
                String type = statement.getText(_columnIndexOfType);
                long timeRemaining = statement.getLong(_columnIndexOfTimeRemaining);
                remainingTimeEntity = new RemainingTimeEntity(new RemainingTimeEntity.Pk(id2), new RemainingTimeEntity.Values(typeConverter.decode(type), timeConverter.toDuration(timeRemaining)));
            }
            return remainingTimeEntity;
        } finally {
            statement.close();
        }
    }

    /**
     * Same row mapping as queryEntity, run by the flow on each table change.
     */
    public final RemainingTimeEntity queryEntityObserved(String _sql, String id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(_sql);
        try {
            statement.bindText(1, id);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int _columnIndexOfTimeRemaining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timeRemaining");
            RemainingTimeEntity remainingTimeEntity = null;
            if (statement.step()) {
                String id2 = statement.getText(_columnIndexOfId);
                String type = statement.getText(_columnIndexOfType);
                long timeRemaining = statement.getLong(_columnIndexOfTimeRemaining);
                remainingTimeEntity = new RemainingTimeEntity(new RemainingTimeEntity.Pk(id2), new RemainingTimeEntity.Values(typeConverter.decode(type), timeConverter.toDuration(timeRemaining)));
            }
            return remainingTimeEntity;
        } finally {
            statement.close();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reports no converter classes; the converters this DAO needs are built directly in its
         * constructor.
         */
        public static List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        public Companion() {
        }
    }
}
