/*
 * Callbacks receiving the article page and the article type list; both must be implemented because
 * this is an interface.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;

import java.util.ArrayList;

/***
 * 家庭教育文本Listener
 *
 */
public interface OnHomeEducationArticleListener {

    void onGetArticleListSuccess(ParentsSchoolBeans parentsSchoolLs);

    void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> ls);

}
