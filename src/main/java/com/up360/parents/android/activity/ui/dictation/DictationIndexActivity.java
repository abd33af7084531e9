/*
 * Shows a dictation home page: one child's chosen book as an expandable list of units, each
 * holding its lessons. onCreate asks ParentApiClient for the module's status, and initData takes
 * the current child and book from the intent extras, or lets the user pick a child, before asking
 * HomeworkRequests for the index. indexListener stores the reply in indexData, builds a new
 * DictationAdapter that reads indexData directly, and expands one unit. Changing the child,
 * picking a book, coming back from error questions or from a scan all update studentUserId or
 * bookId and request the index again. The module status reply either opens a maintenance screen or
 * triggers a free-item check limited to once every 30 minutes.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.PrefacePop;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.Bean_Index;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CheckFreeItemBean;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.Logger;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 听写首页
 */
public class DictationIndexActivity extends PermissionBaseActivity implements View.OnClickListener {

    /**
     * The annotated view fields are filled by ViewUtils.inject(this) in onCreate from these layout
     * ids, so they are null before that call.
     */
    @ViewInject(R.id.img_dictation_index_close)
    public ImageView closeImage;
    @ViewInject(R.id.img_dictation_index_help)
    public ImageView helpImage;
    @ViewInject(R.id.linear_dictation_index_child)
    public LinearLayout childLayout;
    @ViewInject(R.id.tv_dictation_index_name)
    public TextView nameText;
    @ViewInject(R.id.text_change_grade)
    public TextView changeGradeText;
    @ViewInject(R.id.expandlistview)
    public ExpandableListView expandList;
    @ViewInject(R.id.linear_myerrorquestion)
    public LinearLayout errorQuestionLayout;
    @ViewInject(R.id.linear_scan)
    public LinearLayout scanLayout;
    @ViewInject(R.id.text_bookname)
    public TextView bookNameText;
    @ViewInject(R.id.preface)
    public PrefacePop prefacePop;

    /**
     * Loads the dictation index and reports to indexListener; it is created in initData, so index
     * requests must come after that.
     */
    public HomeworkRequests indexPresenter;
    /**
     * Handles the module status and free-item checks, with replies going to moduleStatusListener.
     */
    public ParentApiClient visitPresenter;
    public ArrayList<UserInfoBean> childList;
    /**
     * bookId is overwritten by every loaded index with the book the reply actually carries; grade
     * comes first from the child and then from the loaded book's grade string.
     */
    public int bookId, grade;
    /**
     * -1 means no child is chosen yet; initData treats only values above 1 as a preselected child.
     */
    public long studentUserId = -1;
    public UserInfoBean currentUser; // 当前显示的孩子
    public SelectChildPopupWindow childPopup; // 选择孩子POPUP
    public String bookName;
    /**
     * Stays null until the first index reply; the adapter, the help button, the scan start and
     * lesson clicks all read it.
     */
    public Bean_Index indexData;
    public DictationAdapter adapter;
    /**
     * These request codes tell results apart in onActivityResult; the scan code is checked there
     * separately from the RESULT_OK cases.
     */
    public static final int REQUEST_CODE_SELECT_BOOK = 0x8f;
    public static final int REQUEST_CODE_SCAN = 8;
    public static final int REQUEST_CODE_ERROR_QUESTION = 0x11a;

    /**
     * @param context      上下文
     * @param studentUserId 学生ID
     * @param bookId       默认显示的是哪本
     * @param childList    选择学生
     */
    public static void start(Context context, long studentUserId, int bookId, ArrayList<UserInfoBean> childList) {
        Intent intent = new Intent(context, DictationIndexActivity.class);
        intent.putExtra("child_list", childList);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studentUserId", studentUserId);
        // Hands off to the five-argument overload with the preface turned on.
        start(context, studentUserId, bookId, childList, true);
    }

