/*
 * create() builds one Dispatchers set eagerly and the main, IO and default scopes lazily. A scope
 * therefore exists only after its first read and stays the same instance afterwards, always bound
 * to the matching dispatcher.
 */
package app.di2

import app.coroutines.AppCoroutineScope
import app.coroutines.Dispatchers

/**
 * The app's dispatchers and its app-wide scopes, one per dispatcher.
 */
interface CoroutineModule
{
    val coroutineDispatchers:Dispatchers
    val mainScope:AppCoroutineScope
    val ioScope:AppCoroutineScope
    val defaultScope:AppCoroutineScope

    companion object
    {
        fun create():CoroutineModule = object:CoroutineModule
        {
            override val coroutineDispatchers = Dispatchers.create()
            override val mainScope by lazy {AppCoroutineScope.create(coroutineDispatchers.main)}
            override val ioScope by lazy {AppCoroutineScope.create(coroutineDispatchers.io)}
            override val defaultScope by lazy {AppCoroutineScope.create(coroutineDispatchers.default)}
        }
    }
}
