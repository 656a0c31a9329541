/*
 * Bundles an event with its metadata and the serializer for its body.
 */
package com.linkedin.audiencenetwork.core.tracking

data class TrackingEventWrapper<Event : TrackingEvent>(
    val eventBody: Event,
    val eventInfo: EventInfo,
    val eventBodySerializer: EventBodySerializer
)
