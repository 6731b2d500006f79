/*
 * Links an inline seek bar preference to the screen filter alpha in both directions. persist
 * pushes each slider position into a single-slot channel; observe drains it, debounced and
 * deduplicated, into a SetAlphaDatabaseCommand sent through ShortForegroundService, while also
 * watching the filter repository and feeding its alpha back to the UI. Values persisted before
 * observe starts wait in the channel, with only the latest kept.
 */
package com.github.aldano.screenfilter.app.android.persist.persistencestrategy

import android.content.Context
import com.github.aldano.androidlib.seekbarpreferenceinline.InlineSeekBarWithFeedbackPreference
import app.activeinstance.ScreenFilterAlpha
import app.activeinstance.watchUnit
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetAlphaDatabaseCommand
import app.di2.Injection
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class ScreenAlphaSeekBarPersistenceStrategy:InlineSeekBarWithFeedbackPreference.PersistenceStrategy
{
    // Capacity 1 with DROP_OLDEST means a send never suspends, so trySendBlocking returns at once
    // and a fast drag keeps only the newest alpha.
    val alphaState =
        Channel<ScreenFilterAlpha>(1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val alphaFlow = alphaState
        .receiveAsFlow()
        .debounce(20.milliseconds)
        .distinctUntilChanged()

    override suspend fun observe(
        context:Context,
        updateUi:(Int)->Unit
    ):Unit = coroutineScope {
        launch {
            alphaFlow.collect {
                ShortForegroundService.send(context,SetAlphaDatabaseCommand(it))
            }
        }
        launch {
            with(context) {
                // The repository is awaited inside this coroutine, so UI updates begin only once
                // it is ready.
                val scheduleDao by Injection.injectAsyncFromApp(this) {filterRepository}
                scheduleDao.await().watchUnit()
                    .distinctUntilChanged()
                    .collect {
                        updateUi(it.alpha)
                    }
            }
        }
    }

    override fun persist(context:Context,newValue:Int)
    {
        alphaState.trySendBlocking(ScreenFilterAlpha.fromResources(context.resources,newValue))
    }
}
