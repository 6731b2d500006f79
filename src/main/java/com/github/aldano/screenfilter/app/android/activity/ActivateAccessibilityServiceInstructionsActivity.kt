/*
 * Shows a screen with three buttons: two add an instructions or details fragment through the
 * support fragment manager, and the third tries to open the system accessibility settings. When
 * that screen cannot be opened, it falls back to the general settings screen.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.config.StringResourceIds
import config.showToastResource
import databinding.InstructionsBinding
import app.android.ext.contentView
import app.android.ext.openAppSettings
import fragments.ServiceDetailsFragment
import fragments.ServiceInstructionsFragment
import kotlinx.coroutines.launch

class ActivateAccessibilityServiceInstructionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = InstructionsBinding.inflate(layoutInflater, contentView, false)
        setContentView(binding.root)

        binding.instructionsButton.setOnClickListener {
            // Each click commits a new add with no arguments and no tag, so repeated clicks add
            // another fragment instance each time.
            supportFragmentManager.commit {
                add(ServiceInstructionsFragment::class.java, null, null)
            }
        }
        binding.detailsButton.setOnClickListener {
            supportFragmentManager.commit {
                add(ServiceDetailsFragment::class.java, null, null)
            }
        }
        binding.openSettingsButton.setOnClickListener {
            openAccessibilitySettings()
        }
    }

    /**
     * sends this app to the accessibility settings menu, falling back to the
     * general settings menu with two toasts when it cannot be opened.
     */
    private fun openAccessibilitySettings() {
        try {
            // Only ActivityNotFoundException triggers the fallback below.
            openAppSettings(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        } catch (ex: ActivityNotFoundException) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
            // Launching in lifecycleScope shows the two toasts one after the other within one
            // coroutine, which is cancelled when the activity's lifecycle is destroyed.
            lifecycleScope.launch {
                showToastResource(StringResourceIds.settingsFallbackToast)
                showToastResource(StringResourceIds.settingsFallbackFollowUpToast)
            }
        }
    }
}
