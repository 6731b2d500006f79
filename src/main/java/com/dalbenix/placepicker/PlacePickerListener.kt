package com.dalbenix.placepicker

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

/**
 * A place selection listener of the picker: both callbacks do nothing by default, so a listener
 * overrides only the ones it needs.
 */
interface PlacePickerListener : PlaceSelectionListener
{
    override fun onPlaceSelected(place: Place)
    {
    }

    override fun onError(status: Status)
    {
    }
}
