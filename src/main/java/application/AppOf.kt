package application

import android.content.Context
import com.github.aldano.screenfilter.app.android.service.App

/**
 * The app object behind [context].
 */
fun appOf(context:Context):App = context.applicationContext as App
