// Stand-in for the Places SDK's Places (com.google.android.libraries.places), which no registry
// here serves: only the members the place picker calls. It keeps the API key it is given and
// talks to no service.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places
{
    private static String apiKey;

    private Places()
    {
    }

    public static synchronized boolean isInitialized()
    {
        return apiKey != null;
    }

    public static synchronized void initialize(Context context, String apiKey)
    {
        if(apiKey == null || apiKey.isEmpty())
            throw new IllegalArgumentException("API Key must not be null or empty.");
        Places.apiKey = apiKey;
    }
}
