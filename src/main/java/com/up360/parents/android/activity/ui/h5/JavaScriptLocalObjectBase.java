/*
 * Serves as the native end of a JavaScript bridge for H5 pages: each public method takes one JSON
 * string, reads its fields with org.json, and turns them into calls on the JavaScriptCallback, the
 * hosting Activity, shared preferences or module and VIP navigation. Two payload shapes are read:
 * the js* methods take their fields from a nested "params" object, while openModule, buyVip,
 * isHiddenBackButton, share and rcmLoadProgress read them at the top level. The VIP popup flow
 * keeps state across calls: jsBuyVipAlertPop records the child id and either shows the cached
 * pay-remind data or asks HomeworkPresenterImpl for it, and homeworkView caches the reply and
 * opens the popup. Screenshot helpers render a WebView, XWalkView or window to a bitmap and hand
 * it to the callback as Base64 JPEG text.
 */
package com.up360.parents.android.activity.ui.h5;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.ui.newvip.NewVipUtils;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import unnamed.DeviceUtils;
import unnamed.AppHelper;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkGetBitmapCallback;
import org.xwalk.core.XWalkView;

/**
 * Abstract, with no abstract methods shown; it implements Handler.Callback only to serve as the
 * target of its own Handler, and handleMessage consumes nothing.
 */
public abstract class JavaScriptLocalObjectBase implements Handler.Callback {

	/**
	 * Built in the constructor with this as callback, so the object must be constructed on a
	 * thread that has a Looper; because handleMessage returns false, messages fall through to the
	 * Handler's own handleMessage.
	 */
	public Handler handler;
	private Activity activity;
	private JavaScriptCallback mCallback;
	private SharedPreferencesUtils mSPU;
	/**
	 * Filled once at construction; jsGetAppInfo returns this same string on every call, so later
	 * device changes are not reflected.
	 */
	private String mAppInfo = "";
	private HomeworkPresenterImpl mHomeworkPresenter;
	/**
	 * Built lazily on the first showVipDialog that finds a root view, then reused for every later
	 * dialog.
	 */
	public OpenVipPopWindow openVipPopWindow;
	/**
	 * Last non-null pay-remind reply; jsBuyVipAlertPop compares its service code to decide whether
	 * to fetch again or show at once.
	 */
	public NVIPPayRemindBean payRemindBean;
	private View rootView;

	/**
	 * Child id of the current VIP flow, written by jsBuyVipAlertPop and showVipDialog and read
	 * when the buy button is clicked and by buyEventReport.
	 */
	public long studentUsrId;

	public JavaScriptLocalObjectBase(Activity activity, SharedPreferencesUtils spUtils,JavaScriptCallback callback) {
		this.activity = activity;

		mAppInfo= DeviceUtils.buildInfoJson();
		mSPU = spUtils;
		mCallback = callback;
		handler = new Handler(this);
		// homeworkView is a field initializer, and those run before the constructor body, so the
		// presenter receives a non-null view here.
		mHomeworkPresenter = new HomeworkPresenterImpl(activity, homeworkView);
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Does nothing until setRootView has been called, because the popup is anchored to that view.
	 */
	public void showVipDialog(final long studentUsrId, String serviceCode){
		if(rootView == null) return;
		this.studentUsrId = studentUsrId;
		if(openVipPopWindow == null){
			openVipPopWindow = new OpenVipPopWindow(activity);
			// The listener reads JavaScriptLocalObjectBase.this.studentUsrId when clicked rather
			// than the parameter, so a later call that changes the field also changes which child
			// the buy click opens.
			openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
				@Override
				public void onTrialClick(String serviceCode) {}
				@Override
				public void onMemberFreeClick(String serviceCode) {}
				@Override
				public void onBuyClick(String serviceCode) {
					buyEventReport(serviceCode);
					NewVipUtils.openVip(activity, Long.valueOf(JavaScriptLocalObjectBase.this.studentUsrId), -1L, serviceCode, -1, true);
				}
			});
			// Binds data only when the popup is first created and a reply is already cached;
			// replies that arrive later are bound by homeworkView.
			if(payRemindBean != null) openVipPopWindow.bindData(payRemindBean);
		}
		openVipPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Reports for whatever child id studentUsrId holds at call time, so it must be set first, as
	 * the buy listener guarantees.
	 */
	public void buyEventReport(String serviceCode){
		mHomeworkPresenter.buyEventReport(studentUsrId, serviceCode);
	}

