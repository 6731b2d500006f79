/*
 * Suspend extension on AppServiceLocator returning the result of its getRepository.
 */
package com.github.aldano.screenfilter.app.android.mainpreference

import app.di2.AppServiceLocator

private class ReceiverInvokeRepositoryLambda {
    suspend fun AppServiceLocator.invokeInScope() = getRepository()
}
