/*
 * Supplies LabelConverter with every NotificationShortcutPersister.Value constant and the key
 * function that gives each one its stored label.
 */
package app.db.entity;

import app.db.support.LabelConverter;

import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores each {@link NotificationShortcutPersister.Value} under a fixed storage key.
 *
 * @see LabelConverter
 */
public final class ShortcutValueConverter extends LabelConverter<NotificationShortcutPersister.Value> {

    public ShortcutValueConverter() {
        super(NotificationShortcutPersister.Value.values(), value -> toStorageKey(value));
    }

    /**
     * Keys are short camelCase names rather than the constant names; for example,
     * PRIMARY_ACTION_IS_TOGGLE_SERVICE is stored as "toggleService".
     */
    public static final String toStorageKey(NotificationShortcutPersister.Value value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        String key;
        switch (value) {
            case PRIMARY_ACTION_IS_OPEN_APP :
                key = "openApp";
                break;
            case PRIMARY_ACTION_IS_TOGGLE_SERVICE :
                key = "toggleService";
                break;
            case PRIMARY_ACTION_IS_ADJUST_ALPHA_REVERSED :
                key = "adjustAlphaReversed";
                break;
            case PRIMARY_ACTION_IS_ADJUST_ALPHA :
                key = "adjustAlpha";
                break;
            // Reached only by a constant with no case here; a Value added without a label makes
            // toStorageKey throw NoWhenBranchMatchedException for it.
            default :
                throw new NoWhenBranchMatchedException();
        }

        return key;
    }
}
