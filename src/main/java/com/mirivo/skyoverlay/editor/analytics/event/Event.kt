package com.mirivo.skyoverlay.editor.analytics.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

interface Event {
    /**
     * Default shared by every event interface; it sends the bundle under the given event name
     * through the analytics instance for this context.
     */
    fun log(
        context: Context,
        event: String,
        result: Bundle
    ) {
        FirebaseAnalytics.getInstance(context).logEvent(event, result)
    }

    /**
     * Marker interfaces that only inherit the default log method.
     */
    interface LoggedEventA : Event
    interface LoggedEventB : Event
    interface LoggedEventC : Event
    interface LoggedEventD : Event
    interface LoggedEventE : Event
    interface LoggedEventF : Event
    interface LoggedEventG : Event
    interface FilterLoggedEventA :
        CommonEvent.FilterEvent

    interface FilterLoggedEventB :
        CommonEvent.FilterEvent
}
