/*
 * Turns server JSON text into beans. jsonToObject maps a whole reply onto a fastjson TypeReference
 * and returns a ResponseResult with code 601 when that fails; the other methods read flat
 * key-value objects or an address book with org.json. The org.json methods print any JSONException
 * and return the list built up to that point, never null. Relation and class lists are then sorted
 * by key, while school and key-value lists keep the object's key order.
 */
package com.up360.parents.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.JSONKeyValueBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.SchoolBean;
import com.up360.parents.android.bean.UserInfoBeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {

    /**
     * 获取接口返回数据，解析失败时返回结果码601
     */
    public static ResponseResult jsonToObject(String strJsonContent, TypeReference<? extends ResponseResult<?>> run) {
        ResponseResult result;
        // Any exception from fastjson, not only a syntax error, yields a fresh ResponseResult that
        // holds only code 601; HttpNewUtils checks for that code.
        try {
            result = JSON.parseObject(strJsonContent, run);
        } catch (Exception e) {
            result = new ResponseResult();
            result.setResult(601);
            e.printStackTrace();
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Each key becomes a RelationBean id and its value becomes the relation text.
     */
    public static ArrayList<RelationBean> parseRelationJson(String json) {
        ArrayList<RelationBean> relationBeans = new ArrayList<RelationBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            @SuppressWarnings("unchecked")
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                RelationBean relationBean = new RelationBean();
                relationBean.setId(key);
                relationBean.setRelation(jsonObject.getString(key));
                relationBeans.add(relationBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ids compare as strings, so "10" sorts before "2". A partial list left by a JSONException
        // is still sorted.
        Collections.sort(relationBeans, new Comparator<RelationBean>() {
            @Override
            public int compare(RelationBean lhs, RelationBean rhs) {
                return lhs.getId().compareTo(rhs.getId());
            }
        });
        return relationBeans;
    }

    /**
     * The keys and values of a flat JSON object, in the object's order.
     */
    public static ArrayList<JSONKeyValueBean> parseKeyValueJson(String json) {
        ArrayList<JSONKeyValueBean> keyValueBeans = new ArrayList<JSONKeyValueBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString returns any value as text, so numbers or nested objects come back in their
            // string form.
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONKeyValueBean keyValueBean = new JSONKeyValueBean();
                keyValueBean.setKey(key);
                keyValueBean.setValue(jsonObject.getString(key));
                keyValueBeans.add(keyValueBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyValueBeans;
    }

    /**
     * Returns the object under "data", or null when the text is not JSON or has no data object.
     */
    private static JSONObject getDataObject(String json) {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(json).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObject;
    }

    /**
     * Expects an object with teachers and students arrays. It returns teachers first, tagged "T"
     * with their subjects, and then students tagged "S" without subjects. A missing field in any
     * entry stops parsing there, so later entries are left out, and all students are left out if
     * the teachers part fails.
     */
    public static ArrayList<UserInfoBeans> parseAddressBookJson(String json) {
        ArrayList<UserInfoBeans> userList = new ArrayList<UserInfoBeans>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray teachers = data.getJSONArray("teachers");
            for (int i = 0; i < teachers.length(); i++) {
                JSONObject teacher = teachers.getJSONObject(i);
                UserInfoBeans userInfoBeans = new UserInfoBeans();
                userInfoBeans.setRealName(teacher.getString("realName"));
                // getLong accepts a number or a numeric string for userId and throws for anything
                // else, which ends parsing.
                userInfoBeans.setUserId(teacher.getLong("userId"));
                userInfoBeans.setAvatar(teacher.getString("avatar"));
                userInfoBeans.setMobile(teacher.getString("mobile"));
                userInfoBeans.setSubject(teacher.getString("subjects"));
                userInfoBeans.setSex(teacher.getString("sex"));
                userInfoBeans.setUserType("T");
                userList.add(userInfoBeans);
            }
            JSONArray students = data.getJSONArray("students");
            for (int i = 0; i < students.length(); i++) {
                JSONObject student = students.getJSONObject(i);
                UserInfoBeans userInfoBeans = new UserInfoBeans();
                userInfoBeans.setRealName(student.getString("realName"));
                userInfoBeans.setUserId(student.getLong("userId"));
                userInfoBeans.setAvatar(student.getString("avatar"));
                userInfoBeans.setMobile(student.getString("mobile"));
                userInfoBeans.setSex(student.getString("sex"));
                userInfoBeans.setUserType("S");
                userList.add(userInfoBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * Keys become school codes and values become school names; unlike the class list, the result
     * is not sorted.
     */
    public static ArrayList<SchoolBean> parseSchoolList(String json) {
        ArrayList<SchoolBean> schoolBeans = new ArrayList<SchoolBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            @SuppressWarnings("unchecked")
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                SchoolBean schoolBean = new SchoolBean();
                schoolBean.setSchoolCode(key);
                schoolBean.setSchoolName(jsonObject.getString(key));
                schoolBeans.add(schoolBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schoolBeans;
    }

    /**
     * Keys become class codes and values become class names, sorted by code as strings, so "10"
     * comes before "2".
     */
    public static ArrayList<ClassBean> parseClassList(String json) {
        ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            @SuppressWarnings("unchecked")
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                ClassBean classBean = new ClassBean();
                classBean.setClassCode(key);
                classBean.setClassName(jsonObject.getString(key));
                classBeans.add(classBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(classBeans, new Comparator<ClassBean>() {
            @Override
            public int compare(ClassBean lhs, ClassBean rhs) {
                return lhs.getClassCode().compareTo(rhs.getClassCode());
            }
        });
        return classBeans;
    }

}
