package repo

import app.activeinstance.ScreenFilterRepo
import app.activeinstance.ServiceEnabledKeys.ServiceEnabledKey
import app.db.Transaction
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister

/**
 * The dimmer's on/off value: the service-enabled repository.
 */
typealias DimSettingRepo = ScreenFilterRepo<ServiceEnabledPersister.Value,ServiceEnabledKey>

suspend fun DimSettingRepo.getDimmerValue() = readValue(ServiceEnabledKey.Singleton)

suspend fun DimSettingRepo.setDimmerValue(transaction:Transaction,value:ServiceEnabledPersister.Value) =
    writeValue(transaction,ServiceEnabledKey.Singleton,value)

/**
 * The count of dimmer toggles: the app's toggle counter.
 */
typealias ServiceToggledCountRepo = app.activeinstance.ServiceToggleCounter
