package app.binding

import android.content.Context
import android.provider.Settings

/**
 * Tells which boot of the device is running, so values stored during an earlier boot can be told
 * apart.
 */
fun interface BootIdGetter
{
    fun getBootId():String

    companion object
    {
        /**
         * Uses the system's count of boots since the device was set up.
         */
        fun create(context:Context):BootIdGetter = BootIdGetter {
            Settings.Global.getInt(context.contentResolver,Settings.Global.BOOT_COUNT,0).toString()
        }
    }
}
