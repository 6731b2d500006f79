/*
 * Describes a formatted string resource: a resource id plus an ordered list of arguments that are
 * resolved only when localize is called. A TextArgument is localized with the same Localizer
 * first, while a DataArgument is passed as is; the results go, in order, to Resources.getString as
 * format arguments. The factory builds text arguments from CharSequenceLocalizables, and
 * LocalizerKt.format builds data arguments.
 */
package localizer;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import android.content.res.Resources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FormatStringResource implements CharSequenceLocalizable {
    /**
     * Holds FormatArgument elements whose order fixes their positions in the format string; the
     * list is stored as given, not copied.
     */
    public final List parameters;
    public final int stringRes;
    public static final FormatStringResourceFactory factory = new FormatStringResourceFactory(null);

    /**
     * The closed set of argument kinds that localize understands; any other subclass makes
     * localize throw NoWhenBranchMatchedException.
     */
    public static abstract class FormatArgument {

        /**
         * Holds a raw value such as a number or string, passed to the formatter unchanged; null is
         * rejected by the constructor.
         */
        public static final class DataArgument extends FormatArgument {
            public final Object arg;

            public DataArgument(Object arg) {
                super(null);
                Intrinsics.checkNotNullParameter(arg, "arg");
                this.arg = arg;
            }

            public final Object getArg() {
                return this.arg;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof DataArgument)) {
                    return false;
                }
                DataArgument other = (DataArgument) obj;
                if (!Intrinsics.areEqual(this.arg, other.arg)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.arg.hashCode();
            }

            public String toString() {
                return "Data(arg=" + this.arg + ')';
            }
        }

        /**
         * Holds a nested Localizable, resolved with the caller's Localizer at format time, so
         * arguments can themselves be resources.
         */
        public static final class TextArgument extends FormatArgument {
            public final Localizable localizable;

            public TextArgument(Localizable localizable) {
                super(null);
                Intrinsics.checkNotNullParameter(localizable, "localizable");
                this.localizable = localizable;
            }

            public final Localizable getLocalizable() {
                return this.localizable;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof TextArgument)) {
                    return false;
                }
                TextArgument other = (TextArgument) obj;
                if (!Intrinsics.areEqual(this.localizable, other.localizable)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.localizable.hashCode();
            }

            public String toString() {
                return "Text(localizable=" + this.localizable + ')';
            }
        }

        public FormatArgument() {
        }

        /**
         * The marker overload only delegates, so both constructors behave the same.
         */
        public FormatArgument(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class FormatStringResourceFactory {
        public FormatStringResourceFactory() {
        }

        public FormatStringResourceFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each parameter becomes a TextArgument in array order; an empty array yields a resource
         * formatted with no arguments.
         */
        public final FormatStringResource create(int stringRes, CharSequenceLocalizable... parameters) {
            Intrinsics.checkNotNullParameter(parameters, "parameters");
            List list = new ArrayList(parameters.length);
            for (CharSequenceLocalizable parameter : parameters) {
                list.add(new FormatArgument.TextArgument(parameter));
            }
            return new FormatStringResource(stringRes, list);
        }
    }

    public FormatStringResource(int stringRes, List parameters) {
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.stringRes = stringRes;
        this.parameters = parameters;
    }

    @Override // localizer.Localizable
    public CharSequence localize(Localizer localizer) {
        Object objLocalize;
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        List any = this.parameters;
        // The list is presized to the parameter count, since a List always reports its own size
        // here.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(any, 10));
        Iterator iterator = any.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            FormatArgument it = (FormatArgument) item;
            // For example, parameters [Text(StringResource A), Data(5)] resolve to [text of A, 5],
            // filling %1$s and %2$d.
            if (it instanceof FormatArgument.TextArgument) {
                objLocalize = ((FormatArgument.TextArgument) it).getLocalizable().localize(localizer);
            } else {
                if (!(it instanceof FormatArgument.DataArgument)) {
                    throw new NoWhenBranchMatchedException();
                }
                objLocalize = ((FormatArgument.DataArgument) it).getArg();
            }
            destination.add(objLocalize);
        }
        // Throws NoWhenBranchMatchedException if the localizer is not an AndroidContext.
        Resources resources = LocalizerKt.getContext(localizer).getResources();
        int i = this.stringRes;
        Object[] objArrToArray = destination.toArray(new Object[0]);
        // getString returns a plain String, so any styling in localized CharSequence arguments, or
        // in the resource, is not kept.
        String string = resources.getString(i, Arrays.copyOf(objArrToArray, objArrToArray.length));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormatStringResource)) {
            return false;
        }
        FormatStringResource other = (FormatStringResource) obj;
        if (this.stringRes != other.stringRes) {
            return false;
        }
        // Lists compare element by element, so the same arguments in a different order are not
        // equal.
        if (!Intrinsics.areEqual(this.parameters, other.parameters)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.stringRes * 31) + this.parameters.hashCode();
    }

    public String toString() {
        return "FormatStringResource(stringRes=" + this.stringRes + ", parameters=" + this.parameters + ')';
    }
}
