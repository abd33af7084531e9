/*
 * Supplies a province, city and area list built from a JSON string cached in preferences under
 * "province_info". When nothing is cached, getProvinces starts a server request whose reply
 * reaches handleMessage through the Handler and is stored only there. getProvinces parses right
 * after starting the request, so that parse sees whatever the cache holds at that moment. Every
 * public lookup parses the cached string again and builds fresh beans.
 */
package unnamed;

import com.lidroid.xutils.http.RequestParams;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.CityAreaBean;
import com.up360.parents.android.bean.CityBean;
import com.up360.parents.android.bean.ProvinceBean;
import com.up360.parents.android.bean.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取省份信息
 */

public class ProvinceRepository extends BaseApiClient implements ProvinceSource,Handler.Callback{

    public Context context;
    public Handler handler;
    public ArrayList<ProvinceBean> provinces;

    public ProvinceRepository(Context context) {
        super(context);
        this.context = context;
        // Handler(this) binds to the constructing thread's Looper, so construction must happen on
        // a thread that has one.
        handler = new Handler(this);

    }

    //解析省，市，区域
    private ArrayList<ProvinceBean> parseProvinces() {
        provinces = new ArrayList<>();
        if (TextUtils.isEmpty(preferences.getString("province_info"))){
            return provinces;
        }

        try {
            // The expected shape maps province names to arrays of objects that map city names to
            // arrays of code-to-name objects, e.g. {"P":[{"C":[{"01":"A"}]}]} yields province P,
            // city C, area 01 named A.
            JSONObject p = new JSONObject(sharedPreferences.getString("province_info"));
            Iterator<String> pt = p.keys();
            while (pt.hasNext()) {
                ProvinceBean provinceBean = new ProvinceBean();
                String pn = pt.next();
                provinceBean.setProvinceName(pn);
                JSONArray pa = p.getJSONArray(pn);
                //城市
                ArrayList<CityBean> cityBeans = new ArrayList<>();
                for (int i = 0; i < pa.length(); i++) {
                    JSONObject city = pa.getJSONObject(i);
                    Iterator<String> ct = city.keys();
                    while (ct.hasNext()) {
                        CityBean cityBean = new CityBean();
                        String cn = ct.next();
                        //区域
                        ArrayList<CityAreaBean> cityAreaBeans = new ArrayList<>();

                        try {
                            JSONArray na = city.getJSONArray(cn);
                            for (int j = 0; j < na.length(); j++) {
                                JSONObject area = na.getJSONObject(j);
                                Iterator<String> an = area.keys();
                                while (an.hasNext()) {
                                    CityAreaBean cityAreaBean = new CityAreaBean();
                                    String ac = an.next();
                                    cityAreaBean.setAreaCode(ac);
                                    cityAreaBean.setAreaName(area.getString(ac));
                                    cityAreaBeans.add(cityAreaBean);
                                }
                            }
                        } catch (Exception e) {
                            // the city keeps the areas parsed so far
                        }

                        cityBean.setCityName(cn);
                        cityBean.setCityAreaBeansList(cityAreaBeans);
                        cityBeans.add(cityBean);
                        // The same growing list is set on every pass, so a province whose array is
                        // empty or holds only empty objects never has setCityBeans called.
                        provinceBean.setCityBeans(cityBeans);
                    }
                }
                provinces.add(provinceBean);
            }
        } catch (JSONException e) {
            // Provinces added before the failing entry stay in the returned list.
            e.printStackTrace();
        }
        return provinces;
    }

    //获取省份信息
    private void requestProvinces() {
        HashMap p = new HashMap(); String u = "/bm/00/8/0";
        RequestParams params = new RequestParams();
        params.put("moJson",
                SessionParams.buildRequest(u,p,context));

        // R.id.getProvince is the message code the reply is delivered under, matched in
        // handleMessage.
        ApiRequest<ResponseResult<String>> request = new ApiRequest<ResponseResult<String>>(context, params, u,
                R.id.getProvince, handler, new TypeReference<ResponseResult<String>>() {
        });
        request.setShowProgress(false);
        request.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == R.id.getProvince) {
            ResponseResult<String> info = (ResponseResult<String>) msg.obj;
            // Only a result of 1 refreshes the cache; returning false lets the Handler run its own
            // handleMessage too.
            if (info.getResult() == 1) {
                preferences.putString("province_info", String.valueOf(info.getData()));
            }
        }
        return false;
    }

    @Override
    public ArrayList<ProvinceBean> getProvinces() {
        if (TextUtils.isEmpty(preferences.getString("province_info"))) {
            requestProvinces();
        }
        provinces=parseProvinces();
        return provinces;
    }

    @Override
    public ProvinceBean getProvince(int p) {
        // Never starts a request; an index outside the parsed list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return parseProvinces().get(p);
    }
}
