/*
 * onCreate adds the settings view to the content view, choosing one of two builds by whether saved
 * state exists. The activity also answers the preferences fragment's request for a recycler view
 * attacher.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.aldano.screenfilter.app.android.layout.MainActivityLayout
import com.github.aldano.screenfilter.app.android.mainpreference.MainPreferencesFragment

/**
 * The launcher screen: hosts the settings fragment in the app's settings layout.
 */
class SettingsActivity:AppCompatActivity(),MainActivityLayout.Strategy,MainPreferencesFragment.Host
{
    // Gives the strategy the support fragment manager.
    override val fragmentManager:FragmentManager get() = supportFragmentManager

    // Each read creates a new MainPreferencesFragment.
    override val fragment:PreferenceFragmentCompat get() = MainPreferencesFragment()

    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        // On a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null)
        {
            content.addView(MainActivityLayout(content,this).containerView)
        }
        else
        {
            // The content is passed as parent only to get layout params; addView then attaches the
            // view.
            content.addView(layoutInflater.inflate(com.github.aldano.screenfilter.app.android.R.layout.activity__settings,content,false))
        }
    }

    override fun attacherFor(subject:MainPreferencesFragment) = object:MainPreferencesFragment.RecyclerViewAttacher
    {
        // The attacher does nothing with the recycler view it is given.
        override fun attach(recyclerView:RecyclerView) = Unit
    }
}
