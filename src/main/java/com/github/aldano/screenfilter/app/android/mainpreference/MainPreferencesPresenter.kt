/*
 * Binds the main settings screen's preferences to persisted settings, service state and outside
 * links. Creating the presenter starts one coroutine per binder: the enabled-state gate runs on
 * the immediate main dispatcher, the remaining-time summary runs on main, and the rest run on the
 * background dispatcher. Each binder attaches click or change listeners, then hands a repository
 * flow to repeatOnResumeLifecycle, so widgets follow the stored value only while the screen is
 * resumed. Change listeners return false and start ShortForegroundService with a database command,
 * so a widget changes only when the repository emits the newly persisted value.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ShareCompat
import androidx.fragment.app.commit
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.android.ext.clipboardManager
import app.android.ext.formatString
import app.android.ext.stringResource as localizedString
import app.android.ext.openAppNotificationSettings
import app.android.ext.randomString as randomTag
import app.android.ext.toArguments as toBundle
import com.github.aldano.androidlib.cannotopenlinkdialog.CannotOpenLinkDialogFragment
import com.github.aldano.screenfilter.app.android.persist.NotificationShortcutPersister
import com.github.aldano.screenfilter.app.android.service.AppService
import com.github.aldano.screenfilter.app.android.service.ShortForegroundService
import com.github.aldano.screenfilter.app.android.worker.SetBooleanDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetNotificationShortcutModeDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.SetShakeThresholdDatabaseCommand
import com.github.aldano.screenfilter.app.android.worker.ToggleServiceDatabaseCommand
import com.github.aldano.screenfilter.app.android.Links
import common.Strings
import app.config.bindChangeListener
import app.config.bindClickListener
import common.isRunningFlow
import app.config.sendFeedbackEmail
import concurrency.toFlow
import app.di2.injectAsyncFromApp
import app.di2.injectFromApp
import app.di2.injectFromAppInFragment
import database.BooleanSetting
import database.NotificationShortcutSetting
import database.ShakeThresholdSetting
import database.SunTimeSetting
import dialog.MainPreferenceDialogFragment
import app.ui.scope.asHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.LinkDialogExtras
import app.settings.MainPreferences
import app.db.entity.ShakeDimmerLevel
import app.db.entity.ShakeThresholdPreference
import app.db.entity.ShakeThresholdPreferenceConverter
import suntime.SunTimeSchedule
import localizer.StringResource as ResourceText
import localizer.resolve
import tools.reportError
import kotlinx.coroutines.flow.distinctUntilChanged as u
import android.Manifest.permission.POST_NOTIFICATIONS
import app.android.ext.hasPermission
import kotlinx.coroutines.flow.FlowCollector
import app.di2.AppServiceLocator
import app.activeinstance.SelvoTec
import app.activeinstance.balanceMillis
import com.github.aldano.screenfilter.app.android.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * All binding starts in init, so binding must already hold the preference objects and fragment
 * must be attached, because every injected property calls requireContext(), which throws on a
 * detached fragment.
 */
