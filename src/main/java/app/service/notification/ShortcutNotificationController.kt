package app.service.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.NotificationShortcutKeys
import app.config.DrawableIconIds
import app.config.IdResourceIds
import app.config.LayoutIds
import app.config.ShortcutAppEvent
import app.config.StringResourceIds
import app.di2.AppServiceLocator
import app.di2.inject
import app.notification.ForegroundServiceType
import app.notifications.NotificationIds
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import J.l_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import localizer.format
import localizer.runWith
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

/**
 * Turns the dimming state, the hide-when-off preference and the shortcut mode into a post or
 * cancel result for the shortcut notification.
 */
class ShortcutNotificationController(serviceLocator:AppServiceLocator)
{
    companion object

    private val notifier by serviceLocator.inject { getLoggerFactory().getLogger("ShortcutNotificationFactory") }
    private val preferences by serviceLocator.inject { getFilterRepository() }
    private val notificationResources by serviceLocator.inject { getLocalizer() }
    private val clickActions by serviceLocator.inject { getClickActionProvider() }
    private val shortcutStore by serviceLocator.inject { getShortcutAppEvents() }
    private val hideWhenOffSettings by serviceLocator.inject { getLegacyUserPreferences() }
    private val singletonSettings by serviceLocator.inject { getNotificationShortcutPreferences() }

    /**
     * Cancel and Notify both carry this one id, so a cancel removes the notification that an
     * earlier Notify posted.
     */
    private val notificationId = NotificationIds.ShortcutNotification.id()

    sealed class NotificationResult
    {
        data class Cancel(val notificationId:Int):NotificationResult()
        data class Notify(val notificationId:Int,val notification:Notification):NotificationResult()
    }

    data class NotificationShortcutState(
        val notificationMode:NotificationShortcutPersister.Value,
        val shouldAlwaysShowNotification:Boolean,
        val isScreenBeingDimmed:Boolean)

    /**
     * NotificationShortcutState is a data class, so equal triples compare equal and an unchanged
     * state never rebuilds or re-records a notification.
     */
    private val state = buildNotificationFlow()
        .also {notifier.widgetError {"state: $it"}}
        .distinctUntilChanged()

    /**
     * A cold flow that maps each state to a result. Every collection re-collects the state flow
     * and builds its notifications again.
     */
    private class NotificationActionFlow(
        private val flow:Flow<NotificationShortcutState>,
        private val controller:ShortcutNotificationController)
        :Flow<NotificationResult>
    {
        override suspend fun collect(collector:FlowCollector<NotificationResult>)
        {
            flow.collect(NotificationActionCollector(collector,controller))
        }

        private class NotificationActionCollector(
            private val collector:FlowCollector<NotificationResult>,
            private val controller:ShortcutNotificationController)
            :FlowCollector<NotificationShortcutState>
        {
            /**
             * createResult is a member extension, so it needs the state as receiver and the
             * controller in scope together.
             */
            override suspend fun emit(value:NotificationShortcutState)
            {
                collector.emit(value.run {
                    controller.run {
                        createResult()
                    }
                })
            }
        }
    }

    private val notificationAction:Flow<NotificationResult> = NotificationActionFlow(
        flow = state,
        controller = this)
        .also {notifier.widgetError {"notificationAction: $it"}}

    /**
     * emits, for each distinct state, the shortcut notification to post or to cancel.
     */
    val notificationFlow:Flow<NotificationResult> = notificationAction

    /**
     * combine emits nothing until all three sources have emitted once, and then emits on each
     * change of any of them. The hide-when-off flag is inverted here into
     * shouldAlwaysShowNotification.
     */
    private fun buildNotificationFlow():Flow<NotificationShortcutState> = combine(
        preferences.observeIsScreenBeingDimmed(),
        hideWhenOffSettings.observe(LegacyUserPreferenceKeys.LegacyBooleanKey.HideNotificationWhenOff),
        singletonSettings.observe(NotificationShortcutKeys.NotificationShortcutKey.Singleton),
        transform = {isScreenBeingDimmed,hideNotificationWhenOff,notificationMode -> NotificationShortcutState(notificationMode,!hideNotificationWhenOff,isScreenBeingDimmed)}
    )

    /**
     * The notification is cancelled only when hide-when-off is set and the screen is not being
     * dimmed. Every other combination posts it.
     */
    private fun NotificationShortcutState.createResult():NotificationResult
    {
        return when
        {
            shouldAlwaysShowNotification || isScreenBeingDimmed -> {
                notificationResources.runWith {context -> createShortcutNotification(this,context)}
            }
            else -> NotificationResult.Cancel(notificationId)
        }
    }

