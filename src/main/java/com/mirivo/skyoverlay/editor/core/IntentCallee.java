/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.mirivo.skyoverlay.editor.core;

public interface IntentCallee {
}
