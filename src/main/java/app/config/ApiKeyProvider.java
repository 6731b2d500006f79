/*
 * Reads the geo API key string from the context's meta-data bundle through one shared instance,
 * and fails instead of returning null when that entry is absent.
 */
package app.config;

import android.content.Context;

import app.android.ext.ContextUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyProvider
{
    public static final ApiKeyProvider instance = new ApiKeyProvider();

    public final String getApiKey(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        String value = ContextUtilsKt.getMetaData(context).getString("com.google.android.geo.API_KEY");
        Intrinsics.checkNotNull(value);
        return value;
    }
}
