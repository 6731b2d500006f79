package common

import java.io.Serializable

/**
 * Something the settings screen asks for, carried in a fragment's arguments.
 */
interface Action:Serializable
