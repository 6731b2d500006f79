/*
 * Reacts to the camera settling after a user gesture by asking the view model to move to the
 * camera's target, with the locale supplied at that moment.
 */
package com.dalbenix.placepicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import mapmodel.CameraMoveReason;

import java.util.Locale;

public final class LocaleCameraListener implements MapCameraListener.CameraListener
{
    public final PlacePickerViewModel viewModel;
    public final kotlin.jvm.functions.Function0 getLocale;

    public LocaleCameraListener(PlacePickerViewModel viewModel, kotlin.jvm.functions.Function0 getLocale)
    {
        this.viewModel = viewModel;
        this.getLocale = getLocale;
    }

    @Override
    public void onCameraMoveStarted(GoogleMap map, CameraMoveReason type)
    {
    }

    @Override
    public void onCameraIdle(GoogleMap map, CameraMoveReason type)
    {
        // Idle events after API or developer animations are ignored, so only a gesture-driven idle
        // reaches the view model.
        if(type == CameraMoveReason.REASON_GESTURE)
        {
            PlacePickerViewModel model = this.viewModel;
            LatLng target = map.getCameraPosition().target;
            // getLocale is invoked on each such idle and must return a Locale, or the cast throws.
            model.moveToLocation(target, (Locale)this.getLocale.invoke());
        }

    }
}
