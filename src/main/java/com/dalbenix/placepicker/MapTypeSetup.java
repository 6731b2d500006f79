/*
 * Applies display settings to the map once it is ready: first an optional raw-resource style, then
 * the map type chosen by mapType.
 */
package com.dalbenix.placepicker;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import mapmodel.MapType;

public final class MapTypeSetup implements PlacePickerActivity.Plugin
{
    public final Context context;
    public final Integer markerIcon;
    public final MapType mapType;

    public MapTypeSetup(Context context, Integer markerIcon, MapType mapType)
    {
        this.context = context;
        this.markerIcon = markerIcon;
        this.mapType = mapType;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        PlacePickerActivity.Plugin.DefaultImpls.onCreate(this, bundle);
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        // A null markerIcon skips styling; otherwise its value is used as the raw resource id of a
        // JSON map style.
        if(this.markerIcon != null)
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, this.markerIcon));

        // These are the codes passed to map.setMapType: NORMAL 1 (the initial value), SATELLITE 2, TERRAIN
        // 3, HYBRID 4 and NONE 0.
        int type = 1;
        // Switching on a null mapType throws NullPointerException; the default branch is reached
        // only by a MapType constant not listed here.
        switch(this.mapType)
        {
        case NORMAL:
            break;
        case SATELLITE:
            type = 2;
            break;
        case HYBRID:
            type = 4;
            break;
        case TERRAIN:
            type = 3;
            break;
        case NONE:
            type = 0;
            break;
        default:
            throw new kotlin.NoWhenBranchMatchedException();
        }

        map.setMapType(type);
    }
}
