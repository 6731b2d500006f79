/*
 * Grants new time balance and updates the notification type whenever the balance reaches zero or
 * becomes infinite. notificationTypeFlow turns each distinct balance into a nested flow of
 * notification values, and for finite balances it combines them with the has-rated preference.
 * provide drops the null values and handles each remaining value in order. It first starts a short
 * foreground service that writes the granted duration, then it passes the value to the storage
 * module. Begging grants the starting balance, Warning grants eight days and Final grants four
 * days.
 */
package app.billing

import app.activeinstance.LegacyUserPreferenceKeys
import app.activeinstance.SelvoTec
import app.activeinstance.balanceMillis
import app.di2.AppServiceLocator
import app.di2.inject
import app.service.notification.NotificationType
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetRemainingTimeDatabaseCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.toJavaDuration

class RemainingTimeNotifier(private val serviceLocator: AppServiceLocator): Provider {

    private val periodicAskService by serviceLocator.inject {
        getNotificationWrappers().forTag("PeriodicallyAskToRateOrBuyCoroutineService")
    }

    private val hasRatedFlow by serviceLocator.inject {
        getPreferences()
            .observe(LegacyUserPreferenceKeys.LegacyBooleanKey.HasRatedApp)
    }

    private val remainingTimeFlow by serviceLocator.inject {
        getSelvoTecRepository().selvoTecFlow()
    }

    private fun updateRemainingTime(
        notificationTypeValue: NotificationType.Value,
    ) {
        periodicAskService.log { "updateRemainingTime(notificationTypeValue = $notificationTypeValue)" }

        val application by serviceLocator.inject { getApplication() }

        // The when has no else branch, so it covers every Value subtype. For example, Final maps
        // to UNRATED_APP_TIME_BALANCE, which is four days.
        val duration = when (notificationTypeValue) {
            is NotificationType.Value.Begging -> RemainingTimePersister.STARTING_TIME_BALANCE_DURATION
            is NotificationType.Value.Warning -> RATED_APP_TIME_BALANCE
            is NotificationType.Value.Final -> UNRATED_APP_TIME_BALANCE
        }

        ShortForegroundService.start(
            context = application,
            params = SetRemainingTimeDatabaseCommand(duration.toJavaDuration()),
        )
    }

    override suspend fun provide() {
        // For each value, the balance write is started before the notification update.
        notificationTypeFlow().filterNotNull().collect {
            updateRemainingTime(it)
            updateNotification(it)
        }
    }

    private fun notificationTypeFlow(): Flow<NotificationType.Value?> {
        // Equal consecutive balances are skipped. transformLatest cancels the previous nested flow
        // when a new balance arrives, so an old hasRatedFlow subscription stops.
        return remainingTimeFlow.distinctUntilChanged().transformLatest {
            periodicAskService.log { "beggingNotificationTypeFlow(remainingScreenDimmerTime = $it) " }
            // An infinite balance yields a single Begging value.
            val nestedFlow = when (it) {
                is SelvoTec.Infinite -> flowOf(NotificationType.Value.Begging())
                is SelvoTec.Finite -> hasRatedFlow.map { hasRated ->
                    // Only once the balance has run out is a new grant chosen; otherwise nothing.
                    if (it.balanceMillis <= Duration.ZERO) {
                        // For example, a zero balance with hasRated true gives Warning, which
                        // leads to an eight-day grant.
                        if (hasRated) {
                            NotificationType.Value.Warning()
                        } else {
                            NotificationType.Value.Final()
                        }
                    } else {
                        // A positive balance maps to null, and provide filters it out.
                        null
                    }
                }
            }
            // For a finite balance this keeps emitting while the preference changes, until the
            // next balance cancels it.
            emitAll(nestedFlow)
        }
    }

    private fun updateNotification(
        notificationTypeValue: NotificationType.Value,
    ) {
        val application by serviceLocator.inject { getApplication() }

        val notificationType by serviceLocator.inject { getStorageModule() }

        periodicAskService.log { "updateNotification(notificationTypeValue = $notificationTypeValue)" }
        notificationType.update(
            context = application,
            notificationTypeValue = notificationTypeValue,
        )
    }

    companion object {

        private val RATED_APP_TIME_BALANCE = 8.days

        private val UNRATED_APP_TIME_BALANCE = 4.days
    }
}
