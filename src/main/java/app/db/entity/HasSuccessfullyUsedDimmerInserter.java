/*
 * Gives Room the insert statement and binding for a HasSuccessfullyUsedDimmerEntity, which stores
 * only its key id in the single version column.
 */
package app.db.entity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class HasSuccessfullyUsedDimmerInserter extends EntityInsertAdapter {

  @Override
  public void bind(SQLiteStatement statement, Object entity) {
    bindEntity(statement, (HasSuccessfullyUsedDimmerEntity) entity);
  }

  @Override
  public String createQuery() { return "INSERT OR REPLACE INTO `HasSuccessfullyUsedDimmerBeforeEntity` (`appVersionAtTimeOfSuccessfulUse`) VALUES (?)"; }

  /**
   * A null statement or entity fails the checks before anything is bound. The key's id then goes
   * to the only placeholder.
   */
  public void bindEntity(SQLiteStatement statement, HasSuccessfullyUsedDimmerEntity entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    String s = entity.getKey().getId();
    statement.bindText(1, s);
  }
}
