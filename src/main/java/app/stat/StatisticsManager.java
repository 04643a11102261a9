package app.stat;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import statisticsstore.EventStore;
import statisticsstore.RecordBuffer;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 统计管理类
 */
public class StatisticsManager {

    /**
     * This is created on the first call to getInstance and shared afterwards.
     */
    private static volatile StatisticsManager instance;
    /**
     * 保存的记录条数
     */
    private int eventCount = 0;
    /**
     * 点击事件保存
     */
    private EventStore eventStore;
    /**
     * 记录类保存
     */
    private RecordBuffer recordBuffer;

    /**
     * eventCount starts at zero. The store and buffer exist from construction, before any track or
     * save call.
     */
    private StatisticsManager() {
        this.eventCount = 0;
        this.eventStore = new EventStore();
        this.recordBuffer = new RecordBuffer();
    }

    /**
     * 类实例
     *
     * @return instance
     */
    public static StatisticsManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check under the class
        // lock stops two callers who both saw null from each creating one.
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 自定义事件，event_Id参数可作为计算pv（访问量）、uv（独立访客）、转化率等指标的事件依据。
     *
     * @param event_id 事件的ID，由开发者定义，必填
     * @param label    渠道名称
     * @param content  活动名称
     */
    public void trackEvent(String event_id, String label, String content) {
        // If any of the three is null or empty, the event is dropped without notice.
        if (!TextUtils.isEmpty(event_id) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(content)) {
            // With no context the event is dropped too, and nothing is queued for later.
            Context context = KankanPlayerSDK.getInstance().getContext();
            if (null != context) {
                // The one label/content pair becomes a one-entry map. Both services get the same
                // single key.
                HashMap<String, String> map = new HashMap<>();
                map.put(label, content);
                // 友盟统计
                MobclickAgent.onEvent(context, event_id, map);
                // 腾讯统计
                Properties props = new Properties();
                props.setProperty(label, content);
                StatService.trackCustomKVEvent(context, event_id, props);
            }
        }
    }

