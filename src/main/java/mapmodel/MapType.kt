package mapmodel

/**
 * The kinds of map the picker can show.
 */
enum class MapType
{
    NORMAL,
    SATELLITE,
    HYBRID,
    TERRAIN,
    NONE,
}
