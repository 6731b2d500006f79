package app.binding2

/** The service returned a null binder from onBind. */
class NullBindingException(message:String):Exception(message)

/** Binding again after a dead or null binding failed. */
class RebindException(message:String,cause:Throwable):Exception(message,cause)

/** unbindService failed for another cause than an already released connection. */
class RecoverException(message:String,cause:Throwable):Exception(message,cause)
