package app.settings

import kotlin.reflect.KProperty1

/**
 * A setting described by the map of its properties, by name, as [asMap] gives it: two settings
 * of one class with equal maps are equal.
 */
abstract class SettingBase
{
    abstract fun asMap():Map<String,Any?>

    /**
     * Each of [properties] by its name, with its value on [receiver].
     */
    @Suppress("UNCHECKED_CAST")
    protected fun toPropertyMap(properties:List<KProperty1<*,*>>,receiver:Any?):Map<String,Any?> =
        properties.associate {it.name to (it as KProperty1<Any?,*>).get(receiver)}

    override fun equals(other:Any?):Boolean =
        other is SettingBase && other.javaClass == javaClass && other.asMap() == asMap()

    override fun hashCode():Int = asMap().hashCode()

    override fun toString():String = "${javaClass.simpleName}${asMap()}"
}
