/*
 * Builds and hands out the application's shared services, implementing ServiceComponent so other
 * code asks for each dependency through a getter. The constructor stores the Application, creates
 * the ServiceLocator at once, and wraps every other factory in a Kotlin lazy delegate. Each
 * factory runs on the first read of its getter, and later reads return that same instance.
 * Factories fetch their inputs through the container's own getters, so one first read can build a
 * chain: getDatabase builds the AlarmScheduler, PendingIntentFactory, AppConfig-backed
 * LoggerFactory and SolarEventsProvider before the ScreenDimmerScheduler.
 */
package app.di;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.android.ext.ContextUtilsKt;
import app.billing.PendingIntentFactory;
import app.billing.ScreenDimmerScheduler;
import app.billing.SdkIntSelector;
import app.binding.ActiveProcessDao;
import app.binding.AlarmScheduler;
import app.binding.AppInjector;
import app.binding.BlockExecutor;
import app.binding.Clock;
import app.binding.SchedulerService;
import app.binding.SolarEventsProvider;
import app.config.ApiKeyProvider;
import app.config.ShortcutAppEvent;
import app.di2.ClockModule;
import app.di2.CoroutineModule;
import app.service.notification.AccessibilityNotification;
import app.service.notification.DimmerNotification;
import app.service.notification.NotificationChannelManager;
import app.service.notification.ShakeServiceNotificationProvider;
import app.service.notification.ShortServiceNotificationProvider;

import app.appconfig.AppConfig;

import androidx.core.app.NotificationManagerCompat;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.github.aldano.screenfilter.app.android.service.ServiceComponent;

import app.logging.LoggerFactory;
import app.coroutines.AppCoroutineScope;
import app.coroutines.Dispatchers;

import localizer.Localizer;

import app.locator.ClickActionProvider;
import app.locator.ServiceLocator;

// Application-wide dependency container; every dependency except the service locator is created on first use.
public final class AppContainer implements ServiceComponent {
   /**
    * Field names do not match what each delegate holds (permissionChecker$delegate holds the
    * Localizer returned by getLocalizer). Pair a field with its contents by the getter's cast and by
    * the factory it is given in the constructor.
    */
   public final Lazy activityHooks$delegate;
   /**
    * Assigned first in the constructor; getApplication returns it and most factories read it
    * through that getter.
    */
   public final Application application;
   public final Lazy appConfig$delegate;
   public final Lazy appLabel$delegate;
   public final Lazy appStatePrefs$delegate;
   public final Lazy brightnessController$delegate;
   public final Lazy coroutineHelper$delegate;
   public final Lazy deviceInfo$delegate;
   public final Lazy dimmerFactory$delegate;
   public final Lazy dimmerSettings$delegate;
   public final Lazy dimmerUseCase$delegate;
   public final Lazy notificationFactory$delegate;
   public final Lazy overlayController$delegate;
   public final Lazy overlayViewFactory$delegate;
   public final Lazy permissionChecker$delegate;
   /**
    * Not lazy: created while the constructor runs, so it exists as soon as the container does.
    */
   public final ServiceLocator serviceLocator;
   public final Lazy settingsRepository$delegate;
   public final Lazy settingsStore$delegate;
   public final Lazy scheduleFactory$delegate;
   public final Lazy scheduleNextImpl$delegate;
   public final Lazy scheduleNextUseCase$delegate;
   public final Lazy scheduleStore$delegate;
   public final Lazy schedulerService$delegate;
   public final Lazy screenFilterService$delegate;
   public final Lazy sessionTracker$delegate;
   public final Lazy systemServices$delegate;
   public final Lazy alarmHelper$delegate;
   public final Lazy timerFactory$delegate;
   public final Lazy widgetHelper$delegate;
   /**
    * Kotlin's default lazy is synchronized, so each factory runs at most once even when threads
    * race on a getter; a factory that throws leaves its delegate unset and the next read runs it
    * again.
    */
   public AppContainer(Application application) {
      super();
      // A null Application is rejected before anything is stored.
      Intrinsics.checkNotNullParameter(application, "application");
      this.application = application;
      // These lambdas capture this but run only on first read, so their assignment order does not
      // matter; a factory that reached its own getter again would re-enter its own initializer.
      this.settingsStore$delegate = LazyKt.lazy(() -> createCoroutineModule());
      this.deviceInfo$delegate = LazyKt.lazy(() -> createBlockExecutor());
      this.settingsRepository$delegate = LazyKt.lazy(() -> createAppInjector(this));
      // Runs immediately, so it relies on this.application already being assigned above.
      this.serviceLocator = ServiceLocator.Factory.create(this.getApplication());
      this.dimmerSettings$delegate = LazyKt.lazy(() -> createPendingIntentFactory(this));
      this.overlayController$delegate = LazyKt.lazy(() -> createClickActionProvider(this));
      this.appStatePrefs$delegate = LazyKt.lazy(() -> createClockModule());
      this.sessionTracker$delegate = LazyKt.lazy(() -> createClock(this));
      this.appConfig$delegate = LazyKt.lazy(() -> createAppConfig());
      this.systemServices$delegate = LazyKt.lazy(() -> createSystemServices(this));
      this.alarmHelper$delegate = LazyKt.lazy(() -> createActiveProcessDao());
      this.appLabel$delegate = LazyKt.lazy(() -> loadPackageName(this));
      this.schedulerService$delegate = LazyKt.lazy(() -> createSchedulerService(this));
      this.screenFilterService$delegate = LazyKt.lazy(() -> createShortcutAppEvent(this));
      this.scheduleFactory$delegate = LazyKt.lazy(() -> createSdkIntSelector());
      this.dimmerFactory$delegate = LazyKt.lazy(() -> createScheduler(this));
      this.permissionChecker$delegate = LazyKt.lazy(() -> createLocalizer(this));
      this.brightnessController$delegate = LazyKt.lazy(() -> createAlarmScheduler(this));
      this.overlayViewFactory$delegate = LazyKt.lazy(() -> createShortServiceNotificationProvider(this));
      this.timerFactory$delegate = LazyKt.lazy(() -> createScheduleDao(this));
      this.notificationFactory$delegate = LazyKt.lazy(() -> createShakeServiceNotificationProvider(this));
      this.widgetHelper$delegate = LazyKt.lazy(() -> createScheduleType());
      this.scheduleStore$delegate = LazyKt.lazy(() -> createActivityVisibilityTracker(this));
      this.coroutineHelper$delegate = LazyKt.lazy(() -> createSolarEventsProvider());
      this.activityHooks$delegate = LazyKt.lazy(() -> createRemainingTimeRepo(this));
      this.scheduleNextUseCase$delegate = LazyKt.lazy(() -> createProcessEntity(this));
      this.scheduleNextImpl$delegate = LazyKt.lazy(() -> createScreenDimmerScheduler(this));
      this.dimmerUseCase$delegate = LazyKt.lazy(() -> createDimmerUseCase(this));
   }

