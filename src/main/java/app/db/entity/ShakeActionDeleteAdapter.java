/*
 * Builds the DELETE statement that removes a ShakeActionEntity row by id for Room's delete
 * adapter; bind fills the single placeholder from the key.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeActionDeleteAdapter extends EntityDeleteOrUpdateAdapter<KeyedEntity.KeyedEntityKey> {

    @Override
    public void bind(
            SQLiteStatement statement,
            KeyedEntity.KeyedEntityKey entity
    )
    {
        this.bindEntity(statement, entity);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `ShakeActionEntity` WHERE `id` = ?";
    }

    public void bindEntity(
            SQLiteStatement statement,
            KeyedEntity.KeyedEntityKey key
    ) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(key, "entity");
        // Only the id is bound, so every row whose id equals it is deleted, and none if nothing
        // matches.
        statement.bindText(1, key.getId());
    }
}
