// Stand-in for a Flutter plugin's holder of a pending reply.
package holders;

import channel.MethodResult;

public class ReplyHolder {
    public MethodResult result;
}
