/*
 * Checks the count and time text helpers against fixed inputs.
 */
package share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class FormatterTest {

    @Test
    public void countsFromTenThousandAreShownInWanCutToOneDecimal() {
        assertEquals("0", CountFormatter.formatNumber(0));
        assertEquals("9999", CountFormatter.formatNumber(9999));
        // From 10000 up, the count is divided by ten thousand and cut, not rounded, to one
        // decimal, with a bare zero decimal dropped. For example, 15990 gives 1.599, shown as 1.5;
        // 99999 gives 9.9; and 1200000 gives 120.
        assertEquals("1万", CountFormatter.formatNumber(10000));
        assertEquals("1.5万", CountFormatter.formatNumber(15990));
        assertEquals("9.9万", CountFormatter.formatNumber(99999));
        assertEquals("120万", CountFormatter.formatNumber(1200000));
        assertEquals("1.2万次播放", CountFormatter.formatPlayCount(12345).toString());
    }

    @Test
    public void lengthsBecomeMinutesAndSecondsWithHoursOnlyWhenNeeded() {
        // Seconds become mm:ss. 3725 is 1 h 2 min 5 s, so an unpadded hour field appears only from
        // 3600 upward. Text that already holds a colon is returned as is.
        assertEquals("00:00", DateFormatter.formatDuration("0"));
        assertEquals("01:05", DateFormatter.formatDuration("65"));
        assertEquals("59:59", DateFormatter.formatDuration("3599"));
        assertEquals("1:02:05", DateFormatter.formatDuration("3725"));
        assertEquals("12:34", DateFormatter.formatDuration("12:34"));
    }

    @Test
    public void datesAreReadAsEpochSeconds() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is pinned to GMT+8 and restored in finally so other tests keep theirs.
        // The two values are one second apart and fall on either side of midnight in that zone,
        // which works only if they are read as seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertEquals("2017-03-05", DateFormatter.formatDate("yyyy-MM-dd", 1488643200L));
            assertEquals("03-04 23:59", DateFormatter.formatDate("MM-dd HH:mm", 1488643199L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
