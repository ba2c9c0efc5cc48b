/*
 * Builds, once at class load, a shared EncoderSet that maps three classes (this registry,
 * EventEnvelope and EventRecord) to their object encoders, with an empty value-encoder map and
 * FallbackEncoder for every other type.
 */
package app.dispatch;

import java.util.HashMap;

import common.EncoderSet;

import encoders.FallbackEncoder;

import events.EventEnvelope;
import events.EventRecord;

public abstract class ConverterRegistry {
    /**
     * Assigned only in the static initializer, so readers always see the fully populated set.
     */
    public static final EncoderSet converters;

    static {
        final HashMap objectEncoders = new HashMap<>();
        final HashMap valueEncoders = new HashMap<>();
        objectEncoders.put(ConverterRegistry.class, RegistryEncoder.INSTANCE);
        // valueEncoders never receives entries, so these removals change nothing. Both maps are
        // copied before being handed to EncoderSet.
        valueEncoders.remove(ConverterRegistry.class);
        objectEncoders.put(EventEnvelope.class, EnvelopeEncoder.INSTANCE);
        valueEncoders.remove(EventEnvelope.class);
        objectEncoders.put(EventRecord.class, RecordEncoder.INSTANCE);
        valueEncoders.remove(EventRecord.class);
        converters = new EncoderSet(new HashMap(objectEncoders), new HashMap(valueEncoders), FallbackEncoder.INSTANCE, 23);
    }
}
