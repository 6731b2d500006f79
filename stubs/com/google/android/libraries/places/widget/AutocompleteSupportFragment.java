// Stand-in for the Places SDK's AutocompleteSupportFragment (com.google.android.libraries.places),
// which no registry here serves: only the members the place picker calls. It keeps the requested
// fields and the selection listener; with no Places service behind it, it never selects a place.
package com.google.android.libraries.places.widget;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment
{
    private final List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener placeSelectionListener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields)
    {
        this.placeFields.clear();
        this.placeFields.addAll(placeFields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener)
    {
        this.placeSelectionListener = listener;
    }
}
