/*
 * Builds, posts and removes this app's notifications: an ongoing shortcut whose layout, channel
 * and actions follow stored settings and whether the screen is being dimmed, and a dismissable
 * rate-or-buy prompt. Construction cancels all of the app's notifications, sets up channels on
 * Android O and above, and opens a media session whose token styles the shortcut on O and above.
 * close() releases that session through the closeable group. updateNotificationShortcut builds a
 * fresh state, compares it with the persisted one, and rebuilds and posts only when they differ or
 * a forced update is requested.
 */
package com.github.aldano.screenfilter.app.android.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.github.aldano.androidlib.core.DoLog
import com.github.aldano.androidlib.core.getColorCompat
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.androidlib.core.notificationManager
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.nullableValue
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.BegForMoneyActivity
import com.github.aldano.screenfilter.app.android.activity.SettingsActivity
import com.github.aldano.screenfilter.app.android.app
import com.github.aldano.screenfilter.app.android.persist.HideNotificationWhenOffPersister
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.persist.PreviousNotificationStatePersister

import java.io.Closeable
import java.io.Serializable

class AppJobService(val context:Context):Closeable,DoLog
{
    companion object
    {
        // Tag for the media session: the companion's qualified name with a fixed suffix appended.
        private val mediaSessionTag = AppJobService.Companion::class.qualifiedName+".mediaSessionTag"
    }

    // Holds every resource this instance opens; close() closes them all together.
    private val closeables = CloseableGroup()

    // Runs after closeables is set and before mediaSessionToken, because property initializers and
    // init blocks run in declaration order. Cancelling everything means neither notification shows
    // until an update method posts it.
    init
    {
        context.notificationManager.cancelAll()
        setupNotificationChannels()
    }

