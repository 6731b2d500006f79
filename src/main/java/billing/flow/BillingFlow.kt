/*
 * Wraps the Play Billing client in suspending helpers. A factory builds a client whose
 * purchase-update listener pushes each result into a replaying shared flow. connect starts a
 * connection, runs a caller block against a connected scope, and ends the connection when the
 * block finishes or setup fails. The query, acknowledge, consume and launch helpers take that
 * connected scope, switch to its I/O or main dispatcher where needed, and map response code OK to
 * a success result and any other code to a failure.
 */
package billing.flow

import android.app.Activity
import android.content.Context

import billing.flow.PurchasesResult.PurchasesFailure
import billing.flow.PurchasesResult.PurchasesSuccess

import callbacks.OneShot
import callbacks.fire
import callbacks.oneShot

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import markers.because

/**
 * Returns a factory rather than a client: the lambda captures the context, and connect invokes it
 * lazily to build a new billing client and flow for each connection.
 */
internal fun createBillingClient(
    context: Context,
    coroutineDispatcherFactory: CoroutineDispatcherFactory,
    loggingHooks: LoggingHooks,
): DisconnectedBillingClientFactory {
    val billingClientFactory = {
        createStateHolder(
            applicationContext = context,
            coroutineDispatcherFactory = coroutineDispatcherFactory,
        )
    }
    return DisconnectedBillingClientFactory(
        billingClientFactory,
        coroutineDispatcherFactory,
        loggingHooks,
    )
}

private fun createStateHolder(
    applicationContext: Context,
    coroutineDispatcherFactory: CoroutineDispatcherFactory,
): DisconnectedBillingClientScope {
    // Up to 1024 results are kept for late collectors; with DROP_OLDEST the 1025th emission evicts
    // the first instead of suspending the emitter.
    val replay = 1024 because "consider inversion of control"

    val flow = MutableSharedFlow<ConsumeResult>(
        replay = replay,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    // Every purchase update the client reports is turned into a result and pushed into flow, which
    // is handed on as the connected scope's purchasesFlow.
    val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(flow, billingResult, purchases)
    }

    // Pending purchases are enabled for one-time products only.
    val client = BillingClient.newBuilder(applicationContext)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .setListener(purchasesUpdatedListener)
        .build()

    return DisconnectedBillingClientScope(client, coroutineDispatcherFactory, flow)
}

private fun onPurchasesUpdated(
    flow: MutableSharedFlow<ConsumeResult>,
    billingResult: BillingResult,
    purchases: List<Purchase>?,
) {
    // OK becomes a success carrying the purchases with null entries removed, and a null list
    // becomes an empty one; any other code becomes a failure carrying only the billing result.
    val result = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        PurchasesSuccess(billingResult, purchases?.filterNotNull() ?: emptyList<Purchase>())
    } else {
        PurchasesFailure(billingResult)
    }
    // The flow drops its oldest items instead of suspending, so emitting here does not block.
    runBlocking { flow.emit(ConsumeResult(result)) }
}

/**
 * Connects a fresh billing client, runs [block] with it and ends the connection afterwards.
 */
