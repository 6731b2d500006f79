/*
 * Returns the billing request it receives unchanged and ignores the session, handing the request
 * back as the purchase flow callback's result.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import billing.flow.ConnectedBillingClientScope
import billingflow.BillingFlowRequest

internal class ResultUnwrapper
{
    suspend fun invokeWith(
        session: ConnectedBillingClientScope,
        result: BillingFlowRequest,
    ) = result
}
