package app.di2

import accessibility.ReActivateAppServiceUxLauncher
import analytics.FirebaseLogger
import android.app.Application
import app.activeinstance.ActiveInstanceRepo
import app.activeinstance.ActiveProcessDao
import app.activeinstance.ScreenFilterColor
import app.activeinstance.ScreenFilterRepoImpl
import app.activeinstance.ScreenFilterRepoModule
import app.di.AccessibilityBindingMonitor
import app.di.ScreenDimmingMonitor
import app.activeinstance.mapped
import app.billing.Provider
import app.billing.BrightnessReducer
import app.activeinstance.BooleanSettingRepo
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.NotificationShortcutKeys
import app.activeinstance.PurchaseStateDao
import app.activeinstance.SchedulePrefKeys
import app.activeinstance.ScheduleRepository
import app.activeinstance.ScreenFilterPrefKeys
import app.activeinstance.ScreenFilterRepo
import app.activeinstance.ServiceEnabledKeys
import app.activeinstance.ServiceToggleCounter
import app.activeinstance.ShakeDimmerKeys
import app.binding.BootIdGetter
import app.db.TransactionFactory
import app.db.entity.ShakeDimmerLevel
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.persist.room.core.AppDatabase
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerRunner
import repo.BooleanRepo
import scheduler.ScheduleTurningOnOrOffScreenDimmerCoroutineService

/**
 * Builds every service of [AppServiceLocator] on its first read. Created once per process by
 * [app.di.ServiceLocatorHolder], off the main thread, because it opens the database.
 */
