package com.mirivo.skyoverlay.error

/**
 * Thrown where a code path is not meant to run; the Kotlin standard library's error.
 */
typealias NotImplementedException = NotImplementedError
