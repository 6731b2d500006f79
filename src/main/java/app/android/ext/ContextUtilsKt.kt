/*
 * Gathers extension helpers over Android contexts, views, location, alarms and notifications, and
 * hides API-level branches behind single calls. Geocoder lookups become suspending calls. On API
 * 33 and up a listener class resumes the coroutine; on older releases the blocking call runs on an
 * IO context. Both paths go through retryOnDeadlineExceeded, which retries once when the error
 * message contains DEADLINE_EXCEEDED. Every location listener gets its callbacks on the looper of
 * one lazily started HandlerThread. View and fragment events become cold callbackFlows, which
 * register a listener when collection starts and remove it when the collector stops.
 */
@file:JvmName("ContextUtilsKt")

package app.android.ext

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.hardware.SensorManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.PowerManager
import android.provider.Settings
import android.text.Editable
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.core.app.ActivityCompat
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceManager
import app.coroutines.Dispatchers as DispatcherProvider
import androidx.appcompat.app.AppCompatActivity as c_2
import java.time.LocalTime
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

fun inflaterOf(context: Context): LayoutInflater = LayoutInflater.from(context)

/**
 * On API 24 and up this returns every entry of the configuration's LocaleList in preference order.
 * Older releases carry only the single legacy locale, so the result then has exactly one element.
 */
fun Configuration.localeList(): List<Locale> {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return (0 until locales.size()).map { locales[it] }
    }
    return listOf(locale)
}

/**
 * Gives the first preferred locale on API 24 and up, or the legacy single locale before that. The
 * !! throws NullPointerException instead of returning null.
 */
val Configuration.primaryLocale: Locale get() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return locales[0]!!
    }
    return locale!!
}

fun Context.stringResource(@StringRes resId: Int): String = resources.getString(resId)

fun Context.formatString(@StringRes resId: Int, vararg formatArgs: Any): String =
    resources.getString(resId, *formatArgs)

fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable = ContextCompat.getDrawable(this, resId)!!

/**
 * On API 26 and up this opens the app's notification channel settings, with the package passed as
 * an extra. Older releases have no such screen, so it falls back to the app details page addressed
 * by the package URI.
 */
fun Context.openAppNotificationSettings() {
    val intent = Intent()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = packageUri()
    }
    startActivity(intent)
}

/**
 * It first tries the action scoped to this package's URI. If no activity accepts that, it retries
 * the bare action. A second ActivityNotFoundException propagates to the caller.
 */
fun Context.openAppSettings(settingsAction: String) {
    try {
        startActivity(Intent(settingsAction, packageUri()))
    } catch (exception: ActivityNotFoundException) {
        startActivity(Intent(settingsAction))
    }
}

fun randomString(length: Int = 16): String = Random.randomString(length)

/**
 * Picks length characters independently from a pool of 62 letters and digits, using the given
 * Random. The top-level overload passes the default companion Random. A length of 0 or less gives
 * an empty range and returns an empty string.
 */
fun Random.randomString(length: Int = 16): String {
    val charPool = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789"
    return (1..length)
        .map { charPool.random(this) }
        .fold("") { acc, char -> acc + char }
}

/**
 * Maps the display's current rotation onto the four orientations. Any other rotation value throws.
 */
val Display.screenOrientation: Orientation
    get() = when (rotation) {
        Surface.ROTATION_0 -> Orientation.REGULAR_PORTRAIT
        Surface.ROTATION_90 -> Orientation.REGULAR_LANDSCAPE
        Surface.ROTATION_180 -> Orientation.REVERSE_PORTRAIT
        Surface.ROTATION_270 -> Orientation.REVERSE_LANDSCAPE
        else -> throw Exception()
    }

/**
 * When the current orientation's axis matches the requested axis, the real size is kept as (x, y);
 * otherwise the two are swapped. Example: a real size of 1080x2400 on a VERTICAL axis, asked for
 * HORIZONTAL, gives ScreenSize(2400, 1080).
 */
