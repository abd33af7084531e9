/*
 * Shows a table of contents of micro-lecture videos for one child and keeps its learned marks in
 * step with the screens it opens. start passes a list of children and a student id as extras.
 * onCreate sets the layout, injects the views, then runs initPage: title bar, init, listeners.
 * init resolves the chosen child and asks the presenter for the contents, with a callback built
 * around this activity. onActivityResult either reloads the contents or marks entries as learned
 * and refreshes the adapter. State is kept in public fields, which the listener and callback
 * objects constructed with this activity can reach.
 */
package com.up360.parents.android.activity.ui.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.SelectBookActivity;
import com.up360.parents.android.activity.view.NameLabel;
import com.up360.parents.android.bean.MicrolectureIndexLocalData;
import com.up360.parents.android.bean.MicrolectureVideoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ChildSelectPopup;
import unnamed.DensityUtils;
import unnamed.IndexChildSelectListener;
import unnamed.IndexItemListener;
import unnamed.IndexLoaderListener;
import unnamed.IndexNameLabelListener;
import unnamed.MicrolectureIndexCallback;
import unnamed.VipOpenController;
import com.lidroid.xutils.ViewUtils;

public class MicrolectureIndexActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_change_book)
    public TextView changeBookView;

    @ViewInject(R.id.index)
    public ListView indexList;

    @ViewInject(R.id.book_name)
    public TextView bookNameView;

    @ViewInject(R.id.main_layout)
    public View mainLayout;

    @ViewInject(R.id.namelabel)
    public NameLabel nameLabel;

    public UserInfoBean student;
    public long studentUserId;
    public ChildSelectPopup childPicker;
    public AnswerQuestionPresenter presenter;
    public IndexAdapter adapter;
    /**
     * Rows the experiment result scans; rows of type 1 hold a left and a right experiment entry,
     * either of which may be null.
     */
    public ArrayList<MicrolectureIndexLocalData> indexData = new ArrayList<MicrolectureIndexLocalData>();
    public VipOpenController microlectureLoader;
    /**
     * Dereferenced without a null check when the learned screen returns RESULT_OK, so it must be
     * set before that screen is opened.
     */
    public MicrolectureVideoBean selectedVideo;

    /**
     * Request codes tell the results apart in onActivityResult, so the four values must stay
     * distinct.
     */
    public final int requestBook = 1;
    public final int requestLearned = 2;
    public final int requestStudent = 3;
    public final int requestExperiment = 4;

    public ArrayList<UserInfoBean> children = new ArrayList<UserInfoBean>();
    /**
     * Subject id handed to SelectBookActivity when the book is changed.
     */
    public int subjectId = 3;
    public String subjectName = "";
    /**
     * Built with this activity and handed to the presenter in init, so replies to index requests
     * reach this screen.
     */
    public AnswerQuestionCallback dataCallback = new MicrolectureIndexCallback(this);

    @Override
    public void init() {
        presenter = new AnswerQuestionPresenter(context, dataCallback);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Unchecked cast; if the extra is missing or empty the list stays empty and no student
            // is resolved.
            ArrayList<UserInfoBean> parchildren = (ArrayList<UserInfoBean>)bundle.getSerializable("children");
            if(parchildren != null && parchildren.size() > 0) {
                children.clear();
                children.addAll(parchildren);
            }
            // Bundle.getLong gives 0 when the key is absent; the loop keeps the last child with a
            // matching id, and leaves student null if none matches.
            long userId = bundle.getLong("studentUserId");
            for(int i = 0; i < children.size(); i++) {
                if(children.get(i).getUserId() == userId) {
                    student = children.get(i);
                }
            }
            nameLabel.setData(children, student);
            // 请求教材目录
            presenter.getMicrolectureIndex(userId, 0);
        }
        // 切换孩子弹窗
        childPicker = new ChildSelectPopup(context);
        childPicker.setData(children);
        childPicker.setSelectable(true);
        childPicker.setOnItemSelectListener(new IndexChildSelectListener(this));

        microlectureLoader = new VipOpenController(this, context, "science_microlecture", 3);
        microlectureLoader.setCloseCallback(new IndexLoaderListener(this));
    }

    @Override
    public void setTitleBar() {
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(R.drawable.btn_back),
                null, null, null);
    }

    @Override
    public void setListener() {
        nameLabel.setListener(new IndexNameLabelListener(this));
        changeBookView.setOnClickListener(this);

        // The adapter is created here, after init has already sent the first index request.
        adapter = new IndexAdapter(context, widthScreen);
        // 增加一个空的view给列表区域
        View view = new View(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dpToPx(context, (float) 49);
        view.setLayoutParams(params);
        indexList.addFooterView(view);
        indexList.setAdapter(adapter);
        adapter.setListener(new IndexItemListener(this));
    }

    /** The title bar, then init, then the listeners. */
    public void initPage() {
        // init uses the injected nameLabel, and setListener builds the adapter the results later
        // refresh, so this order is required.
        setTitleBar();
        init();
        setListener();
    }

    /** Nothing more: the screen is set up in init and setListener, through initPage. */
    @Override
    public void loadViewLayout() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == requestBook) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                // A missing book id becomes 0, which reloads the default book.
                long bookId = data.getLongExtra("book_id", 0);
                String bookname = data.getStringExtra("book_name");
                bookNameView.setText(bookname);
                // 用户手动选书
                if(student != null) {
                    presenter.getMicrolectureIndex(student.getUserId(), bookId);
                }
            }
        }  else if(requestCode ==requestLearned) {
            if(resultCode == Activity.RESULT_OK) {
                // 学过
                selectedVideo.setIsLearned("1");
                adapter.notifyDataSetChanged();
            }
        } else if(requestCode == requestStudent) {
            if(resultCode == Activity.RESULT_OK) {
                // Book id 0 loads the default book, as in init; nothing is requested without a
                // resolved student.
                if(student != null) {
                    presenter.getMicrolectureIndex(student.getUserId(), 0);
                }
            }
        } else if(requestCode ==requestExperiment) {
            // 实验指导书
            if(resultCode == Activity.RESULT_OK && data != null) {
                String microlectureId = data.getStringExtra("id");
                if(!TextUtils.isEmpty(microlectureId)) {
                    // 更新学过情况
                    for(int i = 0; i<indexData.size(); i++) {
                        if(indexData.get(i).getType() == 1) {
                            if(indexData.get(i).getExperimentLeft() != null &&
                                    microlectureId.equals(indexData.get(i).getExperimentLeft().getMicrolectureId())) {
                                indexData.get(i).getExperimentLeft().setIsLearned("1");
                                break;
                            } else if(indexData.get( i).getExperimentRight() != null &&
                                    microlectureId.equals(indexData.get(i).getExperimentRight().getMicrolectureId())){
                                indexData.get(i).getExperimentRight().setIsLearned("1");
                                break;
                            }
                        }
                    }
                    // Runs even when no entry matched, which just redraws the unchanged list.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_change_book:
                // Opens the book picker for this subject; its reply comes back under requestBook.
                SelectBookActivity.start(this, requestBook, subjectId, 1);
                break;
        }
    }

    public static void start(Activity activity, ArrayList<UserInfoBean> children, long studentUserId) {
        String className = activity.getClass().getName();
        // The event is tagged with the caller's class name minus its first 34 characters; names of
        // 34 characters or fewer are not recorded, but the screen still opens.
        if(className.length() > 34) {
            BehaviorRecorder.onEvent(activity, className.substring(34), "ui.microlecture.index",
                    "studentUserId=" + studentUserId);
        }
        Intent intent = new Intent(activity, MicrolectureIndexActivity.class);
        intent.putExtra("children",children);
        intent.putExtra("studentUserId",studentUserId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microlecture_index);
        // Fields must be injected before initPage, since init and setListener use them at once.
        ViewUtils.inject(this);
        initPage();
    }
}
