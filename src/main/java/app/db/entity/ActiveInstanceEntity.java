/*
 * Holds a row key made of an instance id, a class id and a process id, wrapped in an entity whose
 * equality, hash and text form all come from that key alone. The nested key compares all three
 * parts, so two keys with the same ids but different process ids are distinct.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveInstanceEntity {
	public final ActiveInstancePk pk;
	
	public ActiveInstanceEntity(ActiveInstancePk id) {
		// A null key is rejected here with an exception, which lets hashCode call pk.hashCode()
		// without a null check.
		Intrinsics.checkNotNullParameter(id, "id");
		
		this.pk = id;
	}
	
	public ActiveInstancePk getPk() {
		return this.pk;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof ActiveInstanceEntity)) {
			return false;
		}
		
		ActiveInstanceEntity other = (ActiveInstanceEntity) o;
        return Intrinsics.areEqual(this.pk, other.pk);
    }
	
	@Override
	public int hashCode() {
		return this.pk.hashCode();
	}
	
	@Override
	public String toString() {
		// Labels the key as id, not pk, in the printed text.
		return "ActiveInstanceEntity(id=" + pk + ")";
	}
	
	public static final class ActiveInstancePk {
		public final String instanceId;
		public final String classId;
		public final int processId;
		
		public ActiveInstancePk(String instanceId, String classId, int processId) {
			Intrinsics.checkNotNullParameter(instanceId, "instanceId");
			Intrinsics.checkNotNullParameter(classId, "classId");
			
			this.instanceId = instanceId;
			this.classId = classId;
			this.processId = processId;
		}
		
		public String getClassId() {
			return this.classId;
		}
		
		public String getInstanceId() {
			return this.instanceId;
		}
		
		public int getProcessId() {
			return this.processId;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			
			if (!(o instanceof ActiveInstancePk)) {
				return false;
			}
			
			ActiveInstancePk other = (ActiveInstancePk) o;
	        return Intrinsics.areEqual(this.instanceId, other.instanceId) && Intrinsics.areEqual(this.classId, other.classId) && this.processId == other.processId;
	    }
		
		@Override
		public int hashCode() {
			// Folds the three parts with multiplier 31 in field order; for instanceId "a" (hash
			// 97), classId "b" (hash 98) and processId 5 this gives (97*31+98)*31+5 = 96260.
			return (this.instanceId.hashCode() * 31 + this.classId.hashCode()) * 31 + Integer.hashCode(this.processId);
		}
		
		@Override
		public String toString() {
        	return "Pk(instanceId=" + instanceId + ", classId=" + classId + ", processId=" + processId + ")";
    	}
	}
}