fun screenSizeFor(
    display: Display,
    hvOrientation: Axis
): ScreenSize {
    val point = Point()
    display.getRealSize(point)
    return when (display.screenOrientation.axis) {
        Axis.VERTICAL -> when (hvOrientation) {
            Axis.VERTICAL -> ScreenSize(point.x, point.y)
            Axis.HORIZONTAL -> ScreenSize(point.y, point.x)
        }
        Axis.HORIZONTAL -> when (hvOrientation) {
            Axis.VERTICAL -> ScreenSize(point.y, point.x)
            Axis.HORIZONTAL -> ScreenSize(point.x, point.y)
        }
    }
}

/**
 * Callbacks arrive on the shared location HandlerThread's looper, not the caller's thread. The
 * first call here starts that thread.
 */
fun LocationManager.requestLocationUpdates(
    provider: String,
    locationRequest: LocationRequestCompat,
    listener: LocationListenerCompat
) {
    LocationManagerCompat.requestLocationUpdates(
        this,
        provider,
        locationRequest,
        listener,
        locationHandlerThread.looper
    )
}

fun LocationManager.removeLocationUpdates(listener: LocationListenerCompat) {
    LocationManagerCompat.removeUpdates(this, listener)
}

fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

/**
 * Packs a time of day into milliseconds since midnight, and sub-millisecond precision is dropped.
 * Example: 01:00 is 3,600,000,000,000 ns, which gives 3,600,000. The largest value, 86,399,999,
 * fits in an Int.
 */
fun LocalTime.toInt(): Int {
    return toNanoOfDay().nanoseconds.inWholeMilliseconds.toInt()
}

/**
 * This is the inverse of LocalTime.toInt. LocalTime.ofNanoOfDay throws DateTimeException for
 * negatives or for values of 86,400,000 and above.
 */
fun Int.toLocalTime(): LocalTime {
    return LocalTime.ofNanoOfDay(milliseconds.inWholeNanoseconds)
}

fun <T> T.identity(): T = this

/**
 * Tries at most twice: the retry runs only when the failure message contains DEADLINE_EXCEEDED. On
 * API 33 and up the listener resumes the coroutine, and an error becomes a Throwable carrying
 * Geocoder's message.
 */
suspend fun Geocoder.getFromLocationAwait(
    latitude: Double,
    longitude: Double,
    maxResults: Int,
    dispatcher: DispatcherProvider = DispatcherProvider.create()
): List<Address> = retryOnDeadlineExceeded(1) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCoroutine<List<Address>> { continuation ->
            getFromLocation(
                latitude,
                longitude,
                maxResults,
                ContinuationGeocodeListener(continuation)
            )
        }
    } else {
        // The deprecated call blocks, so it runs on the provider's IO context. A null result is
        // turned into an empty list.
        withContext(dispatcher.io()) {
            @Suppress("DEPRECATION")
            getFromLocation(latitude, longitude, maxResults) ?: emptyList()
        }
    }
}

suspend fun Geocoder.getFromLocationNameAwait(
    locationName: String,
    maxResults: Int,
    dispatcher: DispatcherProvider = DispatcherProvider.create()
): List<Address> = retryOnDeadlineExceeded(1) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCoroutine<List<Address>> { continuation ->
            getFromLocationName(locationName, maxResults, NameGeocodeListener(continuation))
        }
    } else {
        withContext(dispatcher.io()) {
            @Suppress("DEPRECATION")
            getFromLocationName(locationName, maxResults) ?: emptyList()
        }
    }
}

fun Service.stopForegroundCompat(details: SessionDetails) {
    ServiceCompat.stopForeground(this, details.flags)
}

/**
 * The finally block recycles the TypedArray even when block throws. The value block returns must
 * therefore not keep a reference to the array.
 */
