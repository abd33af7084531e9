/*
 * Shows a child's learning events for one self-study product and lets a parent link the child to
 * that product by scanning a QR code. The product code from the intent chooses the header artwork
 * and texts in initData, and the numeric type used by both the event query in initPage and the
 * scan in scanCapture. The selected child's id is shared state. It comes from the intent, from the
 * only child, or from the selector popup, and each change reloads the list through the presenter,
 * whose callback refills the adapter. Scanning runs the permission request, then the scanner
 * activity, then onActivityResult, which sends the code to the presenter.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.AutonomousStudyStateBean;
import com.up360.parents.android.bean.AutonomousStudyStateListBean;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.DesUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.util.ArrayList;

public class AutonomousStudyStateActivity extends PermissionBaseActivity implements View.OnClickListener {

    /**
     * Fraction of the screen height given to the header image; on a 1920px-high display onCreate
     * sets it to (int)(1920 × 0.33733132) = 647px.
     */
    private final float TOP_IMAGE_SCORE = 0.33733132f;

    private ImageView mTopImage;
    private TextView mTitleText;
    private TextView mScanText;
    private TextView mNoteText;
    private TextView mAnnotateText;
    @ViewInject(R.id.study_progress)
    private ListView mStudyProgressListView;

    @ViewInject(R.id.empty)
    private TextView mEmptyText;

    private AutonomousStudyStateAdapter mAdapter;
    private ArrayList<UserInfoBean> mChildren;
    private UserInfoPresenterImpl userInfoPresenter;
    /**
     * Product code from the intent extra "type". It chooses the header content, the list query
     * type and the scan type, and stays empty when the intent has no extras.
     */
    private String mType = "";
    /**
     * Id of the child whose events are shown, kept as a string and parsed with Long.valueOf
     * whenever a request is made.
     */
    private String studentId = "";
    /**
     * Set by scanCapture and read again in onActivityResult, so the scan login uses the type
     * chosen when the scanner was opened.
     */
    private String redirectType = "";
    private RelativeLayout mMain;

    private TextView mRightText;
    private SelectChildPopupWindow mSelectChildPopup;
    /**
     * True until the first window focus with children, so the initial child selection in
     * onWindowFocusChanged runs once.
     */
    private boolean isFirst;

    private final String sFZKT = "翻转课堂";
    private final String sWSYB = "我是英霸";
    private final String sSXSS = "数学速算";
    private final String sKXSYS = "科学实验室";
    private final String sYMParty = "英漫Party";
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetAutonomousStudyStateListSuccess(AutonomousStudyStateListBean autonomousStudyStateListBean) {
            // clearTo replaces the adapter's rows with the returned events; the empty label then
            // shows when the adapter holds no list or no rows.
            mAdapter.clearTo(autonomousStudyStateListBean.getLearningEvents());
            if (mAdapter.getList() != null && mAdapter.getList().size() != 0) {
                mEmptyText.setVisibility(View.GONE);
            } else {
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScanQRCodeResult(String result) {
            // Only the exact string "success" counts as a successful scan login; any other result
            // shows the generic prompt message.
            if (result.equals("success")) {
                Toast.makeText(context,"扫描二维码成功",Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.prompt_msg_1), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_state_autonomous);

        isFirst = true;

        // Without extras, mType stays empty and mChildren null, so initData skips all product and
        // child setup.
        if (getIntent().getExtras() != null) {
            mType = getIntent().getExtras().getString("type");
            studentId = getIntent().getExtras().getString("studentId");
            mChildren = (ArrayList<UserInfoBean>) getIntent().getExtras().getSerializable("mChildren");
        }

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        mAdapter = new AutonomousStudyStateAdapter(context);

        // The header views are looked up here, before init(), because they live in a separately
        // inflated layout rather than in the activity's own content view.
        View mHeadView = inflater.inflate(R.layout.study_state_autonomous_headview, null);
        mTopImage = (ImageView) mHeadView.findViewById(R.id.top_image);
        mTitleText = (TextView) mHeadView.findViewById(R.id.title);
        mScanText = (TextView) mHeadView.findViewById(R.id.scan);
        mNoteText = (TextView) mHeadView.findViewById(R.id.note);
        mAnnotateText = (TextView) mHeadView.findViewById(R.id.annotate_1);
        ViewUtils.inject(this);
        init();
        // Passing false makes the header non-selectable; it is added before setAdapter, which
        // older Android versions require for header views.
        mStudyProgressListView.addHeaderView(mHeadView, null, false);
        mStudyProgressListView.setAdapter(mAdapter);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.height = (int) (height * TOP_IMAGE_SCORE);
        mTopImage.setLayoutParams(lps);
    }

    @Override
    public void onClick(View v) {
        // Only the scan button is handled here; the child selector has its own listener set in
        // setListener.
        switch (v.getId()) {
            case R.id.scan:
                requestCaremaPermission();
                break;
        }
    }

    /**
     * Each product sets its redirectType and name here before the scanner opens.
     */
    private void scanCapture() {
        // If mType matches none of the codes, typeName stays empty and redirectType keeps its
        // previous value.
        String typeName="";
        if (mType.equals("FZKT")) {
            redirectType = "1";
            typeName = sFZKT;
        } else if (mType.equals("WSYB")) {
            redirectType = "2";
            typeName = sWSYB;
        } else if (mType.equals("SXSS")) {
            redirectType = "3";
            typeName = sSXSS;
        } else if (mType.equals("KXSYS")) {
            redirectType = "4";
            typeName = sKXSYS;
        } else if (mType.equals("YMParty")) {
            redirectType = "5";
            typeName = sYMParty;
        }

        // Without a back-facing camera the scanner is not opened and only a toast is shown.
        if (UPUtility.hasBackFacingCamera()) {
            Intent intent = new Intent(context, UPCaptureActivity.class);
            intent.putExtra("title", "扫码登录");
            intent.putExtra("note", "\"" + typeName + "\"暂时只能在电脑上学习");
            CaptureBean bean = new CaptureBean();
            bean.setStudentUserId(Long.valueOf(studentId));
            bean.setRedirectType(redirectType);
            intent.putExtra("capturebean", bean);
            // Request code 1 brings the scan back to onActivityResult, which does not check the
            // code and reads the "result" extra.
            context.startActivityForResult(intent, 1);
        } else {
            ToastUtil.show(context, "当前设备没有摄像头");
        }
    }

    @Override
    public void loadViewLayout() {
        mMain = (RelativeLayout) findViewById(R.id.activity_main);
        mRightText = getTabRightButton();
        // The tab's right button doubles as the child selector and shows the chosen child's name.
        mRightText.setTextSize(15);
    }

    @Override
    public void setListener() {
        mScanText.setOnClickListener(this);

        if (mSelectChildPopup == null) {
            mSelectChildPopup = new SelectChildPopupWindow(this);
        }
        // The popup is filled only when there is more than one child; with one child, initData
        // hides the selector instead.
        if (mChildren != null && mChildren.size() > 1) {
            mSelectChildPopup.addChild(mChildren);
        }
        mSelectChildPopup.setOnItemClick(new SelectChildPopupWindow.Listener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a child updates the shared id and the label, then reloads the list for
                // that child.
                studentId = "" + mChildren.get(position).getUserId();
                mRightText.setText(mChildren.get(position).getRealName() + " ");
                initPage();
            }
        });
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from here, the popup shows its close icon, unlike the forced first
                // selection in onWindowFocusChanged.
                if (mChildren != null) {
                    mSelectChildPopup.setCloseImageviewVisibility(true);
                    mSelectChildPopup.showAtLocation(mMain, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // An empty product code leaves the default header and never loads the list or sets up the
        // child selector.
        if (TextUtils.isEmpty(mType)) {
            return;
        }
        // Each branch fills the same header views for one product: title bar, artwork, heading,
        // description, the note about studying on a computer with the portal address in the
        // product's color, and the scan button background.
        if (mType.equals("FZKT")) {
            setTitleText("翻转课堂");
            mTopImage.setImageResource(R.drawable.study_state_autonomous_fzkt);
            mTitleText.setText("翻转课堂，培养孩子的自学能力");
            mTitleText.setTextColor(0xff333333);
            mNoteText.setText(Html.fromHtml("学习内容同步教材，培养孩子的自主学习能力"));
            mAnnotateText.setText(Html.fromHtml("请在电脑上登录 <font color=\"#fc8279\">edu-portal.example</font> 学习"));
            mScanText.setBackgroundResource(R.drawable.dot_fzkt);
        } else if (mType.equals("WSYB")) {
            setTitleText("我是英霸");
            mTopImage.setImageResource(R.drawable.study_state_autonomous_wsyb);
            mTitleText.setText("我是英霸，帮助您的孩子纠正英语发音");
            mTitleText.setTextColor(0xff333333);
            mNoteText.setText(Html.fromHtml("专业口语评测工具，帮助您的孩子纠正英语发音"));
            mAnnotateText.setText(Html.fromHtml("请在电脑上登录 <font color=\"#3dcb9f\">edu-portal.example</font> 学习"));
            mScanText.setBackgroundResource(R.drawable.dot_wsyb);
        } else if (mType.equals("SXSS")) {
            setTitleText("数学速算");
            mTopImage.setImageResource(R.drawable.study_state_autonomous_sxss);
            mTitleText.setText("数学速算，数感培养的好帮手");
            mTitleText.setTextColor(0xff333333);
            mNoteText.setText(Html.fromHtml("具有挑战性的数学计算练习，数感培养的好帮手"));
            mAnnotateText.setText(Html.fromHtml("请在电脑上登录 <font color=\"#9d89f1\">edu-portal.example</font> 学习"));
            mScanText.setBackgroundResource(R.drawable.dot_sxss);
        } else if (mType.equals("KXSYS")) {
            setTitleText("科学实验室");
            mTopImage.setImageResource(R.drawable.study_state_autonomous_kxsys);
            mTitleText.setText("科学实验室，培养孩子的观察探索能力");
            mTitleText.setTextColor(0xff333333);
            mNoteText.setText(Html.fromHtml("创造虚拟实验环境，培养孩子的观察探索能力"));
            mAnnotateText.setText(Html.fromHtml("请在电脑上登录 <font color=\"#4a90e2\">edu-portal.example</font> 学习"));
            mScanText.setBackgroundResource(R.drawable.dot_kxsys);
        } else if (mType.equals("YMParty")) {
            setTitleText("英漫Party");
            mTopImage.setImageResource(R.drawable.study_state_autonomous_ymparty);
            mTitleText.setText("英漫Party，给孩子提供真实的英语对话环境");
            mTitleText.setTextColor(0xff333333);
            mNoteText.setText(Html.fromHtml("给孩子提供真实的英语对话环境"));
            mAnnotateText.setText(Html.fromHtml("请在电脑上登录 <font color=\"#f5a623\">edu-portal.example</font> 学习"));
            mScanText.setBackgroundResource(R.drawable.dot_ymparty);
        }

        if (mChildren != null) {
            // A single child is selected and loaded at once, so the selector is hidden. With
            // several children the selector gets a dropdown arrow, and the choice is made in
            // onWindowFocusChanged or by tapping it.
            if (mChildren.size() == 1) {
                mRightText.setVisibility(View.GONE);
                studentId = "" + mChildren.get(0).getUserId();
                mRightText.setText(mChildren.get(0).getRealName() + " ");
                initPage();
            } else if (mChildren.size() > 1) {
                mRightText.setVisibility(View.VISIBLE);
                Drawable img = getResources().getDrawable(R.drawable.study_report_select_child);
                mRightText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            }
        }
    }

    /**
     * Maps the product code to the numeric type the server expects; WSYB is "2" here as in
     * scanCapture.
     */
    private void initPage() {
        // Codes outside the five listed send no request, so the list keeps its current rows.
        if (mType.equals("FZKT")) {
            userInfoPresenter.getAutonomousStudyStateList(Long.valueOf(studentId), "1");
        } else if (mType.equals("WSYB")) {
            userInfoPresenter.getAutonomousStudyStateList(Long.valueOf(studentId), "2");
        } else if (mType.equals("SXSS")) {
            userInfoPresenter.getAutonomousStudyStateList(Long.valueOf(studentId), "3");
        } else if (mType.equals("KXSYS")) {
            userInfoPresenter.getAutonomousStudyStateList(Long.valueOf(studentId), "4");
        } else if (mType.equals("YMParty")) {
            userInfoPresenter.getAutonomousStudyStateList(Long.valueOf(studentId), "5");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Builds each timeline row from an AutonomousStudyStateBean, reusing row views through a
     * ViewHolder stored in the view's tag.
     */
    class AutonomousStudyStateAdapter extends AdapterBase<AutonomousStudyStateBean> {

        public AutonomousStudyStateAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_autonomous_study_state, null);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.line2 = convertView.findViewById(R.id.line2);
                holder.dotBig = (ImageView) convertView.findViewById(R.id.point_big);
                holder.dotSmall = (ImageView) convertView.findViewById(R.id.dot_small);
                holder.memo = (TextView) convertView.findViewById(R.id.memo);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.dotLayout = (RelativeLayout) convertView.findViewById(R.id.dot_layout);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row hides the line above its dot and uses the large dot with only a top
            // margin. Later rows use the small dot, with lines and margins on both sides. With
            // three events, row 0 gets the large dot and rows 1 and 2 the small one.
            if (position == 0) {
                holder.line1.setVisibility(View.INVISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
                holder.dotBig.setVisibility(View.VISIBLE);
                holder.dotSmall.setVisibility(View.GONE);
                lps.setMargins(0, DesUtils.dip2px(context, 3), 0, 0);
                holder.dotLayout.setLayoutParams(lps);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
                holder.dotBig.setVisibility(View.GONE);
                holder.dotSmall.setVisibility(View.VISIBLE);
                lps.setMargins(0, DesUtils.dip2px(context, 3), 0, DesUtils.dip2px(context, 3));
                holder.dotLayout.setLayoutParams(lps);
            }
            // The last row drops its bottom separator, so with three events only rows 0 and 1 show
            // it; a single event is both first and last.
            if (position == (getCount() - 1)) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            AutonomousStudyStateBean bean = getItem(position);
            // For WSYB the memo adds the score in bold green HTML after the text; other products
            // show the text alone.
            if (mType.equals("WSYB")) {
                holder.memo.setText(Html.fromHtml(bean.getText() + " 得 <B><font color=\"#55b651\">" + bean.getScore() + "</font></B>"));
            } else {
                holder.memo.setText(bean.getText());
            }

            // The event time is reformatted from one TimeUtils pattern to another before display.
            holder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat12, bean.getTime()));

            return convertView;
        }

        class ViewHolder {
            private View line1;
            private View line2;
            private ImageView dotBig;
            private ImageView dotSmall;
            private TextView memo;
            private TextView time;
            private RelativeLayout dotLayout;
            private View bottomLine;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on the first focus, and only when children exist. With no id and several
        // children, the popup opens without a close icon so a child must be picked. With an id
        // from the intent, that child's name is looked up for the label, and the list loads even
        // if no child matches.
        if (isFirst && hasFocus && mChildren != null && mChildren.size() > 0) {
            isFirst = false;
            if (TextUtils.isEmpty(studentId) && mChildren.size() > 1) {
                mSelectChildPopup.setCloseImageviewVisibility(false);
                mSelectChildPopup.showAtLocation(mMain, Gravity.CENTER, 0, 0);
            } else if (!TextUtils.isEmpty(studentId)) {
                for (int i = 0; i < mChildren.size(); i++) {
                    if (studentId.equals(String.valueOf(mChildren.get(i).getUserId()))) {
                        mRightText.setText(mChildren.get(i).getRealName() + " ");
                        break;
                    }
                }
                initPage();
            }
        }
    }

    /**
     * Sets the ListView height to the sum of the measured item heights plus the dividers between
     * them; three items of 100px with a 2px divider give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        Log.e("ListHeight", "Utility listAdapter = " + listAdapter);
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            Bundle bundle = data.getExtras();

            String scanResult = bundle.getString("result");

            // The id is the text after the last slash: a result ending in "/abc123" gives
            // "abc123". With no slash, lastIndexOf gives -1 and the whole string is used.
            String qrCodeID = scanResult.substring(scanResult.lastIndexOf('/') + 1);
            // Only codes containing the portal's https address reach loginByQRCode, together with
            // the child id and the redirect type chosen in scanCapture.
            if (scanResult.indexOf("https://www.edu-portal.example") != -1) {
                userInfoPresenter.loginByQRCode(qrCodeID, Long.valueOf(studentId), redirectType, 0L, 0L, 0L);
            } else {
                Toast.makeText(context, "此二维码无效", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 1) {
            Toast.makeText(context, "打开帮助页, 关于寻找二维码", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the child popup is open, the key is reported as unhandled and super is
            // skipped, so the activity's own back handling does not run.
            if (mSelectChildPopup.isShowing()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求相机权限
     */
    void requestCaremaPermission() {
        // Delegates to cameraTask from the base class; the outcome arrives in
        // grantedCaremaPermission.
        cameraTask();
    }

    /**
     * 相机权限请求结果
     */
    @Override
    protected void grantedCaremaPermission(int requestCode) {
        super.grantedCaremaPermission(requestCode);

        // Only request code 1 opens the scanner; any other code shows a toast asking the user to
        // grant camera permission.
        if (requestCode == 1) {
            scanCapture();
        }else{
            ToastUtil.show(context, "扫码需要相机权限，请同意权限后重试");
        }
    }
}
