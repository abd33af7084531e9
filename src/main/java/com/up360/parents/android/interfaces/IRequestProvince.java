/*
 * Supplies the province list, and one province bean picked by its position index.
 */
package com.up360.parents.android.interfaces;

import com.up360.parents.android.bean.ProvinceBean;

import java.util.ArrayList;

public interface IRequestProvince {
    public ArrayList<ProvinceBean> getProvinceInfo();

    public ProvinceBean getCityInfo(int pos);
}