    /**
     * 自定义事件，event_Id参数可作为计算pv（访问量）、uv（独立访客）、转化率等指标的事件依据。
     *
     * @param event_id 事件的ID，由开发者定义，必填
     * @param params   KV对
     */
    public void trackEventMap(String event_id, Map<String, String> params) {
        if (!TextUtils.isEmpty(event_id) && params != null && params.size() != 0) {
            Context context = KankanPlayerSDK.getInstance().getContext();
            if (null != context) {
                // 友盟统计
                MobclickAgent.onEvent(context, event_id, params);
                // 腾讯统计
                Properties props = new Properties();
                // Properties is a Hashtable, which takes no null key or value, so such entries are
                // left out here; the first service has them.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) props.put(entry.getKey(), entry.getValue());
                }
                StatService.trackCustomKVEvent(context, event_id, props);
            }
        }
    }

    /**
     * 自定义事件，event_id参数可作为计算pv（访问量）、uv（独立访客）、转率等指标的事件依据，
     * number参数可用于表示一些连续型变量的数值，如购物车商品总数、页面宽度、消耗流量数、游戏通过的关卡数等。
     *
     * @param event_id 事件的ID，由开发者定义，必填
     * @param label    渠道名称
     * @param content  活动名称
     * @param number   number的数值类型为int，为0时不统计
     */
    public void trackEventValue(String event_id, String label, String content, int number) {
        // A number of 0 drops the event, but negative numbers are sent. Only the first service
        // gets value events.
        if (!TextUtils.isEmpty(event_id) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(content) && number != 0) {
            Context context = KankanPlayerSDK.getInstance().getContext();
            if (null != context) {
                // 友盟统计
                HashMap<String, String> map = new HashMap<>();
                map.put(label, content);
                MobclickAgent.onEventValue(context, event_id, map, number);
            }
        }
    }

    /**
     * 自定义事件，event_id参数可作为计算pv（访问量）、uv（独立访客）、转率等指标的事件依据，
     * number参数可用于表示一些连续型变量的数值，如购物车商品总数、页面宽度、消耗流量数、游戏通过的关卡数等。
     *
     * @param event_id 事件的ID，由开发者定义，必填
     * @param map      录入KV参数
     * @param number   number的数值类型为int，为0时不统计
     */
    public void trackEventMapValue(String event_id, Map<String, String> map, int number) {
        // A null or empty map, or a number of 0, drops the event.
        if (!TextUtils.isEmpty(event_id) && map != null && map.size() != 0 && number != 0) {
            Context context = KankanPlayerSDK.getInstance().getContext();
            if (null != context) {
                // 友盟统计
                MobclickAgent.onEventValue(context, event_id, map, number);
            }
        }
    }

    /**
     * 统计用户在第三方社交平台里面的活跃度
     *
     * @param type   平台类型
     * @param userId 平台用户的userId
     */
    public void trackSocialEvent(UMPlatformData.UMedia type, String userId) {
        // A null type or empty userId drops the call.
        if (null != type && !TextUtils.isEmpty(userId)) {
            Context context = KankanPlayerSDK.getInstance().getContext();
            if (null != context) {
                MobclickAgent.onSocialEvent(context, new UMPlatformData(type, userId));
            }
        }
    }

    /**
     * 保存事件
     *
     * @param eventId 事件id
     * @param isAdd   是否添加
     */
    public void saveEvent(String eventId, boolean isAdd) {
        if (null == eventStore) {
            StatisticsManager.getInstance();
        }
        // eventId is not checked here. The store receives it as is, null included.
        if (isAdd) {
            eventStore.add(eventId);
        } else {
            eventStore.remove(eventId);
        }
    }

    /**
     * 保存记录，满50条时立即保存到存储中
     *
     * @param statisticEntity 实体类
     * @param isAdd           是否添加
     */
    public void saveStatisticEntity(KkStatisticEntity statisticEntity, boolean isAdd) {
        if (null == recordBuffer) {
            StatisticsManager.getInstance();
        }
        // A null entity is ignored and leaves eventCount unchanged.
        if (null != statisticEntity) {
            if (isAdd) {
                recordBuffer.add(statisticEntity.getStatisticEntity());
                // Only adds are counted. Removals below do not lower eventCount.
                eventCount++;
                // flush is called once the add count since the last flush reaches 50.
                if (eventCount >= 50) {
                    flush();
                }
            } else {
                recordBuffer.remove(statisticEntity.getStatisticEntity());
            }
        }
    }

    /**
     * 将记录内容立即保存到存储中
     */
    public void flush() {
        if (null == recordBuffer) {
            StatisticsManager.getInstance();
        }
        // The count starts again, so the next save comes after another 50 records.
        recordBuffer.save();
        eventCount = 0;
    }

    /**
     * 用于统计事件携带参数的帮助类
     */
    public static class EventParams {
        /**
         * This is a HashMap, so a repeated key keeps only the last value and key order is not
         * preserved. Null keys or values here reach only the first service in trackEventMap.
         */
        private Map<String, String> params = new HashMap<>();

        /**
         * 添加参数
         *
         * @param key   key
         * @param value value
         * @return 当前类
         */
        public EventParams put(String key, String value) {
            // Returning this lets calls chain, for example new EventParams().put(a, b).put(c,
            // d).build().
            params.put(key, value);
            return this;
        }

        /**
         * 删除参数
         *
         * @param key key
         * @return 当前类
         */
        public EventParams remove(String key) {
            params.remove(key);
            return this;
        }

        /**
         * 构建参数
         *
         * @return 参数map
         */
        public Map<String, String> build() {
            // This returns the internal map itself, not a copy. Later put or remove calls change a
            // map already passed to a track method.
            return params;
        }
    }
}
