/*
 * Gives the settings screen typed access to the preference rows of one MainPreferencesFragment,
 * resolving each row only when first needed. Each row is held in a Kotlin Lazy. On first access,
 * the Lazy turns a string-resource key into text with the fragment's context and asks the fragment
 * to find that preference, failing if it is absent. The context is also lazy, so building this
 * object touches neither the fragment's context nor its preference tree. Typed getters cast the
 * cached row, and a second set of getters exposes the same rows under the presenter's names,
 * sharing the same cached lookups.
 */
package app.settings;

import app.android.ext.ContextUtilsKt;

import app.config.StringResourceIds;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import kotlin.jvm.internal.Intrinsics;

import com.github.aldano.androidlib.colorpreference.ColorPreference;
import com.github.aldano.androidlib.seekbarpreferenceinline.InlineSeekBarWithFeedbackPreference;
import com.github.aldano.screenfilter.app.android.mainpreference.MainPreferencesFragment;

public final class MainPreferences {
    public final Lazy aboutPreference;
    public final Lazy autoStartPreference;
    public final Lazy categoryPreference;
    public final Lazy checkBoxPreference;
    public final Lazy colorPreference;
    /**
     * Filled on the first getContext call from requireContext, which throws while the fragment is
     * not attached. After that, the first context is kept even if the fragment later detaches.
     */
    public final Lazy context;
    public final Lazy darkModePreference;
    public final Lazy defaultPreference;
    public final Lazy donatePreference;
    public final Lazy feedbackPreference;
    public final MainPreferencesFragment fragment;
    public final Lazy footerPreference;
    public final Lazy headerPreference;
    public final Lazy helpPreference;
    public final Lazy languagePreference;
    public final Lazy licensePreference;
    public final Lazy linkPreference;
    public final Lazy listPreference;
    public final Lazy notificationPreference;
    public final Lazy privacyPreference;
    public final Lazy ratePreference;
    public final Lazy resetPreference;
    public final Lazy seekBarPreference;
    public final Lazy secondCheckBoxPreference;
    public final Lazy secondListPreference;
    public final Lazy sharePreference;
    public final Lazy switchPreference;

    public final Lazy themePreference;
    public final Lazy thirdCheckBoxPreference;
    public final Lazy versionPreference;

    /**
     * Only stores the fragment and creates Lazy wrappers. No key is resolved and no preference is
     * looked up until a getter runs, so this object can be built before the preferences exist.
     */
    public MainPreferences(final MainPreferencesFragment mainPreferencesFragment) {
        Intrinsics.checkNotNullParameter(mainPreferencesFragment, "fragment");
        // Set before any lambda that reads it is created, and the field is final, so every
        // deferred lookup sees this fragment.
        this.fragment = mainPreferencesFragment;
        this.context = LazyKt.lazy(() -> MainPreferences.contextOf(this));
        // Each key id gets its own Lazy, so a missing row fails only the getters that reach it,
        // not this constructor.
        this.switchPreference = this.lazyPreference(StringResourceIds.switchPreferenceKey);
        this.colorPreference = this.lazyPreference(StringResourceIds.colorPreferenceKey);
        this.seekBarPreference = this.lazyPreference(StringResourceIds.seekBarPreferenceKey);
        this.listPreference = this.lazyPreference(StringResourceIds.listPreferenceKey);
        this.secondListPreference = this.lazyPreference(StringResourceIds.secondListPreferenceKey);
        this.autoStartPreference = this.lazyPreference(StringResourceIds.autoStartPreferenceKey);
        this.checkBoxPreference = this.lazyPreference(StringResourceIds.checkBoxPreferenceKey);
        this.thirdCheckBoxPreference = this.lazyPreference(StringResourceIds.thirdCheckBoxPreferenceKey);
        this.secondCheckBoxPreference = this.lazyPreference(StringResourceIds.secondCheckBoxPreferenceKey);
        this.defaultPreference = this.lazyPreference(StringResourceIds.defaultPreferenceKey);
        this.linkPreference = this.lazyPreference(StringResourceIds.linkPreferenceKey);
        this.privacyPreference = this.lazyPreference(StringResourceIds.privacyPreferenceKey);
        this.darkModePreference = this.lazyPreference(StringResourceIds.darkModePreferenceKey);
        this.themePreference = this.lazyPreference(StringResourceIds.themePreferenceKey);
        this.notificationPreference = this.lazyPreference(StringResourceIds.notificationPreferenceKey);
        this.languagePreference = this.lazyPreference(StringResourceIds.languagePreferenceKey);
        this.ratePreference = this.lazyPreference(StringResourceIds.ratePreferenceKey);
        this.resetPreference = this.lazyPreference(StringResourceIds.resetPreferenceKey);
        this.sharePreference = this.lazyPreference(StringResourceIds.sharePreferenceKey);
        this.versionPreference = this.lazyPreference(StringResourceIds.versionPreferenceKey);
        this.feedbackPreference = this.lazyPreference(StringResourceIds.feedbackPreferenceKey);
        this.aboutPreference = this.lazyPreference(StringResourceIds.aboutPreferenceKey);
        this.donatePreference = this.lazyPreference(StringResourceIds.donatePreferenceKey);
        this.helpPreference = this.lazyPreference(StringResourceIds.helpPreferenceKey);
        this.licensePreference = this.lazyPreference(StringResourceIds.licensePreferenceKey);
        this.categoryPreference = this.lazyPreference(StringResourceIds.categoryPreferenceKey);
        this.footerPreference = this.lazyPreference(StringResourceIds.footerPreferenceKey);
        this.headerPreference = this.lazyPreference(StringResourceIds.headerPreferenceKey);
    }

