/*
 * Parameters for a worker request, carrying a unit setting with a default.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.settings.UnitSetting
import app.settings.UnitSettingDefaults

data class RecomputeSunBasedTimes(
    val unit: UnitSetting = UnitSettingDefaults.defaultUnit(),
):ScreenDimmerWorkerService.Params
