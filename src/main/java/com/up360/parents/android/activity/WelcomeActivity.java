/*
 * A four-page welcome guide, shown full screen. Four page layouts are inflated into a list, and a
 * PagerAdapter hands them to a ViewPager. A page-change listener moves the highlight among four
 * indicator dots. The login and register buttons, and a browse button inside the last page, open
 * the next screens. Views are found by hand in onCreate, and the BaseActivity hooks are left
 * empty.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * The list order sets the page order; each index matches the dot index that guideImageChange
     * expects.
     */
    private ArrayList<View> viewPagers;

    // 以下4个是每一个界面的view
    private View gudieView01, gudieView02, gudieView03, gudieView04;
    private ImageView guideImageView01,guideImageView02,guideImageView03,guideImageView04;
    private LayoutInflater inflater;
    private Button loginBtn, registerBtn;
    private LinearLayout browseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the guide draws without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        findById();
    }

    /**
     * 根据id安排控件，为按钮加监听器，初始化
     */
    public void findById() {
       
        guideImageView01 = (ImageView) findViewById(R.id.guide_image01);
        guideImageView02 = (ImageView) findViewById(R.id.guide_image02);
        guideImageView03 = (ImageView) findViewById(R.id.guide_image03);
        guideImageView04 = (ImageView) findViewById(R.id.guide_image04);
        loginBtn = (Button) findViewById(R.id.welcome_login_btn);
        registerBtn = (Button) findViewById(R.id.welcome_regist_btn);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        inflater = getLayoutInflater();
        // The pages are inflated with a null parent, so each has no parent until the adapter adds
        // it to the pager. A view can have only one parent, which is why destroyItem must remove
        // it again.
        gudieView01 = inflater.inflate(R.layout.view_welcome_page1, null);
        gudieView02 = inflater.inflate(R.layout.view_welcome_page2, null);
        gudieView03 = inflater.inflate(R.layout.view_welcome_page3, null);
        gudieView04 = inflater.inflate(R.layout.view_welcome_page4, null);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);

        viewPagers = new ArrayList<View>();
        viewPagers.add(gudieView01);
        viewPagers.add(gudieView02);
        viewPagers.add(gudieView03);
        viewPagers.add(gudieView04);
        // The adapter is attached only after the list is filled, because getCount and
        // instantiateItem read it.
        viewPager.setAdapter(new MyPageViewAdapter());
        viewPager.setOnPageChangeListener(new MyOnPageChange());
        // No scroll callback fires before the first swipe, so the first dot is lit here.
        guideImageChange(0);

        // The browse button belongs to page four's layout, not the activity's, so it is looked up
        // on gudieView04.
        browseLayout = (LinearLayout) gudieView04.findViewById(R.id.welcome_browse_btn);
        browseLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.welcome_login_btn:
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            case R.id.welcome_regist_btn:
                activityIntentUtils.turnToActivity(ChooseRoleActivity.class);
                break;
            case R.id.welcome_browse_btn:
                activityIntentUtils.turnToNextActivity(MainActivity.class);
                break;
        }
    }

    /**用来修改当前界面对应的下面的那4个点点的点亮状态
     * @param id 当前页的序号，0是初始化用的
     */
    public void guideImageChange(int id) {
        if(id==0){
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView04.setBackgroundResource(R.drawable.guide_dot_normal);
        }else if(id==1){
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView04.setBackgroundResource(R.drawable.guide_dot_normal);
        }else if(id==2){
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView04.setBackgroundResource(R.drawable.guide_dot_normal);
        }else if(id==3){
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView04.setBackgroundResource(R.drawable.guide_dot_press);
        }
        
    }

    /**继承PagerAdapter，用viewpager进行换页*/
    class MyPageViewAdapter extends PagerAdapter {

       

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(viewPagers.get(position), 0);
            return viewPagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the same instance be added again when the pager re-creates
            // that position.
            container.removeView(viewPagers.get(position));
        }

        @Override
        public int getCount() {
            return viewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key from instantiateItem is the view itself, so identity is the match.
            return arg0 == arg1;
        }

    }

    /**继承OnPageChangeListener，用viewpager进行页面滑动改变的监听<br/>
     * 用guideImageChange方法来及时改变引导图标的提示*/
    class MyOnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // This runs repeatedly while a swipe is in progress, passing the index of the leftmost
            // visible page. The lit dot follows that index, and onPageSelected is left empty.
            guideImageChange(arg0);
        }

        @Override
        public void onPageSelected(int arg0) {
        }

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen posts no messages, so none are handled.
        return false;
    }
}
