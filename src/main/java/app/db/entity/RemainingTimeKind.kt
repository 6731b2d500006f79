package app.db.entity

/**
 * Whether a stored remaining-time balance runs out or not.
 */
enum class RemainingTimeKind
{
    Infinite,
    Finite,
}
