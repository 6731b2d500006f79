package units

import java.io.Serializable

/**
 * A setting that carries no value, for a state that has nothing to hold.
 */
data object UnitSetting : Serializable

object UnitSettingDefaults
{
    val default: UnitSetting = UnitSetting
}
