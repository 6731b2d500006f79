package billing.flow

/** The state of a Play purchase as the app reads it (see [toPurchaseState]). */
enum class PurchaseState
{
    Unspecified,
    Purchased,
    Pending,
}
