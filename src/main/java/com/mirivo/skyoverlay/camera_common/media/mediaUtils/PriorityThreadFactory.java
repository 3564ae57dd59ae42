/*
 * Makes plain threads for an executor, each given the same priority. setPriority throws
 * IllegalArgumentException outside Thread.MIN_PRIORITY to MAX_PRIORITY, that is 1 to 10.
 */
package com.mirivo.skyoverlay.camera_common.media.mediaUtils;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(priority);
        return thread;
    }
}
