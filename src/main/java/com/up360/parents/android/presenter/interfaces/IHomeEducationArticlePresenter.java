/*
 * Declares the presenter actions for home-education articles: a paged, keyword-filtered article
 * list and the list of article types.
 */
package com.up360.parents.android.presenter.interfaces;

import java.util.List;

/**
 * 家庭教育文章Presenter接口
 *
 */
public interface IHomeEducationArticlePresenter {

    /**
     * 获取家庭教育文章列表
     * @param changeOption 改变选择类型
     * @param typeId 文章类型id
     * @param userType 用户类型
     * @param index 当前页
     * @param keyword 搜索字符串
     */
    void getArticleList(long typeId, int index, List<String> keyword, long changeOption,String userType);

    /**
     * Takes no filter arguments, unlike getArticleList.
     */
    void getArticleTypeList();

}
