/*
 * Suspend extension on AppServiceLocator that returns its own receiver unchanged.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverIdentityLambda {
    suspend fun AppServiceLocator.invokeInScope() = this
}
