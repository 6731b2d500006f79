package suntime

import scheduler.DimmerToggle

/**
 * The sun-time rows of the settings screen: ENABLE turns the dimmer on, DISABLE turns it off.
 */
object SunTimeSchedule
{
    typealias Action = DimmerToggle.EnableDisable
}
