package app.adbanner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * The width of the view it belongs to, in dp, once the view has been laid out.
 */
class WidthComponent:ComponentView.Component
{
    private val width = MutableStateFlow<Int?>(null)

    val flow:Flow<Int> = width.filterNotNull().distinctUntilChanged()

    fun widthFlow() = flow

    override fun onSizeChanged(composite:ComponentView,width:Int,height:Int)
    {
        this.width.value = (width/composite.resources.displayMetrics.density).toInt()
    }
}
