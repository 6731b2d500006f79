package app.activeinstance

import app.binding.Clock
import app.coroutines.AppCoroutineScope
import app.coroutines.Dispatchers
import app.db.Transaction
import app.db.entity.ProVersionPurchaseStateDao
import app.db.entity.ProVersionPurchaseStateEntity
import app.logging.LoggerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Whether and when the pro version was bought, as the stored purchase states tell it.
 */
interface PurchaseStateDao
{
    fun watchPurchaseStates():Flow<Interpretation>

    suspend fun deleteNotPurchased(scope:Transaction)

    suspend fun getPurchaseState():Interpretation

    suspend fun updateState(scope:Transaction,pk:ProVersionPurchaseStateEntity.Pk,values:ProVersionPurchaseStateEntity.Values)

    /** The name the database commands use for [updateState]. */
    suspend fun insertPurchaseState(atomicOperationScope:Transaction,key:ProVersionPurchaseStateEntity.Pk,value:ProVersionPurchaseStateEntity.Values) =
        updateState(atomicOperationScope,key,value)

    /** The name the database commands use for [deleteNotPurchased]. */
    suspend fun deleteNotPurchasedState(scope:Transaction) = deleteNotPurchased(scope)

    // Pro version and free-time balance

    /** The name the remaining-time repository and the billing controller use for [watchPurchaseStates]. */
    fun observe():Flow<Interpretation> = watchPurchaseStates()

    /** The name the remaining-time repository uses for [getPurchaseState]. */
    suspend fun currentState():Interpretation = getPurchaseState()

    /** The name the purchase-state syncer uses for [watchPurchaseStates]. */
    val interpretedPurchaseState:Flow<Interpretation> get() = watchPurchaseStates()

    /**
     * Whether the free version's extras (the ad banner) are on: until a purchase is known to hold,
     * they are.
     */
    fun observeEnabled():Flow<Boolean> = watchPurchaseStates().map {
        it != Interpretation.BoughtAfterAppInstalled && it != Interpretation.BoughtBeforeAppInstalled
    }

    enum class Interpretation
    {
        Unknown,
        NotBoughtYet,
        BoughtBeforeAppInstalled,
        BoughtBeforeAppInstalledButExpired,
        BoughtAfterAppInstalled,
    }

    companion object
    {
        /**
         * The repository over [dao], innermost first: reading the rows, logging each call, and
         * one watch shared by all watchers.
         */
        fun create(
            dao:ProVersionPurchaseStateDao,
            clock:Clock,
            coroutineScope:AppCoroutineScope,
            dispatchers:Dispatchers,
            loggerFactory:LoggerFactory,
        ):PurchaseStateDao = ShareInFlowProVersionRepo(
            ProVersionPurchaseStateRepoLoggerImpl(ProVersionPurchaseStateRepoImpl(dao,clock,loggerFactory),loggerFactory),
            coroutineScope,
            dispatchers,
            loggerFactory,
        )
    }
}
