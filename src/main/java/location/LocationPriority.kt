package location

/**
 * How hard the picker's caller wants the current location looked for.
 */
enum class LocationPriority
{
    NORMAL,
}
