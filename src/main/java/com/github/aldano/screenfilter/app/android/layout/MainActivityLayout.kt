/*
 * Builds the settings screen by inflating its layout unattached, then placing the strategy's
 * preference fragment into the fragment holder. containerView backs the synthetic fragment_holder
 * lookup.
 */
package com.github.aldano.screenfilter.app.android.layout

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat

import com.github.aldano.androidlib.core.layoutInflater
import com.github.aldano.screenfilter.app.android.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity__settings.*

class MainActivityLayout(
    val parent:ViewGroup,
    val strategy:Strategy
):LayoutContainer
{
    interface Strategy
    {
        val fragmentManager:FragmentManager
        val fragment:PreferenceFragmentCompat
    }

    // attachToRoot is false, so adding this view to parent is left to the caller.
    override val containerView:View = parent.context.layoutInflater.inflate(R.layout.activity__settings,parent,false)
    
    // Runs after containerView is assigned, because initializers run in declaration order;
    // fragment_holder resolves through that view.
    init
    {
        strategy.fragmentManager.beginTransaction()
            .replace(R.id.fragment_holder,strategy.fragment)
            .commit()
        fragment_holder.invalidate()
    }
}
