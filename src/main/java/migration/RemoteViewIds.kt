package migration

import androidx.room.migration.Migration

/**
 * The registered schema steps, one entry per migration, oldest first.
 */
enum class RemoteViewIds
{
    From2To3
    {
        override fun migration():Migration = Migration1()
    },
    From3To4
    {
        override fun migration():Migration = Migration2()
    },
    From4To5
    {
        override fun migration():Migration = Migration3()
    },
    ;

    abstract fun migration():Migration

    companion object
    {
        fun all():List<RemoteViewIds> = entries
    }
}
