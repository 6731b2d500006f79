/*
 * Used as a property-change callback: each call enables the alpha seek bar exactly when
 * AppService.isBound is true, ignoring which property triggered it.
 */
package com.github.aldano.screenfilter.app.android.activity

import com.github.aldano.androidlib.seekbarpreferenceinline.InlineSeekBarWithFeedbackPreference
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.getValue
import com.github.aldano.screenfilter.app.android.service.AppService

internal class AlphaEnabledUpdater(
    private val alphaPref: InlineSeekBarWithFeedbackPreference
    ):(ReadOnlyProp<*,*>?)->Unit
{
    override fun invoke(prop:ReadOnlyProp<*,*>?)
    {
        alphaPref.isEnabled = AppService.isBound.getValue()
    }
}
