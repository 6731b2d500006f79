/*
 * Deletes one ScheduleEntity row by id; ScheduleDao hands it a key, and Room executes the
 * statement from createQuery after bind fills the placeholder.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleDeleter extends EntityDeleteOrUpdateAdapter<ScheduleEntity.Pk> {

    public ScheduleDeleter() {}

    @Override
    public void bind(SQLiteStatement statement, ScheduleEntity.Pk entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");

        // The key's id fills index 1, the query's only placeholder.
        statement.bindText(1, entity.getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `ScheduleEntity` WHERE `id` = ?";
    }
}
