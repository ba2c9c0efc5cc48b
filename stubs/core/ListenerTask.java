// Stand-in for the media player's task (kind 10) that tells the listener its audio track is released.
package core;

import sink.AudioSinkListener;

public class ListenerTask implements Runnable {
    public final int kind;
    public final AudioSinkListener listener;

    public ListenerTask(int kind, AudioSinkListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAudioTrackReleased();
    }
}
