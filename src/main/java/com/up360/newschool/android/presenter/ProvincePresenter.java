/*
 * Supplies provinces, their cities and city areas from a JSON string cached in shared preferences
 * under "province_info". When there is no cache, getProvinceInfo posts a request whose reply
 * reaches handleMessage through the handler and is only written to the cache. Parsing always reads
 * the cache, so a call made before the reply is stored gets an empty list, and later calls see the
 * stored data. Both getProvinceInfo and getCityInfo rebuild the whole tree on every call and
 * overwrite the provinceBeans field.
 */
package com.up360.newschool.android.presenter;

import com.up360.parents.android.presenter.BasePresenter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.bean.CityAreaBean;
import com.up360.parents.android.bean.CityBean;
import com.up360.parents.android.bean.ProvinceBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.interfaces.IRequestProvince;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvincePresenter extends BasePresenter implements IRequestProvince,Handler.Callback {

    public Handler handler;
    private Context context;
    private ArrayList<ProvinceBean> provinceBeans;

    /**
     * Handler(Callback) binds to the calling thread's Looper, so construct this presenter where a
     * Looper exists.
     */
    public ProvincePresenter(Context context) {
        super(context);
        this.context=context;
        handler=new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getProvince:
                ResponseResult<String> provinceResult = (ResponseResult<String>) msg.obj;
                // Only a result of 1 is cached; nothing is parsed here.
                if (provinceResult.getResult() == 1) {
                    sharedPreferencesUtils.putStringValues("province_info", String.valueOf(provinceResult.getData()));
                }
                break;
        }
        return false;
    }

    @Override
    public ArrayList<ProvinceBean> getProvinceInfo() {
        if ("".equals(sharedPreferencesUtils.getStringValues("province_info"))){
            requestProvince();
        }
        provinceBeans=parseProvinceJson();
        return provinceBeans;
    }

    @Override
    public ProvinceBean getCityInfo(int provincePosition) {
        // provincePosition must be between 0 and size-1 of the freshly parsed list, or
        // ArrayList.get throws IndexOutOfBoundsException; with no cache, every position is out of
        // range.
        provinceBeans=parseProvinceJson();
        ProvinceBean provinceBean=provinceBeans.get(provincePosition);
        return provinceBean;
    }

    /**
     * Http Province Request.
     */
    private void requestProvince() {

        String URL="http://mobile.campus.example/00/8/0" ;

        HashMap<String,Object> paramsMap = new HashMap<String, Object>();

        String upjson = JsonBuildUtils.getConsMapJson(URL,paramsMap,context);

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("moJson", upjson);

        // The reply is routed back to handleMessage through handler by the R.id.getProvince id.
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context,requestParams,URL, R.id.getProvince,handler,new TypeReference<ResponseResult<String>>(){});

        httpNewUtils.setLoading(false);

        httpNewUtils.httpPost();
    }

    /**
     * The expected shape is an object mapping each province name to an array of objects; each of
     * these maps a city name to an array of objects mapping an area code to an area name. For
     * example, {"P":[{"C":[{"101":"A"}]}]} yields province P with city C, which holds area 101
     * named A.
     */
    private ArrayList<ProvinceBean> parseProvinceJson(){
        provinceBeans = new ArrayList<ProvinceBean>();
        if (!"".equals(sharedPreferencesUtils.getStringValues("province_info"))) {
            ArrayList<CityAreaBean> cityAreaBeanList;
            ArrayList<CityBean> cityBeans ;

            JSONArray provinceJsonArray;

            JSONObject cityobjcet;
            JSONArray cityJsonArray;

            JSONObject cityAreaObject;
            JSONArray cityAreaJsonArray;

            try {

                //province<1>
                JSONObject jsonObject=new JSONObject(sharedPreferencesUtils.getStringValues("province_info"));
                Iterator<String> keyIterator=  jsonObject.keys();
                while (keyIterator.hasNext()){
                    ProvinceBean provinceBean=new ProvinceBean();
                    String provincekey=keyIterator.next();
                    provinceBean.setProvinceName(provincekey);
                    provinceJsonArray=jsonObject.getJSONArray(provincekey);

                    cityBeans = new ArrayList<CityBean>();
                    //city<n>
                    for (int i=0;i<provinceJsonArray.length();i++){

                        // One array element may hold several city keys, and each key becomes its
                        // own CityBean.
                        cityobjcet=provinceJsonArray.getJSONObject(i);
                        Iterator<String> citykeyIterator=  cityobjcet.keys();

                        while (citykeyIterator.hasNext()){
                            CityBean cityBean=new CityBean();
                            String citykey=citykeyIterator.next();
                            cityAreaBeanList=new ArrayList<CityAreaBean>();
                            // A city whose value is not an array of objects is still added, with
                            // the areas read before the failure, because this catch swallows the
                            // error.
                            try {
                                cityAreaJsonArray = cityobjcet.getJSONArray(citykey);

                                //cityArea<n>
                                for (int j = 0; j < cityAreaJsonArray.length(); j++) {

                                    cityAreaObject = cityAreaJsonArray.getJSONObject(j);
                                    Iterator<String> cityAreaKeyIterator = cityAreaObject.keys();
                                    while (cityAreaKeyIterator.hasNext()) {
                                        String CityAreakey = cityAreaKeyIterator.next();
                                        CityAreaBean cityAreaBean = new CityAreaBean();
                                        cityAreaBean.setAreaCode(CityAreakey);
                                        cityAreaBean.setAreaName(cityAreaObject.getString(CityAreakey));
                                        cityAreaBeanList.add(cityAreaBean);
                                    }
                                }
                            }catch (Exception e){

                            }
                            cityBean.setCityName(citykey);
                            cityBean.setCityAreaBeansList(cityAreaBeanList);
                            cityBeans.add(cityBean);
                            // This is called once per city with the same list, so it ends up
                            // holding every city; a province with an empty array never gets
                            // setCityBeans called.
                            provinceBean.setCityBeans(cityBeans);
                        }
                    }
                    provinceBeans.add(provinceBean);
                }
            } catch (JSONException e) {
                // A JSONException at province level ends the loop, and the provinces added so far
                // are returned.
                e.printStackTrace();
            }
        }
return  provinceBeans;
    }
}
