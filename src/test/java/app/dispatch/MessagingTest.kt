/*
 * Robolectric tests for the messaging side. They cover ActionTask's notification delegate and its
 * caller check, and the DispatchTask kinds that complete tasks, answer replies or start platform
 * work. They also cover app instance deletion, transport event scheduling, intent handling, the
 * converter registry, and what PlatformTimeAdapter answers for the clock, MACs, subtitles, Base64
 * and UDP channels. Reply records the last success value, so the deliveries of several kinds can
 * be compared in one list.
 */
package app.dispatch

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import org.robolectric.RuntimeEnvironment
import app.nox.tasks.EventScheduler
import app.nox.tasks.TaskRunner
import app.support.ProxyPreferences
import app.util.PlatformTimeAdapter
import apps.AppInstance
import backendimpl.DefaultBackend
import channel.MethodResult
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink
import datasource.SourceException
import events.EventEnvelope
import events.EventRecord
import holders.ReplyHolder
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.localauth.b_2
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.net.DatagramSocket
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.logging.Handler
import java.util.logging.LogRecord
import javax.crypto.Mac
import media.MediaFormat
import messaging.IntentHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import prompt.PromptLauncher
import rtp.UdpDataChannel
import store.EventStore
import tasks.TaskSource
import timesync.NetworkTime
import timesync.SntpResponder
import transport.TransportEvent
import transport.TransportRoute
import values.ValueHolder

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)!!
    /**
     * This is the same preferences file that the code under test writes its proxy flags to.
     */
    private val prefs = ProxyPreferences.get(context)

    class Reply : MethodResult {
        var value: Any? = null
        override fun success(result: Any?) { value = result }
        override fun notImplemented() {}
    }

    @Test
    fun notificationDelegateFollowsTheFlagForTheAppItself() {
        // The calling uid is the app's own, which ActionTask accepts.
        ShadowBinder.setCallingUid(context.applicationInfo.uid)
        val task = TaskSource()
        ActionTask(context, true, task).run()
        assertTrue(task.complete)
        assertTrue(prefs.getBoolean("proxy_notification_initialized", false))
        // Enabling stores the initialized flag and sets the delegate to the package this test
        // expects.
        assertEquals("com.google.android.gms", manager.getNotificationDelegate())
        ActionTask(context, false, TaskSource()).run()
        assertNull(manager.getNotificationDelegate())
        // A delegate naming another package survives disabling, unlike the one set above.
        manager.setNotificationDelegate("other.app")
        ActionTask(context, false, TaskSource()).run()
        assertEquals("other.app", manager.getNotificationDelegate())
    }

    @Test
    fun callerFromAnotherUidIsRefusedButTheTaskCompletes() {
        // Any other uid is refused: the task still completes, with a null result, and no flag or
        // delegate is written.
        ShadowBinder.setCallingUid(context.applicationInfo.uid + 1)
        val task = TaskSource()
        ActionTask(context, true, task).run()
        assertTrue(task.complete)
        assertNull(task.result)
        assertFalse(prefs.contains("proxy_notification_initialized"))
        assertNull(manager.getNotificationDelegate())
    }

    @Test
    fun retentionIsStored() {
        // A successful TorchRetentionCallback stores the retention flag as true.
        TorchRetentionCallback(context, true).onSuccess(null)
        assertTrue(prefs.getBoolean("proxy_retention", false))
    }

    @Test
    fun dispatchTaskKinds() {
        val done = TaskSource()
        // Kind 0 completes the task with the call's value, or with the exception the call throws.
        DispatchTask(0, BackgroundCall { 5 }, done).run()
        assertEquals(5, done.result)
        val failed = TaskSource()
        DispatchTask(0, BackgroundCall { throw java.io.IOException("down") }, failed).run()
        assertEquals("down", failed.exception.message)

        val audio = AudioSwitchManager()
        // Kind 1 selects the given class as the audio device.
        DispatchTask(1, audio, String::class.java).run()
        assertSame(String::class.java, audio.selectedDevice)

        // Kinds 2, 3, 4, 15 and 99 each end in a success on their own Reply, reached through a
        // result wrapper, a sink, a value holder, a reply holder and a plain map; the list checks
        // them in that order.
        val replies = List(5) { Reply() }
        DispatchTask(2, AnyThreadResult(replies[0]), "r").run()
        DispatchTask(3, AnyThreadSink(replies[1]), "e").run()
        DispatchTask(4, replies[2], ValueHolder().apply { value = "v" }).run()
        DispatchTask(15, ReplyHolder().apply { result = replies[3] }, "p").run()
        DispatchTask(99, replies[4], linkedMapOf("k" to 1)).run()
        assertEquals(listOf("r", "e", "v", "p", mapOf("k" to 1)), replies.map { it.value })

        val prompt = PromptLauncher()
        // Kind 5 launches the prompt with the holder's text.
        DispatchTask(5, b_2("info"), prompt).run()
        assertEquals("info", prompt.launched)

        val intent = Intent("message")
        val latch = CountDownLatch(1)
        // Kind 7 hands the intent to the background service's queue, then counts the latch down.
        DispatchTask(7, intent, latch).run()
        assertSame(intent, FlutterFirebaseMessagingBackgroundService.a0.received.last())
        assertEquals(0, latch.count)

        var seen: AudioManager? = null
        // Kind 16 fills the audio manager holder before the callback runs, so the callback sees
        // the platform audio service.
        DispatchTask(16, context, audioinit.AudioInitCallback { seen = audiostate.AudioManagerHolder.audioManager }).run()
        assertSame(context.getSystemService(Context.AUDIO_SERVICE), seen)
    }

    @Test
    fun appInstanceIsDeletedOrItsLookupFails() {
        AppInstance("a")
        val deleted = TaskSource()
        // Kind 6 deletes the named instance, after which looking it up throws.
        DispatchTask(6, "a", deleted).run()
        assertTrue(deleted.complete)
        assertNull(deleted.exception)
        assertThrows(IllegalStateException::class.java) { AppInstance.getInstance("a") }

        object : AppInstance("b") {
            override fun delete() = throw IllegalStateException("busy")
        }
        // A delete that throws is swallowed, and the task still completes without an exception.
        val swallowed = TaskSource()
        DispatchTask(6, "b", swallowed).run()
        assertTrue(swallowed.complete)
        assertNull(swallowed.exception)

        val unknown = TaskSource()
        // An unknown name fails the task with IllegalStateException.
        DispatchTask(6, "nobody", unknown).run()
        assertTrue(unknown.exception is IllegalStateException)
    }

    @Test
    fun eventIsDecoratedAndPersistedOnlyForARegisteredBackend() {
        val warnings = mutableListOf<String>()
        EventScheduler.LOGGER.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { warnings += record.message }
            override fun flush() {}
            override fun close() {}
        })
        val store = EventStore()
        val scheduler = EventScheduler(mapOf("cct" to DefaultBackend()), store)
        val route = TransportRoute("cct")
        val outcomes = mutableListOf<Exception?>()
        // For a registered backend, the event is stored under its route with the device's SDK
        // version and model added to its metadata, and the callback gets null.
        TaskRunner(scheduler, route, { outcomes += it }, TransportEvent("p", mapOf("a" to "1"))).run()
        val stored = store.events[route]!!.single()
        assertEquals(mapOf("a" to "1", "sdk-version" to Build.VERSION.SDK_INT.toString(), "model" to Build.MODEL), stored.metadata)

        // For an unregistered backend nothing is stored. The callback gets
        // IllegalArgumentException, and the same message reaches the scheduler's logger.
        TaskRunner(scheduler, TransportRoute("none"), { outcomes += it }, TransportEvent("q", mapOf())).run()
        assertEquals(1, store.events.size)
        assertNull(outcomes[0])
        assertEquals("Transport backend 'none' is not registered", (outcomes[1] as IllegalArgumentException).message)
        assertEquals(listOf("Transport backend 'none' is not registered"), warnings)
    }

    @Test
    fun intentIsHandledAndTheTaskCompletesEvenWhenHandlingThrows() {
        val handled = mutableListOf<Intent>()
        val task = TaskSource()
        TaskRunner(IntentHandler { handled += it }, Intent("a"), task, 8).run()
        assertEquals("a", handled.single().action)
        assertTrue(task.complete)
        val failing = TaskSource()
        // A handler failure still escapes run, but the task is still completed.
        assertThrows(IllegalStateException::class.java) {
            TaskRunner(IntentHandler { throw IllegalStateException() }, Intent("b"), failing, 8).run()
        }
        assertTrue(failing.complete)
    }

    @Test
    fun converterRegistryHoldsTheEncoders() {
        val set = ConverterRegistry.converters
        // Each class maps to its single encoder instance. There are no value encoders, the
        // fallback is FallbackEncoder's instance and the options value is 23.
        assertEquals(mapOf(ConverterRegistry::class.java to RegistryEncoder.INSTANCE, EventEnvelope::class.java to EnvelopeEncoder.INSTANCE,
            EventRecord::class.java to RecordEncoder.INSTANCE), set.objectEncoders)
        assertTrue(set.valueEncoders.isEmpty())
        assertSame(encoders.FallbackEncoder.INSTANCE, set.fallbackEncoder)
        assertEquals(23, set.options)
    }

    @Test
    fun clockOffsetIsQueriedOnceAndRetriedAfterAFailure() {
        // The flag is static, so it is reset to make this test start with no query made.
        NetworkTime.initialized = false
        val adapter = PlatformTimeAdapter()
        SntpResponder(60_000).use { responder ->
            System.setProperty("nox.sntp.host", "localhost")
            // The port comes from a socket that was just closed, so nothing answers there; the
            // first load throws and leaves the flag unset.
            System.setProperty("nox.sntp.port", DatagramSocket().use { it.localPort }.toString())
            assertThrows(RuntimeException::class.java) { adapter.load() }
            assertFalse(NetworkTime.initialized)
            System.setProperty("nox.sntp.port", responder.port().toString())
            // After a success the second load makes no query, so the responder answers only once.
            // The responder was built with 60_000, and this shows as an offset near 60 s.
            adapter.load()
            adapter.load()
            assertTrue(NetworkTime.initialized)
            assertEquals(60_000.0, NetworkTime.offsetMs.toDouble(), 1_000.0)
            assertEquals(1, responder.answered)
        }
    }

    @Test
    fun adapterAnswersTimeMacSubtitlesAndBase64() {
        val adapter = PlatformTimeAdapter()
        assertEquals(System.currentTimeMillis().toDouble(), adapter.currentTimeMillis().toDouble(), 1_000.0)
        // create with a known algorithm name returns a Mac for that algorithm.
        assertEquals("HmacSHA256", (adapter.create("HmacSHA256", null) as Mac).algorithm)
        val format = MediaFormat("text/vtt")
        // text/vtt is unsupported and gets mode 1, and creating its parser throws.
        assertFalse(adapter.isSupported(format))
        assertEquals(1, adapter.modeFor(format))
        assertThrows(IllegalStateException::class.java) { adapter.createParser(format) }
        val encoded = adapter.serializeToBase64(arrayListOf("a", 1))
        // The Base64 text holds a Java-serialized object, read back here with the MIME decoder and
        // an ObjectInputStream.
        assertEquals(listOf("a", 1), ObjectInputStream(ByteArrayInputStream(Base64.getMimeDecoder().decode(encoded))).readObject())
    }

    @Test
    fun channelPairIsEvenThenOdd() {
        val channel = PlatformTimeAdapter().openChannel(0) as UdpDataChannel
        // The first channel's port is even, and its pair takes the next, odd port.
        assertEquals(0, channel.localPort() % 2)
        assertEquals(channel.localPort() + 1, channel.paired.localPort())
        channel.close()
        channel.paired.close()
    }

    @Test
    fun takenPartnerPortClosesBothAndThrows() {
        // Sockets on ports the system picks; sooner or later a first channel lands beside one.
        val blockers = List(500) { DatagramSocket(0) }
        try {
            for (attempt in 0 until 5000) {
                val error = try {
                    val channel = PlatformTimeAdapter().openChannel(0) as UdpDataChannel
                    channel.close()
                    channel.paired.close()
                    continue
                } catch (e: SourceException) { e }
                // The error message ends with the partner port that was taken, and the first
                // channel's port is that port's pair mate. For example, partner 40001 gives 40000
                // and partner 40000 gives 40001.
                val partner = error.message!!.substringAfterLast(' ').toInt()
                val first = if (partner % 2 == 1) partner - 1 else partner + 1
                // Binding that port again succeeds only if the first channel was closed when
                // opening its partner failed.
                DatagramSocket(first).close()
                return
            }
            // This line is reached only if 5000 tries never hit a taken partner port.
            throw AssertionError("no first channel landed beside a taken port")
        } finally {
            // The blockers are closed whichever way the test ends.
            blockers.forEach { it.close() }
        }
    }
}
