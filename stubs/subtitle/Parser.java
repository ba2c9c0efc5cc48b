// Stand-in for the media library's subtitle parser.
package subtitle;

public interface Parser {
}
