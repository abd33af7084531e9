/*
 * Buffers user-behavior events in one preference string and reports them in batches through
 * HomeworkRequests. record appends one entry made of eventId, businessId, client time in
 * milliseconds and name, separated by commas, and joins it to earlier entries with '#'. Once 25 or
 * more entries are stored, record passes them to uploadRecords, which builds BehaviorRecord
 * objects, reports them and empties the stored string. uploadStoredRecords sends whatever is
 * stored, whatever the count. The shared PreferenceHelper is created from the first Context given
 * to record or uploadStoredRecords, and uploadRecords expects it to be set already.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviorRecorder {
    /**
     * Static and created on first use, so every call shares one store built from the first
     * caller's Context.
     */
    public static PreferenceHelper preferenceStore;
    /**
     * Share event ids; the eventShareText constants below hold Chinese display names for the same
     * five share actions, in the same order.
     */
    public static final String eventShareReadMachineScore = "event_share_readmachine_scorepage";
    public static final String eventShareOlympicsMathVideo = "event_share_olympics_math_video";
    public static final String eventShareHwEnglish = "event_share_hw_english";
    public static final String eventShareHwRead = "event_share_hw_read";
    public static final String eventShareDubbing = "event_share_dubbing";

    public static final String eventShareTextG = "点读机_分享口语练习成绩页面";    // 分享点读机口语练习成绩页面
    public static final String eventShareTextH = "解密奥数_视频详情页分享";   // 解密奥数视频详情页分享
    public static final String eventShareTextI = "口语练习_练习完成后分享";   // 口语练习完成后分享
    public static final String eventShareTextJ = "课文朗读_练习完成分享";   // 课文朗读
    public static final String eventShareTextK = "趣味配音_完成配音分享";   // 完成配音分享

    /**
     * 记录用户在app上的行为，攒满25条后上报。
     */
    public static synchronized void record(Context context, String name, String eventId, String businessId) {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceHelper(context);
        }
        // Placeholders keep all four positions of an entry filled, which uploadRecords needs when
        // it splits the entry on commas.
        if (TextUtils.isEmpty(name)) name = "no_name";
        if (TextUtils.isEmpty(eventId)) eventId = "no_eventId";
        if (TextUtils.isEmpty(businessId)) businessId = "no_businessId";
        String stored = preferenceStore.getString("user_behavior_record");
        // Example: eventId "e1", businessId "b2", name "n" gives "e1,b2,<millis>,n"; with an
        // earlier entry the store becomes "<old>#e1,b2,<millis>,n".
        String replace = eventId + "," + businessId + "," + System.currentTimeMillis() + "," + name;
        if (TextUtils.isEmpty(stored)) {
            stored = replace;
        } else {
            stored += "#" + replace;
        }
        String str = "[user behavior]: " + replace;
        // Written back before the size check, so the new entry is part of any batch sent below.
        BehaviorRecorder.preferenceStore.putString("user_behavior_record", stored);
        if (!TextUtils.isEmpty(stored)) {
            String[] sp = stored.split("#");
            // Example: with 24 entries stored, the next call makes 25 parts and triggers an
            // upload, after which the store is empty again.
            if (sp.length >= 25) {
                uploadRecords(context, sp);
            }
        }
    }

    /** recordEvent, onEvent, trackEvent, reportShare and recordPage are record under other names. */
    public static void recordEvent(Context context, String name, String eventId, String businessId) {
        record(context, name, eventId, businessId);
    }

    public static void onEvent(Context context, String name, String eventId, String businessId) {
        record(context, name, eventId, businessId);
    }

    public static void trackEvent(Context context, String name, String eventId, String businessId) {
        record(context, name, eventId, businessId);
    }

    public static void reportShare(Context context, String name, String eventId, String businessId) {
        record(context, name, eventId, businessId);
    }

    public static void recordPage(Context context, String name, String eventId, String businessId) {
        record(context, name, eventId, businessId);
    }

    /**
     * Turns each '#'-separated entry into a BehaviorRecord by splitting it on commas, then passes
     * the list to reportEvents. The store is emptied as soon as reportEvents returns, without
     * waiting on the callback.
     */
    public static void uploadRecords(Context context, String[] sp) {
        ArrayList<BehaviorRecord> beans = new ArrayList<>();
        for (int i = 0; i < sp.length; i++) {
            String[] sp2 = sp[i].split(",");
            // An entry is kept only when its comma split gives exactly four parts; any other entry
            // is dropped.
            if (sp2.length == 4) {
                BehaviorRecord bean = new BehaviorRecord();
                bean.setEventId(sp2[0]);
                bean.setBusinessId(sp2[1]);
                bean.setClientTime(sp2[2]);
                bean.setName(sp2[3]);
                beans.add(bean);
            }
        }
        new HomeworkRequests(context, new HomeworkRequestsCallback() {

        }).reportEvents(beans);

        // clean
        BehaviorRecorder.preferenceStore.putString("user_behavior_record", "");
    }

    /**
     * 上报行为记录
     */
    public static synchronized void uploadStoredRecords(Context context) {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceHelper(context);
        }
        String stored = preferenceStore.getString("user_behavior_record");
        if (!TextUtils.isEmpty(stored)) {
            String[] sp = stored.split("#");
            // Unlike record, this sends any non-empty store, even a single entry.
            if (sp.length > 0) {
                uploadRecords(context, sp);
            }
        }
    }

    /**
     * Page and event name strings; the constants named with Prefix end in a dot or an underscore,
     * so a suffix can be appended.
     */
    public static final String uiCharacterPrefix = ".ui.character.";
    public static final String microlectureIndexPage = "ui.microlecture.index";
    public static final String memorizeWordIndexPage = "ui.memorizeword.index";
    public static final String homePagePrefix = "ui.fg.hp.";
    public static final String homeEntryEventPrefix = "首页_模块入口_";

    public static final String membershipIndexPage = "ui.newvip.membership.Index";
    public static final String membershipXueziPage = "ui.newvip.membership.Index.xuezi";
    public static final String membershipXueshiPage = "ui.newvip.membership.Index.xueshi";
    public static final String vipMainPage = "ui.newvip.vipmain";
    public static final String openPrivilegePage = "ui.newvip.open_privilege";

    public static final String h3ReportIndexPage = "ui.h3.report.index";

    public static final String corrector2IndexPage = "ui.corrector2.index";
    public static final String corrector2CttPage = "ui.corrector2.ctt";
    public static final String corrector2MyIndexPage = "ui.corrector2.my_index";
    public static final String corrector2SubjectGroupPage = "ui.corrector2.subject_group";

    public static final String corrector2Prefix = "ui.corrector2.";

    public static final String openVipPopWindowEvent = "open_vip_pop_window";
    public static final String vipPopBuyEvent = "vip_pop_buy";

    /**
     * One parsed entry as passed to reportEvents; clientTime keeps the millisecond string that
     * record wrote.
     */
    public static class BehaviorRecord implements Serializable {
        public String eventId;
        public String businessId;
        public String clientTime;
        public String name;

        public String getBusinessId() {
            return businessId;
        }

        public String getClientTime() {
            return clientTime;
        }

        public String getEventId() {
            return eventId;
        }

        public String getName() {
            return name;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setClientTime(String clientTime) {
            this.clientTime = clientTime;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
