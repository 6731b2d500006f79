/*
 * Builds typed repositories from one int-valued ScreenFilterRepo by calling
 * RepoExtensionsKt.mapped with a preference key and a pair of conversions, one from the stored int
 * and one back to it. The migration key maps ints unchanged both ways. The alpha key converts
 * through ScreenFilterAlpha, and the color key through ScreenFilterColor.
 */
package app.activeinstance;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenFilterRepoModule {
    public static final int passThroughInt(int it) {
        return it;
    }

    public static final int passThroughIntAlt(int it) {
        return it;
    }

    /**
     * Clamps into the range of the alphaMin and alphaMax integer resources. With a range of 10 to
     * 200, a stored 250 becomes 200, so the int-to-alpha conversion can change a value, while the
     * alpha-to-int one returns getAlpha as is.
     */
    public static final ScreenFilterAlpha createAlpha(Resources $resources, int it) {
        return ScreenFilterAlpha.Companion.fromResources($resources, it);
    }

    public static final int alphaValue(ScreenFilterAlpha it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getAlpha();
    }

    public static final ScreenFilterColor wrapColor(int it) {
        return new ScreenFilterColor(it);
    }

    public static final int colorOf(ScreenFilterColor it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.colorValue();
    }

    public static final ScreenFilterRepo withMigration(ScreenFilterRepo intRepo) {
        Intrinsics.checkNotNullParameter(intRepo, "intRepo");
        return RepoExtensionsKt.mapped(intRepo, ScreenFilterPrefKeys.ScreenFilterPrefKey.MigrateFromSharedPreferencesVersion, given0 -> passThroughInt((Integer) given0), given0 -> passThroughIntAlt((Integer) given0));
    }

    public static final ScreenFilterRepo withAlphaRepo(Resources resources, ScreenFilterRepo intRepo) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(intRepo, "intRepo");
        return RepoExtensionsKt.mapped(intRepo, ScreenFilterPrefKeys.ScreenFilterPrefKey.ScreenFilterAlpha, given0 -> createAlpha(resources, (Integer) given0), given0 -> alphaValue((ScreenFilterAlpha) given0));
    }

    public static final ScreenFilterRepo withColorRepo(ScreenFilterRepo intRepo) {
        Intrinsics.checkNotNullParameter(intRepo, "intRepo");
        return RepoExtensionsKt.mapped(intRepo, ScreenFilterPrefKeys.ScreenFilterPrefKey.ScreenFilterColor, given0 -> wrapColor((Integer) given0), given0 -> colorOf((ScreenFilterColor) given0));
    }
}
