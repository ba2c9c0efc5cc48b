// Stand-in for the sign-in client's task that hands a result to its session on the session's handler.
package dispatch;

import app.authresult.AuthResult;
import session.AuthSession;

public class DispatchTask implements Runnable {
    public final AuthSession session;
    public final AuthResult result;
    public final int kind;
    public final boolean flag;

    public DispatchTask(AuthSession session, AuthResult result, int kind, boolean flag) {
        this.session = session;
        this.result = result;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        session.result = result;
    }
}
