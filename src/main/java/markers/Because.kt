package markers

/** Returns the value unchanged; the reason only documents why the value was chosen. */
@Suppress("UNUSED_PARAMETER")
infix fun <T> T.because(reason:String):T = this
