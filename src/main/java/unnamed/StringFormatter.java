package unnamed;

/**
 * Shared string helpers of the app; also the common base of the app's value classes
 */
public class StringFormatter {

    /**
     * Put a number between a prefix and a suffix, e.g. "page" 3 ".png" gives "page3.png"
     *
     * @param number number to insert
     * @param prefix text before the number
     * @param suffix text after the number
     * @return the joined text
     */
    public static String format(final int number, final String prefix, final String suffix) {
        return prefix + number + suffix;
    }

    /**
     * Name of an app-private read-aloud command: 1 play/pause, 2 play, 3 pause, 4 next, 5 previous, 6 stop
     *
     * @param command number of the command
     * @return the broadcast action
     */
    public static String actionName(final int command) {
        return "de.peldatec.documentviewer.android.tts.ACTION_" + command;
    }
}
