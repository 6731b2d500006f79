package app.adbanner

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.android.ext.findActivity
import com.github.aldano.screenfilter.app.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The ad unit of a banner and the most dp it may be high (none: as high as the ad size makes it),
 * read from the banner's attributes.
 */
data class AdUnitIdSource(val adUnitId:String,val maxHeight:Int?)
{
    val heightDp get() = maxHeight

    companion object
    {
        fun read(context:Context,attrs:AttributeSet?):AdUnitIdSource
        {
            val array = context.obtainStyledAttributes(attrs,R.styleable.AdBannerView)
            try
            {
                return AdUnitIdSource(
                    array.getString(R.styleable.AdBannerView_adUnitId) ?: "",
                    if (array.hasValue(R.styleable.AdBannerView_adMaxHeight)) array.getInt(R.styleable.AdBannerView_adMaxHeight,0) else null,
                )
            }
            finally
            {
                array.recycle()
            }
        }
    }
}

/**
 * Where an [AdBannerView] gets whether to show ads, its ad unit and the lifecycle it follows.
 */
internal interface AdLoader
{
    suspend fun loadAdSuspend(view:AdBannerView):Flow<Boolean>

    fun createAdUnitIdSource(context:Context,attrs:AttributeSet?):AdUnitIdSource

    fun lookupLifecycleOwner(context:Context):LifecycleOwner?
}

/**
 * At run time: the banner's own flow, and the lifecycle of the activity it is shown in.
 */
internal object RuntimeAdLoader:AdLoader
{
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadAdSuspend(view:AdBannerView) = view.loadAdSuspend(view) as Flow<Boolean>

    override fun createAdUnitIdSource(context:Context,attrs:AttributeSet?) = AdUnitIdSource.read(context,attrs)

    override fun lookupLifecycleOwner(context:Context) = context.findActivity() as? LifecycleOwner
}

/**
 * In a layout preview: shown, with no lifecycle, so no ad is loaded.
 */
internal object PreviewAdLoader:AdLoader
{
    override suspend fun loadAdSuspend(view:AdBannerView) = flowOf(true)

    override fun createAdUnitIdSource(context:Context,attrs:AttributeSet?) = AdUnitIdSource.read(context,attrs)

    override fun lookupLifecycleOwner(context:Context):LifecycleOwner? = null
}
