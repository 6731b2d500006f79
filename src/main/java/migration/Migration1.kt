package migration

/**
 * Schema step from version 2 to 3.
 */
class Migration1:AddMissingTablesMigration(2,3)
