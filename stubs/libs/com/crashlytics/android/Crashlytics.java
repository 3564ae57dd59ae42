/*
 * Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves: a crash-report kit that
 * reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Reports nothing, unlike Crashlytics, which records crashes and sends them.
 */
public class Crashlytics extends Kit {
}
