package app.dispatch;

import java.util.HashMap;

import common.EncoderSet;

import encoders.FallbackEncoder;

import events.EventEnvelope;
import events.EventRecord;

public abstract class ConverterRegistry {
    public static final EncoderSet converters;

    static {
        final HashMap hashMap = new HashMap<>();
        final HashMap keyMap = new HashMap<>();
        hashMap.put(ConverterRegistry.class, RegistryEncoder.INSTANCE);
        // keyMap never receives entries, so these removals change nothing. Both maps are copied
        // before being handed to EncoderSet.
        keyMap.remove(ConverterRegistry.class);
        hashMap.put(EventEnvelope.class, EnvelopeEncoder.INSTANCE);
        keyMap.remove(EventEnvelope.class);
        hashMap.put(EventRecord.class, RecordEncoder.INSTANCE);
        keyMap.remove(EventRecord.class);
        converters = new EncoderSet(new HashMap(hashMap), new HashMap(keyMap), FallbackEncoder.INSTANCE, 23);
    }
}
