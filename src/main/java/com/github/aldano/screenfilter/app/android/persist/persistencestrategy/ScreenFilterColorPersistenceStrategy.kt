/*
 * Links a color preference to storage. `persist` drops each new color into a one-slot channel, and
 * `observe` runs two jobs side by side: one forwards the debounced colors to a foreground service
 * as database commands, and the other watches the color repository and pushes stored colors to the
 * UI. Colors reach the database only while `observe` is running, and only the newest pending one
 * is kept.
 */
package com.github.aldano.screenfilter.app.android.persist.persistencestrategy

import android.content.Context
import com.github.aldano.androidlib.colorpreference.ColorPreference
import app.activeinstance.ScreenFilterColor
import app.activeinstance.watchUnit
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetColorDatabaseCommand
import app.di2.Injection
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow

class ScreenFilterColorPersistenceStrategy:ColorPreference.PersistenceStrategy
{
    // With capacity one and DROP_OLDEST, a send never waits, and a newer color replaces one not
    // yet read.
    private val channel = Channel<ScreenFilterColor>(1,BufferOverflow.DROP_OLDEST)

    // rapid color changes are debounced so only the settled color gets written
    private val colors = channel
        .receiveAsFlow()
        .debounce(20.milliseconds)
        .conflate()

    override suspend fun observe(context:Context,updateUi:(Int)->Unit)
    {
        // coroutineScope returns only when both jobs end, and a failure in either cancels the
        // other.
        coroutineScope {
            launch {
                forwardColors(context)
            }
            launch {
                collectColor(context,updateUi)
            }
        }
    }

    override fun persist(context:Context,newColor:Int)
    {
        channel.trySendBlocking(ScreenFilterColor(newColor))
    }

    private suspend fun collectColor(context:Context,updateUi:(Int)->Unit)
    {
        val deferredScheduleDao by Injection.injectAsyncFromApp(context) { it.colorRepo }
        deferredScheduleDao
            .await()
            .watchUnit()
            .conflate()
            .collect {
                // The UI shows the color read back from the repository, not the value passed to
                // persist.
                updateUi(it.color)
            }
    }

    private suspend fun forwardColors(context:Context)
    {
        colors.collect {
            ShortForegroundService.runCommand(context,SetColorDatabaseCommand(it))
        }
    }
}
