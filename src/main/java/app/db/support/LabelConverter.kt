package app.db.support

/**
 * Stores each of a fixed set of values as a text label and reads the label back to its value.
 * The labels come from [label]; a label that no value has cannot be read back.
 */
open class LabelConverter<T>(values:Array<T>,private val label:(T) -> String)
{
    private val valuesByLabel:Map<String,T> = values.associateBy(label)

    fun encode(value:T):String = label(value)

    /** The names the settings screen converts by. */
    fun toValue(value:T):String = encode(value)

    fun fromValue(label:String):T = decode(label)

    fun decode(label:String):T
    {
        return valuesByLabel[label] ?: throw IllegalArgumentException("no value has the label \"$label\"")
    }
}
