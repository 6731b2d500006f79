/*
 * Pairs a string id key with a boolean value; equality and hashing cover both, so the same id with
 * opposite values gives unequal entities.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanEntity {
	public final BooleanEntityPk pk;
	public final boolean value;
	
	public BooleanEntity(BooleanEntityPk pk, boolean value) {
		Intrinsics.checkNotNullParameter(pk, "pk");
		
		this.pk = pk;
		this.value = value;
	}
	
	public BooleanEntityPk getPk() {
		return this.pk;
	}
	
	public boolean getValue() {
		return this.value;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof BooleanEntity)) {
			return false;
		}
		
		BooleanEntity other = (BooleanEntity) o;
        // Intrinsics.areEqual tolerates null, but the constructor already forbids a null pk.
        return Intrinsics.areEqual(this.pk, other.pk) && this.value == other.value;
    }
	
	@Override
	public int hashCode() {
		// Boolean.hashCode yields 1231 for true and 1237 for false, so id "a" with true hashes to
		// 97*31 + 1231 = 4238.
		return this.pk.hashCode() * 31 + Boolean.hashCode(this.value);
    }
    
	@Override
    public String toString() {
		String str = "BooleanEntity(pk=" + this.pk + ", value=" + this.value + ")";
		return str;
    }
	
	public static final class BooleanEntityPk {
		public final String id;
		
		public BooleanEntityPk(String id) {
			Intrinsics.checkNotNullParameter(id, "id");
			
			this.id = id;
		}
		
		public String getId() {
			return this.id;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof BooleanEntityPk)) {
				return false;
			}
			
			BooleanEntityPk other = (BooleanEntityPk) o;
			return Intrinsics.areEqual(this.id, other.id);
		}
		
		@Override
		public int hashCode() {
			// Kept consistent with equals, which compares only the id.
			return this.id.hashCode();
		}
		
		@Override
		public String toString() {
			return "Pk(id=" + this.id + ")";
		}
	}
}