class MainPreferencesPresenter(
    private val binding: MainPreferences,
    private val repeatOnResumeLifecycle: (suspend CoroutineScope.() -> Unit) -> Unit,
    private val lifecycleCoroutineScope: CoroutineScope,
    private val fragment: MainPreferencesFragment,
) {
    /**
     * dispatchers and application come straight from the app graph. The injectAsyncFromApp
     * properties below are handles that binders await, so construction does not block waiting for
     * them.
     */
    private val dispatchers by injectFromApp(fragment.requireContext()) { dispatchers }
    private val application by injectFromApp(fragment.requireContext()) { application }
    private val serviceState by injectAsyncFromApp(fragment.requireContext()) { serviceState }
    private val debugTools by injectAsyncFromApp(fragment.requireContext()) { debugTools }
    private val appVersion by injectAsyncFromApp(fragment.requireContext()) { appVersion }
    private val serviceStatusController by injectAsyncFromApp(fragment.requireContext()) { serviceStatusController }
    private val accessibilityServiceMonitor by injectAsyncFromApp(fragment.requireContext()) { accessibilityServiceMonitor }
    private val notificationShortcutRepository by injectAsyncFromApp(fragment.requireContext()) { notificationShortcutRepository }
    private val serviceStatusRepository by injectAsyncFromApp(fragment.requireContext()) { serviceStatusRepository }
    private val shakeThresholdRepository by injectAsyncFromApp(fragment.requireContext()) { shakeThresholdRepository }
    private val sunTimeRepository by injectAsyncFromApp(fragment.requireContext()) { sunTimeRepository }
    private val booleanRepository by injectAsyncFromApp(fragment.requireContext()) { booleanRepository }
    // The time left of a finite balance, shown under the dimmer switch.
    private val summarySource by injectAsyncFromApp(fragment.requireContext()) { remainingTimeRepository.observeState() }

    /**
     * Using main.immediate lets bindEnabledStates disable the gated preferences right away when
     * the presenter is created on the main thread, before its first suspension at the monitor
     * await.
     */
    init {
        lifecycleCoroutineScope.launch(dispatchers.main.immediate) {
            bindEnabledStates()
        }
        // Each binder is a child launch, so a slow await in one binder does not delay the others.
        // Cancelling lifecycleCoroutineScope cancels every binder.
        lifecycleCoroutineScope.launch(dispatchers.background) {
            launch { bindDebugPreferences() }
            launch { bindHideNotificationWhenOff() }
            launch { bindToggleService() }
            launch { bindNotificationPermission() }
            launch { bindNotificationShortcutMode() }
            launch { bindOpenQuickSettings() }
            launch { bindSunTimes() }
            launch { bindBrightnessMinimum() }
            launch { bindShakeThresholds() }
            launch { bindShakeHintSetting() }
            launch { setupBrowserLinks() }
            launch { disableAfterDeviceRestart() }
            launch { turnOnDimmerOnLowSystemBrightness() }
            launch { bindServiceStatus() }
            // summarize writes a preference summary directly, so it is moved back to the main
            // dispatcher.
            launch(dispatchers.main) { summarize() }
        }
    }

    /**
     * The logger is created with a fixed tag. It records every Combined state and is passed to the
     * quick-settings action builder.
     */
    private val logger by injectFromAppInFragment(fragment) { loggerFactory.create("MainPreferencesFragmentViewModel") }

    /**
     * disables all gated preferences until the initial state is known, then enables each of them according to
     * [enabledPredicate].
     */
    private suspend fun bindEnabledStates() {
        // Below API 33 the enable rule must not depend on a runtime notification permission, so a
        // single true value stands in.
        val notificationPermission = if (Build.VERSION.SDK_INT >= 33) {
            notificationPermissionGranted()
        } else {
            flowOf(true)
        }
        // Only the preferences listed here are gated. Link, version and debug preferences stay
        // enabled at all times.
        val preferences = listOf(
            binding.toggleService,
            binding.dimmerStrength,
            binding.filterColor,
            binding.serviceStatus,
            binding.shakeToEnableDimmerThreshold,
            binding.shakeToDisableDimmerThreshold,
            binding.shakeHint,
            binding.brightnessMinimum,
            binding.brightness,
            binding.autoStart,
            binding.sunset,
            binding.sunrise,
            binding.notificationPermission,
            binding.notificationShortcutMode,
            binding.hideNotification,
            binding.quickSettings,
        )
        preferences.forEach { it.isEnabled = false }
        // This flag becomes true the first time isBound emits. Until then, enabledPredicate
        // returns false for every listed preference, including toggleService.
        val isInitialLoadingComplete = MutableStateFlow(false)
        val monitor = accessibilityServiceMonitor.await()
        // combine emits only after all three sources have emitted at least once, and the argument
        // order must match the Combined constructor, because ::Combined is the transform.
        val combined = combine(
            isInitialLoadingComplete,
            monitor.isBound.onEach { isInitialLoadingComplete.value = true },
            notificationPermission,
            ::Combined,
        )
            .onEach { logger.log(it.toString()) }
        // The flow is collected again on every resume, so a notification permission changed in
        // system settings updates the enabled states when the user returns.
        collectWhileResumed(
            combined
                .map { enabledPredicate(it) }
                .onEach { isEnabled -> preferences.forEach { it.isEnabled = isEnabled(it) } }
        )
    }

    /**
     * Example: when loading is complete, bound is true and permission is false, toggleService and
     * the other gated preferences are enabled, but notificationShortcutMode and hideNotification
     * stay disabled. When bound is false, only toggleService is enabled.
     */
    private fun enabledPredicate(combined: Combined): (Preference) -> Boolean = { preference ->
        combined.isInitialLoadingComplete && when (preference) {
            binding.toggleService -> true
            binding.notificationShortcutMode,
            binding.hideNotification,
                -> combined.isAccessibilityServiceBound && combined.notificationPermission
            else -> combined.isAccessibilityServiceBound
        }
    }

    /**
     * Each call builds a separate flow that starts false and is refreshed from
     * NotificationManagerCompat on every resume. bindEnabledStates and the permission checkbox
     * therefore each hold their own copy.
     */
    private fun notificationPermissionGranted(): MutableStateFlow<Boolean> {
        val isGranted = MutableStateFlow(false)
        repeatOnResumeLifecycle {
            isGranted.value = NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()
        }
        return isGranted
    }

    /**
     * collects [flow] whenever the lifecycle is resumed.
     */
    private fun collectWhileResumed(flow: Flow<*>) {
        // repeatOnResumeLifecycle is not a suspend function, so this returns without waiting for
        // collection. That lets a binder register several collections and then go on to its later
        // steps.
        repeatOnResumeLifecycle {
            flow.collect()
        }
    }

    /**
     * persists changes of [checkBox] under [key] and keeps it checked according to the persisted value.
     */
    private suspend fun bindCheckBox(key: BooleanSetting.Key, checkBox: CheckBoxPreference) {
        // The listener is installed before the first stored value arrives. A tap before loading
        // therefore still goes through onCheckBoxChanged and does not toggle the box locally.
        checkBox.bindChangeListener(
            dispatchers,
            Preference.OnPreferenceChangeListener { subjectPreference, newValue ->
                onCheckBoxChanged(key, subjectPreference, newValue)
            },
        )
        collectWhileResumed(
            booleanRepository.await()
                .observe(key)
                .onEach { checkBox.isChecked = it }
        )
    }

    /**
     * Returning false rejects the local check change. The box flips only when the repository emits
     * the value written by the service command, so the widget and the database cannot drift apart.
     */
    private fun onCheckBoxChanged(key: BooleanSetting.Key, subjectPreference: Preference, newValue: Any?): Boolean {
        lifecycleCoroutineScope.launch {
            ShortForegroundService.start(
                subjectPreference.context,
                SetBooleanDatabaseCommand(key, newValue as Boolean),
            )
        }
        return false
    }

    private suspend fun bindDebugPreferences() {
        withContext(dispatchers.main) {
            // The whole debug category is hidden, but its click listeners are still bound below.
            binding.debugCategory.isVisible = false
        }
        binding.debugAction.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { onDebugActionClicked(it) },
        )
        binding.debugCrash.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { crashOnPurpose(it) },
        )
    }

    /**
     * Returning true marks the click as handled. The debug run is launched on the lifecycle scope,
     * so it is cancelled along with the screen.
     */
    private fun onDebugActionClicked(preference: Preference): Boolean {
        lifecycleCoroutineScope.launch {
            debugTools.await().run(preference.context)
        }
        return true
    }

    private fun crashOnPurpose(preference: Preference): Boolean {
        // Passes a fixed message to reportError and reports the click as handled.
        reportError("you did this to me!!!")
        return true
    }

    /**
     * persist [MainPreferences.hideNotification] if it has been changed
     */
    private suspend fun bindHideNotificationWhenOff() {
        // This follows the same pattern as bindCheckBox, except that the service command is
        // started directly inside the listener rather than from a launched coroutine.
        val key = BooleanSetting.Key.HideNotificationWhenOff
        binding.hideNotification.bindChangeListener(
            dispatchers,
            Preference.OnPreferenceChangeListener { p, v ->
                persistHideNotificationWhenOff(key, p, v)
            },
        )
        collectWhileResumed(
            booleanRepository.await()
                .observe(key)
                .onEach { binding.hideNotification.isChecked = it }
        )
    }

    private fun persistHideNotificationWhenOff(
        key: BooleanSetting.Key,
        p: Preference,
        v: Any?,
    ): Boolean {
        ShortForegroundService.start(
            p.context,
            SetBooleanDatabaseCommand(key, v as Boolean),
        )
        return false
    }

    private suspend fun bindToggleService() {
        // The listener is set directly instead of through bindChangeListener. Whatever value is
        // requested, it sends a user toggle command, and the checked state follows serviceState
        // below.
        binding.toggleService.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { p, v ->
            toggleServiceOnChange(p, v)
        }
        // flowOn(main) also applies to the onEach above it, so the switch is updated on the main
        // thread even though the collection is started from the background binder.
        collectWhileResumed(
            serviceState.await()
                .isRunningFlow()
                .onEach { binding.toggleService.isChecked = it }
                .flowOn(dispatchers.main)
        )
    }

    private fun toggleServiceOnChange(p: Preference, v: Any?): Boolean {
        ShortForegroundService.start(
            application,
            ToggleServiceDatabaseCommand(ToggleServiceDatabaseCommand.ToggleMode.ToggleByUser),
        )
        return false
    }

    /**
     * the notification permission preference is only shown from API 33 on.
     */
    private suspend fun bindNotificationPermission() {
        // The permission checkbox is bound before its visibility is set. That binding step does
        // not wait on collection, because collectWhileResumed returns at once.
        val isSupported = if (Build.VERSION.SDK_INT >= 33) {
            bindNotificationPermissionCheckBox()
            true
        } else {
            false
        }
        withContext(dispatchers.main) {
            binding.notificationPermission.isVisible = isSupported
        }
    }

    private suspend fun bindNotificationPermissionCheckBox() {
        val checkBox = binding.notificationPermission
        collectWhileResumed(notificationPermissionGranted().onEach { checkBox.isChecked = it })
        checkBox.bindChangeListener(
            dispatchers,
            Preference.OnPreferenceChangeListener { p, isGrantingPermission ->
                onNotificationPermissionChanged(p, isGrantingPermission)
            },
        )
    }

    /**
     * Checking the box opens the dialog that requests the permission, and unchecking it opens the
     * app's system notification settings. Either way the box changes only when
     * notificationPermissionGranted is refreshed on the next resume.
     */
    private fun onNotificationPermissionChanged(p: Preference, isGrantingPermission: Any): Boolean {
        if (isGrantingPermission as Boolean) {
            showDialog(MainPreferenceDialogRequest.RequestNotificationPermission())
        } else {
            fragment.requireActivity().openAppNotificationSettings()
        }
        return false
    }

    /**
     * binds [MainPreferences.notificationShortcutMode] to the persisted mode and starts a short-lived service to
     * persist changes.
     */
    private suspend fun bindNotificationShortcutMode() {
        collectWhileResumed(
            notificationShortcutRepository.await()
                .observe(NotificationShortcutSetting.Key.Singleton)
                .onEach { binding.notificationShortcutMode.value = it.persistedValue.toString() }
        )
        binding.notificationShortcutMode.bindChangeListener(
            dispatchers,
            Preference.OnPreferenceChangeListener { subject, newValue ->
                persistNotificationShortcutMode(subject, newValue)
            },
        )
    }

    private fun persistNotificationShortcutMode(subject: Preference, newValue: Any): Boolean {
        // Example: selecting "2" gives 2, which fromPersistedValue maps to a Value. The !! throws
        // if no Value exists for that number, so entryValues must contain only numbers that map.
        val persistedValue = (newValue as String).toInt()
        val value = NotificationShortcutPersister.Value
            .fromPersistedValue(persistedValue)!!
        ShortForegroundService.start(
            subject.context,
            SetNotificationShortcutModeDatabaseCommand(value),
        )
        return false
    }

    /**
     * quick settings tiles exist from API 24 on.
     */
    private suspend fun bindOpenQuickSettings() {
        withContext(dispatchers.main) {
            // The tile preference is hidden below API 24, but its click listener is bound
            // regardless.
            binding.quickSettings.isVisible = Build.VERSION.SDK_INT >= 24
        }
        binding.quickSettings.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openQuickSettings(it) },
        )
    }

    /**
     * launches the quick settings from app notification
     */
    private fun openQuickSettings(it: Preference): Boolean {
        // Builds an AppService start request carrying OpenQuickSettings and lets it build its
        // action against the hosting activity.
        val start = AppService.toStartRequest(AppService.OpenQuickSettings())
        start.buildAction(fragment.requireActivity(), logger)
        return true
    }

    /**
     * Each dialog is added under a random tag, so repeated requests do not collide on one tag. The
     * request reaches the dialog only through its argument bundle.
     */
    private fun showDialog(request: MainPreferenceDialogRequest) {
        val dialog = MainPreferenceDialogFragment()
        dialog.arguments = request.toBundle()
        fragment.childFragmentManager.commit {
            add(dialog, randomTag())
        }
    }

    private suspend fun bindSunTimes() {
        // ENABLE is paired with sunset and DISABLE with sunrise in three separate mappings: the
        // summary string, sunTimeKey and sunTimePreference. All three must stay consistent.
        for (action in SunTimeSchedule.Action.values()) {
            val preference = sunTimePreference(action)
            val key = sunTimeKey(action)
            val summaryRes = when (action) {
                SunTimeSchedule.Action.ENABLE -> Strings.sunsetSummary
                SunTimeSchedule.Action.DISABLE -> Strings.sunriseSummary
            }
            preference.bindClickListener(
                dispatchers,
                Preference.OnPreferenceClickListener { openSunTimeDialog(action, it) },
            )
            // Each stored sun time is formatted into the matching summary string while the screen
            // is resumed.
            collectWhileResumed(
                sunTimeRepository.await()
                    .observe(key)
                    .onEach { preference.summary = preference.context.formatString(summaryRes, it) }
            )
        }
    }

    /**
     * starts the dialog for the sun time
     */
    private fun openSunTimeDialog(action: SunTimeSchedule.Action, preference: Preference): Boolean {
        // Only a dialog is shown here. Any change to the time reaches the summary through the
        // sunTimeRepository flow in bindSunTimes.
        showDialog(MainPreferenceDialogRequest.EditSunTime(action))
        return false
    }

    private fun sunTimeKey(action: SunTimeSchedule.Action): SunTimeSetting.Key = when (action) {
        SunTimeSchedule.Action.ENABLE -> SunTimeSetting.Key.Sunset
        SunTimeSchedule.Action.DISABLE -> SunTimeSetting.Key.Sunrise
    }

    private fun sunTimePreference(action: SunTimeSchedule.Action): Preference = when (action) {
        SunTimeSchedule.Action.ENABLE -> binding.sunset
        SunTimeSchedule.Action.DISABLE -> binding.sunrise
    }

    private suspend fun bindBrightnessMinimum() {
        // The listener is attached only after the first stored value has been applied. It is
        // reassigned to the same object on each later emission.
        val onChange = Preference.OnPreferenceChangeListener { p, v ->
            openBrightnessMinimumDialog(p, v)
        }
        collectWhileResumed(
            booleanRepository.await()
                .observe(BooleanSetting.Key.SetScreenBrightnessToMinimumWhenOn)
                .onEach {
                    binding.brightnessMinimum.isChecked = it
                    binding.brightnessMinimum.onPreferenceChangeListener = onChange
                }
        )
    }

    /**
     * The dialog decides whether the setting changes. Returning false keeps the checkbox tied to
     * the stored value.
     */
    private fun openBrightnessMinimumDialog(p: Preference, v: Any?): Boolean {
        showDialog(MainPreferenceDialogRequest.ScreenBrightnessMinimum())
        return false
    }

    private suspend fun bindShakeThresholds() {
        // The options are a null level followed by every ShakeDimmerLevel, so with three levels
        // the list would hold four entries. Entries and values are derived from this one list in
        // the same order.
        val options = (listOf(null) + ShakeDimmerLevel.entries.toTypedArray())
            .map { ShakeThresholdPreference(it) }
        val converter = ShakeThresholdPreferenceConverter()
        for (key in ShakeThresholdSetting.Key.entries) {
            val preference = when (key) {
                ShakeThresholdSetting.Key.ShakeToEnableDimmer -> binding.shakeToEnableDimmerThreshold
                ShakeThresholdSetting.Key.ShakeToDisableDimmer -> binding.shakeToDisableDimmerThreshold
            }
            // Labels and values are set together on the main thread, so index i of entries always
            // describes index i of entryValues.
            withContext(dispatchers.main) {
                preference.entries = options.map { labelOf(it, preference) }.toTypedArray()
                preference.entryValues = options.map { persistedValueOf(it, converter) }.toTypedArray()
            }
            preference.bindChangeListener(
                dispatchers,
                Preference.OnPreferenceChangeListener { p, v ->
                    persistShakeThreshold(key, converter, p, v)
                },
            )
            // The stored threshold goes through the same converter as entryValues, so the selected
            // value always matches one of the listed strings.
            collectWhileResumed(
                shakeThresholdRepository.await()
                    .observe(key)
                    .onEach { preference.value = persistedValueOf(ShakeThresholdPreference(it), converter) }
            )
        }
    }

    private fun persistShakeThreshold(
        key: ShakeThresholdSetting.Key,
        converter: ShakeThresholdPreferenceConverter,
        p: Preference,
        v: Any?,
    ): Boolean {
        // The new value is one of the entryValues strings. It is turned back into an option, and
        // its value is what gets persisted.
        val value = v as String
        ShortForegroundService.start(
            p.context,
            SetShakeThresholdDatabaseCommand(key, optionFor(value, converter).value),
        )
        return false
    }

    private fun labelOf(option: ShakeThresholdPreference, preference: ListPreference): CharSequence {
        return option.label.resolve(preference.context)
    }

    private fun persistedValueOf(
        option: ShakeThresholdPreference,
        converter: ShakeThresholdPreferenceConverter,
    ): String {
        return converter.toValue(option)
    }

    private fun optionFor(
        value: String,
        converter: ShakeThresholdPreferenceConverter,
    ): ShakeThresholdPreference {
        // The cast throws if the converter returns something other than a ShakeThresholdPreference
        // for that string.
        return converter.fromValue(value) as ShakeThresholdPreference
    }

    /**
     * persist [MainPreferences.shakeHint] if it has been changed
     */
    private suspend fun bindShakeHintSetting() {
        val context = fragment.requireContext()
        // The summary text embeds the localized app name.
        val summary = context.formatString(Strings.shakeHintSummary, context.localizedString(Strings.appName))
        withContext(dispatchers.main) {
            binding.shakeHint.summary = summary
        }
        withContext(dispatchers.main) {
            // Marking the preference non-persistent stops the preference library from saving its
            // own copy, so the repository stays the only store for this flag.
            binding.shakeHint.isPersistent = false
        }
        val onChange = Preference.OnPreferenceChangeListener { p, v ->
            persistHideShakeHint(p, v)
        }
        // distinctUntilChanged skips repeats of the same flag. The change listener is attached
        // only after the first stored value has been applied.
        collectWhileResumed(
            booleanRepository.await()
                .observe(BooleanSetting.Key.HideShakeHint)
                .distinctUntilChanged()
                .onEach {
                    binding.shakeHint.isChecked = it
                    binding.shakeHint.onPreferenceChangeListener = onChange
                }
        )
    }

    private fun persistHideShakeHint(
        p: Preference,
        v: Any?,
    ): Boolean {
        // The checkbox state is written under HideShakeHint. Returning false leaves display to the
        // repository flow.
        ShortForegroundService.start(
            p.context,
            SetBooleanDatabaseCommand(BooleanSetting.Key.HideShakeHint, v as Boolean),
        )
        return false
    }

    private suspend fun setupBrowserLinks() {
        val context = fragment.requireContext()
        binding.playStore.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForPlayStore(context, it) },
        )
        binding.shareApp.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { shareAppText(context, it) },
        )
        binding.support.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForSupport(context, it) },
        )
        binding.contact.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openContactLink(context, it) },
        )
        binding.privacy.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForPrivacy(it) },
        )
        binding.terms.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForTerms(it) },
        )
        binding.license.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForLicense(it) },
        )
        binding.source.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { openLinkDialogForSource(it) },
        )
        // The version title is set on main before its click listener is bound, so copying uses the
        // loaded version text.
        withContext(dispatchers.main) {
            binding.version.title = appVersion.await()
        }
        binding.version.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { copyVersionToClipboard(it) },
        )
    }

    /**
     * The dialog title is the preference's summary, which must be non-null or the !! throws. The
     * same applies to the other link dialogs.
     */
    private fun openLinkDialogForPlayStore(context: Context, preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.playStore(context),
            title = binding.playStore.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun shareAppText(context: Context, preference: Preference): Boolean {
        // Shares plain text holding the Play Store link, with a localized subject, through the
        // system chooser.
        ShareCompat.IntentBuilder(fragment.requireActivity())
            .setType("text/plain")
            .setSubject(context.localizedString(Strings.shareSubject))
            .setText(Links.playStore(context))
            .startChooser()
        return true
    }

    private fun openLinkDialogForSupport(context: Context, preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.support(context),
            title = binding.support.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun openContactLink(context: Context, preference: Preference): Boolean {
        // Contact opens a feedback email built from the contact string instead of showing a link
        // dialog.
        context.sendFeedbackEmail(Strings.contactLink)
        return true
    }

    private fun openLinkDialogForPrivacy(preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.privacy(fragment.requireContext()),
            title = binding.privacy.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun openLinkDialogForTerms(preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.terms(fragment.requireContext()),
            title = binding.terms.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun openLinkDialogForLicense(preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.license(fragment.requireContext()),
            title = binding.license.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun openLinkDialogForSource(preference: Preference): Boolean {
        CannotOpenLinkDialogFragment.show(
            fragment.asHost(),
            fragment.childFragmentManager,
            Links.source(fragment.requireContext()),
            title = binding.source.summary!!.toString(),
            extras = LinkDialogExtras(),
        )
        return true
    }

    private fun copyVersionToClipboard(preference: Preference): Boolean {
        // The clip label is the localized version label and the clip text is the current version
        // title. A long toast then repeats the copied version.
        val clipboardManager = preference.context.clipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                ResourceText(Strings.versionLabel).resolve(preference.context),
                binding.version.title.toString(),
            )
        )
        Toast
            .makeText(
                preference.context,
                preference.context.formatString(Strings.versionCopied, binding.version.title.toString()),
                Toast.LENGTH_LONG,
            ).show()
        return true
    }

    /**
     * bind to the [MainPreferences.autoStart] which persists whether the dimmer stays off after the device restarts
     */
    private suspend fun disableAfterDeviceRestart() {
        // The checkbox mirrors DisableAfterDeviceRestart directly, with no inversion, through the
        // shared bindCheckBox path.
        bindCheckBox(BooleanSetting.Key.DisableAfterDeviceRestart, binding.autoStart)
    }

    /**
     * bind to the [MainPreferences.brightness] which persists whether the dimmer turns on at low system brightness
     */
    private suspend fun turnOnDimmerOnLowSystemBrightness() {
        // Uses the same bindCheckBox path, keyed by TurnOnDimmerOnLowSystemBrightness.
        bindCheckBox(BooleanSetting.Key.TurnOnDimmerOnLowSystemBrightness, binding.brightness)
    }

    private suspend fun bindServiceStatus() {
        binding.serviceStatus.bindClickListener(
            dispatchers,
            Preference.OnPreferenceClickListener { onServiceStatusClicked(it) },
        )
        // The controller refreshes the status on every resume, and the refreshed status reaches
        // the summary through the repository flow below.
        repeatOnResumeLifecycle {
            serviceStatusController.await().refresh()
        }
        val repository = serviceStatusRepository.await()
        // The summary shows the status object's toString(), so that method's output is the text
        // the user sees.
        collectWhileResumed(
            repository.status
                .toFlow()
                .onEach { binding.serviceStatus.summary = it.toString() }
        )
    }

    /**
     * The click is delegated to the controller on the lifecycle scope and reported as handled.
     */
    private fun onServiceStatusClicked(preference: Preference): Boolean {
        lifecycleCoroutineScope.launch {
            serviceStatusController.await().onClick(preference.context)
        }
        return true
    }

    /**
     * All three fields are Boolean and are filled by position through ::Combined, so reordering
     * them would silently swap their meanings in enabledPredicate.
     */
    data class Combined(
        val isInitialLoadingComplete: Boolean,
        val isAccessibilityServiceBound: Boolean,
        val notificationPermission: Boolean,
    )

    private suspend fun enableFlag(flag:MutableStateFlow<Boolean>)
    {
        flag.value = true
    }

    private suspend fun checkNotificationPermission(flow:MutableStateFlow<Boolean>)
    {
        flow.value = fragment.requireContext().hasPermission(POST_NOTIFICATIONS)
    }

    private suspend fun runCollector(flow:Flow<*>)
    {
        flow.collect()
    }

    private suspend fun updateChecked(checked:Boolean)
    {
        checkedPreference().preference.setChecked(checked)
    }

    private suspend fun logState(state:Pairs)
    {
        stateLogger.log {state}
    }

    private fun readPurchase(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getPurchaseRepository()

    private fun readFilterRepository(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getFilterRepository()

    private fun readServiceRepository(prefServiceLocator:AppServiceLocator) = prefServiceLocator.getServiceRepository()

    private fun combine(checkState:Boolean,checkInstalling:Boolean,checkNotification:Boolean) =
        Pairs(checkState,checkInstalling,checkNotification)

    /**
     * Finite states map to their remaining balance and any other state maps to null. formatSummary
     * keeps null, so the summary is cleared, and u() drops repeated texts before they are written
     * to the toggleService summary.
     */
    private suspend fun summarize()
    {
        // Each distinct remaining time is applied to the summary while the screen is resumed.
        collectWhileResumed(
            summarySource.await()
                .map(SessionTimeKeeper::remainingTime)
                .map {formatSummary(it)}
                .u()
                .onEach {checkedPreference().preference.setSummary(it)})
    }

    private suspend fun updatePreferences(preferences:List<Preference>,block:(Preference) -> Boolean)
    {
        preferences.forEach {preference ->
            val state = block(preference)
            withContext(dispatchers.main()) {preference.setEnabled(state)}
        }
    }

    // maps each state to its preference filter
    private inner class MappedFlow(
        private val upstream:Flow<Pairs>,
    ):Flow<(Preference) -> Boolean>
    {
        override suspend fun collect(collector:FlowCollector<(Preference) -> Boolean>)
        {
            upstream.collect(MappedCollector(collector))
        }
    }

    private inner class MappedCollector(
        private val downstream:FlowCollector<(Preference) -> Boolean>,
    ):FlowCollector<Pairs>
    {
        override suspend fun emit(value:Pairs)
        {
            downstream.emit(checkedFilterFor(value))
        }
    }

    // The names the other version of this presenter reads its parts by.
    private val stateLogger get() = logger

    private fun checkedFilterFor(value:Pairs) = enabledPredicate(value)

    /**
     * Wraps toggleService, the switch whose summary shows the remaining time.
     */
    private fun checkedPreference() = CheckedPreference(binding.toggleService)

    private class CheckedPreference(val preference:SwitchPreference)

    /**
     * The remaining time is cut to whole minutes before formatting. Example: 2 minutes 30 seconds
     * becomes 2 minutes and is passed as "2m". A null time yields a null summary.
     */
    private fun formatSummary(remainingTime:Duration?) = remainingTime?.let {
        fragment.requireContext().formatString(R.string.pref__service_enabled__remaining_time,it.inWholeMinutes.minutes.toString())
    }

    companion object
}

/**
 * The other version's name for the presenter's combined enabled state.
 */
private typealias Pairs = MainPreferencesPresenter.Combined

/**
 * This alias lets summarize use the method reference SessionTimeKeeper::remainingTime, which
 * resolves to the extension below.
 */
private typealias SessionTimeKeeper = SelvoTec

/**
 * Only the Finite state has a balance. Every other state yields null, which clears the
 * remaining-time summary.
 */
private fun SelvoTec.remainingTime() = (this as? SelvoTec.Finite)?.balanceMillis
