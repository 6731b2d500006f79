package com.github.aldano.androidlib.seekbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * A seek bar from [min] to [max] with a label beside it that shows the progress through
 * [labelTemplate], where "{}" stands for the value. Every progress change, by the user or in code,
 * reaches the [listeners].
 */
class SeekBarWithFeedback(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
{
    interface Listener
    {
        fun onProgressChanged(feedback: SeekBarWithFeedback, progress: Int, fromUser: Boolean)
    }

    /**
     * A setting of the bar; giving it a value updates the bar and the label.
     */
    inner class Setting<T>(initialValue: T)
    {
        var value: T = initialValue
            set(value)
            {
                val shown = progress
                field = value
                update(shown)
            }
    }

    val min = Setting(0)
    val max = Setting(100)
    val labelTemplate = Setting("{}")
    val listeners: MutableSet<Listener> = linkedSetOf()

    private val seekBar = SeekBar(context)
    private val label = TextView(context)

    var progress: Int
        get() = seekBar.progress + min.value
        set(value)
        {
            seekBar.progress = value - min.value
        }

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onProgressChanged(bar: SeekBar, barProgress: Int, fromUser: Boolean)
            {
                updateLabel()
                for (listener in listeners.toList())
                {
                    listener.onProgressChanged(this@SeekBarWithFeedback, barProgress + min.value, fromUser)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
        updateLabel()
    }

    // The platform bar runs from 0, so it holds progress - min; the value shown is kept where the
    // new range allows.
    private fun update(shown: Int)
    {
        seekBar.max = max.value - min.value
        seekBar.progress = shown - min.value
        updateLabel()
    }

    private fun updateLabel()
    {
        label.text = labelTemplate.value.replace("{}", progress.toString())
    }
}
