/*
 * Shows the corrector home screen for one child and routes taps from it to the wrong-question
 * screens. initData picks the child from the intent extra, from a one-child list or from the
 * selection popup, then asks indexPresenter for index data. indexCallback.onIndexLoaded stores the
 * result in indexBean and redraws the VIP state, the island animation, the tip, the box and the
 * task popup from it. Tapping a finished box sends an award request whose points reply is shown
 * for three seconds before the index is reloaded. Most click and result handlers read currentChild
 * without a null check, so they rely on initData having set it.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.Corrector2IndexBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.BehaviorRecorder;
import unnamed.GlideImageLoader;
import unnamed.ImageLoadRequest;
import unnamed.ActionCallback;
import unnamed.HomeworkRequests;
import unnamed.CheckFreeItemBean;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.AppHelper;
import com.lidroid.xutils.ViewUtils;
import unnamed.FrameAnimator;
import unnamed.HomeworkRequestsCallback;

/**
 * 错题通的首页
 */
public class CorrectorIndexActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_back)
    public ImageView backImage;
    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout titleBar;
    @ViewInject(R.id.img_island)
    public ImageView islandImage;
    @ViewInject(R.id.img_box)
    public ImageView boxImage;
    @ViewInject(R.id.tv_tip)
    public TextView tipText;
    @ViewInject(R.id.tv_myerror)
    public TextView myErrorText;
    @ViewInject(R.id.tv_description)
    public TextView descriptionText;
    @ViewInject(R.id.ll_vip)
    public LinearLayout vipLayout;
    @ViewInject(R.id.img_vip)
    public ImageView vipImage;
    @ViewInject(R.id.tv_vip)
    public TextView vipText;
    @ViewInject(R.id.tv_pop_point)
    public TextView popPointText;
    @ViewInject(R.id.rela_corrector_up360_chinese)
    public RelativeLayout chineseLayout;
    @ViewInject(R.id.rela_corrector_up360_math)
    public RelativeLayout mathLayout;
    @ViewInject(R.id.rela_corrector_up360_english)
    public RelativeLayout englishLayout;
    @ViewInject(R.id.rela_corrector_up360_science)
    public RelativeLayout scienceLayout;
    @ViewInject(R.id.ll_index_name)
    public LinearLayout nameLayout;
    @ViewInject(R.id.tv_name)
    public TextView nameText;
    /**
     * Child whose data is on screen. It is set from the intent extra, from a one-child list or
     * from a popup pick, and its user id keys every request and the preference entry used by
     * reportCorrectorStateIfStale.
     */
    public UserInfoBean currentChild;
    public ArrayList<UserInfoBean> children;
    /**
     * Created only when there are two or more children. With fewer children, showChildSelector
     * never touches it.
     */
    public SelectChildPopupWindow childPopup;
    /**
     * Replaced by a new PopupWindow on every index load in showTaskPopup. It is null until the
     * first load, which is why the box tap checks indexBean before using it.
     */
    public PopupWindow taskPopup;
    /**
     * Latest index data, null until the first load succeeds. The box, island, tip and VIP taps do
     * nothing while it is null.
     */
    public Corrector2IndexBean indexBean;
    public HomeworkRequests indexPresenter;
    public ParentApiClient reportPresenter;
    public FrameAnimator frameAnimator;
    /**
     * Set when an award request is sent and cleared on the next index load. Repeated box taps in
     * between send no duplicate request.
     */
    public boolean boxOpening;
    public ObjectAnimator rotateAnimator;//旋转光环动画
    /**
     * Request codes passed to the started screens; each one selects a branch in onActivityResult.
     */
    public final int requestWrongQuestion = 1;
    public final int requestCorrection = 2;
    public final int requestMyWrongList = 3;
    public final int requestWrongQuestionList = 4;

    /**
     * Launches this screen for a child, which may be null.
     */
    public static void start(Activity activity, UserInfoBean child) {
        String pageInfo = activity.getClass().getName();
        // Only names longer than 34 characters are recorded, and they are recorded without their
        // first 34 characters. For a 40-character name, the last 6 characters are recorded. A null
        // child is recorded as studentUserId=0.
        if (pageInfo.length() > 34) {//预防出现包名类名大小变化过大的情况数组越界
            BehaviorRecorder.recordPage(activity, pageInfo.substring(34), "ui.corrector2.index", "studentUserId=" + (child != null ? child.getUserId() : 0L)
            );
        }
        Intent intent = new Intent(activity, CorrectorIndexActivity.class);
        // The key is added even when child is null, so initData still finds the extra and takes
        // its null branch.
        intent.putExtra("current_child", child);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_corrector_index2);
        // Fills the @ViewInject fields, which init relies on.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        children = AppHelper.getChildrenList(context);
        initChildSelector();//初始化选择孩子列表
        reportPresenter = new ParentApiClient(context, limitFreeCallback);
        indexPresenter = new HomeworkRequests(context, indexCallback);
        if (getIntent().hasExtra("current_child")) {
            currentChild = (UserInfoBean) getIntent().getSerializableExtra("current_child");
            // When the extra holds null, the child selector is used instead.
            if (currentChild != null) {
                nameText.setText(currentChild.getRealName() + " ");
                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
            } else {
                showChildSelector(false);
            }
        } else {
            showChildSelector(false);
        }
    }

    /**
     * 初始化子scroll列表
     */
    private void initChildSelector() {
        // With two or more children a selection popup is built; with exactly one, that child is
        // chosen and the name switcher hidden; with an empty list no child is chosen.
        if (children != null && children.size() > 1) {
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(children);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    UserInfoBean user = children.get(i);
                    if (currentChild == null || currentChild.getUserId() != user.getUserId()) {
                        currentChild = user;
                        nameText.setText(currentChild.getRealName() + " ");
                        // The close image is shown once a child has been chosen. The first popup,
                        // opened from initData with false, has none.
                        childPopup.setCloseImageviewVisibility(true);
                        indexPresenter.getCorrectorIndex2(currentChild.getUserId());
                    }
                }
            });
        } else if (children != null && children.size() == 1) {
            currentChild = children.get(0);
            nameText.setText(currentChild.getRealName());
            nameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示子列表选择
     */
    private void showChildSelector(boolean isShowClean) {
        if (children != null && children.size() > 1) {
            childPopup.setCloseImageviewVisibility(isShowClean);
            // Showing is posted so it runs after nameLayout is laid out; a PopupWindow needs an
            // attached anchor view.
            nameLayout.post(new Runnable() {
                @Override
                public void run() {
                    childPopup.showAtLocation(nameLayout, Gravity.TOP, 0, 0);
                }
            });

        } else if (children != null && children.size() == 1) {
            currentChild = children.get(0);
            indexPresenter.getCorrectorIndex2(currentChild.getUserId());
        }
    }

    @Override
    public void loadViewLayout() {
    }

    @Override
    public void setListener() {
        backImage.setOnClickListener(this);
        islandImage.setOnClickListener(this);
        boxImage.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        myErrorText.setOnClickListener(this);
        chineseLayout.setOnClickListener(this);
        mathLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        scienceLayout.setOnClickListener(this);
        tipText.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    /**
     * No messages are handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Every branch except back and the child switcher uses currentChild.
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.img_box://宝箱
                if (indexBean == null)
                    return;
                // Status "0" shows the task popup built at the last index load. Status "1" asks
                // for the award once, guarded by boxOpening. Any other status shows the
                // already-opened toast.
                if (indexBean.getTaskStatus().equals("0")) {//状态0:未完成任务
                    taskPopup.showAtLocation(boxImage, Gravity.CENTER, 0, 0);
                } else if (indexBean.getTaskStatus().equals("1")) {//状态1:已完成任务
                    if (!boxOpening) {
                        boxOpening = true;
                        indexPresenter.getCorrectorTaskAward2(currentChild.getUserId());
                    }
                } else {//状态2:已领取奖励
                    ToastUtils.showToast(context, "已领取过宝箱");
                }
                break;
            case R.id.img_island://牛牛的岛屿
                // With no pending corrections the tap only toggles the tip. With more than one
                // subject in getCorrectorMine it opens the correction screen. With exactly one it
                // opens that subject's list. An empty list with a nonzero count does nothing.
                if (indexBean != null) {
                    if (TextUtils.isEmpty(indexBean.getDelayCount()) || "0".equals(indexBean.getDelayCount())) {
                        if (tipText.getVisibility() == View.VISIBLE)
                            tipText.setVisibility(View.GONE);
                        else
                            tipText.setVisibility(View.VISIBLE);
                    } else if (indexBean.getCorrectorMine().size() > 1) {
                        MobclickAgent.onEvent(context, "EV_Corrector_Hp_Pop1");
                        CorrectionWrongQuestionActivity.start(this, currentChild.getUserId(), requestCorrection);
                    } else if (indexBean.getCorrectorMine().size() > 0) {
                        Corrector2IndexBean.CorrectorMineBean itemBean = indexBean.getCorrectorMine().get(0);
                        MyWrongQuestionList.start(CorrectorIndexActivity.this, itemBean.getSubjectName() + "未订正错题"
                                , "2", "", "", "0-0", currentChild.getUserId(), itemBean.getSubjectId(), 0, "1", requestMyWrongList);
                    }
                }
                break;
            case R.id.tv_myerror://我的订正
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "", requestWrongQuestion);
                MobclickAgent.onEvent(context, "EV_Corrector_Hp_MyErr");
                break;
            case R.id.tv_tip://弹窗提示
                // Same routing as the island tap, except that with no pending corrections it opens
                // the wrong-question index with "1", and the one-subject case passes "" rather
                // than "1" as the tenth argument.
                if (indexBean != null) {
                    if (TextUtils.isEmpty(indexBean.getDelayCount()) || indexBean.getDelayCount().equals("0")) {
                        MyWrongQuestionIndex.start(this, currentChild.getUserId(), "1", requestWrongQuestionList);
                        MobclickAgent.onEvent(context, "EV_Corrector_Hp_Pop2");
                    } else if (indexBean.getCorrectorMine().size() > 1) {//多个科目时跳转到订正页面
                        MobclickAgent.onEvent(context, "EV_Corrector_Hp_Pop1");
                        CorrectionWrongQuestionActivity.start(this, currentChild.getUserId(), requestCorrection);
                    } else if (indexBean.getCorrectorMine().size() > 0) {
                        Corrector2IndexBean.CorrectorMineBean itemBean = indexBean.getCorrectorMine().get(0);
                        MyWrongQuestionList.start(CorrectorIndexActivity.this, itemBean.getSubjectName() + "未订正错题"
                                , "2", "", "", "0-0", currentChild.getUserId(), itemBean.getSubjectId(), 0, "", requestMyWrongList);
                    }
                }
                break;
            case R.id.ll_index_name://点击切换学生
                // Passing true shows the popup's close image, since a child is already chosen.
                showChildSelector(true);
                break;
            case R.id.ll_vip://开通vip
                if (indexBean != null)
                    openVip();
                break;
            case R.id.rela_corrector_up360_chinese://语文
                MobclickAgent.onEvent(context, "EV_Corrector_General");
                // Each subject tile opens the same index screen and differs only in the third
                // argument: "1" to "4".
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "1", requestWrongQuestionList);
                break;
            case R.id.rela_corrector_up360_math://数学
                MobclickAgent.onEvent(context, "EV_Corrector_General");
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "2", requestWrongQuestionList);
                break;
            case R.id.rela_corrector_up360_english://英语
                MobclickAgent.onEvent(context, "EV_Corrector_General");
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "3", requestWrongQuestionList);
                break;
            case R.id.rela_corrector_up360_science://科学
                MobclickAgent.onEvent(context, "EV_Corrector_General");
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "4", requestWrongQuestionList);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the "my corrections" screen goes straight on to the wrong-question
        // list, and result code 2 reloads the index. The other three codes reload only on
        // RESULT_OK. The VIP screen's 1112 code matches no branch.
        if (requestCode == requestWrongQuestion) {
            if (resultCode == RESULT_OK) {
                MyWrongQuestionIndex.start(this, currentChild.getUserId(), "1", requestWrongQuestionList);
            } else if (resultCode == 2) {
                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
            }
        } else if (requestCode == requestCorrection) {
            if (resultCode == RESULT_OK) {
                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
            }
        } else if (requestCode == requestMyWrongList) {
            if (resultCode == RESULT_OK) {
                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
            }
        } else if (requestCode == requestWrongQuestionList) {
            if (resultCode == RESULT_OK) {
                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
            }
        }
    }

    //corrector 错题通首页改版接口回调类
    public HomeworkRequestsCallback indexCallback = new HomeworkRequestsCallback() {
        @Override
        public void onIndexLoaded(Corrector2IndexBean indexBean) {
            super.onIndexLoaded(indexBean);
            if (indexBean != null) {
                CorrectorIndexActivity.this.indexBean = indexBean;//刷新全局bean里的数据
                //vip设置
                if ("1".equals(indexBean.getIsVip())) {
                    vipImage.setImageResource(R.drawable.icon_character_vip_have);
                    vipText.setText("已开通");
                } else {
                    vipImage.setImageResource(R.drawable.icon_character_vip_un);
                    vipText.setText("未开通");
                }
                descriptionText.setText(indexBean.getCorrectorUp360Des());
                if (!TextUtils.isEmpty(indexBean.getDelayCount()) && !indexBean.getDelayCount().equals("0")) {//动画
                    // The previous animator is stopped before it is replaced, so only one loop
                    // drives islandImage.
                    if (frameAnimator != null) {
                        frameAnimator.stop();
                    }
                    frameAnimator = new FrameAnimator(CorrectorIndexActivity.this.context, islandImage, R.array.anim_corrector_index_error, 8);
                    frameAnimator.setLoop(true);
                    frameAnimator.start();
                    tipText.setVisibility(View.VISIBLE);
                    // For a delay count of "5" the tip reads 你有5道错题未订正…, with 5 in red.
                    tipText.setText(Html.fromHtml("你有<font color='red'>" + indexBean.getDelayCount() + "</font>道错题未订正,知识飞行器损坏,被困鲨鱼岛,快去订正吧!"));
                } else {
                    if (frameAnimator != null) {
                        frameAnimator.stop();
                    }
                    frameAnimator = new FrameAnimator(CorrectorIndexActivity.this.context, islandImage, R.array.anim_corrector_index_noerror, 8);
                    frameAnimator.setLoop(true);
                    frameAnimator.start();
                    tipText.setVisibility(View.GONE);
                    tipText.setText("知识飞行器一切正常,是否飞往错题通,挑战易错题？");
                }
                //宝箱动画
                if (indexBean.getTaskStatus().equals("2")) {//宝箱打开
                    boxImage.setImageResource(R.drawable.corrector_index_box_open);
                } else {
                    GlideImageLoader.getInstance().load(CorrectorIndexActivity.this.context, boxImage, ImageLoadRequest.of(R.drawable.corrector_index_box_animation).build());
                }
                // Rebuilds taskPopup for the new status, so later box taps and the points reply
                // use this instance.
                showTaskPopup(indexBean.getTaskStatus());
                RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
                // The tip sits 10 pixels higher when there is nothing to correct, and 30 lower
                // when the count text is shown.
                if (TextUtils.isEmpty(CorrectorIndexActivity.this.indexBean.getDelayCount()) || CorrectorIndexActivity.this.indexBean.getDelayCount().equals("0")) {
                    relaParams.topMargin = -10;
                } else {
                    relaParams.topMargin = 30;
                }
                tipText.setLayoutParams(relaParams);
            }
            boxOpening = false;
            reportCorrectorStateIfStale();//入口弹窗接口逻辑
        }

        @Override
        public void onPointsReceived(String msg) {
            super.onPointsReceived(msg);
            if (!TextUtils.isEmpty(msg)) {
                JSONObject json = JSON.parseObject(msg);
                if (json.containsKey("point")) {
                    // popPointText points at the popup's view after showTaskPopup, not at the
                    // injected view in the activity layout.
                    if (popPointText != null) {
                        popPointText.setText("积分+" + json.getInteger("point"));
                        taskPopup.showAtLocation(boxImage, Gravity.CENTER, 0, 0);
                        //显示几秒
                        CorrectorIndexActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (taskPopup.isShowing()) {
                                    taskPopup.dismiss();
                                    if (rotateAnimator != null && rotateAnimator.isRunning())
                                        rotateAnimator.cancel();
                                }
                                //刷新首页数据
                                indexPresenter.getCorrectorIndex2(currentChild.getUserId());
                            }
                        }, 3000);
                    }
                }
            }
        }

    };
    //打开vip
    private void openVip() {
        // indexBean must be loaded for the service code; the VIP tap checks for this. -1 and 1112
        // are passed through as they stand.
        VipOpenPrivilegeActivity.start(this, currentChild.getUserId(),
                -1, indexBean.getServiceCode(), 1112);
    }

    //入口弹窗接口回调类
    public ActionCallback limitFreeCallback = new ActionCallback() {
        @Override
        public void onAction(CheckFreeItemBean itemBean) {
            super.onAction(itemBean);
            if (itemBean != null) {
                if ("1".equals(itemBean.getStatus())) {
                    showLimitFreeDialog(itemBean.getContent());
                }
            }
        }
    };

    /**
     * 入口弹窗
     */
    private void reportCorrectorStateIfStale() {
        long ts = mSPU.getLong("corrector" + currentChild.getUserId());
        long millis = System.currentTimeMillis();
        if ((millis - ts) > 1800000) {//三十分钟
            mSPU.putLong("corrector" + currentChild.getUserId(), System.currentTimeMillis());
            reportPresenter.getCheckFreeItem(currentChild.getUserId(), "corrector");
        }
    }

    /**
     * 按任务状态创建宝箱弹窗
     */
    private void showTaskPopup(String status) {
        // A new window is built on each load and the previous one is not dismissed here.
        taskPopup = new PopupWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_corrector_index_task, null);
        RelativeLayout taskRelative = (RelativeLayout) contentView.findViewById(R.id.rela);
        RelativeLayout pointRelative = (RelativeLayout) contentView.findViewById(R.id.rela_point);
        ImageView lightImage = (ImageView) contentView.findViewById(R.id.img_light);
        // Both sections are hidden first so that only the one matching the status shows. Status
        // "2" shows neither.
        pointRelative.setVisibility(View.GONE);
        taskRelative.setVisibility(View.GONE);
        if (status.equals("0")) {//任务未完成
            taskRelative.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {//送积分弹框
            pointRelative.setVisibility(View.VISIBLE);
            // The light starts turning when the popup is built, not when it is shown. It makes one
            // full turn every 10 seconds with no end, until a close stops it.
            rotateAnimator = ObjectAnimator.ofFloat(lightImage, "rotation", 360f);
            rotateAnimator.setDuration(10000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.start();
        }
        // This local tipText hides the field of the same name; the activity's tip view is
        // untouched.
        TextView tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        // Redirects the field to the popup's points view, which onPointsReceived writes to.
        popPointText = (TextView) contentView.findViewById(R.id.tv_pop_point);
        tipText.setText(Html.fromHtml("完成<font color='red'>1</font>个错题通练习，即可打开宝箱"));
        ((TextView) contentView.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also cancels the rotation so that it does not keep running while the
                // popup is hidden.
                if (taskPopup.isShowing()) {
                    taskPopup.dismiss();
                    if (rotateAnimator != null && rotateAnimator.isRunning())
                        rotateAnimator.cancel();
                }
            }
        });
        // Full-size window, so its content lays itself out over the whole screen.
        taskPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        taskPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        taskPopup.setContentView(contentView);
    }
}