    /**
     * initData reads back the extras "child_list", "bookId", "studentUserId" and "isShowPreface"
     * under these exact keys.
     */
    public static void start(Context context, long studentUserId, int bookId, ArrayList<UserInfoBean> childList, boolean isShowPreface) {
        Intent intent = new Intent(context, DictationIndexActivity.class);
        intent.putExtra("child_list", childList);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("isShowPreface", isShowPreface);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictation_index);
        ViewUtils.inject(this);
        // The module status request goes out before the child is known, so its reply may arrive
        // while currentUser is still null.
        visitPresenter = new ParentApiClient(context, moduleStatusListener);
        visitPresenter.getIndexModuleByCode("chinese_dictation");
        init();
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        closeImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        changeGradeText.setOnClickListener(this);
        errorQuestionLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        /**
         * 判断是否需要显示模块介绍
         */
        boolean isShowPreface = getIntent().getBooleanExtra("isShowPreface", true);
        // A caller that turns off the preface hides it at once, whatever the stored flag says.
        if (!isShowPreface){
            prefacePop.hide();
        }

        indexPresenter = new HomeworkRequests(context, indexListener);
        // Without both extras no child is chosen and no index is requested here; only the list
        // listeners below get set.
        if (getIntent().hasExtra("studentUserId") && getIntent().hasExtra("child_list")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
            String infos = mSPU.getString("prefaceInfo_chinese_dictation");
            // The preface is shown only when the stored flag is exactly "1" and the caller allows
            // it; otherwise it stays hidden.
            if (!TextUtils.isEmpty(infos) && infos.equals("1") && isShowPreface) {
                showPreface();
            } else {
                prefacePop.hide();
            }
            childList = (ArrayList<UserInfoBean>) getIntent().getSerializableExtra("child_list");
            // Only ids above 1 count as a preselected child; the default -1 or a 0 falls through
            // to the branch that chooses a child.
            if (studentUserId > 1) {
                for (int i = 0; i < childList.size(); i++) {
                    Logger.log( childList.get(i).getUserId() +  "========" + studentUserId);
                    // Every entry is checked, so if the id appears twice the last match wins.
                    if (childList.get(i).getUserId() == studentUserId) {
                        currentUser = childList.get(i);
                    }
                }
                if (getIntent().hasExtra("bookId")) {
                    // If the extra is present it replaces the field; a missing value reads as -1.
                    bookId = getIntent().getIntExtra("bookId", -1);
                }
                studentUserId = currentUser.getUserId();
                grade = currentUser.getGrade();
                nameText.setText(currentUser.getRealName() + " ");
                indexPresenter.getDictationIndex(studentUserId, bookId);
                // With one child there is nothing to switch to, so the selector row is hidden.
                if (childList.size() == 1) {
                    childLayout.setVisibility(View.GONE);
                } else {
                    setupChildSelector();
                }
            } else {
                // With no preselected child, a single child is chosen automatically; with several,
                // the popup opens without its close button and the index loads only after a pick
                // in setupChildSelector.
                if (childList != null && childList.size() != 0){
                    if (childList.size() == 1){
                        childLayout.setVisibility(View.GONE);
                        currentUser = childList.get(0);
                        studentUserId = currentUser.getUserId();
                        indexPresenter.getDictationIndex(studentUserId, bookId);
                    }else {
                        childLayout.setVisibility(View.VISIBLE);
                        setupChildSelector();
                        showChildPopup(false);
                    }
                }else {
                    // An empty or missing child list closes the page, and the return skips setting
                    // the list listeners.
                    finish();
                    return;
                }
            }
        }

