/*
 * An empty class with a nested (not inner) Result class, so a Result can be created without a
 * NetworkQueue instance.
 */
package com.linkedin.audiencenetwork.core.tracking

class NetworkQueue {
    class Result
}
