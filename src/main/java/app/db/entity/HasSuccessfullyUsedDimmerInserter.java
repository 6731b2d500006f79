package app.db.entity;

import F0.EntityInsertAdapter;

import N0.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class HasSuccessfullyUsedDimmerInserter extends EntityInsertAdapter {

  @Override
  public void a(SQLiteStatement statement, Object entity) {
    bindEntity(statement, (HasSuccessfullyUsedDimmerEntity) entity);
  }

  /**
   * If the insert conflicts with a unique constraint, the old row is replaced instead of the
   * insert failing.
   */
  @Override
  public String b() { return "INSERT OR REPLACE INTO `HasSuccessfullyUsedDimmerBeforeEntity` (`appVersionAtTimeOfSuccessfulUse`) VALUES (?)"; }

  public void bindEntity(SQLiteStatement statement, HasSuccessfullyUsedDimmerEntity entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    String s = entity.getKey().getAppVersionAtTimeOfSuccessfulUse();
    statement.K(1, s);
  }
}
