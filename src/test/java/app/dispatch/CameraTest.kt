/*
 * Robolectric tests that drive DispatchTask and TaskRunner through their camera kinds and check
 * the effect each kind has on its targets. Probe pairs a future with the completer that the code
 * under test settles. outcome reads that future without blocking and gives pending, a value, or
 * the failure's cause. InlineExecutor makes TorchController's work finish inside each call, so
 * every state can be checked right after it.
 */
package app.dispatch

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.view.Surface
import androidx.camera.core.impl.g0_2
import androidx.camera.core.impl.h0_2
import androidx.camera.core.impl.i
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.l_2
import androidx.camera.core.impl.m_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.nox.tasks.EntryProcessor
import app.nox.tasks.TaskRunner
import app.support.InlineExecutor
import app.util.PlatformTimeAdapter
import camera.CameraController
import camera.CameraTarget
import cameraerrors.CancelledOperationException
import cameraimpl.CameraRunner
import cameraimpl.CaptureResultDispatcher
import cameraimpl.CaptureResultListener
import cameraimpl.SessionController
import cameraimpl.TorchController
import capture.SessionCallbackWrapper
import common.RepeatingUseCase
import concurrent.FutureSource
import core.UseCase
import executor.CameraExecutor
import failures.CaptureFailure
import java.util.AbstractMap
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.TotalCaptureResultBuilder

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /** A completer and the future it settles. */
    private class Probe {
        lateinit var completer: Completer<Any?>
        /**
         * getFuture calls the lambda at once, so completer is set before the Probe is used; the
         * returned string only tags the future.
         */
        val future = CallbackToFutureAdapter.getFuture { completer = it; "probe" }
    }

    /**
     * An ExecutionException from a failed future is unwrapped to its cause, so tests can check its
     * type and message.
     */
    private fun outcome(probe: Probe): Any? =
        if (!probe.future.isDone) "pending" else try { probe.future.get() } catch (e: ExecutionException) { e.cause }

    @Test
    fun torchNeedsAFlashUnitAndAnActiveCameraAndKeepsOnePendingCall() {
        val torch = TorchController(InlineExecutor.instance())
        val noFlash = Probe()
        // attachCompleter returns the tag string. Without a flash unit the call fails at once and
        // the torch state stays unset.
        assertEquals("enableTorch: true", TorchRetentionCallback(torch, true).attachCompleter(noFlash.completer))
        assertEquals("No flash unit", (outcome(noFlash) as IllegalStateException).message)
        assertNull(torch.torchState.value)

        torch.hasFlashUnit = true
        val inactive = Probe()
        TorchRetentionCallback(torch, true).attachCompleter(inactive.completer)
        // With a flash unit but an inactive camera, the call is cancelled and the torch state
        // becomes 0.
        assertEquals("Camera is not active.", (outcome(inactive) as CancelledOperationException).message)
        assertEquals(0, torch.torchState.value)

        torch.active = true
        val first = Probe()
        TorchRetentionCallback(torch, true).attachCompleter(first.completer)
        // With an active camera the torch turns on, the state reads 1 and the completer is held
        // unsettled.
        assertEquals(listOf(true, true, 1, "pending"), listOf(torch.targetTorchEnabled, torch.control.torchEnabled, torch.torchState.value, outcome(first)))
        val second = Probe()
        TorchRetentionCallback(torch, false).attachCompleter(second.completer)
        // A second call cancels the pending first one, switches the torch off and becomes the one
        // pending completer.
        assertEquals("There is a new enableTorch being set", (outcome(first) as CancelledOperationException).message)
        assertEquals(listOf(false, 0), listOf(torch.control.torchEnabled, torch.torchState.value))
        assertSame(second.completer, torch.pendingCompleter)
    }

    @Test
    fun sessionUpdateCompletesWhenItResolves() {
        val session = SessionController()
        val update = Probe()
        // Kind 8 leaves the update pending until the controller reports a session update, then
        // completes it with null.
        DispatchTask(8, session, update.completer).run()
        assertEquals("pending", outcome(update))
        session.sessionUpdated(1)
        assertNull(outcome(update))
    }

    @Test
    fun captureCallbackGetsTheEmptyResultOrTheFailure() {
        val callback = i()
        val result = PlatformTimeAdapter()
        // Kind 9 hands the adapter to the capture callback as its result, and the adapter answers
        // the fixed values listed. Kind 10 passes a failure the same way.
        DispatchTask(9, callback, result).run()
        assertSame(result, callback.result)
        assertEquals(listOf(l_2.UNKNOWN, k_2.UNKNOWN, m_2.UNKNOWN, -1L, g0_2.b), listOf(result.B(), result.o(), result.r(), result.e(), result.b()))
        val failure = CaptureFailure()
        DispatchTask(10, callback, failure).run()
        assertSame(failure, callback.failure)
    }

    @Test
    fun listenersThatAreDoneAreRemoved() {
        val dispatcher = CaptureResultDispatcher()
        val done = CaptureResultListener { true }
        val waiting = CaptureResultListener { false }
        dispatcher.listeners += listOf(done, waiting)
        // Kind 11 gives the capture result to each listener and drops those that answer true.
        DispatchTask(11, dispatcher, TotalCaptureResultBuilder.newBuilder().build()).run()
        assertEquals(setOf(waiting), dispatcher.listeners)
    }

    @Test
    fun useCaseStateIsAnsweredAndMarkedInactive() {
        val runner = CameraRunner()
        val none = Probe()
        // Kind 12 answers false when there is no repeating use case, and true once that use case's
        // attach info has c set.
        DispatchTask(12, runner, none.completer).run()
        assertEquals(false, outcome(none))
        runner.repeatingUseCase = RepeatingUseCase("preview")
        runner.attachState.attachInfo[CameraRunner.useCaseId(runner.repeatingUseCase)] = h0_2().apply { c = true }
        val attached = Probe()
        DispatchTask(12, runner, attached.completer).run()
        assertEquals(true, outcome(attached))

        runner.attachState.attachInfo["gone"] = h0_2().apply { d = true }
        val kept = h0_2().apply { c = true; d = true }
        runner.attachState.attachInfo["kept"] = kept
        // Kind 14 drops an entry whose only flag is d and clears d on one that also has c. It
        // leaves the map alone for an absent name, and it requests a session update in all three
        // cases, hence the count of 3.
        for (name in listOf("gone", "kept", "absent")) DispatchTask(14, runner, name).run()
        assertFalse(runner.attachState.attachInfo.containsKey("gone"))
        assertFalse(kept.d)
        assertSame(kept, runner.attachState.attachInfo["kept"])
        assertEquals(3, runner.sessionUpdates)
    }

    @Test
    fun surfaceIsReleased() {
        val texture = SurfaceTexture(0)
        val surface = Surface(texture)
        // Kind 13 releases the surface, leaving it invalid.
        DispatchTask(13, surface, texture).run()
        assertFalse(surface.isValid)
    }

    @Test
    fun taskRunnerCameraTags() {
        val controller = CameraController()
        val ran = mutableListOf<String>()
        // Kind 3 runs the second runnable while the controller is inactive and the first once it
        // is active.
        TaskRunner(controller, Runnable { ran += "active" }, Runnable { ran += "inactive" }, 3).run()
        controller.active = true
        TaskRunner(controller, Runnable { ran += "active" }, Runnable { ran += "inactive" }, 3).run()
        assertEquals(listOf("inactive", "active"), ran)

        val useCase = UseCase("preview")
        val attached = Probe()
        // Kind 4 attaches the use case and completes with null; attaching the same use case again
        // fails with IllegalStateException.
        TaskRunner(controller, useCase, attached.completer, 4).run()
        assertEquals(null, outcome(attached))
        assertEquals(setOf(useCase), controller.session.attached)
        val again = Probe()
        TaskRunner(controller, useCase, again.completer, 4).run()
        assertTrue(outcome(again) is IllegalStateException)

        val target = CameraTarget()
        // Kind 5 passes the entry to EntryProcessor, which stores it on the target.
        TaskRunner(EntryProcessor(), target, AbstractMap.SimpleEntry("fps", 30), 5).run()
        assertEquals(mapOf("fps" to 30), target.entries)

        val value = Probe()
        // Kind 7 runs the source on the executor and settles the completer with its value or its
        // exception.
        TaskRunner(CameraExecutor(), FutureSource { "frame" }, value.completer, 7).run()
        assertEquals("frame", outcome(value))
        val failed = Probe()
        TaskRunner(CameraExecutor(), FutureSource { throw IllegalStateException("closed") }, failed.completer, 7).run()
        assertEquals("closed", (outcome(failed) as Exception).message)

        val prepared = mutableListOf<Surface>()
        val callback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {}
            override fun onConfigureFailed(session: CameraCaptureSession) {}
            override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) { prepared += surface }
        }
        val surface = Surface(SurfaceTexture(0))
        // Kind 99 forwards onSurfacePrepared to the wrapped callback. The session comes from
        // Shadow.newInstanceOf, which skips its constructor.
        TaskRunner(SessionCallbackWrapper(callback), Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java), surface, 99).run()
        assertEquals(listOf(surface), prepared)
    }
}
