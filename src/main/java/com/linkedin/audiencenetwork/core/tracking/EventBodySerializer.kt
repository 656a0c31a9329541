/*
 * Declares an empty interface with no members, so implementing it requires nothing.
 */
package com.linkedin.audiencenetwork.core.tracking

interface EventBodySerializer
