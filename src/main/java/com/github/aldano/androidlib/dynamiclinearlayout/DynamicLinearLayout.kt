/*
 * Lays its children out in a row and turns them into a column when any descendant TextView wraps
 * onto more lines than it has words, then back into a row when the laid-out width grows. Each
 * onMeasure launches a main-thread coroutine that checks for overflow after the pass, and onLayout
 * tracks the width. A counter of pending checks keeps the view invisible until they finish,
 * combined with whatever visibility callers set.
 */
package com.github.aldano.androidlib.dynamiclinearlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.android.ext.descendantsFlow
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class DynamicLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Width from the previous onLayout; it starts at 0, so the first layout always counts as
     * widened.
     */
    private var lastLayoutWidth = 0
    private var publicVisibility = View.VISIBLE
        set(value) {
            field = value
            updateVisibility()
        }
    private var numLayoutsInProgress = 0
        set(value) {
            field = value
            updateVisibility()
        }
    private lateinit var scope: CoroutineScope

    init {
        orientation = HORIZONTAL
        // not attached yet; a live scope is created in onAttachedToWindow
        scope = CoroutineScope(Dispatchers.Main).apply { cancel() }
    }

    /**
     * Allows one line per word: counts spaces and newlines and adds one, so "a b\nc" gives 3 and
     * empty text gives 1.
     */
    private fun TextView.preferredLineCount(): Int {
        val areWordDelimiters = setOf(' ', '\n')
        val text = text
        return text.fold(0) { acc, c ->
            if (areWordDelimiters.contains(c)) acc + 1 else acc
        } + 1
    }

    private fun hasOverflowingText(): Boolean {
        return descendantsFlow.mapNotNull { it as? TextView }.any {
            val lineCount = it.lineCount
            val expectedLineCount = it.preferredLineCount()
            lineCount > expectedLineCount
        }
    }

    // in vertical orientation the children are reported in reverse order
    override fun getChildAt(index: Int): View {
        return super.getChildAt(
            if (orientation == LinearLayout.VERTICAL) childCount-1-index
            else index
        )
    }

    private fun applyLayoutWidth(layoutWidth: Int) {
        // For example, 300 to 400 widens and turns a column back into a row so the next measure
        // re-checks overflow, while 400 to 350 leaves orientation alone.
        val widened = layoutWidth>lastLayoutWidth
        lastLayoutWidth = layoutWidth
        if (orientation == VERTICAL && widened)
        {
            orientation = HORIZONTAL
            invalidate()
        }
    }

    private fun switchToVerticalIfOverflowing() {
        if (orientation == HORIZONTAL && hasOverflowingText())
        {
            orientation = VERTICAL
            invalidate()
        }
    }

    // stay invisible while a layout pass is still being evaluated
    private fun updateVisibility() {
        // VISIBLE, INVISIBLE and GONE rise in that order, so maxOf keeps the more hidden one:
        // pending checks with a public VISIBLE give INVISIBLE, and a public GONE stays GONE.
        super.setVisibility(maxOf(
            if (numLayoutsInProgress>0) INVISIBLE else VISIBLE,
            publicVisibility))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope = CoroutineScope(Dispatchers.Main)
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyLayoutWidth(abs(r-l))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each increment is undone by the completion handler below, which also fires when the job
        // is cancelled on detach.
        numLayoutsInProgress++
        // once this pass is done, switch to vertical if any text wraps too much
        scope.launch {
            // Suspends once so the check runs in a later main-thread dispatch, after this measure
            // call has returned.
            yield()
            switchToVerticalIfOverflowing()
        }.invokeOnCompletion { numLayoutsInProgress-- }
    }

    override fun setVisibility(visibility: Int) {
        // Only records the caller's choice; the property setter derives the actual visibility
        // through updateVisibility.
        publicVisibility = visibility
    }

}
