/*
 * Implements ScheduleEntity storage on a Room database: each row holds an id, a type stored as
 * text, a time stored as an integer, optional latitude and longitude, and a location name. Writes
 * go through an insert-or-replace adapter and a delete-by-id adapter inside a write transaction.
 * findById reads one row, and observeById re-runs that query whenever the ScheduleEntity table
 * changes. Binding and reading share the same type and time converters and the same null handling
 * for coordinates, so a change to one side has to be mirrored on the other.
 */
package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.migration.LocalTimeConverter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.reflect.KClass;

public final class ScheduleDao extends ScheduleDaoBase {
	public final RoomDatabase __db;
	public final EntityInsertAdapter<ScheduleEntity> insertionAdapter;
	public final EntityDeleteOrUpdateAdapter<ScheduleEntity.Pk> deletionAdapter;
	/**
	 * Shared by the insert binder and both read paths; the text it writes is what decode must
	 * accept back.
	 */
	public final ScheduleTypeConverter typeConverter;
	/**
	 * Turns the schedule time into the integer kept in the time column, and back again.
	 */
	public final LocalTimeConverter timeConverter;
	
	public static final Companion Companion = new Companion(null);
    
    public ScheduleDao(RoomDatabase __db) {
		Intrinsics.checkNotNullParameter(__db, "__db");
		
        this.typeConverter = new ScheduleTypeConverter();
        this.timeConverter = new LocalTimeConverter();
        this.__db = __db;
        this.insertionAdapter = new EntityInsertAdapter<ScheduleEntity>() {

            @Override
            public String createQuery() {
                // When the row conflicts with an existing one on a unique key, SQLite replaces
                // that row, so inserting an entity whose id already exists acts as an update.
                return "INSERT OR REPLACE INTO `ScheduleEntity` (`id`,`type`,`time`,`lat`,`lon`,`locationName`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, ScheduleEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindText(1, entity.getPk().getId());
                ScheduleEntity.Values values = entity.getValues();
                statement.bindText(2, ScheduleDao.this.typeConverter.toStorageValue(values.getType()));
                // The converted time is bound as a long, while both read paths narrow it back to
                // int before toLocalTime.
                statement.bindLong(3, ScheduleDao.this.timeConverter.fromLocalTime(values.getTime()));
                Double lat = values.getLat();
                // Coordinates are optional: a null Double is stored as SQL NULL so that it can be
                // told apart from a real 0.0 when reading.
                if (lat == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, lat.doubleValue());
                }
                Double lon = values.getLon();
                if (lon == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, lon.doubleValue());
                }
                statement.bindText(6, values.getLocationName());
            }
        };
        this.deletionAdapter = new ScheduleDeleter();
    }

    @Override
    public Object deleteByKey(ScheduleEntity.Pk key, Continuation<? super Unit> $completion) {
        // Runs on a writable connection inside a transaction; a finished call becomes Unit, and a
        // suspended one returns the marker.
        Object object = DBUtil.performSuspending(this.__db, false, true,
                _connection -> deleteInternal(key, _connection), $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object insertEntity(final ScheduleEntity entity, Continuation<? super Unit> $completion) {
        Object object = DBUtil.performSuspending(this.__db, false, true,
                _connection -> insertInternal(entity, _connection), $completion);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Object findById(final String id, Continuation $completion) {
        final String _sql = "SELECT * FROM ScheduleEntity WHERE ScheduleEntity.id == ?";
        // Read-only connection with no transaction; the continuation receives the entity or null.
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryEntity(_sql, id, _connection), $completion);
    }

    @Override
    public Flow<ScheduleEntity> observeById(final String id) {
		Intrinsics.checkNotNullParameter(id, "id");
		
        final String _sql = "SELECT * FROM ScheduleEntity WHERE ScheduleEntity.id == ?";
        // The false flag runs each re-query outside a transaction; the table list decides which
        // writes trigger a new emission.
        return FlowUtil.createFlow(this.__db, false, new String[]{"ScheduleEntity"},
                _connection -> queryEntityObserved(_sql, id, _connection));
    }

    public final Unit insertInternal(ScheduleEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        this.insertionAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    public final Unit deleteInternal(ScheduleEntity.Pk key, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Deleting an id that has no row matches nothing and is not treated as an error by this
        // method.
        this.deletionAdapter.handle(_connection, key);
        return Unit.INSTANCE;
    }

    public final ScheduleEntity queryEntity(String _sql, String id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The statement is closed in the finally block, including when a column lookup or a
        // converter throws.
        SQLiteStatement statement = _connection.prepare(_sql);
        try {
            statement.bindText(1, id);
            // Looking columns up by name keeps this mapping correct under SELECT *; a renamed or
            // missing column throws here.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
            int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lat");
            int _columnIndexOfLon = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lon");
            int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "locationName");
            ScheduleEntity scheduleEntity = null;
            if (statement.step()) {
                String id2 = statement.getText(_columnIndexOfId);
                String type = statement.getText(_columnIndexOfType);
                // The stored time is read as a long and cast to int before it is handed to the
                // converter.
                int time = (int) statement.getLong(_columnIndexOfTime);
                // isNull is checked first because SQLite returns a NULL as 0.0 through getDouble,
                // which would turn a missing coordinate into a real one.
                Double lat = statement.isNull(_columnIndexOfLat) ? null : Double.valueOf(statement.getDouble(_columnIndexOfLat));
                Double lon = statement.isNull(_columnIndexOfLon) ? null : Double.valueOf(statement.getDouble(_columnIndexOfLon));
                // Only one step is taken: the first matching row, if any, is mapped, and no match
                // leaves the result null.
                scheduleEntity = new ScheduleEntity(new ScheduleEntity.Pk(id2), new ScheduleEntity.Values(typeConverter.decode(type), timeConverter.toLocalTime(time), lat, lon, statement.getText(_columnIndexOfLocationName)));
            }
            return scheduleEntity;
        } finally {
            statement.close();
        }
    }

    /**
     * Identical row mapping, used by the observing flow for each re-query.
     */
    public final ScheduleEntity queryEntityObserved(String _sql, String id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(_sql);
        try {
            statement.bindText(1, id);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
            int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lat");
            int _columnIndexOfLon = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lon");
            int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "locationName");
            ScheduleEntity scheduleEntity = null;
            if (statement.step()) {
                String id2 = statement.getText(_columnIndexOfId);
                String type = statement.getText(_columnIndexOfType);
                int time = (int) statement.getLong(_columnIndexOfTime);
                Double lat = statement.isNull(_columnIndexOfLat) ? null : Double.valueOf(statement.getDouble(_columnIndexOfLat));
                Double lon = statement.isNull(_columnIndexOfLon) ? null : Double.valueOf(statement.getDouble(_columnIndexOfLon));
                scheduleEntity = new ScheduleEntity(new ScheduleEntity.Pk(id2), new ScheduleEntity.Values(typeConverter.decode(type), timeConverter.toLocalTime(time), lat, lon, statement.getText(_columnIndexOfLocationName)));
            }
            return scheduleEntity;
        } finally {
            statement.close();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns an empty list: no converter classes are needed from outside, since the DAO
         * builds its own.
         */
        public static List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        public Companion() {
        }
    }
}
