/*
 * Keeps the string resource ids the app looks up as static int fields of one holder class, with no
 * methods and nothing to construct. Two kinds of field sit side by side: a long run set to literal
 * numbers, and named fields that copy an id from the generated R.string class when this class is
 * initialised. Callers read a field and pass it wherever a string id is expected; nothing here
 * turns an id into text. Several named fields copy the same R.string entry, so one resource can be
 * reached under more than one name.
 */
package app.config;

import com.github.aldano.screenfilter.app.android.R;

/**
 * Holds resource ids as plain numbers and is only used through its static fields. Each value must
 * equal the id the packaged resources give that entry, because nothing here checks it.
 */
public abstract class StringResourceIds
{
    /**
     * These fields are not final, so they are not compile-time constants. Callers read the current
     * value at runtime instead of inlining it, and assigning one elsewhere changes every lookup
     * that uses it.
     */
    public static int stringa = 2131755043;
    /**
     * The literal values rise from each field to the next, with gaps between some neighbours; no
     * code here relies on that order, so a value is only checked when some lookup uses it.
     */
    public static int stringb = 2131755047;
    public static int stringc = 2131755059;
    public static int stringd = 2131755060;
    public static int stringe = 2131755067;
    public static int stringf = 2131755071;
    public static int stringg = 2131755072;
    public static int stringh = 2131755074;
    public static int stringi = 2131755075;
    public static int stringj = 2131755080;
    public static int stringk = 2131755083;
    public static int stringl = 2131755084;
    public static int stringm = 2131755085;
    public static int stringn = 2131755086;
    public static int stringo = 2131755087;
    public static int stringp = 2131755088;
    public static int stringq = 2131755089;
    public static int stringr = 2131755091;
    public static int strings = 2131755092;
    public static int stringt = 2131755093;
    public static int stringu = 2131755094;
    public static int stringv = 2131755095;
    public static int stringw = 2131755096;
    public static int stringx = 2131755097;
    public static int stringy = 2131755098;
    public static int stringz = 2131755099;
    public static int stringA = 2131755100;
    public static int stringB = 2131755101;
    public static int stringC = 2131755102;
    public static int stringD = 2131755145;
    public static int stringE = 2131755146;
    public static int stringF = 2131755147;
    public static int stringG = 2131755148;
    public static int stringH = 2131755149;
    public static int stringI = 2131755150;
    public static int stringJ = 2131755151;
    public static int stringK = 2131755152;
    public static int stringL = 2131755153;
    public static int stringM = 2131755154;
    public static int stringN = 2131755165;
    public static int stringO = 2131755166;
    public static int stringP = 2131755167;
    public static int stringQ = 2131755177;
    /**
     * stringR through stringW are the entries ResourceStringProvider reads. stringU is passed to
     * formatString with a package-name argument there.
     */
    public static int stringR = 2131755182;
    public static int stringS = 2131755183;
    public static int stringT = 2131755184;
    public static int stringU = 2131755185;
    public static int stringV = 2131755186;
    public static int stringW = 2131755187;
    /**
     * A literal field does not follow the generated ids: if the resources are rebuilt and an entry
     * gets a new id, this number stays as written, and a lookup through it returns another string
     * or throws Resources.NotFoundException when no entry has that id.
     */
    public static int stringX = 2131755319;
    public static int stringY = 2131755322;
    public static int stringZ = 2131755325;
    public static int stringa0 = 2131755328;
    public static int stringb0 = 2131755331;
    public static int stringc0 = 2131755334;
    public static int stringd0 = 2131755337;
    public static int stringe0 = 2131755338;
    public static int stringf0 = 2131755339;
    public static int stringg0 = 2131755340;
    public static int stringh0 = 2131755341;
    public static int stringi0 = 2131755344;
    public static int stringj0 = 2131755347;
    public static int stringk0 = 2131755350;
    public static int stringl0 = 2131755351;
    public static int stringm0 = 2131755354;
    public static int stringn0 = 2131755356;
    public static int stringo0 = 2131755358;
    public static int stringp0 = 2131755359;
    public static int stringq0 = 2131755361;
    public static int stringr0 = 2131755364;
    public static int strings0 = 2131755367;
    public static int stringt0 = 2131755370;
    public static int stringu0 = 2131755371;
    public static int stringv0 = 2131755374;
    public static int stringw0 = 2131755375;
    public static int stringx0 = 2131755376;
    public static int stringy0 = 2131755377;
    public static int stringz0 = 2131755378;
    public static int stringA0 = 2131755379;
    public static int stringB0 = 2131755380;
    public static int stringC0 = 2131755382;
    public static int stringD0 = 2131755383;
    public static int stringE0 = 2131755384;
    public static int stringF0 = 2131755385;
    public static int stringG0 = 2131755387;
    public static int stringH0 = 2131755388;
    public static int stringI0 = 2131755392;
    public static int stringJ0 = 2131755393;
    public static int stringK0 = 2131755395;
    public static int stringL0 = 2131755396;
    public static int stringM0 = 2131755398;
    public static int stringN0 = 2131755400;
    public static int stringO0 = 2131755403;
    public static int stringP0 = 2131755406;
    public static int stringQ0 = 2131755409;
    public static int stringR0 = 2131755410;
    public static int stringS0 = 2131755411;
    public static int stringT0 = 2131755414;
    public static int stringU0 = 2131755417;
    public static int stringV0 = 2131755424;
    public static int stringW0 = 2131755425;
    public static int stringX0 = 2131755426;
    public static int stringY0 = 2131755427;
    public static int stringZ0 = 2131755428;
    public static int stringa1 = 2131755429;
    public static int stringb1 = 2131755430;
    public static int stringc1 = 2131755443;
    public static int stringd1 = 2131755444;
    public static int stringe1 = 2131755445;
    public static int stringf1 = 2131755446;
    public static int stringg1 = 2131755447;
    /**
     * The last literal field; every field below takes its value from R.string when the class is
     * initialised, not from a number written here.
     */
    public static int stringh1 = 2131755448;

