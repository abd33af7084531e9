/*
 * Declares article-type listing and paged article listing by type, difficulty, article id and
 * order.
 */
package com.up360.parents.android.model.interfaces;

import java.util.List;

public interface IHomeEducationArticleModel {
    public void getArticleList(Long typeId, int pageNo, List<String> difficulty, Long articleId, String order);
    public void getArticleTypeList();
}
