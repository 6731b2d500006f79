/*
 * Runs a map-based place picker configured from the launching intent. It builds a fixed list of
 * plugins that bind the map UI, camera listeners, map type, autocomplete fields and place
 * listeners, and passes lifecycle hooks to each in list order. onCreate seeds the view model with
 * the locale and optional initial location, runs each plugin's onCreate, then requests the map
 * asynchronously so onMapReady reaches the plugins later. Selections from the map or from
 * autocomplete end in sendResult, which returns RESULT_OK with the encoded result and finishes.
 */
package com.dalbenix.placepicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.android.ext.randomString
import app.android.ext.primaryLocale
import app.location.LocationPermissionFlow
import app.location.SessionDetails
import app.permission.disclosure.PermissionRequestFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import kotlinx.coroutines.launch
import localizer.StringResource
import dialog.DialogPrompt
import dialog.DialogTitle
import java.util.Locale

class PlacePickerActivity :
    AppCompatActivity(),
    PermissionRequestFragment.FlowProvider {
    /**
     * Both hooks have empty defaults, so a component overrides only the ones it needs.
     */
    interface Plugin {
        fun onMapReady(googleMap: GoogleMap) {}
        fun onCreate(savedInstanceState: Bundle?) {}
    }

    /**
     * Options are parsed from the intent once, on first access, then cached.
     */
    private val optionsLazy = lazy { createOptions() }

    private val options: PlacePickerOptions
        get() = optionsLazy.value

    private fun createOptions(): PlacePickerOptions {
        return PlacePickerOptions.fromIntent(intent)
    }

    /**
     * Resolves the view model from this activity's store on first access, using the default
     * factory and creation extras.
     */
    private val viewModelLazy = ViewModelLazy(PlacePickerViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

    private val viewModel: PlacePickerViewModel
        get() = viewModelLazy.value

    /**
     * Built once on first access; in onCreate that happens in the plugin loop, which also creates
     * the view model and looks up the autocomplete fragment.
     */
    private val pluginsLazy: Lazy<Iterable<Plugin>> = lazy { buildComponents() }

    private val plugins: Iterable<Plugin>
        get() = pluginsLazy.value

    private fun buildComponents(): Iterable<Plugin> {
        return createComponents()
    }

    private val locale: Locale
        get() = resources.configuration.primaryLocale

    private val autocompleteFragment: AutocompleteSupportFragment
        get() {
            // Places must be initialized before the autocomplete fragment is used; the !! throws
            // if no API key was given while Places is still uninitialized.
            if (!Places.isInitialized())
                Places.initialize(applicationContext, options.apiKey!!)

            // The cast throws if no fragment with that id exists or it has another type.
            return supportFragmentManager.findFragmentById(SessionDetails.autocompleteFragmentId) as AutocompleteSupportFragment
        }

    private fun createComponents(): Iterable<Plugin> {
        val mapSetup = MapBindingSetup(
            lifecycleScope,
            this,
            options,
            viewModel.uiState,
            viewModel.locations,
            ::onPlaceSelected,
            ::onSearchClicked
        )

        // Locale is passed as a lambda so each read sees the current configuration rather than a
        // snapshot.
        val cameraListener = LocaleCameraListener(viewModel, { locale })
        val localeCameraListener = MapCameraListener(
          listOf(
            cameraListener,
            AnimatingCameraListener(mapSetup.binding, options.hideTop, options.hideAlpha)
          )
        )

        val mapTypeSetup = MapTypeSetup(
          this,
          options.markerIcon,
          options.mapType
        )

        // Read the getter once so both setups share one fragment instance.
        val autocompleteFragment = autocompleteFragment
        val placeFieldsSetup = PlaceFieldsSetup(autocompleteFragment)
        // List order is the order of onCreate and onMapReady calls; the logging listener comes
        // before the view-model listener, which may end the activity via sendResult.
        return listOf(mapSetup, localeCameraListener, mapTypeSetup, placeFieldsSetup, PlaceListenerDispatcher(autocompleteFragment, listOf(LogPlaceListener("PlacePickerActivity"), ViewModelPlaceListener(options.animateResult, viewModel, ::sendResult))))
    }

    /**
     * Called by the permission flow to push the current primary locale into the view model.
     */
    private fun refreshLocale(context: Context) {
        viewModel.setLocale(resources.configuration.primaryLocale)
    }

    private fun createTitle(context: Context): DialogTitle {
        return DialogTitle.Resource(StringResource(options.titleResId))
    }

    private fun createPrompt(context: Context): DialogPrompt {
        return DialogPrompt.Resource(StringResource(options.promptResId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing initial location passes null, leaving the view model to choose its starting
        // point.
        viewModel.setInitialLocation(resources.configuration.primaryLocale, options.initialLocation?.latLng)
        for (component in plugins) {
            component.onCreate(savedInstanceState)
        }

        val mapFragment = supportFragmentManager.findFragmentById(SessionDetails.mapFragmentId) as SupportMapFragment
        mapFragment.getMapAsync(::onMapReady)
    }

    private fun onMapReady(googleMap: GoogleMap) {
        // Launched in lifecycleScope, so plugin setup is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            for (component in plugins) {
                component.onMapReady(googleMap)
            }
        }
    }

    override fun createFlow(subject: PermissionRequestFragment): PermissionRequestFragment.PermissionFlow {
        return LocationPermissionFlow(::refreshLocale, ::createTitle, ::createPrompt)
    }

    private fun showSearchFragment() {
        val fragment = PermissionRequestFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // A random tag keeps each click's fragment from clashing with an earlier one.
        transaction.add(fragment, randomString())
        transaction.commit()
    }

    private fun onSearchClicked() {
        showSearchFragment()
    }

    private fun onPlaceSelected(result: MapStateHolder.UiState.Loaded) {
        // The reported coordinates are the map's center, not a marker position.
        sendResult(PlacePickerResult(
            result.mapLocation.centerLatLng.latitude,
            result.mapLocation.centerLatLng.longitude,
            result.addressData
        ))
    }

    private fun sendResult(result: PlacePickerResult) {
        val data = Intent()
        result.putInto(data)
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
    }
}
