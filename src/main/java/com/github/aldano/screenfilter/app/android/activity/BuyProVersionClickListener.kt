/*
 * Handles a click on the pro-version preference by waiting until the billing client has loaded its
 * listings and then starting a purchase of the pro-version SKU from the fragment's context.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.androidlib.billingclientfacade.BillingClientFacade
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.screenfilter.app.android.util.BillingClientFacade2

class BuyProVersionClickListener(
    private val created:CreatedPreferences,
    private val thingsToClose:CloseableGroup.AddCloseablesScope,
    private val billingClient:BillingClientFacade,
):Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference:Preference):Boolean
    {
        class ListingsBuyer:(BillingClientFacade.IapListings)->Unit
        {
            override fun invoke(it:BillingClientFacade.IapListings)
            {
                it.buy(context = created.fragment.context,sku = BillingClientFacade2.SKU__PRO_VERSION)
            }
        }
        // The value returned by doWhenListingsLoaded joins the shared closeable group, so it is
        // closed with that group; returning true marks the click as handled.
        thingsToClose += billingClient.doWhenListingsLoaded(ListingsBuyer())

        return true
    }
}
