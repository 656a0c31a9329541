/*
 * Narrows WorkManager's WorkerFactory so that every subclass must implement createWorker and can
 * return only a CoroutineWorker or null, never another ListenableWorker type.
 */
package com.linkedin.audiencenetwork.core.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/** A [WorkerFactory] of [CoroutineWorker]s. */
abstract class CoroutineWorkerFactory : WorkerFactory() {
    abstract override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): CoroutineWorker?
}
