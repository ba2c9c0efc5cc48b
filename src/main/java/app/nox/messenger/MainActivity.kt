/*
 * Hosts a hand-rolled Lifecycle: the activity keeps its own observer list and state. In onStart
 * and onStop it moves the state to STARTED or back to CREATED, then tells each observer, so
 * AppForegroundObserver, added in onCreate, hears foreground changes. onMethodCall maps method
 * names from the channel to the notifier, the ringtone player and the task helpers, and answers
 * unknown names with notImplemented.
 */
package app.nox.messenger

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch.ActionTask
import app.notify.AppForegroundObserver
import app.notify.MessageNotifier
import app.notify.RingtonePlayer
import app.notify.SuccessCallback
import app.nox.tasks.TaskRunner
import channel.MethodResult

/**
 * The start. It reports its start and stop to its lifecycle observers (AppForegroundObserver) and
 * answers the Flutter side's channel calls through [onMethodCall].
 */
class MainActivity : Activity(), LifecycleOwner {
    /**
     * Only DefaultLifecycleObserver instances fit here, because addObserver and removeObserver
     * cast to that type; any other observer throws ClassCastException.
     */
    private val observers = ArrayList<DefaultLifecycleObserver>()
    private var state = Lifecycle.State.INITIALIZED

    override val lifecycle: Lifecycle = object : Lifecycle() {
        override val currentState get() = state

        override fun addObserver(observer: LifecycleObserver) {
            observers.add(observer as DefaultLifecycleObserver)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer as DefaultLifecycleObserver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added after the state is set and only hears later onStart and onStop
        // calls; nothing replays onCreate to it.
        state = Lifecycle.State.CREATED
        lifecycle.addObserver(AppForegroundObserver.INSTANCE)
    }

    override fun onStart() {
        super.onStart()
        state = Lifecycle.State.STARTED
        // The state changes before observers are called, so an observer that reads currentState in
        // onStart already sees STARTED.
        observers.forEach { it.onStart(this) }
    }

    override fun onStop() {
        super.onStop()
        state = Lifecycle.State.CREATED
        observers.forEach { it.onStop(this) }
    }

    fun onMethodCall(method: String, args: Map<String, Any?>, result: MethodResult) {
        when (method) {
            // The avatar download blocks, so the notification is built off the main thread.
            "showMessageNotification" -> Thread {
                // All three arguments must be present as strings, or the casts throw.
                MessageNotifier.showMessageNotification(this, args["chatName"] as String,
                    args["messageText"] as String, args["chatUin"] as String)
                // The reply is posted back to the UI thread instead of being given from the worker
                // thread.
                runOnUiThread { result.success(null) }
            }.start()
            "saveSoundSettings" -> {
                MessageNotifier.saveSoundSettings(this, args["soundSpec"] as String, args["title"] as String)
                result.success(null)
            }
            "getSoundSpec" -> result.success(MessageNotifier.getSoundSpec(this))
            "startRingtone" -> {
                RingtonePlayer.INSTANCE.start(this)
                result.success(null)
            }
            "stopRingtone" -> {
                RingtonePlayer.INSTANCE.stop()
                result.success(null)
            }
            "showMissedCall" -> {
                // TaskRunner kind 9 runs synchronously here, before the reply. Both caller
                // arguments are passed untyped and may be null.
                TaskRunner(this, args["callerId"], args["callerName"], 9).run()
                result.success(null)
            }
            "setSecure" -> runOnUiThread(ActionTask(args["secure"] as Boolean, this) { SuccessCallback(result, 0).invoke() })
            else -> result.notImplemented()
        }
    }
}
