/*
 * Replaces the Places autocomplete fragment's stock view with the
 * themed_autocomplete_support_fragment layout, inflated without attaching it to the container
 * because the fragment manager adds it.
 */
package com.github.aldano.androidlib.autocompleteplaces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.aldano.screenfilter.app.android.R
import com.google.android.libraries.places.widget.AutocompleteSupportFragment

internal class ThemedAutocompleteSupportFragment : AutocompleteSupportFragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.themed_autocomplete_support_fragment,container,false)
    }
}
