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

/**
 * The [UnitSetting] that a value takes when none is given; callers know it by several names.
 */
object UnitSettingDefaults
{
    @JvmStatic
    val default:UnitSetting get() = UnitSetting()

    @JvmStatic
    fun defaultValue() = UnitSetting()

    fun defaultUnit() = UnitSetting()

    fun default() = UnitSetting()
}

fun defaultUnitSetting() = UnitSetting()

fun defaultUnit() = UnitSetting()
