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
    public static final List<Map<String, Object>> shareMapList = new ArrayList<Map<String, Object>>();

    static {
        addShare(R.drawable.share_qq, "QQ好友");
        addShare(R.drawable.share_weixin, "微信好友");
        addShare(R.drawable.share_qzone, "QQ空间");
        addShare(R.drawable.share_weixin_circle, "朋友圈");
        addShare(R.drawable.share_weibo, "新浪微博");
        addShare(R.drawable.share_tengxun_weibo, "腾讯微博");
    }

    private static void addShare(int image, String text) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("shareImage", image);
        item.put("shareText", text);
        shareMapList.add(item);
    }
}
