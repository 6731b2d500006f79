/*
 * Resolves a few string resources through one shared instance. Each getter rejects a null context
 * and then passes a StringResourceIds id to ContextUtilsKt. Five getters return the resource text
 * as it is, while getPackageName formats its resource with a fixed package-name argument.
 */
package app.config;

import android.content.Context;

import app.android.ext.ContextUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceStringProvider
{
    public static final ResourceStringProvider instance = new ResourceStringProvider();
    public final String getStringR(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilsKt.stringResource(context, StringResourceIds.stringR);
    }

    public final String getStringS(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilsKt.stringResource(context, StringResourceIds.stringS);
    }

    public final String getStringT(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilsKt.stringResource(context, StringResourceIds.stringT);
    }

    public final String getPackageName(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        // The format argument is this literal rather than context.getPackageName(), so the result
        // does not depend on which package the context belongs to.
        return ContextUtilsKt.formatString(context, StringResourceIds.stringU, "com.github.appdev.screenfilter.app.android");
    }

    public final String getStringV(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilsKt.stringResource(context, StringResourceIds.stringV);
    }

    public final String getStringW(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilsKt.stringResource(context, StringResourceIds.stringW);
    }
}
