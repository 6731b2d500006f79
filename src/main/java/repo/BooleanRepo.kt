/*
 * Wraps two repositories. Reads, watches and writes of legacy boolean keys go through booleans.
 * The dimmer's on/off value is kept under the single ServiceEnabledKey.Singleton key of
 * serviceEnabled. Every write takes the caller's Transaction.
 */
package repo

import app.activeinstance.LegacyUserPreferenceKeys.LegacyBooleanKey
import app.activeinstance.ScreenFilterRepo
import app.activeinstance.ServiceEnabledKeys.ServiceEnabledKey
import app.db.Transaction
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister

/**
 * The app's boolean settings together with the dimmer's on/off value, which some of them affect.
 */
class BooleanRepo(
    private val booleans:ScreenFilterRepo<Boolean,LegacyBooleanKey>,
    val serviceEnabled:ScreenFilterRepo<ServiceEnabledPersister.Value,ServiceEnabledKey>,
)
{
    fun observe(key:LegacyBooleanKey) = booleans.watchValue(key)

    /**
     * Returns the same flow as observe, under a second name.
     */
    fun booleanFlow(key:LegacyBooleanKey) = observe(key)

    suspend fun writeBoolean(transaction:Transaction,key:LegacyBooleanKey,value:Boolean) =
        booleans.writeValue(transaction,key,value)
}

/**
 * Reads only the Singleton key of serviceEnabled.
 */
suspend fun BooleanRepo.readServiceEnabled() = serviceEnabled.readValue(ServiceEnabledKey.Singleton)

suspend fun BooleanRepo.writeServiceEnabled(transaction:Transaction,value:ServiceEnabledPersister.Value) =
    serviceEnabled.writeValue(transaction,ServiceEnabledKey.Singleton,value)
