/*
 * Checks LiWorkerFactory's registration rules. createWorker returns null until a factory is
 * initialized for a work's class name. A request made in that gap is scheduled exactly once, even
 * when initialize is repeated or overlaps another initialize on a second thread. shutdown cancels
 * every work passed to it.
 */
package com.linkedin.audiencenetwork.core.work

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Each test's work has its own class name.
@RunWith(RobolectricTestRunner::class)
class LiWorkerFactoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun createWorkerUsesTheFactoryRegisteredForTheClassName() {
        // The anonymous subclass's class name is the key under which this test registers and looks
        // up its factory.
        val work = object : ExampleWork(context) {}
        with(LiWorkerFactory) { ExampleWorkerFactory(work).initialize(work) }
        assertTrue(LiWorkerFactory.createWorker(context, work.javaClass.name, workerParameters()) is ExampleWorker)
    }

    @Test
    fun queuedRequestIsScheduledOnceOnInitialize() {
        val work = object : ExampleWork(context) {}
        val factory = ExampleWorkerFactory(work)
        with(LiWorkerFactory) {
            // No factory is registered yet, so this returns null and leaves the request pending
            // for the next initialize.
            assertNull(createWorker(context, work.javaClass.name, workerParameters()))
            factory.initialize(work)
            // A repeated initialize must not schedule the same request again.
            factory.initialize(work)
            assertEquals(1, work.scheduled)
        }
    }

    @Test
    fun requestQueuedWhileInitializeRunsIsScheduled() {
        val work = object : ExampleWork(context) {}
        val initializing = Thread { with(LiWorkerFactory) { ExampleWorkerFactory(work).initialize(work) } }
        with(LiWorkerFactory) {
            // This decoy factory's createWorker, reached during its own initialize, starts the
            // real initialize on another thread and waits at most 500 ms, so the two overlap; if
            // it were never called, the thread would not start and scheduled would stay 0.
            object : CoroutineWorkerFactory() {
                override fun createWorker(appContext: android.content.Context, workerClassName: String,
                    workerParameters: androidx.work.WorkerParameters) = null.also { initializing.start(); initializing.join(500) }
            }.initialize(work)
            // Issued after the decoy's initialize returns, possibly while the thread is still
            // registering the real factory.
            assertNull(createWorker(context, work.javaClass.name, workerParameters()))
        }
        // Waits without a limit so that the count is read only after the real initialize has
        // finished.
        initializing.join()
        assertEquals(1, work.scheduled)
    }

    @Test
    fun shutdownCancelsEachWork() {
        val works = arrayOf(ExampleWork(context), ExampleWork(context))
        // The spread operator passes both works as varargs, and each is expected to have
        // cancelWork called once.
        with(LiWorkerFactory) { ExampleWorkerFactory(works[0]).shutdown(*works) }
        assertEquals(listOf(1, 1), works.map { it.cancelled })
    }
}
