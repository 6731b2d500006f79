/*
 * An immutable value that pairs a string-keyed Pk with an int. Equality, hashing and the text form
 * are all defined over both parts.
 */
package app.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class IntEntity {
  
  public final Pk pk;
  
  public final int value;
  
  /**
   * pk must be non-null. value may be any int, including zero or a negative number.
   */
  public IntEntity(Pk pk, int value) {
    Intrinsics.checkNotNullParameter(pk, "pk");
    this.pk = pk;
    this.value = value;
  }
  
  public final Pk getPk() {
    return this.pk;
  }
  
  public final int getValue() {
    return this.value;
  }
  
  @Override
  public String toString() {
    return "IntEntity(pk=" + this.pk + ", value=" + this.value + ")";
  }
  
  @Override
  public int hashCode() {
    // Combines the key hash with the value. For example, a pk hash of 5 and a value of 2 give
    // 5*31+2 = 157. Overflow simply wraps.
    return this.pk.hashCode() * 31 + this.value;
  }
  
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof IntEntity))
      return false; 
    IntEntity intEntity = (IntEntity)other;
    // Intrinsics.areEqual handles null and otherwise calls equals, so the key comparison ends up
    // in Pk.equals.
    if (!Intrinsics.areEqual(this.pk, intEntity.pk))
      return false; 
    if (this.value != intEntity.value)
      return false; 
    return true;
  }
  
  public static final class Pk {
    public final String id;
    
    public Pk(String id) {
      Intrinsics.checkNotNullParameter(id, "id");
      this.id = id;
    }
    
    public final String getId() {
      return this.id;
    }
    
    @Override
    public String toString() {
      return "Pk(id=" + this.id + ")";
    }
    
    @Override
    public int hashCode() {
      // Consistent with equals, which compares only id, so equal keys always hash alike.
      return this.id.hashCode();
    }
    
    @Override
    public boolean equals(Object other) {
      if (this == other)
        return true; 
      if (!(other instanceof Pk))
        return false; 
      Pk pk = (Pk)other;
      if (!Intrinsics.areEqual(this.id, pk.id))
        return false; 
      return true;
    }
  }
}
