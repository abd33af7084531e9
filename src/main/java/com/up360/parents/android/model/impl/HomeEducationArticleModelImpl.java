/*
 * Both requests go out with the loading flag off, and their replies come back to handleMessage by
 * id and are passed to OnHomeEducationArticleListener. The two replies are treated differently:
 * the article list always gets a callback, the type list only one on success.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.HttpConstant;
import com.up360.parents.android.model.interfaces.IHomeEducationArticleModel;
import com.up360.parents.android.presenter.interfaces.OnHomeEducationArticleListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model for family-education articles: the kinds of article, and pages of articles for the
 * chosen age groups. A failed page is reported as null, so the list can stop loading.
 */
public class HomeEducationArticleModelImpl extends BaseModelImpl implements IHomeEducationArticleModel {
    private Context context;
    private OnHomeEducationArticleListener listener;

    public HomeEducationArticleModelImpl(Context context, OnHomeEducationArticleListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getPList:
                ResponseResult<ParentsSchoolBeans> listResult = (ResponseResult<ParentsSchoolBeans>) msg.obj;
                // A success whose data is null is passed on as null too, so the listener cannot
                // tell it apart from a failure.
                listener.onGetArticleListSuccess(listResult.getResult() == 1 ? listResult.getData() : null);
                break;
            case R.id.getPTypeList:
                ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>> typeResult =
                        (ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>>) msg.obj;
                // A failed type request, or one with null data, calls nothing, so the listener
                // hears nothing in that case.
                if (typeResult.getResult() == 1 && typeResult.getData() != null) {
                    listener.onGetArticleTypeListSuccess(typeResult.getData());
                }
                break;
            default:
                break;
        }
        // Returns false for every id and skips the base class's handleMessage.
        return false;
    }

    /**
     * @param typeId     kind of article, 0 for all
     * @param pageNo     articles per page
     * @param difficulty the age groups to show
     * @param articleId  the last article shown, 0 for none
     * @param order      push date of the last article shown, "" for the first page
     */
    @Override
    public void getArticleList(Long typeId, int pageNo, List<String> difficulty, Long articleId, String order) {
        // The argument names differ from the keys sent: typeId goes out as contentTypeId, pageNo
        // as pageSize, difficulty as ageArea, articleId as lastId and order as lastTime.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // The Long arguments are boxed, so a null typeId or articleId goes into the map as null,
        // not 0.
        paramsMap.put("contentTypeId", typeId);
        paramsMap.put("pageSize", pageNo);
        paramsMap.put("ageArea", difficulty);
        // Paging follows the last article shown rather than a page index, so the caller must pass
        // the last id and time from the page it already holds.
        paramsMap.put("lastId", articleId);
        paramsMap.put("lastTime", order);
        RequestParams requestParams = new RequestParams();
        // The same path constant goes into moJson and is the path posted to, so the two stay in
        // step.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_P_LIST, paramsMap, context));
        HttpNewUtils<ParentsSchoolBeans> httpNewUtils = new HttpNewUtils<ParentsSchoolBeans>(context, requestParams,
                HttpConstant.HTTP_P_LIST, R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    @Override
    public void getArticleTypeList() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_P_TYPE_LIST,
                new HashMap<String, Object>(), context));
        // The reply is parsed as a list of ParentsSchoolArticleTypeBean and handled under
        // getPTypeList.
        HttpNewUtils<ArrayList<ParentsSchoolArticleTypeBean>> httpNewUtils = new HttpNewUtils<ArrayList<ParentsSchoolArticleTypeBean>>(
                context, requestParams, HttpConstant.HTTP_P_TYPE_LIST, R.id.getPTypeList, handler,
                new TypeReference<ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }
}
