/*
 * Animates the binding's targetView along with the map camera. When a move starts it slides the
 * view up by the overlay offset and fades it to half opacity. When the camera comes to rest it
 * slides it back to 0 and restores full opacity. Setting hideTop or hideAlpha leaves that property
 * out of both animations.
 */
package com.dalbenix.placepicker;

import common.Dimens;
import databinding.PickerBinding;

import android.view.ViewPropertyAnimator;
import com.google.android.gms.maps.GoogleMap;
import android.view.animation.OvershootInterpolator;

import mapmodel.CameraMoveReason;

public final class AnimatingCameraListener implements MapCameraListener.CameraListener
{
    public final PickerBinding binding;
    public final boolean hideTop;
    public final boolean hideAlpha;

    public AnimatingCameraListener(PickerBinding binding, boolean hideTop, boolean hideAlpha)
    {
        this.binding = binding;
        this.hideTop = hideTop;
        this.hideAlpha = hideAlpha;
    }

    public final float getOffsetY()
    {
        // Read from resources on every call, in pixels as getDimension returns;
        // onCameraMoveStarted negates it for the upward slide.
        return this.binding.getRoot().getResources().getDimension(Dimens.overlayOffset);
    }

    public final long getAnimDuration()
    {
        // Used as the millisecond duration of both animations; it is an integer resource looked up
        // by id on every call.
        return (long)this.binding.getRoot().getResources().getInteger(17694720);
    }

    @Override
    public void onCameraMoveStarted(GoogleMap map, CameraMoveReason type)
    {
        ViewPropertyAnimator animator = this.binding.targetView.animate();
        if(!this.hideTop)
            animator.translationY(-this.getOffsetY());

        if(!this.hideAlpha)
            animator.alpha(0.5F);

        animator.setInterpolator(new OvershootInterpolator()).setDuration(this.getAnimDuration()).start();
    }

    @Override
    public void onCameraIdle(GoogleMap map, CameraMoveReason type)
    {
        ViewPropertyAnimator animator = this.binding.targetView.animate();
        if(!this.hideTop)
            animator.translationY(0.0F);

        if(!this.hideAlpha)
            animator.alpha(1.0F);

        animator.setInterpolator(new OvershootInterpolator()).setDuration(this.getAnimDuration()).start();
    }
}
