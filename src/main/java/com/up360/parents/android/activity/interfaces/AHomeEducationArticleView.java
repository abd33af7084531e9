/*
 * Two independent no-op hooks, one for a list of article-type beans and one for a page of
 * articles. A subclass overrides either or both.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;

import java.util.ArrayList;

public abstract class AHomeEducationArticleView {
    public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> parentsSchoolArticleTypeBeen) {
    }

    public void setArticles(ParentsSchoolBeans beans) {
    }
}
