package share;

/**
 * Count texts: below 10000 the plain number, from 10000 on in 万 with one decimal, cut (not
 * rounded) so a count is never shown larger than it is: 15990 gives "1.5万", 20000 gives "2万".
 */
public class CountFormatter {

    private static final int TEN_THOUSAND = 10000;

    public static String formatNumber(int count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        int tenths = count / (TEN_THOUSAND / 10);
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    public static CharSequence formatPlayCount(int count) {
        return formatNumber(count) + "次播放";
    }
}
