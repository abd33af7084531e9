/*
 * Hosts two tabs for one picture book and one student: a reading-status tab and a new-word tab.
 * initData reads the student and book ids from the launching intent and requests the book detail
 * from HomeworkRequests. detailCallback then stores the book and selects the read tab, or closes
 * the screen when no book comes back. selectTab restyles the two title buttons, and showTab swaps
 * the fragments in a single transaction. The read fragment calls getPictureDetail again after
 * reading or practice, so each reload rebinds the book and returns to the read tab.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.PictureBookBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class ReadStatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; both must be present, or initData closes the activity.
     */
    public final static String EXTRA_STUDENT_USR_ID = "student_usr_id";
    public final static String EXTRA_BOOK_ID = "book_id";


    public final static int TAB_READ = 0;
    public final static int TAB_NEW_WORD = 1;


    @ViewInject(R.id.title_center_left_layout)
    public RelativeLayout mTitleCenterLLayout;
    @ViewInject(R.id.title_center_right_layout)
    public RelativeLayout mTitleCenterRLayout;

    @ViewInject(R.id.title_center_left)
    public TextView mTitleCenterL;

    @ViewInject(R.id.title_center_right)
    public TextView mTitleCenterR;

    public ReadStatusFragment readFragment;
    public NewWordOnStatusFragment newWordFragment;
    public PictureBookBean pictureBook;
    public HomeworkRequests dataLoader;
    public long studentUserId;
    public long bookId;


    public boolean isFirst = true;

    /**
     * This runs for every detail load, including the reloads the read fragment triggers; a null
     * book ends the activity, otherwise the read tab is selected again, which also hides the word
     * tab if it was showing.
     */
    public HomeworkRequestsCallback detailCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetPictureDetail(PictureBookBean bean) {
            super.onGetPictureDetail(bean);
            if (bean == null) {
                finish();
                return;
            }
            bindPictureBook(bean);
            selectTab(TAB_READ);

        }
    };


    @ViewInject(R.id.title_bar_left_btn)
    public TextView backTv;

    /**
     * Started for a result so the caller can tell that the book was read or practised; the read
     * fragment sets RESULT_OK on this activity after those flows.
     */
    public static void start(Activity c, long usrId, long bookId, int requestCode) {
        Intent intent = new Intent(c, ReadStatusActivity.class);
        intent.putExtra(EXTRA_STUDENT_USR_ID, usrId);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        c.startActivityForResult(intent, requestCode);
    }

    @Override
    public void loadViewLayout() {

    }


    @Override
    public void initData() {
        Intent i = getIntent();
        // A missing id closes the screen before any request is made, so dataLoader is never
        // created in that case.
        if (i == null || !i.hasExtra(EXTRA_STUDENT_USR_ID) || !i.hasExtra(EXTRA_BOOK_ID)) {
            finish();
            return;
        }
        // The -1 defaults cannot be reached, because both extras were checked above.
        studentUserId = i.getLongExtra(EXTRA_STUDENT_USR_ID, -1);
        bookId = i.getLongExtra(EXTRA_BOOK_ID, -1);
        dataLoader = new HomeworkRequests(context, detailCallback);
        getPictureDetail();
    }

    public void getPictureDetail() {
        dataLoader.getPictureDetail4Auto(studentUserId, bookId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the activity is not finishing and the read fragment
        // exists; the word fragment never receives them.
        if (!isFinishing()) {
            if (readFragment != null) {
                readFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_center_left_layout:
                selectTab(TAB_READ);
                break;
            case R.id.title_center_right_layout:
                // The word tab needs pictureBook for its word list, so taps before the detail has
                // loaded are ignored.
                if (pictureBook != null) {
                    selectTab(TAB_NEW_WORD);
                }
                break;
            case R.id.title_bar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_picture_book_status);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        mTitleCenterRLayout.setOnClickListener(this);
        mTitleCenterLLayout.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    private void selectTab(int i) {
        // The selected tab gets the white background with orange-red text (0xffff683e), and the
        // other gets the red background with white text; TAB_READ, for example, makes the left
        // button white with coloured text and the right one red with white text.
        mTitleCenterL.setBackgroundResource(i == TAB_READ ?
                R.drawable.round_corner_left_white_stroke_white_solid_radius_4 :
                R.drawable.round_corner_left_white_stroke_red_solid_radius_4);
        mTitleCenterL.setTextColor(i == TAB_READ ? 0xffff683e : 0xffffffff);
        mTitleCenterR.setBackgroundResource(i == TAB_NEW_WORD ?
                R.drawable.round_corner_right_white_stroke_white_solid_radius_4 :
                R.drawable.round_corner_right_white_stroke_red_solid_radius_4);
        mTitleCenterR.setTextColor(i == TAB_NEW_WORD ? 0xffff683e : 0xffffffff);
        showTab(i);
    }

    /**
     * Each load stores the book and pushes it into the read fragment whenever that fragment
     * exists; otherwise showTab builds the fragment from this book.
     */
    private void bindPictureBook(PictureBookBean pictureBook) {
        this.pictureBook = pictureBook;
        if (isFirst) {
            isFirst = false;
        }
        if (readFragment != null) {
            readFragment.setPictureBook(pictureBook);
        }
    }

    /**
     * Each fragment is created and added once, on first show, from the book current at that
     * moment. The word fragment keeps the word list from when it was first shown. It needs
     * pictureBook to be set, so the word tab can only be shown after the detail has loaded.
     */
    private void showTab(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (i) {
            case TAB_READ:
                if (readFragment == null) {
                    readFragment = ReadStatusFragment.newInstance(pictureBook, studentUserId);
                    fragmentTransaction.add(R.id.main_fragment, readFragment);
                }
                fragmentTransaction.show(readFragment);
                break;
            case TAB_NEW_WORD:
                if (newWordFragment == null) {
                    newWordFragment = NewWordOnStatusFragment.newInstance(pictureBook.getBookWords());
                    fragmentTransaction.add(R.id.main_fragment, newWordFragment);
                }
                fragmentTransaction.show(newWordFragment);
                break;
            default:
                break;
        }
        // Nothing is committed once the activity is finishing; commitAllowingStateLoss lets the
        // switch go through even after the state has been saved, such as when a detail reload
        // returns while the screen is in the background.
        if (isFinishing()) {
            return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (readFragment != null) {
            fragmentTransaction.hide(readFragment);
        }
        if (newWordFragment != null) {
            fragmentTransaction.hide(newWordFragment);
        }
    }

}
