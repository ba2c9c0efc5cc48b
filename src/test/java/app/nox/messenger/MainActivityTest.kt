/*
 * Exercises MainActivity's channel methods, and the notifier and ringtone code behind them, under
 * Robolectric with a fresh created and resumed activity per test. Tests go through call, which
 * invokes onMethodCall and idles the main looper until the callback replies. They then read the
 * NotificationManager through posted and messages. The notification ids, channel ids and summary
 * texts asserted here are fixed values of the app, so changing them there means changing them
 * here.
 */
package app.nox.messenger

import android.app.Notification
import android.app.NotificationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.view.WindowManager
import app.notify.AppForegroundObserver
import app.notify.MessageNotifier
import app.notify.RingtonePlayer
import channel.MethodResult
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val manager = activity.getSystemService(NotificationManager::class.java)!!
    /**
     * The bundled sound expected on both channels and for the "" and "default" sound specs.
     */
    private val incoming = Uri.parse("android.resource://app.nox.messenger/raw/nox_incoming")

    @After
    fun tearDown() {
        // Pending messages and the ringtone player are static, so without this reset one test's
        // chats and playback would carry into the next.
        MessageNotifier.pendingMessages.clear()
        RingtonePlayer.INSTANCE.stop()
    }

    private fun call(method: String, vararg args: Pair<String, Any>): String? {
        var reply: String? = null
        activity.onMethodCall(method, mapOf(*args), object : MethodResult {
            override fun success(result: Any?) { reply = "success($result)" }
            override fun notImplemented() { reply = "not implemented" }
        })
        // Idles before checking, so a reply given while queued work runs is caught without
        // sleeping; after 2000 rounds of 10 ms it returns null.
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reply != null) break
            Thread.sleep(10)
        }
        return reply
    }

    /**
     * Null when no active notification has that id, which is how a removed notification is
     * checked.
     */
    private fun posted(id: Int) = manager.activeNotifications.firstOrNull { it.id == id }?.notification

    /**
     * Rebuilds a Builder from the posted notification to read its MessagingStyle; the cast throws
     * for any other style.
     */
    private fun messages(n: Notification) =
        (Notification.Builder.recoverBuilder(activity, n).style as Notification.MessagingStyle).messages.map { it.text.toString() }

    @Test
    fun messageNotificationPerChatWithSummaryAndTapIntent() {
        assertEquals("success(null)", call("showMessageNotification", "chatName" to "Alice", "messageText" to "Hi", "chatUin" to "42"))
        val n = posted(42)!!
        assertEquals("noxid_messages", n.channelId)
        assertEquals(incoming, manager.getNotificationChannel("noxid_messages").sound)
        assertEquals("Alice", n.extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE).toString())
        assertEquals(listOf("Hi"), messages(n))
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("42", tap.getStringExtra("noxid_open_chat_uin"))
        assertEquals("Alice", tap.getStringExtra("noxid_open_chat_name"))
        // The summary sits under id 9990 and counts messages across all chats.
        assertEquals("1 новое сообщение", posted(9990)!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // When chatUin is not a number, the app uses the chat name's hash as the id.
        call("showMessageNotification", "chatName" to "Team", "messageText" to "Yo", "chatUin" to "team-x")
        assertEquals(listOf("Yo"), messages(posted("Team".hashCode())!!))
        assertEquals("2 сообщений", posted(9990)!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun historyKeepsLastEightAndSummaryGoesWithNoChats() {
        // Nine messages, m0 to m8, go into one chat: the history keeps the last eight, so m0 drops
        // out.
        for (i in 0..8) MessageNotifier.showMessageNotification(activity, "Alice", "m$i", "42")
        assertEquals((1..8).map { "m$it" }, messages(posted(42)!!))
        // With no pending chats, showing the summary removes it rather than posting an empty one.
        MessageNotifier.pendingMessages.clear()
        MessageNotifier.showSummaryNotification(activity)
        assertNull(posted(9990))
    }

    @Test
    fun soundSpecIsStoredAndGivesTheChannelItsSound() {
        assertEquals("success(default)", call("getSoundSpec"))
        call("saveSoundSettings", "soundSpec" to "content://media/7", "title" to "Bell")
        assertEquals("success(content://media/7)", call("getSoundSpec"))
        assertEquals(Uri.parse("content://media/7"), manager.getNotificationChannel("noxid_messages").sound)
        // resolveSoundUri maps "system" to the platform's default notification sound and "none" to
        // no sound; both "" and "default" map to the bundled incoming sound.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), MessageNotifier.resolveSoundUri(activity, "system"))
        assertNull(MessageNotifier.resolveSoundUri(activity, "none"))
        assertEquals(incoming, MessageNotifier.resolveSoundUri(activity, ""))
        assertEquals(incoming, MessageNotifier.resolveSoundUri(activity, "default"))
    }

    @Test
    fun ringtonePlaysUntilStoppedOrTimedOut() {
        // 60 s of media keeps the ringtone from ending by itself within the 45 s this test idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("android.resource://app.nox.messenger/raw/nox_ringtone")),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        call("startRingtone")
        val player = RingtonePlayer.player!!
        assertTrue(player.isPlaying)
        assertEquals("success(null)", call("stopRingtone"))
        assertNull(RingtonePlayer.player)
        // END is the state Robolectric's player reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)

        call("startRingtone")
        // idleFor moves the looper clock forward. Still playing at 44 s and gone at 45 s puts the
        // timeout between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44))
        assertTrue(RingtonePlayer.player!!.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(RingtonePlayer.player)
    }

    @Test
    fun ringtoneFallsBackToTheSystemRingtone() {
        val system = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        // Robolectric's player rejects a source with no registered media info, and here only the
        // system ringtone has any, so the bundled ringtone cannot start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, system), ShadowMediaPlayer.MediaInfo(60000, 0))
        call("startRingtone")
        assertTrue(RingtonePlayer.player!!.isPlaying)
        assertEquals(DataSource.toDataSource(activity, system), shadowOf(RingtonePlayer.player).dataSource)
    }

    @Test
    fun missedCallNotificationIdFollowsTheCallerId() {
        // The app derives the ids from callerId; these two values pin that derivation for a
        // numeric and a non-numeric caller id.
        assertEquals("success(null)", call("showMissedCall", "callerId" to "123456", "callerName" to "Bob"))
        val n = posted(8226)!!
        assertEquals("noxid_missed_calls_v2", n.channelId)
        assertEquals("Bob", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(incoming, manager.getNotificationChannel("noxid_missed_calls_v2").sound)
        call("showMissedCall", "callerId" to "anon", "callerName" to "Unknown")
        assertEquals("Unknown", posted(7770)!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun secureFlagFollowsTheCall() {
        assertEquals("success(null)", call("setSecure", "secure" to true))
        // Kotlin's infix and binds tighter than !=, so this reads (flags and FLAG_SECURE) != 0.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        call("setSecure", "secure" to false)
        assertFalse(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals("not implemented", call("unknownMethod"))
    }

    @Test
    fun foregroundWhileStarted() {
        // setup() left the activity resumed, so the app already counts as being in the foreground.
        assertTrue(AppForegroundObserver.foreground)
        controller.pause().stop()
        assertFalse(AppForegroundObserver.foreground)
        controller.restart()
        assertTrue(AppForegroundObserver.foreground)
    }
}
