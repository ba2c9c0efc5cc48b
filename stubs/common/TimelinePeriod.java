// Stand-in for the media player's timeline period.
package common;

public class TimelinePeriod {
}
