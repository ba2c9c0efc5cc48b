// Stand-in for the local_auth plugin's authentication request: X is its prompt info.
package io.flutter.plugins.localauth;

public class b_2 {
    public final Object X;

    public b_2(Object promptInfo) {
        X = promptInfo;
    }
}
