/*
 * Deletes one RemainingTimeEntity row by id: Room prepares the statement from createQuery, and
 * bind fills its single placeholder with the key's id.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class RemainingTimeDeleter extends EntityDeleteOrUpdateAdapter<RemainingTimeEntity.Pk> {
	public RemainingTimeDeleter() {
		super();
	}
	@Override
	public void bind(SQLiteStatement statement, RemainingTimeEntity.Pk entity) {
		Intrinsics.checkNotNullParameter(statement, "statement");
		Intrinsics.checkNotNullParameter(entity, "entity");
		
		// Index 1 is the only placeholder in the DELETE query.
		statement.bindText(1, entity.getId());
	}
	@Override
	public String createQuery() {
		return "DELETE FROM `RemainingTimeEntity` WHERE `id` = ?";
	}
}
