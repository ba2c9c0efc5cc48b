/*
 * Runs one of seventeen numbered deferred actions, or a default action for any other kind, each
 * pairing a receiver in first with an argument in second. run casts both back to the types its
 * branch expects, so callers must build each task with a matching kind and object pair. The
 * branches settle task sources and future completers, pass results to method channels, update
 * camera use-case attach state and capture-result listeners, release a surface pair, and set the
 * shared audio manager.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioManager;
import android.view.Surface;

import androidx.camera.core.impl.h0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import app.support.InlineExecutor;

import apps.AppInstance;

import audioinit.AudioInitCallback;

import audiostate.AudioManagerHolder;

import cameraimpl.CameraRunner;
import cameraimpl.CaptureResultDispatcher;
import cameraimpl.CaptureResultListener;
import cameraimpl.SessionController;

import channel.MethodResult;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import common.RepeatingUseCase;

import failures.CaptureFailure;

import futurechain.FutureChains;

import holders.ReplyHolder;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

import prompt.PromptLauncher;

import resolvers.SessionUpdateResolver;

import tasks.TaskSource;

import values.ValueHolder;

/** Runs one of several deferred actions, chosen by {@code kind}. */
public final class DispatchTask implements Runnable {
    /**
     * Values 0 through 16 select specific branches; any other value reaches the default, which
     * treats first as a MethodResult and second as a LinkedHashMap.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object payload = second;
        Object callee = first;
        switch (kind) {
            case 0: {
                BackgroundCall call = (BackgroundCall) callee;
                TaskSource source = (TaskSource) payload;
                // Whatever call returns goes to setResult, and any Exception it throws goes to
                // setException, so the source is settled either way; an Error is not caught here.
                try {
                    source.setResult(call.call());
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 1:
                AudioSwitchManager.a((AudioSwitchManager) callee, (Class) payload);
                return;
            case 2:
                AnyThreadResult.b((AnyThreadResult) callee, payload);
                return;
            case 3:
                AnyThreadSink.a((AnyThreadSink) callee, payload);
                return;
            case 4:
                ((MethodResult) callee).success(((ValueHolder) payload).value);
                return;
            case 5: {
                io.flutter.plugins.localauth.b_2 authRequest = (io.flutter.plugins.localauth.b_2) callee;
                ((PromptLauncher) payload).launch(authRequest.X);
                return;
            }
            case 6: {
                String name = (String) callee;
                TaskSource source = (TaskSource) payload;
                try {
                    AppInstance app = AppInstance.getInstance(name);
                    // An IllegalStateException from delete is swallowed so the source still
                    // succeeds with null; failures from getInstance itself reach setException.
                    try {
                        app.delete();
                    } catch (IllegalStateException e) {
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 7: {
                FlutterFirebaseMessagingBackgroundService.a0.H((Intent) callee, (CountDownLatch) payload);
                return;
            }
            case 8: {
                SessionController controller = (SessionController) callee;
                Completer completer = (Completer) payload;
                // The id returned by updateSessionConfig is bound into the resolver. The resulting
                // future's outcome is then passed to the caller's completer on the inline
                // executor, so the completer finishes when that update resolves.
                long updateId = controller.updateSessionConfig();
                FutureChains.propagate(true,
                        CallbackToFutureAdapter.getFuture(new SessionUpdateResolver(controller, updateId)),
                        completer, InlineExecutor.instance());
                return;
            }
            case 9: {
                androidx.camera.core.impl.i callback = (androidx.camera.core.impl.i) callee;
                callback.b((androidx.camera.core.impl.n_2) payload);
                return;
            }
            case 10: {
                androidx.camera.core.impl.i callback = (androidx.camera.core.impl.i) callee;
                callback.c((CaptureFailure) payload);
                return;
            }
            case 11: {
                CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) callee;
                TotalCaptureResult result = (TotalCaptureResult) payload;
                // Matches are collected first and removed after the loop, because removing from
                // the HashSet while iterating it would throw ConcurrentModificationException. For
                // example, if listener A returns true and B returns false, A is dropped and B
                // waits for the next result.
                HashSet<CaptureResultListener> matched = new HashSet<>();
                HashSet<CaptureResultListener> pending = dispatcher.listeners;
                for (CaptureResultListener item : pending) {
                    if (item.onCaptureResult(result)) {
                        matched.add(item);
                    }
                }
                if (!matched.isEmpty()) {
                    pending.removeAll(matched);
                }
                return;
            }
            case 12: {
                CameraRunner runner = (CameraRunner) callee;
                Completer completer = (Completer) payload;
                RepeatingUseCase useCase = runner.repeatingUseCase;
                // With no repeating use case, the answer is false without consulting the attach
                // state.
                if (useCase == null) {
                    completer.set(Boolean.FALSE);
                    return;
                }
                String id = CameraRunner.useCaseId(useCase);
                completer.set(Boolean.valueOf(runner.attachState.isAttached(id)));
                return;
            }
            case 13: {
                Surface surface = (Surface) callee;
                SurfaceTexture texture = (SurfaceTexture) payload;
                // The Surface is released before the SurfaceTexture it was presumably built on.
                surface.release();
                texture.release();
                return;
            }
            case 14: {
                CameraRunner runner = (CameraRunner) callee;
                String useCaseName = (String) payload;
                runner.debugLog("Use case " + useCaseName + " INACTIVE", null);
                LinkedHashMap map = runner.attachState.attachInfo;
                // Names absent from the map are skipped. For a present entry, d is cleared and the
                // entry is removed only if c is also false; updateCaptureSession runs in every
                // case.
                if (map.containsKey(useCaseName)) {
                    h0_2 info = (h0_2) map.get(useCaseName);
                    info.d = false;
                    if (!info.c) {
                        map.remove(useCaseName);
                    }
                }
                runner.updateCaptureSession();
                return;
            }
            case 15: {
                ReplyHolder holder = (ReplyHolder) callee;
                holder.result.success(payload);
                return;
            }
            case 16: {
                Context context = (Context) callee;
                AudioInitCallback callback = (AudioInitCallback) payload;
                // The holder is assigned before onReady so the callback can already read it.
                AudioManagerHolder.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                callback.onReady();
                return;
            }
            default: {
                ((MethodResult) callee).success((LinkedHashMap) payload);
                break;
            }
        }
    }
}
