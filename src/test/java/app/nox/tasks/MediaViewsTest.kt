/*
 * Checks background tasks that TaskRunner runs against player, audio, list, font, renderer and
 * transition objects; each runner is built from the objects its task touches plus an integer. The
 * objects' public fields and lists record what happened, so each test builds them, calls run()
 * once or twice and asserts on those fields. The audio and emoji tests cross threads: one through
 * AudioSink's static release executor, the other through a ThreadPoolExecutor the test waits on.
 */
package app.nox.tasks

import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.media.AudioTrack
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.support.FontConfigFactory
import app.support.LoadCallback
import audio.AudioSink
import com.google.common.collect.ImmutableList
import emoji.EmojiInitializer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import list.ItemSource
import list.ListBinding
import list.ListController
import list.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import playback.AnalyticsCollector
import playback.PlayerComponent
import playback.PlayerImpl
import sink.AudioSinkListener
import source.MediaPeriodId
import transition.TransitionController
import transition.ViewAnimation

@RunWith(RobolectricTestRunner::class)
class MediaViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun periodQueueIsReplacedAndTheCurrentPeriodDerivedOnce() {
        val player = PlayerImpl().apply { currentTimeline = "timeline"; currentPeriodUid = "b" }
        val component = PlayerComponent(AnalyticsCollector(player))
        val a = MediaPeriodId("a")
        val b = MediaPeriodId("b")
        TaskRunner(component, ImmutableList.builder<Any>().add(a).add(b), b, 1).run()
        val tracker = component.analytics.queueTracker
        assertEquals(listOf(a, b), tracker.periodQueue)
        // The playing period is the first one queued, the reading and current periods are both b,
        // and the player's timeline is copied.
        assertEquals(listOf(a, b, b, "timeline"), listOf(tracker.playingPeriodId, tracker.readingPeriodId, tracker.currentPeriodId, tracker.timeline))
        player.currentPeriodUid = "a"
        // An empty queue with the uid now "a" clears the queue but keeps all three ids, so the
        // current period is not derived again.
        TaskRunner(component, ImmutableList.builder<Any>(), null, 1).run()
        assertTrue(tracker.periodQueue.isEmpty())
        assertEquals(listOf(a, b, b), listOf(tracker.playingPeriodId, tracker.readingPeriodId, tracker.currentPeriodId))
    }

    @Test
    fun audioTrackIsReleasedAndTheLastReleaseShutsTheExecutorDown() {
        val executor = Executors.newSingleThreadExecutor()
        AudioSink.releaseExecutor = executor
        // The test sets these static fields itself; a count of 2 means the first release leaves
        // the executor running.
        AudioSink.pendingReleaseCount = 2
        var told = 0
        val listener = AudioSinkListener { told++ }
        val track = AudioTrack.Builder().build()
        TaskRunner(track, Handler(Looper.getMainLooper()), listener, 2).run()
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
        // The listener is told through the main-looper handler, so the count moves only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, told)
        assertFalse(executor.isShutdown)
        val thread = HandlerThread("gone").apply { start() }
        val looper = thread.looper
        thread.quit()
        thread.join()
        // Its looper has quit (join waits for that), and a Handler on a quit looper drops what is
        // posted, so this release never reaches the listener.
        TaskRunner(AudioTrack.Builder().build(), Handler(looper), listener, 2).run()
        assertEquals(1, told)
        // The second release takes the count to zero, which shuts the executor down and clears the
        // static field.
        assertTrue(executor.isShutdown)
        assertNull(AudioSink.releaseExecutor)
    }

    @Test
    fun holderIsCachedUnderItsTypeAndTheViewRefreshes() {
        val view = ListView()
        val binding = ListBinding(view)
        val controller = ListController().apply { host.target = binding }
        // A null holder is not cached: the key is bound, the view is refreshed once and left
        // unmarked, and the pool stays empty.
        TaskRunner(controller, "k1", ItemSource(null, 4), 6).run()
        assertEquals(listOf("k1", false, 1, 0), listOf(binding.key, view.needsRefresh, view.refreshes, view.recycler.pool.cache.size()))
        // A non-null holder is cached under its type, 3, and the view is left marked for refresh.
        TaskRunner(controller, "k2", ItemSource("holder", 3), 6).run()
        assertEquals(listOf("k2", true, 2, "holder"), listOf(binding.key, view.needsRefresh, view.refreshes, view.recycler.pool.cache.get(3)))
    }

    /**
     * Either callback counts the latch down once; the latch also makes result, which is set on the
     * loader thread, visible after await.
     */
    private class Outcome : LoadCallback {
        val done = CountDownLatch(1)
        var result: Any? = null
        override fun onLoaded(font: Any?) { result = font; done.countDown() }
        override fun onFailed(error: Throwable) { result = error.message; done.countDown() }
    }

    private fun loadEmojiFont(): Any? {
        val outcome = Outcome()
        // With a core size of 0 and an unbounded queue, one worker still starts for the task; an
        // idle worker ends after one second.
        val executor = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        TaskRunner(EmojiInitializer(context), outcome, executor, 10).run()
        assertTrue(outcome.done.await(5, TimeUnit.SECONDS))
        // awaitTermination returns true only after shutdown, so this requires the loading task to
        // shut the executor down itself.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        return outcome.result
    }

    @Test
    fun emojiFontLoadsFromAnInstalledProviderOrFails() {
        assertEquals("EmojiCompat font provider not available on this device.", loadEmojiFont())
        val provider = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "fonts.provider" } }
        // Once a provider answers the emoji font intent, loading succeeds and returns that
        // provider's authority.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(FontConfigFactory.LOAD_EMOJI_FONT), provider)
        assertEquals("fonts.provider", loadEmojiFont())
    }

    @Test
    fun renderersTakeListenersAndFrames() {
        val renderer = EglRenderer()
        // Each added listener counts the latch down once, so both runs bring it to 0.
        val latch = CountDownLatch(2)
        val frameListener = object : EglRenderer.FrameListener {}
        val renderListener = object : EglRenderer.RenderListener {}
        TaskRunner(renderer, latch, frameListener, 11).run()
        TaskRunner(renderer, latch, renderListener, 12).run()
        assertEquals(listOf(frameListener), renderer.frameListeners)
        assertEquals(listOf(renderListener), renderer.renderListeners)
        assertEquals(0, latch.count)
        val file = VideoFileRenderer()
        val frame = VideoFrame()
        TaskRunner(file, object : VideoFrame.I420Buffer {}, frame, 13).run()
        assertEquals(listOf(frame), file.frames)
    }

    @Test
    fun viewTransitionEndsBeforeTheAnimationCompletes() {
        val controller = TransitionController()
        val order = mutableListOf<Int>()
        // Records how many animations had completed at the moment the view transition ends.
        val container = object : FrameLayout(context) {
            override fun endViewTransition(view: View) {
                order += controller.completed.size
                super.endViewTransition(view)
            }
        }
        val view = View(context)
        container.addView(view)
        // Gives endViewTransition a pending transition to end.
        container.startViewTransition(view)
        val animation = ViewAnimation(ViewAnimation.Operation(controller))
        TaskRunner(container, view, animation, 14).run()
        // A value of 0 means the transition ended before the animation was recorded as complete.
        assertEquals(listOf(0), order)
        assertSame(animation, controller.completed.single())
    }
}
