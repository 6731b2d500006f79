/*
 * Shows a purchase screen that labels its button from queried product details, starts a billing
 * purchase flow on click, and closes itself once an observed value becomes SelvoTec.Infinite. The
 * activity only constructs the presenter in onCreate, and the presenter's init block does all the
 * work by launching coroutines on the activity's lifecycleScope. Its three lazily injected
 * services are awaited inside those coroutines: mainDispatcher comes from getBillingClientFactory
 * and defaultDispatcher from getRemainingTimeRepository. Billing failures are reported as a long
 * toast carrying the billing debug message.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.activeinstance.SelvoTec
import app.android.ext.contentView
import app.android.ext.formatString
import app.binding.queryProductResult
import app.config.StringResourceIds
import app.databinding.ActivityBegForMoneyBinding
import app.di2.Injection
import app.di2.lazyService
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.first
import billing.flow.PurchasesResult
import billing.flow.launchPurchaseFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BegForMoneyActivity:AppCompatActivity()
{
    class BegForMoneyPresenter(private val activity:BegForMoneyActivity)
    {
        private val ioDispatcher by Injection.lazyService(activity) {getCoroutineDispatchers()}
        private val mainDispatcher by Injection.lazyService(activity) {getBillingClientFactory()}
        private val defaultDispatcher by Injection.lazyService(activity) {getRemainingTimeRepository()}
        /**
         * Inflating with attachToRoot false leaves attaching to setContentView, which runs as soon
         * as the presenter is constructed, before init binds anything.
         */
        private val binding = ActivityBegForMoneyBinding.inflate(
            activity.layoutInflater,
            activity.contentView,
            false
        ).also {
            activity.setContentView(it.root)
        }

        init
        {
            // The title load and the finish watcher run in separate coroutines, so the button is
            // clickable with its default text before the product title arrives.
            bindTitle()
            bindClickListener()
            activity.lifecycleScope.launch {
                val remainingTime = defaultDispatcher.await()
                // finish() runs once the observed balance is unlimited; lifecycleScope cancels the
                // wait on destroy.
                remainingTime.observe()
                    .filterIsInstance<SelvoTec.Infinite>()
                    .first()

                activity.finish()
            }
        }

        private suspend fun loadTitle():String?
        {
            val disconnectedBillingClient = mainDispatcher.await()
            // The lambda returns the product itself, so a success carries the ProductDetails whose
            // title goes on the button.
            val purchasesResult = disconnectedBillingClient.queryProductResult {_,product -> product}
            val title = when (purchasesResult)
            {
                is PurchasesResult.PurchasesFailure ->
                {
                    showMessage(purchasesResult.billingResult.debugMessage)
                    null
                }
                is PurchasesResult.PurchasesSuccess ->
                {
                    (purchasesResult.successResult as ProductDetails?)?.let {
                        activity.formatString(StringResourceIds.purchaseThanks, it.title)
                    }
                }
            } ?: return null
            return title
        }

        private suspend fun purchase()
        {
            val disconnectedBillingClient = mainDispatcher.await()
            // Here the lambda starts the purchase flow instead, and a success needs no action
            // because the screen closes only through the Infinite watcher in init.
            when (val purchasesResult = disconnectedBillingClient.queryProductResult {flow,productDetails -> launchPurchaseFlow(flow,activity,productDetails)})
            {
                is PurchasesResult.PurchasesFailure ->
                {
                    showMessage(purchasesResult.billingResult.debugMessage)
                }
                is PurchasesResult.PurchasesSuccess -> /* do nothing */
                {}
            }
        }

        private suspend fun showMessage(message:String)
        {
            // The toast is shown on ioDispatcher's main dispatcher, not in the caller's context.
            withContext(ioDispatcher.await().main) {
                Toast.makeText(
                    activity,
                    message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        private fun onPurchaseClicked(view:View)
        {
            // The coroutine is tied to the activity's lifecycle, so a purchase query still running
            // when the activity is destroyed is cancelled.
            activity.lifecycleScope.launch {
                purchase()
            }
        }

        private fun bindClickListener()
        {
            binding.purchaseButton.setOnClickListener(::onPurchaseClicked)
        }

        private fun bindTitle()
        {
            activity.lifecycleScope.launch {
                // lifecycleScope resumes on the main thread after loadTitle suspends, so setting
                // the button text here happens on the UI thread.
                loadTitle()?.let {
                    binding.purchaseButton.text = it
                }
            }
        }
    }

    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The presenter is not stored; the click listener and lifecycleScope coroutines it
        // registers keep it reachable.
        BegForMoneyPresenter(this)
    }
}
