/*
 * Starts screen dimmer work and also runs it as a WorkManager worker. Each companion entry point
 * goes through startCatching. It first builds and runs a direct service command. If that throws,
 * it enqueues a one-time request through RemoteWorkManager with the params encoded in its input
 * data, and only if that also fails is an error reported. When the worker runs, doWork decodes the
 * params once, waits for the deferred screenDimmerWorker and passes the params to it on the
 * background dispatcher. getForegroundInfo supplies the notification that is read from settings.
 */
package com.github.aldano.screenfilter.app.android.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import application.appOf
import com.github.aldano.screenfilter.app.android.worker.ScreenDimmerWorkerService
import app.di2.injectDeferredFromApp
import app.di2.injectFromApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.logging.Logger as LogSink
import reporting.reportError
import workdata.WorkInput
import workdata.decodeWorkData
import workdata.encodeWorkData

/**
 * worker that runs the screen dimmer for the params passed in its input data.
 */
internal class ShortForegroundService(context: Context, workerParameters: WorkerParameters):Worker(context, workerParameters)
{
    private val repository by applicationContext.injectFromApp {
        dispatchers
    }

    private val workerLookup by applicationContext.injectDeferredFromApp {
        screenDimmerWorker
    }

    private val notificationProvider by applicationContext.injectFromApp {
        settingsStore.getNotification()
    }

    /**
     * Decoded at most once per worker. The value is null when the input data could not be decoded.
     */
    private val params by lazy {
        parseParams()
    }

    companion object {

        /**
         * The returned failure covers only building and submitting the request. The outcome of the
         * enqueue operation is awaited later in the app scope, and a failure there is only logged.
         */
        fun enqueueWorker(context: Context, params: ScreenDimmerWorkerService.Params, logger: LogSink): kotlin.Result<Unit> {
            return runCatching<Unit> {
                logger.log { "trying to use scheduleWorker" }
                val request = OneTimeWorkRequest.Builder(ShortForegroundService::class.java)
                    .setInputData(encodeWorkData(WorkInput(params)))
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setConstraints(Constraints.NONE)
                    .build()
                val enqueued = RemoteWorkManager.getInstance(context).enqueue(request)
                // The wait on enqueued.get() is launched in the app scope, so the caller is not
                // blocked while the enqueue completes.
                appOf(context).component.appScope.launch {
                    runCatching {
                        enqueued.get()
                    }.onFailure {
                        logger.log { "failed to start.await() scheduleWorker: ${it.stackTraceToString()}" }
                    }
                }
            }.onFailure {
                logger.log { "failed to start scheduleWorker: ${it.stackTraceToString()}" }
            }
        }

        /**
         * Fallback order: try the direct service command first. If it fails, log the failure and
         * enqueue this worker. Only when enqueueing fails too is the error reported, with the
         * params in its message.
         */
        fun startCatching(context: Context, work: ScreenDimmerWorkerService.Params){
            val params = work
            val logger by context.injectFromApp { loggers.create("ShortForegroundService") }
            startScreenDimmerWorkerService(context,params,logger).onFailure {
                logger.error("failed to start startScreenDimmerWorkerService.",it)
                enqueueWorker(context,params,logger).onFailure { enqueueFailure ->
                    reportError("failed: ShortForegroundService.startCatching($params)", enqueueFailure)
                }
            }
        }

        /**
         * The form callers name: starts the work as [startCatching] does.
         */
        fun start(context: Context, params: ScreenDimmerWorkerService.Params) = startCatching(context, params)

        /**
         * Same path as start.
         */
        fun send(context: Context, params: ScreenDimmerWorkerService.Params) = startCatching(context, params)

        /**
         * Same path as start.
         */
        fun runCommand(context: Context, params: ScreenDimmerWorkerService.Params) = startCatching(context, params)

        /**
         * Any exception thrown while creating or dispatching the command becomes a failed Result,
         * which lets startCatching fall back to enqueueing.
         */
        fun startScreenDimmerWorkerService(context: Context, params: ScreenDimmerWorkerService.Params, logger: LogSink) =
            runCatching {ScreenDimmerWorkerService.createServiceCommand(params).buildAction(context,logger)}
    }

    /**
     * The worker thread blocks until the dimmer work finishes. If the params are missing, the
     * block ends early with null and the worker still returns success, so WorkManager does not
     * retry it.
     */
    override fun doWork(): Result {
        runBlocking {
            withContext(repository.background) {
                val params = params
                    ?: return@withContext null
                workerLookup.await().doWork(params)
            }
        }
        return Result.success()
    }

    /**
     * WorkManager can ask for this when the request runs as expedited work. It uses the
     * notification id and notification taken from the settings store.
     */
    override fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            notificationProvider.notificationId(),
            notificationProvider.notification
        )
    }

    /**
     * A decode failure is reported and then turned into null. On success, the decoded WorkInput's
     * value is cast to the params type.
     */
    private fun parseParams(): ScreenDimmerWorkerService.Params? {
        return decodeWorkData(inputData,WorkInput::class)
            .onFailure { reportError("failed to parse input data") }
            .getOrNull()
            ?.value as ScreenDimmerWorkerService.Params?
    }
}
