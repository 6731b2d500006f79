/*
 * Wraps an inflated view as a LayoutContainer; inflate passes a null parent, so the root element's
 * layout params from the XML are dropped.
 */
package com.github.aldano.screenfilter.app.android.view

import android.content.Context
import android.view.View

import com.github.aldano.androidlib.core.layoutInflater

import kotlinx.android.extensions.LayoutContainer

class Layout(override val containerView:View):LayoutContainer
{
    companion object
    {
        fun inflate(context:Context,resId:Int):Layout
        {
            return Layout(context.layoutInflater.inflate(resId,null,false))
        }
    }
}
