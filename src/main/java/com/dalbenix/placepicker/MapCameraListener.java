/*
 * Fans the map's camera callbacks out to a list of CameraListeners. After onMapReady has run, each
 * move start turns the numeric reason into a CameraMoveReason and notifies every listener in
 * order. It then installs a fresh idle callback that carries that same reason, so the matching
 * onCameraIdle calls report why the camera moved.
 */
package com.dalbenix.placepicker;

import android.os.Bundle;
import com.google.android.gms.maps.GoogleMap;

import mapmodel.CameraMoveReason;

public final class MapCameraListener implements PlacePickerActivity.Plugin
{
    public final Iterable listeners;

    public MapCameraListener(Iterable listeners)
    {
        this.listeners = listeners;
    }

    public static final void dispatchMoveStarted(MapCameraListener cameraListener, GoogleMap map, int code)
    {
        // translate the map SDK's camera-move reason code
        CameraMoveReason reason;
        // Codes 1, 2 and 3 follow GoogleMap's REASON_GESTURE, REASON_API_ANIMATION and
        // REASON_DEVELOPER_ANIMATION; any other value, such as 7, also becomes the
        // developer-animation reason.
        switch(code)
        {
        case 1:
            reason = CameraMoveReason.REASON_GESTURE;
            break;
        case 2:
            reason = CameraMoveReason.REASON_API_ANIMATION;
            break;
        case 3:
        default:
            reason = CameraMoveReason.REASON_DEVELOPER_ANIMATION;
            break;
        }

        for(CameraListener listener : (Iterable<CameraListener>) cameraListener.listeners)
        {
            listener.onCameraMoveStarted(map, reason);
        }

        // Replaces whatever idle listener the map held, so an idle event reports the reason of the
        // most recent move start.
        map.setOnCameraIdleListener(() -> dispatchIdle(cameraListener, map, reason));
    }

    public static final void dispatchIdle(MapCameraListener cameraListener, GoogleMap map, CameraMoveReason reason)
    {
        for(CameraListener listener : (Iterable<CameraListener>) cameraListener.listeners)
        {
            listener.onCameraIdle(map, reason);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        PlacePickerActivity.Plugin.DefaultImpls.onCreate(this, bundle);
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        map.setOnCameraMoveStartedListener(code -> dispatchMoveStarted(MapCameraListener.this, map, code));
    }

    public interface CameraListener
    {
        void onCameraMoveStarted(GoogleMap map, CameraMoveReason type);

        void onCameraIdle(GoogleMap map, CameraMoveReason type);
    }
}
