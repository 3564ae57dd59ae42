/*
 * Gives the analytics event interfaces one shared default log that sends the event name and its
 * Bundle to FirebaseAnalytics. The nested interfaces only group events, and the two filter ones
 * also gain tier dispatch from CommonEvent.FilterEvent.
 */
package com.mirivo.skyoverlay.editor.analytics.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

interface Event {
    fun log(
        context: Context,
        event: String,
        result: Bundle
    ) {
        FirebaseAnalytics.getInstance(context).logEvent(event, result)
    }

    interface TopEvent : Event
    interface MainEvent : Event
    interface MoreEvent : Event
    interface GalleryEvent : Event
    interface PreferencesEvent : Event
    interface FrontMainEvent : Event
    interface EditEvent : Event
    interface FilterRealTimeEvent :
        CommonEvent.FilterEvent

    interface FilterAfterEvent :
        CommonEvent.FilterEvent
}