   /**
    * One CoroutineModule backs getCoroutineDispatchers and all three scope getters, so they all
    * come from the same module instance.
    */
   public static final CoroutineModule createCoroutineModule() {
      return CoroutineModule.Companion.create();
   }

   /**
    * Built for the Application context and then shared by all four notification objects created
    * below.
    */
   public static final Localizer createLocalizer(AppContainer $this) {
      return Localizer.factory.forContext($this.getApplication());
   }

   public static final AppInjector createAppInjector(AppContainer $this) {
      return new AppInjector($this.getApplication());
   }

   public static final BlockExecutor createBlockExecutor() {
      return new BlockExecutor();
   }

   public static final PendingIntentFactory createPendingIntentFactory(AppContainer $this) {
      return new PendingIntentFactory($this.getApplication());
   }

   public static final ActiveProcessDao createActiveProcessDao() {
      return ActiveProcessDao.Factory.create();
   }

   /**
    * Reading getController here loads AppConfig first if nothing has read it yet.
    */
   public static final ShortcutAppEvent createShortcutAppEvent(AppContainer $this) {
      return new ShortcutAppEvent($this.getApplication(), $this.getController());
   }

   /**
    * Backs getPackageName: the cached string is whatever ApiKeyProvider.getApiKey returns for the
    * Application.
    */
   public static final String loadPackageName(AppContainer $this) {
      return ApiKeyProvider.instance.getApiKey($this.getApplication());
   }

   /**
    * Takes the LoggerFactory and the Dispatchers of the shared CoroutineModule, so its first read
    * can create both.
    */
   public static final ActivityVisibilityTracker createActivityVisibilityTracker(AppContainer $this) {
      return new ActivityVisibilityTracker($this.getController(), $this.getCoroutineDispatchers());
   }

   /**
    * The LoggerFactory is taken from AppConfig, not created here; it is cached on first read, so a
    * different result from AppConfig later is not picked up.
    */
   public static final LoggerFactory createSystemServices(AppContainer $this) {
      return $this.getAppConfig().getSystemServices();
   }

