// Stand-in for WebRTC's video file renderer (a renderer, not rebuilt): it keeps the frames it takes.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoFileRenderer {
    public final List<VideoFrame> frames = new ArrayList<>();
    public final List<VideoFrame.I420Buffer> buffers = new ArrayList<>();

    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        renderer.buffers.add(buffer);
        renderer.frames.add(frame);
    }
}
