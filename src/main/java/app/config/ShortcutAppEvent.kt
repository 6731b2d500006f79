package app.config

import android.app.Application
import app.logging.LoggerFactory

/**
 * The application's shortcut events, logged through [loggerFactory].
 */
class ShortcutAppEvent(val application:Application,val loggerFactory:LoggerFactory)