    private fun buildNotification(
        layoutId:Int,
        b:l_2.e_2,
        primaryAction:PendingIntent,
        alphaPercentAction:PendingIntent):Notification
    {
        // RemoteViews resolves layoutId in the package named here, so the name must be the package
        // that holds LayoutIds.
        val expandedView = RemoteViews("com.example.screenfilter.app.android",layoutId)
        expandedView.setOnClickPendingIntent(IdResourceIds.popupMenuAction,clickActions.popupMenuActionIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.showPopupMenu,clickActions.showPopupMenuIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.decrementBrightness,clickActions.decrementBrightnessIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.incrementBrightness,clickActions.incrementBrightnessIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.decreaseBrightnessMore,clickActions.decreaseBrightnessMoreIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.manuallyChangeBrightness,alphaPercentAction)
        val notification = b
            .r(expandedView)
            .a(
                DrawableIconIds.ic_screen_off,
                notificationResources.format(StringResourceIds.primaryActionLabel),
                primaryAction)
            .b()
        return notification
    }

    private fun buildModeNotification(
        mode:NotificationShortcutPersister.Value,
        b:l_2.e_2)
        :Notification
    {
        val primaryAction by lazy {
            clickActions.primaryActionIntent()
        }

        val alphaPercentAction by lazy {
            clickActions.alphaPercentActionIntent()
        }

        // The when covers every enum value with no else, so adding a value stops compilation until
        // it gets a branch.
        return when(mode)
        {
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA -> {
                buildNotification(
                    layoutId = LayoutIds.recordState,
                    b = b,
                    primaryAction = primaryAction,
                    alphaPercentAction = alphaPercentAction)
            }
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED -> {
                buildNotification(
                    layoutId = LayoutIds.recordStateReversed,
                    b = b,
                    primaryAction = primaryAction,
                    alphaPercentAction = alphaPercentAction)
            }
            // Uses the same two actions as the open-app mode but in the opposite order, and passes
            // the alpha intent rather than the primary one to o.
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE -> {
                b.o(alphaPercentAction)
                    .p(notificationResources.format(StringResourceIds.noShortcutsConfigured))
                    .a(
                        DrawableIconIds.ic_screen_off,
                        notificationResources.format(StringResourceIds.primaryActionLabel),
                        primaryAction)
                    .a(
                        DrawableIconIds.ic_profile,
                        notificationResources.format(StringResourceIds.manageShortcuts),
                        alphaPercentAction)
                    .b()
            }
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_OPEN_APP -> {
                b.o(primaryAction)
                    .p(notificationResources.format(StringResourceIds.createShortcut))
                    .a(
                        DrawableIconIds.ic_profile,
                        notificationResources.format(StringResourceIds.manageShortcuts),
                        alphaPercentAction)
                    .a(
                        DrawableIconIds.ic_screen_off,
                        notificationResources.format(StringResourceIds.primaryActionLabel),
                        primaryAction)
                    .b()
            }
        }
    }

    private fun createShortcutNotification(state:NotificationShortcutState,context:Context):NotificationResult.Notify
    {
        // Only the build is timed. Every built notification is logged with its duration and also
        // recorded as a NotificationShortcutCreated event.
        val elapsed:TimedValue<NotificationResult.Notify> = measureTimedValue {
            buildShortcut(context,state.notificationMode,state.isScreenBeingDimmed)
        }

        notifier.widgetError {"createNotificationShortcut elapsed time: ${elapsed.duration}"}

        with(shortcutStore)
        {
            record(ShortcutAppEvent.NotificationShortcutCreated(elapsed.duration))
        }
        return elapsed.value
    }

    private fun buildShortcut(
        context:Context,
        mode:NotificationShortcutPersister.Value,
        isScreenBeingDimmed:Boolean):NotificationResult.Notify
    {
        // While dimming, the ShortcutAppOn type applies. Its channel, group key and priority
        // differ from ShortcutAppOff, so toggling dimming moves the notification between those
        // settings.
        val serviceType = when
        {
            isScreenBeingDimmed -> ForegroundServiceType.ShortcutAppOn
            else -> ForegroundServiceType.ShortcutAppOff
        }

        val b = l_2
            .e_2(context,serviceType.channelId(notificationResources))
            .u(serviceType.groupKey(notificationResources))

            .let {
                // The colorizer gets the builder after the channel and group are set, and its
                // return value is used for the remaining setters.
                NotificationColorizer.applyNotificationColor(it,context)
            }
            .z(DrawableIconIds.unfiltered)
            .y(serviceType.priority())
            .x(true)

        val n = buildModeNotification(mode,b)
        return NotificationResult.Notify(notificationId,n)
    }
}
