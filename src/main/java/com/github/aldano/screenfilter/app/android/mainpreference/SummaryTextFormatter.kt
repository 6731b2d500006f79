/*
 * Builds the summary text for a schedule preference from a schedule value and passes it to the
 * preference's B0. A specific trigger time is shown as a short localized time, and having no
 * schedule is shown as a fixed string. A sun-based schedule uses the string resource given at
 * construction, with the schedule's value as its format argument.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import androidx.annotation.StringRes
import androidx.preference.Preference
import app.activeinstance.SchedulePrefKeys.ScheduleValue
import app.activeinstance.SchedulePrefKeys.ScheduleValue.NoneSchedule
import app.activeinstance.SchedulePrefKeys.ScheduleValue.SpecificTriggerTime
import app.activeinstance.SchedulePrefKeys.ScheduleValue.SunBasedSchedule
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import localizer.FormatArgs
import localizer.FormatStringResource
import localizer.StringResource
import localizer.resolve
import resources.Strings

class SummaryTextFormatter(
    private val preference: Preference,
    @StringRes private val stringResId: Int
) {
    operator fun invoke(scheduleValue: ScheduleValue) {
        val newSummary: CharSequence = when (scheduleValue) {
            is SpecificTriggerTime -> {
                // FormatStyle.SHORT follows the default locale's short time pattern, for example
                // 7:30 PM in US English but 19:30 in many other locales.
                DateTimeFormatter
                    .ofLocalizedTime(FormatStyle.SHORT)
                    .format(scheduleValue.time)
            }
            is NoneSchedule -> {
                StringResource(Strings.noSchedule).resolve(preference.context)
            }
            is SunBasedSchedule -> {
                // stringResId must take one format argument, and scheduleValue.value fills it.
                FormatStringResource.of(stringResId, FormatArgs(scheduleValue.value)).resolve(preference.context)
            }
        }
        preference.B0(newSummary)
    }
}
