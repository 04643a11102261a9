package share;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and play lengths as the server sends them: times in epoch seconds, lengths in seconds.
 */
public class DateFormatter {

    public static String formatDate(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * "65" gives "01:05", "3725" gives "1:02:05". A length that is no number is shown as it is.
     */
    public static CharSequence formatDuration(String playLength) {
        int seconds;
        try {
            seconds = Integer.parseInt(playLength.trim());
        } catch (NumberFormatException e) {
            return playLength;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
