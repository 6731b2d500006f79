/*
 * A read-only contract that turns an input into a stored preference value.
 */
package com.github.aldano.screenfilter.app.android.persist

interface LegacyUserPreferenceAccessor<I,O>
{
    fun get(input:I):O
}
