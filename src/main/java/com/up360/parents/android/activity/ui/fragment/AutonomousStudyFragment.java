/*
 * Shows a fixed list of five self-study entries for a parent and routes each tap to a
 * child-specific screen. Once the host activity is attached, the view is built and, on login, the
 * cached avatar and children are loaded or requested from the presenter. Tapping a row records
 * that entry in mAsb and resolves a child through the popup or the single cached child, then
 * starts the capture, state or EnglishBar screen. A broadcast receiver registered in initData
 * keeps the popup's child list and the avatar current, and is unregistered in onDestroy.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.EnglishBarActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.SelectChildPopupWindow;
import com.up360.parents.android.activity.ui.familytoshcool.AutonomousStudyStateActivity;
import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fragment listens for pager and click events, but only the two title-bar and login buttons
 * are given this listener in setListener, and the pager callbacks are empty.
 */
public class AutonomousStudyFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    @ViewInject(R.id.main)
    private View main;
    @ViewInject(R.id.autonomous_study_listview)
    private ListView listView;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;
    @ViewInject(R.id.go_login_layout)
    private View goLoginLayout;
    @ViewInject(R.id.go_login_btn)
    private Button goLoginButton;
    /**
     * Set in onAttach; every other method reaches the shared image loader, preferences, drawer,
     * intent helper and cached user data through it.
     */
    private MainActivity mainActivity;
    private AutonomousStudyAdapter adapter;
    /**
     * The child picker shared by all rows; its callback is replaced before each show, so the last
     * setCallback decides which screen a selection opens.
     */
    private SelectChildPopupWindow SCPW;
    /**
     * Created only in loadViewLayout when the user is logged in, so it stays null while logged
     * out.
     */
    private UserInfoPresenterImpl userInfoPresenter;
    private MyReceiver receiver;
    /**
     * The child that the open* methods read; it must be assigned before any of them runs.
     */
    private UserInfoBean selectedChild;


   /**
    * Receives presenter replies for the requests made by initAvatar and initChildren.
    */
   private IUserInfoView iUserInfoView = new IUserInfoView() {
       @Override
       public void setUserInfo(UserInfoBean userInfoBean) {
           // Both branches load the avatar the same way; appending "" turns the avatar value into
           // a String for the image loader.
           if (userInfoBean.getDataOrigin().equals("10") || userInfoBean.getDataOrigin().equals("11") || userInfoBean.getDataOrigin().equals("12")) {
               mainActivity.bitmapUtils.display(set_head_image_v, userInfoBean.getAvatar() + "");
           } else {
               mainActivity.bitmapUtils.display(set_head_image_v, userInfoBean.getAvatar() + "");
           }
       }

       @Override
       public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
           //获取孩子信息成功
           if(children != null && children.size()!=0){
               // A non-empty list replaces the popup's children; a null or empty list only shows a
               // long toast and leaves the popup data unchanged.
               SCPW.setData(children);
           }else {
               Toast.makeText(context,"当前页需要绑定孩子",Toast.LENGTH_LONG).show();
           }
       }
   };

    /**
     * Display titles used for the list rows and for the scan screen's title and note text.
     */
    private final String sFZKT = "翻转课堂";
    private final String sWSYB = "我是英霸";
    private final String sSXSS = "数学速算";
    private final String sKXSYS = "科学实验室";
    private final String sYMParty = "英漫Party";
    /**
     * Backing list for the adapter; initData clears and refills it, so repeated calls do not
     * duplicate rows.
     */
    private ArrayList<AutonomousStudyBean> ASBs = new ArrayList<AutonomousStudyBean>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autonomous_study, container, false);
        // Injection must run before init so the @ViewInject fields are bound when later hooks use
        // them; the popup is built from mainActivity, which onAttach has already set.
        ViewUtils.inject(this, view);
        SCPW = new SelectChildPopupWindow(mainActivity);
        init();
        return view;
    }


    /**
     * Uses the activity's cached user info when present, otherwise asks the presenter, whose reply
     * arrives in setUserInfo; that request branch needs userInfoPresenter to exist.
     */
    public void initAvatar() {
        if (mainActivity.getUserInfo() != null) {
            if (mainActivity.getUserInfo().getDataOrigin().equals("10") || mainActivity.getUserInfo().getDataOrigin().equals("11")
                    || mainActivity.getUserInfo().getDataOrigin().equals("12")) {
                mainActivity.bitmapUtils.display(set_head_image_v, mainActivity.getUserInfo().getAvatar() + "");
            } else {
                mainActivity.bitmapUtils.display(set_head_image_v, mainActivity.getUserInfo().getAvatar() + "");
            }
        } else {
            userInfoPresenter.getUserInfo(mainActivity, false);
        }
    }

    /**
     * Fills the popup from the activity's cached children, or requests them so
     * onGetChildrenSuccess can fill it later.
     */
    public void initChildren() {
       if (mainActivity.getChildren() != null) {
           SCPW.setData(mainActivity.getChildren());
       } else {
           userInfoPresenter.getChildren(false);
       }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        this.mainActivity =(MainActivity)activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false reports the message as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                // The left title button opens the activity's drawer from the left edge.
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.go_login_btn:
                mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // Presenter creation and data loading happen only when the stored login flag is true, so a
        // logged-out user sends no requests.
        if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            userInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
            initAvatar();
            initChildren();
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The login prompt is shown on every resume while logged out and hidden once logged in.
        if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            goLoginLayout.setVisibility(View.VISIBLE);
            mainActivity.bitmapUtils.display(set_head_image_v, "");
        } else {
            goLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if initData ran; clearing the field afterwards prevents a
        // second unregister, which would throw IllegalArgumentException.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void initData() {
        // Entry order matters: the adapter treats position 0 (type WSYB) specially and all other
        // positions as scan-or-detail entries.
        ASBs.clear();
        AutonomousStudyBean asb = new AutonomousStudyBean();
        asb.setTitleText(sWSYB);
        // Colors are ARGB ints with full alpha; each annotate string below uses the same RGB in
        // its font tags, for example 0xfffc8279 and #fc8279.
        asb.setTitleColor(0xff3dcb9f);
        asb.setTopImageResId(R.drawable.autonomous_study_wsyb);
        asb.setNote("\u4e13\u4e1a\u53e3\u8bed\u8bc4\u6d4b\u5de5\u5177\uff0c\u5e2e\u52a9\u60a8\u7684\u5b69\u5b50\u7ea0\u6b63\u82f1\u8bed\u53d1\u97f3");
        // This annotate is empty because the adapter hides the annotate view for position 0.
        asb.setAnnotate("");
        asb.setScanResId(R.drawable.study_state_start_wsyb);
        // The redirect type goes into the CaptureBean for the scan screen, while the type string
        // goes to the state screen as the "type" extra.
        asb.setRedirectType("2");
        asb.setType("WSYB");
        ASBs.add(asb);

        asb = new AutonomousStudyBean();
        asb.setTitleText(sFZKT);
        asb.setTitleColor(0xfffc8279);
        asb.setTopImageResId(R.drawable.autonomous_study_fzkt);
        asb.setNote("\u5b66\u4e60\u5185\u5bb9\u540c\u6b65\u6559\u6750\uff0c\u57f9\u517b\u5b69\u5b50\u7684\u81ea\u4e3b\u5b66\u4e60\u80fd\u529b");
        asb.setAnnotate("本功能需要在<font color=\"#fc8279\">电脑</font>上访问<font color=\"#fc8279\">learning.example</font>学习");
        asb.setScanResId(R.drawable.study_state_scan_fzkt);
        asb.setRedirectType("1");
        asb.setType("FZKT");
        ASBs.add(asb);

        asb = new AutonomousStudyBean();
        asb.setTitleText(sSXSS);
        asb.setTitleColor(0xff9d89f1);
        asb.setTopImageResId(R.drawable.autonomous_study_sxss);
        asb.setNote("\u5177\u6709\u6311\u6218\u6027\u7684\u6570\u5b66\u8ba1\u7b97\u7ec3\u4e60\uff0c\u6570\u611f\u57f9\u517b\u7684\u597d\u5e2e\u624b");
        asb.setAnnotate("本功能需要在<font color=\"#9d89f1\">电脑</font>上访问<font color=\"#9d89f1\">learning.example</font>学习");
        asb.setScanResId(R.drawable.study_state_scan_sxss);
        asb.setRedirectType("3");
        asb.setType("SXSS");
        ASBs.add(asb);

        asb = new AutonomousStudyBean();
        asb.setTitleText(sKXSYS);
        asb.setTitleColor(0xff4a90e2);
        asb.setTopImageResId(R.drawable.autonomous_study_kxsys);
        asb.setNote("\u521b\u9020\u865a\u62df\u5b9e\u9a8c\u73af\u5883\uff0c\u57f9\u517b\u5b69\u5b50\u7684\u89c2\u5bdf\u63a2\u7d22\u80fd\u529b");
        asb.setAnnotate("本功能需要在<font color=\"#4a90e2\">电脑</font>上访问<font color=\"#4a90e2\">learning.example</font>学习");
        asb.setScanResId(R.drawable.study_state_scan_kxsys);
        asb.setRedirectType("4");
        asb.setType("KXSYS");
        ASBs.add(asb);

        asb = new AutonomousStudyBean();
        asb.setTitleText(sYMParty);
        asb.setTitleColor(0xfff5a623);
        asb.setTopImageResId(R.drawable.autonomous_study_ymparty);
        asb.setNote("\u7ed9\u5b69\u5b50\u63d0\u4f9b\u771f\u5b9e\u7684\u82f1\u8bed\u5bf9\u8bdd\u73af\u5883");
        asb.setAnnotate("本功能需要在<font color=\"#f5a623\">电脑</font>上访问<font color=\"#f5a623\">learning.example</font>学习");
        asb.setScanResId(R.drawable.study_state_scan_ymparty);
        asb.setRedirectType("5");
        asb.setType("YMParty");
        ASBs.add(asb);


        // Row data is handed to the adapter only after it is attached to the list view.
        adapter = new AutonomousStudyAdapter(context);
        listView.setAdapter(adapter);
        adapter.clearTo(ASBs);

        // Both actions reach one receiver, which branches on the action string.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.up360.parents.main.action.refresh_children");
        intentFilter.addAction("com.up360.parents.main.action.refresh_userinfo");
        getActivity().registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void setListener() {
        titleLeftBtn.setOnClickListener(this);
        goLoginButton.setOnClickListener(this);
    }

    /**
     * The entry whose row was last tapped; every click handler sets it before opening a screen or
     * showing the popup, because the open* methods and delayed popup selections read it.
     */
    private  AutonomousStudyBean mAsb = null;

    /**
     * Chosen from the scan icon of rows 1 to 4: stores the child, then opens the QR capture
     * screen.
     */
    SelectChildPopupWindow.OnChildSelectListener ScanSelectChild= new SelectChildPopupWindow.OnChildSelectListener() {
        @Override
        public void onChildSelected(UserInfoBean userinfo) {
            selectedChild = userinfo;
            openCaptureActivity();
        }
    };

    /**
     * Chosen from the top image of rows 1 to 4: stores the child, then opens the study state
     * screen.
     */
    SelectChildPopupWindow.OnChildSelectListener DetailSelectChild = new SelectChildPopupWindow.OnChildSelectListener() {
        @Override
        public void onChildSelected(UserInfoBean userinfo) {
            selectedChild = userinfo;
            openAutonomousStudyStateActivity();
        }
    };

    /**
     * Chosen from either image of row 0: stores the child, then opens EnglishBar.
     */
    SelectChildPopupWindow.OnChildSelectListener EnglishBarSelectChild = new SelectChildPopupWindow.OnChildSelectListener() {
        @Override
        public void onChildSelected(UserInfoBean userinfo) {
            selectedChild = userinfo;
            openEnglishBarActivity();
        }
    };

    /**
     * Builds the scan screen's title and note from the tapped entry's title and passes the child
     * id and redirect type in a CaptureBean, so the scan result is tied to that child and entry.
     */
    private void openCaptureActivity() {
        Intent startScan = new Intent(context, UPCaptureActivity.class);
        startScan.putExtra("title", "扫码进入"+mAsb.getTitleText());
        startScan.putExtra("note", "扫描登录页二维码进入\""+mAsb.getTitleText()+"\"");
        CaptureBean captureBean = new CaptureBean();
        captureBean.setStudentUserId(selectedChild.getUserId());
        captureBean.setRedirectType(mAsb.getRedirectType());
        startScan.putExtra("capturebean", captureBean);
        // Started through the activity with request code 1, so the result is delivered to
        // MainActivity rather than to this fragment.
        mainActivity.startActivityForResult(startScan, 1);
    }

    private void openAutonomousStudyStateActivity(){
        Intent intent = new Intent();
        intent.setClass(context, AutonomousStudyStateActivity.class);
        intent.putExtra("type", mAsb.getType());
        // The child id is sent as a String, converted with String.valueOf.
        intent.putExtra("studentId", String.valueOf(selectedChild.getUserId()));
        startActivity(intent);
    }

    private void openEnglishBarActivity(){
        Intent intent = new Intent(context,EnglishBarActivity.class);
        // The chosen child is passed as the one-child list EnglishBarActivity reads, so it opens
        // for that child at once; UserInfoBean must stay serializable for this extra.
        ArrayList<UserInfoBean> children = new ArrayList<UserInfoBean>();
        children.add(selectedChild);
        intent.putExtra("children", children);
        startActivity(intent);
    }

    /**
     * Binds each AutonomousStudyBean to a row and attaches the tap routing described on the click
     * handlers.
     */
    class AutonomousStudyAdapter extends AdapterBase<AutonomousStudyBean> {

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated and its views looked up once, then
            // reused through the view tag for recycled rows.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_autonomous_study, null);
                viewHolder.topImage = (ImageView) convertView.findViewById(R.id.top_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.note = (TextView) convertView.findViewById(R.id.note);
                viewHolder.annotate = (TextView) convertView.findViewById(R.id.annotate);
                viewHolder.scan = (ImageView) convertView.findViewById(R.id.scan);
                viewHolder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final AutonomousStudyBean asb = getItem(position);
            viewHolder.topImage.setImageResource(asb.getTopImageResId());
            viewHolder.title.setText(asb.getTitleText());
            viewHolder.title.setTextColor(asb.getTitleColor());
            // The note is parsed as HTML; the annotate text below also uses font tags, so plain
            // text would show the markup.
            viewHolder.note.setText(Html.fromHtml(asb.getNote()));
            viewHolder.scan.setImageResource(asb.getScanResId());

            // Both visibilities are set in each branch because a recycled row may arrive with the
            // other row type's settings.
            if(position==0){
                //我是英霸
                viewHolder.annotate.setVisibility(View.GONE);
                viewHolder.recommend.setVisibility(View.VISIBLE);
            }else {
                //其他四个功能
                viewHolder.annotate.setVisibility(View.VISIBLE);
                viewHolder.annotate.setText(Html.fromHtml(asb.getAnnotate()));
                viewHolder.recommend.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on every bind so a recycled view captures this row's position
            // and entry instead of the previous row's.
            viewHolder.scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAsb = asb;
                    // Children count decides the path: more than one shows the picker, exactly one
                    // is used directly, and none opens the child-management screen. For example, a
                    // scan tap on the SXSS row with one cached child sets mAsb to that entry,
                    // selects child 0 and starts capture with redirect type "3".
                    if(position==0){
                        //我是英霸
                        SCPW.setCallback(EnglishBarSelectChild);
                        if(mainActivity.getChildren().size() > 1){
                            SCPW.showAtLocation(main, Gravity.TOP, 0, 0);
                        }else if(mainActivity.getChildren().size()==1){
                            selectedChild = mainActivity.getChildren().get(0);
                            openEnglishBarActivity();
                        }else {
                            //没有孩子的时候，跳转至绑定或添加孩子页面
                            mainActivity.activityIntentUtils.turnToActivity(MMyChildrenActivity.class);
                        }
                    }else {
                        //其他的
                        SCPW.setCallback(ScanSelectChild);
                        if(mainActivity.getChildren().size() > 1){
                            SCPW.showAtLocation(main, Gravity.TOP, 0, 0);
                        }else if(mainActivity.getChildren().size()==1){
                            selectedChild = mainActivity.getChildren().get(0);
                            openCaptureActivity();
                        }else {
                            //没有孩子的时候，跳转至绑定或添加孩子页面
                            mainActivity.activityIntentUtils.turnToActivity(MMyChildrenActivity.class);
                        }
                    }
                }
            });

            // Same routing as the scan icon, except that rows 1 to 4 open the state screen through
            // DetailSelectChild.
            viewHolder.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAsb = asb;
                    // Row 0 behaves the same on both images, always heading to EnglishBar.
                    if(position == 0){
                        //我是英霸
                        SCPW.setCallback(EnglishBarSelectChild);
                        if(mainActivity.getChildren().size() > 1){
                            SCPW.showAtLocation(main, Gravity.TOP, 0, 0);
                        }else if(mainActivity.getChildren().size()==1){
                            selectedChild = mainActivity.getChildren().get(0);
                            openEnglishBarActivity();
                        }else {
                            //没有孩子的时候，跳转至绑定或添加孩子页面
                            mainActivity.activityIntentUtils.turnToActivity(MMyChildrenActivity.class);
                        }
                    }else {
                        //其他的
                        SCPW.setCallback(DetailSelectChild);
                        if(mainActivity.getChildren().size() > 1){
                            SCPW.showAtLocation(main, Gravity.TOP, 0, 0);
                        }else if(mainActivity.getChildren().size()==1){
                            selectedChild = mainActivity.getChildren().get(0);
                            openAutonomousStudyStateActivity();
                        }else {
                            //没有孩子的时候，跳转至绑定或添加孩子页面
                            mainActivity.activityIntentUtils.turnToActivity(MMyChildrenActivity.class);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * The context is passed on to AdapterBase, which supplies the inflater used in getExView.
         */
        public AutonomousStudyAdapter(Context con) {
            super(con);
        }

        /**
         * Caches one row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder{
            private ImageView topImage;
            private TextView title;
            private TextView note;
            private TextView annotate;
            private ImageView scan;
            private ImageView recommend;
        }
    }


    /**
     * Keeps the popup and avatar in step with the activity's data after refresh broadcasts.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.up360.parents.main.action.refresh_children")){
                // Reloads from the activity's cache instead of asking the presenter, so it shows
                // whatever list the activity currently holds.
                SCPW.setData(mainActivity.getChildren());
            }else if(action.equals("com.up360.parents.main.action.refresh_userinfo")){
                // Re-runs avatar loading, which either redraws from cached user info or requests
                // it again.
                initAvatar();
            }
        }
    }




    /**
     * Holds the display and routing values for one list entry; it is Serializable, with a fixed
     * serialVersionUID, and its fields are set only through the setters in initData.
     */
    class AutonomousStudyBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * A drawable resource id for the row's top image, set via setImageResource.
         */
        private int topImageResId;
        private String titleText;
        /**
         * A full ARGB color int applied directly with setTextColor.
         */
        private int titleColor;
        private String note;
        /**
         * HTML text that the adapter shows only for rows after position 0.
         */
        private String annotate;
        private int scanResId;
        /**
         * Sent in the CaptureBean to identify which entry the scan belongs to.
         */
        private String redirectType;
        /**
         * Sent as the "type" extra to the study state screen.
         */
        private String type;


        public int getTopImageResId() {
            return topImageResId;
        }
        public void setTopImageResId(int topImageResId) {
            this.topImageResId = topImageResId;
        }
        public String getTitleText() {
            return titleText;
        }
        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }
        public int getTitleColor() {
            return titleColor;
        }
        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
        public String getNote() {
            return note;
        }
        public void setNote(String note) {
            this.note = note;
        }
        public String getAnnotate() {
            return annotate;
        }
        public void setAnnotate(String annotate) {
            this.annotate = annotate;
        }
        public int getScanResId() {
            return scanResId;
        }
        public void setScanResId(int scanResId) {
            this.scanResId = scanResId;
        }
        public String getRedirectType() {
            return redirectType;
        }
        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }

    }

}
