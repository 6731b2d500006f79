/*
 * Supplies the parameterized DELETE statement and binds a BooleanEntityPk's id as its only
 * argument. bind casts its Object argument, so passing anything other than a BooleanEntityPk fails
 * with ClassCastException.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindPk(statement, (BooleanEntity.BooleanEntityPk)entity);
   }

   public String createQuery() {
      return "DELETE FROM `BooleanEntity` WHERE `id` = ?";
   }

   public void bindPk(SQLiteStatement statement, BooleanEntity.BooleanEntityPk entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getId());
   }
}
