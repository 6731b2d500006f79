/*
 * Receives the loaded billing listings and, when they hold details for the pro-version SKU,
 * retitles the preference with a formatted string that includes that SKU's price.
 */
package com.github.aldano.screenfilter.app.android.activity

import androidx.preference.Preference

import com.github.aldano.androidlib.billingclientfacade.BillingClientFacade
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.util.BillingClientFacade2

class ProVersionTitleObserver(
    private val created:CreatedPreferences,
    private val preference:Preference,
):(BillingClientFacade.IapListings)->Unit
{
    override fun invoke(it:BillingClientFacade.IapListings)
    {
        val details = it.details(BillingClientFacade2.SKU__PRO_VERSION)
        // With no details for the SKU, the existing title stays unchanged.
        if (details != null)
        {
            preference.title = created
                .fragment
                .context
                .getStringCompat(
                    R.string.pref__pro_version__title_with_price,
                    details.price)
        }
    }
}
