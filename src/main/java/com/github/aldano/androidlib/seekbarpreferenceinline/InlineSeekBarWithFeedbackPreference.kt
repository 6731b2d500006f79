/*
 * Shows a seek bar with feedback as a preference row and keeps it in sync with a value stored by a
 * strategy object. The constructor reads the range, label template and strategy class name from
 * XML attributes, creates the strategy by reflection and checks the range. Each bind opens a
 * main-thread coroutine scope in which PreferenceBinder pushes observed values into the view and
 * persists user changes through the strategy. Rebinding, reusing the row view or detaching cancels
 * the earlier scope, and that cancellation also unregisters its listener.
 */
package com.github.aldano.androidlib.seekbarpreferenceinline

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.github.aldano.androidlib.core.R8ReflectiveInstantiation
import com.github.aldano.androidlib.seekbar.SeekBarWithFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.reflect.cast
import resources.Ids
import resources.Layouts
import resources.Styleable

class InlineSeekBarWithFeedbackPreference(context:Context,attrs:AttributeSet):Preference(context,attrs)
{
    /**
     * persist is called for each user change, while observe runs in the bound scope on the main
     * dispatcher and is cancelled along with that scope.
     */
    interface PersistenceStrategy:R8ReflectiveInstantiation
    {
        fun persist(context:Context,newValue:Int)

        suspend fun observe(context:Context,updateUi:(Int)->Unit)
    }

    private val min:Int
    private val max:Int
    private val labelTemplate:String
    private val strategy:PersistenceStrategy

    init
    {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.inlineSeekBarPreference,
            0,
            0)
        try
        {
            // These sentinel defaults make both attributes mandatory: a missing min stays at
            // MAX_VALUE and a missing max at MIN_VALUE, and the checks below reject either.
            min = array.getInt(Styleable.min,Integer.MAX_VALUE)
            max = array.getInt(Styleable.max,Integer.MIN_VALUE)
            labelTemplate = array.getString(Styleable.labelTemplate) ?: "{}"
            // the strategy class is named in the XML attributes and created reflectively
            strategy = context
                .javaClass
                .classLoader!!
                .loadClass(array.getString(Styleable.persistenceStrategy))
                .newInstance()
                .let {PersistenceStrategy::class.cast(it)}
        }
        finally
        {
            array.recycle()
        }
        // For example, min 0 and max 100 pass, but min 5 and max 5 throw IllegalArgumentException.
        require(min < max)
        require(min != Integer.MAX_VALUE)
        require(max != Integer.MIN_VALUE)
        layoutResource = Layouts.inlineSeekBarPreference
    }

    /**
     * The setter cancels the previous scope before storing the new one, so at most one bound scope
     * per preference is live, and assigning null just cancels.
     */
    var boundScope:CoroutineScope? = null
        set(value)
        {
            field?.cancel()
            field = value
        }

    override fun onBindViewHolder(holder:PreferenceViewHolder)
    {
        super.onBindViewHolder(holder)
        val scope = CoroutineScope(Dispatchers.Main)
        // A recycled row view may still be driven by the scope of the preference it showed before.
        (holder.itemView.getTag(Ids.seekBar) as? CoroutineScope)?.cancel()
        holder.itemView.setTag(Ids.seekBar,scope)
        boundScope = scope
        PreferenceBinder(scope,this,holder)
    }

    override fun onDetached()
    {
        boundScope = null
        super.onDetached()
    }

    private class PreferenceBinder(
        attachedScope:CoroutineScope,
        val preference:InlineSeekBarWithFeedbackPreference,
        holder:PreferenceViewHolder)
    {
        init
        {
            val view = holder.findViewById(Ids.seekBar) as SeekBarWithFeedback

            // configure view to mirror preference
            view.min.value = preference.min
            view.max.value = preference.max
            view.labelTemplate.value = preference.labelTemplate

            // set progress when progress specified by preference changes
            attachedScope.launch {
                preference.strategy.observe(preference.context) {
                    // Equal values are skipped, so the view is only touched when the stored value
                    // really differs.
                    if (view.progress != it)
                    {
                        view.progress = it
                    }
                }
            }

            // update the preference when the progress is changed by user
            attachedScope.launch {
                val listener = FeedbackListener(this@PreferenceBinder)
                view.listeners.add(listener)
                try
                {
                    // The listener stays registered until the scope is cancelled, and the finally
                    // block then removes it so a reused view stops writing to this preference.
                    awaitCancellation()
                }
                finally
                {
                    view.listeners.remove(listener)
                }
            }
        }

        private class FeedbackListener(private val binder:PreferenceBinder):SeekBarWithFeedback.Listener
        {
            override fun onProgressChanged(feedback:SeekBarWithFeedback,progress:Int,fromUser:Boolean)
            {
                // Changes not flagged as user-made are not persisted.
                if (fromUser)
                {
                    binder.preference.strategy.persist(binder.preference.context,progress)
                }
            }
        }
    }
}
