/*
 * Deletes a notification shortcut row by id. createQuery supplies a DELETE with one parameter, and
 * bind fills it with the Pk's id text; NotificationShortcutDaoImpl.deleteByPk runs this through
 * handle inside a write transaction. An id that matches no row deletes nothing.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationShortcutDeleteAdapter extends EntityDeleteOrUpdateAdapter<NotificationShortcutEntity.Pk>
{
    public NotificationShortcutDeleteAdapter()
    {
    }

    @Override
    public String createQuery()
    {
        return "DELETE FROM `NotificationShortcutEntity` WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement statement, final NotificationShortcutEntity.Pk entity)
    {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");

        statement.bindText(1, entity.getId());
    }
}
