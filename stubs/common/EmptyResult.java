// Stand-in for Kotlin's Unit.
package common;

public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
