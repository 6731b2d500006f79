/*
 * Gives helpers for Localizer: unwrapping it to a Context, formatting a resource with raw
 * arguments, resolving a Localizable against a Context, and running a block with the Context.
 */
package localizer;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalizerKt {
    public static final Context getContext(Localizer localizer) {
        Intrinsics.checkNotNullParameter(localizer, "<this>");
        if (localizer instanceof AndroidContext) {
            return ((AndroidContext) localizer).getContext();
        }
        // AndroidContext is the only handled subclass; any other Localizer fails here.
        throw new NoWhenBranchMatchedException();
    }

    public static final CharSequence format(Localizer localizer, int formatRes, Object... args) {
        Intrinsics.checkNotNullParameter(localizer, "<this>");
        Intrinsics.checkNotNullParameter(args, "args");
        // With no arguments the text is read through getText, which keeps styling and applies no
        // formatting. With arguments, for example format(l, id, 3), the value 3 becomes a
        // DataArgument and getString formats it.
        if (args.length == 0) {
            return new StringResource(formatRes).localize(localizer);
        }
        List list = new ArrayList(args.length);
        for (Object arg : args) {
            list.add(new FormatStringResource.FormatArgument.DataArgument(arg));
        }
        return new FormatStringResource(formatRes, list).localize(localizer);
    }

    public static final Object resolve(Localizable localizable, Context context) {
        Intrinsics.checkNotNullParameter(localizable, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // A new AndroidContext is created for each call.
        return localizable.localize(Localizer.factory.forContext(context));
    }

    public static final Object runWith(Localizer localizer, Function1 block) {
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        Intrinsics.checkNotNullParameter(block, "block");
        // The block receives the unwrapped Context, and its result is returned as is.
        return block.invoke(getContext(localizer));
    }
}
