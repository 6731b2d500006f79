/*
 * Pushes each boolean from a flow into the shake-hint toggle.
 */
package com.github.aldano.screenfilter.app.android.service

import android.widget.CompoundButton
import app.databinding.ShakeHintBinding
import kotlinx.coroutines.flow.FlowCollector

class ShakeHintCheckedCollector(
    private val binding:ShakeHintBinding,
    private val listener:CompoundButton.OnCheckedChangeListener,
): FlowCollector<Boolean>
{
    override suspend fun emit(value:Boolean)
    {
        // The listener is detached while isChecked is set, so this programmatic change does not
        // fire it and write the value back.
        binding.toggle.setOnCheckedChangeListener(null)
        binding.toggle.isChecked = value
        binding.toggle.setOnCheckedChangeListener(listener)
    }
}
