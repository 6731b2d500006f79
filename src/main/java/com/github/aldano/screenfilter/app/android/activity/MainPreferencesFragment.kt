/*
 * Shows the main preference screen and handles activity results for picking the locations of
 * sun-based dimmer schedules. The fragment loads its preference XML and holds a Created object in
 * a RaiiProp from onCreatePreferences until onDestroy, and each resume bumps that object's
 * counter. onActivityResult looks up the request code among four OnActivityResultHandler
 * instances, whose codes come from sorting their class names. A LocationChooser lists the saved
 * sun-based locations plus a pick-new entry. Its result either stores the chosen location for the
 * enable or disable schedule, or opens the matching MapPickerHandler, whose map result is then
 * stored through the same SchedulePersister.
 */
package com.github.aldano.screenfilter.app.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.github.aldano.androidlib.core.DoLog
import com.github.aldano.androidlib.core.forceExhaustiveWhen
import com.github.aldano.androidlib.core.getStringCompat
import com.github.aldano.androidlib.dialogpreference.DialogPreferenceHelper
import com.github.aldano.androidlib.listitempickerdialog.ListItemPickerDialog
import com.github.aldano.lib.closeablegroup.CloseableGroup
import com.github.aldano.lib.optional.Opt
import com.github.aldano.lib.prop.DataProp
import com.github.aldano.lib.prop.RaiiProp
import com.github.aldano.lib.prop.value
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.persist.SchedulePersister
import com.github.aldano.screenfilter.app.android.service.EnableOrDisableScreenDimmerTask.EnableDisable
import com.vanillaplacepicker.data.VanillaAddress
import com.vanillaplacepicker.presentation.builder.VanillaPlacePicker
import com.vanillaplacepicker.utils.MapType
import com.vanillaplacepicker.utils.PickerType

import java.io.Closeable
import java.io.Serializable

class MainPreferencesFragment:PreferenceFragmentCompat(),DoLog
{
    // Starts empty and holds a Created only between onCreatePreferences and onDestroy, so code
    // that reads it with !! must run inside that window.
    private val created = RaiiProp<Created>(Opt.none())

    override fun onCreatePreferences(savedInstanceState:Bundle?,rootKey:String?)
    {
        addPreferencesFromResource(R.xml.preferences__main)
        // The preferences are added first, so the Created built here is given a fragment that
        // already has its preference screen, together with the hosting activity.
        created.value = {Opt.Some(Created(this,activity!!))}
    }

    override fun onDestroy()
    {
        // Cleared before super.onDestroy, so the Created is replaced with an empty value while the
        // fragment is still being torn down.
        created.value = {Opt.none()}
        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()
        // Relies on onCreatePreferences having run earlier in the lifecycle; if created were still
        // empty, opt!! would throw here.
        created.value().opt!!.incrementOnResume.value++
    }

