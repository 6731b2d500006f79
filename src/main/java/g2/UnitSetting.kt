package g2

/**
 * The no-data value carried by result variants that hold nothing else; every instance is equal
 * to every other.
 */
class UnitSetting
{
    override fun equals(other:Any?) = other is UnitSetting

    override fun hashCode() = 0

    override fun toString() = "UnitSetting"
}
