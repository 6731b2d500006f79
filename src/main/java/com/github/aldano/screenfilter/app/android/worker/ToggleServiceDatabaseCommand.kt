package com.github.aldano.screenfilter.app.android.worker

import accessibility.AccessibilityServiceBinding
import accessibility.ReActivateAppServiceUxLauncher
import analytics.FirebaseLogger
import android.app.Application
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import app.db.Transaction as TransactionScope
import app.di2.AppServiceLocator as ServiceLocator
import app.logging.Logger
import repo.DimSettingRepo
import repo.ServiceToggledCountRepo
import repo.getDimmerValue
import repo.setDimmerValue
import scheduler.ScheduleTurningOnOrOffScreenDimmerCoroutineService
import usage.HasSuccessfullyUsedDimmerBefore

data class ToggleServiceDatabaseCommand(
    /**
     * mode of the toggle: when it should set the user intent of whether the
     * dimmer should be on or off. see doc for [ToggleMode] for details.
     */
    private val toggleMode: ToggleMode,
) : DatabaseCommand
{
    /**
     * describes the mode of toggling the service.
     */
    enum class ToggleMode
    {
        /**
         * toggles the service on/off. i.e. if it is off, sets it to on; and
         * vice-versa. sets it to be by-user.
         */
        ToggleByUser,
        /**
         * turns the service on. sets the service to be by-user.
         */
        OnByUser,
        /**
         * turn the service off.
         */
        OffByUser,
        /**
         * turns the service on by-program, unless it is already on.
         */
        OnByProgram,
        /**
         * turns the service off if it was turned on by-program.
         */
        OffByProgram,
        ;
    }

    // Dependencies are fetched from the locator here, once, so the returned block only uses
    // instances that already exist when the transaction runs it.
    override suspend fun getAtomicOperation(serviceLocator: ServiceLocator): suspend TransactionScope.() -> Unit
    {
        val application = serviceLocator.application()
        val serviceToggledCountRepo = serviceLocator.serviceToggledCountRepo()
        val firebaseLogger = serviceLocator.firebaseLogger()
        val dimSettingRepo = serviceLocator.dimSettingRepo()
        val isAccessibilityServiceBound = serviceLocator.accessibilityServiceBinding()
        val hasSuccessfullyUsedDimmerBefore = serviceLocator.hasSuccessfullyUsedDimmerBefore()
        val reActivateAppServiceUxLauncher = serviceLocator.reActivateAppServiceUxLauncher()
        val scheduleTurningOnOrOffScreenDimmerCoroutineService = serviceLocator.scheduleTurningOnOrOffScreenDimmerCoroutineService()
        val logger = serviceLocator.logger(TAG)

        return {
            handleToggleService(
                application = application,
                serviceToggledCountRepo = serviceToggledCountRepo,
                firebaseLogger = firebaseLogger,
                dimSettingRepo = dimSettingRepo,
                isAccessibilityServiceBound = isAccessibilityServiceBound,
                hasSuccessfullyUsedDimmerBefore = hasSuccessfullyUsedDimmerBefore,
                reActivateAppServiceUxLauncher = reActivateAppServiceUxLauncher,
                scheduleTurningOnOrOffScreenDimmerCoroutineService = scheduleTurningOnOrOffScreenDimmerCoroutineService,
                transactionScope = this,
                toggleMode = toggleMode,
                logger = logger,
            )
        }
    }

    private suspend fun handleToggleService(
        application: Application,
        serviceToggledCountRepo: ServiceToggledCountRepo,
        firebaseLogger: FirebaseLogger,
        dimSettingRepo: DimSettingRepo,
        isAccessibilityServiceBound: AccessibilityServiceBinding,
        hasSuccessfullyUsedDimmerBefore: HasSuccessfullyUsedDimmerBefore,
        reActivateAppServiceUxLauncher: ReActivateAppServiceUxLauncher,
        scheduleTurningOnOrOffScreenDimmerCoroutineService: ScheduleTurningOnOrOffScreenDimmerCoroutineService,
        transactionScope: TransactionScope,
        toggleMode: ToggleMode,
        logger: Logger,
    )
    {
        // calculate toggle count
        logger.log { "calculate toggle count" }
        val toggleCount = serviceToggledCountRepo.countToggle(transactionScope)

        // log the event
        logger.log { "log the event" }
        firebaseLogger.log(FirebaseLogger.ServiceToggleAttempt(toggleCount))

        // if the accessibility service is off.
        // prompt user to turn it on, and
        // turn on the application-level switch
        logger.log { "if the accessibility service is off. prompt user to turn it on, and turn on the application-level switch" }
        val dimmerValue = dimSettingRepo.getDimmerValue()
        // Binding is read once and reused for the value choice, the prompt, the success/failure
        // event and the success flag, so all four agree even if binding changes partway through.
        val isBound = isAccessibilityServiceBound.isBound()

        // set the new value
        logger.log { "set the new value" }
        // The two mappings differ only for ToggleByUser. When unbound it always yields OnByUser,
        // e.g. a stored OnByUser stays OnByUser instead of flipping to Off, so the user is then
        // prompted to re-enable the service.
        val newDimmerValue = if (isBound)
        {
            dimmerValue.getToggledDimmerValue(toggleMode)
        }
        else
        {
            dimmerValue.getAccessibilityServiceOffDimmerValue(toggleMode)
        }
        dimSettingRepo.setDimmerValue(transactionScope, newDimmerValue)

        // it could be that we are not actually enabling the service i.e. params.source == OffByProgram
        logger.log { "it could be that we are not actually enabling the service i.e. params.source == OffByProgram" }
        if (isBound)
        {
            // do nothing
        }
        else
        {
            // prompt the user to turn on the accessibility service
            val currentDimmerValue = dimSettingRepo.getDimmerValue()
            if (currentDimmerValue.isEnabled)
            {
                // The success flag is cleared only when the dimmer ends up enabled while unbound.
                // An unbound call that leaves it disabled does not touch the flag.
                hasSuccessfullyUsedDimmerBefore.clear(transactionScope)
                reActivateAppServiceUxLauncher.launch(application, "accessibility service not bound during toggle attempt")
            }
            else
            {
                // do nothing
            }
        }

        // ensure we schedule for the next time to enable/disable dimmer based on scheduler settings
        logger.log { "ensure we schedule for the next time to enable/disable dimmer based on scheduler settings" }
        // Runs for every mode, bound or not, so the next scheduled toggle is always recomputed
        // after the value changes.
        scheduleTurningOnOrOffScreenDimmerCoroutineService.scheduleNextToggle()

        // log the success/failure event
        logger.log { "log the success/failure event" }
        // Success or failure reflects only whether the service was bound, not whether the value
        // changed. The same toggle count is reported as for the attempt event.
        firebaseLogger.log(if (isBound)
            FirebaseLogger.ServiceToggleSuccess(toggleCount)
        else
            FirebaseLogger.ServiceToggleFailure(toggleCount))

        logger.log { "set the boolean showing that we successfully toggled the service before" }
        // When unbound, return before setting the flag, so it is set only after a toggle with the
        // service bound.
        if (isBound)
        {
        }
        else
        {
            return
        }
        hasSuccessfullyUsedDimmerBefore.set(transactionScope)
    }

    // Mapping used when the accessibility service is not bound. OnByProgram never downgrades
    // OnByUser, and OffByProgram only turns off what was turned on by program.
    private fun ServiceEnabledPersister.Value.getAccessibilityServiceOffDimmerValue(
        toggleMode: ToggleMode,
    ): ServiceEnabledPersister.Value
    {
        return when (toggleMode)
        {
            ToggleMode.OffByUser -> ServiceEnabledPersister.Value.Off
            ToggleMode.OnByUser -> ServiceEnabledPersister.Value.OnByUser
            ToggleMode.ToggleByUser -> ServiceEnabledPersister.Value.OnByUser
            ToggleMode.OnByProgram ->
            {
                when (this)
                {
                    ServiceEnabledPersister.Value.Off, ServiceEnabledPersister.Value.OnByProgram ->
                    {
                        ServiceEnabledPersister.Value.OnByProgram
                    }
                    ServiceEnabledPersister.Value.OnByUser ->
                    {
                        ServiceEnabledPersister.Value.OnByUser
                    }
                }
            }
            ToggleMode.OffByProgram ->
            {
                when (this)
                {
                    ServiceEnabledPersister.Value.Off, ServiceEnabledPersister.Value.OnByUser ->
                    {
                        // do nothing, allow it to be off or by user on
                        this
                    }
                    ServiceEnabledPersister.Value.OnByProgram ->
                    {
                        ServiceEnabledPersister.Value.Off
                    }
                }
            }
        }
    }

    // Mapping used when the service is bound. User intent wins over the program: OnByProgram keeps
    // an existing OnByUser or OnByProgram, and OffByProgram leaves Off and OnByUser unchanged and
    // only turns OnByProgram to Off.
    private fun ServiceEnabledPersister.Value.getToggledDimmerValue(
        toggleMode: ToggleMode,
    ): ServiceEnabledPersister.Value
    {
        return when (toggleMode)
        {
            ToggleMode.OffByUser -> ServiceEnabledPersister.Value.Off
            ToggleMode.OnByUser -> ServiceEnabledPersister.Value.OnByUser
            ToggleMode.ToggleByUser ->
            {
                when (this)
                {
                    ServiceEnabledPersister.Value.Off -> ServiceEnabledPersister.Value.OnByUser
                    // A program-started dimmer is also turned off by a user toggle, and the result
                    // is recorded as Off, not by-program.
                    ServiceEnabledPersister.Value.OnByUser, ServiceEnabledPersister.Value.OnByProgram -> ServiceEnabledPersister.Value.Off
                }
            }
            ToggleMode.OnByProgram ->
            {
                when (this)
                {
                    ServiceEnabledPersister.Value.Off ->
                    {
                        ServiceEnabledPersister.Value.OnByProgram
                    }
                    ServiceEnabledPersister.Value.OnByUser,
                    ServiceEnabledPersister.Value.OnByProgram ->
                    {
                        this
                    }
                }
            }
            ToggleMode.OffByProgram ->
            {
                when (this)
                {
                    ServiceEnabledPersister.Value.Off, ServiceEnabledPersister.Value.OnByUser ->
                    {
                        // do nothing, allow it to be off or by user on
                        this
                    }
                    ServiceEnabledPersister.Value.OnByProgram -> ServiceEnabledPersister.Value.Off
                }
            }
        }
    }

    companion object
    {
        private const val TAG = "ToggleServiceDatabaseCommand"
    }
}
