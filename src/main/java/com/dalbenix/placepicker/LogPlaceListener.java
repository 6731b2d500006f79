/*
 * Place listener that logs each error status at debug level under the given tag and leaves place
 * selection to the interface's default behaviour.
 */
package com.dalbenix.placepicker;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public final class LogPlaceListener implements PlacePickerListener
{
    public final String tag;

    public LogPlaceListener(String tag)
    {
        this.tag = tag;
    }

    @Override
    public void onPlaceSelected(Place item)
    {
        PlacePickerListener.DefaultImpls.onPlaceSelected(this, item);
    }

    @Override
    public void onError(Status error)
    {
        Log.d(this.tag, error.toString());
    }
}
