/*
 * Builds a VIP membership screen with a one-image top banner pager, a fixed feature list inside a
 * vertical scroll view, and a swipeable testimonial pager with dot indicators. After onCreate
 * binds the injected views, initData has initList build the banner image, the dots and the
 * testimonial pages, and then attaches adapters that read those prebuilt lists by position. The
 * "be VIP" button and a tap on the banner both start BuyServiceActivity for a result. A successful
 * purchase result is passed on to BuyServiceResultActivity, and that screen's result code decides
 * where the user goes next.
 */
package com.up360.parents.android.activity.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.ScrollDisabledListView;
import com.up360.parents.android.activity.view.VerticalScrollView;
import com.up360.parents.android.utils.DesUtils;
import com.up360.parents.android.utils.UPUtility;
import unnamed.AppHelper;

import java.util.ArrayList;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.vip_center_top_viewpagr)
    private ViewPager topViewpagr;

    @ViewInject(R.id.be_vip)
    private TextView beVipBtn;

    @ViewInject(R.id.purchase_records)
    private TextView buyNoitesBtn;

    @ViewInject(R.id.vip_center_bottom_circle)
    private LinearLayout circleLayout;

    @ViewInject(R.id.vip_center_bottom_viewpagr)
    private ViewPager bottomViewpagr;

    @ViewInject(R.id.vip_center_listview)
    private ScrollDisabledListView listview;

    @ViewInject(R.id.vip_center_scrollview)
    private VerticalScrollView scrollView;

    /**
     * Request code for the purchase screen, used by both the button and the banner click;
     * onActivityResult tells the two flows apart by it.
     */
    private final int REQUEST_CODE_BE_VIP = 0X01;
    private final int REQUEST_CODE_SHOW_BUYRESULT = 0X02;

    /**
     * One inflated testimonial page per entry of buttomName, built in initList and indexed by page
     * position in BottomPagerAdapter; it is null until initList runs.
     */
    private ArrayList<LinearLayout> viewList;

    //成为VIPBannar
    private int[] topImgId = {R.drawable.vip_center_top};
    /**
     * Filled in initList with a single ImageView, which TopPagerAdapter adds to and removes from
     * its container by position.
     */
    private ArrayList<View> topImgView = new ArrayList<>();

    //listView数据
    private ArrayList<Integer> centerImgView = new ArrayList<>();

    //listImgId
    private int[] centerImgId = new int[]{
            R.drawable.vip_center_content_0,
            R.drawable.vip_center_content_1,
    };
    //列表描述
    private String[] centerTitle = new String[]{
            "薄弱环节分析，让学习更有效",
            "名师讲解，让孩子不输在起跑线",
    };
    //列表内容
    private String[] centerContent = new String[]{
            "通过对孩子学习情况的深入分析，发现孩子的薄弱环节再针对性的强化练习，让学习不再漫无目的。",
            "学军小学、长江实验等一线名师结合课本的重点和难点录制微课，给孩子授业解惑。",
    };

    //底部名字
    private String[] buttomName = {"李思远", "赵一凡", "周晓彤", "吴子墨", "郑雨桐"};
    //底部图片
    private int[] buttomIcon = new int[]{R.drawable.vip_icon_0,
            R.drawable.vip_icon_1,
            R.drawable.vip_icon_2,
            R.drawable.vip_icon_3,
            R.drawable.vip_icon_4};

    //底部学校
    private String[] buttomSchool = new String[]{
            "杭州学军小学",
            "杭州四季青小学",
            "衢州市鹿鸣小学",
            "昆明南站小学",
            "瑞安外国语学校"
    };
    //底部内容
    private String[] buttomcontent = {
            "虽然我以前不怎么喜欢英语，但是英漫Party让我觉得英语学习好有乐趣。每关游戏我都能满分闯过，而且不知不觉就能把动画里的英语句子给记住了。",

            "在学校每个礼拜只有两节实验课，课本上实验多，所以很多实验工具我都不知道怎么用。现在我每天都会来科学实验这里，在动画片中边做实验边学习，还有很多课外知识，再也不用担心去实验室的时间少啦。",

            "每天在向上网做作业都是妈妈陪我一起的，她很喜欢听我在英霸里朗读课文，说我英语发音越来越标准，还要求我每天掌握英霸里的10个词汇。妈妈说她很开心看到我一天天都在进步着！",

            "老师每堂课上所讲的内容，我回家后都能在翻转课堂里及时地复习和巩固。而且同桌问我为什么知道那么多的文学常识，哈哈。其实也都是在翻转课堂里学到的。",

            "翻看自己在向上网里写过的作文，发现老师批改时都会给我很多意见。每天都会坚持在作文园地写一篇作文，联系自己的生活实际，虽然每篇字数不多，但是现在考试写起作文来越来越得心应手了。",
    };

    /**
     * Inflating the layout must come before ViewUtils.inject, because injection looks the
     * annotated views up in the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_vipcenter);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Returning false means this activity consumes no message that reaches it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_records:
                activityIntentUtils.turnToActivity(BuyNotesActivity.class);
                break;
            case R.id.be_vip:
                activityIntentUtils.turnToActivityForReuslt(this, BuyServiceActivity.class, REQUEST_CODE_BE_VIP);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("VIP中心");
    }

    @Override
    protected void setListener() {
        beVipBtn.setOnClickListener(this);
        buyNoitesBtn.setOnClickListener(this);
        // Keeps the dot row in step with the testimonial page the user has swiped to.
        bottomViewpagr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 2 paints dot 2 green and dots 0, 1, 3 and 4 white. The
                // loop depends on the i-th child of circleLayout being the i-th dot that initList
                // added.
                for (int i = 0; i < buttomName.length; i++) {
                    TextView childAt = (TextView) circleLayout.getChildAt(i);
                    if (position == i) {
                        childAt.setBackgroundResource(R.drawable.bg_vip_circle_green);
                    } else {
                        childAt.setBackgroundResource(R.drawable.bg_vip_circle_white);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

        //初始化列表
        initList();

        topViewpagr.setAdapter(new TopPagerAdapter());
        bottomViewpagr.setAdapter(new BottomPagerAdapter());
        listview.setAdapter(new ListViewAdapter());

        // Called only once the adapter is set, so that the list rows exist when the helper runs.
        AppHelper.setListViewHeight(listview);
        // Scrolls the outer scroll view to 20 px down from the top.
        scrollView.smoothScrollTo(0, 20);

        listview.setEnabled(false);
        listview.setItemsCanFocus(false);
        // Keeps the outer scroll view from intercepting a gesture that begins on the list.
        // Returning false leaves the event for the list to handle as well.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // The listener is empty, so tapping a feature row does nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    //初始化List
    private void initList() {
        //顶部ViewPagr
        View topLayout = View.inflate(context, R.layout.item_vip_center_top_viewpager, null);
        // FIT_XY stretches the banner image to fill the image view, whatever its aspect ratio.
        ImageView imageView = (ImageView) topLayout.findViewById(R.id.vip_center_top_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(topImgId[0]);
        topImgView.add(imageView);

        viewList = new ArrayList<>();
        //底部点指示
        for (int i = 0; i < buttomName.length; i++) {
            TextView circleView = new TextView(context);
            circleView.setWidth(DesUtils.dip2px(context, 6f));
            circleView.setHeight(DesUtils.dip2px(context, 6f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DesUtils.dip2px(context, 4f), DesUtils.dip2px(context, 15f));
            circleView.setLayoutParams(params);
            // Dot 0 starts green because the pager opens on page 0, before any onPageSelected
            // call.
            if (i == 0) {
                circleView.setBackgroundResource(R.drawable.bg_vip_circle_green);
            } else {
                circleView.setBackgroundResource(R.drawable.bg_vip_circle_white);
            }
            circleLayout.addView(circleView);
        }
        //底部ViewPagr
        for (int i = 0; i < buttomName.length; i++) {
            LinearLayout bottomLayout = (LinearLayout) View.inflate(context, R.layout.item_vip_center_viewpagr, null);
            ImageView img = (ImageView) bottomLayout.findViewById(R.id.icon);
            TextView name = (TextView) bottomLayout.findViewById(R.id.name);
            TextView school = (TextView) bottomLayout.findViewById(R.id.school);
            TextView content = (TextView) bottomLayout.findViewById(R.id.content);

            name.setText(buttomName[i]);
            school.setText(buttomSchool[i]);
            img.setImageResource(buttomIcon[i]);
            content.setText(buttomcontent[i]);
            viewList.add(bottomLayout);
        }


    }

    /**
     * Each page is the same prebuilt view that is added and removed by position, so
     * isViewFromObject can compare by identity.
     */
    class TopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is one page, because topImgId holds a single drawable.
            return topImgId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(topImgView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(topImgView.get(position));
            // The listener goes on the only banner view and is set again each time that view is
            // instantiated. A tap starts the same purchase flow as the be_vip button.
            topImgView.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityIntentUtils.turnToActivityForReuslt(VipCenterActivity.this, BuyServiceActivity.class, REQUEST_CODE_BE_VIP);
                }
            });
            return topImgView.get(position);
        }
    }

    /**
     * Pages come from viewList and are not built here. A page that is destroyed and later
     * instantiated again reuses its earlier view.
     */
    class BottomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return buttomName.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    /**
     * Row count comes from centerImgId, so centerTitle and centerContent need at least as many
     * entries. With the two drawables given, there are two rows.
     */
    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return centerImgId.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's drawable resource id, boxed as an Integer.
            return centerImgId[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag and skips inflation and
            // findViewById. All three fields are still reset for the new position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_vip_center_listview, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.vip_listview_title);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.vip_listview_img);
                viewHolder.content = (TextView) convertView.findViewById(R.id.vip_listview_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(centerTitle[position]);
            viewHolder.img.setImageResource(centerImgId[position]);
            viewHolder.content.setText(centerContent[position]);
            return convertView;
        }
    }

    /**
     * Caches the three child views of a list row so that recycled rows need no lookup.
     */
    class ViewHolder {
        private TextView title;
        private ImageView img;
        private TextView content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase screen's result goes on only when it is RESULT_OK and carries an Intent.
        // Any other outcome leaves this screen as it is.
        if (requestCode == REQUEST_CODE_BE_VIP) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = new Bundle();
                    // The child, service and service_subtype extras are copied into a new Bundle
                    // under the same keys for the result screen. Its own result comes back under
                    // REQUEST_CODE_SHOW_BUYRESULT.
                    bundle.putSerializable("child", data.getSerializableExtra("child"));
                    bundle.putSerializable("service", data.getSerializableExtra("service"));
                    bundle.putSerializable("service_subtype", data.getSerializableExtra("service_subtype"));
                    activityIntentUtils.turnToActivityForReuslt(this, BuyServiceResultActivity.class, bundle, REQUEST_CODE_SHOW_BUYRESULT);
                }
            }
        } else if (requestCode == REQUEST_CODE_SHOW_BUYRESULT) {
            // RESULT_CODE_TO_STUDY from the result screen goes to MainActivity with switchPosition
            // 3, and RESULT_CODE_BUY_HISTORY opens the purchase records; any other code leaves
            // this screen as it is.
            if (resultCode == BuyServiceResultActivity.RESULT_CODE_TO_STUDY) {
                Bundle bundle = new Bundle();
                bundle.putInt("switchPosition", 3);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle);
            } else if (resultCode == BuyServiceResultActivity.RESULT_CODE_BUY_HISTORY) {
                activityIntentUtils.turnToActivity(BuyNotesActivity.class);
            }
        }
    }
}
