/*
 * Carries out each AppService request: toggling the filter service, refreshing whether it is
 * bound, stepping the filter's alpha, opening quick settings, or opening the store listing to rate
 * the app. A toggle request calls updateIsBound and reads AppService.isBound. It then computes the
 * new persisted enabled state from that result, the mode and the current stored state. It also
 * logs the attempt, failure or success with the toggle counter. isTogglingService is true for the
 * span of a toggle request. After handling, a request that came with a start id stops the service
 * with that id.
 */
package com.github.aldano.screenfilter.app.android.service

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.github.aldano.androidlib.core.DoLog
import com.github.aldano.androidlib.core.context.wrap
import com.github.aldano.androidlib.core.exhaustive
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.prop.DataProp
import com.github.aldano.lib.prop.ReadOnlyProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.FirebaseLogger
import com.github.aldano.screenfilter.app.android.Links
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.activity.ActivateAccessibilityServiceActivity
import com.github.aldano.screenfilter.app.android.persist.HasRatedAppPersister
import com.github.aldano.screenfilter.app.android.persist.ScreenFilterAlphaPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister.Value.Off
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister.Value.OnByProgram
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister.Value.OnByUser
import com.github.aldano.screenfilter.app.android.persist.ServiceToggledCounterPersister
import com.github.aldano.screenfilter.app.android.service.AppService.Params
import com.github.aldano.screenfilter.app.android.service.AppService.Params.AdjustAlpha
import com.github.aldano.screenfilter.app.android.service.AppService.Params.OpenQuickSettings
import com.github.aldano.screenfilter.app.android.service.AppService.Params.RateApp
import com.github.aldano.screenfilter.app.android.service.AppService.Params.SetServiceState
import com.github.aldano.screenfilter.app.android.service.AppService.Params.UpdateIsBound

import java.io.Closeable

class OnStartCommandHandler(private val appService:AppService):Closeable,DoLog
{
    // Becomes true when a toggle begins and false when this request's group is closed at the end
    // of onStartCommand; observers read it through isTogglingService.
    private val _isTogglingService = DataProp<Boolean>(false)
    val isTogglingService:ReadOnlyProp<Unit,Boolean> get() = _isTogglingService

    fun onStartCommand(params:Params,startId:Int?)
    {
        val group = CloseableGroup()
        when (params)
        {
            is SetServiceState.ToggleService ->
            {
                // The flag is raised here, and the closeable added to the group lowers it again
                // when the group is closed below.
                group.addCloseables {
                    closeable ->
                    _isTogglingService.value = true
                    closeable += object:Closeable
                    {
                        override fun close()
                        {
                            _isTogglingService.value = false
                        }
                    }
                }
                // Pre-increments the stored counter. The failure branch increments it again, while
                // success logs it unchanged. For example, from 0 the attempt logs 1, then a
                // failure logs 2 or a success logs 1.
                FirebaseLogger.logToggleServiceAttempt(appService,++ServiceToggledCounterPersister[appService])
                // Refreshes AppService.isBound so the branch below reads the current binding.
                appService.updateIsBound()
                when (AppService.isBound.value)
                {
                    // if service toggle fails...
                    false ->
                    {
                        // set enabled state
                        ServiceEnabledPersister[appService] = when (params.mode)
                        {
                            // When unbound, a user toggle always stores OnByUser rather than
                            // flipping; for example, stored Off and stored OnByUser both become
                            // OnByUser.
                            SetServiceState.ToggleService.Mode.ToggleByUser ->
                            {
                                OnByUser
                            }
                            // Program requests only move between Off and OnByProgram: OnByProgram
                            // never overrides a stored on state, and OffByProgram leaves OnByUser
                            // standing.
                            SetServiceState.ToggleService.Mode.OnByProgram ->
                            {
                                when (val current = ServiceEnabledPersister[appService])
                                {
                                    Off -> OnByProgram
                                    OnByUser,OnByProgram -> current
                                }
                            }
                            SetServiceState.ToggleService.Mode.OffByProgram ->
                            {
                                when (val current = ServiceEnabledPersister[appService])
                                {
                                    Off,OnByUser -> current
                                    OnByProgram -> Off
                                }
                            }
                        }

                        // and start the activity to activate accessibility services.
                        if (ServiceEnabledPersister[appService].isEnabled)
                        {
                            // The check runs after the update above, so the newly stored value
                            // decides whether the activation activity opens.
                            ActivateAccessibilityServiceActivity.start(appService.wrap(),0,Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        // record failure
                        FirebaseLogger.logToggleServiceFail(appService,++ServiceToggledCounterPersister[appService])
                    }
                    // if service toggle succeeds...
                    true ->
                    {
                        ServiceEnabledPersister[appService] = when (params.mode)
                        {
                            // When bound, a user toggle flips: Off becomes OnByUser, and either on
                            // state, including OnByProgram, becomes Off.
                            SetServiceState.ToggleService.Mode.ToggleByUser ->
                            {
                                when (ServiceEnabledPersister[appService])
                                {
                                    Off -> OnByUser
                                    OnByUser,OnByProgram -> Off
                                }
                            }
                            // Program modes follow the same rules as in the unbound branch.
                            SetServiceState.ToggleService.Mode.OnByProgram ->
                            {
                                when (val current = ServiceEnabledPersister[appService])
                                {
                                    Off -> OnByProgram
                                    OnByUser,OnByProgram -> current
                                }
                            }
                            SetServiceState.ToggleService.Mode.OffByProgram ->
                            {
                                when (val current = ServiceEnabledPersister[appService])
                                {
                                    Off,OnByUser -> current
                                    OnByProgram -> Off
                                }
                            }
                        }
                        FirebaseLogger.logToggleServiceSuccess(appService,ServiceToggledCounterPersister[appService])
                    }
                }
            }
            is UpdateIsBound ->
            {
                // Only refreshes the binding; the stored enabled state is left unchanged.
                appService.updateIsBound()
            }
            is AdjustAlpha ->
            {
                // If the filter is off, a user toggle first runs through this same method with no
                // start id, so that nested call does not stop the service. The alpha is then reset
                // to 50 before the delta applies; for example, a delta of 10 leaves 60.
                if (!ServiceEnabledPersister[appService].isEnabled)
                {
                    onStartCommand(SetServiceState.ToggleService(SetServiceState.ToggleService.Mode.ToggleByUser),null)
                    ScreenFilterAlphaPersister[appService] = 50
                }
                ScreenFilterAlphaPersister[appService] += params.delta
            }
            is OpenQuickSettings ->
            {
                // performGlobalAction returns false when the action could not be performed; only
                // that case shows the toast.
                when (appService.performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS))
                {
                    false ->
                    {
                        Toast.makeText(
                            appService,
                            R.string.app_service__failed_to_open_quick_settings,
                            Toast.LENGTH_LONG).show()
                    }
                    true -> {}
                }
            }
            is RateApp ->
            {
                val url = Links.playStoreListing(appService)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appService.startActivity(intent)
                // Set right after the store intent is started, whether or not the user goes on to
                // rate.
                HasRatedAppPersister[appService] = true
            }
        }.exhaustive()
        group.close()

        // only requests that came with a start id stop the service
        startId?.let(appService::stopSelf)
    }

    // Holds nothing to release; the toggle flag is reset per request by its group.
    override fun close()
    {
    }
}
