package app.settings

import java.io.Serializable

/**
 * A value without content, like [Unit], that can also be written with Java serialization; all
 * instances are equal.
 */
class UnitSetting:Serializable
{
    override fun equals(other:Any?) = other is UnitSetting

    override fun hashCode() = 0

    override fun toString() = "UnitSetting"
}

object UnitSettingDefaults
{
    @JvmStatic
    fun defaultValue() = UnitSetting()
}
