/*
 * A preference whose colour store is a class named in the layout. The init block loads that class
 * and creates an instance of it. Each bind adds a fresh HueSliderView, sends every lightness
 * change to persist, and runs observe in a main-thread scope so stored colours reach the slider.
 * Only one bound scope is held at a time.
 */
package com.github.aldano.androidlib.colorpreference

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.colorpicker.HueSliderView
import app.theme.ColorPicker
import app.theme.ColorUtils
import com.github.aldano.androidlib.core.R8ReflectiveInstantiation
import com.github.aldano.screenfilter.app.android.R
import kotlin.reflect.cast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A preference row that picks a colour with a brightness slider under its title. The colour is
 * kept by a [PersistenceStrategy] named in the layout's `persistenceStrategy` attribute.
 */
class ColorPreference(context:Context,attrs:AttributeSet):Preference(context,attrs)
{
    interface PersistenceStrategy:R8ReflectiveInstantiation
    {
        fun persist(context:Context,newColor:Int)
        suspend fun observe(context:Context,updateUi:(Int)->Unit)
    }

    private val strategy:PersistenceStrategy

    init
    {
        val array = context.theme.obtainStyledAttributes(attrs,R.styleable.ColorPreference,0,0)
        try
        {
            // The attribute must name a class that implements PersistenceStrategy and has a public
            // no-argument constructor. Otherwise loading, creating or casting it throws, and the
            // preference is not built.
            strategy = context.javaClass.classLoader!!
                .loadClass(array.getString(R.styleable.ColorPreference_persistenceStrategy))
                .newInstance()
                .let {PersistenceStrategy::class.cast(it)}
        }
        finally
        {
            // Recycled in finally, so the typed array is given back even when loading the class
            // throws.
            array.recycle()
        }
        layoutResource = R.layout.preference_color
    }

    private var boundScope:CoroutineScope? = null
        set(value)
        {
            // Cancelling the replaced scope stops the observe call of the earlier bind, whether
            // the preference was rebound or detached.
            field?.cancel()
            field = value
        }

    override fun onBindViewHolder(holder:PreferenceViewHolder)
    {
        super.onBindViewHolder(holder)
        val slider = HueSliderView(context)
        val container = holder.findViewById(R.id.color_preference_slider) as ViewGroup
        container.removeAllViews()
        container.addView(slider,ViewGroup.LayoutParams.MATCH_PARENT,context.resources.getDimensionPixelSize(R.dimen.color_preference_slider_height))
        // Shared by both callbacks: observe stores the latest colour, and a lightness change
        // derives the colour it persists from that value.
        var color = 0
        slider.setColorPicker(object:ColorPicker
        {
            override fun setAlphaValue(alpha:Float) = Unit

            override fun setLightness(lightness:Float)
            {
                color = ColorUtils.withBrightness(color,lightness)
                strategy.persist(context,color)
            }
        })
        val scope = CoroutineScope(Dispatchers.Main)
        boundScope = scope
        scope.launch {
            strategy.observe(context) {
                color = it
                slider.setColor(it)
            }
        }
    }

    override fun onDetached()
    {
        boundScope = null
        super.onDetached()
    }
}
