/*
 * A word-memorizing home screen for one child, opened through start() with the family's children
 * and the chosen student id. setListener wires the tile clicks, builds the index presenter and the
 * API client, resolves currentChild from the extras and requests the index data. indexDataCallback
 * then fills in the book title, unit progress, unskilled count and tile layout, and may show a
 * once-a-day dialog and a throttled free-item check whose answer can open another dialog. bookId,
 * bookGrade and currentChild are shared by the click handlers and by onActivityResult, which
 * reloads the index when a launched screen returns success.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.DensityUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.SelectBookActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.readingmachine.SpokenEnglishActivity;
import com.up360.parents.android.activity.view.NameLabel;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.MemorizeWordIndexBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.ActionCallback;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.AppHelper;
import unnamed.CheckFreeItemBean;
import unnamed.CustomDialog2;
import unnamed.DateUtil;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

/**
 * 背单词  首页
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Book the screen currently shows; it is set from each index response and from a
     * book-selection result, and it is passed to every launched screen and reload.
     */
    public long bookId;
    public ParentApiClient memorizeWordService;
    public AnswerQuestionPresenter indexPresenter;
    public SelectChildPopupWindow childPopupWindow;
    /**
     * Grade from the last index response, handed to the book picker so it can open at that grade.
     */
    public int bookGrade;

    @ViewInject(R.id.word_intensive_exercise)
    public View wordIntensiveExerciseView;
    @ViewInject(R.id.progress_view)
    public ProgressView progressView;
    @ViewInject(R.id.select_unit)
    public View selectUnitView;
    @ViewInject(R.id.review)
    public TextView reviewText;
    @ViewInject(R.id.spoken_english)
    public View spokenEnglishView;
    @ViewInject(R.id.achievement)
    public View achievementView;
    @ViewInject(R.id.select_book)
    public View selectBookView;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.namelabel)
    public NameLabel nameLabel;
    @ViewInject(R.id.tv_progress)
    public TextView progressText;
    @ViewInject(R.id.tv_word_unskilled)
    public TextView unskilledCountText;
    @ViewInject(R.id.book_name)
    public TextView bookNameText;
    @ViewInject(R.id.rl_spoken_english)
    public View rlSpokenEnglish;
    @ViewInject(R.id.fl_word_intensive_exercise)
    public View flWordIntensiveExercise;
    @ViewInject(R.id.rl_achievement)
    public View rlAchievement;
    @ViewInject(R.id.space_1)
    public View space1;
    @ViewInject(R.id.space_2)
    public View space2;

    /**
     * Request codes that onActivityResult dispatches on; selectBookMode is not a request code but
     * the mode argument given to SelectBookActivity.start.
     */
    public final int requestCodeSelectBook = 1;
    public final int selectBookMode = 2;
    public final int requestCodeExercise = 3;
    public final int requestCodeReview = 4;
    public final int requestCodeSelectUnit = 5;

    /**
     * Starts empty and is replaced by the "children" extra only when that extra holds at least one
     * entry.
     */
    public ArrayList<UserInfoBean> children = new ArrayList<UserInfoBean>();
    public UserInfoBean currentChild;

    /**
     * Logs a behavior record before launching, using the caller's class name without its first 34
     * characters; the record is skipped when the name is 34 characters or shorter, so substring
     * never goes out of range.
     */
    public static void start(Activity context, ArrayList<UserInfoBean> children, long studentUserId){
        String contextName = context.getClass().getName();
        if(contextName.length() > 34){
            BehaviorRecorder.record(context, contextName.substring(34), "ui.memorizeword.index", "studentUserId="+studentUserId);
        }
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra("children",children);
        intent.putExtra("studentUserId", studentUserId);
        context.startActivity(intent);
    }

    /**
     * Receives the free-item check started by refreshIndexIfStale; only a status of exactly "1"
     * leads to showLimitFreeDialog with the returned content, and a null result is ignored.
     */
    public ActionCallback vipStatusListener = new ActionCallback(){
        @Override
        public void onCheckFreeItem(CheckFreeItemBean data) {
            super.onCheckFreeItem(data);
            if(data != null && "1".equals(data.getStatus())){
                showLimitFreeDialog(data.getContent());
            }
        }
    };
    public String memorizeWordKey = "memorize_word";
    /**
     * Applies one index response to the whole screen, so every reload (child switch, new book,
     * finished exercise or review) refreshes all of these views together.
     */
    public AnswerQuestionCallback indexDataCallback = new AnswerQuestionCallback(){
        @Override
        public void onMemorizeWordIndexLoaded(MemorizeWordIndexBean data) {
            nameLabel.setVipData("1".equals(data.getIsVip()));
            bookNameText.setText(data.getBookSeries() + "-" + data.getBookName());
            bookId = data.getBookId();
            // The stored channel is read back later by the spoken-English tile, so that tile uses
            // whatever the most recent response supplied.
            AppHelper.setEnChannel(data.getChannel(),data.getConf(),"MemorizeWordIndex");
            if(data.getUnSkilledCountAll() > 0){
                unskilledCountText.setVisibility(View.VISIBLE);
                unskilledCountText.setText(data.getUnSkilledCountAll() + "");
            } else {
                unskilledCountText.setVisibility(View.INVISIBLE);
            }
            // The guard avoids dividing by zero; with 3 of 12 units the bar gets 0.25, and with no
            // units the bar keeps its previous value.
            if(data.getAllUnitCount() > 0){
                progressView.setData(((float)data.getStayUnitCout()) / data.getAllUnitCount(), false, false);
            }

            // Builds the "done/total" label with the done part larger: for 3 of 12 it shows "3/"
            // at 18dp and "12" at 15dp.
            SpannableStringBuilder builder = new SpannableStringBuilder("");

            SpannableString s1 = new SpannableString(data.getStayUnitCout() + "/");
            s1.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context,18)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(s1);

            SpannableString s2 = new SpannableString(data.getAllUnitCount() + "");
            s2.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context,15)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(s2);

            progressText.setText(builder);
            bookGrade = data.getBookGrade();
            // The dialog shows at most once per calendar day per child. The day string from
            // DateUtil.DAY_FORMAT is compared with the one saved for this child and is written
            // before the dialog is shown.
            if(data.getUnSkilledCountWeek() > 0){
                //当天第一次进入该页面时，出现提示框
                String saveTime = mSPU.getString("memorize_word_index_dialog" + currentChild.getUserId());
                String currentTime = DateUtil.DAY_FORMAT.format(new Date(System.currentTimeMillis()));
                if(!currentTime.equals(saveTime)){
                    mSPU.putString("memorize_word_index_dialog" + currentChild.getUserId(), currentTime);
                    showUnskilledDialog(data.getUnSkilledCountWeek());
                }
            }

            // The switch string is a JSON object whose keys speaking, words and achievement each
            // show their tile only when the value is 1; absent keys count as 0 and other keys are
            // ignored.
            String enSwitch = data.getSwitch();
            try {
                JSONObject json = new JSONObject(enSwitch);
                Iterator<String> it = json.keys();
                int isSpeaking = 0;
                int isWords = 0;
                int isAchievement = 0;
                while(it.hasNext()){
                    String key = it.next();
                    if ("speaking".equals(key)) {
                        isSpeaking = json.getInt(key);
                    }
                    if ("words".equals(key)) {
                        isWords = json.getInt(key);
                    }
                    if ("achievement".equals(key)) {
                        isAchievement = json.getInt(key);
                    }
                }
                rlSpokenEnglish.setVisibility(isSpeaking == 1 ? View.VISIBLE : View.GONE);
                flWordIntensiveExercise.setVisibility(isWords == 1 ? View.VISIBLE : View.GONE);
                rlAchievement.setVisibility(isAchievement == 1 ? View.VISIBLE : View.GONE);

                // The two spacers sit between visible tiles. With two tiles, space1 is shown only
                // for the speaking+words pair and space2 whenever achievement is one of them; for
                // example speaking and achievement give space1 gone and space2 visible.
                int num = isSpeaking + isWords + isAchievement;
                if(num == 0 || num == 1){
                    space1.setVisibility(View.GONE);
                    space2.setVisibility(View.GONE);
                } else if (num == 2){
                    space1.setVisibility(isSpeaking != 0 && isWords != 0 ? View.VISIBLE : View.GONE);
                    space2.setVisibility(isAchievement != 0 ? View.VISIBLE : View.GONE);
                } else if (num == 3){
                    space1.setVisibility(View.VISIBLE);
                    space2.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            refreshIndexIfStale();

        }
    };

    // Checks the free item at most once every half hour per child
    private void refreshIndexIfStale() {
        long refreshTime = mSPU.getLong("memorize_word" + currentChild.getUserId());
        long current = System.currentTimeMillis();
        // 1800000 ms is 30 minutes. The timestamp is saved before the request is sent, so a
        // request that fails is not retried until the next 30-minute window has passed.
        if((current - refreshTime) > 1800000L){
            mSPU.putLong("memorize_word" + currentChild.getUserId(), System.currentTimeMillis());
            memorizeWordService.getCheckFreeItem(currentChild.getUserId(), "memorize_word");
        }
    }

    /**
     * 不熟练单词弹框
     */
    private void showUnskilledDialog(int totalUnSkilled) {
        // The button opens the intensive exercise with 1 as the fourth argument, while the
        // exercise tile in onClick passes 2; both use requestCodeExercise, so a successful return
        // reloads the index.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View myContentView = inflater.inflate(R.layout.dialog_prompt_content_26_30, null);
        TextView msg = (TextView)myContentView.findViewById(R.id.msg);
        msg.setText("上周有" + totalUnSkilled + "个单词不熟练，需要加强");
        builder.setContentView(myContentView);
        builder.setLayoutType(31);
        builder.setBigButton("查看",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WordIntensiveExercise.start(IndexActivity.this, bookId, 0L, 1, currentChild.getUserId(), requestCodeExercise);
                dialog.dismiss();

            }
        }, 1);
        Dialog dialog = builder.create();
        // isDestroyed exists only from API 17, which the SDK_INT > JELLY_BEAN test ensures.
        // Together the checks keep the dialog from being shown on an activity that is finishing or
        // already destroyed.
        if(!context.isFinishing()){
            if(!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())){
                dialog.show();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        selectUnitView.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        achievementView.setOnClickListener(this);
        spokenEnglishView.setOnClickListener(this);
        selectBookView.setOnClickListener(this);
        wordIntensiveExerciseView.setOnClickListener(this);

        // The presenter and client are created before the extras are read because the initial
        // index request below goes through indexPresenter, and its callback can use
        // memorizeWordService.
        indexPresenter = new AnswerQuestionPresenter(context, indexDataCallback);
        memorizeWordService = new ParentApiClient(context, vipStatusListener);
        nameLabel.setListener(new NameLabel.OnNameLabelListener() {
            @Override
            public void onNameClick() {
                if(childPopupWindow != null){
                    childPopupWindow.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
                }
            }

            @Override
            public void onVipClick() {
                VipOpenPrivilegeActivity.start(IndexActivity.this, currentChild.getUserId(), -1L, memorizeWordKey, 2);

            }
        });
        // When there are no extras, no child is chosen and no index request is made. currentChild
        // is set to the last child whose id equals studentUserId, and the first load uses book id
        // 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            ArrayList list =  (ArrayList)bundle.getSerializable("children");
            if(list != null && list.size() > 0){
                children.clear();
                children.addAll(list);
            }
            long studentUserId = bundle.getLong("studentUserId");
            for(int i = 0; i < children.size(); i ++){
                if(children.get(i).getUserId() == studentUserId){
                    currentChild = children.get(i);
                }
            }
            nameLabel.setChildren(children, currentChild);
            indexPresenter.getMemorizeWordIndex(studentUserId, 0L);
        }

        // The popup is built after children has been filled from the extras, so it lists the same
        // children as the name label.
        childPopupWindow = new SelectChildPopupWindow(context);
        childPopupWindow.addChild(children);
        childPopupWindow.setCloseImageviewVisibility(true);
        childPopupWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With zero or one child there is nothing to switch to, so the click is ignored.
                // Otherwise the new child's index is loaded with book id 0 rather than the current
                // bookId.
                if(children == null || children.size() <= 1){
                    return;
                }

                currentChild = children.get(position);
                nameLabel.setChildren(children,currentChild);
                indexPresenter.getMemorizeWordIndex(currentChild.getUserId(), 0L);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == requestCodeSelectBook){
            if(resultCode == Activity.RESULT_OK && data != null){
                bookId = data.getLongExtra("book_id", 0L);
                String bookName = data.getStringExtra("book_name");
                bookNameText.setText(bookName);
                if(currentChild != null){
                    indexPresenter.getMemorizeWordIndex(currentChild.getUserId(), bookId);
                }
            }
        } else if(requestCode == requestCodeReview){
            if(resultCode == 1){
                SelectUnitActivity.start(IndexActivity.this, bookId, currentChild.getUserId(), bookNameText.getText().toString(), requestCodeSelectUnit);
            } else if(resultCode == Activity.RESULT_OK){
                indexPresenter.getMemorizeWordIndex(currentChild.getUserId(), bookId);
            }
        } else if(requestCode == requestCodeSelectUnit && resultCode == Activity.RESULT_OK){
            indexPresenter.getMemorizeWordIndex(currentChild.getUserId(), bookId);
        } else if(requestCode == requestCodeExercise && resultCode == Activity.RESULT_OK){
            indexPresenter.getMemorizeWordIndex(currentChild.getUserId(), bookId);
        }
    }

    @Override
    public void loadViewLayout() {
        // Replaces the left title-bar button's icon with the back arrow drawable.
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.rm_activity_back),null,null,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_index);
        // Fills the @ViewInject fields from the layout just set, so they are populated before
        // init() runs anything that touches them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.word_intensive_exercise:
                WordIntensiveExercise.start(IndexActivity.this, bookId, 0L, 2, currentChild.getUserId(), requestCodeExercise);
                break;
            case R.id.select_unit:
                SelectUnitActivity.start(IndexActivity.this, bookId, currentChild.getUserId(), bookNameText.getText().toString(), requestCodeSelectUnit);
                break;
            case R.id.select_book:
                SelectBookActivity.start(IndexActivity.this, selectBookMode, bookGrade, 1);
                break;
            case R.id.review:
                ReviewActivity.start(IndexActivity.this, bookId, currentChild.getUserId(), bookNameText.getText().toString(), requestCodeReview);
                break;
            case R.id.achievement:
                AchievementActivity.start(IndexActivity.this, currentChild);
                break;
            case R.id.spoken_english:
                intent = new Intent(context, SpokenEnglishActivity.class);
                intent.putExtra("book_id", bookId);
                // Passes the channel that indexDataCallback last stored through
                // AppHelper.setEnChannel, together with the book id and the current child.
                intent.putExtra("channel", AppHelper.getEnChannel());
                intent.putExtra("child", currentChild);
                startActivity(intent);
                break;
        }
    }

}
