package accessibility

/**
 * Whether the app's accessibility service is bound.
 */
typealias AccessibilityServiceBinding = app.di.AccessibilityBindingMonitor