   /**
    * The NotificationManagerCompat comes from NotificationChannelManager for the Application;
    * AccessibilityNotification is its consumer here.
    */
   public static final NotificationManagerCompat createScheduler(AppContainer $this) {
      return NotificationChannelManager.INSTANCE.createNotificationManager($this.getApplication());
   }

   public static final ClockModule createClockModule() {
      return ClockModule.Companion.create();
   }

   /**
    * The first getClock also creates the ClockModule through getNavigator; after that both return
    * their cached objects.
    */
   public static final Clock createClock(AppContainer $this) {
      return $this.getNavigator().getClock();
   }

   public static final ClickActionProvider createClickActionProvider(AppContainer $this) {
      return new ClickActionProvider($this.getApplication());
   }

   public static final RemainingTimeRepo createRemainingTimeRepo(AppContainer $this) {
      return new RemainingTimeRepo($this.getApplication());
   }

   public static final ScheduleType createScheduleType() {
      return new ScheduleType();
   }

   /**
    * First read pulls in the AlarmScheduler, the SolarEventsProvider and a service the
    * LoggerFactory looks up by a fixed name; the lookup happens once, since the result is cached.
    */
   public static final ScreenDimmerScheduler createScreenDimmerScheduler(AppContainer $this) {
      return ScreenDimmerScheduler.factory.create($this.getBackground(), $this.getCoroutineHelper(), $this.getController().getService("ScheduleTurningOnOrOffScreenDimmerCoroutineServiceScheduleNextImpl"));
   }

   /**
    * Receives the Application and the shared CoroutineModule, not separate dispatchers or scopes.
    */
   public static final ServiceLocatorHolder createProcessEntity(AppContainer $this) {
      return new ServiceLocatorHolder($this.getApplication(), $this.getCoroutineModule());
   }

   /**
    * This provider and the two built by the next factories share the same Localizer and
    * ClickActionProvider instances.
    */
   public static final ShakeServiceNotificationProvider createShakeServiceNotificationProvider(AppContainer $this) {
      return new ShakeServiceNotificationProvider($this.getApplication(), $this.getLocalizer(), $this.getReceiver());
   }

   public static final ShortServiceNotificationProvider createShortServiceNotificationProvider(AppContainer $this) {
      return new ShortServiceNotificationProvider($this.getApplication(), $this.getLocalizer(), $this.getReceiver());
   }

   public static final SolarEventsProvider createSolarEventsProvider() {
      return SolarEventsProvider.factory.createProvider();
   }

   public static final DimmerNotification createScheduleDao(AppContainer $this) {
      return new DimmerNotification($this.getApplication(), $this.getLocalizer(), $this.getReceiver());
   }

   /**
    * Unlike the three providers above, this one takes the NotificationManagerCompat in place of
    * the Application.
    */
   public static final AccessibilityNotification createDimmerUseCase(AppContainer $this) {
      return new AccessibilityNotification($this.getLocalizer(), $this.getScheduler(), $this.getReceiver());
   }

   /**
    * The AlarmManager is fetched from the Application context each time this factory runs, which
    * happens only once per container.
    */
   public static final AlarmScheduler createAlarmScheduler(AppContainer $this) {
      return AlarmScheduler.factory.create(ContextUtilsKt.alarmManager($this.getApplication()), $this.getDimmerSettings(), $this.getController());
   }

   /**
    * AppConfig is a singleton; the lazy only puts off touching it until the first getAppConfig.
    */
   public static final AppConfig createAppConfig() {
      return AppConfig.INSTANCE;
   }

   public static final SdkIntSelector createSdkIntSelector() {
      return SdkIntSelector.factory.create();
   }

   public static final SchedulerService createSchedulerService(AppContainer $this) {
      return new SchedulerService($this.getApplication());
   }

   /**
    * Each getter casts a delegate's value to the type its factory returns; pairing a getter with
    * another delegate would still compile but throw ClassCastException on first read.
    */
   public final AppConfig getAppConfig() {
      return (AppConfig)this.appConfig$delegate.getValue();
   }

   @Override
   public Application getApplication() {
      return this.application;
   }

   @Override
   public AccessibilityNotification getNotifications() {
      return (AccessibilityNotification)this.dimmerUseCase$delegate.getValue();
   }

   @Override
   public BlockExecutor getOverlayState() {
      return (BlockExecutor)this.deviceInfo$delegate.getValue();
   }

   @Override
   public ShortcutAppEvent getPermissions() {
      return (ShortcutAppEvent)this.screenFilterService$delegate.getValue();
   }

