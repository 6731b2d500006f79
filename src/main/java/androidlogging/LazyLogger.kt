package androidlogging

import android.content.Context
import app.di2.injectFromApp
import app.logging.Logger

/**
 * A logger from the app's logger factory, tagged by [tag], created on first use.
 */
fun lazyLogger(context:Context,tag:()->String):Lazy<Logger> = context.injectFromApp {loggerFactory.create(tag())}
