// Stand-in for Firebase messaging's intent service, which the messaging library hands in.
package messaging;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
