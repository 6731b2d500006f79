/*
 * Keeps one wrapper around a BillingClientFacade created for the pro version SKU and returns that
 * facade to every caller of instance. Purchase state changes are turned into a shared property:
 * once listings load, it becomes PURCHASED or NOT_PURCHASED, and it reads UNKNOWN until the first
 * change arrives.
 */
package com.github.aldano.screenfilter.app.android.util

import android.content.Context

import com.github.aldano.androidlib.billingclientfacade.BillingClientFacade
import com.github.aldano.lib.prop.DataProp
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.listen
import com.github.aldano.lib.prop.value

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class BillingClientFacade2 private constructor(context:Context)
{
    companion object
    {
        private var instance = null as BillingClientFacade2?

        var SKU__PRO_VERSION = "pro_version"
            private set

        private val instanceLock = ReentrantLock()

        private val _proVersionPurchased = DataProp(PurchasedValue.UNKNOWN)

        // Works on any BillingClientFacade receiver and ignores it, always returning the one
        // companion-level property.
        val BillingClientFacade.proVersionPurchased:ReadOnlyProp<Unit,PurchasedValue> get() = _proVersionPurchased

        fun instance(context:Context):BillingClientFacade
        {
            instanceLock.withLock {
                // The context is only used on the first call; later contexts are ignored.
                val localInstance = instance ?: BillingClientFacade2(context)
                instance = localInstance
                return localInstance.actualBillingClientFacade
            }
        }
    }

    enum class PurchasedValue { PURCHASED, NOT_PURCHASED, UNKNOWN }

    /**
     * Declared before the init block, because initializers run in order and the listener needs
     * this field set.
     */
    private val actualBillingClientFacade = BillingClientFacade.instance(context, listOf(SKU__PRO_VERSION))

    init {
        listOf(actualBillingClientFacade.onPurchaseStateChanged).listen {
            // purchase state changed, update pro version state once listings are loaded
            actualBillingClientFacade.doWhenListingsLoaded {
                _proVersionPurchased.value = if (it.isPurchased(SKU__PRO_VERSION)) PurchasedValue.PURCHASED else PurchasedValue.NOT_PURCHASED
            }
        }
    }
}
