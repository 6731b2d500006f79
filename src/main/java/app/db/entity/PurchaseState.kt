package app.db.entity

/**
 * Whether the pro version was found purchased, as stored in ProVersionPurchaseStateEntity.
 */
enum class PurchaseState
{
    Purchased,
    NotPurchased,
}
