/*
 * Implements the purchase state DAO on a Room database, storing each row as a type key and a
 * lastUpdated timestamp. Writes run through DBUtil.performSuspending on a writable connection
 * inside a transaction: an INSERT OR REPLACE adapter handles upserts and a DELETE by type handles
 * removals. Both adapters encode the PurchaseState key with the same PurchaseStateConverter, so a
 * delete matches the text an upsert stored. Reads select every row ordered by lastUpdated,
 * decoding the type with that converter and the long lastUpdated with InstantConverter, either
 * once in getAll or as a Flow in flowAll.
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

import app.migration.InstantConverter;

import java.time.Instant;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.KClass;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class ProVersionPurchaseStateDaoImpl extends ProVersionPurchaseStateDao
{
    /**
     * Reports that the database must supply no type converters for this DAO, because both
     * converters are created in the constructor.
     */
    public static final class ProVersionPurchaseStateDaoCompanion
    {
        public ProVersionPurchaseStateDaoCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        public ProVersionPurchaseStateDaoCompanion() {
        }
    }

    public static final ProVersionPurchaseStateDaoCompanion Companion = new ProVersionPurchaseStateDaoCompanion(null);

    public final RoomDatabase database;
    /**
     * Encodes the PurchaseState key to text on insert and delete, and decodes it on every read.
     */
    public final PurchaseStateConverter converters;
    /**
     * Turns an Instant into the long stored in lastUpdated, and back again on read.
     */
    public final InstantConverter instantConverter;
    public final EntityInsertAdapter<ProVersionPurchaseStateEntity> insertAdapter;
    public final EntityDeleteOrUpdateAdapter<ProVersionPurchaseStateEntity.Pk> deleteAdapter;

    public ProVersionPurchaseStateDaoImpl(RoomDatabase __db)
    {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.converters = new PurchaseStateConverter();
        this.instantConverter = new InstantConverter();
        this.database = __db;
        this.insertAdapter = new EntityInsertAdapter<ProVersionPurchaseStateEntity>()
        {
            @Override
            public String createQuery()
            {
                // Parameter 1 is type and parameter 2 is lastUpdated, and the bind below fills
                // them in that order; a row that conflicts on a unique key is replaced.
                return "INSERT OR REPLACE INTO `ProVersionPurchaseStateEntity` (`type`,`lastUpdated`) VALUES (?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, final ProVersionPurchaseStateEntity entity)
            {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");

                {
                    // The key goes through the same encode call as the delete adapter's bind, so
                    // deleting with an equal Pk matches the stored text.
                    final ProVersionPurchaseStateEntity.Pk pk = entity.getPk();
                    statement.bindText(1,
                        ProVersionPurchaseStateDaoImpl.this.converters
                            .encode(pk.getType()));
                }
                {
                    final ProVersionPurchaseStateEntity.Values values = entity.getValues();
                    // The timestamp is stored as the long that InstantConverter produces; reads
                    // turn it back with toInstant.
                    statement.bindLong(2,
                        ProVersionPurchaseStateDaoImpl.this.instantConverter
                            .toLong(values.getLastUpdated()));
                }
            }
        };
        // The delete adapter is an inner class here because its bind needs this instance's
        // converters.
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<ProVersionPurchaseStateEntity.Pk>()
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM `ProVersionPurchaseStateEntity` WHERE `type` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, final ProVersionPurchaseStateEntity.Pk entity)
            {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");

                statement.bindText(1,
                    ProVersionPurchaseStateDaoImpl.this.converters
                        .encode(entity.getType()));
            }
        };
    }

    @Override
    public Object deleteByPk(ProVersionPurchaseStateEntity.Pk pk, Continuation<? super Unit> continuation)
    {
        // Uses a writable connection inside a transaction; the delete removes rows whose type text
        // equals the encoded key, and removes none if no row matches.
        final Object __result = DBUtil.performSuspending(database, false, true,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                deleteAdapter.handle(_connection, pk);
                return Unit.INSTANCE;
            },
            continuation);
        // A suspension marker is returned as is so the caller can suspend; any other result
        // becomes Unit.
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object upsertEntity(ProVersionPurchaseStateEntity entity, Continuation<? super Unit> continuation)
    {
        final Object __result = DBUtil.performSuspending(database, false, true,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                insertAdapter.insert(_connection, entity);
                return Unit.INSTANCE;
            },
            continuation);
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getAll(Continuation<? super List<ProVersionPurchaseStateEntity>> continuation)
    {
        // Ascending order puts the oldest lastUpdated first, so the last element is the most
        // recently updated row.
        final String _sql = "SELECT * FROM ProVersionPurchaseStateEntity ORDER BY lastUpdated ASC";
        // Runs read-only and outside a transaction; the value returned is either the list or the
        // suspension marker.
        return DBUtil.performSuspending(database, true, false,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                final SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // Columns are found by name once before stepping, and the lookup throws if
                    // either column is missing.
                    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                    final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdated");
                    // Stays empty when the table has no rows, so callers get an empty list rather
                    // than null.
                    final List<ProVersionPurchaseStateEntity> _result = new ArrayList<ProVersionPurchaseStateEntity>();
                    while (_stmt.step()) {
                        final ProVersionPurchaseStateEntity _item;
                        final PurchaseState _tmpType;
                        {
                            final String _tmp = _stmt.getText(_columnIndexOfType);

                            final PurchaseStateConverter _converter = converters;
                            // Turns the stored text back into the PurchaseState key, using the
                            // converter that encoded it.
                            _tmpType = (PurchaseState) _converter.decode(_tmp);
                        }
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated);
                        // Converts the stored long back to an Instant, using the converter that
                        // produced it in the insert adapter.
                        final Instant _tmpInstant = instantConverter.toInstant(_tmpLastUpdated);
                        _item = new ProVersionPurchaseStateEntity
                        (
                        new ProVersionPurchaseStateEntity.Pk(_tmpType),
                        new ProVersionPurchaseStateEntity.Values(_tmpInstant)
                        );
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the statement even if a conversion throws midway, in which case the
                    // partial list is discarded.
                    _stmt.close();
                }
            },
            continuation);
    }

    @Override
    public Flow<List<ProVersionPurchaseStateEntity>> flowAll()
    {
        final String _sql = "SELECT * FROM ProVersionPurchaseStateEntity ORDER BY lastUpdated ASC";

        // Runs outside a transaction. Because the ProVersionPurchaseStateEntity table is listed,
        // Room runs the query again after writes to it, including this DAO's upserts and deletes,
        // and emits the whole list each time.
        return FlowUtil.createFlow
        (
        database,
        false,
        new String[]{ "ProVersionPurchaseStateEntity" },
        (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                final SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // Uses the same mapping as getAll; changes to the columns or the conversion
                    // must be made in both places.
                    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                    final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdated");
                    final List<ProVersionPurchaseStateEntity> _result = new ArrayList<ProVersionPurchaseStateEntity>();
                    while (_stmt.step()) {
                        final ProVersionPurchaseStateEntity _item;
                        final PurchaseState _tmpType;
                        {
                            final String _tmp = _stmt.getText(_columnIndexOfType);

                            final PurchaseStateConverter _converter = converters;
                            _tmpType = (PurchaseState) _converter.decode(_tmp);
                        }
                        final long _tmpLastUpdated;
                        _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated);
                        final Instant _tmpInstant = instantConverter.toInstant(_tmpLastUpdated);
                        _item = new ProVersionPurchaseStateEntity
                        (
                        new ProVersionPurchaseStateEntity.Pk(_tmpType),
                        new ProVersionPurchaseStateEntity.Values(_tmpInstant)
                        );
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        );
    }
}
