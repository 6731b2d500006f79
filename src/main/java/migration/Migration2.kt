package migration

/**
 * Schema step from version 3 to 4.
 */
class Migration2:AddMissingTablesMigration(3,4)
