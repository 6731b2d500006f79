@file:JvmName("LocalizerRunWith")

package localizer

import android.content.Context

/**
 * [LocalizerKt.runWith] in the receiver form Kotlin callers use: runs [block] with the
 * localizer's context.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Localizer.runWith(block:(Context)->T):T = LocalizerKt.runWith(this) {context:Any? -> block(context as Context)} as T
