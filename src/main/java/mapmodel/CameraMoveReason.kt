package mapmodel

/**
 * Why the map's camera moved: a user gesture, an animation the map itself ran, or a move made by
 * the code.
 */
enum class CameraMoveReason
{
    REASON_GESTURE,
    REASON_API_ANIMATION,
    REASON_DEVELOPER_ANIMATION,
}
