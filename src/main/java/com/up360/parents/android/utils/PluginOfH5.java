/*
 * Native methods that H5 pages call through the StandardFeature bridge, answering with values
 * wrapped by JSUtil.wrapJsVar or through JS callbacks. All instances share static state: context
 * and pageName, which must be set before any call, the listener, and the last webview that asked
 * for photos. Picking a photo takes two steps: openSystemPhotos saves the webview and callback id,
 * and later the static openSystemPhotosCallBack sends the chosen path back.
 */
package com.up360.parents.android.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.ui.fragment.DiscoveryFragment;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.UmengShareView;
import com.up360.parents.android.bean.UmengShareBean;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供H5页面调用的原生插件方法
 */
public class PluginOfH5 extends StandardFeature{
	public static String pageName;
	public static Context context;	
	private CustomDialog.Builder builder;
	
	public String getPageJumpParams(IWebview pWebview, JSONArray array) {
		JSONObject jsonObject = new JSONObject();
		try {
			// putOpt skips a null value, so a null pageName gives an empty object.
			jsonObject.putOpt("pageName", pageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JSUtil.wrapJsVar(jsonObject);
	}
	
	public void hideTabBar(IWebview pWebview, JSONArray array) {
		String isHide = array.optString(0);
		// Fails unless setPulginOfH5Listener was called first.
		pulginOfH5Listener.hideTabBar(isHide);
	}

	public String getQueUserInfo(IWebview pWebview, JSONArray array) {
		String requestUrl = array.optString(0);
		String imei = new SharedPreferencesUtils(context).getStringValues("imei");
		// Yields 10000 to 19999; for example, Math.random() of 0.5 gives 15000.
		int random = (int) (Math.random() * 10000 + 10000);
		// The key is the MD5 of url, salt and random, with ";" and the IMEI appended after it.
		String sessionkey = MD5Util.stringToMD5(requestUrl + "YOUR_SESSION_SALT" + random);
		sessionkey += (";" + imei);
		Map<String, Object> consMap = new HashMap<String, Object>();
		consMap.put("random", random);
		consMap.put("appId", "YOUR_APP_ID");
		consMap.put("sessionKey", sessionkey);
		consMap.put("version", Utils.getAppInfo(context).getVersionName());
		consMap.put("params", new Object());
		String params = JSON.toJSONString(consMap);
		return JSUtil.wrapJsVar(params);
	}

	public String getFairyTaleDeviceId(IWebview pWebview, JSONArray array) {
		return JSUtil.wrapJsVar(new SharedPreferencesUtils(context).getStringValues("discovery_deviceId"));
	}

	public void openSystemCamera(IWebview pWebview, JSONArray array) {
		
	}

	/**
	 * Static so the static callback can reach it; each new photo request overwrites it.
	 */
	private static IWebview iWebview;

	public void openSystemPhotos(IWebview pWebview, JSONArray array) {
		iWebview = pWebview;
		// The callback id is the second argument; it is stored under "callback_id" so whoever
		// handles the picked photo can read it back.
		String callBackID = array.optString(1);
		new SharedPreferencesUtils(context).putStringValues("callback_id", callBackID);
		Utils.getSystemPhotos(context);
	}

	public static void openSystemPhotosCallBack(String callBackId, String path) {
		try {
			// A size above 5 sends an empty string instead of the path, still with OK status.
			if (FileUtil.getFileSize(new File(path)) > 5) {
				ToastUtil.show(context, "图片大小不得超过5M");
				JSUtil.execCallback(iWebview, callBackId, "", JSUtil.OK, false);
			} else {
				JSUtil.execCallback(iWebview, callBackId, path, JSUtil.OK, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showLoadingDialog(IWebview pWebview, JSONArray array) {
		builder = new CustomDialog.Builder(context);
        builder.createLoadingDialog("加载中，请稍后...").show();
	}

	/**
	 * Closes only the dialog from this instance's last showLoadingDialog, and does nothing if none
	 * was shown.
	 */
	public void dimissLoadingDialog(IWebview pWebview, JSONArray array) {
		if (builder != null) {
			builder.dimiss();
		}
	}
	
	public void socialTo(IWebview webView,JSONArray array) {
		UmengShareBean umengShareBean = new UmengShareBean();
		// Arguments are title, content and url in that order; optString gives "" for any that are
		// missing.
		umengShareBean.setTitle(array.optString(0));
		umengShareBean.setContent(array.optString(1));
		umengShareBean.setUrl(array.optString(2));
		new UmengShareView(context, umengShareBean, 
				DiscoveryFragment.shareLayout);
	}	
	
	public static PulginOfH5Listener pulginOfH5Listener ;
	public static void setPulginOfH5Listener(PulginOfH5Listener ph5Listener){
		pulginOfH5Listener = ph5Listener;
	}
	/**
	 * H5插件监听
	 *
	 */
	public static abstract class PulginOfH5Listener {
		/**
		 * 选择系统相册图片的回调方法
		 *
		 */
		public void openSystemPhotosCallBack(IWebview pWebview, JSONArray array) {
		}
		
		/**
		 * 隐藏或显示底部导航栏的回调方法
		 *
		 */
		public void hideTabBar(String isHide) {
		}
		
	}
}
