// Stand-in for the Firebase encoders' fallback for types with no encoder.
package encoders;

public final class FallbackEncoder {
    public static final FallbackEncoder INSTANCE = new FallbackEncoder();
}
