package com.github.aldano.screenfilter.app.android.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.config.StringResourceIds
import databinding.ActivateAccessibilityBinding
import app.di2.injectFromApp
import app.di2.injectAsync as lazyFromLocator
import app.android.ext.contentView
import app.android.ext.launchInLifecycle as launchWhenState
import kotlinx.coroutines.launch
import app.binding.ExceptionReporter.report
import app.ui.scope.componentScopeOf as scopeOf
import app.screens.ScreenFactory

class ActivateAccessibilityServiceActivity : AppCompatActivity() {
    private val service by injectFromApp { controller.forTag("ActivateAccessibilityServiceActivity") }
    private val repository by lazyFromLocator { serviceRepository }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivateAccessibilityBinding.inflate(layoutInflater, contentView, false)
        setContentView(binding.root)

        //observe the service state so this activity can leave once it is bound
        observeServiceState()

        //finish this activity when the accessibility service becomes enabled
        finishWhenEnabled()

        // dynamically enable the start button if the checkbox is checked
        binding.checkboxAffirmation.bindCheckListener { _, isChecked ->
            binding.startButton.isEnabled = isChecked
        }

        // click on the start button -> start the accessibility service
        binding.startButton.setOnClickListener {
            startAccessibilityService()
        }

        // cancel button -> dismiss this activity
        binding.cancelButton.setOnClickListener { finish() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // relaunch this screen from scratch
        finish()
        ScreenFactory.activateServiceScreen().navigate(scopeOf(), service)
    }

    /**
     * starts the android accessibility service.
     */
    private fun startAccessibilityService() {
        try {
            // getOrThrow turns a failed navigation into an exception. Only
            // ActivityNotFoundException is caught; any other exception escapes the click listener.
            ScreenFactory.activateServiceInstructionsScreen().navigate(scopeOf(), service).getOrThrow()
        } catch (ex: ActivityNotFoundException) {
            report("failed to start accessibility service", ex, false)
            Toast.makeText(this, StringResourceIds.startFailed, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * closes this activity and opens the main screen once the service reports
     * that it is bound.
     */
    private fun observeServiceState() = lifecycleScope.launch {
        repository.await().boundFlow.collect {
            // False values are ignored. The collector keeps running until lifecycleScope is
            // cancelled when this activity is destroyed.
            if (it) {
                // This removes the whole task, not just this activity, before the main screen is
                // opened.
                finishAndRemoveTask()
                ScreenFactory.mainScreen().navigate(scopeOf(), service)
            }
        }
    }

    private fun finishWhenEnabled() = launchWhenState(Lifecycle.State.RESUMED) {
        val monitor = repository.await()
        // Unlike observeServiceState, this only finishes and does not open the main screen.
        if (monitor.isBound()) finish()
    }

    /**
     * reports the current checked state to [listener] right away, then keeps
     * it informed of later changes.
     */
    private fun CheckBox.bindCheckListener(listener: CompoundButton.OnCheckedChangeListener) {
        // The listener is called once with the current state before it is registered, so the start
        // button's enabled state matches the checkbox from the start.
        listener.onCheckedChanged(this, isChecked)
        setOnCheckedChangeListener(listener)
    }

    companion object
}
