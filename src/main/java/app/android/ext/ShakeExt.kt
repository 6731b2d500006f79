package app.android.ext

import android.content.Context
import android.hardware.SensorManager
import android.os.PowerManager
import android.view.WindowManager

/**
 * The system services and the write-settings check in the forms the shake, shake-hint,
 * low-brightness and brightness-to-minimum code reads them: as properties, or with the context as
 * an argument.
 */
val Context.sensorManager:SensorManager get() = sensorManager()

fun powerManager(context:Context):PowerManager = context.powerManager()

val Context.canWriteSettings:Boolean get() = canWriteSettings()

val Context.windowManager:WindowManager get() = windowManager()
