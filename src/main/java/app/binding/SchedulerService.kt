package app.binding

import android.app.Application

/**
 * The application's handle for scheduling work; the container builds it once.
 */
class SchedulerService(val application:Application)
