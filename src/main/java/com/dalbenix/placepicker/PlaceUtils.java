/*
 * Converts Android Address and Places API Place objects into the picker's state types.
 * toPlaceResult prefers the viewport as an area over the single coordinate as a point, and joins
 * it with the name and address from toAddressResult.
 */
package com.dalbenix.placepicker;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class PlaceUtils
{
    public static final String addressLine(Address address, int index)
    {
        return address.getAddressLine(index);
    }

    public static final Sequence<String> toAddressLines(Address address)
    {
        return SequencesKt.map(CollectionsKt.asSequence(new IntRange(0, address.getMaxAddressLineIndex())),
                index -> addressLine(address, (Integer) index));
    }

    public static final MapStateHolder.AddressData toAddressResult(Place place)
    {
        // The name may be null and is passed through as is; only the address is required.
        String name = place.getName();
        String address = place.getAddress();
        if(address == null)
            throw new IllegalStateException("should be populated because we requested this field to be populated");
        else
            return new MapStateHolder.AddressData(name, address);
    }

    public static final MapStateHolder.UiState.Loaded toPlaceResult(Place place)
    {
        LatLngBounds viewport = place.getViewport();
        MapStateHolder.MapLocation.Point point = null;
        MapStateHolder.MapLocation location;
        if(viewport != null)
            location = new MapStateHolder.MapLocation.Area(SerializableLatLngBounds.Companion.fromBounds(viewport));
        else
            location = null;
        // fall back to the single coordinate when no viewport was returned
        if(location == null)
        {
            LatLng latLng = place.getLatLng();
            if(latLng != null)
                point = new MapStateHolder.MapLocation.Point(SerializableLatLng.Companion.fromLatLng(latLng), null);
            // Reached when the place has neither a viewport nor coordinates.
            if(point == null)
                throw new IllegalStateException("should be populated because we requested this field to be populated");
            location = point;
        }
        // Runs after the location is settled, so a place with a location but no address still
        // throws here.
        MapStateHolder.AddressData addressData = toAddressResult(place);
        return new MapStateHolder.UiState.Loaded(location, addressData);
    }
}