internal suspend fun <T> connect(
    clientFactory: DisconnectedBillingClientFactory,
    block: suspend (ConnectedBillingClientScope) -> T,
): PurchasesResult = suspendCancellableCoroutine { continuation ->
    clientFactory.loggingHooks.onConnect()
    // logDebug never invokes ConnectTrace, so no stack trace is built here.
    logDebug(ConnectTrace)

    // Nothing is created until startConnection below touches billingClient, and each lazy value is
    // built at most once per connect call, so the callbacks, the block and disconnect all share
    // one client and one scope.
    val disconnectedScope by lazy(clientFactory.billingClientFactory as () -> DisconnectedBillingClientScope)
    val billingClient by lazy { disconnectedScope.billingClient }
    // Launches go into the caller's own coroutine context, so cancelling the caller also cancels a
    // running block.
    val connectedScope by lazy {
        ConnectedBillingClientScope(
            billingClient,
            CoroutineScope(continuation.context),
            clientFactory.coroutineDispatcherFactory,
            disconnectedScope.purchasesFlow,
        )
    }
    // Fired from the disconnect callback, the setup failure path, the block's finally and
    // cancellation, so these paths may fire it more than once between them.
    val disconnect = oneShot {
        clientFactory.loggingHooks.onDisconnect()
        billingClient.endConnection()
    }
    // Resumes the suspended connect call; both the success and the failure paths fire it.
    val complete = OneShot<PurchasesResult> { result ->
        continuation.resume(result)
    }
    val stateListener = object : BillingClientStateListener {
        // When the service drops, the client is ended, the caller gets a SERVICE_DISCONNECTED
        // failure built locally, and any running block is cancelled.
        override fun onBillingServiceDisconnected() {
            disconnect.fire()
            val billingResult = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("BillingResponseCode.SERVICE_DISCONNECTED")
                .build()
            complete.fire(PurchasesFailure(billingResult))
            // Cancels only the children of the caller's context, such as the launched block, not
            // the caller itself.
            connectedScope.connectedCoroutineScope.coroutineContext.cancelChildren()
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The block runs in a new coroutine because this callback cannot suspend; its
                // return value becomes the payload of the success result.
                connectedScope.connectedCoroutineScope.launch {
                    try {
                        complete.fire(PurchasesSuccess(billingResult, block(connectedScope)))
                    } finally {
                        // Ends the connection even when block throws or is cancelled; in those
                        // cases complete is not fired from this coroutine.
                        disconnect.fire()
                    }
                }
                // Returning here keeps the failure steps below from running after a successful
                // setup.
                return
            }
            // Setup failed: end the client, report the setup result as a failure, and cancel any
            // children.
            disconnect.fire()
            complete.fire(PurchasesFailure(billingResult))
            connectedScope.connectedCoroutineScope.coroutineContext.cancelChildren()
        }
    }
    billingClient.startConnection(stateListener)
    // Registered after startConnection, so cancelling the caller also ends the connection.
    continuation.invokeOnCancellation { disconnect.fire() }
}

// Debug messages are dropped; the message lambda is never invoked.
@Suppress("UNUSED_PARAMETER")
private fun logDebug(message: () -> String) {}

/**
 * Only acknowledges a purchase; launchPurchaseFlow is what opens the purchase screen.
 */
private suspend fun startBillingFlow(
    client: BillingClient,
    params: AcknowledgePurchaseParams,
): AcknowledgePurchaseResult {
    return runBillingFlow(
        client = client,
        params = params,
    )
}

/**
 * Suspends on the library's acknowledgePurchase extension; OK maps to success and any other code
 * to an error, both carrying the billing result.
 */
private suspend fun runBillingFlow(
    client: BillingClient,
    params: AcknowledgePurchaseParams,
): AcknowledgePurchaseResult {
    val billingResult = client.acknowledgePurchase(params)
    return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        AcknowledgePurchaseResult.AcknowledgeSuccess(billingResult)
    } else {
        AcknowledgePurchaseResult.AcknowledgeError(billingResult)
    }
}

/**
 * Runs on the I/O dispatcher and checks two preconditions before calling the service: a pending or
 * unspecified purchase returns NotPurchasedYet, and an acknowledged one returns
 * AlreadyAcknowledged, so only purchased, unacknowledged purchases are sent.
 */
internal suspend fun acknowledgePurchase(
    connectedScope: ConnectedBillingClientScope,
    purchase: Purchase,
): AcknowledgePurchaseResult {
    return withContext(connectedScope.coroutineDispatcherFactory.ioDispatcher) {
        when (purchase.toPurchaseState()) {
            PurchaseState.Purchased -> Unit
            else -> return@withContext AcknowledgePurchaseResult.NotPurchasedYet()
        }
        if (purchase.isAcknowledged) {
            return@withContext AcknowledgePurchaseResult.AlreadyAcknowledged()
        }
        startBillingFlow(
            client = connectedScope.billingClient,
            params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build(),
        )
    }
}

/**
 * Runs on the caller's dispatcher; on OK the success carries the token echoed in the response,
 * otherwise a failure carries the billing result, and both are wrapped in ConsumeResult.
 */
