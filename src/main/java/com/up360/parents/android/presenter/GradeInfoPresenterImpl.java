/*
 * Loads a grade id-to-name map and exposes it as gradeList, limited to ids 1–6 in ascending order.
 * getGradeInfo either parses the cached "grade_inf" preference or starts an HTTP request. The
 * reply arrives in handleMessage, which saves the data under "grade_inf" and then fills the same
 * list through initGrade. So a caller on the first run gets an empty list that fills in later.
 */
package com.up360.parents.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.GradeBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.interfaces.IRequestGradeInfo;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeInfoPresenterImpl extends BasePresenter implements
		IRequestGradeInfo, Handler.Callback {
	private Context context;
	/**
	 * Hides BasePresenter.handler; the constructor creates this second Handler and the HTTP
	 * request posts its reply to it.
	 */
	public Handler handler;
	private ArrayList<GradeBean> gradeList;

	public GradeInfoPresenterImpl(Context context) {
		super(context);
		this.context = context;
		handler = new Handler(this);
		gradeList = new ArrayList<GradeBean>();
	}

	@Override
	public ArrayList<GradeBean> getGradeInfo() {
		// On the first call the request is asynchronous, so the list returned is filled when the
		// reply arrives; later calls read the cached data.
		if ("".equals(sharedPreferencesUtils.getStringValues("grade_inf"))) {
			requestGrade();
		} else {
			initGrade();
		}
		return gradeList;
	}

	private void requestGrade() {
		String jsonString = "";
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The same path string is passed to HttpNewUtils, with R.id.getGrade as the message id
		// that handleMessage matches.
		jsonString = JsonBuildUtils.getConsMapJson("/05/8", map, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonString);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,
				params, "/05/8", R.id.getGrade, handler, new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getGrade:
			// Unchecked cast: the reply object is assumed to be the ResponseResult typed by the
			// TypeReference passed in requestGrade.
			ResponseResult<String> responses = (ResponseResult<String>) msg.obj;
			// Only a result of 1 caches the data and rebuilds the list. Any other result leaves
			// the cache empty, so the next getGradeInfo call requests again.
			if (1 == responses.getResult()) {
				sharedPreferencesUtils.putStringValues("grade_inf",
						responses.getData());
				initGrade();
			}
			break;
		default:
			break;
		}

		return false;
	}

	private void initGrade() {
		List<GradeBean> list = new ArrayList<GradeBean>();
		GradeBean bean;
		try {
			// Expects a JSON object whose keys are grade ids and whose values are names. Every key
			// becomes one GradeBean.
			JSONObject object = new JSONObject(
					sharedPreferencesUtils.getStringValues("grade_inf"));
			for (Iterator iterator = object.keys(); iterator.hasNext();) {
				bean = new GradeBean();
				String key = (String) iterator.next();
				bean.setGradeId(key);
				bean.setGradeName(object.getString(key));
				list.add(bean);
			}

			// Keeps only ids from 1 to 6 and adds them in ascending id order.
			gradeList.clear();
			// Example: keys "3", "1" and "9" give gradeList ids 1 then 3, and 9 is dropped because
			// it falls outside 1–6.
			for (int i = 1; i < 7; i++) {
				for (int j = 0; j < list.size(); j++) {
					// A non-numeric key throws NumberFormatException, which the JSONException
					// catch below does not handle.
					if (Integer.parseInt(list.get(j).getGradeId()) > 0
							&& Integer.parseInt(list.get(j).getGradeId()) < 7) {
						if (Integer.parseInt(list.get(j).getGradeId()) == i) {
							// gradeList is cleared above, so each call to initGrade rebuilds the
							// grades.
							gradeList.add(list.get(j));
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSONException is thrown before gradeList.clear(), so on malformed data the list
			// keeps its previous contents.
			e.printStackTrace();
		}
	}
}