@Suppress("UNCHECKED_CAST")
internal class AppServiceLocatorImpl(
    private val application:Application,
    private val coroutineModule:CoroutineModule,
):AppServiceLocator
{
    private val component by lazy {(application as App).services}

    private val appDatabaseModule by lazy {AppDatabaseModule(AppDatabase.buildDatabase(application))}

    private val crudRepositoryModule by lazy {
        CrudRepositoryModule.FACTORY.make(BootIdGetter.create(application),appDatabaseModule,coroutineModule,loggerFactory)
    }

    private val screenDimmerWorker by lazy {ScreenDimmerWorkerRunner(this)}

    private val activeInstanceRepo by lazy {
        ActiveInstanceRepo.create(application,appDatabaseModule.sessionDao,appDatabaseModule.processDao,coroutineModule.mainScope,dispatchers,loggerFactory)
    }

    private val accessibilityBindingMonitor by lazy {AccessibilityBindingMonitor(activeInstanceRepo)}

    private val screenDimmingMonitor by lazy {ScreenDimmingMonitor(coroutineModule.mainScope,dispatchers,activeInstanceRepo,loggerFactory)}

    private val screenFilterRepo by lazy {
        serviceEnabledRepository.mapped(ServiceEnabledKeys.ServiceEnabledKey.Singleton,{it},{it})
    }

    private val providers by lazy {listOf<Provider>(BrightnessReducer(BrightnessReducer.SystemSettingsAccess(application),this))}

    private val filterRepository by lazy {
        ScreenFilterRepoImpl(ScreenFilterRepoModule.withAlphaRepo(application.resources,crudRepositoryModule.screenFilterPrefRepository()))
    }

    private val colorRepo by lazy {
        ScreenFilterRepoModule.withColorRepo(crudRepositoryModule.screenFilterPrefRepository()) as ScreenFilterRepo<ScreenFilterColor,Unit>
    }

    private val legacyUserPreferences by lazy {
        crudRepositoryModule.legacyUserPreferenceRepository() as ScreenFilterRepo<Boolean,LegacyUserPreferenceKeys.LegacyBooleanKey>
    }

    private val serviceEnabledRepository by lazy {
        crudRepositoryModule.serviceEnabledRepository() as ScreenFilterRepo<ServiceEnabledPersister.Value,ServiceEnabledKeys.ServiceEnabledKey>
    }

    private val booleanRepository by lazy {BooleanRepo(legacyUserPreferences,serviceEnabledRepository)}

    private val serviceToggledCountRepo by lazy {
        ServiceToggleCounter(crudRepositoryModule.screenFilterPrefRepository() as ScreenFilterRepo<Int,ScreenFilterPrefKeys.ScreenFilterPrefKey>)
    }

    private val hasSuccessfullyUsedDimmerBefore by lazy {BooleanSettingRepo.factory.make(loggerFactory,appDatabaseModule.keyedDao)}

    private val purchaseStateDao by lazy {
        PurchaseStateDao.create(appDatabaseModule.purchaseDao,component.logger,coroutineModule.mainScope,dispatchers,loggerFactory)
    }

    private val activeProcessDao by lazy {ActiveProcessDao.create(appDatabaseModule.processDao,loggerFactory)}

    private val firebaseLogger by lazy {FirebaseLogger(application)}

    private val reActivateAppServiceUxLauncher by lazy {ReActivateAppServiceUxLauncher(loggerFactory.create("ReActivateAppServiceUxLauncher"))}

    private val scheduleTurningOnOrOffScreenDimmerCoroutineService by lazy {
        ScheduleTurningOnOrOffScreenDimmerCoroutineService(
            scheduleDao,component.database,component.background,component.logger,
            loggerFactory.create("ScheduleTurningOnOrOffScreenDimmerCoroutineService"))
    }

    override fun getApplication() = application

    override fun getComponent() = component

    override fun getLoggerFactory() = component.controller

    override fun getDispatchers() = coroutineModule.coroutineDispatchers

    override fun getTransactionFactory():TransactionFactory = appDatabaseModule.transactionFactory

    override fun getCrudRepositoryModule() = crudRepositoryModule

    override fun getScreenDimmerWorker() = screenDimmerWorker

    override fun getActiveInstanceRepo() = activeInstanceRepo

    override fun getAccessibilityBindingMonitor() = accessibilityBindingMonitor

    override fun getFilterSettings() = screenDimmingMonitor

    override fun getScreenFilterRepo() = screenFilterRepo

    override fun getProviders() = providers

    override fun getFilterRepository() = filterRepository

    override fun getColorRepo() = colorRepo

    override fun getLegacyUserPreferences() = legacyUserPreferences

    override fun getServiceEnabledRepository() = serviceEnabledRepository

    override fun getNotificationShortcutRepository() =
        crudRepositoryModule.notificationShortcutRepository() as ScreenFilterRepo<NotificationShortcutPersister.Value,NotificationShortcutKeys.NotificationShortcutKey>

    override fun getShakeThresholdRepository() =
        crudRepositoryModule.shakeDimmerRepository() as ScreenFilterRepo<ShakeDimmerLevel,ShakeDimmerKeys.ShakeDimmerKey>

    private val scheduleDao by lazy {
        ScheduleRepository(crudRepositoryModule.schedulePrefRepository() as ScreenFilterRepo<SchedulePrefKeys.ScheduleValue,SchedulePrefKeys.ScheduleKey>)
    }

    override fun getScheduleDao() = scheduleDao

    override fun getBooleanRepository() = booleanRepository

    override fun getServiceToggledCountRepo() = serviceToggledCountRepo

    override fun getHasSuccessfullyUsedDimmerBefore():BooleanSettingRepo = hasSuccessfullyUsedDimmerBefore

    override fun getPurchaseStateDao() = purchaseStateDao

    override fun getActiveProcessDao() = activeProcessDao

    override fun getFirebaseLogger() = firebaseLogger

    override fun getReActivateAppServiceUxLauncher() = reActivateAppServiceUxLauncher

    override fun getScheduleTurningOnOrOffScreenDimmerCoroutineService() = scheduleTurningOnOrOffScreenDimmerCoroutineService
}
