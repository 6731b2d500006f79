/*
 * Reads and writes ActiveProcessEntity rows, each pairing a process name with a process id,
 * through Room. upsertRecord runs insertActiveProcess in a write transaction, and the insert
 * adapter turns the entity into an INSERT OR REPLACE. selectAll runs a one-off read-only query.
 * observeAll returns a Flow that reruns its query whenever Room reports the table changed. Both
 * reads map rows with the same per-row code.
 */
package app.db.entity;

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

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.KClass;

public final class ActiveProcessDao extends RecordDaoBase
{
    public static final Companion Companion = new Companion(null);
    public final RoomDatabase database;
    /**
     * Built once per DAO and reused by every insertActiveProcess call; it owns the SQL text and
     * the binding of both columns.
     */
    public final EntityInsertAdapter<ActiveProcessEntity> insertAdapter;

    public ActiveProcessDao(RoomDatabase __db) {
        super();
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        this.insertAdapter = new ActiveProcessInsertAdapter();
    }

    // region Implementations
    public static final List selectActiveProcesses(
            String __query,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        SQLiteStatement _stmt = __connection.prepare(__query);

        List result;
        try
        {
            // Column positions are looked up by name before stepping, so the query must return
            // both processName and processId or this throws; SELECT * satisfies that.
            int processNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "processName");
            int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "processId");
            result = new ArrayList<>();

            // Each step advances one row; an empty table leaves result as an empty list rather
            // than null.
            while (_stmt.step())
            {
                String processName = _stmt.getText(processNameIndex);
                ActiveProcessEntity.ActiveProcessPk pk = new ActiveProcessEntity.ActiveProcessPk(processName);
                // The value is read as a long and narrowed to int, which keeps the low 32 bits, so
                // a stored 4294967297 comes back as 1.
                int processId = (int) _stmt.getLong(processIdIndex);
                ActiveProcessEntity.ActiveProcessValues values = new ActiveProcessEntity.ActiveProcessValues(processId);
                result.add(new ActiveProcessEntity(pk, values));
            }
        }
        finally
        {
            // Closing in finally releases the prepared statement even when a lookup or read
            // throws; the exception then propagates and no list is returned.
            _stmt.close();
        }

        return result;
    }

    /**
     * Same row mapping as selectActiveProcesses; this copy serves observeAll, the other serves
     * selectAll.
     */
    public static final List selectActiveProcessList(
            String __query,
            SQLiteConnection __connection
    )
    {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        SQLiteStatement _stmt = __connection.prepare(__query);

        List result;
        try
        {
            int processNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "processName");
            int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "processId");
            result = new ArrayList<>();

            while (_stmt.step())
            {
                String processName = _stmt.getText(processNameIndex);
                ActiveProcessEntity.ActiveProcessPk pk = new ActiveProcessEntity.ActiveProcessPk(processName);
                int processId = (int) _stmt.getLong(processIdIndex);
                ActiveProcessEntity.ActiveProcessValues values = new ActiveProcessEntity.ActiveProcessValues(processId);
                result.add(new ActiveProcessEntity(pk, values));
            }
        }
        finally
        {
            _stmt.close();
        }

        return result;
    }

    // endregion

    @Override
    public Object upsertRecord(ActiveProcessEntity entity, Continuation continuation)
    {
        // The flags ask Room for a writable connection inside a transaction; the lambda receives
        // that connection and the captured entity.
        Object result = DBUtil.performSuspending(
                this.database, false, true,
                connection -> ActiveProcessDao.insertActiveProcess(ActiveProcessDao.this, entity, connection),
                continuation
        );
        // hand the suspension marker through, otherwise the write is done
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object selectAll(
            Continuation continuation
    )
    {
        // Read-only and outside a transaction; resolves to the list from selectActiveProcesses.
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            String _sql = "SELECT * FROM ActiveProcessEntity";
            return ActiveProcessDao.selectActiveProcesses(_sql, connection);
        }, continuation);
    }

    @Override
    public Flow observeAll() {
        // Passing the table name makes the flow re-query whenever Room invalidates
        // ActiveProcessEntity, so after each upsertRecord collectors receive a fresh full list.
        return FlowUtil.createFlow(
                this.database, false, new String[]{"ActiveProcessEntity"}, connection -> {
                    String _sql = "SELECT * FROM ActiveProcessEntity";
                    return ActiveProcessDao.selectActiveProcessList(_sql, connection);
                });
    }

    /**
     * Static so the lambda in upsertRecord can call it with the DAO passed explicitly; it returns
     * Unit because the block must yield a value.
     */
    public static final Unit insertActiveProcess(
            ActiveProcessDao __dao,
            ActiveProcessEntity entity,
            SQLiteConnection __connection
    ) {
        Intrinsics.checkNotNullParameter(__connection, "_connection");
        // If the new row clashes with an existing one on a unique or primary key, INSERT OR
        // REPLACE deletes the old row first, so the upsert does not fail on that conflict.
        __dao.insertAdapter.insert(__connection, entity);
        return Unit.INSTANCE;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * An empty list tells Room this DAO needs no type converters.
         */
        public static List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        public Companion() {
        }
    }
}
