package app.di2;

import android.app.Application;

import app.activeinstance.ActiveInstanceRepo;
import app.activeinstance.ActiveProcessDao;
import app.activeinstance.ScreenFilterColor;
import app.activeinstance.ScreenFilterRepoImpl;
import app.di.AccessibilityBindingMonitor;
import app.di.ScreenDimmingMonitor;
import app.billing.Provider;
import app.status.DebugTools;
import app.status.ServiceStatusController;
import app.activeinstance.LegacyUserPreferenceKeys;
import app.activeinstance.NotificationShortcutKeys;
import app.activeinstance.PurchaseStateDao;
import app.activeinstance.ScheduleRepository;
import app.activeinstance.ScreenFilterRepo;
import app.activeinstance.ServiceEnabledKeys;
import app.activeinstance.ServiceToggleCounter;
import app.activeinstance.ShakeDimmerKeys;
import app.activeinstance.BooleanSettingRepo;
import app.coroutines.Dispatchers;
import app.db.entity.ShakeDimmerLevel;
import app.logging.Logger;
import app.logging.LoggerFactory;

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister;
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;
import com.github.aldano.screenfilter.app.android.service.ServiceComponent;
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerRunner;

import accessibility.ReActivateAppServiceUxLauncher;
import analytics.FirebaseLogger;
import repo.BooleanRepo;
import scheduler.ScheduleTurningOnOrOffScreenDimmerCoroutineService;

/**
 * The app's services that need the database, reached through app.di.ServiceLocatorHolder.
 * Callers read each service under the name they know it by; the default methods are those other
 * names.
 */
public interface AppServiceLocator extends ApplicationContext
{
    Application getApplication();

    ServiceComponent getComponent();

    LoggerFactory getLoggerFactory();

    Dispatchers getDispatchers();

    /** The repositories over the database, as the app builds them. */
    CrudRepositoryModule getCrudRepositoryModule();

    ScreenDimmerWorkerRunner getScreenDimmerWorker();

    ActiveInstanceRepo getActiveInstanceRepo();

    AccessibilityBindingMonitor getAccessibilityBindingMonitor();

    /** Whether the filter is on screen. */
    ScreenDimmingMonitor getFilterSettings();

    /** Whether the dimmer is switched on, keyed by Unit. */
    ScreenFilterRepo<ServiceEnabledPersister.Value, kotlin.Unit> getScreenFilterRepo();

    /** The work that runs while an activity of the app is on screen. */
    java.util.List<Provider> getProviders();

    // The settings screen's rows.
    ServiceStatusController getServiceStatusController();

    DebugTools getDebugTools();

    String getAppVersion();

    default ScreenFilterRepo<ServiceEnabledPersister.Value, kotlin.Unit> getServiceState()
    {
        return getScreenFilterRepo();
    }

    default ServiceStatusController getServiceStatusRepository()
    {
        return getServiceStatusController();
    }

    default AccessibilityBindingMonitor getAccessibilityServiceMonitor()
    {
        return getAccessibilityBindingMonitor();
    }

    default AccessibilityBindingMonitor getServiceRepository()
    {
        return getAccessibilityBindingMonitor();
    }

    default ScheduleRepository getSunTimeRepository()
    {
        return getScheduleDao();
    }

    default PurchaseStateDao getPurchaseRepository()
    {
        return getPurchaseStateDao();
    }

    /** The filter's opacity. */
    ScreenFilterRepoImpl getFilterRepository();

    /** The filter's colour. */
    ScreenFilterRepo<ScreenFilterColor, kotlin.Unit> getColorRepo();

    ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> getLegacyUserPreferences();

    ScreenFilterRepo<ServiceEnabledPersister.Value, ServiceEnabledKeys.ServiceEnabledKey> getServiceEnabledRepository();

    ScreenFilterRepo<NotificationShortcutPersister.Value, NotificationShortcutKeys.NotificationShortcutKey> getNotificationShortcutRepository();

    ScreenFilterRepo<ShakeDimmerLevel, ShakeDimmerKeys.ShakeDimmerKey> getShakeThresholdRepository();

    ScheduleRepository getScheduleDao();

    BooleanRepo getBooleanRepository();

    ServiceToggleCounter getServiceToggledCountRepo();

