// Stand-in for the media library's subtitle parser factory.
package subtitle;

import media.MediaFormat;

public interface ParserFactory {
    boolean isSupported(MediaFormat format);

    Parser createParser(MediaFormat format);

    int modeFor(MediaFormat format);
}