        // 单元分组展开时，自动收起其他分组
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one unit open; expandGroup calls from
                // indexListener go through this too.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandList.collapseGroup(i);
                    }
                }
            }
        });
        // 课文点击事件
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // The lesson id is looked up by position in indexData; returning false leaves the
                // list's default click handling in place.
                Activity_Listen.start(DictationIndexActivity.this, studentUserId, indexData.getUnits().get(groupPosition).getLessons().get(childPosition).getLessonId(), null, childList, Activity_Listen.StartSource.FROM_DICTATION);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled result reloads the index for the current child with the returned book; note
        // the keys differ, "book_id" for book selection and "bookId" for the others.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_BOOK:
                    bookId = data.getIntExtra("book_id", -1);
                    // bookName is only stored; the shown title comes from the next index reply.
                    bookName = data.getStringExtra("book_name");
                    indexPresenter.getDictationIndex(studentUserId, bookId);
                    break;
                case REQUEST_CODE_ERROR_QUESTION:
                    bookId = data.getIntExtra("bookId", -1);
                    indexPresenter.getDictationIndex(studentUserId, bookId);
                    break;
                case 2089:
                    bookId = data.getIntExtra("bookId", -1);
                    indexPresenter.getDictationIndex(studentUserId, bookId);
                    break;
                default:
                    break;
            }


        }

        // The scan screen answers with RESULT_SCAN_CHINESE_DICTATION. The lessonId "index" means
        // stay on this page; any other value is parsed as a numeric lesson ID.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == UPCaptureActivity.RESULT_SCAN_CHINESE_DICTATION && data.hasExtra("lessonId")) {
            String moduleType = data.getStringExtra("lessonId");
            if (!"index".equals(moduleType)) {
                // Any value other than "index" opens the listening screen for that lesson; a
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                Activity_Listen.start(this, studentUserId, Integer.parseInt(moduleType), null, childList, Activity_Listen.StartSource.FROM_DICTATION_SCAN);
            }
        }
    }

    public HomeworkRequestsCallback indexListener = new HomeworkRequestsCallback() {
        @Override
        public void onDictationIndexLoaded(Bean_Index bean_index) {
            super.onDictationIndexLoaded(bean_index);
            // A null reply is ignored, so the list from any earlier load stays on screen.
            if (bean_index != null) {
                indexData = bean_index;

                // The returned book replaces the requested one, so later reloads and the
                // error-question screen use the real id, even when the request passed -1.
                bookId = indexData.getBookId();
                // bookGrade arrives as a string and is parsed to the int that the book picker
                // receives; a non-numeric grade throws.
                grade = Integer.parseInt(indexData.getBookGrade());
                bookNameText.setText(indexData.getBookName());
                // A new adapter is made on each load instead of notifying the old one, which
                // resets expansion state before the unit below is expanded.
                adapter = new DictationAdapter();
                expandList.setAdapter(adapter);

                // The unit whose id matches unitIdSelected is expanded; if none matches, nothing
                // is expanded, and without a selection the first unit opens.
                if (indexData.getUnitIdSelected() > 0) {
                    for (int i = 0; i < indexData.getUnits().size(); i++) {
                        if (indexData.getUnits().get(i).getUnitId() == indexData.getUnitIdSelected()) {
                            expandList.expandGroup(i);
                            break;
                        }

                    }
                } else {
                    expandList.expandGroup(0);
                }
            }

        }


    };

    /**
     * 单元及课文列表的适配器
     */
    public class DictationAdapter extends BaseExpandableListAdapter {
        /**
         * The adapter has no data of its own and reads the activity's indexData on every call, so
         * it must only be set once indexData is loaded.
         */
        @Override
        public int getGroupCount() {
            return indexData.getUnits().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return indexData.getUnits().get(groupPosition).getLessons().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // getGroup and getChild return null; the view methods read indexData by position
            // instead.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across reloads.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            // The row is inflated once and its holder kept in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dictation_index_group, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            // Open units show an up arrow and the main dictation color, closed ones a down arrow
            // and light black text.
            if (isExpanded) {
                groupViewHolder.arrowImage.setImageResource(R.drawable.dictation_arrow_up);
                groupViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.dictation_main_color));
            } else {
                groupViewHolder.arrowImage.setImageResource(R.drawable.dictation_arrow_down);
                groupViewHolder.nameText.setTextColor(DictationIndexActivity.this.getResources().getColor(R.color.light_black));
            }


            groupViewHolder.nameText.setText(indexData.getUnits().get(groupPosition).getUnitName());

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dictation_index_subitem, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            childViewHolder.nameText.setText(indexData.getUnits().get(groupPosition).getLessons().get(childPosition).getLessonName());
            String score = indexData.getUnits().get(groupPosition).getLessons().get(childPosition).getScore();
            // A null or empty score hides the text with INVISIBLE, so the row keeps its width; a
            // score of "95" shows as "95分".
            if (TextUtils.isEmpty(score)) {
                childViewHolder.scoreText.setVisibility(View.INVISIBLE);
            } else {
                childViewHolder.scoreText.setText(score + "分");
                childViewHolder.scoreText.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childViewHolder.dividerView.getLayoutParams();
            // The last lesson of a unit gets a full-width divider, the others one indented 20dp.
            if (isLastChild) {
                params.leftMargin = DensityUtils.dip2px(context, 0);
            } else {
                params.leftMargin = DensityUtils.dip2px(context, 20);
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets onChildClick in initData fire for each lesson row.
            return true;
        }

        public class GroupViewHolder {
            public TextView nameText;
            public ImageView arrowImage;

            public GroupViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.text_name);
                arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
            }
        }

        public class ChildViewHolder {
            public TextView nameText;
            public TextView scoreText;
            public View dividerView;

            public ChildViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.text_name);
                scoreText = (TextView) view.findViewById(R.id.text_score);
                dividerView = view.findViewById(R.id.divider);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_dictation_index_close:
                finish();
                break;
            case R.id.img_dictation_index_help:
                // The help page needs helpId from the loaded index, so taps before the first reply
                // do nothing.
                if (indexData == null) {
                    break;
                }
                Intent feedbackIntent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The guide page address is the mobile base URL plus the index's helpId as
                // feedbackQuestionId.
                bundle.putString("url", AppConfig.mobileBaseUrl + "/bm/help/detail?feedbackQuestionId=" + indexData.getHelpId());
                bundle.putString("title", "使用指南");
                feedbackIntent.putExtras(bundle);
                startActivity(feedbackIntent);
                break;
            case R.id.linear_dictation_index_child:
                showChildPopup(true);
                break;
            case R.id.text_change_grade:
                // The chosen book returns under REQUEST_CODE_SELECT_BOOK and is reloaded in
                // onActivityResult.
                Activity_SelectBook.start(DictationIndexActivity.this, grade, REQUEST_CODE_SELECT_BOOK);
                break;
            case R.id.linear_myerrorquestion:
                // Needs currentUser to be set; the returned bookId reloads the index under
                // REQUEST_CODE_ERROR_QUESTION.
                Activity_MyErrorQuestion1.start(DictationIndexActivity.this, bookId, currentUser.getUserId(), REQUEST_CODE_ERROR_QUESTION);
                break;
            case R.id.linear_scan:
                startScan();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // cameraTask comes from PermissionBaseActivity; the camera permission outcome is handled
        // in onCameraResult below.
        cameraTask();
    }

    /**
     * 相机权限结果，允许且已加载数据时打开扫码
     * @param result 权限结果
     */
    @Override
    public void onCameraResult(int result) {
        super.onCameraResult(result);
        // The scanner opens only when result is 1 and the index is loaded; in every other case,
        // including a granted permission before indexData arrives, the permission toast is shown.
        if (result == 1) {
            if (indexData != null) {
                // The scan result comes back under REQUEST_CODE_SCAN and is handled in
                // onActivityResult.
                UPCaptureActivity.start(DictationIndexActivity.this, "扫码听写", indexData.getHelpId(), UPCaptureActivity.ScanSource.FROM_DICTATION, REQUEST_CODE_SCAN);
                return;
            }
        }
        ToastUtils.showToast(context, "扫码需要相机权限，请同意权限后重试");
    }

    /**
     * 监听模块状态及限免信息
     */
    public ActionCallback moduleStatusListener = new ActionCallback() {
        @Override
        public void onModuleInfoLoaded(StudyModuleInfoBean bean) {
            // Status "0" sends the user to the maintenance screen and closes this page; any other
            // status leads to a free-item check once a child is known.
            if ("0".equals(bean.getStatus())) {
                Intent maintenanceIntent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", bean.getModuleName());
                bundle.putString("status", bean.getStatus());
                maintenanceIntent.putExtras(bundle);
                startActivity(maintenanceIntent);
                finish();
            } else if (currentUser != null) {
                // The module reply can come before a child is chosen (or when there is none).
                recordVisit();
            }
        }

        @Override
        public void onCheckFreeItemLoaded(CheckFreeItemBean mt) {
            super.onCheckFreeItemLoaded(mt);

            // Only status "1" shows the limited-free dialog with the reply's content; a null reply
            // is ignored.
            if (mt != null && "1".equals(mt.getStatus())) {
                showLimitFreeDialog(mt.getContent());
            }
        }

    };

    /**
     * 距上次检查超过半小时时，重新查询限免信息
     */
    private void recordVisit() {

        // The last-check time is stored per child under "chinese_dictation" plus the user id, and
        // 1800000 ms is 30 minutes.
        long lastVisitTime = mSPU.getLong("chinese_dictation" + currentUser.getUserId());
        if (System.currentTimeMillis() - lastVisitTime > 1800000) {
            // The time is saved before the request goes out, so even a failed request is not
            // repeated for that child within 30 minutes.
            mSPU.putLong("chinese_dictation" + currentUser.getUserId(), System.currentTimeMillis());
            visitPresenter.getCheckFreeItem(currentUser.getUserId(), "chinese_dictation");
        }
    }

    /**
     * 显示模块介绍弹窗
     */
    private void showPreface() {
        // The preface is bound to whatever studentUserId holds at this point in initData.
        prefacePop.bindData(studentUserId, "chinese_dictation");
        prefacePop.setCallBack(new PrefacePop.PrefaceCallback() {
            @Override
            public void onCloseClick() {
                // Closing the preface closes the whole dictation page.
                finish();
            }

            @Override
            public void onChildChanged(UserInfoBean child) {
                currentUser = child;
                studentUserId = currentUser.getUserId();
                grade = currentUser.getGrade();
                nameText.setText(currentUser.getRealName() + " ");
                childPopup.setCloseImageviewVisibility(true);
                // Unlike the selector popup, a child change here reloads with the current bookId
                // rather than -1.
                indexPresenter.getDictationIndex(studentUserId, bookId);
            }

            @Override
            public void onBuyClick() {
                // The buy URL from the preface gets the current child's userId appended as an
                // extra query parameter.
                AppHelper.openModuleWithJson(DictationIndexActivity.this, "youpin_mall", prefacePop.getBuyUrl() + "&" + "userId=" + currentUser.getUserId());
            }
        });
        prefacePop.show(getWindow().getDecorView());
    }

    /**
     * 初始化孩子列表菜单
     */
    private void setupChildSelector() {
        // The popup is built only for more than one child; showChildPopup applies the same guard
        // before using it.
        if (childList != null && childList.size() > 1) {
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(childList);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final UserInfoBean child = childList.get(position);
                    // Picking the child already shown does nothing; a new child reloads with -1
                    // instead of bookId, so the previous child's book is not carried over.
                    if (currentUser == null || currentUser.getUserId() != child.getUserId()) {
                        currentUser = child;
                        studentUserId = currentUser.getUserId();
                        grade = currentUser.getGrade();
                        nameText.setText(currentUser.getRealName() + " ");
                        childPopup.setCloseImageviewVisibility(true);
                        indexPresenter.getDictationIndex(studentUserId, -1);
                    }
                }

            });
        }
    }

    /**
     * 展示孩子列表
     * @param addCloseAnim 是否显示关闭
     */
    private void showChildPopup(boolean addCloseAnim) {
        // The close button is hidden on the first forced pick from initData and shown when the
        // user opens the popup from the name row.
        if (childList != null && childList.size() > 1) {
            childPopup.setCloseImageviewVisibility(addCloseAnim);
            // post puts off showing the popup until the row is attached, because showAtLocation
            // needs the anchor's window token and this can run from initData during creation.
            childLayout.post(new Runnable() {
                @Override
                public void run() {
                    childPopup.showAtLocation(childLayout, Gravity.TOP, 0, 0);
                }
            });
        }
    }
}
