package dialog

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * Shows the dialog of a preference of the settings screen. The app's preferences use the
 * fragment's own dialogs, passed in as [default].
 */
object PreferenceDialogs
{
    fun display(fragment:PreferenceFragmentCompat,preference:Preference,default:(Preference)->Unit)
    {
        default(preference)
    }
}
