/*
 * Top-level Android helpers: registering a single-action broadcast receiver, opening a feedback
 * email with device details, converting time units, and reading or extending the remaining time
 * stored by RemainingTimePersister. The time helpers branch on the Infinite and Finite models, and
 * Finite values are kept in the persister's TIME_UNIT. The remaining helpers check the
 * write-settings permission and cast the application context to App.
 */
package com.github.aldano.screenfilter.app.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.screenfilter.app.android.persist.RemainingTimePersister
import com.github.aldano.screenfilter.app.android.service.App
import java.io.Closeable
import java.util.concurrent.TimeUnit

fun awaitBroadcast(context:Context,broadcastAction:String,block:(BroadcastReceiver,Context)->Unit):Closeable
{
    val receiver = object:BroadcastReceiver()
    {
        override fun onReceive(context:Context,intent:Intent)
        {
            if(intent.action != broadcastAction) return
            block(this,context)
        }
    }
    // Registering on the application context ties the receiver to the app rather than to the
    // caller; close must use this same context, and unregistering twice throws, so close should
    // run once.
    val processedContext = context.applicationContext
    processedContext.registerReceiver(receiver,IntentFilter(broadcastAction))
    return object:Closeable
    {
        override fun close()
        {
            processedContext.unregisterReceiver(receiver)
        }
    }
}

/**
 * launches external app to write an email via intents.
 */
fun emailTheDeveloper(context:Context,emailBodyTextResId:Int,moreSpecificSubject:String? = null)
{
    // Joined with blank-line prefix and postfix so the device details sit apart from the body text
    // appended before them.
    val buildInfo = listOf(
        "app version_name: 1.8.9-release",
        "app version_hash: 7e64a09",
        "",
        "android sdk_int: ${Build.VERSION.SDK_INT}",
        "",
        "product: ${Build.PRODUCT}",
        "device: ${Build.DEVICE}",
        "board: ${Build.BOARD}",
        "manufacturer: ${Build.MANUFACTURER}",
        "brand: ${Build.BRAND}",
        "model: ${Build.MODEL}",
        "bootloader: ${Build.BOOTLOADER}"
    ).joinToString(prefix = "\n\n",separator = "\n",postfix = "\n\n")
    val intent = Intent(
        Intent.ACTION_SENDTO,
        Uri.fromParts(
            "mailto",
            context.getStringCompat(R.string.pref__feedback__email__email_address),
            null))
    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        context.getStringCompat(R.string.pref__feedback__email__subject)+(moreSpecificSubject
            ?.let {": $it"}
            ?: ""))
    intent.putExtra(
        Intent.EXTRA_TEXT,
        context.getStringCompat(emailBodyTextResId)+buildInfo)
    context.startActivity(
        Intent.createChooser(
            intent,
            context.getStringCompat(R.string.pref__feedback__email__chooser)))
}

/**
 * Reads as "convert sourceValue from this unit to destUnit": MINUTES.convertTo(SECONDS, 2) gives
 * 120, while SECONDS.convertTo(MINUTES, 90) truncates to 1.
 */
fun TimeUnit.convertTo(destUnit:TimeUnit,sourceValue:Long):Long = destUnit.convert(sourceValue,this)

/**
 * A Finite model with selvoTec of 0 or below counts as having no time left.
 */
val RemainingTimePersister.Model.hasTimeRemaining get() = when(this)
{
    is RemainingTimePersister.Model.Infinite -> true
    is RemainingTimePersister.Model.Finite -> selvoTec > 0
}

fun RemainingTimePersister.Model.remainingTime(infiniteTime:Long = Long.MAX_VALUE):Long
{
    return when(this)
    {
        is RemainingTimePersister.Model.Infinite -> infiniteTime
        is RemainingTimePersister.Model.Finite -> selvoTec
    }
}

/**
 * Reads the stored model, adds value after converting it from timeUnit into TIME_UNIT, and writes
 * the result back; Infinite is left as is.
 */
fun RemainingTimePersister.addTime(context:Context,timeUnit:TimeUnit,value:Long)
{
    val model = get(context)
    when(model)
    {
        is RemainingTimePersister.Model.Infinite ->
        {
            // nothing to do since there's infinite time
        }

        is RemainingTimePersister.Model.Finite ->
        {
            set(
                context,
                model.copy(
                    selvoTec = model.selvoTec+timeUnit.convertTo(
                        TIME_UNIT,
                        value)))
        }
    }
}

fun canWriteSystemSettings(context:Context):Boolean
{
    // Before Android M the write-settings permission is granted at install and
    // Settings.System.canWrite does not exist, so the short-circuit skips that call on older
    // versions.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)
}

/**
 * Throws ClassCastException if the application class is not App.
 */
val Context.app get() = applicationContext as App
