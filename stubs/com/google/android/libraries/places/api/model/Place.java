// Stand-in for the Places SDK's Place (com.google.android.libraries.places), which no registry
// here serves: only the members the place picker calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public abstract class Place
{
    public abstract String getName();

    public abstract String getAddress();

    public abstract LatLng getLatLng();

    public abstract LatLngBounds getViewport();

    public enum Field
    {
        ID,
        NAME,
        LAT_LNG,
        VIEWPORT,
        ADDRESS,
    }
}
