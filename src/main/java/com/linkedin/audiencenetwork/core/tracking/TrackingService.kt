package com.linkedin.audiencenetwork.core.tracking

/**
 * send suspends until the event is handled, returning the queue's result.
 */
interface TrackingService {
    /**
     * Sends the given [TrackingEventWrapper] to the TrackingService.
     */
    suspend fun <Event : TrackingEvent> send(event: TrackingEventWrapper<Event>): NetworkQueue.Result
}
