/*
 * Suspend extension on AppServiceLocator returning the result of its factory call.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverInvokeFactoryLambda {
    suspend fun AppServiceLocator.invokeInScope() = factory()
}
