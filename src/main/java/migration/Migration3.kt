package migration

/**
 * Schema step from version 4 to 5.
 */
class Migration3:AddMissingTablesMigration(4,5)
