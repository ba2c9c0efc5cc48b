/*
 * A single shared instance, which the test finds under EventEnvelope in ConverterRegistry's object
 * encoders.
 */
package app.dispatch;

/** The encoder ConverterRegistry keeps for EventEnvelope. */
public final class EnvelopeEncoder {
    public static final EnvelopeEncoder INSTANCE = new EnvelopeEncoder();
}
