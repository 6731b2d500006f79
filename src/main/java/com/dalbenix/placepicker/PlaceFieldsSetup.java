/*
 * In onCreate, tells the autocomplete widget which place fields to return: id, name, coordinates,
 * viewport and address.
 */
package com.dalbenix.placepicker;

import android.os.Bundle;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;

public final class PlaceFieldsSetup implements PlacePickerActivity.Plugin
{
    public final AutocompleteSupportFragment placeAutocomplete;

    public PlaceFieldsSetup(AutocompleteSupportFragment placeAutocomplete)
    {
        this.placeAutocomplete = placeAutocomplete;
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        // Nothing map-specific is done; the interface's default handles it.
        PlacePickerActivity.Plugin.DefaultImpls.onMapReady(this, map);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // PlaceUtils.toPlaceResult needs the viewport or the coordinates plus the address, and it
        // throws without them, so dropping those fields here breaks it.
        placeAutocomplete.setPlaceFields(kotlin.collections.CollectionsKt.listOf(new Place.Field[] {
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.LAT_LNG,
                Place.Field.VIEWPORT,
                Place.Field.ADDRESS}));
    }
}
