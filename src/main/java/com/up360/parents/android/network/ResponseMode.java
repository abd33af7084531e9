/*
 * Callback target for RequestMode: each method receives the data of one kind of successful reply,
 * and every body is empty, so a subclass overrides only the replies it needs.
 */
package com.up360.parents.android.network;

import com.up360.parents.android.activity.ui.picturebook.PictureBookExercisesBean;
import com.up360.parents.android.bean.SubmitResutBean;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.IndexPageBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.VipTicketBean;

/**
 * Abstract with no abstract members, so an anonymous subclass with no overrides is valid;
 * onUploadImage is synchronized on the instance, so concurrent calls on one instance run one at a
 * time.
 */
public abstract class ResponseMode {
    //获取首页信息
    public void onGetIndexPage(IndexPageBean indexPageBean) {}
    //获取绘本学习作业题目
    public void onGetPictureBookExercises (PictureBookExercisesBean pictureBookExercisesBean)  {}
    //获取绘本自主学习作业题目
    public void onGetPictureBookSelfStudyExercises(PictureBookExercisesBean pictureBookExercisesBean) {}
    //提交绘本学习作业答案
    public void onSubmitPictureBookHomework(SubmitResutBean homeworkResutBean) {}
    //提交绘本自主学习作业答案
    public void onSubmitPictureBookExercise(SubmitResutBean homeworkResutBean) {}
    //H5激活一条课券
    public void onVipExperienceService(VipTicketBean vipTicketBean) {}
    //获取听力测试plugin
    public void onGetSingsoundLoginToken(String token,String serverCode) { }
    //获取班级通讯录
    public void onGetClassContactsNew (AllClassMembers allClassMembers) {}
    //获取首页启动时候的广告
    public void onGetStartImage(String  startImage){}
    //上传图片
    public synchronized void onUploadImage(PictureBean pictureBean) { }
}
