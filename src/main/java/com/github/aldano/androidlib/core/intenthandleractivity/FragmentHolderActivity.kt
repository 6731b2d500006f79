package com.github.aldano.androidlib.core.intenthandleractivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * An activity that only holds the fragments its [params] attach, and runs
 * [Params.whileResumed] each time it is resumed.
 */
abstract class FragmentHolderActivity:AppCompatActivity()
{
    interface Params
    {
        /**
         * Runs while the activity is resumed; it is cancelled when the activity pauses.
         */
        suspend fun whileResumed(context:FragmentHolderActivity)

        /**
         * Adds the fragments to this new transaction of the activity's fragment manager, which
         * puts them on the back stack, and commits it.
         */
        fun FragmentTransaction.attachFragment(context:FragmentHolderActivity)
    }

    protected abstract val params:Params

    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragments back from its fragment manager.
        var attach = savedInstanceState == null
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED)
            {
                // Started before the fragments are attached, so whileResumed is already waiting
                // for what attaching them sends it.
                launch(start = CoroutineStart.UNDISPATCHED) {params.whileResumed(this@FragmentHolderActivity)}
                if (attach)
                {
                    attach = false
                    // On the back stack, so their adding and removal are back stack changes.
                    val transaction = supportFragmentManager.beginTransaction().addToBackStack(null)
                    with(params) {transaction.attachFragment(this@FragmentHolderActivity)}
                }
            }
        }
    }
}
