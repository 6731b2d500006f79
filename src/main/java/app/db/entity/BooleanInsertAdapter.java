/*
 * Writes a BooleanEntity with INSERT OR REPLACE, binding the boolean as 1 or 0 and the id as text.
 */
package app.db.entity;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanInsertAdapter extends EntityInsertAdapter {
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindEntity(statement, (BooleanEntity)entity);
   }

   public String createQuery() {
      return "INSERT OR REPLACE INTO `BooleanEntity` (`value`,`id`) VALUES (?,?)";
   }

   public void bindEntity(SQLiteStatement statement, BooleanEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      // Bind indexes follow the column list in the query, value then id; swapping them would write
      // the id into the value column.
      statement.bindLong(1, entity.getValue() ? 1 : 0);
      statement.bindText(2, entity.getPk().getId());
   }
}
