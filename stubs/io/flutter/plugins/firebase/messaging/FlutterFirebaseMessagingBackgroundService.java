// Stand-in for the Flutter Firebase messaging background service: it keeps the intents it is handed.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundHandler a0 = new BackgroundHandler();

    public static class BackgroundHandler {
        public final List<Intent> received = new ArrayList<>();

        public synchronized void H(Intent intent, CountDownLatch latch) {
            // Only stores the intent, where the plugin first hands it to its Dart background
            // isolate.
            received.add(intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
