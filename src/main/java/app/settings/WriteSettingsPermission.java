/*
 * Supplies the permission flow for modifying system settings. It provides a dialog from the
 * write-settings title and prompt strings, a strategy producing a settings-screen intent, and the
 * grant callback given to the constructor. On grant the callback runs with the Context passed in,
 * and denial uses the interface default. Because the strategy's lambda calls settingsIntent each
 * time, the version and permission checks reflect the moment it runs.
 */
package app.settings;

import app.android.ext.ContextUtilsKt;

import app.permission.disclosure.PermissionRequestFragment;

import app.config.StringResourceIds;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import localizer.StringResource;

import dialog.DialogPrompt;
import dialog.DialogTitle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WriteSettingsPermission implements PermissionRequestFragment.PermissionFlow {
    /**
     * Receives the Context from onGranted; the result is dropped.
     */
    public final Function1 onGranted;

    public WriteSettingsPermission(final Function1 onPermissionGranted) {
        Intrinsics.checkNotNullParameter(onPermissionGranted, "onPermissionGranted");
        this.onGranted = onPermissionGranted;
    }

    @Override
    public void onGranted(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "subject");
        this.onGranted.invoke(context);
    }

    @Override
    public void onDenied(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        PermissionRequestFragment.PermissionFlow.super.onDenied(context, permissionRequestFragment);
    }

    @Override
    public PermissionRequestFragment.AlertDialogInfo buildDialog(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "subject");
        // Title and prompt are string resource ids; the last two dialog fields are null.
        return new PermissionRequestFragment.AlertDialogInfo((DialogTitle)new DialogTitle.Resource(new StringResource(StringResourceIds.writeSettingsDialogTitle)), (DialogPrompt)new DialogPrompt.Resource(new StringResource(StringResourceIds.writeSettingsDialogPrompt)), null, null);
    }

    @Override
    public PermissionRequestFragment.SettingsIntentStrategy strategyFor(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "subject");
        return (ctx, fragment) -> WriteSettingsPermission.settingsIntent(ctx, fragment);
    }

    // Returns null when settings can already be written or the API level has no such screen.
    public static final Intent settingsIntent(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "<unused var>");
        // The && short-circuits, so canWriteSettings is never reached below API 23. For example,
        // on API 22 this returns null at once, and on API 30 it returns an intent only while
        // writing is not yet allowed.
        if (Build.VERSION.SDK_INT >= 23 && !ContextUtilsKt.canWriteSettings(context)) {
            // The intent's action is MANAGE_WRITE_SETTINGS and its data is
            // ContextUtilsKt.packageUri for this context.
            return new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", ContextUtilsKt.packageUri(context));
        }
        return null;
    }
}