    public static final Context contextOf(final MainPreferences mainPreferences) {
        // Throws IllegalStateException when the fragment has no context. Because Kotlin's lazy
        // stores nothing when its initializer fails, the next getContext call tries again.
        return mainPreferences.fragment.requireContext();
    }

    public final Context getContext() {
        return (Context)this.context.getValue();
    }

    // Looks up the preference whose key is the given string resource; it must exist.
    public static final Preference findPreferenceByKey(final MainPreferences mainPreferences, final int n) {
        // Resolving the key forces the context Lazy first; findPreference then searches the
        // fragment's preference hierarchy for that text.
        final Preference preference = mainPreferences.fragment.findPreference(ContextUtilsKt.stringResource(mainPreferences.getContext(), n));
        // A key with no matching row throws here, inside the Lazy, so the failure shows at the
        // first getter call and is retried on the next one.
        Intrinsics.checkNotNull(preference);
        return preference;
    }

    public final Lazy lazyPreference(final int n) {
        // The lambda captures n. Once a row is found, later accesses return the same Preference
        // object without searching again.
        return LazyKt.lazy(() -> MainPreferences.findPreferenceByKey(this, n));
    }

    public final SwitchPreference getSwitchPreference() {
        // Every typed getter casts the cached row. If the row under the key has another class, the
        // ClassCastException is raised here, not at lookup.
        return (SwitchPreference)this.switchPreference.getValue();
    }

    public final CheckBoxPreference getCheckBoxPreference() {
        return (CheckBoxPreference)this.checkBoxPreference.getValue();
    }

    public final ListPreference getListPreference() {
        return (ListPreference)this.listPreference.getValue();
    }

    public final ListPreference getSecondListPreference() {
        return (ListPreference)this.secondListPreference.getValue();
    }

    public final Preference getAboutPreference() {
        return (Preference)this.aboutPreference.getValue();
    }

    public final CheckBoxPreference getSecondCheckBoxPreference() {
        return (CheckBoxPreference)this.secondCheckBoxPreference.getValue();
    }

    public final CheckBoxPreference getThirdCheckBoxPreference() {
        return (CheckBoxPreference)this.thirdCheckBoxPreference.getValue();
    }

    public final Preference getLicensePreference() {
        return (Preference)this.licensePreference.getValue();
    }

    public final InlineSeekBarWithFeedbackPreference getSeekBarPreference() {
        return (InlineSeekBarWithFeedbackPreference)this.seekBarPreference.getValue();
    }

    public final PreferenceCategory getCategoryPreference() {
        // Cast to PreferenceCategory, so the row under categoryPreferenceKey must be a category,
        // not a plain row.
        return (PreferenceCategory)this.categoryPreference.getValue();
    }

    public final ColorPreference getColorPreference() {
        return (ColorPreference)this.colorPreference.getValue();
    }

    public final Preference getFooterPreference() {
        return (Preference)this.footerPreference.getValue();
    }

    public final Preference getHeaderPreference() {
        return (Preference)this.headerPreference.getValue();
    }

    public final Preference getVersionPreference() {
        return (Preference)this.versionPreference.getValue();
    }

    public final Preference getResetPreference() {
        return (Preference)this.resetPreference.getValue();
    }

    public final Preference getRatePreference() {
        return (Preference)this.ratePreference.getValue();
    }

    public final Preference getSharePreference() {
        return (Preference)this.sharePreference.getValue();
    }

    public final CheckBoxPreference getNotificationPreference() {
        return (CheckBoxPreference)this.notificationPreference.getValue();
    }

    public final CheckBoxPreference getAutoStartPreference() {
        return (CheckBoxPreference)this.autoStartPreference.getValue();
    }

    public final Preference getDonatePreference() {
        return (Preference)this.donatePreference.getValue();
    }