fun <T> Context.useStyledAttributes(
    attrs: AttributeSet,
    resId: IntArray,
    block: TypedArray.() -> T
): T {
    val array = theme.obtainStyledAttributes(attrs, resId, 0, 0)
    try {
        return array.block()
    } finally {
        array.recycle()
    }
}

fun Context.notificationManager(): NotificationManagerCompat = NotificationManagerCompat.from(this)

fun Context.packageUri(): Uri = Uri.fromParts("package", packageName, "")

/**
 * These accessors cast the system service to its expected type, and each call asks the context
 * again.
 */
fun Context.windowManager(): WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.sensorManager(): SensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

val Context.clipboardManager: ClipboardManager get() =
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

fun Context.connectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

fun Context.powerManager(): PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

fun Context.activityManager(): ActivityManager =
    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

fun Context.alarmManager(): AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

val Context.locationManager: LocationManager get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

fun Context.defaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Before API 33, posting needs no runtime permission, so the result is true without any check.
 */
fun Context.canPostNotifications(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            hasPermission(Manifest.permission.POST_NOTIFICATIONS)

fun AlarmManager.canScheduleExactAlarmsCompat(): Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || canScheduleExactAlarms()
}

fun Context.canWriteSettings(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)

/**
 * Returns whether the alarm was actually set. A false result means nothing was scheduled, and the
 * caller must choose another way.
 */
fun AlarmManager.setExactAlarmIfAllowed(
    type: Int,
    triggerAtMillis: Long,
    operation: PendingIntent
): Boolean {
    val canScheduleExactAlarms = canScheduleExactAlarmsCompat()
    if (canScheduleExactAlarms) {
        AlarmManagerCompat.setExact(this, type, triggerAtMillis, operation)
    }
    return canScheduleExactAlarms
}

/**
 * Reads this package's own ApplicationInfo with GET_META_DATA and uses the flags object that API
 * 33 requires. The metaData bundle holds the manifest's meta-data entries.
 */
val Context.metaData: Bundle
    get() {
        val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
        return applicationInfo!!.metaData
    }

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_GRANTED
}

/**
 * If notifications may not be posted, this returns a failure without calling notify. Otherwise any
 * exception notify throws is captured in the Result rather than thrown.
 */
fun NotificationManagerCompat.notifyIfPermitted(
    context: Context,
    id: Int,
    notification: Notification
): Result<Unit> {
    return if (context.canPostNotifications()) {
        @Suppress("MissingPermission")
        runCatching {
            notify(id, notification)
        }
    } else {
        Result.failure(Throwable("notification permissions not granted"))
    }
}

/**
 * Starts the intent as a foreground service on API 26 and up. The started service must then
 * promote itself with startForeground within the platform's time limit.
 */
fun Context.startIntentCompat(intent: Intent) {
    ContextCompat.startForegroundService(this, intent)
}

/**
 * Lazily yields all direct children first, then each child's descendants recursively. Example: a
 * parent with children B and C, where B holds D, yields B, C, D.
 */
val View.descendantsFlow: Sequence<View> get() = children + children.flatMap { it.descendantsFlow }

val View.children: Sequence<View> get() = if (this is ViewGroup) children else sequenceOf()

/**
 * Walks baseContext links until it reaches an Activity. It returns null for a non-wrapper context
 * or a null receiver.
 */
tailrec fun Context?.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Returns the root view from android.R.id.content, and !! throws if the activity has no content
 * view yet.
 */
val c_2.contentView: ViewGroup get() =
    findViewById<ViewGroup>(android.R.id.content)!!

/**
 * Emits Unit on every back stack change. The listener stays registered only while the flow is
 * collected.
 */
fun FragmentManager.fragmentBackStackFlow(): Flow<Unit> = callbackFlow {
    val listener = FragmentManager.OnBackStackChangedListener { trySendBlocking(Unit) }
    addOnBackStackChangedListener(listener)
    awaitClose { removeOnBackStackChangedListener(listener) }
}

/**
 * Emits the current text right away, then the Editable after every change. The watcher is removed
 * when collection stops.
 */
