/*
 * Turns three stored settings into a stream of commands to post or cancel one shortcut
 * notification. buildNotificationFlow merges the dimming state, the hide-when-off flag and the
 * shortcut mode into a NotificationShortcutState, and repeated equal states are dropped.
 * NotificationActionFlow maps each remaining state through createResult. That step either cancels
 * the notification or builds it through buildShortcut and buildModeNotification, timing the build
 * and recording the duration in shortcutStore. Posting and cancelling both use the one
 * notificationId, so each result replaces or removes the same notification.
 */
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
import app.notification.NotificationChannelType as NotificationIds
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import localizer.format
import localizer.runWith
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

class ShortcutNotificationController(serviceLocator:AppServiceLocator)
{
    companion object

    private val notifier by serviceLocator.inject { getLoggerFactory().getLogger("ShortcutNotificationFactory") }
    private val preferences by serviceLocator.inject { getFilterSettings() }
    private val notificationResources by serviceLocator.inject { getLocalizer() }
    private val clickActions by serviceLocator.inject { getClickActionProvider() }
    private val shortcutStore by serviceLocator.inject { getShortcutAppEvents() }
    private val hideWhenOffSettings by serviceLocator.inject { getLegacyUserPreferences() }
    private val singletonSettings by serviceLocator.inject { getNotificationShortcutPreferences() }

    /**
     * Shared by Cancel and Notify, so a later Notify replaces the posted notification and a Cancel
     * removes that same one.
     */
    private val notificationId = NotificationIds.ShortcutNotification.id()

    sealed class NotificationResult
    {
        data class Cancel(val notificationId:Int):NotificationResult()
        data class Notify(val notificationId:Int,val notification:Notification):NotificationResult()
    }

    /**
     * Data class, so equality compares all three fields; distinctUntilChanged relies on this to
     * skip rebuilding when nothing changed.
     */
    data class NotificationShortcutState(
        val notificationMode:NotificationShortcutPersister.Value,
        val shouldAlwaysShowNotification:Boolean,
        val isScreenBeingDimmed:Boolean)

    /**
     * Property initializers run in declaration order, so this must follow the injected settings
     * and precede notificationAction, which reads it. The also block runs once, at construction,
     * and logs the flow object rather than each state.
     */
    private val state = buildNotificationFlow()
        .also {notifier.log {"state: $it"}}
        .distinctUntilChanged()

    /**
     * A cold flow: every collect call collects state again, so each collector gets its own
     * upstream combine.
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
            override suspend fun emit(value:NotificationShortcutState)
            {
                // The nested run calls give createResult both receivers, the controller for
                // dispatch and the state as extension receiver.
                collector.emit(value.run {
                    controller.run {
                        createResult()
                    }
                })
            }
        }
    }

    /**
     * Must be declared after state, or flow would be read before state is assigned.
     */
    private val notificationAction:Flow<NotificationResult> = NotificationActionFlow(
        flow = state,
        controller = this)
        .also {notifier.log {"notificationAction: $it"}}

    /**
     * emits, for each distinct state, the shortcut notification to post or to cancel.
     */
    val notificationFlow:Flow<NotificationResult> = notificationAction

    fun state():Flow<NotificationResult> = notificationFlow

    /**
     * combine emits only after all three sources have emitted once, then on any change. The hide
     * flag is inverted into shouldAlwaysShowNotification.
     */
    private fun buildNotificationFlow():Flow<NotificationShortcutState> = combine(
        preferences.observeIsScreenBeingDimmed(),
        hideWhenOffSettings.observe(LegacyUserPreferenceKeys.LegacyBooleanKey.HideNotificationWhenOff),
        singletonSettings.observe(NotificationShortcutKeys.NotificationShortcutKey.Singleton),
        transform = {isScreenBeingDimmed,hideNotificationWhenOff,notificationMode -> NotificationShortcutState(notificationMode,!hideNotificationWhenOff,isScreenBeingDimmed)}
    )

    private fun NotificationShortcutState.createResult():NotificationResult
    {
        // Example: hide-when-off false gives shouldAlwaysShowNotification true, so the
        // notification is built even while not dimming. With hide true and dimming false, the
        // result is Cancel.
        return when
        {
            shouldAlwaysShowNotification || isScreenBeingDimmed -> {
                // The lambda receives the Context that the builder needs.
                notificationResources.runWith {context -> createShortcutNotification(this,context)}
            }
            else -> NotificationResult.Cancel(notificationId)
        }
    }

