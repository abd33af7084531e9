/*
 * Hosts the English bar screen for one selected child, with three tabs (lesson, strengthen,
 * talent) that each show a fragment, and reward boxes shown as overlays on the main layout. A
 * child is picked from the serialized "children" extra: automatically when there is only one,
 * otherwise through a popup. The first pick checks the module status, and that callback then loads
 * the current tab and requests the bar info. The bar info decides which talent popups appear.
 * Opening a unit box or a talent box goes through the same box callback, and the int flags below
 * tell it which kind was opened.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.PromptDialog;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.EnglishBarBoxBean;
import com.up360.parents.android.bean.EnglishBarInfo;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.AutonomousStudyModelImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.util.ArrayList;

public class EnglishBarActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.english_bar_main)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.english_bar_box_page)
    private RelativeLayout english_bar_box_page;
    @ViewInject(R.id.english_bar_box_num)
    private TextView english_bar_box_num;
    @ViewInject(R.id.english_bar_box_i_know)
    private TextView english_bar_box_i_know;
    @ViewInject(R.id.english_bar_box_close_img)
    private ImageView english_bar_box_close_img;
    @ViewInject(R.id.english_bar_box_open_rl)
    private RelativeLayout english_bar_box_open_rl;
    private ImageView closeImage;
    private ImageView openImage;
    /**
     * Type of the unit box last opened through openBox; -1 means none is pending. Values 1 to 3
     * make the box callback swap that unit's closed image for its open one.
     */
    private int boxType = -1;
    /**
     * Which talent popup triggered the current box request: 1 for gray, 2 for yellow, -1 for a
     * unit box or nothing yet.
     */
    private int talentBoxType = -1;
    /**
     * Set to 1 once the gray popup has been opened, so the "i know" button does not add another
     * gray popup afterwards.
     */
    private int grayBoxType = -1;
    /**
     * Message code sent through the handler to reveal the opened box and its points after a delay.
     */
    private final int BOX = 10;
    /**
     * Position of the unit whose box is open; it is passed back to the lesson fragment when the
     * box response arrives.
     */
    private int mPosition;
    private TalentBoxView mPopupTalentYellowView;
    private TalentBoxView mPopupTalentGrayView;
    /**
     * Last bar info received; the "i know" handler reads it to decide whether the gray class popup
     * is still owed.
     */
    private EnglishBarInfo boxInfo;
    private UserInfoBean mChild;
    private ArrayList<UserInfoBean> mChildren;
    private CustomDialog dialog;

    @ViewInject(R.id.child)
    private TextView mChildText;

    @ViewInject(R.id.title_bar_left_btn)
    private TextView mTitleBarLeftBtn;

    @ViewInject(R.id.lesson_layout)
    private LinearLayout lessonLayout;
    @ViewInject(R.id.lesson_img)
    private ImageView lessonImage;
    @ViewInject(R.id.lesson_text)
    private TextView lessonText;
    @ViewInject(R.id.arrow_1)
    private View arrow1;

    @ViewInject(R.id.strengthen_layout)
    private LinearLayout strengthenLayout;
    @ViewInject(R.id.strengthen_img)
    private ImageView strengthenImage;
    @ViewInject(R.id.strengthen_text)
    private TextView strengthenText;
    @ViewInject(R.id.arrow_2)
    private View arrow2;
    @ViewInject(R.id.arrow_3)
    private View arrow3;

    @ViewInject(R.id.talent_list_layout)
    private LinearLayout talentListLayout;
    @ViewInject(R.id.talent_list_img)
    private ImageView talentListImage;
    @ViewInject(R.id.talent_list_text)
    private TextView talentListText;
    @ViewInject(R.id.arrow_4)
    private View arrow4;

    public EnglishBarLessonFragment lessonFragment;
    public EnglishBarStrengthenFragment strengthenFragment;
    public EnglishBarTalentFragment talentFragment;

    private SelectChildPopupWindow mSCPW;
    /**
     * True until the first child is chosen; only that first choice goes through the module-status
     * check, and later choices reload directly.
     */
    private boolean isFirst = true;
    private UserInfoPresenterImpl mUserInfoPresenter;
    private AutonomousStudyModelImpl iPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window is full screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_english_bar_main);
        // Must follow setContentView, because the injected ids are looked up in the inflated
        // layout.
        ViewUtils.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this extra mChildren stays null, so no picker is built, no child is chosen
            // and nothing is requested.
            mChildren = (ArrayList<UserInfoBean>) bundle.getSerializable("children");
        }
        iPresenter = new AutonomousStudyModelImpl(context, autonomousStudyView);
        mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        dialog = new CustomDialog.Builder(context).createLoadingDialog("数据加载中");
        if (null != mChildren) {
            mSCPW = new SelectChildPopupWindow(context);
            mSCPW.addChild(mChildren);
            mSCPW.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean child = mChildren.get(position);
                    // Picking the child that is already selected does nothing, so the data is not
                    // reloaded.
                    if (mChild == null || mChild.getUserId() != child.getUserId()) {
                        mChild = child;//记录选中的孩子
                        mChildText.setText(mChild.getRealName() + " ");
                        // Box flags belong to the previous child's session; resetting them stops a
                        // stale flag from blocking or changing the popups for the new child.
                        boxType = -1;
                        talentBoxType = -1;
                        grayBoxType = -1;
                        // The loading dialog is only shown while the lesson tab (value 1) is
                        // current.
                        if (1 == mCurrentTabBar && null != dialog) {
                            dialog.show();
                        }
                        // The first pick defers loading to onGetIndexModuleInfo, which runs
                        // cutTabBar and getEnglishBarInfo only if the module is not under
                        // maintenance.
                        if (isFirst) {
                            mUserInfoPresenter.getStudyModuleInfo("english_bar");
                            // From now on the picker can be closed without a choice, because a
                            // child is already selected.
                            mSCPW.setCloseImageviewVisibility(true);
                            isFirst = false;
                        } else {
                            cutTabBar(mCurrentTabBar);
                            iPresenter.getEnglishBarInfo(mChild.getUserId());
                        }
                    }
                }
            });
            // A single child is selected at once and the name label is hidden, since there is
            // nothing to switch to.
            if (mChildren.size() == 1) {
                mChildText.setVisibility(View.GONE);
                mChild = mChildren.get(0);
                boxType = -1;
                talentBoxType = -1;
                grayBoxType = -1;
                if (1 == mCurrentTabBar && null != dialog) {
                    dialog.show();
                }
                if (isFirst) {
                    mUserInfoPresenter.getStudyModuleInfo("english_bar");
                    isFirst = false;
                } else {
                    cutTabBar(mCurrentTabBar);
                    iPresenter.getEnglishBarInfo(mChild.getUserId());
                }
            } else if (mChildren.size() > 1) {
                mChildText.setVisibility(View.VISIBLE);
            }
        }
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opens the picker while no child is chosen and there are several children, with its close
        // icon hidden, so the user must pick one before using the screen.
        if (null == mChild && null != mSCPW && mChildren != null && mChildren.size() > 1) {
            mSCPW.setCloseImageviewVisibility(false);
            mSCPW.showAtLocation(mMainLayout, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Second step of the box reveal: the closed image that onGetEnglishBarBoxInfo showed is
        // replaced by the open layout and the point count.
        if (msg != null && msg.what == BOX) {
            english_bar_box_close_img.setVisibility(View.GONE);
            english_bar_box_page.setVisibility(View.VISIBLE);
            english_bar_box_open_rl.setVisibility(View.VISIBLE);
            // The object is the point value that onGetEnglishBarBoxInfo put on the message.
            Integer point = (Integer) msg.obj;
            english_bar_box_num.setText(point.toString());
        }
        // Returning false leaves the message unconsumed for any other handling.
        return false;
    }

    /**
     * Dismisses only a dialog that is actually showing.
     */
    public void colseLoadingDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        lessonLayout.setOnClickListener(this);
        strengthenLayout.setOnClickListener(this);
        talentListLayout.setOnClickListener(this);
        english_bar_box_i_know.setOnClickListener(this);
        mChildText.setOnClickListener(this);
        mTitleBarLeftBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_layout:
                cutTabBar(LESSON);
                break;
            case R.id.strengthen_layout:
                cutTabBar(STRENGTHEN);
                break;
            case R.id.talent_list_layout:
                cutTabBar(TALENT);
                break;
            // The picker exists only when the children extra was present.
            case R.id.child:
                if (null != mSCPW) {
                    mSCPW.showAtLocation(mMainLayout, Gravity.TOP, 0, 0);
                }
                break;
            case R.id.title_bar_left_btn:
                finish();
                break;
            // Closes the box page. If the info earned both a site and a class reward, only the
            // yellow site popup was shown at first, so the gray class popup is added now. Example:
            // site 1 and class 1 shows yellow; tapping it sets boxType -1; the box arrives and "i
            // know" adds gray; tapping gray sets grayBoxType 1, so the next "i know" adds nothing.
            // A pending unit box (boxType not -1) also suppresses it.
            case R.id.english_bar_box_i_know:
                english_bar_box_page.setVisibility(View.GONE);
                if (boxInfo != null && boxInfo.getHasSitePoint() == 1
                        && boxInfo.getHasClassPoint() == 1 && boxType == -1 && grayBoxType == -1) {
                    addPopupTalentGrayView(boxInfo.getClassRank() + "");
                }
                break;
        }
    }

    /**
     * Exit confirmation: the positive button only dismisses the prompt, and the negative button
     * finishes the activity.
     */
    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage("\n确定退出《我是英霸》吗？\n");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        PromptDialog dialog = builder.create();
        // isDestroyed exists only above Jelly Bean, so on older releases only isFinishing is
        // checked; showing a dialog on a dead activity would fail.
        if (!context.isFinishing()&&(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN||!context.isDestroyed()))
            dialog.show();
    }


    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
            // A maintenance module sends the user to the maintenance screen and closes this one,
            // so no bar data is requested.
            if ("0".equals(moduleInfoBean.getStatus())) {
                //"0"代表"维护中"
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", moduleInfoBean.getModuleName());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // Only the english_bar module code loads the tab and requests bar info; any other
                // code leaves the screen empty.
                String state = moduleInfoBean.getModuleCode();
                if ("english_bar".equals(state)) {
                    cutTabBar(mCurrentTabBar);
                    iPresenter.getEnglishBarInfo(mChild.getUserId());
                }
            }
        }
    };


    @SuppressLint("NewApi")
    private AAutonomousStudyView autonomousStudyView = new AAutonomousStudyView() {
        // Site reward takes precedence: with both flags set only the yellow popup is added here,
        // and the gray one waits for the "i know" button.
        @Override
        public void onGetEnglishBarInfo(EnglishBarInfo info) {
            int hasSitePoint = info.getHasSitePoint();
            int hasClassPoint = info.getHasClassPoint();
            boxInfo = info;
            if (hasSitePoint == 1) {
                addPopupTalentYellowView(info.getSiteRank() + "");
            } else if (hasClassPoint == 1) {
                addPopupTalentGrayView(info.getClassRank() + "");
            }
        }

        @Override
        public void onGetEnglishBarBoxInfo(EnglishBarBoxBean boxbean) {
            // A null response is ignored, so the box page stays as it was.
            if (boxbean != null) {
                // First step of the reveal: the closed box shows at once, and the BOX message
                // posted with a 1000 ms delay later replaces it with the open box and points.
                english_bar_box_open_rl.setVisibility(View.GONE);
                english_bar_box_close_img.setVisibility(View.VISIBLE);
                english_bar_box_page.setVisibility(View.VISIBLE);
                android.os.Message msg = handler.obtainMessage();
                msg.obj = boxbean.getPoint();
                msg.what = BOX;
                handler.sendMessageDelayed(msg, 1000);
                // Only unit boxes (types 1 to 3, set by openBox) flip the unit's images and update
                // its flag level in the lesson fragment; talent boxes leave boxType at -1.
                if (boxType == 1 || boxType == 2 || boxType == 3) {
                    openImage.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.INVISIBLE);
                    if (lessonFragment != null)
                        lessonFragment.setUnitPoinFlagLevel(mPosition,boxType);
                }
                // Hides the talent popup that started the request: gray for 1, yellow for 2.
                // openBox sets talentBoxType to -1, so unit boxes skip this.
                if (talentBoxType == 1) {
                    if (mPopupTalentGrayView.getVisibility() == View.VISIBLE)
                        mPopupTalentGrayView.setVisibility(View.GONE);
                } else if (talentBoxType == 2) {
                    if (mPopupTalentYellowView.getVisibility() == View.VISIBLE)
                        mPopupTalentYellowView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Tab ids; mCurrentTabBar starts at LESSON, which is the value 1 compared in onCreate.
     */
    private final int LESSON = 1;
    private final int STRENGTHEN = 2;
    private final int TALENT = 3;
    private int mCurrentTabBar = LESSON;

    /**
     * Resets all three tabs, highlights the chosen one, records it as current and swaps the
     * fragment. The strengthen tab lights two arrows, the others one.
     */
    private void cutTabBar(int id) {
        lessonText.setVisibility(View.GONE);
        // ARGB 0xFFFFFF has alpha 0, so the unselected background is fully transparent; 0x33FFFFFF
        // below is white at about 20% opacity.
        lessonLayout.setBackgroundColor(0xFFFFFF);
        strengthenText.setVisibility(View.GONE);
        strengthenLayout.setBackgroundColor(0xFFFFFF);
        talentListText.setVisibility(View.GONE);
        talentListLayout.setBackgroundColor(0xFFFFFF);

        arrow1.setVisibility(View.INVISIBLE);
        arrow2.setVisibility(View.INVISIBLE);
        arrow3.setVisibility(View.INVISIBLE);
        arrow4.setVisibility(View.INVISIBLE);

        if (id == LESSON) {
            lessonText.setVisibility(View.VISIBLE);
            lessonLayout.setBackgroundColor(0x33FFFFFF);
            arrow1.setVisibility(View.VISIBLE);
        }
        if (id == STRENGTHEN) {
            strengthenText.setVisibility(View.VISIBLE);
            strengthenLayout.setBackgroundColor(0x33FFFFFF);
            arrow2.setVisibility(View.VISIBLE);
            arrow3.setVisibility(View.VISIBLE);
        }
        if (id == TALENT) {
            talentListText.setVisibility(View.VISIBLE);
            talentListLayout.setBackgroundColor(0x33FFFFFF);
            arrow4.setVisibility(View.VISIBLE);
        }
        mCurrentTabBar = id;
        switchContent(id);
    }

    /**
     * Each fragment is created on first use with the current child and refreshed with mChild
     * afterwards. All others are hidden first, so only one is visible. State loss is allowed
     * because this runs from async callbacks, which may come after the state is saved.
     */
    private void switchContent(int switchPosition) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (switchPosition) {
            case LESSON:
                if (lessonFragment == null) {
                    lessonFragment = EnglishBarLessonFragment.newInstance(mChild);
                    transaction.add(R.id.main_fragment, lessonFragment);
                } else {
                    lessonFragment.refresh(mChild);
                }
                transaction.show(lessonFragment);
                break;
            case STRENGTHEN:
                if (strengthenFragment == null) {
                    strengthenFragment = EnglishBarStrengthenFragment.newInstance(mChild);
                    transaction.add(R.id.main_fragment, strengthenFragment);
                } else {
                    strengthenFragment.refresh(mChild);
                }
                transaction.show(strengthenFragment);
                break;
            case TALENT:
                if (talentFragment == null) {
                    talentFragment = EnglishBarTalentFragment.newInstance(mChild);
                    transaction.add(R.id.main_fragment, talentFragment);
                } else {
                    talentFragment.refresh(mChild);
                }
                transaction.show(talentFragment);
                break;
            default:
                break;
        }
        if (!isFinishing())
            transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (lessonFragment != null) {
            transaction.hide(lessonFragment);
        }
        if (strengthenFragment != null) {
            transaction.hide(strengthenFragment);
        }
        if (talentFragment != null) {
            transaction.hide(talentFragment);
        }
    }

    /**
     * Records the unit box being opened so that onGetEnglishBarBoxInfo can update the right images
     * and lesson position; clearing talentBoxType makes that callback treat the response as a unit
     * box.
     */
    public void openBox(long studentUserId, long unitId, int type, ImageView closeImage, ImageView openImage, int position) {
        boxType = type;
        talentBoxType = -1;
        this.closeImage = closeImage;
        this.openImage = openImage;
        iPresenter.getEnglishBarBox(studentUserId, unitId, type);
        mPosition = position;
    }

    /**
     * Adds a new full-screen overlay to the main layout on each call. Tapping it (id 0) marks the
     * gray talent box as opened, requests talent box kind 2 for the child and hides the overlay;
     * the box callback hides it again as type 1.
     */
    private void addPopupTalentGrayView(String lv) {
        mPopupTalentGrayView = new TalentBoxView(context, null);
        mPopupTalentGrayView.setVisibility(View.VISIBLE);
        mMainLayout.addView(mPopupTalentGrayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopupTalentGrayView.setimage(R.drawable.english_bar_talent_box_gray);
        mPopupTalentGrayView.setLv(lv, "gray");
        mPopupTalentGrayView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 0:
                        talentBoxType = 1;
                        boxType = -1;
                        grayBoxType = 1;
                        iPresenter.getEnglishBarTalentBox(mChild.getUserId(), 2);
                        mPopupTalentGrayView.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    /**
     * Same as the gray popup, but tapping it requests talent box kind 1 and sets talentBoxType 2.
     * It leaves grayBoxType alone, so a following "i know" can still add the gray popup.
     */
    private void addPopupTalentYellowView(String lv) {
        mPopupTalentYellowView = new TalentBoxView(context, null);
        mPopupTalentYellowView.setVisibility(View.VISIBLE);
        mMainLayout.addView(mPopupTalentYellowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopupTalentYellowView.setimage(R.drawable.english_bar_talent_box_yellow);
        mPopupTalentYellowView.setLv(lv, "yellow");
        mPopupTalentYellowView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 0:
                        talentBoxType = 2;
                        boxType = -1;
                        iPresenter.getEnglishBarTalentBox(mChild.getUserId(), 1);
                        mPopupTalentYellowView.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPromptDialog();
            return true;
        }
        // The exit prompt is shown for back, which is consumed. Other keys go on to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
