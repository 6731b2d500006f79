package kotlinx.android.synthetic.main.activity__settings

import android.widget.FrameLayout
import com.github.aldano.screenfilter.app.android.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The views of layout activity__settings, as the Kotlin Android Extensions plugin named them.
 */
val LayoutContainer.fragment_holder:FrameLayout
    get() = containerView!!.findViewById<FrameLayout>(R.id.fragment_holder)!!
