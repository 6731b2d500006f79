/*
 * Supplies the parameterized DELETE for IntEntity and binds a Pk's id as its only argument. bind
 * casts its Object argument, so any other type fails with ClassCastException.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class IntDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindPk(statement, (IntEntity.Pk)entity);
   }

   public String createQuery() {
      return "DELETE FROM `IntEntity` WHERE `id` = ?";
   }

   public void bindPk(SQLiteStatement statement, IntEntity.Pk entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getId());
   }
}
