/*
 * Forwards place selections and errors from the autocomplete widget to a list of listeners.
 * onCreate installs a single selection listener on the widget. Each callback walks the listeners
 * field in order and passes the place or the status to each one, so nothing is dispatched before
 * onCreate runs.
 */
package com.dalbenix.placepicker;

import android.os.Bundle;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public final class PlaceListenerDispatcher implements PlacePickerActivity.Plugin
{
    public final AutocompleteSupportFragment placeAutocomplete;
    public final Iterable listeners;

    public PlaceListenerDispatcher(AutocompleteSupportFragment placeAutocomplete, Iterable listeners)
    {
        this.placeAutocomplete = placeAutocomplete;
        this.listeners = listeners;
    }

    /**
     * Static accessor that the anonymous listener uses to reach the outer instance's list.
     */
    public static final Iterable getListeners(PlaceListenerDispatcher dispatcher)
    {
        return dispatcher.listeners;
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        PlacePickerActivity.Plugin.DefaultImpls.onMapReady(this, map);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        placeAutocomplete.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status error)
            {
                // The list is read again at every event. Each element must be a
                // PlaceSelectionListener or the cast fails during iteration, and an exception from
                // one listener stops the ones after it.
                for(PlaceSelectionListener listener : (Iterable<PlaceSelectionListener>) PlaceListenerDispatcher.getListeners(PlaceListenerDispatcher.this))
                {
                    listener.onError(error);
                }
            }

            @Override
            public void onPlaceSelected(Place place)
            {
                for(PlaceSelectionListener listener : (Iterable<PlaceSelectionListener>) PlaceListenerDispatcher.getListeners(PlaceListenerDispatcher.this))
                {
                    listener.onPlaceSelected(place);
                }
            }
        });
    }
}
