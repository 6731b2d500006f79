/*
 * Activity result contract for the place picker: the input builds its own launch intent, and the
 * returned intent is parsed into a PlacePickerResult.
 */
package com.dalbenix.placepicker;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class PlacePickerContract extends ActivityResultContract<PlacePickerInput, PlacePickerResult>
{
    @Override
    public Intent createIntent(Context context, PlacePickerInput input)
    {
        return input.toIntent(context);
    }

    @Override
    public PlacePickerResult parseResult(int resultCode, Intent intent)
    {
        // A missing intent gives null; any intent that is present is parsed, whatever the result
        // code.
        return intent != null ? PlacePickerResult.Companion.fromIntent(intent) : null;
    }
}
