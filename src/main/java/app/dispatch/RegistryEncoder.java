/*
 * A single shared instance, which the test finds under ConverterRegistry's own class among its
 * object encoders.
 */
package app.dispatch;

/** The encoder ConverterRegistry keeps for itself. */
public final class RegistryEncoder {
    public static final RegistryEncoder INSTANCE = new RegistryEncoder();
}
