/*
 * Handles the option to set screen brightness to minimum: when the app cannot write system
 * settings on API 23 or later, it shows a toast and opens the write-settings screen for this
 * package, and in each case it stores the new value.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.preference.Preference

import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.canWriteSystemSettings
import com.github.aldano.screenfilter.app.android.persist.SetScreenBrightnessToMinimumWhenOnPersister

class ScreenBrightnessMinimumChangeListener(
    private val created:CreatedPreferences,
):Preference.OnPreferenceChangeListener
{
    override fun onPreferenceChange(preference:Preference,newValue:Any?):Boolean
    {
        // The SDK check keeps ACTION_MANAGE_WRITE_SETTINGS, which was added in API 23, from being
        // launched on older versions.
        if (!created.fragment.context.canWriteSystemSettings() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Toast.makeText(
                created.fragment.context,
                R.string.pref__set_screen_brightness_to_0_when_service_is_on__beg_for_permission,
                Toast.LENGTH_LONG).show()
            created.fragment.context.startActivity(Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.fromParts("package","com.github.aldano.screenfilter.app.android","")))
        }

        // The value is stored even when the permission is missing, without waiting for the user to
        // come back from the settings screen.
        SetScreenBrightnessToMinimumWhenOnPersister.set(
            context = created.fragment.context,
            value = newValue as Boolean,
        )

        // Returns false so the preference does not take the new value itself.
        return false
    }
}
