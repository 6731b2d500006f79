package app.di2

/**
 * Reads [block] from an [AppServiceLocator] at hand on first use of the returned [Lazy], as
 * [inject] does, for callers whose block takes the locator as its parameter.
 */
fun <T> lazy(serviceLocator:AppServiceLocator,block:(AppServiceLocator)->T):Lazy<T> = serviceLocator.inject {block(this)}