    override fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?)
    {
        // A null handler means the code is not in the range this fragment assigned, 2293 to 2296,
        // so the result is passed on to the base class.
        val handler = OnActivityResultHandler.fromRequestCode(requestCode)
        if (handler == null)
        {
            super.onActivityResult(requestCode,resultCode,data)
        }
        else
        {
            handler.handleResponse(this,activity!!,requestCode,resultCode,data)
        }
    }

    override fun onDisplayPreferenceDialog(preference:Preference)
    {
        // The helper gets first chance to show a dialog for the preference; the lambda lets it
        // fall back to the default dialog handling.
        DialogPreferenceHelper.onDisplayPreferenceDialog(this,preference)
        {
            super.onDisplayPreferenceDialog(it)
        }
    }

    // Holds state that lives for one creation of the fragment, and closing it closes everything
    // registered in thingsToClose.
    private class Created(
        val fragment:MainPreferencesFragment,
        val context:Activity)
        :Closeable,DoLog
    {
        // A counter that starts at 0 and goes up by one on every onResume of the fragment.
        val incrementOnResume = DataProp(0)

        // The chained block registers nothing, so closing this group currently has no closeables
        // to close.
        private val thingsToClose = CloseableGroup().also()
        {
            it.chainedAddCloseables {}
        }

        override fun close()
        {
            thingsToClose.close()
        }
    }

    private sealed class OnActivityResultHandler
    {
        companion object:DoLog
        {
            // Returns one of the shared instances from instanceList, not a new object, so
            // per-instance state such as a LocationChooser's mediator is the one from that list.
            fun fromRequestCode(requestCode:Int):OnActivityResultHandler?
                = objectByRequestCode[requestCode]

            private const val BASE_REQUEST_CODE = 2293

            // Holds one instance of each concrete handler; a subclass missing from this list gets
            // no request code, and requestCode() throws for it.
            private val instanceList = listOf<OnActivityResultHandler>(
                OnActivityResultHandler.MapPickerHandler.Enable(),
                OnActivityResultHandler.MapPickerHandler.Disable(),
                OnActivityResultHandler.LocationChooser.Enable(),
                OnActivityResultHandler.LocationChooser.Disable())

            // request codes are assigned in order of the handlers' qualified class names, starting at BASE_REQUEST_CODE
            private val requestCodeByClassName =
                instanceList
                    .map {it::class}
                    .sortedBy {it.qualifiedName}
                    .mapIndexed {index,kc -> IndexedValue(index+BASE_REQUEST_CODE,kc)}
                    .associate {it.value.qualifiedName to it.index}

            // Sorted the same way as requestCodeByClassName, so each instance's code matches its
            // class's code. Sorted by name, LocationChooser.Disable gets 2293,
            // LocationChooser.Enable 2294, MapPickerHandler.Disable 2295 and
            // MapPickerHandler.Enable 2296.
            private val objectByRequestCode =
                instanceList
                    .sortedBy {it::class.qualifiedName}
                    .mapIndexed {index,o -> IndexedValue(index+BASE_REQUEST_CODE,o)}
                    .associate {it.index to it.value}
        }

        // Looked up by class name, so a freshly built instance, such as the MapPickerHandler
        // created in LocationChooser.handleResponse, gets the same code as the list instance that
        // will handle its result.
        fun requestCode():Int = requestCodeByClassName[this::class.qualifiedName] ?: throw IllegalStateException("subclass not found")

        abstract fun handleResponse(
            fragment:MainPreferencesFragment,
            context:Activity,
            requestCode:Int,
            resultCode:Int,
            data:Intent?)

        abstract class MapPickerHandler(val enableDisable:EnableDisable):OnActivityResultHandler()
        {
            fun openMapPicker(context:Activity,fragment:Fragment)
            {
                // This direction's own persister comes first and the other direction's second, so
                // the map starts at this schedule's saved location if there is one, and otherwise
                // at the other schedule's.
                val persisterToPick = when (enableDisable)
                {
                    EnableDisable.ENABLE -> listOf(
                        SchedulePersister.ENABLE,SchedulePersister.DISABLE)
                    EnableDisable.DISABLE -> listOf(
                        SchedulePersister.DISABLE,SchedulePersister.ENABLE)
                }

                // Takes the first persister that holds a SunBased value. For example, if ENABLE
                // holds a Time and DISABLE holds a SunBased, enabling opens the map at DISABLE's
                // coordinates.
                val alreadySelectedData =
                    persisterToPick
                        .asSequence()
                        .mapNotNull {it.get(context) as? SchedulePersister.Value.SunBased}
                        .firstOrNull()

                val builder = VanillaPlacePicker
                    .Builder(context)
                    .isOpenNow(false)
                    .with(PickerType.MAP_WITH_AUTO_COMPLETE)
                    .setMapType(MapType.NORMAL)
                    .setMapStyle(R.raw.map_style)
                // When neither persister holds a sun-based value, no start location is given to
                // the builder.
                if (alreadySelectedData != null)
                {
                    builder.withLocation(alreadySelectedData.lat,alreadySelectedData.lon)
                }

                // Launched from the fragment, so the result comes back to this fragment's
                // onActivityResult and is routed by the code to the matching handler.
                fragment.startActivityForResult(
                    builder.build(),
                    requestCode())
            }

            override fun handleResponse(fragment:MainPreferencesFragment,context:Activity,requestCode:Int,resultCode:Int,data:Intent?)
            {
                // A cancelled pick or a missing intent leaves the stored schedule unchanged.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    // The picker returns the address under the "place" key; the cast throws if
                    // that extra is not a VanillaAddress.
                    val address = data.getSerializableExtra("place") as VanillaAddress
                    val persister = when (enableDisable)
                    {
                        EnableDisable.ENABLE -> SchedulePersister.ENABLE
                        EnableDisable.DISABLE -> SchedulePersister.DISABLE
                    }
                    // The stored name falls back from the formatted address to the country name to
                    // the coordinates. A result with neither name, at 51.5 and -0.12, is stored as
                    // "[51.5, -0.12]".
                    persister.set(context,SchedulePersister.Value.SunBased(
                        lat = address.latitude!!,
                        lon = address.longitude!!,
                        userFriendlyLocationName = address.formattedAddress ?: address.countryName ?: "[${address.latitude}, ${address.longitude}]"))
                }
            }

            class Enable:OnActivityResultHandler.MapPickerHandler(EnableDisable.ENABLE)
            class Disable:OnActivityResultHandler.MapPickerHandler(EnableDisable.DISABLE)
        }

        abstract class LocationChooser(val enableDisable:EnableDisable):OnActivityResultHandler()
        {
            /**
             * One mediator per handler instance; it both starts the picker dialog and parses its
             * result.
             */
            private val mediator = ListItemPickerDialog.Mediator<ListItemData>()

            fun openChooser(context:Activity,fragment:Fragment)
            {
                val persister = when (enableDisable)
                {
                    EnableDisable.ENABLE -> SchedulePersister.ENABLE
                    EnableDisable.DISABLE -> SchedulePersister.DISABLE
                }
                // Only a sun-based value is marked as the current choice; a time-based or empty
                // schedule leaves no item preselected.
                val currentValueInUse = when (val value = persister.get(context))
                {
                    is SchedulePersister.Value.Time,
                    is SchedulePersister.Value.None -> null
                    is SchedulePersister.Value.SunBased -> ListItemPickerDialog.ListItem<ListItemData>(
                        value.userFriendlyLocationName,
                        null,
                        ListItemData.Location(value.lat,value.lon,value.userFriendlyLocationName))
                }

                // Gathers the sun-based locations of both directions, drops repeats as judged by
                // ListItem equality, and appends the pick-new entry last, so the list has at most
                // three items and always ends with pick-new.
                val allListItems = EnableDisable.values()
                    .map()
                    {
                        when (it)
                        {
                            EnableDisable.ENABLE -> SchedulePersister.ENABLE
                            EnableDisable.DISABLE -> SchedulePersister.DISABLE
                        }.forceExhaustiveWhen
                    }
                    .mapNotNull()
                    {
                        when (val value = it.get(context))
                        {
                            is SchedulePersister.Value.Time,
                            is SchedulePersister.Value.None -> null
                            is SchedulePersister.Value.SunBased -> value
                        }.forceExhaustiveWhen
                    }
                    .map()
                    {
                        ListItemPickerDialog.ListItem<ListItemData>(
                            it.userFriendlyLocationName,
                            null,
                            ListItemData.Location(it.lat,it.lon,it.userFriendlyLocationName))
                    }
                    .distinct()
                    .plus(ListItemPickerDialog.ListItem<ListItemData>(
                        context.getStringCompat(R.string.pref__schedule_screen_dimmer__choose_new_location),
                        null,
                        ListItemData.PickNewLocation()))

                val chooserText = when (enableDisable)
                {
                    EnableDisable.ENABLE -> R.string.pref__schedule_screen_dimmer_on__choose_location_prompt
                    EnableDisable.DISABLE -> R.string.pref__schedule_screen_dimmer_off__choose_location_prompt
                }.let {context.getStringCompat(it)}

                // The request code is the one for this chooser's class, so the dialog's result
                // returns to the matching LocationChooser handler.
                mediator.startActivityForResult(
                    fragment,
                    requestCode(),
                    ListItemPickerDialog.Params(
                        chooserText,
                        null,
                        allListItems,
                        currentValueInUse))
            }

            override fun handleResponse(fragment:MainPreferencesFragment,context:Activity,requestCode:Int,resultCode:Int,data:Intent?)
            {
                // data!! throws if the dialog returns no intent; a result with no selected item
                // gives null.
                val result = mediator.parseOnActivityResult(data!!).selected?.userData
                // Used as an expression, so Kotlin requires a branch for every ListItemData
                // subclass and for null.
                when (result)
                {
                    is ListItemData.Location -> when (enableDisable)
                    {
                        EnableDisable.ENABLE -> SchedulePersister.ENABLE
                        EnableDisable.DISABLE -> SchedulePersister.DISABLE
                    }.set(context,SchedulePersister.Value.SunBased(
                        lat = result.lat,
                        lon = result.lon,
                        userFriendlyLocationName = result.userFriendlyLocationName))
                    is ListItemData.PickNewLocation -> when (enableDisable)
                    {
                        EnableDisable.ENABLE -> OnActivityResultHandler.MapPickerHandler.Enable()
                        EnableDisable.DISABLE -> OnActivityResultHandler.MapPickerHandler.Disable()
                    }.openMapPicker(context,fragment)
                    null -> Unit
                }.forceExhaustiveWhen
            }

            class Enable:OnActivityResultHandler.LocationChooser(EnableDisable.ENABLE)
            class Disable:OnActivityResultHandler.LocationChooser(EnableDisable.DISABLE)

            /**
             * Serializable so it can be carried as list item user data through the dialog's
             * intents and come back in the result.
             */
            private sealed class ListItemData:Serializable
            {
                /**
                 * @property lat latitude
                 * @property lon longitude
                 * @property userFriendlyLocationName user friendly location name.
                 */
                data class Location(
                    val lat:Double,
                    val lon:Double,
                    val userFriendlyLocationName:String)
                    :OnActivityResultHandler.LocationChooser.ListItemData()

                class PickNewLocation:OnActivityResultHandler.LocationChooser.ListItemData()
                {
                    /**
                     * All PickNewLocation instances are equal and share one hash code, so an
                     * instance rebuilt from the result still matches the one that was offered.
                     */
                    override fun equals(other:Any?):Boolean = other is PickNewLocation

                    override fun hashCode():Int = PickNewLocation::class.qualifiedName?.hashCode() ?: 0
                }
            }
        }
    }
}
