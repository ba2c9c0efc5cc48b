// Stand-in for the Firebase encoders' registry of object encoders.
package common;

import encoders.FallbackEncoder;
import java.util.HashMap;

public class EncoderSet {
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final FallbackEncoder fallbackEncoder;
    public final int options;

    public EncoderSet(HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder, int options) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.options = options;
    }
}
