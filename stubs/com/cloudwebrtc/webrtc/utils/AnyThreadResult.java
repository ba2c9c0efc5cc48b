// Stand-in for the WebRTC plugin's reply wrapper.
package com.cloudwebrtc.webrtc.utils;

import channel.MethodResult;

public class AnyThreadResult {
    public final MethodResult result;

    public AnyThreadResult(MethodResult result) {
        this.result = result;
    }

    /**
     * Replies on the calling thread, where the plugin's wrapper posts the reply to the main
     * thread.
     */
    public static void b(AnyThreadResult wrapper, Object value) {
        wrapper.result.success(value);
    }
}
