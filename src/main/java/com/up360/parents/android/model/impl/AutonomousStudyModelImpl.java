/*
 * Each public getter puts its arguments in a map and hands them to post, which sends them tagged
 * with an R.id value. The reply returns as a Message on the handler inherited from BaseModelImpl,
 * with that id in what and the parsed ResponseResult in obj, and handleMessage turns it into one
 * view callback. No state is kept between requests, so several may be in flight at once and
 * replies are told apart only by their id.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.bean.EnglishBarBookBean;
import com.up360.parents.android.bean.EnglishBarBoxBean;
import com.up360.parents.android.bean.EnglishBarInfo;
import com.up360.parents.android.bean.EnglishBarUnitBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.StrengthenBean;
import com.up360.parents.android.bean.TalentInfoBean;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The English bar's requests (/sl/bar/001/16/...): the child's points, the teaching materials of a
 * grade and their units, the unit and talent boxes, the strengthen lists and the talent ranks.
 * Each reply with result 1 goes to the view; any other reply calls the view's onFail.
 */
public class AutonomousStudyModelImpl extends BaseModelImpl {
    private Context context;
    /**
     * The only receiver of results; every callback runs from handleMessage.
     */
    private AAutonomousStudyView view;

    public AutonomousStudyModelImpl(Context context, AAutonomousStudyView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult<?> result = (ResponseResult<?>) msg.obj;
        // This check comes before the switch, so a missing reply or one with any result other than
        // 1 calls onFail whatever its id, even an id no case handles.
        if (result == null || result.getResult() != 1) {
            view.onFail();
            return super.handleMessage(msg);
        }
        // The casts below are unchecked; they hold because each id is only used with the
        // TypeReference its request passed to post.
        switch (msg.what) {
            case R.id.getEnglishBarInfo:
                view.onGetEnglishBarInfo((EnglishBarInfo) result.getData());
                break;
            case R.id.getEnglishBarBooks:
                view.onGetEnglishBarBooksSuccess((ArrayList<EnglishBarBookBean>) result.getData());
                break;
            case R.id.getEnglishBarBookUnits:
                view.onGetEnglishBarBookUnitsSuccess((ArrayList<EnglishBarUnitBean>) result.getData());
                break;
            case R.id.getEnglishBarBox:
            // Both box requests share one callback, so the view cannot tell from the call whether
            // a unit box or a talent box answered.
            case R.id.getEnglishBarTalentBox:
                view.onGetEnglishBarBoxInfo((EnglishBarBoxBean) result.getData());
                break;
            case R.id.getEnglishBarStrengthen:
                view.onGetEnglishBarStrengthenList((StrengthenBean) result.getData());
                break;
            case R.id.getEnglishBarTalent:
                view.onGetEnglishBarTalentInfo((TalentInfoBean) result.getData());
                break;
        }
        // Every path, success or failure, ends in the base class's handleMessage and returns its
        // result.
        return super.handleMessage(msg);
    }

    /**
     * The path is used twice: JsonBuildUtils puts it into the moJson body together with the map
     * and context, and HttpNewUtils posts that body to it. The type argument fixes what the reply
     * is parsed into, so it must match the cast handleMessage makes for the same id.
     */
    private <T> void post(String path, HashMap<String, Object> params, int id, TypeReference<ResponseResult<T>> type) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(path, params, context));
        new HttpNewUtils<ResponseResult<T>>(context, requestParams, path, id, handler, type).httpPost();
    }

    public void getEnglishBarInfo(long studentUserId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        post("/sl/bar/001/16/2", params, R.id.getEnglishBarInfo, new TypeReference<ResponseResult<EnglishBarInfo>>() {
        });
    }

    public void getEnglishBarBooks(long studentUserId, String grade) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("grade", grade);
        post("/sl/bar/001/16/3", params, R.id.getEnglishBarBooks, new TypeReference<ResponseResult<ArrayList<EnglishBarBookBean>>>() {
        });
    }

    public void getEnglishBarBookUnits(long studentUserId, long bookId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        post("/sl/bar/001/16/4", params, R.id.getEnglishBarBookUnits, new TypeReference<ResponseResult<ArrayList<EnglishBarUnitBean>>>() {
        });
    }

    /**
     * Unit box for one unit; type is passed through as an int without any check on its range.
     */
    public void getEnglishBarBox(long studentUserId, long unitId, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("unitId", unitId);
        params.put("type", type);
        post("/sl/bar/001/16/5", params, R.id.getEnglishBarBox, new TypeReference<ResponseResult<EnglishBarBoxBean>>() {
        });
    }

    public void getEnglishBarTalentBox(long studentUserId, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("type", type);
        post("/sl/bar/001/16/6", params, R.id.getEnglishBarTalentBox, new TypeReference<ResponseResult<EnglishBarBoxBean>>() {
        });
    }

    /**
     * Here type is a String, unlike the int type of the two box requests, and is sent as given.
     */
    public void getEnglishBarStrengthen(long studentUserId, String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("type", type);
        post("/sl/bar/001/16/7", params, R.id.getEnglishBarStrengthen, new TypeReference<ResponseResult<StrengthenBean>>() {
        });
    }

    /**
     * pageNo goes to the server unchanged; asking for the next page is up to the caller.
     */
    public void getEnglishBarTalent(long studentUserId, int rankType, int pageNo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentUserId", studentUserId);
        params.put("rankType", rankType);
        params.put("pageNo", pageNo);
        post("/sl/bar/001/16/8", params, R.id.getEnglishBarTalent, new TypeReference<ResponseResult<TalentInfoBean>>() {
        });
    }
}
