// Stand-in for the sign-in client's session (the sign-in service is not rebuilt): it keeps the result it is sent.
package session;

import android.os.Handler;
import android.os.Looper;
import app.authresult.AuthResult;
import app.authresult.AuthServiceStub;

public class AuthSession extends AuthServiceStub {
    public static final String DESCRIPTOR = "app.authresult.AuthService";
    public final Handler handler;
    public AuthResult result;

    public AuthSession(Looper looper) {
        super(DESCRIPTOR, 0);
        handler = new Handler(looper);
    }
}