	private void getVipOpenInfo(long studentUsrId, String serviceCode) {
		mHomeworkPresenter.getNVIPPayRemind(studentUsrId, serviceCode);
	}

	/**
	 * Receives the pay-remind reply from the presenter; a null reply leaves cache and popup
	 * untouched, otherwise the bean is cached, bound to an existing popup, and the popup is shown
	 * for the child stored in studentUsrId.
	 */
	private IHomeworkView homeworkView = new IHomeworkView(){
		@Override
		public void onGetNVipPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
			super.onGetNVipPayRemind(nvipPayRemindBean);
			if(nvipPayRemindBean == null) return;
			payRemindBean = nvipPayRemindBean;
			if(openVipPopWindow != null) openVipPopWindow.bindData(nvipPayRemindBean);
			//调起支付窗口
			showVipDialog(studentUsrId, nvipPayRemindBean.getServiceCode());
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Returns null when bitmap is null or writing fails; otherwise the full-quality JPEG bytes
	 * encoded with Base64.DEFAULT, which breaks lines every 76 characters, and JPEG drops any
	 * alpha channel.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// written bytes, and the second flush and close in finally also do nothing.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private static void save(Bitmap bitmap) {
	}

	/**
	 * Runs synchronously on the caller's thread and captures the whole content picture, not just
	 * the visible part; with ARGB_8888 at 4 bytes per pixel, a 1080 by 5000 picture needs 1080 *
	 * 5000 * 4 = 21,600,000 bytes.
	 */
	public void captureWebView(WebView view) {
		Picture picture = view.capturePicture();
		Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		picture.draw(c);

		save(b);

		if (mCallback != null) {
			mCallback.onScreenShot(bitmapToBase64(b));
		}
	}

	/**
	 * Asynchronous: the callback fires later with the captured bitmap, and a null view returns
	 * without ever calling onScreenShot; the int result code is not read.
	 */
	public void captureWebView(XWalkView view) {
		if (view != null) {
			view.captureBitmapAsync(new XWalkGetBitmapCallback() {
				@Override
				public void onFinishGetBitmap(Bitmap b, int i) {
					save(b);

					if (mCallback != null) {
						mCallback.onScreenShot(bitmapToBase64(b));
					}
				}
			});
		}
	}

	/**
	 * The returned bitmap is the decor view's drawing-cache bitmap rather than a new one, and the
	 * drawing cache stays enabled after the call.
	 */
	public static Bitmap capture(Activity activity) {
		View dView = activity.getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bitmap = dView.getDrawingCache();
		save(bitmap);
		return bitmap;
	}

	/**
	 * The moduleName value is read and discarded; a parse failure is only printed, and
	 * loadingFinished is still sent, so the page always unblocks the host.
	 */
	public void jsInit(String params) {
		LogUtil.e("jimwind", "jsInit param "  + params);
		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}


