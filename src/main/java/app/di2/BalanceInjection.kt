package app.di2

import android.content.Context

/**
 * The name the begging screen reads its services by: [block] from the app's [AppServiceLocator],
 * as [injectAsync] does.
 */
fun <T> Injection.lazyService(context:Context,block:suspend AppServiceLocator.(AppServiceLocator)->T) = context.injectAsync(block)
