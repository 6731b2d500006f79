/*
 * Represents an entry keyed by a process name and carrying a process id, split into a key object
 * and a value object that each define their own equality. The outer entity equals another only
 * when both the key and the value match, so the same name with a different process id counts as a
 * different entity. The constructors reject a null key, value and name, so the hash methods can
 * dereference them directly.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveProcessEntity {
	public final ActiveProcessPk pk;
	public final ActiveProcessValues values;
	
	public ActiveProcessEntity(ActiveProcessPk id, ActiveProcessValues values) {
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(values, "values");
		
		this.pk = id;
		this.values = values;
	}
	
	public ActiveProcessPk getPk() {
		return this.pk;
	}
	
	public ActiveProcessValues getValues() {
		return this.values;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof ActiveProcessEntity)) {
			return false;
		}
		
		ActiveProcessEntity other = (ActiveProcessEntity) o;
        // Both parts must match; comparing keys only would make two entries for one name with
        // different process ids look equal.
        return Intrinsics.areEqual(this.pk, other.pk) && Intrinsics.areEqual(this.values, other.values);
    }
	
	@Override
	public int hashCode() {
		// Key hash times 31 plus value hash; for name "a" (hash 97) and processId 7 that is 97*31
		// + 7 = 3014, since Integer.hashCode returns the int itself.
		return this.pk.hashCode() * 31 + this.values.hashCode();
	}
	
	@Override
	public String toString() {
		String str = "ActiveProcessEntity(id=" + this.pk + ", values=" + this.values + ")";
		return str;
	}
	
	public static final class ActiveProcessPk {
		public final String processName;
		
		public ActiveProcessPk(String processName) {
			Intrinsics.checkNotNullParameter(processName, "processName");
			
			this.processName = processName;
		}
		
		public String getProcessName() {
			return this.processName;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			
			if (!(o instanceof ActiveProcessPk)) {
				return false;
			}
			
			ActiveProcessPk other = (ActiveProcessPk) o;
            return Intrinsics.areEqual(this.processName, other.processName);
        }
		
		@Override
		public int hashCode() {
			return this.processName.hashCode();
		}
		
		@Override
		public String toString() {
			return "Pk(processName=" + this.processName + ")";
		}
	}
	
	public static final class ActiveProcessValues {
		public final int processId;
		
		public ActiveProcessValues(int processId) {
			this.processId = processId;
		}
		
		public int getProcessId() {
			return this.processId;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			
			if (!(o instanceof ActiveProcessValues)) {
				return false;
			}
			
			ActiveProcessValues other = (ActiveProcessValues) o;
            return this.processId == other.processId;
        }
		
		@Override
		public int hashCode() {
			return Integer.hashCode(this.processId);
		}
		
		@Override
		public String toString() {
			return "Values(processId=" + this.processId + ")";
		}
	}
}
