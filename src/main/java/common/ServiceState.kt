package common

import app.activeinstance.ScreenFilterRepo
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Whether the dimmer is switched on, as it changes.
 */
fun ScreenFilterRepo<ServiceEnabledPersister.Value,Unit>.isRunningFlow():Flow<Boolean> =
    watchValue(Unit).map {it.isEnabled}.distinctUntilChanged()
