package com.dalbenix.placepicker;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public final class ViewModelPlaceListener implements PlacePickerListener
{
    public final boolean animateResult;
    public final PlacePickerViewModel viewModel;
    public final kotlin.jvm.functions.Function1 sendResult;

    public ViewModelPlaceListener(boolean animateResult, PlacePickerViewModel viewModel, kotlin.jvm.functions.Function1 sendResult)
    {
        this.animateResult = animateResult;
        this.viewModel = viewModel;
        this.sendResult = sendResult;
    }

    @Override
    public void onPlaceSelected(Place place)
    {
        // When animateResult is set, the selection is returned at once with its centre,
        // bypassing the view model. toPlaceResult throws if the place lacks a location or an
        // address.
        if(this.animateResult)
        {
            MapStateHolder.UiState.Loaded loaded = PlaceUtils.toPlaceResult(place);
            this.sendResult.invoke(new PlacePickerResult(loaded.getMapLocation().getCenterLatLng().latitude, loaded.getMapLocation().getCenterLatLng().longitude, loaded.getAddressData()));
        }
        else
        {
            this.viewModel.selectPlace(place);
        }

    }

    @Override
    public void onError(Status status)
    {
        PlacePickerListener.DefaultImpls.onError(this, status);
    }
}
