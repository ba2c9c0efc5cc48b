// Stand-in for the media library's clock interface.
package clock;

public interface TimeSource {
    long currentTimeMillis();
}
