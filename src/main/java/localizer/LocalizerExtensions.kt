@file:JvmName("LocalizerExtensions")

package localizer

import android.content.Context

/**
 * [LocalizerKt.resolve] in the receiver form Kotlin callers use, typed as text.
 */
fun CharSequenceLocalizable.resolve(context: Context): CharSequence = LocalizerKt.resolve(this, context) as CharSequence

/**
 * A localizable that is already text: it localizes to [text] itself.
 */
fun CharSequenceLocalizable(text:CharSequence):CharSequenceLocalizable = object:CharSequenceLocalizable
{
    override fun localize(localizer:Localizer):CharSequence = text
}
