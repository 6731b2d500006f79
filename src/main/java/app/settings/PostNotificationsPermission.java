/*
 * Supplies the permission flow for posting notifications. It provides a dialog from the
 * post-notifications title and prompt strings, a single-permission strategy naming the runtime
 * permission, and the grant callback passed to the constructor. A grant invokes that callback with
 * the caller's Context, while denial falls to the interface's default behavior.
 */
package app.settings;

import app.permission.disclosure.PermissionRequestFragment;

import app.config.StringResourceIds;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import localizer.StringResource;

import dialog.DialogPrompt;
import dialog.DialogTitle;

import android.content.Context;

public final class PostNotificationsPermission implements PermissionRequestFragment.PermissionFlow {
    /**
     * Takes the Context handed to onGranted; its return value is ignored.
     */
    public final Function1 onGranted;

    public PostNotificationsPermission(final Function1 onPermissionGranted) {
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
        // The dialog holds resource ids rather than resolved strings; the two trailing fields stay
        // null.
        return new PermissionRequestFragment.AlertDialogInfo((DialogTitle)new DialogTitle.Resource(new StringResource(StringResourceIds.postNotificationsDialogTitle)), (DialogPrompt)new DialogPrompt.Resource(new StringResource(StringResourceIds.postNotificationsDialogPrompt)), null, null);
    }

    @Override
    public PermissionRequestFragment.SinglePermissionStrategy strategyFor(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "subject");
        // Unlike the settings-screen flows, this strategy yields a permission name instead of an
        // intent, and its result never depends on the current grant state.
        return (ctx, fragment) -> PostNotificationsPermission.permissionName(ctx, fragment);
    }

    public static final String permissionName(final Context context, final PermissionRequestFragment permissionRequestFragment) {
        Intrinsics.checkNotNullParameter(context, "<unused var>");
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "<unused var>");
        // For any non-null arguments this is the standard Android runtime permission string.
        return "android.permission.POST_NOTIFICATIONS";
    }
}
