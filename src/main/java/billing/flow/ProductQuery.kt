package billing.flow

/**
 * A Play product the app asks about: its product id and whether it is a one-time (in-app)
 * product or a subscription.
 */
data class ProductQuery(val key:Key,val type:ProductType)
{
    data class Key(val value:String)

    enum class ProductType
    {
        Sub,
        InApp,
    }
}