    // The accessibility activation screens.
    public static int startFailed = R.string.overlay__activate__start_failed;
    public static int settingsFallbackToast = R.string.overlay__instructions__fallback;
    public static int settingsFallbackFollowUpToast = R.string.overlay__instructions__fallback_follow_up;

    // The texts of the notifications in app.service.notification.
    public static int accessibilityText = R.string.notification_accessibility_text;
    /**
     * Each notification's ids come as a text and a sub-text, or a text and a big text, copied from
     * separate entries, so editing one resource leaves its partner unchanged.
     */
    public static int accessibilitySubText = R.string.notification_accessibility_sub_text;
    public static int alarmPermissionText = R.string.notification_alarm_permission_text;
    public static int enableAlarmPermissionSubText = R.string.notification_alarm_permission_enable_sub_text;
    public static int disableAlarmPermissionSubText = R.string.notification_alarm_permission_disable_sub_text;
    public static int dimmerText = R.string.notification_low_brightness_service_text;
    public static int dimmerBigText = R.string.notification_low_brightness_service_big_text;
    public static int rateAppText = R.string.notification_rate_app_text;
    public static int rateAppSubText = R.string.notification_rate_app_sub_text;
    public static int buyAppText = R.string.notification_buy_app_text;
    public static int buyAppSubText = R.string.notification_buy_app_sub_text;
    public static int title = R.string.notification_shake_service_content_title;
    /**
     * title and bigText copy the shake-service notification's entries; the short field names say
     * nothing about which notification they belong to, so check the R.string name before reusing
     * them elsewhere.
     */
    public static int bigText = R.string.notification_shake_service_big_text;

    // The keys of the settings screen's rows, read by app.settings.MainPreferences.
    public static int switchPreferenceKey = R.string.pref__service_enabled__key;
    /**
     * These fields hold the ids of key strings, not the keys themselves; a caller must resolve one
     * through Resources or a Context before comparing it with a preference's key.
     */
    public static int seekBarPreferenceKey = R.string.pref__alpha__key;
    public static int colorPreferenceKey = R.string.pref__color__key;
    public static int aboutPreferenceKey = R.string.pref__service_status__key;
    public static int listPreferenceKey = R.string.pref__shake_to_dim__key;
    public static int secondListPreferenceKey = R.string.pref__shake_to_restore__key;
    public static int secondCheckBoxPreferenceKey = R.string.pref__hide_shake_to_restore_hint__key;
    public static int thirdCheckBoxPreferenceKey = R.string.pref__set_screen_brightness_to_0_when_service_is_on__key;
    /**
     * Several field names here do not match the entry they copy; darkModePreferenceKey, for
     * example, copies pref__turn_on_service_when_screen_brightness_is_low__key, so trace a row by
     * its R.string name.
     */
    public static int darkModePreferenceKey = R.string.pref__turn_on_service_when_screen_brightness_is_low__key;
    public static int autoStartPreferenceKey = R.string.pref__disable_after_device_restart__key;
    /**
     * defaultPreferenceKey copies the schedule-on key and linkPreferenceKey the schedule-off key;
     * both are separate from the choose-location prompt entries used for the same schedules
     * further down.
     */
    public static int defaultPreferenceKey = R.string.pref__schedule_screen_dimmer_on__key;
    public static int linkPreferenceKey = R.string.pref__schedule_screen_dimmer_off__key;
    public static int notificationPreferenceKey = R.string.pref__notification_permission__key;
    public static int themePreferenceKey = R.string.pref__notification_shortcut__key;
    public static int checkBoxPreferenceKey = R.string.pref__hide_notification_when_service_is_off__key;
    public static int headerPreferenceKey = R.string.pref__quick_settings_shortcut__key;
    /**
     * categoryPreferenceKey, donatePreferenceKey and resetPreferenceKey copy the three pref__debug
     * entries: the debug row, its action and its crash key.
     */
    public static int categoryPreferenceKey = R.string.pref__debug__key;
    public static int donatePreferenceKey = R.string.pref__debug_action__key;
    public static int resetPreferenceKey = R.string.pref__debug_crash__key;
    public static int ratePreferenceKey = R.string.pref__play_store__key;
    public static int sharePreferenceKey = R.string.pref__share__key;
    public static int helpPreferenceKey = R.string.pref__support__key;
    public static int feedbackPreferenceKey = R.string.pref__feedback__key;
    public static int privacyPreferenceKey = R.string.pref__privacy_policy__key;
    /**
     * languagePreferenceKey copies pref__terms__key, so the terms row is the one looked up through
     * this field.
     */
    public static int languagePreferenceKey = R.string.pref__terms__key;
    public static int licensePreferenceKey = R.string.pref__license__key;
    public static int footerPreferenceKey = R.string.pref__source__key;
    public static int versionPreferenceKey = R.string.pref__version__key;