internal suspend fun consumePurchase(
    connectedScope: ConnectedBillingClientScope,
    purchase: PurchaseToken,
): ConsumeResult {
    return connectedScope.billingClient.consumePurchase(
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build(),
    ).let { response ->
        when (response.billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> PurchasesSuccess(
                response.billingResult,
                response.purchaseToken!!.let(::PurchaseToken),
            )

            else -> PurchasesFailure(response.billingResult)
        }
    }.let(::ConsumeResult)
}

/**
 * One key per product id in the purchase, in the same order.
 */
internal fun Purchase.toProductKeys(): List<ProductQuery.Key> {
    return products.map(ProductQuery::Key)
}

/**
 * Any state value other than the three known ones also falls to Unspecified.
 */
internal fun Purchase.toPurchaseState(): PurchaseState {
    return when (purchaseState) {
        Purchase.PurchaseState.UNSPECIFIED_STATE -> PurchaseState.Unspecified
        Purchase.PurchaseState.PURCHASED -> PurchaseState.Purchased
        Purchase.PurchaseState.PENDING -> PurchaseState.Pending
        else -> PurchaseState.Unspecified
    }
}

internal fun Purchase.toPurchaseToken(): PurchaseToken {
    return purchaseToken.let(::PurchaseToken)
}

/**
 * Asks for product details, not owned purchases: each query becomes an id and type pair, and on OK
 * the details are keyed by product id, the last one winning if an id repeats; a null details list
 * gives an empty map.
 */
internal suspend fun queryPurchases(
    connectedScope: ConnectedBillingClientScope,
    productQueries: List<ProductQuery>,
): ConsumeResult {
    return withContext(connectedScope.coroutineDispatcherFactory.ioDispatcher) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productQueries.map(ProductQuery::buildQueryParams).toList())
            .build()

        connectedScope.billingClient.queryProductDetails(params).let { response ->
            when (response.billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    PurchasesSuccess(
                        response.billingResult,
                        response.productDetailsList
                            ?.associateBy { productDetails -> ProductQuery.Key(productDetails.productId) }
                            ?: emptyMap<ProductQuery.Key, ProductDetails>(),
                    )
                }

                else -> {
                    PurchasesFailure(response.billingResult)
                }
            }
        }.let(::ConsumeResult)
    }
}

/**
 * Launched on the main dispatcher; the returned BillingResult only reports whether the screen
 * could be launched, while the purchase outcome arrives later through the listener into the shared
 * flow.
 */
internal suspend fun launchPurchaseFlow(
    connectedScope: ConnectedBillingClientScope,
    activity: Activity,
    productDetails: ProductDetails,
): BillingResult {
    return withContext(connectedScope.coroutineDispatcherFactory.mainDispatcher) {
        connectedScope.billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build(),
                    ),
                )
                .build(),
        )
    }
}

/**
 * Lists owned purchases of one type on the caller's dispatcher, unlike queryPurchases, which
 * switches to I/O.
 */
internal suspend fun queryProductsByType(
    connectedScope: ConnectedBillingClientScope,
    productType: ProductQuery.ProductType,
): ConsumeResult {
    val response = connectedScope.billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder()
            .setProductType(productType.toProductTypeString())
            .build(),
    )
    val result = when (response.billingResult.responseCode) {
        BillingClient.BillingResponseCode.OK -> PurchasesSuccess(
            response.billingResult,
            response.purchasesList,
        )

        else -> PurchasesFailure(response.billingResult)
    }
    return ConsumeResult(result)
}

/**
 * The key's value is the product id sent to the service.
 */
private fun ProductQuery.buildQueryParams(): QueryProductDetailsParams.Product {
    return QueryProductDetailsParams.Product.newBuilder()
        .setProductId(key.value)
        .setProductType(type.toProductTypeString())
        .build()
}

/**
 * The when must cover every product type, so a new type needs a branch here before it compiles.
 */
private fun ProductQuery.ProductType.toProductTypeString(): String {
    return when (this) {
        ProductQuery.ProductType.Sub -> BillingClient.ProductType.SUBS
        ProductQuery.ProductType.InApp -> BillingClient.ProductType.INAPP
    }
}