    public final CheckBoxPreference getDarkModePreference() {
        return (CheckBoxPreference)this.darkModePreference.getValue();
    }

    public final ListPreference getThemePreference() {
        return (ListPreference)this.themePreference.getValue();
    }

    public final Preference getFeedbackPreference() {
        return (Preference)this.feedbackPreference.getValue();
    }

    public final Preference getHelpPreference() {
        return (Preference)this.helpPreference.getValue();
    }

    public final Preference getPrivacyPreference() {
        return (Preference)this.privacyPreference.getValue();
    }

    public final Preference getLanguagePreference() {
        return (Preference)this.languagePreference.getValue();
    }

    public final Preference getLinkPreference() {
        return (Preference)this.linkPreference.getValue();
    }

    public final Preference getDefaultPreference() {
        return (Preference)this.defaultPreference.getValue();
    }

    // The rows under the names the settings screen's presenter reads them by.

    public final SwitchPreference getToggleService() {
        // Shares the switchPreference Lazy with getSwitchPreference, so both names return the same
        // object and one lookup serves both.
        return this.getSwitchPreference();
    }

    public final InlineSeekBarWithFeedbackPreference getDimmerStrength() {
        // Reads the row stored under seekBarPreferenceKey.
        return this.getSeekBarPreference();
    }

    public final ColorPreference getFilterColor() {
        return this.getColorPreference();
    }

    public final Preference getServiceStatus() {
        // The service status row is the one keyed by aboutPreferenceKey, so changing that key
        // moves this getter too.
        return this.getAboutPreference();
    }

    public final ListPreference getShakeToEnableDimmerThreshold() {
        // The enable threshold comes from listPreferenceKey and the disable threshold, below, from
        // secondListPreferenceKey; swapping the two keys swaps the settings.
        return this.getListPreference();
    }

    public final ListPreference getShakeToDisableDimmerThreshold() {
        return this.getSecondListPreference();
    }

    public final CheckBoxPreference getShakeHint() {
        return this.getSecondCheckBoxPreference();
    }

    public final CheckBoxPreference getBrightnessMinimum() {
        // Keyed by thirdCheckBoxPreferenceKey, while getBrightness below uses
        // darkModePreferenceKey.
        return this.getThirdCheckBoxPreference();
    }

    public final CheckBoxPreference getBrightness() {
        return this.getDarkModePreference();
    }

    public final CheckBoxPreference getAutoStart() {
        return this.getAutoStartPreference();
    }

    public final Preference getSunset() {
        // Sunset uses defaultPreferenceKey and sunrise, below, uses linkPreferenceKey, so those
        // two keys decide which row each getter returns.
        return this.getDefaultPreference();
    }

    public final Preference getSunrise() {
        return this.getLinkPreference();
    }

    public final CheckBoxPreference getNotificationPermission() {
        return this.getNotificationPreference();
    }

    public final ListPreference getNotificationShortcutMode() {
        // A ListPreference keyed by themePreferenceKey, so the row under the theme key must be a
        // list.
        return this.getThemePreference();
    }

    public final CheckBoxPreference getHideNotification() {
        // Keyed by checkBoxPreferenceKey, the first of the three check-box keys.
        return this.getCheckBoxPreference();
    }

    public final Preference getQuickSettings() {
        // Quick settings uses headerPreferenceKey, and getSource below uses footerPreferenceKey.
        return this.getHeaderPreference();
    }

    public final PreferenceCategory getDebugCategory() {
        return this.getCategoryPreference();
    }

    public final Preference getDebugAction() {
        // Both debug rows reuse keys named for other features: the action reads
        // donatePreferenceKey and the crash row, below, reads resetPreferenceKey.
        return this.getDonatePreference();
    }

    public final Preference getDebugCrash() {
        return this.getResetPreference();
    }

    public final Preference getPlayStore() {
        // The Play Store and share rows use ratePreferenceKey and sharePreferenceKey.
        return this.getRatePreference();
    }

    public final Preference getShareApp() {
        return this.getSharePreference();
    }

    public final Preference getSupport() {
        // Support reads helpPreferenceKey and contact, below, reads feedbackPreferenceKey.
        return this.getHelpPreference();
    }

    public final Preference getContact() {
        return this.getFeedbackPreference();
    }

    public final Preference getPrivacy() {
        return this.getPrivacyPreference();
    }

    public final Preference getTerms() {
        // Terms reads languagePreferenceKey, so the row under the language key is the one returned
        // as terms.
        return this.getLanguagePreference();
    }

    public final Preference getLicense() {
        return this.getLicensePreference();
    }

    public final Preference getSource() {
        return this.getFooterPreference();
    }

    public final Preference getVersion() {
        // Keyed by versionPreferenceKey; like every alias getter here, it adds no lookup of its
        // own.
        return this.getVersionPreference();
    }
}