    // The neutral buttons of the schedule time pickers.
    public static int chooseDimmingLocation = R.string.pref__schedule_screen_dimmer_on__choose_location_prompt;
    /**
     * chooseDimmingLocation, pref_trigger_auto_enable and enableTriggerPickerTitle all copy one
     * R.string entry, and chooseUndimmingLocation, pref_trigger_auto_disable and
     * disableTriggerPickerTitle share another; they start equal, but each is its own static field,
     * so assigning one leaves the other two at the old id.
     */
    public static int chooseUndimmingLocation = R.string.pref__schedule_screen_dimmer_off__choose_location_prompt;

    // The disclosure dialogs of the permission rows.
    public static int exactAlarmDialogTitle = R.string.permission__exact_alarm__title;
    /**
     * Title and prompt come as one pair for each permission: exact alarms, posting notifications
     * and writing settings.
     */
    public static int exactAlarmDialogPrompt = R.string.permission__exact_alarm__prompt;
    public static int postNotificationsDialogTitle = R.string.permission__post_notifications__title;
    public static int postNotificationsDialogPrompt = R.string.permission__post_notifications__prompt;
    public static int writeSettingsDialogTitle = R.string.permission__write_settings__title;
    public static int writeSettingsDialogPrompt = R.string.permission__write_settings__prompt;

    // The schedules: the sun-time location pickers.
    public static int pref_trigger_auto_enable = R.string.pref__schedule_screen_dimmer_on__choose_location_prompt;
    public static int pref_trigger_auto_disable = R.string.pref__schedule_screen_dimmer_off__choose_location_prompt;
    /**
     * Of the seven fields in this group, four repeat the ids of chooseDimmingLocation and
     * chooseUndimmingLocation; this one and the picker's done and cancel texts below copy entries
     * that no other field in the class uses.
     */
    public static int dialog_pick_location_pick_anywhere = R.string.pref__schedule_screen_dimmer__choose_new_location;
    public static int enableTriggerPickerTitle = R.string.pref__schedule_screen_dimmer_on__choose_location_prompt;
    public static int disableTriggerPickerTitle = R.string.pref__schedule_screen_dimmer_off__choose_location_prompt;
    public static int pickerDoneText = R.string.schedule_place_picker_done;
    public static int pickerCancelText = R.string.schedule_place_picker_cancel;
    // Pro version and free-time balance: the purchase button of the begging screen and the toast
    // shown when a purchase is acknowledged.
    public static int purchaseThanks = R.string.beg_for_money__purchase_with_title;
    /**
     * purchaseThanks, above, copies beg_for_money__purchase_with_title, while this field copies
     * the separate acknowledgement entry, so the button label and the toast text can be edited
     * apart.
     */
    public static int purchaseAcknowledged = R.string.purchase__acknowledged;

    // The shortcut notification: its actions' labels and its texts.
    public static int primaryActionLabel = R.string.notification_shortcut_open_app_action;
    /**
     * manageShortcuts and noShortcutsConfigured copy the toggle action and toggle text, and
     * primaryActionLabel and createShortcut copy the open-app action and open-app text, so each of
     * the two actions has one label entry and one text entry.
     */
    public static int manageShortcuts = R.string.notification_shortcut_toggle_action;
    public static int noShortcutsConfigured = R.string.notification_shortcut_toggle_text;
    /**
     * createShortcut copies notification_shortcut_open_app_text, the text that goes with
     * primaryActionLabel's open-app action, not an entry of its own about creating anything.
     */
    public static int createShortcut = R.string.notification_shortcut_open_app_text;
}