fun EditText.textChangesFlow(): Flow<Editable> = callbackFlow {
    val listener = EditTextWatcher(this)
    trySendBlocking(text)
    addTextChangedListener(listener)
    awaitClose { removeTextChangedListener(listener) }
}

/**
 * Keeps any existing focus listener by wrapping it in a FocusListenerChain together with this
 * flow's listener, then emits the current focus state. Example: with L installed, two collectors
 * give [L, A, B], and when A stops the list becomes [L, B].
 */
@UiThread
fun View.focusChangesFlow(): Flow<Boolean> = callbackFlow {
    val listener = View.OnFocusChangeListener { _, focused ->
        trySendBlocking(focused)
    }
    val oldListener = onFocusChangeListener
    val newListener = when (oldListener) {
        null -> FocusListenerChain(mutableListOf(listener))
        is FocusListenerChain -> oldListener.apply {
            this@apply.listeners.add(listener)
        }
        else -> FocusListenerChain(mutableListOf(oldListener, listener))
    }
    onFocusChangeListener = newListener
    trySendBlocking(isFocused)
    // Only this flow's listener is removed; the chain itself stays installed on the view.
    awaitClose {
        newListener.listeners.remove(listener)
    }
}

/**
 * The thread is created and started on first access only, and every later location request reuses
 * it.
 */
private val handlerThreadLazy = lazy(initializer = ::createLocationThread)

private fun createLocationThread() = HandlerThread(
    "locationRequestUpdateHandler",
    1
).apply {
    start()
}

private val locationHandlerThread: HandlerThread
    get() = handlerThreadLazy.value

/**
 * Fades to the given alpha over the platform's short animation time. The coroutine suspends until
 * the animation ends or is cancelled.
 */
suspend fun View.animateAlphaSuspend(alpha: Float) = suspendCancellableCoroutine<Unit> { continuation ->
    val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
    animate()
        .alpha(alpha)
        .setDuration(duration.toLong())
        .setListener(object : AnimatorListenerAdapter() {
            // A cancel is followed by an end callback, so the isActive check keeps the
            // continuation from being resumed twice.
            override fun onAnimationCancel(animation: Animator) {
                if (continuation.isActive) continuation.resume(Unit)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
}

/**
 * Retries block up to times extra attempts while failures look like deadline errors. Example: with
 * times = 1, two deadline failures in a row throw the second one, wrapped.
 */
suspend fun <T> retryOnDeadlineExceeded(times: Int, block: suspend () -> T): T {
    return retryWhen(
        times = times,
        predicate = { isDeadlineExceeded(it) },
        block = block
    )
}

// Runs [block] again, at most [times] more times, while [predicate] accepts its failure.
private suspend fun <T> retryWhen(
    times: Int,
    predicate: (Throwable) -> Boolean,
    block: suspend () -> T
): T {
    val result = runCatching { block() }
    val error = result.exceptionOrNull() ?: return result.getOrThrow()
    val shouldRetry = predicate(error)
    // The error is final once retries run out or the predicate rejects it. Cancellation is
    // rethrown unchanged so that coroutine cancellation still propagates; any other error is
    // wrapped in a new Throwable with the original as its cause.
    if (times <= 0 || !shouldRetry) {
        if (error is CancellationException) {
            throw error
        }
        throw Throwable(error)
    }
    return retryWhen(times - 1, predicate, block)
}

/**
 * Matches on the message text only. A null message is treated as empty, so it yields false.
 */
fun isDeadlineExceeded(error: Throwable): Boolean {
    return (error.message ?: "").contains("DEADLINE_EXCEEDED")
}

/**
 * The block starts each time the lifecycle reaches lifecycleState and is cancelled when the
 * lifecycle drops below it. The returned Job completes once the lifecycle is destroyed.
 */
fun LifecycleOwner.launchInLifecycle(
    lifecycleState: Lifecycle.State,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(coroutineContext) { repeatOnLifecycle(lifecycleState, block) }
