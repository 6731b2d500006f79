package app.activeinstance

/**
 * The remaining-time repository under the name its implementations and decorators use.
 */
typealias RemainingTimeRepo = RepoDecorators
