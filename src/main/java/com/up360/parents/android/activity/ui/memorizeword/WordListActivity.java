/*
 * Shows a three-tab word list for one book unit. The launch intent supplies the book, unit,
 * student and unit name, and the unit name becomes the title. Three WordListFragment pages (all,
 * learned, unlearned) are built and attached to a ViewPager with a TabLayout. The fragments and
 * titles lists are shared with the inner pager adapter, which reads them on every call and swaps
 * in the fragments the fragment manager actually shows. Selecting any page refreshes every
 * fragment, results from started activities are forwarded to all three fragments, and a fragment's
 * settings button calls show() to open the settings popup.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.readingmachine.WordListSettingsPopup;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class WordListActivity extends BaseActivity {
    /**
     * Kept as a field, unlike the other extras, because show() passes it to the settings popup
     * after initData has run.
     */
    long studentUserId = 0L;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.main_layout)
    View mainLayout;
    WordPagerAdapter pagerAdapter;
    WordListFragment allFragment, learnedFragment, unlearnedFragment;
    /**
     * fragments and titles are parallel lists indexed by page position, and the pager adapter
     * reads both directly, so each page needs one entry in each list at the same index.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * type is the index of the tab to select first: 0 all, 1 learned, 2 unlearned. initData
     * ignores any other value, so the pager stays on its first tab.
     */
    public static void start(Activity activity, long bookId, long unitId, long studentUserId, String unitName, int type, int requestCode) {
        Intent intent = new Intent(activity, WordListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        long bookId = 0;
        long unitId = 0;
        int type = 0;
        String unitName = "";
        // Without extras the ids and type stay 0 and the title is not set, so the fragments
        // request with zero ids and the first tab shows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("bookId");
            unitId = bundle.getLong("unitId");
            studentUserId = bundle.getLong("studentUserId");
            unitName = bundle.getString("unitName");
            type = bundle.getInt("type");
            setTitleText(unitName);
        }
        pagerAdapter = new WordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all three
        // fragments stay created together.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Both lists are still empty here, so the pager has no pages; the three tabs appear after
        // the notify that follows the additions.
        pagerAdapter.notifyDataSetChanged();
        // The values 3, 4 and 5 become each fragment's btnType, which is forwarded to the
        // word-list request and the memorize screen; they are separate from the tab index type.
        allFragment = WordListFragment.newInstance(bookId, unitId, studentUserId, 3);
        fragments.add(allFragment);
        titles.add("全部");
        learnedFragment = WordListFragment.newInstance(bookId, unitId, studentUserId, 4);
        fragments.add(learnedFragment);
        titles.add("已学习");
        unlearnedFragment = WordListFragment.newInstance(bookId, unitId, studentUserId, 5);
        fragments.add(unlearnedFragment);
        titles.add("未学习");

        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every fragment's refresh() runs on each page change, not only the selected
                // page's, so every presenter is reset.
                for (int j = 0; j < fragments.size(); j++) {
                    ((WordListFragment) fragments.get(j)).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Example: type 2 opens the unlearned tab, while type 3 fails the check against the three
        // pages and leaves the first tab selected.
        if (type >= 0 && type < fragments.size()) {
            viewPager.setCurrentItem(type);
        }
    }

    WordListSettingsPopup settingsPopup;

    /**
     * The popup is created on first use and then reused, so its student id is the one read in
     * initData.
     */
    public void show() {
        if (settingsPopup == null) {
            settingsPopup = new WordListSettingsPopup(context, studentUserId, 1);
            settingsPopup.setOnSaveListener(new WordListSettingsPopup.SaveListener() {
                @Override
                public void onSave(int sortBy, int sortRule) {

                }
            });
        }
        settingsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_wordlist);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each fragment sets this activity's result to OK only for its own request code with
        // RESULT_OK; these fields are the live instances that the pager adapter last stored.
        allFragment.onActivityResult(requestCode, resultCode, data);
        learnedFragment.onActivityResult(requestCode, resultCode, data);
        unlearnedFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class WordPagerAdapter extends FragmentPagerAdapter {
        public WordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The fragment manager may hand back an instance restored after recreation, so the
            // lists and fields are pointed at the fragment that is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                allFragment = (WordListFragment) fragment;
            } else if (position == 1) {
                learnedFragment = (WordListFragment) fragment;
            } else if (position == 2) {
                unlearnedFragment = (WordListFragment) fragment;
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page as changed, so each notifyDataSetChanged
            // re-instantiates the pages instead of keeping the current ones.
            return POSITION_NONE;
        }
    }
}
