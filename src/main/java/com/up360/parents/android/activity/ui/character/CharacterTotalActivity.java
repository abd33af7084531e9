/*
 * Shows a two-page pager for one student and one book: page 0 lists the book's characters and page
 * 1 is a CharacterStudyedFragment, with a tappable header above each page. start() packs the
 * student id, book id, book name and starting page into the Intent, and initData reads them back.
 * If the student id is not positive, initData finishes the activity; otherwise initFragments
 * builds both pages, picks the starting page, styles the headers and sets the title. Header
 * styling follows both taps and swipes through updateTabStyle. The total-list fragment reports its
 * count back through setTotalCount.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class CharacterTotalActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent key for the starting page; start writes it and initData reads it with a default of 0,
     * so a launch without it opens page 0.
     */
    public static final String EXTRA_INDEX = "index";
    @ViewInject(R.id.vp_character_total)
    public ViewPager pager;
    @ViewInject(R.id.tv_character_total_total)
    public TextView totalText;
    @ViewInject(R.id.tv_character_total_studied)
    public TextView studiedText;
    @ViewInject(R.id.tv_character_total_total_tips)
    public TextView totalTipsText;
    @ViewInject(R.id.tv_character_total_studied_tips)
    public TextView studiedTipsText;
    @ViewInject(R.id.iv_character_total_sec)
    public ImageView totalIndicator;
    @ViewInject(R.id.iv_character_total_studyed_sec)
    public ImageView studiedIndicator;
    @ViewInject(R.id.ll_character_total_total)
    public LinearLayout totalLayout;
    @ViewInject(R.id.ll_character_total_studied)
    public LinearLayout studiedLayout;
    @ViewInject(R.id.iv_bar_character_back)
    public ImageView backButton;
    @ViewInject(R.id.text_title)
    public TextView titleText;
    @ViewInject(R.id.linear_title_close)
    public LinearLayout closeLayout;

    /**
     * initFragments fixes the order: position 0 is the total list and position 1 the studied list,
     * and onClick and updateTabStyle both depend on these positions.
     */
    public ArrayList<Fragment> fragments;

    /**
     * These are filled from the launching Intent in initData; when the student extra is absent
     * they keep their field defaults, so studentId stays 0 and the activity finishes.
     */
    public long studentId;
    public long bookId;
    public int index;
    public String bookName;

    /**
     * 启动
     */
    public static void start(Context context, long studentId, long bookId, String bookName, int index) {
        // The keys written here must match the ones initData reads; the starting page goes under
        // EXTRA_INDEX so other callers can share the constant.
        Intent intent = new Intent(context, CharacterTotalActivity.class);
        intent.putExtra("student_usr_id", studentId);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_total);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        studiedLayout.setOnClickListener(this);
        totalLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(CharacterTotalFragment.newInstance(bookId, studentId));
        fragments.add(CharacterStudyedFragment.newInstance(bookId, studentId));

        new TabBarFragmentAdapter(getSupportFragmentManager(), pager, fragments);
        // Only two pages exist, so larger indexes are clamped: an index of 3 opens page 1, and
        // updateTabStyle(3) below takes its non-zero branch, so the headers match that page.
        pager.setCurrentItem(index > 1 ? 1 : index);

        //设置当前item的样式
        updateTabStyle(index);

        // Swipes change the page without going through onClick, so this listener is what keeps the
        // header colours and indicators in step with them.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int selectedIndex) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int selectedIndex) {
                //表明切换了Fragment，切换图标效果
                updateTabStyle(selectedIndex);
            }
        });
        // This keeps the text before the first "(". A name without "(" is shown whole.
        // A null name (extra absent) throws.
        int bracketIndex = bookName.indexOf("(");
        titleText.setText(bracketIndex >= 0 ? bookName.substring(0, bracketIndex) : bookName);
    }

    /**
     * 更改tab样式
     */
    private void updateTabStyle(int selectedIndex) {
        // Page 0 highlights the total header and shows its indicator; every other value highlights
        // the studied header, which matches the clamped page for any index above 1.
        if (selectedIndex == 0) {
            totalTipsText.setTextColor(ContextCompat.getColor(context, R.color.character_manage));
            studiedTipsText.setTextColor(ContextCompat.getColor(context, R.color.white));
            studiedIndicator.setVisibility(View.GONE);
            totalIndicator.setVisibility(View.VISIBLE);
        } else {
            totalTipsText.setTextColor(ContextCompat.getColor(context, R.color.white));
            studiedTipsText.setTextColor(ContextCompat.getColor(context, R.color.character_manage));
            studiedIndicator.setVisibility(View.VISIBLE);
            totalIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        return false;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The presence of the student extra gates reading all four values; book_id missing while
        // the student id is present yields -1, and a missing index yields 0.
        if (intent.hasExtra("student_usr_id")) {
            studentId = intent.getLongExtra("student_usr_id", -1L);
            bookId = intent.getLongExtra("book_id", -1L);
            index = intent.getIntExtra(EXTRA_INDEX, 0);
            bookName = intent.getStringExtra("book_name");
        }
        // With no student extra, studentId keeps its default of 0 and the activity closes before
        // any fragment is built.
        if (studentId <= 0) {
            finish();
            return;
        }
        initFragments();
    }

    /**
     * The number is turned into a string first because TextView.setText(int) treats an int as a
     * string resource id, so passing num directly would look up a resource instead of showing the
     * count.
     */
    public void setTotalCount(int num){
        totalText.setText(num+"");
    }

    public void setStudyedCount(int num){
        studiedText.setText(num+"");
    }

    @Override
    public void onClick(View v) {
        // A header tap only moves the pager when it is showing the other page; a tap on the
        // current page's header does nothing, and the close area finishes the activity.
        switch (v.getId()){
            case R.id.ll_character_total_total:
                if(pager.getCurrentItem()==1){
                    pager.setCurrentItem(0);
                }
                break;
            case R.id.ll_character_total_studied:
                if(pager.getCurrentItem()==0){
                    pager.setCurrentItem(1);
                }
                break;
            case R.id.linear_title_close:
                finish();
                break;
        }
    }
}
