/*
 * Hands each block to the post method of the overlayState injected from the Application. When the
 * posted lambda runs, it waits for the injected transaction factory and runs the block with a
 * Transaction as its receiver.
 */
package app.binding

import android.app.Application
import app.di2.ApplicationContext
import app.di2.injectFromApp
import app.di2.injectSuspend
import app.db.Transaction
import app.db.TransactionFactory
import com.github.aldano.screenfilter.app.android.service.ServiceComponent
import kotlinx.coroutines.runBlocking

/**
 * runs blocks against dependencies injected from the [Application].
 */
class AppInjector(application: Application)
{
    /**
     * Both injections are lazy, so nothing is resolved until the first runBlock call reads them.
     */
    private val sessionLazy = application.injectFromApp { overlayState }

    private val session get() = sessionLazy.value

    private val scopeLazy = application.injectSuspend<ApplicationContext, TransactionFactory> { transactionFactory }

    private val scope get() = scopeLazy.value

    fun runBlock(block: suspend Transaction.() -> Unit)
    {
        // runBlocking blocks whichever thread runs the posted lambda until await and the whole
        // transaction finish.
        session.post { runBlocking { scope.await().transaction { block(this) } } }
    }
}
