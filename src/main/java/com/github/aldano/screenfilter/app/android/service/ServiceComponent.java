/*
 * Declares the objects the app's services take from one dependency component, plus default methods
 * that return the same objects under the extra names callers use. Most defaults forward to
 * getCoroutineDispatchers, getController or the scopes that come through CoroutineModule, so
 * overriding one of those changes every alias built on it. Companion.create builds the component
 * from an Application.
 */
package com.github.aldano.screenfilter.app.android.service;

import app.binding.AlarmScheduler;
import app.binding.AppInjector;
import app.binding.BlockExecutor;
import app.binding.Clock;
import app.binding.ActiveProcessDao;
import app.binding.SchedulerService;
import app.billing.ScreenDimmerScheduler;
import app.billing.SdkIntSelector;
import app.config.ShortcutAppEvent;
import app.coroutines.AppCoroutineScope;
import app.coroutines.Dispatchers;
import app.scope.CreatedScope;
import app.di.ActivityVisibilityTracker;
import app.di.AppContainer;
import app.di.RemainingTimeRepo;
import app.di.ScheduleType;
import app.di.ServiceLocatorHolder;
import app.di2.ClockModule;
import app.di2.CoroutineModule;
import app.locator.ClickActionProvider;
import app.locator.ServiceLocator;
import app.logging.LoggerFactory;
import app.service.notification.AccessibilityNotification;
import app.service.notification.DimmerNotification;
import app.service.notification.ShakeServiceNotificationProvider;
import app.service.notification.ShortServiceNotificationProvider;
import localizer.Localizer;

import androidx.core.app.NotificationManagerCompat;

import android.app.Application;

import app.service.notification.AlarmPermissionNotifier;

public interface ServiceComponent extends CoroutineModule
{
    /**
     * Interface fields are static and final; this one is the same object as Companion.instance.
     */
    ServiceComponent.Companion Companion = ServiceComponent.Companion.instance;

    Application getApplication();

    AccessibilityNotification getNotifications();

    BlockExecutor getOverlayState();

    ShortcutAppEvent getPermissions();

    ShakeServiceNotificationProvider getPreferences();

    ServiceLocatorHolder getDisplayMode();

    DimmerNotification getFilterStore();

    AppInjector getSensor();

    Localizer getLocalizer();

    ActivityVisibilityTracker getWindowManager();

    ScheduleType getLauncher();

    String getPackageName();

    Clock getClock();

    ClickActionProvider getReceiver();

    AlarmScheduler getBackground();

    ScreenDimmerScheduler getDatabase();

    RemainingTimeRepo getStatusBar();

    NotificationManagerCompat getScheduler();

    ClockModule getNavigator();

    ShortServiceNotificationProvider getSettingsStore();

    ActiveProcessDao getOverlayManager();

    SdkIntSelector getTimer();

    LoggerFactory getController();

    ServiceLocator getRepository();

    SchedulerService getAlarmScheduler();

    /**
     * getDispatchers, getCoroutineContexts, coroutineContexts and getDispatcherProvider all return
     * getCoroutineDispatchers().
     */
    default Dispatchers getDispatchers()
    {
        return getCoroutineDispatchers();
    }

    /**
     * getLoggerFactory, loggerFactory and getLoggers all return getController().
     */
    default LoggerFactory getLoggerFactory()
    {
        return getController();
    }

    default LoggerFactory loggerFactory()
    {
        return getController();
    }

    default LoggerFactory getLoggers()
    {
        return getController();
    }

    default CreatedScope getAppScope()
    {
        // Wraps getDefaultScope through CreatedScope.Companion.from on every call.
        return CreatedScope.Companion.from(getDefaultScope());
    }

    default Dispatchers getCoroutineContexts()
    {
        return getCoroutineDispatchers();
    }

    // shake and low brightness: the names their code reads

    default Dispatchers coroutineContexts()
    {
        return getCoroutineDispatchers();
    }

    // The dimming overlay (the accessibility service and its modules).

    default app.accessibility.ServiceCoroutines getAppComponent()
    {
        // Builds a new ServiceCoroutines from the dispatchers and the main scope on every call.
        // appComponent goes through here as well, so a caller that needs one shared instance must
        // keep its own.
        return new app.accessibility.ServiceCoroutines(getCoroutineDispatchers(), getMainScope());
    }

    default app.accessibility.ServiceCoroutines appComponent()
    {
        return getAppComponent();
    }

    default app.accessibility.ServiceTransactions getTransactions()
    {
        // Also built anew on each call, from getDisplayMode.
        return new app.accessibility.ServiceTransactions(getDisplayMode());
    }

    default Dispatchers getDispatcherProvider()
    {
        return getCoroutineDispatchers();
    }

    // Pro version and free-time balance: the repositories module reads the logger factory from
    // the component under this name.
    default ServiceComponent getLoggingModule()
    {
        // Returns the component itself, so getLoggingModule().getController() gives this
        // component's logger factory.
        return this;
    }

    public static final class Companion
    {
        public static final ServiceComponent.Companion instance = new ServiceComponent.Companion();

        public final ServiceComponent create(Application application)
        {
            // Each call builds a new AppContainer; the cast throws ClassCastException if
            // AppContainer is not a ServiceComponent.
            return (ServiceComponent) (new AppContainer(application));
        }
    }

    // The schedules: tells when an alarm cannot be set for want of the exact-alarm permission.
    default AlarmPermissionNotifier getAlarmPermissionNotifier()
    {
        // Creates a new notifier on each call from the application, the localizer and the
        // NotificationManagerCompat from getScheduler.
        return AlarmPermissionNotifier.Companion.create(getApplication(), getLocalizer(), getScheduler());
    }

    // The quick-settings tile: the app-wide scope its clicks run in.
    default AppCoroutineScope getStateStore()
    {
        // Returns exactly what getMainScope returns.
        return getMainScope();
    }
}
