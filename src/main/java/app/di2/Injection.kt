package app.di2

import android.content.Context
import androidx.fragment.app.Fragment
import com.github.aldano.screenfilter.app.android.service.App
import com.github.aldano.screenfilter.app.android.service.ServiceComponent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The app's component, built once per process by [App].
 */
val Context.appServices:ServiceComponent get() = (applicationContext as App).services

/**
 * The app's [AppServiceLocator]; the first call opens the database.
 */
suspend fun Context.serviceLocator():AppServiceLocator = appServices.displayMode.getServiceLocator()

/**
 * Reads [block] from the app's component on first use of the returned [Lazy].
 */
fun <T> Context.injectFromApp(block:ServiceComponent.()->T):Lazy<T> = lazy {appServices.block()}

@JvmName("injectFromAppWith")
fun <T> injectFromApp(context:Context,block:ServiceComponent.()->T):Lazy<T> = context.injectFromApp(block)

fun <T> Fragment.injectFromApp(block:ServiceComponent.()->T):Lazy<T> = lazy {requireContext().appServices.block()}

fun <T> injectFromAppInFragment(fragment:Fragment,block:ServiceComponent.()->T):Lazy<T> = fragment.injectFromApp(block)

/**
 * Starts reading [block] from the app's [AppServiceLocator] on first use of the returned [Lazy];
 * the [Deferred] completes once the locator is ready.
 */
fun <T> Context.injectAsync(block:suspend AppServiceLocator.(AppServiceLocator)->T):Lazy<Deferred<T>> = lazy {
    val context = applicationContext
    context.appServices.ioScope.async(start = CoroutineStart.LAZY) {
        val serviceLocator = context.serviceLocator()
        serviceLocator.block(serviceLocator)
    }
}

fun <T> Context.injectAsyncFromApp(block:suspend AppServiceLocator.(AppServiceLocator)->T) = injectAsync(block)

@JvmName("injectAsyncFromAppWith")
fun <T> injectAsyncFromApp(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

fun <T> Context.injectDeferred(block:suspend AppServiceLocator.(AppServiceLocator)->T) = injectAsync(block)

fun <T> Context.injectDeferredFromApp(block:suspend AppServiceLocator.(AppServiceLocator)->T) = injectAsync(block)

@JvmName("injectDeferredFromAppWith")
fun <T> injectDeferredFromApp(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

/**
 * Reads [block] from the app's locator seen as [R] (such as [ApplicationContext]), like
 * [injectAsync].
 */
@Suppress("UNCHECKED_CAST")
fun <R,T> Context.injectSuspend(block:suspend R.()->T):Lazy<Deferred<T>> = injectAsync {(it as R).block()}

/**
 * Reads [block] from an [AppServiceLocator] at hand, on first use of the returned [Lazy].
 */
fun <T> AppServiceLocator.inject(block:AppServiceLocator.()->T):Lazy<T> = lazy {block()}

@JvmName("injectWith")
fun <T> inject(serviceLocator:AppServiceLocator,block:AppServiceLocator.()->T):Lazy<T> = serviceLocator.inject(block)

/**
 * Runs [block] with the app's [AppServiceLocator] on first use of the returned [Lazy], blocking
 * the caller until the locator is ready.
 */
fun <T> Context.lazyWithServiceLocator(block:(AppServiceLocator)->T):Lazy<Deferred<T>> = injectAsync {block(it)}

/**
 * The same helpers for callers that name them through one object, Java included.
 */
object Injection
{
    fun <T> injectFromApp(context:Context,block:ServiceComponent.()->T) = context.injectFromApp(block)

    fun <T> inject(serviceLocator:AppServiceLocator,block:AppServiceLocator.()->T) = serviceLocator.inject(block)

    fun <T> injectLocator(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

    fun <T> injectAsyncFromApp(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

    @JvmStatic
    fun <T> lazyInject(context:Context,block:(Any)->T):Lazy<T> = context.injectFromApp {block(this)}
}

/**
 * The same helpers again, under the object name other callers use.
 */
object LazyInjection
{
    fun <T> injectAsync(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

    fun <T> injectFromApp(context:Context,block:ServiceComponent.()->T) = context.injectFromApp(block)

    fun <T> injectAsyncFromApp(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)

    fun <T> inject(serviceLocator:AppServiceLocator,block:AppServiceLocator.()->T) = serviceLocator.inject(block)
}
