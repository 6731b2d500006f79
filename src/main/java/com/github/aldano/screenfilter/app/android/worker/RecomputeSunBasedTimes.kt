package com.github.aldano.screenfilter.app.android.worker

import units.UnitSetting
import units.UnitSettingDefaults

/**
 * Worker params. If no unit is given, it defaults to UnitSettingDefaults.defaultUnit().
 */
data class RecomputeSunBasedTimes(
    val unit: UnitSetting = UnitSettingDefaults.defaultUnit(),
):ScreenDimmerWorkerService.Params
