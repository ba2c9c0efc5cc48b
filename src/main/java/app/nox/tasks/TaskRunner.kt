/*
 * Runs one of many unrelated deferred jobs from a single Runnable, picking the job by the integer
 * tag and reading its three untyped arguments from first, second and third. Each branch of run
 * casts those arguments to the types it expects, so a mismatched combination fails with
 * ClassCastException when run executes, not when the task is built. Only the scheduling branch
 * uses the callback field, and only the secondary constructor sets it; a task built with the
 * primary constructor leaves it null, so those onSchedule calls are skipped. The audio-release
 * branch shares the static release counter, lock and executor on AudioSink with every other
 * release task.
 */
package app.nox.tasks

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioAttributes
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.nox.messenger.MainActivity
import app.support.FontConfigFactory
import app.support.LoadCallback
import audio.AudioSink
import backendimpl.DefaultBackend
import callback.TransportCallback
import camera.CameraController
import camera.CameraTarget
import camera.CameraTask
import capture.SessionCallbackWrapper
import capture.SessionCallbacks
import com.google.common.collect.ImmutableList
import tasks.TaskSource
import concurrent.FutureSource
import core.ListenerTask
import core.UseCase
import emoji.EmojiInitializer
import executor.CameraExecutor
import fontload.FontLoader
import fontload.LoaderCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import list.ItemSource
import list.ListBinding
import list.ListController
import messaging.ChannelSetup
import messaging.IntentHandler
import notifications.NotificationBuilder
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import playback.PlayerComponent
import playback.PlayerImpl
import queue.PeriodQueueTracker
import sink.AudioSinkListener
import source.MediaPeriodId
import store.EventStore
import transition.TransitionController
import transition.ViewAnimation
import transport.TransportEvent
import transport.TransportRoute

/** Runnable whose work is chosen by [tag]; [first], [second] and [third] hold that work's arguments. */
class TaskRunner(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val tag: Int) : Runnable {

    /** Told by the scheduling branch (tag 0) whether the event was scheduled. */
    private var callback: TransportCallback? = null

    /**
     * The event goes into third, the callback into [callback], and tag 0 selects the scheduling
     * branch.
     */
    constructor(scheduler: EventScheduler?, route: TransportRoute?, callback: TransportCallback?, event: TransportEvent?): this(scheduler, route, event, 0) {
        // Assigned after delegating to the primary constructor, so the field is only non-null for
        // tasks built through this constructor.
        this.callback = callback
    }

