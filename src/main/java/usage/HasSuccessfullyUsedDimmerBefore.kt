package usage

/**
 * Whether the dimmer was ever turned on while the accessibility service was bound: the
 * has-successfully-used-dimmer repository.
 */
typealias HasSuccessfullyUsedDimmerBefore = app.activeinstance.BooleanSettingRepo
