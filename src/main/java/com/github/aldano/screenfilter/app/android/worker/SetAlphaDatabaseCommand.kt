/*
 * Builds a database operation that writes a new screen-filter alpha, with the filter repository
 * looked up before the operation is returned.
 */
package com.github.aldano.screenfilter.app.android.worker

import app.di2.AppServiceLocator
import app.activeinstance.ScreenFilterAlpha

data class SetAlphaDatabaseCommand(private val newAlpha:ScreenFilterAlpha):DatabaseCommand
{
    override suspend fun getAtomicOperation(serviceLocator:AppServiceLocator):AtomicOperation
    {
        val repo = serviceLocator.filterRepository
        return {repo.writeWithDelegate(this,Unit,newAlpha)}
    }
}
