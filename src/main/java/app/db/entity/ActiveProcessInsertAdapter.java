/*
 * Turns one ActiveProcessEntity into an INSERT OR REPLACE for Room's insert adapter: createQuery
 * supplies the SQL and bind fills its two placeholders from the entity's key and values.
 */
package app.db.entity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveProcessInsertAdapter extends EntityInsertAdapter<ActiveProcessEntity> {

    @Override
    public void bind(
            SQLiteStatement statement,
            ActiveProcessEntity entity
    )
    {
        this.bindEntity(statement, entity);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `ActiveProcessEntity` (`processName`,`processId`) VALUES (?,?)";
    }

    public void bindEntity(
            SQLiteStatement statement,
            ActiveProcessEntity entity
    ) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Placeholder order must match the column list in createQuery: index 1 is processName from
        // the key, index 2 is the process id widened to long.
        statement.bindText(1, entity.getPk().getProcessName());
        statement.bindLong(2, (long) entity.getValues().getProcessId());
    }
}
