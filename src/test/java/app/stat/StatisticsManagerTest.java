/*
 * Drives StatisticsManager through each of its track and save methods. It then checks what reached
 * the event lists kept by MobclickAgent and StatService, the SharedPrefs key of saved events and
 * the statistics table. StatisticsManager is a shared singleton and those lists keep earlier
 * entries, so the checks read the last entry or compare counts taken before the calls.
 */
package app.stat;

import static org.junit.Assert.assertEquals;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import database.AppDatabase;
import share.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private final StatisticsManager stats = StatisticsManager.getInstance();

    /**
     * Returns the most recent entry; an empty list makes get(-1) throw.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static long records() {
        return AppDatabase.getInstance().getDaoSession().getKkStatisticSqlEntityDao().count();
    }

    @Test
    public void eachKindOfStatisticIsRecorded() {
        stats.trackEvent("Share", "channel", "channelQq");
        assertEquals("{channel=channelQq}", last(MobclickAgent.getEvents()).params.toString());
        assertEquals("{channel=channelQq}", last(StatService.getEvents()).properties.toString());

        stats.trackEventMap("Play", new StatisticsManager.EventParams().put("from", "tags").build());
        assertEquals("Play", last(MobclickAgent.getEvents()).id);
        assertEquals("tags", last(StatService.getEvents()).properties.getProperty("from"));

        stats.trackEventValue("Play", "length", "tags", 30);
        assertEquals(30, last(MobclickAgent.getEvents()).value);
        stats.trackEventMapValue("Play", new StatisticsManager.EventParams().put("a", "b").build(), -2);
        assertEquals(-2, last(MobclickAgent.getEvents()).value);

        stats.trackSocialEvent(UMPlatformData.UMedia.SINA_WEIBO, "7");
        assertEquals(UMPlatformData.UMedia.SINA_WEIBO, last(MobclickAgent.getSocialEvents()).media);

        // true adds an id and false removes one occurrence. After share, play and share again with
        // false, only click_play is left in the stored JSON list.
        stats.saveEvent("click_share", true);
        stats.saveEvent("click_play", true);
        stats.saveEvent("click_share", false);
        assertEquals("[\"click_play\"]", SharedPrefs.getString(KankanPlayerSDK.getInstance().getContext(), "statistic_events", ""));

        // flush first writes anything still held in memory, so saved is a stable baseline.
        stats.flush();
        long saved = records();
        // The first 49 records stay in memory and the table count does not move. The 50th writes
        // all 50 at once, and the 51st stays in memory again.
        for (int i = 0; i < 49; i++) {
            stats.saveStatisticEntity(KkStatisticEntity.get().type(3).clickType("focus"), true);
        }
        assertEquals(saved, records());
        stats.saveStatisticEntity(KkStatisticEntity.get().type(3), true);
        assertEquals(saved + 50, records());
        stats.saveStatisticEntity(KkStatisticEntity.get().type(3), true);
        assertEquals(saved + 50, records());
    }

    @Test
    public void emptyEventsAreDropped() {
        // Counts are taken first because the lists keep what earlier calls recorded.
        int events = MobclickAgent.getEvents().size();
        int tencent = StatService.getEvents().size();
        int social = MobclickAgent.getSocialEvents().size();
        // Each call below lacks something: an empty id, a null key, an empty value, an empty map,
        // a value of 0, a null map or an empty social id. None of them may add an event.
        stats.trackEvent("", "channel", "channelQq");
        stats.trackEvent("Share", null, "channelQq");
        stats.trackEvent("Share", "channel", "");
        stats.trackEventMap("Play", new HashMap<String, String>());
        stats.trackEventValue("Play", "length", "tags", 0);
        stats.trackEventMapValue("Play", null, 5);
        stats.trackSocialEvent(UMPlatformData.UMedia.TENCENT_QQ, "");
        assertEquals(events, MobclickAgent.getEvents().size());
        assertEquals(tencent, StatService.getEvents().size());
        assertEquals(social, MobclickAgent.getSocialEvents().size());
    }
}
