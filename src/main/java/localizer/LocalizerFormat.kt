package localizer

/**
 * [LocalizerKt.format] in the receiver form Kotlin callers use.
 */
fun Localizer.format(formatRes:Int,vararg args:Any?):CharSequence = LocalizerKt.format(this,formatRes,*args)
