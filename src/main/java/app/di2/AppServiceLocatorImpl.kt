/*
 * Each service is a lazy property whose builder reads other properties, so the first read of one
 * builds only what it depends on; reading getProviders, for example, builds the brightness reducer
 * and the balance providers, which pull in the network monitor, the dimming monitor and the active
 * instance repository. Kotlin's default lazy is synchronized, so each lazy service is built once
 * even when threads race for it. Many services receive the locator itself and read further
 * services from it when they need them.
 */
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
import app.status.DebugTools
import app.status.ServiceStatusController
import com.github.aldano.screenfilter.app.android.BuildConfig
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
import app.notification.AlarmSettingsIntentFactory
import app.db.entity.ShakeDimmerLevel
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.persist.room.core.AppDatabase
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerRunner
import repo.BooleanRepo
import scheduler.ScheduleTurningOnOrOffScreenDimmerCoroutineService
import app.activeinstance.CrudRepo
import app.activeinstance.RemainingTimeKeys
import app.activeinstance.RepoDecorators
import app.billing.BillingController
import app.billing.InternetConnectivityService
import app.billing.PurchaseStateSyncer
import app.billing.RemainingTimeNotifier
import app.db.entity.RemainingTimeEntity
import app.selvotec.SelvoTecDepletionScheduler
import app.selvotec.SelvoTecUpdater
import app.selvotec.TransactionBalanceDeducter
import app.selvotec.WhileDimmingProvider
import app.service.notification.MoneyNotification
import app.service.notification.NotificationType
import billing.flow.CoroutineDispatcherFactory
import billing.flow.LoggingHooks
import billing.flow.createBillingClient
import overlay.ScreenOverlays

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
    // Casts the Application to App, so the locator works only inside that application class; any
    // other class throws ClassCastException on first read. The component supplies the clock,
    // database, background work, localizer and logger controller used below.
    private val _component by lazy {(application as App).services}

    // One AppDatabaseModule backs every DAO and the transaction factory below, so they share a
    // single database instance, built by whichever read first needs one of them.
    private val appDatabaseModule by lazy {AppDatabaseModule(AppDatabase.buildDatabase(application))}

    private val _crudRepositoryModule by lazy {
        // The typed repositories below are casts of what this module returns; generic arguments
        // are not checked at runtime, so a wrong key or value type fails only where a value is
        // used, not at the cast.
        CrudRepositoryModule.FACTORY.make(BootIdGetter.create(application),appDatabaseModule,coroutineModule,loggerFactory)
    }

    private val _screenDimmerWorker by lazy {ScreenDimmerWorkerRunner(this)}

    private val _activeInstanceRepo by lazy {
        // The accessibility monitor and the dimming monitor both read this one instance, so they
        // see the same session and process state.
        ActiveInstanceRepo.create(application,appDatabaseModule.sessionDao,appDatabaseModule.processDao,coroutineModule.mainScope,dispatchers,loggerFactory)
    }

    private val _accessibilityBindingMonitor by lazy {AccessibilityBindingMonitor(_activeInstanceRepo)}

    private val screenDimmingMonitor by lazy {ScreenDimmingMonitor(coroutineModule.mainScope,dispatchers,_activeInstanceRepo,loggerFactory)}

    private val _screenFilterRepo by lazy {
        // Narrows the service-enabled repository to its one Singleton key; both lambdas are
        // identity functions, so values pass through as stored.
        _serviceEnabledRepository.mapped(ServiceEnabledKeys.ServiceEnabledKey.Singleton,{it},{it})
    }

    // BrightnessReducer comes first, then the balance providers in their listed order; reading
    // this list builds all of them.
    private val _providers by lazy {listOf<Provider>(BrightnessReducer(BrightnessReducer.SystemSettingsAccess(application),this))+balanceProviders}

    private val _serviceStatusController by lazy {
        ServiceStatusController(application,_accessibilityBindingMonitor,_screenFilterRepo,_reActivateAppServiceUxLauncher)
    }

    // The lambda reads the controller's status each time it runs, so DebugTools gets the current
    // value, and the controller is built only when the lambda first runs.
    private val _debugTools by lazy {DebugTools(loggerFactory.create("DebugTools")) {_serviceStatusController.status.value}}

    private val _filterRepository by lazy {
        // The alpha repository, the color repository and the toggle counter each read the screen
        // filter preference repository through a separate call to the module.
        ScreenFilterRepoImpl(ScreenFilterRepoModule.withAlphaRepo(application.resources,_crudRepositoryModule.screenFilterPrefRepository()))
    }

    private val _colorRepo by lazy {
        ScreenFilterRepoModule.withColorRepo(_crudRepositoryModule.screenFilterPrefRepository()) as ScreenFilterRepo<ScreenFilterColor,Unit>
    }

    private val _legacyUserPreferences by lazy {
        _crudRepositoryModule.legacyUserPreferenceRepository() as ScreenFilterRepo<Boolean,LegacyUserPreferenceKeys.LegacyBooleanKey>
    }

    private val _serviceEnabledRepository by lazy {
        _crudRepositoryModule.serviceEnabledRepository() as ScreenFilterRepo<ServiceEnabledPersister.Value,ServiceEnabledKeys.ServiceEnabledKey>
    }

    // Combines the legacy preferences with the service-enabled repository, so building it builds
    // both.
    private val _booleanRepository by lazy {BooleanRepo(_legacyUserPreferences,_serviceEnabledRepository)}

    private val _serviceToggledCountRepo by lazy {
        // Views the screen filter preference repository with Int values under ScreenFilterPrefKey.
        ServiceToggleCounter(_crudRepositoryModule.screenFilterPrefRepository() as ScreenFilterRepo<Int,ScreenFilterPrefKeys.ScreenFilterPrefKey>)
    }

    // Reads the keyed DAO directly instead of going through the crud module.
    private val _hasSuccessfullyUsedDimmerBefore by lazy {BooleanSettingRepo.factory.make(loggerFactory,appDatabaseModule.keyedDao)}

    private val _purchaseStateDao by lazy {
        // The remaining-time repository reaches this DAO only through a lambda, when it calls it.
        PurchaseStateDao.create(appDatabaseModule.purchaseDao,_component.clock,coroutineModule.mainScope,dispatchers,loggerFactory)
    }

    private val _activeProcessDao by lazy {ActiveProcessDao.create(appDatabaseModule.processDao,loggerFactory)}

    private val _firebaseLogger by lazy {FirebaseLogger(application)}

    private val _reActivateAppServiceUxLauncher by lazy {ReActivateAppServiceUxLauncher(loggerFactory.create("ReActivateAppServiceUxLauncher"))}

    private val _scheduleTurningOnOrOffScreenDimmerCoroutineService by lazy {
        // Reads _scheduleDao, which is declared further down; this works because a lazy body runs
        // on first read, after every delegate of the instance exists.
        ScheduleTurningOnOrOffScreenDimmerCoroutineService(
            _scheduleDao,_component.database,_component.background,_component.clock,
            loggerFactory.create("ScheduleTurningOnOrOffScreenDimmerCoroutineService"),
            _component.alarmPermissionNotifier,AlarmSettingsIntentFactory(application))
    }

    override fun getApplication() = application

    override fun getComponent() = _component

    // The logger factory is the component's controller, so any service that logs also builds the
    // component.
    override fun getLoggerFactory() = _component.controller

    override fun getDispatchers() = coroutineModule.coroutineDispatchers

    override fun getTransactionFactory():TransactionFactory = appDatabaseModule.transactionFactory

    override fun getCrudRepositoryModule() = _crudRepositoryModule

    override fun getScreenDimmerWorker() = _screenDimmerWorker

    override fun getActiveInstanceRepo() = _activeInstanceRepo

    override fun getAccessibilityBindingMonitor() = _accessibilityBindingMonitor

    override fun getFilterSettings() = screenDimmingMonitor

    override fun getScreenFilterRepo() = _screenFilterRepo

    override fun getProviders() = _providers

    override fun getServiceStatusController() = _serviceStatusController

    override fun getDebugTools() = _debugTools

    // Built on every call from the build constants, in the form "name (hash)".
    override fun getAppVersion() = "${BuildConfig.VERSION_NAME} (${BuildConfig.GIT_HASH})"

    override fun getFilterRepository() = _filterRepository

    override fun getColorRepo() = _colorRepo

    override fun getLegacyUserPreferences() = _legacyUserPreferences

    override fun getServiceEnabledRepository() = _serviceEnabledRepository

    // Not cached: each call asks the crud module again and casts the result, unlike the lazily
    // held repositories.
    override fun getNotificationShortcutRepository() =
        _crudRepositoryModule.notificationShortcutRepository() as ScreenFilterRepo<NotificationShortcutPersister.Value,NotificationShortcutKeys.NotificationShortcutKey>

    override fun getShakeThresholdRepository() =
        _crudRepositoryModule.shakeDimmerRepository() as ScreenFilterRepo<ShakeDimmerLevel,ShakeDimmerKeys.ShakeDimmerKey>

    private val _scheduleDao by lazy {
        ScheduleRepository(_crudRepositoryModule.schedulePrefRepository() as ScreenFilterRepo<SchedulePrefKeys.ScheduleValue,SchedulePrefKeys.ScheduleKey>)
    }

    override fun getScheduleDao() = _scheduleDao

    override fun getBooleanRepository() = _booleanRepository

    override fun getServiceToggledCountRepo() = _serviceToggledCountRepo

    override fun getHasSuccessfullyUsedDimmerBefore():BooleanSettingRepo = _hasSuccessfullyUsedDimmerBefore

    override fun getPurchaseStateDao() = _purchaseStateDao

    override fun getActiveProcessDao() = _activeProcessDao

    override fun getFirebaseLogger() = _firebaseLogger

    override fun getReActivateAppServiceUxLauncher() = _reActivateAppServiceUxLauncher

    override fun getScheduleTurningOnOrOffScreenDimmerCoroutineService() = _scheduleTurningOnOrOffScreenDimmerCoroutineService

    // The dimming overlay.

    private val _screenOverlays by lazy {ScreenOverlays()}

    override fun getScreenOverlays() = _screenOverlays

    // Pro version and free-time balance

    private val _remainingTimeRepository by lazy {
        // Decorates a CrudRepo view of the remaining-time repository. The purchaseStateDao lambda
        // defers that read until the decorator calls it.
        RepoDecorators.factory.make(
            application,
            CrudRepo(crudRepositoryModule.remainingTimeRepository() as ScreenFilterRepo<RemainingTimeEntity.Values?,RemainingTimeKeys.RemainingTimeKey>),
            dispatchers,
            {purchaseStateDao},
            coroutineModule.mainScope,
            loggerFactory,
        )
    }

    private val _billingClientFactory by lazy {
        // One logger serves both the connect hook and the disconnect hook.
        val logger = loggerFactory.create("BillingClient")
        // The anonymous factory hands over the app's IO and main dispatchers.
        createBillingClient(
            application,
            object:CoroutineDispatcherFactory
            {
                override fun getIoDispatcher() = dispatchers.io

                override fun getMainDispatcher() = dispatchers.main
            },
            LoggingHooks({logger.log {"connect"}},{logger.log {"disconnect"}}),
        )
    }

    private val _networkMonitor by lazy {InternetConnectivityService(application,dispatchers,coroutineModule.mainScope)}

    private val _storageModule by lazy {NotificationType(MoneyNotification(component.localizer,component.scheduler,component.receiver))}

    /** The balance and purchase work run by [AppBindCoroutineServiceRunnerService]. */
    private val balanceProviders by lazy {
        // SelvoTecUpdater receives a lambda rather than a deducter, and that lambda constructs a
        // new TransactionBalanceDeducter on each call.
        listOf(
            PurchaseStateSyncer(this),
            BillingController(this,_networkMonitor.networkFlow,component.localizer),
            RemainingTimeNotifier(this),
            WhileDimmingProvider(
                screenDimmingMonitor.dimmingFlow,
                SelvoTecUpdater(loggerFactory,{TransactionBalanceDeducter(application,clock)},SelvoTecDepletionScheduler(this)),
            ),
        )
    }

    override fun getRemainingTimeRepository():RepoDecorators = _remainingTimeRepository

    override fun getBillingClientFactory() = _billingClientFactory

    override fun getNetworkMonitor() = _networkMonitor

    override fun getStorageModule() = _storageModule

    // The notification.

    private val _shortcutNotificationController by lazy {app.service.notification.ShortcutNotificationController(this)}

    override fun getShortcutNotificationController() = _shortcutNotificationController
}
