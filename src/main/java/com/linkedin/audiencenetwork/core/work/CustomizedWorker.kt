package com.linkedin.audiencenetwork.core.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Classes requiring background work must implement this interface and register with [LiWorkerFactory] to enqueue
 * background work by using an instance of [scheduleWork].
 *
 */
interface CustomizedWorker<T> {
    /**
     * An instance of this particular [CustomizedWorker]'s CoroutineWorker subclass
     */
    fun create(appContext: Context, workerParams: WorkerParameters): CoroutineWorker

    /**
     * Use this method to enqueue a worker with an instance of CoroutineWorker subclass.
     */
    fun scheduleWork(complete: (Boolean) -> Unit = {})

    /**
     * Use this method to cancel a worker
     */
    fun cancelWork()
}
