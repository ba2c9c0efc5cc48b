// Stand-in for the WebRTC plugin's event-sink wrapper (an event sink answers like a MethodResult).
package com.cloudwebrtc.webrtc.utils;

import channel.MethodResult;

public class AnyThreadSink {
    public final MethodResult sink;

    public AnyThreadSink(MethodResult sink) {
        this.sink = sink;
    }

    /**
     * Sends the event on the calling thread, where the plugin's wrapper posts it to the main
     * thread.
     */
    public static void a(AnyThreadSink wrapper, Object event) {
        wrapper.sink.success(event);
    }
}
