/*
 * Turns a filter's strength into an analytics tier. FilterEvent implementers supply getFilter.
 * dispatchFilteredEvent reads the first operation's mix, scales it to a whole percentage and logs
 * a TierResult bundle through Event.log. Sky and Tint use separate tier families with different
 * defaults.
 */
package com.mirivo.skyoverlay.editor.analytics.event

import android.content.Context
import com.mirivo.skyoverlay.editor.analytics.result.Result.TierResult
import com.mirivo.skyoverlay.editor.model.filter.Filter

interface CommonEvent {
    /**
     * Implementers must return a filter whose operation list is non-empty, since the dispatch
     * reads index 0.
     */
    interface FilterEvent : Event {
        fun getFilter(): Filter

        // Logs the filter's first operation mix as a percentage bucket
        fun dispatchFilteredEvent(
            context: Context,
            event: String
        ) {
            // Filter types other than Sky and Tint log nothing.
            when (getFilter().type) {
                Filter.Category.Sky -> {
                    // toInt truncates after scaling, so a mix of 0.5 becomes 50 and lands in the
                    // 30..50 tier. 100 is matched first as the Sky default, and any value below 0
                    // or above 100 logs nothing.
                    when (getFilter().operation[0].mix.times(100).toInt()) {
                        100 -> log(context, event, TierResult.FirstTierDefault.INSTANCE.toBundle())

                        in 0..29 -> log(context, event, TierResult.FirstTier29.INSTANCE.toBundle())
                        in 30..50 -> log(context, event, TierResult.FirstTier30To50.INSTANCE.toBundle())
                        in 51..69 -> log(context, event, TierResult.FirstTier51To69.INSTANCE.toBundle())
                        in 70..99 -> log(context, event, TierResult.FirstTier70To99.INSTANCE.toBundle())
                    }
                }

                Filter.Category.Tint -> {
                    when (getFilter().operation[0].mix.times(100).toInt()) {
                        // For Tint the default is exactly 70, which is why the ranges skip from
                        // 51..69 to 71..100.
                        70 -> log(context, event, TierResult.SecondTierDefault.INSTANCE.toBundle())

                        in 0..29 -> log(context, event, TierResult.SecondTier29.INSTANCE.toBundle())
                        in 30..50 -> log(context, event, TierResult.SecondTier30To50.INSTANCE.toBundle())
                        in 51..69 -> log(context, event, TierResult.SecondTier51To69.INSTANCE.toBundle())
                        in 71..100 -> log(context, event, TierResult.SecondTier71To100.INSTANCE.toBundle())
                    }
                }

                else -> {}
            }
        }
    }
}
