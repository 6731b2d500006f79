package app.status

import android.content.Context
import accessibility.ReActivateAppServiceUxLauncher
import app.activeinstance.ScreenFilterRepo
import app.di.AccessibilityBindingMonitor
import com.github.aldano.screenfilter.app.android.R
import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The service-status row of the settings screen: whether the accessibility service is bound and
 * the dimmer is on. [refresh] reads both again; a click while the service is not bound asks the
 * user to turn it on.
 */
class ServiceStatusController(
    private val context:Context,
    private val accessibilityBindingMonitor:AccessibilityBindingMonitor,
    private val serviceState:ScreenFilterRepo<ServiceEnabledPersister.Value,Unit>,
    private val reActivateAppServiceUxLauncher:ReActivateAppServiceUxLauncher,
)
{
    enum class Status(private val text:Int)
    {
        NotBound(R.string.service_status__not_bound),
        Off(R.string.service_status__off),
        On(R.string.service_status__on),
        ;

        fun text(context:Context) = context.getString(text)
    }

    private val mutableStatus = MutableStateFlow(Status.NotBound)

    val status:StateFlow<Status> get() = mutableStatus

    suspend fun refresh()
    {
        mutableStatus.value = when
        {
            !accessibilityBindingMonitor.isBound() -> Status.NotBound
            serviceState.readValue(Unit).isEnabled -> Status.On
            else -> Status.Off
        }
    }

    suspend fun onClick(context:Context)
    {
        refresh()
        if (status.value == Status.NotBound)
        {
            reActivateAppServiceUxLauncher.launch(context,"service status clicked while not bound")
        }
    }

    override fun toString() = "ServiceStatusController(${status.value})"
}
