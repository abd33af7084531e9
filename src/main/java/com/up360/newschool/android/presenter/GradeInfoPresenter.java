/*
 * Supplies the grade list from JSON cached in shared preferences under "grade_inf". With a cache,
 * getGradeInfo rebuilds the list at once; without one it posts a request, and the reply reaches
 * handleMessage, which stores the raw JSON and rebuilds the same gradeList instance already
 * returned. initGrade turns the cached object into GradeBeans ordered from grade 1 to 6.
 */
package com.up360.newschool.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.newschool.android.bean.GradeBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.interfaces.IRequestGradeInfo;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeInfoPresenter extends BasePresenter implements IRequestGradeInfo, Handler.Callback {

    public Handler handler;
    private Context context;
    private ArrayList<GradeBean> gradeList;

    /**
     * Construct this on a thread with a Looper, which Handler(Callback) binds to.
     */
    public GradeInfoPresenter(Context context){
        super(context);
        this.context=context;
        handler=new Handler(this);
        gradeList=new ArrayList<GradeBean>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){

            case R.id.getGrade:

                ResponseResult<String> gradeResult=(ResponseResult<String>)msg.obj;
                // Any other result value changes neither the cache nor the list.
                if (gradeResult.getResult()==1){
                    sharedPreferencesUtils.putStringValues("grade_inf", gradeResult.getData());
                    initGrade();
                }
                break;
        }

        return false;
    }

    /**
     * get the all grade info.
     */
    @Override
    public ArrayList<GradeBean> getGradeInfo() {
        if("".equals(sharedPreferencesUtils.getStringValues("grade_inf"))) {
            requestGrade();
        }else{
            initGrade();
        }
        // Without a cache, the returned list keeps its earlier contents until handleMessage
        // refills it in place.
        return gradeList;
    }

    /**
     * Http Grade Request.
     */
    private void requestGrade() {

        String URL="http://mobile.campus.example/05/8" ;

        HashMap<String,Object> paramsMap = new HashMap<String, Object>();

        String upjson = JsonBuildUtils.getConsMapJson(URL,paramsMap,context);

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("moJson", upjson);

        HttpNewUtils<ResponseResult<String>> httpNewUtils= new HttpNewUtils<ResponseResult<String>>(context,requestParams,URL, R.id.getGrade,handler,new TypeReference<ResponseResult<String>>(){});

        httpNewUtils.setLoading(false);

        httpNewUtils.httpPost();
    }


    /**
     * parse the cached grade info json from sharedpreferences, keeping grades 1-6 in order.
     */
    private void initGrade(){
        try {
            JSONObject jsonObject=new JSONObject(sharedPreferencesUtils.getStringValues("grade_inf"));
            ArrayList<GradeBean> gradeBeans=new ArrayList<GradeBean>();
            Iterator<String> iterator=jsonObject.keys();
            while(iterator.hasNext()){
                GradeBean gradeBean=new GradeBean();
                String key=iterator.next();
                gradeBean.setGradeId(key);
                gradeBean.setGradeName(jsonObject.getString(key));
                gradeBeans.add(gradeBean);
            }

            // The list is cleared rather than replaced, so callers holding the list from
            // getGradeInfo see the new contents.
            gradeList.clear();
            // JSON object keys carry no order, so this pass picks grades by value from 1 to 6; for
            // a cached {"3":"C","1":"A","8":"H"} the list ends as grade 1 then grade 3, and grade
            // 8 is dropped.
            for (int i=1;i<7;i++){

                for (int j=0;j<gradeBeans.size();j++){

                    // Every key must parse as an int, since parseInt runs on each one before any
                    // comparison.
                    if (Integer.parseInt(gradeBeans.get(j).getGradeId())>0 && Integer.parseInt(gradeBeans.get(j).getGradeId())<7 && Integer.parseInt(gradeBeans.get(j).getGradeId())==i){
                        gradeList.add(gradeBeans.get(j));
                    }
                }
            }
        } catch (JSONException e) {
            // Every JSONException source comes before gradeList.clear(), so on malformed JSON the
            // previous list is kept.
            e.printStackTrace();
        }
    }
}