    BooleanSettingRepo getHasSuccessfullyUsedDimmerBefore();

    PurchaseStateDao getPurchaseStateDao();

    ActiveProcessDao getActiveProcessDao();

    FirebaseLogger getFirebaseLogger();

    ReActivateAppServiceUxLauncher getReActivateAppServiceUxLauncher();

    ScheduleTurningOnOrOffScreenDimmerCoroutineService getScheduleTurningOnOrOffScreenDimmerCoroutineService();

    /** The locator whose database is open: what a database command fills. */
    default AppServiceLocator getPopulatedDatabaseModule()
    {
        return this;
    }

    default LoggerFactory loggerFactory()
    {
        return getLoggerFactory();
    }

    default Logger logger(String tag)
    {
        return getLoggerFactory().create(tag);
    }

    default Application application()
    {
        return getApplication();
    }

    default Dispatchers getCoroutineDispatchers()
    {
        return getDispatchers();
    }

    default Dispatchers getDispatcher()
    {
        return getDispatchers();
    }

    default BooleanRepo getRepository()
    {
        return getBooleanRepository();
    }

    default ScreenFilterRepo<NotificationShortcutPersister.Value, NotificationShortcutKeys.NotificationShortcutKey> getShortcutRepo()
    {
        return getNotificationShortcutRepository();
    }

    default ScreenFilterRepo<ShakeDimmerLevel, ShakeDimmerKeys.ShakeDimmerKey> getShakeRepo()
    {
        return getShakeThresholdRepository();
    }

    default ScreenFilterRepo<ServiceEnabledPersister.Value, ServiceEnabledKeys.ServiceEnabledKey> dimSettingRepo()
    {
        return getServiceEnabledRepository();
    }

    default ServiceToggleCounter serviceToggledCountRepo()
    {
        return getServiceToggledCountRepo();
    }

    default BooleanSettingRepo hasSuccessfullyUsedDimmerBefore()
    {
        return getHasSuccessfullyUsedDimmerBefore();
    }

    default FirebaseLogger firebaseLogger()
    {
        return getFirebaseLogger();
    }

    default ReActivateAppServiceUxLauncher reActivateAppServiceUxLauncher()
    {
        return getReActivateAppServiceUxLauncher();
    }

    default ScheduleTurningOnOrOffScreenDimmerCoroutineService scheduleTurningOnOrOffScreenDimmerCoroutineService()
    {
        return getScheduleTurningOnOrOffScreenDimmerCoroutineService();
    }

    default AccessibilityBindingMonitor accessibilityServiceBinding()
    {
        return getAccessibilityBindingMonitor();
    }

    default ScheduleTurningOnOrOffScreenDimmerCoroutineService getServiceBindings()
    {
        return getScheduleTurningOnOrOffScreenDimmerCoroutineService();
    }

    // The schedules: the sun-time location pickers read the schedule repository and the package
    // name under these names.
    default ScheduleRepository getFactory()
    {
        return getScheduleDao();
    }

    default ScheduleRepository scheduleDao()
    {
        return getScheduleDao();
    }

    default String getPackageName()
    {
        return getApplication().getPackageName();
    }

    // shake, low brightness and brightness to minimum: the names their code reads

