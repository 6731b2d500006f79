/*
 * Keeps a seek bar and the persisted screen filter alpha in step in both directions: a listener on
 * the persister pushes the stored value into the bar's progress, and user drags are written back.
 * The listener's handle joins the caller's closeable group, so closing that group ends the sync.
 */
package com.github.aldano.screenfilter.app.android.activity

import com.github.aldano.androidlib.seekbar.SeekBarWithFeedback
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.listen
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.persist.ScreenFilterAlphaPersister

class AlphaSeekBarBinder(val created:MainPreferencesFragmentCreated,val thingsToClose:CloseableGroup.AddCloseablesScope):(SeekBarWithFeedback)->Unit
{
    override fun invoke(seekBar:SeekBarWithFeedback):Unit
    {
        // keep the seek bar in sync with the persisted alpha
        thingsToClose += listOf(ScreenFilterAlphaPersister).listen()
        {
            seekBar.progress.value = ScreenFilterAlphaPersister.get(created.fragment.context)
        }
        seekBar.listener = object:SeekBarWithFeedback.Listener
        {
            override fun onProgressChanged(source:SeekBarWithFeedback,progress:Int,fromUser:Boolean)
            {
                when
                {
                    // Only user changes are persisted, so progress set from code is not written
                    // back.
                    fromUser -> ScreenFilterAlphaPersister.set(created.fragment.context,progress)
                    else -> Unit
                }
            }
        }
    }
}
