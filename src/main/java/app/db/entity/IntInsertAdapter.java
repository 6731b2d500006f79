/*
 * Writes an IntEntity with INSERT OR REPLACE, binding value at index 1 and the id text at index 2,
 * in the column order of the query.
 */
package app.db.entity;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class IntInsertAdapter extends EntityInsertAdapter {
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindEntity(statement, (IntEntity)entity);
   }

   public String createQuery() {
      return "INSERT OR REPLACE INTO `IntEntity` (`value`,`id`) VALUES (?,?)";
   }

   public void bindEntity(SQLiteStatement statement, IntEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      // The int widens to long without loss, so anything written here reads back unchanged through
      // the int narrowing in IntDao.
      statement.bindLong(1, (long)entity.getValue());
      statement.bindText(2, entity.getPk().getId());
   }
}
