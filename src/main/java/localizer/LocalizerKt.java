package localizer;

import N5.NoWhenBranchMatchedException;

import android.content.Context;

import b6.Function1;

import c6.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalizerKt {
    /**
     * Handles only AndroidContext; any other Localizer throws NoWhenBranchMatchedException.
     */
    public static final Context getContext(Localizer localizer) {
        Intrinsics.e(localizer, "<this>");
        if (localizer instanceof AndroidContext) {
            return ((AndroidContext) localizer).getContext();
        }
        throw new NoWhenBranchMatchedException();
    }

    public static final CharSequence format(Localizer localizer, int formatRes, Object... args) {
        Intrinsics.e(localizer, "<this>");
        Intrinsics.e(args, "args");
        // With no args the resource is read as plain text and is not run through the formatter, so
        // a literal "%" stays as written.
        if (args.length == 0) {
            return new StringResource(formatRes).localize(localizer);
        }
        List list = new ArrayList(args.length);
        // Each arg becomes a DataArgument and is passed through unlocalized.
        for (Object arg : args) {
            list.add(new FormatStringResource.FormatArgument.DataArgument(arg));
        }
        return new FormatStringResource(formatRes, list).localize(localizer);
    }

    public static final Object resolve(Localizable localizable, Context context) {
        Intrinsics.e(localizable, "<this>");
        Intrinsics.e(context, "context");
        // Builds a new AndroidContext on every call.
        return localizable.localize(Localizer.factory.forContext(context));
    }

    public static final Object runWith(Localizer localizer, Function1 block) {
        Intrinsics.e(localizer, "localizer");
        Intrinsics.e(block, "block");
        return block.invoke(getContext(localizer));
    }
}
