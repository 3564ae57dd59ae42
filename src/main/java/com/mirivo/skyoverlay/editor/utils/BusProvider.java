package com.mirivo.skyoverlay.editor.utils;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app; screens and presenters register on it and post their events.
 */
public final class BusProvider {

    /**
     * Otto's default Bus checks that register, unregister and post are called on the main thread.
     */
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    /**
     * Same instance as getInstance.
     */
    public static Bus getBus() {
        return BUS;
    }

    /**
     * Remembers whether its owner is registered on the bus, so it is unregistered only once.
     */
    public static class RegistrationFlag {
        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }
}
