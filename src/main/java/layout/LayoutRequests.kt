package layout

import android.view.ViewGroup

/**
 * A view's measured width and height in px.
 */
data class MeasuredSize(val width: Int, val height: Int)

/**
 * A request about one dimension; which dimension is up to the [LayoutRequestHandler] that answers
 * it.
 */
sealed interface LayoutRequest

/**
 * Answered with the handler's dimension of [size].
 */
class ReadSizeDimension(val size: MeasuredSize) : LayoutRequest

/**
 * Answered with the handler's dimension of [layoutParams] (a px size, MATCH_PARENT or
 * WRAP_CONTENT).
 */
class LayoutParamsQuery(val layoutParams: ViewGroup.LayoutParams) : LayoutRequest

/**
 * Writes [value] into the handler's dimension of [layoutParams]; answered with Unit.
 */
class SetLayoutHeight(val layoutParams: ViewGroup.LayoutParams, val value: Int) : LayoutRequest

/**
 * Answers layout requests for one dimension: [Width] or [Height].
 */
sealed class LayoutRequestHandler
{
    abstract fun read(size: MeasuredSize): Int

    abstract fun read(layoutParams: ViewGroup.LayoutParams): Int

    abstract fun write(layoutParams: ViewGroup.LayoutParams, value: Int)

    fun request(request: LayoutRequest): Any = when (request)
    {
        is ReadSizeDimension -> read(request.size)
        is LayoutParamsQuery -> read(request.layoutParams)
        is SetLayoutHeight -> write(request.layoutParams, request.value)
    }

    class Width : LayoutRequestHandler()
    {
        override fun read(size: MeasuredSize): Int = size.width

        override fun read(layoutParams: ViewGroup.LayoutParams): Int = layoutParams.width

        override fun write(layoutParams: ViewGroup.LayoutParams, value: Int)
        {
            layoutParams.width = value
        }
    }

    class Height : LayoutRequestHandler()
    {
        override fun read(size: MeasuredSize): Int = size.height

        override fun read(layoutParams: ViewGroup.LayoutParams): Int = layoutParams.height

        override fun write(layoutParams: ViewGroup.LayoutParams, value: Int)
        {
            layoutParams.height = value
        }
    }
}