    /**
     * Sets a custom content view in which each of six view ids opens its own intent. Five intents
     * come from clickActions and the manual brightness one is passed in. A single primary action
     * button is then added and the builder is built.
     */
    private fun buildNotification(
        layoutId:Int,
        b:NotificationCompat.Builder,
        primaryAction:PendingIntent,
        alphaPercentAction:PendingIntent):Notification
    {
        // RemoteViews resolves layoutId in the package named here, so the name must be the package
        // that holds LayoutIds: the app's own.
        val expandedView = RemoteViews("com.github.aldano.screenfilter.app.android",layoutId)
        expandedView.setOnClickPendingIntent(IdResourceIds.popupMenuAction,clickActions.popupMenuActionIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.showPopupMenu,clickActions.showPopupMenuIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.decrementBrightness,clickActions.decrementBrightnessIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.incrementBrightness,clickActions.incrementBrightnessIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.decreaseBrightnessMore,clickActions.decreaseBrightnessMoreIntent())
        expandedView.setOnClickPendingIntent(IdResourceIds.manuallyChangeBrightness,alphaPercentAction)
        val notification = b
            .setCustomContentView(expandedView)
            .addAction(
                DrawableIconIds.ic_screen_off,
                notificationResources.format(StringResourceIds.primaryActionLabel),
                primaryAction)
            .build()
        return notification
    }

    private fun buildModeNotification(
        mode:NotificationShortcutPersister.Value,
        b:NotificationCompat.Builder)
        :Notification
    {
        // Lazy, so each intent is created only when a branch first reads it, and at most once per
        // call.
        val primaryAction by lazy {
            clickActions.primaryActionIntent()
        }

        val alphaPercentAction by lazy {
            clickActions.alphaPercentActionIntent()
        }

        // The when is used as an expression and has no else branch, so adding a new mode constant
        // means adding a branch here. The two alpha modes differ only in layout.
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
            // Tapping the body opens alphaPercentAction, and the primary action button is listed
            // before the manage button.
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE -> {
                b.setContentIntent(alphaPercentAction)
                    .setContentText(notificationResources.format(StringResourceIds.noShortcutsConfigured))
                    .addAction(
                        DrawableIconIds.ic_screen_off,
                        notificationResources.format(StringResourceIds.primaryActionLabel),
                        primaryAction)
                    .addAction(
                        DrawableIconIds.ic_profile,
                        notificationResources.format(StringResourceIds.manageShortcuts),
                        alphaPercentAction)
                    .build()
            }
            // Here the body tap runs primaryAction instead, and the action buttons appear in the
            // reverse order of the toggle mode.
            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_OPEN_APP -> {
                b.setContentIntent(primaryAction)
                    .setContentText(notificationResources.format(StringResourceIds.createShortcut))
                    .addAction(
                        DrawableIconIds.ic_profile,
                        notificationResources.format(StringResourceIds.manageShortcuts),
                        alphaPercentAction)
                    .addAction(
                        DrawableIconIds.ic_screen_off,
                        notificationResources.format(StringResourceIds.primaryActionLabel),
                        primaryAction)
                    .build()
            }
        }
    }

    private fun createShortcutNotification(state:NotificationShortcutState,context:Context):NotificationResult.Notify
    {
        // Only the build is timed; the logging and event recording below fall outside the measured
        // duration.
        val elapsed:TimedValue<NotificationResult.Notify> = measureTimedValue {
            buildShortcut(context,state.notificationMode,state.isScreenBeingDimmed)
        }

        notifier.log {"createNotificationShortcut elapsed time: ${elapsed.duration}"}

        with(shortcutStore)
        {
            record(ShortcutAppEvent.NotificationShortcutCreated(elapsed.duration))
        }
        return elapsed.value
    }

    /**
     * Fills in the channel, group, colour, icon and priority that every mode shares. It then
     * passes the same builder to buildModeNotification, which adds the mode-specific parts and
     * builds it.
     */
    private fun buildShortcut(
        context:Context,
        mode:NotificationShortcutPersister.Value,
        isScreenBeingDimmed:Boolean):NotificationResult.Notify
    {
        // Example: when dimming, the channel, group key and priority come from ShortcutAppOn;
        // otherwise they come from ShortcutAppOff.
        val serviceType = when
        {
            isScreenBeingDimmed -> ForegroundServiceType.ShortcutAppOn
            else -> ForegroundServiceType.ShortcutAppOff
        }

        val b = NotificationCompat
            .Builder(context,serviceType.channelId(notificationResources))
            .setGroup(serviceType.groupKey(notificationResources))

            .let {
                NotificationColorizer.instance.applyNotificationColor(it,context)
            }
            .setSmallIcon(DrawableIconIds.unfiltered)
            .setPriority(serviceType.priority())
            .setOngoing(true)

        val n = buildModeNotification(mode,b)
        return NotificationResult.Notify(notificationId,n)
    }
}
