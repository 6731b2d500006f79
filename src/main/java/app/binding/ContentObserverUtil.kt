/*
 * Exposes content URI changes as a Flow. Each collection registers a ChangeObserver on one shared
 * background handler and unregisters it when collection ends. The handler thread is created on
 * first use and is not stopped here.
 */
package app.binding

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// 共有用 Handler をスレッドセーブに初期化（必要時のみ生成）
private fun getWorkerHandler(): Handler = workerHandlerLazy
private val workerHandlerLazy by lazy { createWorkerHandler() }
private fun createWorkerHandler(): Handler {
    val thread = HandlerThread("content_observer_worker", 1)
    thread.start()
    return Handler(thread.looper)
}

fun observeContentChanges(
    contentResolver: ContentResolver,
    contentUri: Uri,
    onChange: suspend (Boolean) -> Any?,
): Flow<Any?> = callbackFlow {

    val handler: Handler = getWorkerHandler()
    val observer = ChangeObserver(this, onChange, handler)
    // Passing false limits notifications to this exact URI, not its descendants.
    contentResolver.registerContentObserver(contentUri, false, observer)

    awaitClose {
        contentResolver.unregisterContentObserver(observer)
    }
}

/**
 * Emits the brightness read fresh on each change, or 0 if the setting is absent; the self-change
 * flag is ignored.
 */
fun observeBrightness(
    contentResolver: ContentResolver,
): Flow<Any?> = observeContentChanges(
    contentResolver,
    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
) { Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0) }
