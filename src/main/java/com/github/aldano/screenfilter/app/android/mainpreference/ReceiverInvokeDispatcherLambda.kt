/*
 * Suspend extension on AppServiceLocator returning the result of its getDispatcher.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverInvokeDispatcherLambda {
    suspend fun AppServiceLocator.invokeInScope() = getDispatcher()
}