    override fun run() {
        // Tags 0 to 14 each select a branch, and any other value falls through to the camera
        // surface-prepared branch at the end.
        when (tag) {
            0 -> {
                // These casts sit outside the try below, so a wrong argument type here escapes run
                // and is not reported to the callback.
                val scheduler = first as EventScheduler
                val route = second as TransportRoute
                val backendName = route.backendName
                val event = third as TransportEvent
                val logger = EventScheduler.LOGGER
                try {
                    // A name with no registered backend returns null and takes the warning path
                    // instead of throwing.
                    val backend = scheduler.backendRegistry.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        // Not thrown: the failure is logged and handed to the callback.
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The event is decorated before entering the store's critical section, and
                        // the task given to it carries the decorated event, not the original.
                        val decorated = (backend as DefaultBackend).decorate(event)
                        (scheduler.guard as EventStore).runCriticalSection(CriticalSectionTask(scheduler, route, decorated, 0))
                        // Success is reported only after runCriticalSection has returned normally;
                        // if it throws, the catch below reports the exception instead.
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Failures inside the try, including from decorate or the critical section,
                    // are logged and handed to the callback; they never leave run.
                    logger.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
            }
            1 -> {
                val component = first as PlayerComponent
                val builder = second as ImmutableList.Builder<*>
                val readingPeriod = third as MediaPeriodId?
                val collector = component.analytics
                // The builder is built once, and that list feeds both the period queue and the
                // check below.
                val queue = builder.build()
                val tracker = collector.queueTracker
                val player = collector.player
                tracker.periodQueue = ImmutableList.copyOf(queue)
                // With an empty queue the playing and reading periods keep their old values.
                // Otherwise, for a queue [A, B], playing becomes A and reading becomes the id
                // passed in third. The !! means third must be non-null whenever the queue is
                // non-empty.
                if (!queue.isEmpty()) {
                    tracker.playingPeriodId = queue.get(0) as MediaPeriodId
                    tracker.readingPeriodId = readingPeriod!!
                }
                // The current period is only derived when none is set yet, using the queue and
                // playing period just stored.
                if (tracker.currentPeriodId == null) {
                    tracker.currentPeriodId = PeriodQueueTracker.findCurrentPeriodId(player, tracker.periodQueue, tracker.playingPeriodId, tracker.period)
                }
                // Timelines are refreshed last, so they see the updated queue and period ids.
                tracker.updateTimelines((player as PlayerImpl).getCurrentTimeline())
            }
            2 -> {
                val audioTrack = first as AudioTrack
                val handler = second as Handler
                val listener = third as AudioSinkListener
                try {
                    // The track is flushed before release. Both calls sit in try so the finally
                    // block still notifies and counts down if either throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener task is posted only while the handler's looper thread is still
                    // alive, since a post to a finished looper would not run.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(ListenerTask(10, listener))
                    }
                    // The shared release executor is shut down once the last pending release has finished.
                    synchronized(AudioSink.releaseLock) {
                        // With two releases pending, the first brings the count from 2 to 1 and
                        // the second from 1 to 0, and only the second shuts the executor down and
                        // clears it.
                        if (--AudioSink.pendingReleaseCount == 0) {
                            AudioSink.releaseExecutor.shutdown()
                            AudioSink.releaseExecutor = null
                        }
                    }
                }
            }
            3 -> {
                val controller = first as CameraController
                val whenActive = second as Runnable
                val whenInactive = third as Runnable
                // The active flag is read when this task runs, and the chosen runnable executes
                // synchronously on the current thread.
                if (controller.active) {
                    whenActive.run()
                } else {
                    whenInactive.run()
                }
            }
            4 -> {
                val controller = first as CameraController
                val useCase = second as UseCase
                val completer = third as Completer<*>
                try {
                    controller.session.attach(useCase)
                    // The future completes with null only if attach returned; a RuntimeException
                    // fails the future, while other throwables propagate out of run.
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            5 -> (first as EntryProcessor).process(second as CameraTarget, third as Map.Entry<*, *>)
            6 -> {
                val controller = first as ListController
                val key = second as String
                val source = third as ItemSource
                val binding = controller.host.target as ListBinding
                val view = binding.view
                // The key is stored on the binding before any refresh, so the refresh below
                // already sees it.
                binding.key = key
                val holder = source.takeHolder()
                // A holder from the source is cached in the recycler pool under the source's item
                // type, and only then is the view marked as needing a refresh; refresh is called
                // either way.
                if (holder != null) {
                    val recycler = view.recycler
                    val itemType = source.getItemType()
                    recycler.pool.cache.put(itemType, holder)
                    view.needsRefresh = true
                }
                view.refresh()
            }
            7 -> {
                val cameraExecutor = first as CameraExecutor
                val futureSource = second as FutureSource
                val completer = third as Completer<*>
                // The future source and completer are handed on, so the actual work happens on the
                // camera executor rather than on the thread running this task.
                cameraExecutor.execute(CameraTask(22, futureSource, completer))
            }
            8 -> {
                val intentHandler = first as IntentHandler
                val intent = second as Intent
                val taskSource = third as TaskSource
                try {
                    intentHandler.handleIntent(intent)
                } finally {
                    // In finally, so the task source always gets a result, even when handleIntent
                    // throws; that exception still leaves run.
                    taskSource.setResult(null)
                }
            }
            9 -> {
                val context: Context = first as MainActivity
                val callerId = second as String
                val callerName = third as String
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channels exist only from Android O, so on older versions the
                // notification is posted without creating one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ChannelSetup.beginSetup()
                    val channel = ChannelSetup.newChannel()
                    ChannelSetup.setUp(channel)
                    ChannelSetup.adjust(channel)
                    ChannelSetup.finish(channel)
                    val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                    channel.setSound(Uri.parse("android.resource://" + context.packageName
                            + "/raw/nox_incoming"), attributes)
                    manager.createNotificationChannel(channel)
                }
                val intent = Intent(context.applicationContext, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Using the caller id's hash as request code keeps the pending intents of
                // different callers apart. With FLAG_UPDATE_CURRENT, a repeat for the same caller
                // updates the existing one, and FLAG_IMMUTABLE stops receivers from altering the
                // intent.
                val activity = PendingIntent.getActivity(context.applicationContext, callerId.hashCode(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // The notification id is derived from the numeric caller id.
                val notificationId = (callerId.toLongOrNull() ?: 0L) % 1000 + 7770
                val builder = NotificationBuilder(context.applicationContext, "noxid_missed_calls_v2")
                builder.notification.icon = android.R.drawable.ic_menu_call
                builder.contentTitle = NotificationBuilder.limitLength(callerName)
                // The body text is a fixed string, passed through limitLength like the title.
                builder.contentText = NotificationBuilder.limitLength("\u041f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u043d\u044b\u0439 \u0437\u0432\u043e\u043d\u043e\u043a")
                builder.category = Notification.CATEGORY_CALL
                builder.priority = Notification.PRIORITY_DEFAULT
                builder.contentIntent = activity
                // With FLAG_AUTO_CANCEL, tapping the notification dismisses it as it opens
                // MainActivity.
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
                builder.visibility = Notification.VISIBILITY_PUBLIC
                val notification = builder.build()
                // Caller id "12345" gives 345 + 7770 = 8115, and a non-numeric id falls back to 0,
                // giving 7770. A negative id such as "-5" gives 7765, because Kotlin's % keeps the
                // sign. Posting again under the same id replaces the earlier notification.
                manager.notify(notificationId.toInt(), notification)
            }
            10 -> {
                val initializer = first as EmojiInitializer
                val loadCallback = second as LoadCallback
                val threadPoolExecutor = third as ThreadPoolExecutor
                try {
                    val config = FontConfigFactory.create(initializer.context)
                    // A missing font configuration is thrown here so that it goes through the same
                    // failure path as any other error.
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.loader as FontLoader
                    // The executor is installed under the loader's lock before load starts, and
                    // the LoaderCallback is given the same executor.
                    synchronized(loader.lock) {
                        loader.executor = threadPoolExecutor
                    }
                    config.loader.load(LoaderCallback(loadCallback, threadPoolExecutor))
                } catch (th: Throwable) {
                    loadCallback.onFailed(th)
                    threadPoolExecutor.shutdown()
                }
            }
            11 -> {
                val eglRenderer = first as EglRenderer
                val countDownLatch = second as CountDownLatch
                val frameListener = third as EglRenderer.FrameListener
                EglRenderer.f(eglRenderer, countDownLatch, frameListener)
            }
            12 -> {
                val eglRenderer = first as EglRenderer
                val countDownLatch = second as CountDownLatch
                val renderListener = third as EglRenderer.RenderListener
                EglRenderer.b(eglRenderer, countDownLatch, renderListener)
            }
            13 -> VideoFileRenderer.d(first as VideoFileRenderer, second as VideoFrame.I420Buffer, third as VideoFrame)
            14 -> {
                val container = first as ViewGroup
                val view = second as View
                val animation = third as ViewAnimation
                // endViewTransition releases the view that was kept drawn during its removal; only
                // after that is the controller told the animation is complete.
                container.endViewTransition(view)
                (animation.operation.controller as TransitionController).complete(animation)
            }
            else -> {
                val wrapper = first as SessionCallbackWrapper
                val cameraCaptureSession = second as CameraCaptureSession
                val surface = third as Surface
                // The wrapper's inner callback receives the session and the prepared surface.
                SessionCallbacks.onSurfacePrepared(wrapper.callback, cameraCaptureSession, surface)
            }
        }
    }
}
