/*
 * A RecyclerView view holder base binds models and, when a rebind changes the model, remeasures
 * the item and animates its width and height down to the new size. Subclasses supply
 * areModelsEqual and bindModel. bindItemModel stores the model, turns on LayoutTransitions for the
 * view and its ViewGroup descendants, and calls bindModel. It then either measures against the
 * construction-time layout params and starts animators, or cancels tracked animators and turns
 * transitions off. A listener writes the stored layout value back when each animator ends or is
 * cancelled.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.descendantsFlow
import layout.LayoutParamsQuery
import layout.LayoutRequestHandler
import layout.MeasuredSize
import layout.ReadSizeDimension
import layout.SetLayoutHeight

abstract class AnimatedViewHolder<T : Any>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun areModelsEqual(
        oldModel: T,
        newModel: T
    ): Boolean

    abstract fun bindModel(
        oldModel: T?,
        newModel: T
    )

    val context: Context = view.context

    val view: View = view

    /**
     * Snapshot taken once at construction; later rebinds treat these width and height values as
     * the size the view settles at.
     */
    val initialLayoutParams = ViewGroup.LayoutParams(view.layoutParams)

    /**
     * All five transition kinds are switched on and off together as one set.
     */
    val transitionTypes = setOf(
        LayoutTransition.APPEARING,
        LayoutTransition.CHANGE_APPEARING,
        LayoutTransition.CHANGE_DISAPPEARING,
        LayoutTransition.CHANGING,
        LayoutTransition.DISAPPEARING
    )

    fun bindItemModel(model: T) {
        // Read before overwriting so bindModel and areModelsEqual get the previous model; on the
        // first bind it is null, so nothing animates.
        val before = this.model
        this.model = model
        // Transitions are switched on before bindModel so that view changes made there can
        // run through each container's LayoutTransition.
        for (layoutTransition in view.descendantsFlow.plus(view)
            .mapNotNull { it.castToViewGroup }
            .mapNotNull { it.layoutTransition }
            .asIterable()
        ) {
            for (transitionType in transitionTypes) {
                layoutTransition.enableTransitionType(transitionType)
            }
        }
        bindModel(before, model)
        if (before != null && !areModelsEqual(before, model)) {
            // Size from the last layout pass, taken before the remeasure below replaces it.
            val viewSize = MeasuredSize(view.measuredWidth, view.measuredHeight)

            // WRAP_CONTENT is measured UNSPECIFIED, giving the new content's natural size, and
            // MATCH_PARENT keeps the current size exactly.
            view.measure(
                initialLayoutParams.width.toMeasureSpec(viewSize.width),
                initialLayoutParams.height.toMeasureSpec(viewSize.height)
            )

            val toViewSize = MeasuredSize(view.measuredWidth, view.measuredHeight)

            // Copies the stored sizes into the view's own params so that the stored
            // initialLayoutParams are never the view's own params object.
            view.layoutParams = view.layoutParams.apply {
                width = initialLayoutParams.width
                height = initialLayoutParams.height
            }
            view.requestLayout()
            // Both dimensions go through the same path, so a height going from 300 to 200 animates
            // while one growing from 200 to 300 takes the restored params at once.
            animateHeight(viewSize, toViewSize, initialLayoutParams, view, LayoutRequestHandler.Width())
            animateHeight(viewSize, toViewSize, initialLayoutParams, view, LayoutRequestHandler.Height())
        } else {
            // No animation: stop running ones and switch layout transitions off again
            runningAnimators.forEach { it.cancel() }
            runningAnimators.clear()
            // Clears view animations on each descendant and hands the same descendants to the
            // transition pass below.
            val descendants = view.descendantsFlow.run {
                forEach {
                    it.clearAnimation()
                }
                asIterable()
            }
            descendants.plus(view)
                .mapNotNull { it.castToViewGroupOrNull }
                .mapNotNull { it.getLayoutTransitionSafe() }
                .forEach { layoutTransition ->
                    for (transitionType in transitionTypes) {
                        layoutTransition.disableTransitionType(transitionType)
                    }
                }
        }
    }

    fun getModel(): T? = model

    @JvmField
    var model: T? = null

    /**
     * Holds animators started by animateHeight so a later bind can cancel them.
     */
    private val runningAnimators = mutableListOf<ValueAnimator>()

    // Animates the handled dimension only when it shrinks, then restores the initial layout value
    private fun animateHeight(
        from: MeasuredSize,
        to: MeasuredSize,
        initialLayout: ViewGroup.LayoutParams,
        view: View,
        layoutRequestHandler: LayoutRequestHandler
    ) {
        val fromDim = (layoutRequestHandler.request(ReadSizeDimension(from)) as Number).toInt()
        val toDim = (layoutRequestHandler.request(ReadSizeDimension(to)) as Number).toInt()
        // Queries a copy, so initialLayout itself is left as it is.
        val finalDim = (layoutRequestHandler.request(LayoutParamsQuery(ViewGroup.LayoutParams(initialLayout))) as Number).toInt()
        if (toDim < fromDim) {
            ValueAnimator.ofInt(fromDim, toDim).apply {
                addUpdateListener {
                    applyAnimatedSize(layoutRequestHandler, view, it)
                }

                addListener(LayoutAnimatorListener(layoutRequestHandler, view, finalDim))
                interpolator = AccelerateDecelerateInterpolator()
                // Drops animators that are no longer started, so the list does not grow with every
                // rebind.
                runningAnimators.removeAll { !it.isStarted }
                runningAnimators.add(this)
                start()
            }
        }
    }

    class LayoutAnimatorListener(
        private val layoutRequestHandler: LayoutRequestHandler,
        private val view: View,
        private val finalDim: Int
    ) : AnimatorListenerAdapter() {

        /**
         * Routes cancel to the end logic so the final value is written either way; ValueAnimator
         * also calls onAnimationEnd after a cancel, so the same value may be set twice.
         */
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            layoutRequestHandler.request(SetLayoutHeight(view.layoutParams, finalDim))
            view.requestLayout()
        }
    }

    companion object {

        @JvmStatic
        fun applyAnimatedSize(layoutRequestHandler: LayoutRequestHandler, view: View, it: ValueAnimator) {
            layoutRequestHandler.request(SetLayoutHeight(view.layoutParams, it.animatedValue as Int))
            view.requestLayout()
        }

        /**
         * Returns null for views that are not ViewGroups, so the mapNotNull chain drops them.
         */
        inline val View.castToViewGroup
            get() = this as? ViewGroup
    }
}

inline fun ViewGroup.getLayoutTransitionSafe() = layoutTransition

@PublishedApi
internal inline val View.castToViewGroupOrNull
    get() = this as? ViewGroup

@PublishedApi
internal inline fun Int.toMeasureSpec(dim: Int): Int = when (this@toMeasureSpec) {
    ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(
        0,
        View.MeasureSpec.UNSPECIFIED
    )
    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(dim, View.MeasureSpec.EXACTLY)
    else -> when {
        this@toMeasureSpec >= 0 -> {
            View.MeasureSpec.makeMeasureSpec(this@toMeasureSpec, View.MeasureSpec.EXACTLY)
        }
        else -> throw RuntimeException("invalid layout param....")
    }
}