    /** The accelerometer, or null on a device without one. */
    default android.hardware.Sensor getAccelerometer()
    {
        return ((android.hardware.SensorManager) getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
            .getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
    }

    default ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> getSettingsRepo()
    {
        return getLegacyUserPreferences();
    }

    default ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> preferencesRepo()
    {
        return getLegacyUserPreferences();
    }

    default ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> userPreferenceStore()
    {
        return getLegacyUserPreferences();
    }

    default ScreenFilterRepo<ServiceEnabledPersister.Value, kotlin.Unit> serviceEnabledStore()
    {
        return getScreenFilterRepo();
    }
    // The dimming overlay (the accessibility service and its modules).

    /** The screen filter windows: how they are laid out, and those on screen. */
    overlay.ScreenOverlays getScreenOverlays();

    default overlay.ScreenOverlays getScreenOverlaySettings()
    {
        return getScreenOverlays();
    }

    default overlay.ScreenOverlays getFetchRepository()
    {
        return getScreenOverlays();
    }

    default ActiveInstanceRepo getConnectRepository()
    {
        return getActiveInstanceRepo();
    }

    default ActiveInstanceRepo getDimmingRequestStore()
    {
        return getActiveInstanceRepo();
    }

    /** This process, as the active-instance repository records the instances running in it. */
    default ActiveProcessDao.ProcessValues getSettingsRepository()
    {
        return new ActiveProcessDao.ProcessValues(android.os.Process.myPid());
    }

    default ActiveProcessDao.ProcessValues getDimmingTargetId()
    {
        return getSettingsRepository();
    }

    default ScreenFilterRepo<ScreenFilterColor, kotlin.Unit> getFilterColorSetting()
    {
        return getColorRepo();
    }

    default ScreenFilterRepoImpl getBrightnessSetting()
    {
        return getFilterRepository();
    }

    default ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> getPreferenceStore()
    {
        return getLegacyUserPreferences();
    }

    /** The work the accessibility service runs while the filter is on: none joined yet. */
    default java.util.List<Provider> getLifecycleComponents()
    {
        return java.util.Collections.emptyList();
    }

    default app.db.TransactionFactory operationExecutor()
    {
        return getTransactionFactory();
    }

    default BooleanSettingRepo accessibilitySettingRepo()
    {
        return getHasSuccessfullyUsedDimmerBefore();
    }
    // Pro version and free-time balance: the remaining-time repository, Play Billing, the network
    // and the notification that asks to rate or buy, under the names their callers use.

    /** The remaining free-time balance. */
    app.activeinstance.RepoDecorators getRemainingTimeRepository();

    /** Play Billing, connected anew for each call. */
    billing.flow.DisconnectedBillingClientFactory getBillingClientFactory();

    /** Whether a network with internet is available. */
    app.billing.InternetConnectivityService getNetworkMonitor();

    /** Shows or removes the notification that asks to rate or buy the app. */
    app.service.notification.NotificationType getStorageModule();

    default app.activeinstance.RepoDecorators getRepoDecorators()
    {
        return getRemainingTimeRepository();
    }

    default app.activeinstance.RepoDecorators getDecoratorRepo()
    {
        return getRemainingTimeRepository();
    }

    default app.activeinstance.RepoDecorators repoDecorators()
    {
        return getRemainingTimeRepository();
    }

    default app.activeinstance.RepoDecorators getSelvoTecRepository()
    {
        return getRemainingTimeRepository();
    }

    default PurchaseStateDao getProVersionPurchaseStateRepo()
    {
        return getPurchaseStateDao();
    }

    default app.config.ShortcutAppEvent getAppEvents()
    {
        return getComponent().getPermissions();
    }

    default app.binding.Clock getClock()
    {
        return getComponent().getClock();
    }

    default LoggerFactory getNotificationWrappers()
    {
        return getLoggerFactory();
    }

    default ScreenFilterRepo<Boolean, LegacyUserPreferenceKeys.LegacyBooleanKey> getPreferences()
    {
        return getLegacyUserPreferences();
    }

    // The quick-settings tile: whether the filter is on screen and whether the accessibility
    // service is bound, under the names the tile reads.
    default ScreenDimmingMonitor dispatcher()
    {
        return getFilterSettings();
    }

    default AccessibilityBindingMonitor mainDispatcher()
    {
        return getAccessibilityBindingMonitor();
    }

    // The notification: the shortcut notification the accessibility service shows, and what it
    // reads under these names.

    /** Builds the shortcut notification from the dimming state and its settings. */
    app.service.notification.ShortcutNotificationController getShortcutNotificationController();

    default app.service.notification.ShortcutNotificationController getCommandRunner()
    {
        return getShortcutNotificationController();
    }

    default localizer.Localizer getLocalizer()
    {
        return getComponent().getLocalizer();
    }

    default app.locator.ClickActionProvider getClickActionProvider()
    {
        return getComponent().getReceiver();
    }

    default app.config.ShortcutAppEvent getShortcutAppEvents()
    {
        return getComponent().getPermissions();
    }

    default ScreenFilterRepo<NotificationShortcutPersister.Value, NotificationShortcutKeys.NotificationShortcutKey> getNotificationShortcutPreferences()
    {
        return getNotificationShortcutRepository();
    }

    default BooleanRepo getBinding()
    {
        return getBooleanRepository();
    }
}
