package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine dispatchers of the app, read as properties or called as functions. background is
 * the IO dispatcher; dispatcher() is the default one.
 */
interface Dispatchers
{
    val main:MainCoroutineDispatcher
    val io:CoroutineDispatcher
    val default:CoroutineDispatcher
    val background:CoroutineDispatcher get() = io
    val backgroundContext:CoroutineDispatcher get() = background

    fun main() = main
    fun io() = io
    fun background() = background
    fun dispatcher() = default

    companion object
    {
        fun create():Dispatchers = object:Dispatchers
        {
            override val main get() = kotlinx.coroutines.Dispatchers.Main
            override val io get() = kotlinx.coroutines.Dispatchers.IO
            override val default get() = kotlinx.coroutines.Dispatchers.Default
        }
    }
}

/**
 * A scope that lives as long as the app; a failing child does not cancel the others.
 */
interface AppCoroutineScope:CoroutineScope
{
    companion object
    {
        fun create(dispatcher:CoroutineDispatcher):AppCoroutineScope = object:AppCoroutineScope
        {
            override val coroutineContext:CoroutineContext = SupervisorJob()+dispatcher
        }
    }
}
