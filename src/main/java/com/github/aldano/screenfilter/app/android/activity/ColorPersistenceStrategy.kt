/*
 * Routes ColorPreference's save and load hooks to ScreenFilterColorPersister.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.content.Context
import com.github.aldano.androidlib.colorpreference.ColorPreference
import com.github.aldano.screenfilter.app.android.persist.ScreenFilterColorPersister

class ColorPersistenceStrategy internal constructor():
    ColorPreference.PersistenceStrategy
{
    override fun save(context:Context,color:Int)
    {
        ScreenFilterColorPersister.set(context,color)
    }

    override fun load(context:Context):Int
    {
        // The stored value is read as a Number and narrowed with toInt, so any numeric type loads;
        // a non-numeric value throws.
        return (ScreenFilterColorPersister.get(context) as Number).toInt()
    }
}
