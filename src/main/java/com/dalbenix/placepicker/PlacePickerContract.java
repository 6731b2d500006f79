package com.dalbenix.placepicker;

import android.content.Context;
import android.content.Intent;

public final class PlacePickerContract extends f.a_2
{
    @Override
    public Intent a(Context context, Object input)
    {
        return createIntent(context, (PlacePickerInput) input);
    }

    public Intent createIntent(Context context, PlacePickerInput input)
    {
        return input.toIntent(context);
    }

    @Override
    public PlacePickerResult c(int resultCode, Intent intent)
    {
        return intent != null ? PlacePickerResult.Companion.fromIntent(intent) : null;
    }
}
