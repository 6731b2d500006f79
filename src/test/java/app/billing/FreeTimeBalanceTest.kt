/*
 * Checks the free-time balance (SelvoTec) end to end on Robolectric. It covers the starting
 * balance and banner, the drain while the screen is dimmed, the rate-then-buy notifications that
 * top the balance up, unavailable billing, and a purchase hiding the begging screen and banner.
 * onMainLooper runs each suspending block on IO while the test thread pumps the main looper. This
 * lets coroutines that post to the main thread make progress. The app starts database commands as
 * services, and runStartedCommands forwards each one to the worker service. Tests call it after
 * providers or notifiers have run.
 */
package app.billing

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.os.Binder
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.ComponentActivity
import app.activeinstance.ActiveInstanceRepo.ClassKey
import app.activeinstance.ActiveInstanceRepo.ProcessInfo
import app.activeinstance.ActiveProcessDao
import app.activeinstance.SelvoTec
import app.db.entity.PurchaseState
import app.di2.AppServiceLocator
import app.di2.serviceLocator
import com.github.aldano.screenfilter.app.android.service.AppService
import app.notification.NotificationChannelType
import app.time.DurationMillis
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.BegForMoneyActivity
import com.github.aldano.screenfilter.app.android.ipc.AppServiceWatchDogObservedService
import com.github.aldano.screenfilter.app.android.worker.InsertPurchaseStateDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.PopulateIfNeededDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import com.github.aldano.screenfilter.app.android.worker.SetRemainingTimeDatabaseCommand
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sessiontime.observe
import java.time.Duration
import java.time.Instant
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class FreeTimeBalanceTest
{
    private val app = RuntimeEnvironment.getApplication()
    // One worker service per test instance, created once and reused by runStartedCommands.
    private val workerService = Robolectric.buildService(ScreenDimmerWorkerService::class.java).create().get()

    /** Runs [block] off the main thread while this (main) thread runs what it posts there. */
    private fun <T> onMainLooper(block:suspend CoroutineScope.()->T):T
    {
        // The block runs on IO so this thread stays free to drive the main looper.
        val result = CoroutineScope(Dispatchers.IO).async(block = block)
        val deadline = System.currentTimeMillis()+30_000
        while (result.isActive)
        {
            // Runs whatever the block has posted to the main thread; without this, a block that
            // waits on main-thread work would never finish.
            shadowOf(Looper.getMainLooper()).idle()
            // A short sleep stops the loop from spinning at full speed.
            Thread.sleep(5)
            // Throws IllegalStateException("timed out") once 30 seconds have passed.
            check(System.currentTimeMillis() < deadline) {"timed out"}
        }
        // The block has finished, so await returns at once with its value or rethrows its
        // exception.
        return runBlocking {result.await()}
    }

    /** Hands the database commands the app started to the worker service, as Android would. */
    private suspend fun runStartedCommands()
    {
        while (true)
        {
            // nextStartedService removes the next started intent; null means the queue is empty
            // and the loop ends.
            val intent = shadowOf(app).nextStartedService ?: return
            // Intents for other services are consumed and dropped.
            if (intent.component?.className == ScreenDimmerWorkerService::class.java.name) workerService.handleStartCommand(intent)
        }
    }

    private suspend fun newInstall():AppServiceLocator = app.serviceLocator().also {
        // Fills the fresh database with its starting rows, including the starting balance.
        it.screenDimmerWorker.doWork(PopulateIfNeededDatabaseCommand())
    }

    /** The balance once it is [expected]: the shared balance may first replay an older one. */
    private suspend fun AppServiceLocator.balance(expected:(SelvoTec)->Boolean) = remainingTimeRepository.observeState().first(expected)

    // Wraps a Kotlin duration as a finite balance, for comparison with repository values.
    private fun finite(duration:kotlin.time.Duration) = SelvoTec.Finite(DurationMillis.fromDuration(duration))

    @Test
    fun aNewInstallHasTheStartingBalanceAndShowsTheBanner():Unit = onMainLooper {
        val locator = newInstall()

        // A true predicate takes the first balance seen, which for a new install is one day.
        assertEquals(finite(1.days),locator.balance {true})
        // The first status value is true for a new install, which is the banner case in the test
        // name.
        assertTrue(observe(locator.remainingTimeRepository.statusFlow).first())
    }

    @Test
    fun whileTheScreenIsDimmedTimePassingLowersTheBalance():Unit = onMainLooper {
        val locator = newInstall()
        // The current pid is registered as the main process and the overlay instance is stored in
        // it, so the dimming component counts as active.
        val process = ActiveProcessDao.ProcessValues(Process.myPid())
        val overlay = ProcessInfo()
        locator.transactionFactory.transaction {
            locator.activeProcessDao.insertOrUpdate(this,ActiveProcessDao.ProcessKey("main"),process)
            locator.activeInstanceRepo.insertOrUpdate(this,ClassKey.ScreenDimmingComponent,overlay,process)
        }
        // Each provider runs in its own child of one parent job, so a single cancelAndJoin stops
        // all of them.
        val providers = launch {locator.providers.forEach {launch {it.provide()}}}
        // About one second of dimming.
        delay(1_000)
        locator.transactionFactory.transaction {
            locator.activeInstanceRepo.delete(this,ClassKey.ScreenDimmingComponent,overlay,process)
        }
        // Gives the providers time to react to the overlay's removal before they are stopped.
        delay(500)
        providers.cancelAndJoin()
        // Forwards the commands the providers started, such as the balance update, to the worker.
        runStartedCommands()

        // Waits for a balance other than the starting one day; the cast fails the test if the
        // balance is not finite.
        val left = (locator.balance {it != finite(1.days)} as SelvoTec.Finite).selvoTecMillis.toDuration()
        // A second or so of dimming should leave the balance strictly between one day minus a
        // minute and one day; the message shows the actual value.
        assertTrue(left.toString(),left < 1.days && left > 1.days-1.minutes)
    }

    @Test
    fun aSpentBalanceAsksToRateAndTappingItOpensTheListingSoTheNextAsksToBuy()
    {
        // Notification permission is granted so the notifier is allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Setup runs through onMainLooper because newInstall suspends.
        val locator = onMainLooper {newInstall()}
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        suspend fun spendAndAwaitPrompt():PendingIntent
        {
            // Clears old notifications so the loop below sees only the new prompt.
            notifications.cancelAll()
            // A zero balance is what makes the notifier post the prompt.
            locator.screenDimmerWorker.doWork(SetRemainingTimeDatabaseCommand(Duration.ZERO))
            // The notifier runs on its own scope and is stopped once the prompt appears.
            val notifier = CoroutineScope(Dispatchers.IO).launch {RemainingTimeNotifier(locator).provide()}
            // Polls every 10 ms; onMainLooper's 30-second deadline bounds the wait.
            while (shadowOf(notifications).getNotification(NotificationChannelType.BegForMoneyNotification.notificationId()) == null) delay(10)
            notifier.cancelAndJoin()
            // Forwards the commands the notifier started, such as the balance top-up.
            runStartedCommands()
            return shadowOf(notifications).getNotification(NotificationChannelType.BegForMoneyNotification.notificationId()).contentIntent
        }

        // The first prompt is expected to raise the balance to four days.
        val rate = onMainLooper {spendAndAwaitPrompt().also {locator.balance {it == finite(4.days)}}}
        rate.send()
        // A binder is registered for the watch-dog service so that binding from AppService
        // resolves.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app,AppServiceWatchDogObservedService::class.java),Binder())
        // Starts AppService with the intent the rate PendingIntent started and delivers that start
        // command.
        Robolectric.buildService(AppService::class.java,shadowOf(app).nextStartedService).create().startCommand(0,1)
        // Handling the rate intent starts an activity whose data is the store listing.
        assertEquals(Links.playStoreListing(app),shadowOf(app).nextStartedActivity.dataString)

        onMainLooper {
            runStartedCommands()
            // After rating, the next prompt opens the begging activity instead.
            assertEquals(BegForMoneyActivity::class.java.name,shadowOf(spendAndAwaitPrompt()).savedIntent.component!!.className)
            // The second prompt's top-up leaves eight days.
            locator.balance {it == finite(8.days)}
        }
    }

    @Test
    fun pressingBuyStartsTheBillingFlowWhichIsUnavailableAndUnlocksNothing()
    {
        val locator = onMainLooper {newInstall()}
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(BegForMoneyActivity::class.java).setup().get()
        // Loading the product for the button's title already meets unavailable billing.
        onMainLooper {while (ShadowToast.shownToastCount() < 1) delay(10)}
        // The text of the first toast, shown when the product title could not be loaded.
        val titleFailure = ShadowToast.getTextOfLatestToast()

        activity.findViewById<Button>(R.id.beg_for_money_purchase_button)!!.performClick()
        // Waits for the second toast, which the purchase attempt raises.
        onMainLooper {while (ShadowToast.shownToastCount() < 2) delay(10)}

        // The purchase failure shows the same message as the title failure.
        assertEquals(titleFailure,ShadowToast.getTextOfLatestToast())
        // The button keeps its plain purchase label.
        assertEquals(app.getString(R.string.beg_for_money__purchase),activity.findViewById<Button>(R.id.beg_for_money_purchase_button)!!.text)
        // The activity stays open.
        assertFalse(activity.isFinishing)
        onMainLooper {
            // Failed billing changes nothing: the balance is still one day and the banner status
            // is still true.
            assertEquals(finite(1.days),locator.balance {true})
            assertTrue(observe(locator.remainingTimeRepository.statusFlow).first())
        }
    }

    @Test
    fun theBeggingScreenClosesOnceAPurchaseMakesTheBalanceUnlimited()
    {
        val locator = onMainLooper {newInstall()}
        val activity = Robolectric.buildActivity(BegForMoneyActivity::class.java).setup().get()

        onMainLooper {
            // Recording a purchase through the worker is what makes the balance unlimited.
            locator.screenDimmerWorker.doWork(InsertPurchaseStateDatabaseCommand(PurchaseState.Purchased,Instant.now()))
            // The begging activity closes itself once the purchase shows up.
            while (!activity.isFinishing) delay(10)
            // first {!it} waits for a false status, which assertFalse then confirms.
            assertFalse(observe(locator.remainingTimeRepository.statusFlow).first {!it})
        }
    }

    @Test
    fun theBannerShowsWhileTheBalanceIsFiniteAndHidesOnceBought()
    {
        val locator = onMainLooper {newInstall()}
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The ad layout is hosted in a plain activity so the banner can be inspected on its own.
        activity.setContentView(R.layout.preference_ad)
        val banner = activity.findViewById<ViewGroup>(R.id.preference_ad_banner)!!

        // Waits until the ad view has been added to the banner.
        onMainLooper {while (banner.childCount == 0) delay(10)}
        assertEquals(View.VISIBLE,banner.visibility)
        assertTrue(banner.getChildAt(0) is AdView)

        onMainLooper {
            locator.screenDimmerWorker.doWork(InsertPurchaseStateDatabaseCommand(PurchaseState.Purchased,Instant.now()))
            // Once the purchase is recorded, the banner is expected to end up GONE with no
            // children.
            while (banner.visibility != View.GONE || banner.childCount != 0) delay(10)
        }
    }
}
