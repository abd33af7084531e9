/*
 * Shows a child's English word-strengthen groups in one of two modes, loaded through
 * AutonomousStudyModelImpl and drawn by the inner StrengThenAdapter. Tapping a free or open group
 * asks HomeworkPresenterImpl for that group's homework detail. The iHomeworkView callback fills in
 * local audio paths, queues any audio not yet cached for AudioDownloadView, and then opens either
 * the score page or the follow-read page. The returned homework comes back through
 * onActivityResult, and setResultInfo writes its average into the clicked row. strengthenIdList,
 * classList, scoreList and the adapter list are kept in the same order, so the single itemPosition
 * indexes all of them.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.ui.dubbing.AudioDownloadView;
import com.up360.parents.android.activity.ui.english.FollowReadSentenceList;
import com.up360.parents.android.activity.ui.english.ReadingScorePage;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.vip.BuyServiceActivity;
import com.up360.parents.android.activity.view.PromptDialog;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.StrengthenBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.model.impl.AutonomousStudyModelImpl;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi lint is silenced for the whole class; the isDestroyed call in showPromptDialog is guarded
 * at run time by an SDK_INT check instead.
 */
@SuppressLint("NewApi")
public class EnglishBarStrengthenFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.main_layout)
    private View mainLayout;

    /**
     * Set in onAttach by casting the host, so hosting this fragment in any activity other than
     * EnglishBarActivity throws ClassCastException there.
     */
    private EnglishBarActivity mainActivity;

    @ViewInject(R.id.title_center_btn_1)
    private View titleCenterBtn1;

    @ViewInject(R.id.title_center_btn_2)
    private View titleCenterBtn2;

    @ViewInject(R.id.english_bar_total_group)
    private TextView english_bar_total_group;

    @ViewInject(R.id.english_bar_total_word)
    private TextView english_bar_total_word;

    @ViewInject(R.id.english_bar_achieve_group)
    private TextView english_bar_achieve_group;

    @ViewInject(R.id.english_bar_strengthen_classify)
    private Button english_bar_strengthen_classify;

    @ViewInject(R.id.english_bar_strengthen_up)
    private Button english_bar_strengthen_up;

    @ViewInject(R.id.english_bar_strengthen_listview)
    private ListView english_bar_strengthen_listview;

    /**
     * These values are sent as the type argument of getEnglishBarStrengthen; mType starts as "1",
     * the same value as CLASSIFY.
     */
    private final String CLASSIFY = "1";    //聚类强化模式
    private final String UP = "2";           //能力提升模式

    /**
     * The request codes let onActivityResult tell the follow-read page apart from the score page;
     * a REQUEST_BUY_VIP result matches neither branch, so it only dismisses the download view.
     */
    private final int REQUEST_CODE_WORD = 1;
    private final int REQUEST_CODE_SCORE_PAGE = 2;
    private final int REQUEST_BUY_VIP = 3;
    /**
     * Appended to the MD5 of an audio URL to form the cached file name, for both the system audio
     * and the child's recording.
     */
    private final String AUDIO_SUFFIX = ".mp3";
    private StrengThenAdapter listAdapter;
    private String mType = "1";
    /**
     * The result views of the last clicked row are kept so setResultInfo can update that row in
     * place without redrawing the list.
     */
    private TextView item_result;
    private ImageView item_result_no_score;
    /**
     * Decides which page openReadPage starts: true only if every word in the fetched homework has
     * a non-empty recording path.
     */
    private boolean isWordsReaded = false;
    private UserInfoBean mChild;
    /**
     * Passed unchanged as the type argument of AudioDownloadView.start.
     */
    private int RESULT_TYPE = 3154;
    private AudioDownloadView mAudioDownloadView;
    private ArrayList<WordBean> wordList;
    /**
     * Integer.MAX_VALUE means no row is selected: openReadPage returns early because it is not
     * below strengthenIdList.size(), and the size check in setResultInfo skips the update.
     */
    private int itemPosition = Integer.MAX_VALUE;
    private HomeworkBean mHomework;
    private HomeworkPresenterImpl homeworkPresenter;
    /**
     * Holds each group's strengthen id in list order, so a list position maps straight to the
     * lessonId sent to the detail request and the read pages.
     */
    ArrayList<Long> strengthenIdList = new ArrayList<Long>();
    private ArrayList<StrengthenBean.ClassListBean> classList;
    /**
     * Remote audio URLs whose cached file is missing; cleared and refilled on each homework-detail
     * callback.
     */
    private ArrayList<String> waitDownloadlist = new ArrayList<String>();
    /**
     * 作业结果
     */
    private ArrayList<String> scoreList = new ArrayList<String>();

    /**
     * The child is stored in the arguments bundle under "child", so onCreate can read it back even
     * when the system recreates the fragment.
     */
    public static EnglishBarStrengthenFragment newInstance(UserInfoBean child) {
        EnglishBarStrengthenFragment newFragment = new EnglishBarStrengthenFragment();
        Bundle args = new Bundle();
        args.putSerializable("child", child);
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     * Reloads only when the user id differs, and keeps the current mode. mChild must already be
     * set and iPresenter must already exist, so this needs onCreate and initData to have run.
     */
    public void refresh(UserInfoBean child) {
        if (child.getUserId() != mChild.getUserId()) {
            mChild = child;
            iPresenter.getEnglishBarStrengthen(mChild.getUserId(), mType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments mChild stays null, and the later getUserId calls would throw.
            mChild = (UserInfoBean) args.getSerializable("child");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.english_bar_fragment_strengthen, container, false);
        // Injection fills the @ViewInject fields from the inflated view, and it is done before
        // init() so those fields are set by the time init() runs.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here, so returning false leaves them unconsumed.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (EnglishBarActivity) activity;
    }

    @Override
    protected void loadViewLayout() {
        // The download popup is anchored to mainLayout. When a download finishes it is dismissed
        // and openReadPage runs, so that path joins the same flow as the branch of
        // readyOpenReadPage that needs no download.
        mAudioDownloadView = new AudioDownloadView(context, mainLayout);
        mAudioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onDownloadFinish(int resType) {
                if (mAudioDownloadView.isShowing())
                    mAudioDownloadView.dismiss();
                openReadPage();
            }

            // Closing the popup does nothing further, so no read page is opened.
            @Override
            public void onClose() {
            }

        });
    }

    @Override
    protected void initData() {
        // The adapter inflates rows with mainActivity, so onAttach must have run before this.
        listAdapter = new StrengThenAdapter(mainActivity);
        english_bar_strengthen_listview.setAdapter(listAdapter);
        // iPresenter is created only here, and onClick and refresh call it, so they depend on
        // initData having run first.
        iPresenter = new AutonomousStudyModelImpl(context,autonomousStudyView);
        iPresenter.getEnglishBarStrengthen(mChild.getUserId(),mType);
    }

    private void readyOpenReadPage(int type) {
        // Pages open only after every queued file is present: if anything is missing, the download
        // view fetches it and its finish callback calls openReadPage.
        if (waitDownloadlist.size() > 0) {
            mAudioDownloadView.start(waitDownloadlist, type);
        } else {
            openReadPage();
        }
    }

    /**
     * Both target pages receive the same student id, type "1", app type "3", the homework and the
     * clicked group's strengthen id as its lesson id.
     */
    private void openReadPage() {
        Intent intent;
        Bundle bundle;
        // Guards against the sentinel position and against a list reloaded to fewer groups since
        // the click; for example, with 5 ids and itemPosition 7 nothing opens.
        if (itemPosition >= strengthenIdList.size()) {
            return;
        }
        // If every word already has a recording, the child goes to the score page; otherwise the
        // child goes to follow-read practice.
        if (isWordsReaded) {
            bundle = new Bundle();
            bundle.putLong("studentUserId", mChild.getUserId());
            bundle.putString("type", "1");
            bundle.putString("appType", "3");
            intent = new Intent(context, ReadingScorePage.class);
            bundle.putSerializable("homework", mHomework);
            bundle.putLong("lessonId", strengthenIdList.get(itemPosition));
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SCORE_PAGE);
        } else {
            // The follow-read page is started only while the host activity is not finishing.
            if (!mainActivity.isFinishing()) {
                bundle = new Bundle();
                bundle.putLong("studentUserId", mChild.getUserId());
                intent = new Intent(context, FollowReadSentenceList.class);
                bundle.putString("type", "1");
                bundle.putString("appType", "3");
                bundle.putSerializable("homework", mHomework);
                bundle.putLong("lessonId", strengthenIdList.get(itemPosition));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_WORD);
            }
        }
    }

    @Override
    protected void setListener() {
        english_bar_strengthen_classify.setOnClickListener(this);
        english_bar_strengthen_up.setOnClickListener(this);
        titleCenterBtn1.setOnClickListener(this);
        titleCenterBtn2.setOnClickListener(this);

        // Groups with freeFlag "1" are checked first, then groups with openFlag "1". Both fetch
        // the homework detail for the tapped group, and any other group shows the VIP prompt with
        // its service code.
        english_bar_strengthen_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StrengThenAdapter chlidAdapter = (StrengThenAdapter) english_bar_strengthen_listview.getAdapter();
                StrengthenBean.ClassListBean acBean = chlidAdapter.getItem(position);
                if ("1".equals(acBean.getFreeFlag())) {
                    // The tapped row's result views and position are saved before the request, so
                    // the callback and setResultInfo act on this row.
                    item_result = (TextView) view.findViewById(R.id.english_bar_listview_item_result);
                    item_result_no_score = (ImageView) view.findViewById(R.id.english_bar_listview_item_result_no_score);
                    itemPosition = position;
                    homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
                    // The strengthen id at the same position serves as the lesson id, which relies
                    // on strengthenIdList and the adapter list sharing one order.
                    homeworkPresenter.getHomeworkSpokenEnglishDetail(3,mChild.getUserId(),null, null, strengthenIdList.get(position),0);
                }else if ("1".equals(acBean.getOpenFlag())) {
                    item_result = (TextView) view.findViewById(R.id.english_bar_listview_item_result);
                    item_result_no_score = (ImageView) view.findViewById(R.id.english_bar_listview_item_result_no_score);
                    itemPosition = position;
                    homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
                    homeworkPresenter.getHomeworkSpokenEnglishDetail(3, mChild.getUserId(), null, null, strengthenIdList.get(position), 0);
                } else if ("1".equals(acBean.getOpenFlag())) {
                    item_result = (TextView) view.findViewById(R.id.english_bar_listview_item_result);
                    item_result_no_score = (ImageView) view.findViewById(R.id.english_bar_listview_item_result_no_score);
                    itemPosition = position;
                    homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
                    homeworkPresenter.getHomeworkSpokenEnglishDetail(3, mChild.getUserId(), null, null, strengthenIdList.get(position), 0);
                } else {
                    showPromptDialog(acBean.getServiceCode());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each title button shares a case with its segmented button, so both switch to the same
        // mode.
        switch (v.getId()) {
            case R.id.title_center_btn_1:
            case R.id.english_bar_strengthen_classify:
                // The selection is reset because the list is reloaded, and an old position could
                // otherwise point at a different group.
                itemPosition = Integer.MAX_VALUE;
                // The chosen mode gets the pressed drawable and light text, and the other button
                // is set back to its normal drawable and dark text; the colours are opaque ARGB
                // values.
                english_bar_strengthen_classify.setBackgroundResource(R.drawable.btn_semi_circle_left_bule_press);
                english_bar_strengthen_classify.setTextColor(0xff6fdff9);

                english_bar_strengthen_up.setBackgroundResource(R.drawable.btn_semi_circle_right_bule_normal);
                english_bar_strengthen_up.setTextColor(0xff075a80);

                mType = CLASSIFY;
                iPresenter.getEnglishBarStrengthen(mChild.getUserId(), mType);
                break;
            case R.id.title_center_btn_2:
            case R.id.english_bar_strengthen_up:
                itemPosition = Integer.MAX_VALUE;
                english_bar_strengthen_classify.setBackgroundResource(R.drawable.btn_semi_circle_left_bule_normal);
                english_bar_strengthen_classify.setTextColor(0xff075a80);

                english_bar_strengthen_up.setBackgroundResource(R.drawable.btn_semi_circle_right_bule_press);
                english_bar_strengthen_up.setTextColor(0xff6fdff9);
                mType = UP;
                iPresenter.getEnglishBarStrengthen(mChild.getUserId(), mType);
                break;
            default:
                break;
        }
    }

    private void setResultInfo() {
        // The score is written back only when every word of the homework is finished. A partly
        // read group leaves its row unchanged. The follow-read and score pages write the words' takes
        // and their mean into the homework's lesson (its one, the group's), so they are read there.
        EnglishLessonBean lesson = mHomework.getLessons().get(0);
        if (mHomework.isFinishWordHomework(lesson.getWordList())) {
            String avgScore = lesson.getWordAvgScore() + "";
            // Checks that itemPosition is a real index into the current list, which rules out the
            // MAX_VALUE sentinel and lists reloaded since the click.
            if ((listAdapter.getList() != null) && (listAdapter.getList().size() > itemPosition)) {
                listAdapter.getList().get(itemPosition).setAvgScore(lesson.getWordAvgScore() + "");

                // scoreList gets the new score so that the achieved-group count below includes
                // this group.
                scoreList.set(itemPosition, avgScore);
                item_result.setVisibility(View.VISIBLE);
                // "-1" is treated as having no score: the row shows the no-score icon and
                // classList gets an empty score. Any other value, for example "85", becomes the
                // row text, and EnglishBar.getScoreResId picks the background for it.
                if (!"-1".equals(avgScore)) {
                    item_result.setBackgroundResource(EnglishBar.getScoreResId(avgScore));
                    item_result.setText(avgScore);
                    item_result_no_score.setVisibility(View.INVISIBLE);
                    classList.get(itemPosition).setAvgScore(lesson.getWordAvgScore() + "");
                } else {
                    classList.get(itemPosition).setAvgScore("");
                    item_result_no_score.setVisibility(View.VISIBLE);
                }
                // The achieved count is recounted from the non-empty scores and replaces the
                // server's learnedCount; for example, scores "80", "" and "75" give "2组".
                int count = 0;
                for (int i = 0; i < scoreList.size(); i++) {
                    if (!TextUtils.isEmpty(scoreList.get(i))) {
                        count++;
                    }
                }
                english_bar_achieve_group.setText(count + "组");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download popup is closed on every return, whatever the request code.
        if (mAudioDownloadView.isShowing())
            mAudioDownloadView.dismiss();
        if (requestCode == REQUEST_CODE_WORD) {
            if (resultCode == Activity.RESULT_OK) {
                // The follow-read page returns the homework under "homeworkBean", while the score
                // page below uses "homework".
                mHomework = (HomeworkBean) data.getExtras().getSerializable("homeworkBean");
                setResultInfo();
            }
        } else if (requestCode == REQUEST_CODE_SCORE_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("homework");
                setResultInfo();
            } else if (resultCode == 1) {
                // the score page asks to go on to follow-read practice
                Intent intent = new Intent(context, FollowReadSentenceList.class);
                Bundle bundle = new Bundle();
                bundle.putLong("studentUserId", mChild.getUserId());
                bundle.putString("type", "1");
                bundle.putString("appType", "3");
                bundle.putSerializable("homework", mHomework);
                // itemPosition still holds the group clicked before the score page opened, so
                // follow-read continues on that same group.
                bundle.putLong("lessonId", strengthenIdList.get(itemPosition));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_WORD);
            }
        }
    }

    IHomeworkView iHomeworkView = new IHomeworkView(){
        @Override
        public void setHomeworkSpokenDetail(HomeworkBean homeworkSpokenEnglishBean) {
            // A null bean leaves the download queue and the page choice unchanged, and nothing
            // opens.
            mHomework = homeworkSpokenEnglishBean;
            if (mHomework != null) {
                // Only the first lesson is read; it holds the words of the requested group.
                wordList = mHomework.getLessons().get(0).getWordList();
                waitDownloadlist.clear();
                // Starts as true and is cleared by any word that has no recording path, so a
                // single unrecorded word sends the child to follow-read.
                isWordsReaded = true;
                for (int i = 0; i < wordList.size(); i++) {
                    WordBean wordBean = wordList.get(i);
                    // The local name is the MD5 of the audio URL plus ".mp3", stored under the
                    // app's files directory, so the same URL always maps to the same cached file.
                    String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                    wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                    wordBean.setSysAudioMd5LocalName(md5_audio_string);
                    // The database helper's record decides whether the file is cached; if it is
                    // not, the URL is queued for download.
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                        waitDownloadlist.add(wordBean.getSysAudioApp());
                    }
                    // The child's own recording is mapped the same way, and is queued if missing;
                    // a null or empty path marks the homework as not fully recorded.
                    if (wordBean.getAudioPath() != null && !wordBean.getAudioPath().equals("")) {
                        String md5_record_string = MD5Util.stringToMD5(wordBean.getAudioPath()) + AUDIO_SUFFIX;
                        wordBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                        wordBean.setAudioMd5LocalName(md5_record_string);
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
                            waitDownloadlist.add(wordBean.getAudioPath());
                        }
                    } else {
                        isWordsReaded = false;
                    }
                }
                // Downloads any queued audio and then opens a read page, or opens it at once if
                // nothing is queued.
                readyOpenReadPage(RESULT_TYPE);
            }
        }
    };

    AAutonomousStudyView autonomousStudyView = new AAutonomousStudyView(){
        @Override
        public void onGetEnglishBarStrengthenList(StrengthenBean strengthenBean) {
            // A null result leaves the previous list, counts and ids on screen.
            if(strengthenBean != null){
                // The ids are rebuilt in classList order, so positions in the adapter still map to
                // the right strengthen id.
                strengthenIdList.clear();
                for (int i=0;i<strengthenBean.getClassList().size();i++){
                    strengthenIdList.add(strengthenBean.getClassList().get(i).getStrengthenId());
                }
                // The group total comes from the list size, while the word total and the learned
                // count come from the server fields.
                english_bar_total_group.setText(strengthenBean.getClassList().size() + "组");
                english_bar_total_word.setText(strengthenBean.getAllWordCount() + "个");
                english_bar_achieve_group.setText(strengthenBean.getLearnedCount() + "组");
                classList = strengthenBean.getClassList();
                listAdapter.clearTo(classList);
                ArrayList<StrengthenBean.ClassListBean> list = strengthenBean.getClassList();
                // scoreList is rebuilt from each group's avgScore in list order; setResultInfo
                // later updates single entries and counts the non-empty ones.
                scoreList.clear();
                for (int i = 0; i < list.size(); i++) {
                    scoreList.add(list.get(i).getAvgScore());
                }
            }
        }
    };

    /**
     * Remains null until initData, which is why refresh and onClick depend on it having run.
     */
    private AutonomousStudyModelImpl iPresenter = null;

    class StrengThenAdapter extends AdapterBase<StrengthenBean.ClassListBean> {
        public StrengThenAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mainActivity, R.layout.item_listview_english_bar_strengthen, null);
                holder.name = (TextView) convertView.findViewById(R.id.english_bar_listview_item_name);
                holder.wordcount = (TextView) convertView.findViewById(R.id.english_bar_listview_item_wordcount);
                holder.result = (TextView) convertView.findViewById(R.id.english_bar_listview_item_result);
                holder.result_no_score = (ImageView) convertView.findViewById(R.id.english_bar_listview_item_result_no_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            List<StrengthenBean.ClassListBean> list = getList();
            if (list != null) {
                StrengthenBean.ClassListBean classListBean = list.get(position);
                holder.name.setText(classListBean.getName());
                holder.wordcount.setText("共 " + classListBean.getWordCount() + " 个词汇");
                // A score that is empty after trimming shows the no-score icon; for example, " "
                // counts as no score. getAvgScore must not return null here.
                if (!classListBean.getAvgScore().trim().equals("")) {
                    holder.result_no_score.setVisibility(View.INVISIBLE);
                    holder.result.setVisibility(View.VISIBLE);
                    holder.result.setBackgroundResource(EnglishBar.getScoreResId(classListBean.getAvgScore()));
                    holder.result.setText(classListBean.getAvgScore());
                } else {
                    holder.result_no_score.setVisibility(View.VISIBLE);
                    holder.result.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's child views on the row's tag so that recycled rows skip findViewById.
         */
        class ViewHolder {
            public TextView name;
            public TextView wordcount;
            public TextView result;
            public ImageView result_no_score;
            public TextView tiptop;
            public TextView tiptop_text;
        }
    }

    /**
     * 显示提示框
     */
    private void showPromptDialog(final String code) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage("\n很抱歉，该内容只对VIP会员开放\n");
        // The positive button, labelled as cancel, only dismisses the dialog.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The negative button opens BuyServiceActivity with the child id and the group's service
        // code, under REQUEST_BUY_VIP.
        builder.setNegativeButton("立即开通",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, BuyServiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("child_id", mChild.getUserId());
                        bundle.putString("service_code", code);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_BUY_VIP);
                    }
                });
        PromptDialog dialog = builder.create();
        // Activity.isDestroyed exists only from API 17, hence the SDK_INT > JELLY_BEAN (16) check. Showing a
        // dialog on a finishing or destroyed activity would fail, so the dialog is skipped then.
        if (!context.isFinishing()
                && !(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())) {
            dialog.show();
        }
    }
}
