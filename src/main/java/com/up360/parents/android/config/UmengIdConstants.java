/*
 * Holds the analytics event ids and, once when the class loads, builds shareMapList, the list of
 * share-panel entries that callers read by index.
 */
package com.up360.parents.android.config;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share panel's platforms, in the order UmengShareView's grid positions name them: QQ,
 * WeChat, Qzone, Moments, Sina Weibo, Tencent Weibo.
 */
public class UmengIdConstants {
    /** Analytics event ids (MobclickAgent.onEvent). */
    public static final String UMENG_ADD = "add";
    /**
     * Only the string values reach the analytics calls; a constant's name can change freely, but a
     * changed value counts as a different event.
     */
    public static final String UMNEG_COLLECT = "collect";
    public static final String UMENG_ARTICLE_DETAIL = "article_detail";
    public static final String UMENG_CALL = "call";
    public static final String UMENG_CANCLE = "cancle";
    public static final String UMENG_CREATE_CUSTOM_GROUP = "create_custom_group";
    public static final String UMENG_FMILY_KNOWLEDGE = "fmily_knowledge";
    public static final String UMENG_FORWARD = "forward";
    public static final String UMENG_GROUP_CHAT = "group_chat";
    public static final String UMENG_HAPPY_GROWING = "happy_growing";
    public static final String UMENG_JOIN_GROUP = "join_group";
    public static final String UMENG_QUERY = "query";
    public static final String UMENG_UPOLOAD_PHOTOS = "upoload_photos";
    public static final String UMENG_VIEW_HORIZON = "view_horizon";
    public static final String UMENG_WHISPER = "whisper";

    /**
     * Public and mutable: the static block fills it with six entries, and any caller that adds to
     * it changes what the panel gets.
     */
    public static final List<Map<String, Object>> shareMapList = new ArrayList<Map<String, Object>>();

    static {
        // The call order sets the indexes, the first entry at 0 through the sixth at 5; inserting
        // a line shifts every later position.
        addShare(R.drawable.share_qq, "QQ好友");
        addShare(R.drawable.share_weixin, "微信好友");
        addShare(R.drawable.share_qzone, "QQ空间");
        addShare(R.drawable.share_weixin_circle, "朋友圈");
        addShare(R.drawable.share_weibo, "新浪微博");
        addShare(R.drawable.share_tengxun_weibo, "腾讯微博");
    }

    /**
     * Each entry maps shareImage to the boxed drawable id and shareText to the label.
     */
    private static void addShare(int image, String text) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("shareImage", image);
        item.put("shareText", text);
        shareMapList.add(item);
    }
}
