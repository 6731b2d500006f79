/*
 * Declares three lookups: visibility and callable names under a qualified name, and the owner
 * class for a class id.
 */
package descriptors.filter;

import R6.b_2;

import R6.c_2;

import R6.f_2;

import java.util.Collection;

import s6.e_2;

public interface MemberVisibility {
    boolean isVisibleMember(final c_2 fqName, final f_2 name);
    Collection getCallableNames(final c_2 fqName);
    e_2 getOwnerClass(final b_2 classId);
}
