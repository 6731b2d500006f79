/*
 * Provides Context and Preference helpers: a prefilled feedback email, toasts, preference listener
 * binding, and a boolean flow combining three injected sources. The toast and listener helpers
 * switch to the main dispatcher before touching UI objects, so any coroutine can call them. The
 * flow helper emits only when its combined result changes.
 */
package app.config

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.preference.Preference
import app.activeinstance.watchUnit
import app.android.ext.stringResource
import app.coroutines.Dispatchers as AppDispatchers
import app.di2.AppServiceLocator
import app.di2.appServices
import app.di2.inject
import app.di2.injectAsync
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.service.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * The app's component, as the repositories module reads it.
 */
fun getComponent(context: Context): ServiceComponent = context.appServices

/**
 * The receiver is the source unit: HOURS.convertTime(MINUTES, 2) gives 120, and coarser targets
 * truncate, so SECONDS.convertTime(MINUTES, 90) gives 1.
 */
fun TimeUnit.convertTime(destUnit: TimeUnit, duration: Long): Long = destUnit.convert(duration, this)

/**
 * Use this function to send the user a prefilled feedback email.
 */
fun Context.sendFeedbackEmail(subjectId: Int, message: String? = null)
{
    // Goes after the chosen string resource in the body; trimIndent drops the shared indentation
    // and the first and last blank lines, leaving blank lines that separate it from the text.
    val extraInfo = """
        
        
        app version_name: 2.1.1-release
        app version_hash: ce17737cb

        android sdk_int: ${Build.VERSION.SDK_INT}

        product: ${Build.PRODUCT}
        device: ${Build.DEVICE}
        board: ${Build.BOARD}
        manufacturer: ${Build.MANUFACTURER}
        brand: ${Build.BRAND}
        model: ${Build.MODEL}
        bootloader: ${Build.BOOTLOADER}
        
        
    """.trimIndent()
    // ACTION_SENDTO with a bare mailto: URI targets email apps; the recipient comes from
    // EXTRA_EMAIL.
    Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(stringResource(R.string.config_feedback_contact_email_address)))
        // With a null message the subject is the head alone; otherwise it is the head, ": " and
        // the message.
        putExtra(Intent.EXTRA_SUBJECT, stringResource(R.string.config_feedback_contact_email_subject_head)+ if(message == null) "" else ": $message")
        putExtra(Intent.EXTRA_TEXT, stringResource(subjectId)+extraInfo)
        startActivity(Intent.createChooser(this, stringResource(R.string.config_feedback_contact_user_select_intent_title)))
    }
}

/**
 * Unchecked cast: throws ClassCastException if the application context is not App.
 */
val Context.app get() = this.applicationContext as App


/**
 * Emits true only while the service flow, the persisted enabled state and the
 * accessibility binding all report true.
 */
fun isDimAndAccessibilityOnFlow(serviceLocator: AppServiceLocator): Flow<Boolean>
{
    // persister, settings and isServiceBound are read right away to build the flows, while logger
    // is read only when a log lambda runs during collection.
    val logger by serviceLocator.inject { loggerFactory.create(::isDimAndAccessibilityOnFlow.name) }
    val persister by serviceLocator.inject { screenFilterRepo }
    val settings by serviceLocator.inject { accessibilityBindingMonitor }
    val isServiceBound by serviceLocator.inject { filterSettings.enabledFlow }
    val isDimmingRequested = persister
        .watchUnit()
        .map {
            it.isEnabled
        }
        .onEach {
            logger.log {"isDimmingRequested.onEach() = $it"}
        }
    val isAccessibilityBound = settings
        .boundFlow
        .onEach {
            logger.log { "isServiceBound.onEach() = $it" }
        }
    // combine emits nothing until all three flows have emitted once, then re-evaluates on each
    // emission; true, true, false gives false, and distinctUntilChanged passes on only changes.
    return combine(
        isServiceBound
            ,
        isDimmingRequested
            ,
        isAccessibilityBound
    ) {
        statuses -> statuses.all {it}
    }.distinctUntilChanged().onStart {
        logger.log { "isServiceBound.combine().onStart" }
    }.onEach {
        logger.log { "isServiceBound.combine().onEach = $it" }
    }.onCompletion {
        logger.log { "isServiceBound.combine().onCompletion = $it" }
    }
}




/**
 * Suspends the caller until the listener is set on the main dispatcher.
 */
suspend fun Preference.bindClickListener(
    dispatchers: AppDispatchers,
    listener: Preference.OnPreferenceClickListener,
) = withContext(dispatchers.main) {
    onPreferenceClickListener = listener
}

suspend fun Preference.bindChangeListener(
    dispatchers: AppDispatchers,
    listener: Preference.OnPreferenceChangeListener,
) = withContext(dispatchers.main) {
    onPreferenceChangeListener = listener
}

suspend fun Context.showToastResource(@StringRes id: Int) = showToast(stringResource(id))

// Toasts must be shown on the main dispatcher.
suspend fun Context.showToast(text: String)
{
    // The dispatchers arrive asynchronously, so the toast waits for them before switching to main.
    val deferredDispatchers by injectAsync { dispatchers }
    withContext(deferredDispatchers.await().main) {
        Toast.makeText(this@showToast, text, Toast.LENGTH_SHORT).show()
    }
}
