/*
 * Contract for reading all provinces as ProvinceBean items, and one province with its cities by
 * list position.
 */
package com.up360.newschool.android.interfaces;

import com.up360.newschool.android.bean.ProvinceBean;

import java.util.ArrayList;

public interface IRequestProvince {

    public ArrayList<ProvinceBean> getProvinceInfo();

    public ProvinceBean getCityInfo(int position);

}
