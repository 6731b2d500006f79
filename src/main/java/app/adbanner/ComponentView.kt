package app.adbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that hands its attach, detach and size changes to its [components].
 */
abstract class ComponentView(context:Context,attrs:AttributeSet?):FrameLayout(context,attrs)
{
    /**
     * Follows the attach state or the size of the [ComponentView] it belongs to.
     */
    interface Component
    {
        fun onAttach(composite:ComponentView) = Unit

        fun onDetach(composite:ComponentView) = Unit

        fun onSizeChanged(composite:ComponentView,width:Int,height:Int) = Unit
    }

    abstract val components:Iterable<Component>

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        components.forEach {it.onAttach(this)}
    }

    override fun onDetachedFromWindow()
    {
        components.forEach {it.onDetach(this)}
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w:Int,h:Int,oldw:Int,oldh:Int)
    {
        super.onSizeChanged(w,h,oldw,oldh)
        components.forEach {it.onSizeChanged(this,w,h)}
    }
}