    // Creates one media session per instance and registers its release in the group handed to the
    // lambda, so close() releases it. The token is used only by the Android O and above shortcut
    // style below.
    private val mediaSessionToken = closeables.addCloseables {closeables ->
        val mediaSession = MediaSessionCompat(context,mediaSessionTag)
        // No flags and STATE_NONE: the session reports no playback and takes no media buttons. It
        // exists so the notification can use the media custom view style.
        mediaSession.setFlags(0)
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE,0,0f)
                .build()
        )
        closeables += Closeable {mediaSession.release()}
        mediaSession.sessionToken!!
    }!!

    // Releases the media session and anything else added to the group. The instance should not be
    // used afterwards.
    override fun close()
    {
        closeables.close()
    }

    // Reads the live dimming flag from App.Created, so the app must already be in its created
    // state or the !! throws. Posting is skipped when nothing changed. Otherwise the new state is
    // stored, and the notification with id 2 is cancelled or posted. Example: hide-when-off set
    // and dimming false cancels it; hide-when-off set and dimming true posts it.
    fun updateNotificationShortcut(params:Params.UpdateShortcutNotification)
    {
        val isScreenDimmerDimmingScreen = (context.app.created.nullableValue!! as App.Created).shouldDimScreen.value

        // create new previous state
        val newNotificationState = createNotificationShortcutState(isScreenDimmerDimmingScreen)

        // retrieve previous state
        val previousNotificationState = PreviousNotificationStatePersister.get(context)

        // return if notification is already up to date
        if (!params.forceUpdate && newNotificationState == previousNotificationState)
        {
            // Skipping here avoids rebuilding and reposting an identical notification. forceUpdate
            // bypasses this check.
            return
        }

        // store new previous state
        PreviousNotificationStatePersister.set(context,newNotificationState)

        // create new notification
        val notification = createNotificationShortcut(params,newNotificationState)

        // determine what to do with the shortcut based on new notification state
        if (newNotificationState.shouldHideNotificationWhenServiceIsOff && isScreenDimmerDimmingScreen == false)
        {
            context.notificationManager.cancel(params.notificationId)
        }
        else
        {
            context.notificationManager.notify(params.notificationId,notification.notification)
        }
    }

    // Snapshot of everything the shortcut's look depends on: two persisted settings plus the given
    // dimming flag. A change in any field makes the next update rebuild the notification.
    fun createNotificationShortcutState(
        isScreenDimmerDimmingScreen:Boolean,
    ):PreviousNotificationStatePersister.Value.PreviousState
    {
        return PreviousNotificationStatePersister.Value.PreviousState(
            shouldHideNotificationWhenServiceIsOff = HideNotificationWhenOffPersister.get(context),
            isScreenDimmerDimmingScreen = isScreenDimmerDimmingScreen,
            notificationMode = NotificationShortcutPersister.get(context),
        )
    }

    // Builds the shortcut without posting it. Each PendingIntent gets its own request code (0–5
    // here, 6–7 in the prompt), so they stay distinct. FLAG_UPDATE_CURRENT refreshes the extras of
    // a matching intent that already exists.
    fun createNotificationShortcut(
        params:Params.UpdateShortcutNotification,
        newNotificationState:PreviousNotificationStatePersister.Value.PreviousState,
    ):NotificationShortcut
    {
        val openAppIntent = SettingsActivity
            .toIntent(SettingsActivity.Params.AppSettings())
            .toPendingIntent(context,0,PendingIntent.FLAG_UPDATE_CURRENT)
        val toggleServiceIntent = AppService.toIntent(AppService.Params.SetServiceState.ToggleService(
            AppService.Params.SetServiceState.ToggleService.Mode.ToggleByUser
        )).toPendingIntent(context,1,PendingIntent.FLAG_UPDATE_CURRENT)
        // Four alpha adjustments, +10, +5, −5 and −10, wired to the matching buttons in the custom
        // layouts.
        val plus10Intent = AppService
            .toIntent(AppService.Params.AdjustAlpha(10))
            .toPendingIntent(context,2,PendingIntent.FLAG_UPDATE_CURRENT)
        val plus5Intent = AppService
            .toIntent(AppService.Params.AdjustAlpha(5))
            .toPendingIntent(context,3,PendingIntent.FLAG_UPDATE_CURRENT)
        val minus5Intent = AppService
            .toIntent(AppService.Params.AdjustAlpha(-5))
            .toPendingIntent(context,4,PendingIntent.FLAG_UPDATE_CURRENT)
        val minus10Intent = AppService
            .toIntent(AppService.Params.AdjustAlpha(-10))
            .toPendingIntent(context,5,PendingIntent.FLAG_UPDATE_CURRENT)

        // Priority tracks the channel importance set in setupNotificationChannels: MIN when not
        // dimming, LOW when dimming. This matters before Android O, where priority is used instead
        // of channels.
        val notificationPriority = when (newNotificationState.isScreenDimmerDimmingScreen)
        {
            false -> NotificationCompat.PRIORITY_MIN
            true -> NotificationCompat.PRIORITY_LOW
        }

        // Picks one of the two shortcut channels created in setupNotificationChannels by dimming
        // state. Example: dimming true selects the service-is-on channel.
        val notificationChannelId =
            if (newNotificationState.isScreenDimmerDimmingScreen)
            {
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_on__id)
            }
            else
            {
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_off__id)
            }

        val notificationMode = newNotificationState.notificationMode
        // Pairs a builder style with layouts suited to its background. On O and above: media
        // custom view style bound to the session token, colorized black, with the dark layouts.
        // Below O: decorated custom view style tinted with the app icon colour, with the light
        // layouts.
        val notificationColorizer:NotificationColorizer = when
        {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
            {
                object:NotificationColorizer
                {
                    override fun configure(notificationBuilder:NotificationCompat.Builder)
                    {
                        notificationBuilder
                            .setStyle(
                                androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle()
                                    .setMediaSession(mediaSessionToken)
                            )
                            .setColor(context.getColorCompat(android.R.color.black))
                            .setColorized(true)
                    }

                    override val resIdForAdjustAlpha:Int
                        get() = R.layout.notification__adjust_alpha__dark
                    override val resIdForAdjustAlphaReversed:Int
                        get() = R.layout.notification__adjust_alpha__dark__reversed
                }
            }
            else ->
            {
                object:NotificationColorizer
                {
                    override fun configure(notificationBuilder:NotificationCompat.Builder)
                    {
                        notificationBuilder
                            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                            .setColor(context.getColorCompat(R.color.app_icon_background_color))
                    }

                    override val resIdForAdjustAlpha:Int
                        get() = R.layout.notification__adjust_alpha__light
                    override val resIdForAdjustAlphaReversed:Int
                        get() = R.layout.notification__adjust_alpha__light__reversed
                }
            }
        }

        // create and return notification
        val notification = NotificationCompat.Builder(context,notificationChannelId)
            .also {notificationColorizer.configure(it)}
            .setSmallIcon(R.drawable.ic_app_foreground)
            .setPriority(notificationPriority)
            .setOngoing(true)
            .let {
                // The stored mode decides the body. The two adjust-alpha modes use a custom view
                // with buttons. The other two modes use plain text with a tap action and two
                // action buttons.
                when (notificationMode)
                {
                    NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA,
                    NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED ->
                    {
                        // Captures the builder it and the intents. It wires the four alpha buttons
                        // and the on/off button by view id, then adds an open-app action.
                        fun buildNotificationWith(resId:Int):Notification
                        {
                            // configure the custom view
                            val customView = RemoteViews(context.packageName,resId)
                            customView.setOnClickPendingIntent(R.id.button__plus_10,plus10Intent)
                            customView.setOnClickPendingIntent(R.id.button__plus_5,plus5Intent)
                            customView.setOnClickPendingIntent(R.id.button__minus_5,minus5Intent)
                            customView.setOnClickPendingIntent(R.id.button__minus_10,minus10Intent)
                            customView.setOnClickPendingIntent(R.id.button__on_off,toggleServiceIntent)
                            return it
                                .setCustomContentView(customView)
                                .addAction(R.drawable.ic_launch_black_24dp,context.getStringCompat(R.string.app_shortcut__notification__action__open_app),openAppIntent)
                                .build()!!
                        }

                        // Repeats the outer branch's mode, so only the first two arms can run
                        // here. The other two arms are listed because when used as an expression
                        // must be exhaustive.
                        val resId = when (notificationMode)
                        {
                            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA -> notificationColorizer.resIdForAdjustAlpha
                            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED -> notificationColorizer.resIdForAdjustAlphaReversed
                            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE,
                            NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_OPEN_APP -> throw IllegalAccessException("name")
                        }
                        buildNotificationWith(resId)
                    }
                    // Tapping the body toggles the service. Actions are listed open-app first,
                    // then toggle.
                    NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_TOGGLE_SERVICE ->
                    {
                        it
                            .setContentIntent(toggleServiceIntent)
                            .setContentText(context.getStringCompat(R.string.app_shortcut__notification__toggle_service))
                            .addAction(R.drawable.ic_launch_black_24dp,context.getStringCompat(R.string.app_shortcut__notification__action__open_app),openAppIntent)
                            .addAction(R.drawable.ic_power_settings_new_black_24dp,context.getStringCompat(R.string.app_shortcut__notification__action__toggle_service),toggleServiceIntent)
                            .build()!!
                    }
                    // Tapping the body opens the settings screen. Actions are listed toggle first,
                    // then open-app, the reverse of the toggle mode.
                    NotificationShortcutPersister.Value.PRIMARY_ACTION_IS_OPEN_APP ->
                    {
                        it
                            .setContentIntent(openAppIntent)
                            .setContentText(context.getStringCompat(R.string.app_shortcut__notification__open_app))
                            .addAction(R.drawable.ic_power_settings_new_black_24dp,context.getStringCompat(R.string.app_shortcut__notification__action__toggle_service),toggleServiceIntent)
                            .addAction(R.drawable.ic_launch_black_24dp,context.getStringCompat(R.string.app_shortcut__notification__action__open_app),openAppIntent)
                            .build()!!
                    }
                }
            }
        // The id comes from params, which is fixed at 2 for shortcut updates.
        return NotificationShortcut(notification,params.notificationId)
    }

    // Posts or removes the prompt with id 1. RateApp and BuyApp set different tap targets and
    // text. Dismiss yields no notification. Auto-cancel removes the prompt once it is tapped.
    fun updateTimeRunningOutNotification(params:Params.UpdateBegForMoneyNotification)
    {
        val buyAppIntent = BegForMoneyActivity
            .toIntent(0)
            .toPendingIntent(context,6,PendingIntent.FLAG_UPDATE_CURRENT)
        val rateAppIntent = AppService
            .toIntent(AppService.Params.RateApp())
            .toPendingIntent(context,7,PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = context.getStringCompat(R.string.beg_for_money_notification_channel__id)

        val notification = NotificationCompat.Builder(context,channelId)
            .setSmallIcon(R.drawable.ic_app_foreground)
            .setColor(context.getColorCompat(R.color.app_icon_background_color))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .let {
                when (params.type)
                {
                    is Params.UpdateBegForMoneyNotification.Type.RateApp ->
                    {
                        it
                            .setContentIntent(rateAppIntent)
                            .setContentTitle(context.getStringCompat(R.string.beg_for_money_notification__rate_app__title))
                            .setContentText(context.getStringCompat(R.string.beg_for_money_notification__rate_app__text))
                            .build()
                    }
                    is Params.UpdateBegForMoneyNotification.Type.BuyApp ->
                    {
                        it
                            .setContentIntent(buyAppIntent)
                            .setContentTitle(context.getStringCompat(R.string.beg_for_money_notification__buy_app__title))
                            .setContentText(context.getStringCompat(R.string.beg_for_money_notification__buy_app__text))
                            .build()
                    }
                    is Params.UpdateBegForMoneyNotification.Type.Dismiss -> null
                }
            }

        // also returns the notification unchanged, so the elvis branch runs only when it is null.
        // Dismiss therefore cancels id 1.
        notification?.also {
            context.notificationManager.notify(params.notificationId,notification)
        } ?: context.notificationManager.cancel(params.notificationId)
    }

    // Android O and above only; earlier versions have no channels. Records every channel id it
    // creates, then deletes existing channels whose ids are not in that set, leaving exactly these
    // three.
    private fun setupNotificationChannels()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val createdNotificationChannels = mutableSetOf<String>()

            // Records the id before registering the channel, so the cleanup pass treats it as
            // current.
            val createChannel:(NotificationChannel)->Unit = {
                createdNotificationChannels.add(it.id)
                context.notificationManager.createNotificationChannel(it)
            }

            // Service-off shortcut channel at IMPORTANCE_MIN, matching PRIORITY_MIN in
            // createNotificationShortcut.
            NotificationChannel(
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_off__id),
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_off__name),
                NotificationManager.IMPORTANCE_MIN
            ).also {
                it.description = context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_off__summary)
                createChannel(it)
            }

            // Service-on shortcut channel at IMPORTANCE_LOW, matching PRIORITY_LOW.
            NotificationChannel(
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_on__id),
                context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_on__name),
                NotificationManager.IMPORTANCE_LOW
            ).also {
                it.description = context.getStringCompat(R.string.app_shortcut__notification_channel__service_is_on__summary)
                createChannel(it)
            }

            // Channel for the rate and buy prompt. The prompt's builder uses PRIORITY_DEFAULT, but
            // on O and above this LOW channel importance applies.
            NotificationChannel(
                context.getStringCompat(R.string.beg_for_money_notification_channel__id),
                context.getStringCompat(R.string.beg_for_money_notification_channel__name),
                NotificationManager.IMPORTANCE_LOW
            ).also {
                it.description = context.getStringCompat(R.string.beg_for_money_notification_channel__summary)
                createChannel(it)
            }

            // remove channels that are no longer created by the app
            context.notificationManager.notificationChannels
                .filterNot {it.id in createdNotificationChannels}
                .forEach {context.notificationManager.deleteNotificationChannel(it.id)}
        }
    }

    // A built notification paired with the id it is to be posted under.
    data class NotificationShortcut(
        val notification:Notification,
        val notificationId:Int,
    )

    // Serializable request types. Each subtype fixes its notification id as a body property rather
    // than a constructor parameter, so the id takes no part in data class equals, hashCode or
    // copy.
    sealed class Params:Serializable
    {
        data class UpdateShortcutNotification(
            val forceUpdate:Boolean = false,
        ):Params()
        {
            /**
             * Shortcut id; kept distinct from the prompt's id 1 so the two never replace each
             * other.
             */
            val notificationId:Int = 2
        }

        data class UpdateBegForMoneyNotification(
            val type:Type,
        ):Params()
        {
            /**
             * Prompt id; shared by RateApp, BuyApp and Dismiss, so posting one replaces the other
             * and Dismiss removes either.
             */
            val notificationId:Int = 1

            sealed class Type:Serializable
            {
                // A data class needs at least one constructor parameter, so each type carries
                // zero. Its default makes all instances of one type equal to each other.
                data class RateApp(private val zero:Int = 0):Type()
                data class BuyApp(private val zero:Int = 0):Type()
                data class Dismiss(private val zero:Int = 0):Type()
            }
        }
    }

    // What createNotificationShortcut needs from a style: how to configure the builder and the two
    // adjust-alpha layouts drawn for that style's background.
    interface NotificationColorizer
    {
        fun configure(notificationBuilder:NotificationCompat.Builder)
        val resIdForAdjustAlpha:Int
        val resIdForAdjustAlphaReversed:Int
    }
}
