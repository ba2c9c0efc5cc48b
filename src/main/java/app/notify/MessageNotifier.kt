/*
 * Posts incoming-message notifications that stack each chat's recent messages into a conversation
 * view, plus a group summary that counts them. showMessageNotification first calls ensureChannel,
 * may fetch the sender's avatar over HTTP, appends the text to that chat's list in
 * pendingMessages, posts the per-chat notification and then refreshes the summary through
 * showSummaryNotification. The shared state is pendingMessages and the "noxid_native" preferences,
 * where saveSoundSettings stores the sound spec. resolveSoundUri turns that spec into a URI. On
 * Android O and later the URI becomes the channel sound; below O it becomes the notification's own
 * sound.
 */
package app.notify

import notifications.MessagingMessage
import notifications.MessagingStyle
import notifications.NotificationBuilder
import notifications.Person
import notifications.SummaryStyle
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.graphics.drawable.IconCompat
import app.dispatch.ChannelHelper
import app.nox.messenger.MainActivity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object MessageNotifier {

    /** In-memory message history per chat id (survives until process death). */
    val pendingMessages = LinkedHashMap<Long, MutableList<Pair<String, Long>>>()

    /* ═══════════════════════════ channel ═══════════════════════════ */

    fun createChannel(ctx: Context, soundSpec: String) {
        // Notification channels exist only from API 26, so below that the sound is set on each
        // notification in showMessageNotification instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        ChannelHelper.deleteLegacyChannels()

        val ch = ChannelHelper.createChannelObject()
        ChannelHelper.configureChannel(ch)
        ChannelHelper.setVibration(ch)
        ChannelHelper.setBadge(ch)

        // Example: a spec of "none" resolves to null, so the channel is passed to
        // ChannelHelper.disableSound instead of getting a sound with notification usage
        // attributes.
        val soundUri = resolveSoundUri(ctx, soundSpec)
        if (soundUri != null) {
            ch.setSound(soundUri, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
        } else {
            ChannelHelper.disableSound(ch)
        }

        // On O and later the system ignores sound changes for a channel id that is already
        // registered, which is why saveSoundSettings calls resetChannel before coming here.
        nm.createNotificationChannel(ch)
    }

    fun ensureChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val prefs = ctx.getSharedPreferences("noxid_native", Context.MODE_PRIVATE)
        // The flag is written before the spec check, so this block runs once for these preferences
        // whatever the spec is. When the stored spec is "default", resetChannel is called and the
        // findChannel check below recreates the channel if it is gone.
        if (!prefs.getBoolean("msg_sound_migrated_nox_v1", false)) {
            prefs.edit().putBoolean("msg_sound_migrated_nox_v1", true).apply()
            if (getSoundSpec(ctx) == "default") {
                ChannelHelper.resetChannel(nm)
            }
        }
        // A channel is created only when findChannel returns null, so an existing channel keeps
        // the sound it was created with.
        if (ChannelHelper.findChannel(nm) == null) {
            val spec = getSoundSpec(ctx)
            createChannel(ctx, spec)
        }
    }

    /* ═══════════════════════════ sound ═══════════════════════════ */

    fun getSoundSpec(ctx: Context): String {
        // getString has a nullable platform type, so the elvis operator keeps the result non-null;
        // a missing key already yields "default".
        return ctx.getSharedPreferences("noxid_native", Context.MODE_PRIVATE)
            .getString("msg_sound_spec", "default")
            ?: "default"
    }

    /**
     * Points to the raw resource nox_incoming in this app's own package.
     */
    fun defaultSoundUri(ctx: Context): Uri =
        Uri.parse("android.resource://${ctx.packageName}/raw/nox_incoming")

    fun resolveSoundUri(ctx: Context, spec: String?): Uri? {
        // A null spec reads the stored one. "" and "default" both map to the bundled sound, and
        // "none" gives null. Any other string is parsed as a URI, and the bundled sound is used
        // only if parsing throws.
        return when (val s = spec ?: getSoundSpec(ctx)) {
            "system" ->
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            "none"          -> null
            "default", ""   -> defaultSoundUri(ctx)
            else            -> runCatching { Uri.parse(s) }.getOrElse { defaultSoundUri(ctx) }
        }
    }

    /**
     * Persist the chosen soundSpec + human-readable title and recreate the
     * notification channel so the new sound takes effect.
     */
    fun saveSoundSettings(ctx: Context, soundSpec: String, title: String) {
        // apply writes asynchronously, but createChannel receives soundSpec directly and does not
        // depend on the write having finished.
        ctx.getSharedPreferences("noxid_native", Context.MODE_PRIVATE).edit().putString("msg_sound_spec", soundSpec).putString("msg_sound_title", title).apply()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Below O only the preference changes, and later notifications read it through
            // resolveSoundUri.
            ChannelHelper.resetChannel(nm)
            createChannel(ctx, soundSpec)
        }
    }

    /* ═══════════════════════════ notification ═══════════════════════════ */

    /**
     * Show a MessagingStyle notification for an incoming message.
     */
    fun showMessageNotification(ctx: Context, chatName: String, messageText: String, chatUin: String) {
        // Runs first so that the "noxid_messages" channel is checked and created before the
        // builder targets it.
        ensureChannel(ctx)

        // Example: chatUin "12345" gives id 12345. An empty or non-numeric uin falls back to the
        // chat name's hashCode, so such chats with the same name share one notification and one
        // history.
        val notificationId = chatUin.toLongOrNull() ?: chatName.hashCode().toLong()

        // ── Avatar bitmap ──
        var avatar: Bitmap? = null
        // downloadAvatar blocks the calling thread for up to its two 4000 ms timeouts. Any failure
        // leaves avatar null, and the notification is still posted.
        runCatching {
            if (chatUin.isNotEmpty()) avatar = downloadAvatar(chatUin)
        }

        // ── Message history ──
        val history = pendingMessages.getOrPut(notificationId) { mutableListOf() }
        // Example: a ninth message makes the size 9, so the oldest entry is removed, leaving the
        // latest 8.
        history.add(Pair(messageText, System.currentTimeMillis()))
        if (history.size > 8) history.removeAt(0) // keep last 8

        // ── Person ──
        val personIcon = avatar?.let { IconCompat.createWithBitmap(it) }
        val chatPerson = Person().also {
            it.name = chatName
            it.icon = personIcon
            // Every message in the history is attributed to this one sender, keyed by the chat
            // uin.
            it.key = chatUin
        }

        // ── Build notification ──
        val requestCode = notificationId.toInt()
        val intent = Intent(ctx, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("noxid_open_chat_uin", chatUin)
            putExtra("noxid_open_chat_name", chatName)
        }
        val pi = PendingIntent.getActivity(ctx, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The style's own user has no icon or key; every message below is added with chatPerson
        // instead.
        val meUser = Person().also {
            it.name = "Вы"
            it.icon = null
            it.key = null
        }
        val style = MessagingStyle(meUser).also { it.conversationTitle = chatName }
        // The style is rebuilt from the whole kept history on each call, so the notification shows
        // up to 8 recent messages, not just the new one.
        for (m in history) {
            style.messages.add(MessagingMessage(m.first, m.second, chatPerson))
            if (style.messages.size > 25) style.messages.removeAt(0)
        }

        val builder = NotificationBuilder(ctx, "noxid_messages")
        builder.notification.icon = ctx.applicationInfo.icon
        builder.color = 0xFF2AABEE.toInt()
        builder.setStyle(style)
        builder.priority = Notification.PRIORITY_HIGH
        builder.category = Notification.CATEGORY_MESSAGE
        builder.contentIntent = pi
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        val notification = builder.notification
        // The defaults and the lights flag are written straight onto the builder's notification
        // object rather than through builder setters.
        notification.defaults = Notification.DEFAULT_ALL
        notification.flags = Notification.FLAG_SHOW_LIGHTS or notification.flags
        builder.visibility = Notification.VISIBILITY_PRIVATE
        builder.groupKey = "noxid_messages_group"
        builder.groupSummary = false

        // Without an avatar, the app icon is decoded as the large icon; any exception there is
        // swallowed.
        if (avatar != null) builder.setLargeIcon(avatar) else runCatching {
            val appIcon = BitmapFactory.decodeResource(ctx.resources, ctx.applicationInfo.icon)
            builder.setLargeIcon(appIcon)
        }

        // Pre-O fallback for sound
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Passing null reads the stored spec; if that is "none", no sound is set.
            resolveSoundUri(ctx, null)?.let { uri ->
                val n = builder.notification
                n.sound = uri
                n.audioStreamType = Notification.STREAM_DEFAULT
                n.audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            }
        }

        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under the chat's id replaces that chat's earlier notification.
        nm.notify(notificationId.toInt(), builder.build())

        // Update summary
        showSummaryNotification(ctx)
    }

    /**
     * Show / update the group summary notification.
     */
    fun showSummaryNotification(ctx: Context) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This counts the messages kept in every chat's history.
        val messageCount = pendingMessages.values.sumOf { it.size }
        if (messageCount == 0) {
            // With no messages kept, the group summary is removed.
            nm.cancel(9990)
            return
        }

        // A count of exactly 1 picks the first text; every other count uses the second.
        val summaryText = if (messageCount == 1) "1 новое сообщение" else "$messageCount сообщений"

        val summaryStyle = SummaryStyle(1).also { style ->
            style.lines = ArrayList()
            style.summaryText = NotificationBuilder.limitLength(summaryText)
            style.summaryTextSet = true
        }

        val builder = NotificationBuilder(ctx, "noxid_messages")
        builder.notification.icon = ctx.applicationInfo.icon
        builder.contentTitle = NotificationBuilder.limitLength("NOX")
        builder.contentText = NotificationBuilder.limitLength(summaryText)
        builder.setStyle(summaryStyle)
        builder.groupKey = "noxid_messages_group"
        builder.groupSummary = true
        // Because the summary is reposted after every message, this flag keeps it from alerting
        // again while it is still showing.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
        builder.priority = Notification.PRIORITY_HIGH

        // The id 9990 is the same one cancelled above, so the summary is updated in place.
        nm.notify(9990, builder.build())
    }

    /**
     * Download a contact avatar by user id.
     */
    @Throws(IOException::class)
    fun downloadAvatar(userId: String): Bitmap? {
        val url = URL("https://messenger.example/users/$userId/avatar")
        val conn = url.openConnection() as HttpURLConnection
        // Each timeout is 4000 ms, so an unreachable server can hold up the notification for
        // several seconds.
        conn.connectTimeout = 4000
        conn.readTimeout = 4000
        conn.requestMethod = "GET"
        conn.instanceFollowRedirects = true
        try {
            // Any status other than 200 returns null. decodeStream also returns null for data it
            // cannot decode.
            if (conn.responseCode != 200) return null
            return conn.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            conn.disconnect()
        }
    }
}
