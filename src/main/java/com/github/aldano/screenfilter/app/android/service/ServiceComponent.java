package com.github.aldano.screenfilter.app.android.service;

import app.locator.ClickActionProvider;
import click.ClickRepository;
import control.Controller;
import app.di.ActivityVisibilityTracker;
import app.di.AppContainer;
import core.RemainingTimeRepo;
import core.ScheduleType;
import app.di.ServiceLocatorHolder;
import app.di2.ClockModule;
import app.di2.CoroutineModule;
import app.billing.ScreenDimmerScheduler;
import app.billing.SdkIntSelector;
import localizer.Localizer;
import notification.FilterStore;
import notification.NotificationHub;
import app.service.notification.ShakeServiceNotificationProvider;
import app.service.notification.ShortServiceNotificationProvider;
import permissions.Permissions;
import app.binding.AlarmScheduler;
import app.binding.AppInjector;
import app.binding.BlockExecutor;
import app.binding.Clock;
import platform.OverlayManager;
import platform.SchedulerService;
import scheduling.Scheduler;

import android.app.Application;

/**
 * Read-only access to the app-wide services a service needs, plus the coroutine members inherited
 * from CoroutineModule.
 */
public interface ServiceComponent extends CoroutineModule
{
    /**
     * Points at the single Companion instance so callers can write
     * ServiceComponent.Companion.create(...).
     */
    ServiceComponent.Companion Companion = ServiceComponent.Companion.instance;

    ServiceLocatorHolder getServiceLocatorHolder();

    Application getApplication();

    ActivityVisibilityTracker getActivityVisibilityTracker();

    ClockModule getClockModule();

    Clock getClock();

    ScheduleType getScheduleType();

    AlarmScheduler getAlarmScheduler();

    SchedulerService getSchedulerService();

    String getIdentifier();

    Permissions getPermissions();

    RemainingTimeRepo getRemainingTimeRepo();

    Controller getController();

    FilterStore getFilterStore();

    ScreenDimmerScheduler getScreenDimmerScheduler();

    AppInjector getAppInjector();

    ClickActionProvider getClickActionProvider();

    ClickRepository getClickRepository();

    OverlayManager getOverlayManager();

    BlockExecutor getBlockExecutor();

    SdkIntSelector getSdkIntSelector();

    NotificationHub getNotificationHub();

    Scheduler getScheduler();

    ShortServiceNotificationProvider getShortServiceNotificationProvider();

    ShakeServiceNotificationProvider getShakeServiceNotificationProvider();

    Localizer getLocalizer();

    public static final class Companion
    {
        public static final ServiceComponent.Companion instance = new ServiceComponent.Companion();

        /**
         * Builds a new AppContainer on every call. The cast throws ClassCastException if that
         * container does not implement this interface.
         */
        public final ServiceComponent create(Application application)
        {
            return (ServiceComponent) (new AppContainer(application));
        }
    }
}