		if (mCallback != null) {
			mCallback.loadingFinished();
		}
	}

	/**
	 * The activity finishes even when the payload fails to parse, since only the logging depends
	 * on it.
	 */
	public void jsClose(String params) {
		LogUtil.e("jimwind", "jsClose param "  + params);
		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		activity.finish();
	}

	/**
	 * enabled starts false, so a missing "enabled" or a malformed payload disables the back
	 * button; for example {"params":{"enabled":true}} ends in setBackBtnEnable(true).
	 */
	public void jsSetBackEnabled(String params) {
		LogUtil.e("jimwind", "jsSetBackEnabled param "  + params);
		boolean enabled = false;

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("enabled".equals(key1)) {
							enabled = params1.getBoolean(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}


		if (mCallback != null) {
			mCallback.setBackBtnEnable(enabled);
		}
	}

	/**
	 * Only logs and parses the payload; no capture is started from this method.
	 */
	public void jsScreenshot(String params) {
		LogUtil.e("jimwind", "jsScreenshot param "  + params);
		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}
	}

	/**
	 * Keys are read in iteration order, and a JSONException stops the loop, so fields read before
	 * the failing key are kept and later ones keep their empty defaults.
	 */
	public void jsShare(String params) {
		LogUtil.e("jimwind", "jsShare param "  + params);

		String title = "";
		String content = "";
		String url = "";
		String urlShort = "";
		String image = "";
		ArrayList<String> images = new ArrayList<String>();
		String titleWeixinCircle = "";
		ArrayList<String> platformTypes = new ArrayList<String>();

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("title".equals(key1)) {
							title = params1.getString(key1);
						} else if ("content".equals(key1)) {
							content = params1.getString(key1);
						} else if ("url".equals(key1)) {
							url = params1.getString(key1);
						} else if ("urlShort".equals(key1)) {
							urlShort = params1.getString(key1);
						} else if ("image".equals(key1)) {
							image = params1.getString(key1);
						} else if ("images".equals(key1)) {
							JSONArray ja = params1.getJSONArray(key1);
							for (int i = 0; i < ja.length(); i++) {
								images.add(ja.getString(i));
							}
						} else if ("platformTypes".equals(key1)) {
							JSONArray ja = params1.getJSONArray(key1);
							for (int i = 0; i < ja.length(); i++) {
								platformTypes.add(ja.getString(i));
							}
						} else if ("titleWeixinCircle".equals(key1)) {
							titleWeixinCircle = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		// A non-empty images list takes priority: only the image URLs and platform types go to
		// downloadImages, and title, content, url and the other fields are dropped.
		if (images.size() > 0) {
			if (mCallback != null) {
				mCallback.downloadImages(images, platformTypes);
			}
		} else {
			ShareBean shareBean = new ShareBean();
			shareBean.setTitle(title);
			shareBean.setContent(content);
			shareBean.setUrl(url);
			shareBean.setImage(image);
			shareBean.setUrlShort(urlShort);
			shareBean.setTitleWeixinCircle(titleWeixinCircle);

			if (mCallback != null) {
				mCallback.setShareData(shareBean, platformTypes);
			}
		}
	}

	/**
	 * Same parsing as jsShare, but with one platformType string instead of a list, and the result
	 * goes to share for immediate sharing instead of setShareData.
	 */
	public void jsShareToPlatform(String params) {
		LogUtil.e("jimwind", "jsShareToPlatform param "  + params);

		String title = "";
		String content = "";
		String url = "";
		String urlShort = "";
		String image = "";
		ArrayList<String> images = new ArrayList<String>();
		String titleWeixinCircle = "";
		String platformType = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("title".equals(key1)) {
							title = params1.getString(key1);
						} else if ("content".equals(key1)) {
							content = params1.getString(key1);
						} else if ("url".equals(key1)) {
							url = params1.getString(key1);
						} else if ("urlShort".equals(key1)) {
							urlShort = params1.getString(key1);
						} else if ("image".equals(key1)) {
							image = params1.getString(key1);
						} else if ("images".equals(key1)) {
							JSONArray ja = params1.getJSONArray(key1);
							for (int i = 0; i < ja.length(); i++) {
								images.add(ja.getString(i));
							}
						} else if ("titleWeixinCircle".equals(key1)) {
							titleWeixinCircle = params1.getString(key1);
						} else if ("platformType".equals(key1)) {
							platformType = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		// As in jsShare, images win over the text fields; the String overload of downloadImages
		// gets the single platform.
		if (images.size() > 0) {
			if (mCallback != null) {
				mCallback.downloadImages(images, platformType);
			}
		} else {
			ShareBean shareBean = new ShareBean();
			shareBean.setTitle(title);
			shareBean.setContent(content);
			shareBean.setUrl(url);
			shareBean.setImage(image);
			shareBean.setUrlShort(urlShort);
			shareBean.setTitleWeixinCircle(titleWeixinCircle);

			if (mCallback != null) {
				mCallback.share(shareBean, platformType);
			}
		}
	}

	/**
	 * Checks for an empty payload before parsing; serviceCode defaults to "vip", so only an
	 * explicit empty serviceCode or isHome true leads to the VIP home page.
	 */
	public void jsBuyVip(String params) {
		LogUtil.e("jimwind", "jsBuyVip param "  + params);
		if (TextUtils.isEmpty(params)) {
			ToastUtil.show(activity, "参数为空");
			return;
		}

		String childId = "";
		String serviceCode = "vip";
		boolean isHome = false;

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("childId".equals(key1)) {
							childId = params1.getString(key1);
						} else if ("serviceCode".equals(key1)) {
							serviceCode = params1.getString(key1);
						} else if ("isHome".equals(key1)) {
							isHome = params1.getBoolean(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		// childId must be a decimal long past this point, since Long.valueOf below throws
		// NumberFormatException on other text; e.g. {"params":{"childId":"123"}} keeps serviceCode
		// "vip" and opens VipOpenPrivilegeActivity for 123.
		if (TextUtils.isEmpty(childId)) {
			ToastUtil.show(activity, "无孩子ID");
			return;
		}

		if(TextUtils.isEmpty(serviceCode) || isHome) {
			// Children come from the JSON cached under "children_info"; if that parses to null,
			// nothing opens and no toast is shown.
			UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
			if (userInfo != null) {
				VipMainActivity.start(activity, userInfo.getChildren(), Long.valueOf(childId));
			}
		} else {
			VipOpenPrivilegeActivity.start(activity, Long.valueOf(childId), -1L, serviceCode, -1);
		}
	}

	/**
	 * Both childId and serviceCode are required here; unlike jsBuyVip, an empty serviceCode is
	 * rejected instead of opening the VIP home page.
	 */
	public void jsBuyVipAlertPop(String params) {
		LogUtil.e("jimwind", "jsBuyVip param "  + params);
		if (TextUtils.isEmpty(params)) {
			ToastUtil.show(activity, "参数为空");
			return;
		}

		String childId = "";
		String serviceCode = "vip";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("childId".equals(key1)) {
							childId = params1.getString(key1);
						} else if ("serviceCode".equals(key1)) {
							serviceCode = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (TextUtils.isEmpty(childId) || TextUtils.isEmpty(serviceCode)) {
			ToastUtil.show(activity, "无孩子ID或无服务号");
			return;
		}
		// Stored before either branch so that homeworkView and the popup's buy listener later act
		// on this child.
		studentUsrId = Long.valueOf(childId);
		// Refetches when nothing is cached or the cached bean is for another service; e.g. cached
		// "vip" and a request for another code calls the presenter, and showing is then left to
		// homeworkView.onGetNVipPayRemind.
		if(payRemindBean == null || !serviceCode.equals(payRemindBean.getServiceCode())) {
			getVipOpenInfo(studentUsrId, serviceCode);
		} else {
			showVipDialog(studentUsrId, serviceCode);
		}
	}

	/**
	 * The redirect value is read and discarded; without a userId only the module code is passed
	 * on.
	 */
	public void jsOpenModule(String params) {
		LogUtil.e("jimwind", "jsOpenModule param "  + params);
		String moduleCode = "";
		String userId = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("moduleCode".equals(key1)) {
							moduleCode = params1.getString(key1);
						} else if ("userId".equals(key1)) {
							userId = params1.getString(key1);
						} else if ("redirect".equals(key1)) {
							params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}
		if(TextUtils.isEmpty(userId)) {
			AppHelper.openModule(activity, moduleCode);
		} else {
			// A userId that is not a decimal long leaves uid at 0, and openModuleWithId is still
			// called with it.
			long uid = 0L;
			try {
				uid = Long.valueOf(userId);
			}catch (NumberFormatException e){}
			AppHelper.openModuleWithId(activity, moduleCode, uid);
		}

	}

	/**
	 * Maps the visible flag onto setTitleVisibility; visible defaults to false, so a missing or
	 * malformed flag hides the title area.
	 */
	public void jsSetCloseButtonVisible(String params) {
		LogUtil.e("jimwind", "jsSetCloseButtonVisible param "  + params);
		boolean visible = false;

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("visible".equals(key1)) {
							visible = params1.getBoolean(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (mCallback != null) {
			mCallback.setTitleVisibility(visible);
		}
	}

	/**
	 * Only ever switches to fullscreen: visible true does nothing, and a missing flag counts as
	 * false and goes fullscreen.
	 */
	public void jsSetStatusBarVisible(String params) {
		LogUtil.e("jimwind", "jsSetStatusBarVisible param "  + params);
		boolean visible = false;

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("visible".equals(key1)) {
							visible = params1.getBoolean(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (mCallback != null && !visible) {
			mCallback.fullscreen();
		}
	}

	/**
	 * The toast shows the raw counts, while the progress sent on is mapped into the 50 to 100
	 * range.
	 */
	public void jsLoadProgress(String params) {
		LogUtil.e("jimwind", "jsLoadProgress param "  + params);
		int total = 0;
		int loaded = 0;

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("total".equals(key1)) {
							total = params1.getInt(key1);
						} else if ("loaded".equals(key1)) {
							loaded = params1.getInt(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		ToastUtil.show(activity, "load " + loaded + "/" + total);

		if (mCallback != null) {
			// loaded * 50 / total is added to 50; e.g. loaded 3 and total 6 give 3 * 50 / 6 = 25,
			// so 75 is reported, and loaded equal to total gives 100.
			mCallback.loadProgress((int)(Float.valueOf(loaded) * 50.0f / Float.valueOf(total)) + 50);
		}
	}

	/**
	 * Only the nested storageKey is read; the value comes from preferences under the same prefixed
	 * key that jsSetStorageByPhone writes, so both methods share one namespace.
	 */
	public String jsGetStorageByPhone(String params) {
		LogUtil.e("jimwind", "jsGetStorageByPhone param "  + params);
		String storageKey = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if ("params".equals(key)) {
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("storageKey".equals(key1)) {
							storageKey = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		// The "webview_storage_prev_" prefix keeps page-set keys apart from the app's own
		// preference keys such as "children_info".
		String storageValue = mSPU.getStringValues("webview_storage_prev_" + storageKey);
		UPUtility.loge("jimwind", "jsGetStorageByPhone value " + storageValue);
		return storageValue;
	}

	/**
	 * Writes whatever was parsed; if parsing fails after storageKey is read, an empty storageValue
	 * is stored under that key.
	 */
	public void jsSetStorageByPhone(String params) {
		LogUtil.e("jimwind", "jsSetStorageByPhone param "  + params);
		String storageKey = "";
		String storageValue = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if ("params".equals(key)) {//storageKey  storageValue
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("storageKey".equals(key1)) {
							storageKey = params1.getString(key1);
						} else if ("storageValue".equals(key1)) {
							storageValue = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}


		String key = "webview_storage_prev_" + storageKey;
		mSPU.putStringValues(key, storageValue);
		UPUtility.loge("jimwind", "setStorageByPhone key/value " + key + "/" + storageValue);
	}

	public void jsSetScreenOrientation(String params) {
		LogUtil.e("jimwind", "jsSetScreenOrientation param "  + params);
		String orientation = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				} else if ("params".equals(key)) {//1 -- 横屏  其他 -- 竖屏
					JSONObject params1 = param.getJSONObject(key);
					Iterator<String> it1 = params1.keys();
					while (it1.hasNext()) {
						String key1 = it1.next();
						if ("orientation".equals(key1)) {
							orientation = params1.getString(key1);
						}
					}
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		// Only the string "1" selects landscape; any other value, a missing field or a parse
		// failure requests portrait, and both are fixed orientations rather than sensor-driven
		// ones.
		if("1".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The payload is parsed only for its moduleName, which is discarded; the result is always the
	 * string built at construction.
	 */
	public String jsGetAppInfo(String params) {
		LogUtil.e("jimwind", "jsGetAppInfo param "  + params);
		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleName".equals(key)) {
					param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}
		return mAppInfo;
	}


	/**
	 * 模块跳转
	 */
    public void openModule(String params) {
		// Reads moduleCode at the top level of the payload; after a parse failure the empty
		// default is still passed to AppHelper.openModule.
		LogUtil.e("jimwind", "openModule param " + params);
		if (TextUtils.isEmpty(params)) {
			ToastUtil.show(activity, "参数为空");
			return;
		}

		String moduleCode = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("moduleCode".equals(key)) {
					moduleCode = param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		AppHelper.openModule(activity, moduleCode);
	}


    /**
     * 开通VIP
     * param childId serviceCode
     */
	public void buyVip(String params) {
		// Top-level variant of jsBuyVip with no isHome flag: only an explicit empty serviceCode
		// leads to the VIP home page, and childId must again be a decimal long.
		String childId = "";
		String serviceCode = "vip";
		if (TextUtils.isEmpty(params)) {
			ToastUtil.show(activity, "参数为空");
			return;
		}
		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("childId".equals(key)) {
					childId = param.getString(key);
				} else if ("serviceCode".equals(key)) {
					serviceCode = param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (TextUtils.isEmpty(childId)) {
			ToastUtil.show(activity, "无孩子ID");
			return;
		}

		if(TextUtils.isEmpty(serviceCode)) {
			UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
			if (userInfo != null) {
				VipMainActivity.start(activity, userInfo.getChildren(), Long.valueOf(childId));
			}
		} else {
			VipOpenPrivilegeActivity.start(activity, Long.valueOf(childId), -1L, serviceCode, -1);
		}
	}


	/**
	 * Finishes the hosting activity directly, with no payload and no callback.
	 */
	public void closePage() {
		activity.finish();
	}


	/**
	 * 返回按钮是否隐藏
	 */
	public void isHiddenBackButton(String params) {
		// Drives setTitleVisibility, not a back button alone; a malformed payload leaves hidden
		// empty, so the title area is shown.
		if (TextUtils.isEmpty(params)) {
			ToastUtil.show(activity, "参数为空");
			return;
		}

		String hidden = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("hidden".equals(key)) {
					hidden = param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (mCallback != null) {
			//1 -- 隐藏  其他 -- 显示
			mCallback.setTitleVisibility("1".equals(hidden) ? false : true);
		}
	}

	/**
	 * 分享
	 */
	public void share(String params) {
		// Top-level variant of jsShare without titleWeixinCircle; a non-empty images array again
		// routes everything to downloadImages.
		LogUtil.e("jimwind", "share param "  + params);
		String title = "";
		String content = "";
		String url = "";
		String image = "";
		String urlShort = "";
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<String> platformTypes = new ArrayList<String>();

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if ("title".equals(key)) {
					title = param.getString(key);
				} else if ("content".equals(key)) {
					content = param.getString(key);
				} else if ("url".equals(key)) {
					url = param.getString(key);
				} else if ("image".equals(key)) {
					image = param.getString(key);
				} else if ("images".equals(key)) {
					JSONArray ja = param.getJSONArray(key);
					for (int i = 0; i < ja.length(); i++) {
						images.add(ja.getString(i));
					}
				} else if ("urlShort".equals(key)) {
					urlShort = param.getString(key);
				} else if ("platformTypes".equals(key)) {
					JSONArray ja = param.getJSONArray(key);
					for (int i = 0; i < ja.length(); i++) {
						platformTypes.add(ja.getString(i));
					}
				}

			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (images.size() > 0) {
			if (mCallback != null) {
				mCallback.downloadImages(images, platformTypes);
			}
		} else {
			ShareBean shareBean = new ShareBean();
			shareBean.setTitle(title);
			shareBean.setContent(content);
			shareBean.setUrl(url);
			shareBean.setImage(image);
			shareBean.setUrlShort(urlShort);

			if (mCallback != null) {
				mCallback.setShareData(shareBean, platformTypes);
			}
		}
	}

	/**
	 * 加载进度
	 */
	public void rcmLoadProgress(String params) {
		// Both counts arrive as numeric strings at the top level and are parsed with
		// Float.valueOf, so both must be present and numeric; e.g. "4" and "8" give 4 * 50 / 8 =
		// 25, reported as 75.
		LogUtil.e("jimwind", "loading param "  + params);
		String hasLoadedItems = "";
		String totalItems = "";

		try {
			JSONObject param = new JSONObject(params);
			Iterator<String> it = param.keys();
			while(it.hasNext()) {
				String key = it.next();
				if("hasLoadedItems".equals(key)) {
					hasLoadedItems = param.getString(key);
				} else if ("totalItems".equals(key)) {
					totalItems = param.getString(key);
				}
			}
		}catch(JSONException exception){
			exception.printStackTrace();
		}

		if (mCallback != null) {
			mCallback.loadProgress((int)(Float.valueOf(hasLoadedItems) * 50.0f / Float.valueOf(totalItems)) + 50);
		}
	}
}
