package app.di

import android.app.Application

/**
 * The application's entry to the remaining free-time balance.
 */
class RemainingTimeRepo(val application:Application)