   @Override
   public ShakeServiceNotificationProvider getPreferences() {
      return (ShakeServiceNotificationProvider)this.notificationFactory$delegate.getValue();
   }

   public final CoroutineModule getCoroutineModule() {
      return (CoroutineModule)this.settingsStore$delegate.getValue();
   }

   public PendingIntentFactory getDimmerSettings() {
      // Read by createAlarmScheduler as its pending-intent source.
      return (PendingIntentFactory)this.dimmerSettings$delegate.getValue();
   }

   @Override
   public ServiceLocatorHolder getDisplayMode() {
      return (ServiceLocatorHolder)this.scheduleNextUseCase$delegate.getValue();
   }

   @Override
   public DimmerNotification getFilterStore() {
      return (DimmerNotification)this.timerFactory$delegate.getValue();
   }

   public SolarEventsProvider getCoroutineHelper() {
      // Read by createScreenDimmerScheduler.
      return (SolarEventsProvider)this.coroutineHelper$delegate.getValue();
   }

   @Override
   public AppInjector getSensor() {
      return (AppInjector)this.settingsRepository$delegate.getValue();
   }

   @Override
   public Dispatchers getCoroutineDispatchers() {
      // Has no delegate of its own: it forwards to the cached CoroutineModule, as do the three
      // scope getters below.
      return this.getCoroutineModule().getCoroutineDispatchers();
   }

   @Override
   public AppCoroutineScope getMainScope() {
      return this.getCoroutineModule().getMainScope();
   }

   @Override
   public Localizer getLocalizer() {
      return (Localizer)this.permissionChecker$delegate.getValue();
   }

   @Override
   public ActivityVisibilityTracker getWindowManager() {
      return (ActivityVisibilityTracker)this.scheduleStore$delegate.getValue();
   }

   @Override
   public ScheduleType getLauncher() {
      return (ScheduleType)this.widgetHelper$delegate.getValue();
   }

   @Override
   public String getPackageName() {
      // The cached value comes from loadPackageName, that is, from ApiKeyProvider.
      return (String)this.appLabel$delegate.getValue();
   }

   @Override
   public Clock getClock() {
      return (Clock)this.sessionTracker$delegate.getValue();
   }

   @Override
   public ClickActionProvider getReceiver() {
      return (ClickActionProvider)this.overlayController$delegate.getValue();
   }

   @Override
   public AlarmScheduler getBackground() {
      return (AlarmScheduler)this.brightnessController$delegate.getValue();
   }

   @Override
   public ScreenDimmerScheduler getDatabase() {
      // The most expensive first read in the container, because of the chain of factories
      // createScreenDimmerScheduler pulls in.
      return (ScreenDimmerScheduler)this.scheduleNextImpl$delegate.getValue();
   }

   @Override
   public RemainingTimeRepo getStatusBar() {
      return (RemainingTimeRepo)this.activityHooks$delegate.getValue();
   }

   @Override
   public NotificationManagerCompat getScheduler() {
      // Holds the NotificationManagerCompat made by createScheduler.
      return (NotificationManagerCompat)this.dimmerFactory$delegate.getValue();
   }

   @Override
   public ClockModule getNavigator() {
      return (ClockModule)this.appStatePrefs$delegate.getValue();
   }

   @Override
   public ShortServiceNotificationProvider getSettingsStore() {
      return (ShortServiceNotificationProvider)this.overlayViewFactory$delegate.getValue();
   }

   @Override
   public ActiveProcessDao getOverlayManager() {
      return (ActiveProcessDao)this.alarmHelper$delegate.getValue();
   }

   @Override
   public SdkIntSelector getTimer() {
      return (SdkIntSelector)this.scheduleFactory$delegate.getValue();
   }

   @Override
   public AppCoroutineScope getIoScope() {
      // Same CoroutineModule as getMainScope and getDefaultScope, so the three scopes come from
      // one module.
      return this.getCoroutineModule().getIoScope();
   }

   @Override
   public AppCoroutineScope getDefaultScope() {
      return this.getCoroutineModule().getDefaultScope();
   }

   @Override
   public LoggerFactory getController() {
      // Read by several factories, so AppConfig is often loaded indirectly through this getter.
      return (LoggerFactory)this.systemServices$delegate.getValue();
   }

   @Override
   public ServiceLocator getRepository() {
      // Along with getApplication, the only getter that reads a plain field and never runs a
      // factory.
      return this.serviceLocator;
   }

   @Override
   public SchedulerService getAlarmScheduler() {
      // First read builds a SchedulerService for the Application.
      return (SchedulerService)this.schedulerService$delegate.getValue();
   }
}
