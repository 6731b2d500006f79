package timepicker.ui

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.android.ext.focusChangesFlow
import app.android.ext.textChangesFlow
import timepicker.databinding.TimePickerBinding
import timeformatstrategy.TimeFormatStrategy
import timeformatstrategy.TwelveHourStrategy
import timeformatstrategy.TwentyFourHourStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class TimePickerView private constructor(
    private val binding: TimePickerBinding,
    lifecycleOwner: LifecycleOwner
) : BaseTimePickerView() {

    // picks 12 vs 24-hour strategy once (from the root view context)
    private val strategy: TimeFormatStrategy =
        if (android.text.format.DateFormat.is24HourFormat(binding.root.context))
            TwentyFourHourStrategy()
        else
            TwelveHourStrategy()

    override val root: View
        get() = binding.root

    /**
     * Collectors run in the owner's lifecycleScope and are cancelled when that owner is destroyed.
     */
    init {
        // restrict max length per strategy
        binding.hourTextInput.filters += InputFilter.LengthFilter(strategy.hourMaxLength())
        binding.minuteTextInput.filters += InputFilter.LengthFilter(strategy.minuteMaxLength())

        binding.formatLabel.text = strategy.formatLabel(binding.root.context)

        // AM/PM click toggles the period
        binding.amPmButton.setOnClickListener {
            strategy.toggleAmPm()
        }

        // bind AM/PM visibility + label
        strategy.amPmLabels()
            .onEach { amPm ->
                binding.amPmButton.isVisible = amPm != null
                // A null label hides the button, so orEmpty only clears its text.
                binding.amPmButton.text = amPm?.invoke(binding.amPmButton.context).orEmpty()
            }
            .launchIn(lifecycleOwner.lifecycleScope)

        // sync hour field text when value changes (respect focus behavior)
        val hourFocus = binding.hourTextInput.focusChangesFlow()
        val hourValues = strategy.hourValues()
        combineValueFlows(hourFocus, hourValues)
            .onEach { h -> setTextAndSelectIfFocused(h, binding.hourTextInput) }
            .launchIn(lifecycleOwner.lifecycleScope)

        // sync minute field text when value changes (respect focus behavior)
        val minFocus = binding.minuteTextInput.focusChangesFlow()
        val minValues = strategy.minuteValues()
        combineValueFlows(minFocus, minValues)
            .onEach { m -> setTextAndSelectIfFocused(m, binding.minuteTextInput) }
            .launchIn(lifecycleOwner.lifecycleScope)

        // write parsed user input back to the strategy
        binding.hourTextInput.textChangesFlow()
            .mapNotNull { s -> s.toString().toIntOrNull() }
            .onEach { h -> strategy.applyHour(h) }
            .launchIn(lifecycleOwner.lifecycleScope)

        // toIntOrNull turns empty or non-numeric text into null, and mapNotNull skips it, so
        // clearing either field leaves the strategy's value unchanged.
        binding.minuteTextInput.textChangesFlow()
            .mapNotNull { s -> s.toString().toIntOrNull() }
            .onEach { m -> strategy.applyMinute(m) }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    override fun setHour(hour: Int) {
        strategy.setHour(hour)
    }

    override fun setMinute(minute: Int) {
        strategy.setMinute(minute)
    }

    override fun getHour(): Int = strategy.getHour()

    override fun getMinute(): Int = strategy.getMinute()

    // combine (focus, valueWithOrigin), dropping values that must not be shown in the field
    private fun combineValueFlows(
        focus: Flow<Boolean>,
        values: Flow<TimeFormatStrategy.WithOrigin<Int>>
    ): Flow<Int> {
        return combine(focus, values, ::programmaticChangeOrValueUponUnFocusCombine).filterNotNull()
    }

    private fun programmaticChangeOrValueUponUnFocusCombine(
        hasFocus: Boolean,
        origin: TimeFormatStrategy.WithOrigin<Int>
    ): Int? {
        // While the field has focus, values the user typed are dropped because the field already
        // shows them; programmatic values are always written. Because combine re-emits on every
        // focus change, the latest value is written into the field once focus is lost.
        return if (hasFocus && !origin.isProgrammatic) null else origin.value
    }

    private fun setTextAndSelectIfFocused(value: Int, editText: AppCompatEditText) {
        editText.setText(value.toString())
        // Selecting all while focused lets the next keystroke replace the whole number rather than
        // append to it.
        if (editText.isFocused) editText.selectAll()
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, lifecycleOwner: LifecycleOwner): TimePickerView {
            val binding = TimePickerBinding.inflate(layoutInflater)
            return TimePickerView(binding, lifecycleOwner)
        }
    }
}
