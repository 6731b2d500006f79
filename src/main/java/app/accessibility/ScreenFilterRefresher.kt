package app.accessibility

import app.di2.injectAsync
import com.github.aldano.screenfilter.app.android.service.AppService

/**
 * Lays the screen filter windows out again once they are up.
 */
internal class ScreenFilterRefresher(appService:AppService)
{
    private val overlays by appService.injectAsync {screenOverlaySettings}

    suspend fun refresh() = overlays.await().show()
}
