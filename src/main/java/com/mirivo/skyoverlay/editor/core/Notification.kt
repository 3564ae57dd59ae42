package com.mirivo.skyoverlay.editor.core

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.mirivo.skyoverlay.R

/**
 * Notification-related information and utils.
 */
enum class Notification(private val channelId: Int) {

    /**
     * channelId holds a string resource id. getChannelId resolves it to the real channel id
     * string.
     */
    GENERAL(R.string.notification_channel_general);

    /**
     * Returns the given resource string of channel ID as string from getString.
     */
    fun getChannelId(context: Context): String {
        return context.getString(channelId)
    }

    /**
     * Checks whether notifications are enabled for the app and, from Android O on, for this channel.
     */
    fun isEnabled(context: Context): Boolean {
        // Channels exist only from Android O. Before that, the app-wide switch is the only
        // setting.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isAppNotificationEnabled(context)
        } else {
            isAppNotificationEnabled(context) && isChannelEnabled(context)
        }
    }

    private fun isAppNotificationEnabled(context: Context) =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    @TargetApi(Build.VERSION_CODES.O)
    private fun isChannelEnabled(context: Context): Boolean {
        // getNotificationChannel returns null for a channel that was never created, so the channel
        // must exist before this is called on O and later.
        val channel = getManager(context).getNotificationChannel(getChannelId(context))
        // IMPORTANCE_NONE means the user has blocked this channel.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    companion object {

        /**
         * Returns notification manager.
         */
        fun getManager(context: Context): NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Cancel all notifications.
         *
         * @param context context
         */
        fun cancelAll(context: Context) {
            // Removes every notification this app has posted, not only those on GENERAL.
            getManager(context).cancelAll()
        }
    }
}
