/*
 * Implements several factory and source interfaces with fixed or minimal behaviour behind one
 * class and a static instance field. load() fills NetworkTime's offset once under two locks;
 * openChannel opens two UDP channels on neighbouring ports and links them; serializeToBase64 turns
 * a list into Java-serialized Base64 text. Most other methods return constants, report nothing
 * supported or throw.
 */
package app.util;

import android.os.SystemClock;
import android.util.Base64;

import androidx.camera.core.impl.g0_2;
import androidx.camera.core.impl.l_2;
import androidx.camera.core.impl.n_2;

import app.support.ChannelRequests;
import app.support.Cleanup;

import clock.TimeSource;

import crypto.InstanceFactory;

import datasource.DataRequest;
import datasource.SourceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.Mac;

import loading.LoadTask;

import media.MediaFormat;

import rtp.ChannelFactory;
import rtp.DataChannel;
import rtp.FallbackChannelFactory;
import rtp.UdpDataChannel;

import subtitle.Parser;
import subtitle.ParserFactory;

import timesync.NetworkTime;

public final class PlatformTimeAdapter
    implements ParserFactory, TimeSource, InstanceFactory, ChannelFactory, LoadTask, n_2
{

    public static PlatformTimeAdapter instance;

    @Override
    public void load() {
        // loadLock keeps concurrent loaders from running the query twice; the initialized check
        // under valueLock makes later calls return early.
        synchronized (NetworkTime.loadLock) {
            Object valueLock = NetworkTime.valueLock;
            synchronized (valueLock) {
                if (NetworkTime.initialized) {
                    return;
                }
            }
            // The query runs outside valueLock, so code that takes only valueLock isn't held up
            // while it runs.
            long offset = NetworkTime.queryOffset();
            synchronized (valueLock) {
                SystemClock.elapsedRealtime();
                NetworkTime.offsetMs = offset;
                // Offset and flag are set in one valueLock section, so a reader that sees
                // initialized also sees the offset.
                NetworkTime.initialized = true;
            }
        }
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Object create(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider uses the platform's default provider lookup; NoSuchAlgorithmException
        // reaches the caller either way.
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
    }

    @Override
    public l_2 B() {
        return l_2.UNKNOWN;
    }

    @Override
    public boolean isSupported(MediaFormat format) {
        // No format is reported as supported, in keeping with createParser always throwing.
        return false;
    }

    @Override
    public androidx.camera.core.impl.k_2 o() {
        return androidx.camera.core.impl.k_2.UNKNOWN;
    }

    @Override
    public androidx.camera.core.impl.m_2 r() {
        return androidx.camera.core.impl.m_2.UNKNOWN;
    }

    @Override
    public long e() {
        return -1L;
    }

    @Override
    public Parser createParser(MediaFormat format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public int modeFor(MediaFormat format) {
        // The same value, 1, for every format.
        return 1;
    }

    @Override
    public void cancelLoad() {}

    @Override
    public ChannelFactory fallbackFactory() {
        return new FallbackChannelFactory();
    }

    @Override
    public DataChannel openChannel(int trackId) throws SourceException {
        // Both channels are created before any open, so the catch can close both whatever step
        // fails.
        UdpDataChannel channel = new UdpDataChannel();
        UdpDataChannel pairedChannel = new UdpDataChannel();
        boolean even = false;
        try {
            DataRequest request = ChannelRequests.create(0);
            channel.source.open(request);
            int port = channel.localPort();
            // Example: first port 5004 is even, so the pair opens on 5005 and the first channel is
            // returned; first port 5007 is odd, so the pair opens on 5006 and that one is
            // returned. The returned channel is always the even-port one, with its partner in
            // paired.
            if (port % 2 == 0) {
                even = true;
            }
            // The paired channel takes the neighbouring port of the first one
            DataRequest pairRequest = ChannelRequests.create(even ? port + 1 : port - 1);
            pairedChannel.source.open(pairRequest);
            if (even) {
                channel.paired = pairedChannel;
                return channel;
            }
            pairedChannel.paired = channel;
            return pairedChannel;
        } catch (IOException e) {
            // Both are closed before the IOException is rethrown.
            Cleanup.close(channel);
            Cleanup.close(pairedChannel);
            throw e;
        }
    }

    @Override
    public g0_2 b() {
        return g0_2.b;
    }

    /**
     * Every element must be Serializable; otherwise writeObject throws NotSerializableException,
     * which the catch wraps.
     */
    public String serializeToBase64(List listActivities) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(listActivities);
            objectOutputStream.flush();
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, so callers don't declare it.
            throw new RuntimeException(e);
        }
    }
}
