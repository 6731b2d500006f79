package app.di

import app.activeinstance.ActiveInstanceRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Tells whether the app's accessibility service is bound, from the instances the service records
 * in the active-instance repository while it is connected.
 */
class AccessibilityBindingMonitor(private val activeInstanceRepo:ActiveInstanceRepo)
{
    val boundFlow:Flow<Boolean> = activeInstanceRepo
        .watch(ActiveInstanceRepo.ClassKey.IsAccessibilityServiceBound)
        .map {it.isNotEmpty()}
        .distinctUntilChanged()

    val isBound:Flow<Boolean> get() = boundFlow

    suspend fun isBound():Boolean = activeInstanceRepo.select(ActiveInstanceRepo.ClassKey.IsAccessibilityServiceBound).isNotEmpty()
}
