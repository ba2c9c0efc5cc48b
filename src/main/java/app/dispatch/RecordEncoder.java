/*
 * A single shared instance, which the test finds under EventRecord in ConverterRegistry's object
 * encoders.
 */
package app.dispatch;

/** The encoder ConverterRegistry keeps for EventRecord. */
public final class RecordEncoder {
    public static final RecordEncoder INSTANCE = new RecordEncoder();
}
