/*
 * Gives LabelConverter every ServiceEnabledPersister value, each with a fixed text label. For all
 * three cases the label spells the constant's name, and that text is what gets stored and read
 * back.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceEnabledConverter extends LabelConverter<ServiceEnabledPersister.Value>
{
    public ServiceEnabledConverter()
    {
        super(ServiceEnabledPersister.Value.values(), value -> toLabel(value));
    }

    public static String toLabel(ServiceEnabledPersister.Value value)
    {
        Intrinsics.checkNotNullParameter(value, "<this>");
        switch (value)
        {
            case Off:
                return "Off";
            case OnByUser:
                return "OnByUser";
            case OnByProgram:
                return "OnByProgram";
        }
        // Reached only for a value that matches none of the three cases and so has no label to
        // store.
        throw new NoWhenBranchMatchedException();
    }
}
