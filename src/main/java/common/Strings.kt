package common

import com.github.aldano.screenfilter.app.android.R

/**
 * The string resources the settings screen reads.
 */
object Strings
{
    /** The subject of the text that shares the app. */
    val shareSubject = R.string.share__subject

    /** The body of the feedback e-mail the contact row starts. */
    val contactLink = R.string.pref__feedback__email__body_text

    /** The clipboard label of the copied version. */
    val versionLabel = R.string.pref__version__clipboard_label

    /** The toast after the version is copied, formatted with the version. */
    val versionCopied = R.string.pref__version__copied_to_clipboard

    val appName = R.string.app_name

    /** The sunset row's summary, formatted with the sunset time. */
    val sunsetSummary = R.string.pref__sunset__summary

    /** The sunrise row's summary, formatted with the sunrise time. */
    val sunriseSummary = R.string.pref__sunrise__summary

    /** The shake-hint row's summary, formatted with the app's name. */
    val shakeHintSummary = R.string.pref__shake_hint__summary
}
