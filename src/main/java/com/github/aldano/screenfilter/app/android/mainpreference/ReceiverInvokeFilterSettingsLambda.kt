/*
 * Suspend extension on AppServiceLocator returning the result of its getFilterSettings.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverInvokeFilterSettingsLambda {
    suspend fun AppServiceLocator.invokeInScope() = getFilterSettings()
}
