/*
 * Sends WorkManager worker creation to the factory registered for each worker class name, and
 * holds requests that arrive before that factory exists. createWorker looks up the factory map.
 * When it gets no worker, it stores the request in the pending map. initialize later registers the
 * calling factory for each worker class and reschedules any request still pending. Every map
 * access runs under the object's monitor.
 */
package com.linkedin.audiencenetwork.core.work

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.util.concurrent.ConcurrentHashMap

/**
 * Worker factory that delegates worker creation to the factory registered for each worker class name.
 * Requests for workers whose factory is not registered yet are queued and rescheduled on [initialize].
 */
object LiWorkerFactory: CoroutineWorkerFactory() {

    private data class WorkRequestInfo(val appContext: Context, val workerClassName: String, val workerParameters: WorkerParameters)
    /**
     * Holds one pending request per class name, so a later request for the same class replaces the
     * earlier one.
     */
    private val workerClassToWorkRequestMap = ConcurrentHashMap<String, WorkRequestInfo>()
    private val workerClassToFactoryMap     = ConcurrentHashMap<String, CoroutineWorkerFactory>()

    @Synchronized
    private fun addWorkToQueue(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) {
        workerClassToWorkRequestMap[workerClassName] = WorkRequestInfo(appContext, workerClassName, workerParameters)
    }

    @Synchronized
    private fun removeWorkFromQueue(workerClassName: String): WorkRequestInfo? = workerClassToWorkRequestMap.remove(workerClassName)

    @Synchronized
    fun CoroutineWorkerFactory.initialize(vararg moduleWorkers: CustomizedWorker<*>) {
        moduleWorkers.forEach { customizedWorker ->
            val className = customizedWorker::class.java.name
            // The receiver factory is registered, not the worker, so createWorker passes the call
            // to whichever factory called initialize.
            workerClassToFactoryMap[className] = this
            // The queued entry only acts as a flag: the work is scheduled again instead of
            // replaying the stored parameters.
            removeWorkFromQueue(className)?.let {
                customizedWorker.scheduleWork()
            }
        }
    }

    @Synchronized
    fun CoroutineWorkerFactory.shutdown(vararg customizedWorkers: CustomizedWorker<*>) {
        customizedWorkers.forEach { it.cancelWork() }
    }

    @Synchronized
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): CoroutineWorker? {
        val maybeFactory = workerClassToFactoryMap[workerClassName]
        val worker = maybeFactory?.createWorker(appContext, workerClassName, workerParameters)?.also {
            removeWorkFromQueue(workerClassName)
        }

        // The result is null when no factory is registered or the registered factory returns null,
        // and both cases queue the request.
        if (worker == null) {
            addWorkToQueue(appContext, workerClassName, workerParameters)
        }

        Log.i("LiWorkerFactory", "createWorker($workerClassName) returning > $worker")
        return worker
    }
}
