package app.db.entity

/**
 * How hard the device must be shaken to dim or restore the screen, from the lightest shake up.
 */
enum class ShakeDimmerLevel
{
    Wimpy,
    Soft,
    Medium,
    Hard,
    Extreme,
}
