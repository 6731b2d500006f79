/*
 * Starts a billing flow for the given request inside a connected billing session, on the activity
 * reached from the preference's context.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidext.findActivity
import androidx.preference.Preference
import billing.flow.ConnectedBillingClientScope
import billing.startBillingFlow
import billingflow.BillingFlowRequest
import log.TraceLog

internal class ActivityLauncher(
    private val label: Preference,
)
{
    suspend fun invokeWith(
        session: ConnectedBillingClientScope,
        request: BillingFlowRequest,
    )
    {
        session.startBillingFlow(
            label.context.findActivity() ?: run {
                TraceLog.getInstance().recordException(IllegalStateException("no activity?", null))
                return
            },
            request)
    }
}
