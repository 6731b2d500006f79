/*
 * Suspend extension on AppServiceLocator returning the result of its getAccelerometer.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverInvokeAccelerometerLambda {
    suspend fun AppServiceLocator.invokeInScope() = getAccelerometer()
}
