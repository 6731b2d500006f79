/*
 * Implements the notification shortcut DAO on a Room database. Writes go through
 * DBUtil.performSuspending on a writable connection inside a transaction: upserts use an INSERT OR
 * REPLACE adapter and deletes use the delete adapter with the key. Reads prepare a SELECT by id
 * and turn the matching row into a NotificationShortcutEntity. One ShortcutValueConverter instance
 * encodes the shortcut value to text on insert and decodes it on read, so both sides stay paired.
 * getById answers once, while flowById re-runs the same query whenever the table is written, so
 * each upsert or delete shows up as a new emission.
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

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister;

import java.util.List;
import kotlin.reflect.KClass;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class NotificationShortcutDaoImpl extends NotificationShortcutDao
{
    /**
     * Reports that the database must supply no type converters for this DAO, because the converter
     * it uses is built in the constructor.
     */
    public static final class NotificationShortcutDaoCompanion
    {
        /**
         * The marker argument is ignored and the call goes to the no-argument constructor;
         * Companion below passes null for it.
         */
        public NotificationShortcutDaoCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        public NotificationShortcutDaoCompanion() {
        }
    }

    public static final NotificationShortcutDaoCompanion Companion = new NotificationShortcutDaoCompanion(null);

    public final RoomDatabase database;
    /**
     * Shared by the insert adapter's bind and by both read paths, so a value written here decodes
     * with the same converter.
     */
    public final ShortcutValueConverter converters;
    /**
     * Its INSERT OR REPLACE query makes each insert an upsert: a row that conflicts on a unique
     * key is replaced rather than causing a failure.
     */
    public final EntityInsertAdapter<NotificationShortcutEntity> insertAdapter;
    public final EntityDeleteOrUpdateAdapter<NotificationShortcutEntity.Pk> deleteAdapter;

    public NotificationShortcutDaoImpl(RoomDatabase __db)
    {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.converters = new ShortcutValueConverter();
        this.database = __db;
        this.insertAdapter = new EntityInsertAdapter<NotificationShortcutEntity>()
        {
            @Override
            public String createQuery()
            {
                // Parameter 1 is the shortcut column and parameter 2 is the id, matching the bind
                // indices below; reordering the columns means changing both places.
                return "INSERT OR REPLACE INTO `NotificationShortcutEntity` (`notificationShortcut`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, final NotificationShortcutEntity entity)
            {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");

                // The stored text is whatever the converter encodes; getById and flowById decode
                // it with the same instance.
                statement.bindText(1,
                    NotificationShortcutDaoImpl.this.converters
                        .encode(entity.getNotificationShortcut()));
                {
                    final NotificationShortcutEntity.Pk pk = entity.getPk();
                    statement.bindText(2, pk.getId());
                }
            }
        };
        this.deleteAdapter = new NotificationShortcutDeleteAdapter();
    }

    @Override
    public Object deleteByPk(NotificationShortcutEntity.Pk pk, Continuation<? super Unit> continuation)
    {
        // The arguments false and true ask for a writable connection with the block run inside a
        // transaction; the result is either the block's Unit or the coroutine suspension marker.
        final Object __result = DBUtil.performSuspending(database, false, true,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                deleteAdapter.handle(_connection, pk);
                return Unit.INSTANCE;
            },
            continuation);
        // The suspension marker must go back unchanged so the caller suspends and is resumed
        // later; any finished result collapses to Unit.
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object upsertEntity(NotificationShortcutEntity entity, Continuation<? super Unit> continuation)
    {
        final Object __result = DBUtil.performSuspending(database, false, true,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                // Runs through the INSERT OR REPLACE adapter, so an existing row with a
                // conflicting key is overwritten.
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
    public Object getById(String id, Continuation<? super NotificationShortcutEntity> continuation)
    {
        final String _sql = "SELECT * FROM NotificationShortcutEntity WHERE NotificationShortcutEntity.id == ?";
        // Runs read-only and outside a transaction, and returns performSuspending's value as is:
        // the entity, null when the id is absent, or the suspension marker.
        return DBUtil.performSuspending(database, true, false,
            (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                final SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    _stmt.bindText(1, id);
                    // Both columns are looked up by name before any row is read, and the lookup
                    // throws when either column is missing from the result.
                    final int _columnIndexOfNotificationShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationShortcut");
                    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    final NotificationShortcutEntity _result;
                    // Only the first matching row is read; step returns false when no row has this
                    // id.
                    if (_stmt.step()) {
                        final NotificationShortcutPersister.Value _tmpNotificationShortcut;
                        {
                            final String _tmp = _stmt.getText(_columnIndexOfNotificationShortcut);

                            final ShortcutValueConverter _converter = converters;
                            // Decodes the stored text back into the persister value with the same
                            // converter that the insert adapter used.
                            _tmpNotificationShortcut = (NotificationShortcutPersister.Value) _converter.decode(_tmp);
                        }
                        final String _tmpId;
                        _tmpId = _stmt.getText(_columnIndexOfId);
                        _result = new NotificationShortcutEntity
                        (
                        new NotificationShortcutEntity.Pk(_tmpId),
                        _tmpNotificationShortcut
                        );
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the statement even when the column lookup or decoding throws.
                    _stmt.close();
                }
            },
            continuation);
    }

    @Override
    public Flow<NotificationShortcutEntity> flowById(String id)
    {
        Intrinsics.checkNotNullParameter(id, "id");

        final String _sql = "SELECT * FROM NotificationShortcutEntity WHERE NotificationShortcutEntity.id == ?";

        // The false argument runs each query outside a transaction. Listing the
        // NotificationShortcutEntity table makes Room re-run the block after writes to that table
        // and emit the new result, which is null while no row has this id.
        return FlowUtil.createFlow
        (
        database,
        false,
        new String[]{ "NotificationShortcutEntity" },
        (SQLiteConnection _connection) ->
            {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                final SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // Uses the same row mapping as getById; a change to the columns or the
                    // decoding must be made in both places.
                    _stmt.bindText(1, id);
                    final int _columnIndexOfNotificationShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationShortcut");
                    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    final NotificationShortcutEntity _result;
                    if (_stmt.step()) {
                        final NotificationShortcutPersister.Value _tmpNotificationShortcut;
                        {
                            final String _tmp = _stmt.getText(_columnIndexOfNotificationShortcut);

                            final ShortcutValueConverter _converter = converters;
                            _tmpNotificationShortcut = (NotificationShortcutPersister.Value) _converter.decode(_tmp);
                        }
                        final String _tmpId;
                        _tmpId = _stmt.getText(_columnIndexOfId);
                        _result = new NotificationShortcutEntity
                        (
                        new NotificationShortcutEntity.Pk(_tmpId),
                        _tmpNotificationShortcut
                        );
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        );
    }
}
