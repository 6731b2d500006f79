package preferences

import app.resid.ErrorConsumer
import app.settings.CrashReporter

/**
 * The optional parts of a cannot-open-link dialog: the label its copy and share give the link
 * (null for the dialog's own), and where a failure to open the link is reported.
 */
class LinkDialogExtras(
    val linkLabel:String? = null,
    val exceptionHandler:ErrorConsumer = CrashReporter())
