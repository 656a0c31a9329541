/*
 * Drives LiWorkerFactory end to end under Robolectric. ExampleWork builds ExampleWorker instances
 * and counts schedule and cancel calls, and ExampleWorkerFactory passes worker creation back to
 * that work. workerParameters builds parameters that run tasks on the calling thread. The run test
 * asks for a worker before any factory is registered, then initializes the factory and shuts it
 * down, in that order.
 */
package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.coroutines.Dispatchers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Sends Robolectric's Log output to stdout so that worker logging shows in the test run.
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()
        val work = ExampleWork(context)
        val factory = ExampleWorkerFactory(work)
        with(LiWorkerFactory) {
            // This request comes before initialize, when no factory is registered for this class
            // name; LiWorkerFactoryTest shows that it returns null and that the request is
            // scheduled once initialize runs.
            createWorker(context, work.javaClass.name, workerParameters())
            factory.initialize(work)
            factory.shutdown(work)
        }
    }
}

class ExampleWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        println("ExampleWorker did its work")
        return Result.success()
    }
}

/**
 * Open so that tests can make anonymous subclasses, each with its own runtime class name for
 * LiWorkerFactory lookups.
 */
open class ExampleWork(private val context: Context) : CustomizedWorker<ExampleWorker> {
    /**
     * The tests read these counters to check that scheduling and cancelling each happen exactly
     * once.
     */
    var scheduled = 0
    var cancelled = 0

    override fun create(appContext: Context, workerParams: WorkerParameters): CoroutineWorker = ExampleWorker(appContext, workerParams)

    override fun scheduleWork(complete: (Boolean) -> Unit) {
        scheduled++
        val worker = LiWorkerFactory.createWorkerWithDefaultFallback(context, javaClass.name, workerParameters())
        // get() blocks until the worker's future settles, and Result compares by value, so
        // ExampleWorker's Result.success() reports true.
        complete(worker.startWork().get() == ListenableWorker.Result.success())
    }

    override fun cancelWork() {
        cancelled++
        println("ExampleWork cancelled")
    }
}

/**
 * createWorker ignores the requested class name and always builds the worker through the wrapped
 * work.
 */
class ExampleWorkerFactory(private val work: ExampleWork) : CoroutineWorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
        work.create(appContext, workerParameters)
}

fun workerParameters(): WorkerParameters {
    // Runs each task at once on the calling thread, which keeps worker execution synchronous in
    // tests.
    val direct = Executor { it.run() }
    // Random id, empty input, no tags, zero counters, and progress and foreground updaters whose
    // futures are never completed.
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
        Dispatchers.Unconfined, WorkManagerTaskExecutor(direct), LiWorkerFactory,
        { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
}
