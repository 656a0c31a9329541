/*
 * Declares an empty final class with only the default no-argument constructor.
 */
package com.linkedin.audiencenetwork.core.tracking

class EventInfo
