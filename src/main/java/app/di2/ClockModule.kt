package app.di2

import app.binding.Clock

/**
 * Holds the clock the app reads the time from.
 */
interface ClockModule
{
    val clock:Clock

    companion object
    {
        fun create():ClockModule = object:ClockModule
        {
            override val clock:Clock = Clock.factory.createClock()
        }
    }
}
