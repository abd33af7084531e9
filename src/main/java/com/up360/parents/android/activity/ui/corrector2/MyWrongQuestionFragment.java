/*
 * Lists a student's wrong questions for one subject and term: a summary card followed by one card
 * per book, each book listing its units. initData sets up the RecyclerView and WrongAdapter and
 * asks AnswerQuestionPresenter for the data, handing it dataCallback, which flattens a result into
 * WrongItem rows for the adapter. Tapping a summary entry or a unit opens MyWrongQuestionList with
 * this fragment as caller. A successful return with request code 1 triggers a refetch.
 * studentUserId, nowTerm and subject come from the arguments built by newInstance and feed every
 * request and launch.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.CorrectorMyErrorData;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.ListUtils;
import com.lidroid.xutils.ViewUtils;

public class MyWrongQuestionFragment extends BaseFragment {
    /**
     * Stores the query values under the same keys that onCreate reads back. Without these
     * arguments the fields stay at 0 and null unless setQueryParams is called.
     */
    public static MyWrongQuestionFragment newInstance(long studentUserId, String nowTerm, String subject) {
        MyWrongQuestionFragment fragment = new MyWrongQuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("studentUserId", studentUserId);
        arguments.putString("nowTerm", nowTerm);
        arguments.putString("subject", subject);
        fragment.setArguments(arguments);
        return fragment;
    }

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    public long studentUserId;
    public String subject;
    public String nowTerm;
    public AnswerQuestionPresenter dataLoader;
    public WrongAdapter adapter;
    /**
     * Passed unchanged as the last argument of every MyWrongQuestionList launch from this screen.
     */
    public final int pageType = 1;

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new WrongAdapter();
        recyclerView.setAdapter(adapter);

        // dataCallback is handed to the presenter; its onGetMyErrorData builds the rows, so the
        // fetch itself returns nothing used here.
        dataLoader = new AnswerQuestionPresenter(context, dataCallback);
        dataLoader.getCorrectorMyErrorIndex(studentUserId, nowTerm, subject);
    }

    /**
     * Declared as a field initializer, so it already exists when initData passes it to the
     * presenter.
     */
    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {
        @Override
        public void onGetMyErrorData(CorrectorMyErrorData data) {
            // A null result leaves the rows already on screen untouched.
            if (data == null) {
                return;
            }

            // 顶部汇总在前，之后每本书一项
            ArrayList<WrongItem> items = new ArrayList<>();
            // The summary and the books are optional independently of each other. For example, a
            // summary plus two books gives three rows, with the summary at position 0 and the
            // books at 1 and 2; with no summary, the first book takes position 0.
            if (data.getQuestionInfo() != null) {
                WrongItem top = new WrongItem();
                top.type = 1;
                top.questionInfo = data.getQuestionInfo();
                items.add(top);
            }

            if (ListUtils.isNotEmpty(data.getBooks())) {
                for (int i = 0; i < data.getBooks().size(); i++) {
                    WrongItem item = new WrongItem();
                    item.type = 2;
                    item.book = data.getBooks().get(i);
                    items.add(item);
                }
            }

            adapter.setItems(items);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_corrector2_my_wrong_questions, container, false);
        // Fills the @ViewInject fields, such as recyclerView, from the inflated view; it runs
        // before init() so those fields are set by then.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, which comes before onCreateView in the fragment lifecycle, so
        // the query fields hold their values before any request is made.
        Bundle arguments = getArguments();
        if (arguments != null) {
            studentUserId = arguments.getLong("studentUserId");
            nowTerm = arguments.getString("nowTerm");
            subject = arguments.getString("subject");
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Only updates the fields; nothing is fetched until reloadData is called.
     */
    public void setQueryParams(long studentUserId, String nowTerm, String subject) {
        this.studentUserId = studentUserId;
        this.nowTerm = nowTerm;
        this.subject = subject;
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void reloadData() {
        // Until initData has created the presenter, dataLoader is null and this call does nothing.
        if (dataLoader != null) {
            dataLoader.getCorrectorMyErrorIndex(studentUserId, nowTerm, subject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK is handled. The host activity gets result code
        // 2, and the list is fetched again with the current query fields.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(2);
            reloadData();
        }
    }

    /**
     * One list row: type 1 carries only questionInfo and type 2 carries only book.
     */
    public class WrongItem {
        public int type;
        public CorrectorMyErrorData.QuestionInfo questionInfo;
        public CorrectorMyErrorData.Book book;
    }

    public class WrongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int typeTop = 1;
        public final int typeItem = 2;
        public ArrayList<WrongItem> items = new ArrayList<>();

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not reach the adapter. It then rebinds every row.
         */
        public void setItems(ArrayList<WrongItem> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than 1 is shown as a book card.
            WrongItem item = items.get(position);
            if (item.type == 1) {
                return typeTop;
            } else {
                return typeItem;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WrongItem item = items.get(position);
            // Dispatches on the holder class created in onCreateViewHolder, which follows the
            // row's view type.
            if (holder instanceof TopViewHolder) {
                TopViewHolder holder1 = (TopViewHolder) holder;
                // The header reads "N wrong questions in total, M corrected", using getCount for N
                // and getRevision for M.
                holder1.title.setText("共" + item.questionInfo.getCount() + "道错题，已订正" + item.questionInfo.getRevision() + "题");
                holder1.waiting.setText(item.questionInfo.getWaiting());
                // nowTerm "2" hides the seven-day entry and its spacer, and "1" shows them. Any
                // other value leaves their visibility as it was, which for a recycled holder is
                // whatever the last bind set.
                if ("2".equals(nowTerm)) {
                    holder1.sevenLayout.setVisibility(View.GONE);
                    holder1.spaceView.setVisibility(View.GONE);
                } else if ("1".equals(nowTerm)) {
                    holder1.sevenLayout.setVisibility(View.VISIBLE);
                    holder1.spaceView.setVisibility(View.VISIBLE);
                }
                holder1.seven.setText(item.questionInfo.getSeven());
                holder1.often.setText(item.questionInfo.getOften());
                // Each of the three summary entries opens MyWrongQuestionList with its own title
                // and filter code, always with unit id 0L, and logs the same analytics event.
                holder1.waitingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWrongQuestionList.start(MyWrongQuestionFragment.this, MyWrongQuestionFragment.this.getContext(), CommonUtils.getSubjectName(subject) + "未订正错题", "1", "", "", "0-0", studentUserId, subject, 0L, nowTerm, pageType);
                        MobclickAgent.onEvent(context, "EV_Corrector_MyErr");
                    }
                });
                holder1.sevenLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWrongQuestionList.start(MyWrongQuestionFragment.this, MyWrongQuestionFragment.this.getContext(), "7天错题", "1", "", "", "1-7", studentUserId, subject, 0L, nowTerm, pageType);
                        MobclickAgent.onEvent(context, "EV_Corrector_MyErr");
                    }
                });
                holder1.oftenLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWrongQuestionList.start(MyWrongQuestionFragment.this, MyWrongQuestionFragment.this.getContext(), "我的常错题", "1", "", "", "2-2", studentUserId, subject, 0L, nowTerm, pageType);
                        MobclickAgent.onEvent(context, "EV_Corrector_MyErr");
                    }
                });
            } else if (holder instanceof UnitViewHolder) {
                UnitViewHolder holder1 = (UnitViewHolder) holder;
                // Holders are recycled, so the unit views of the previously bound book are removed
                // first; otherwise they would pile up under this title.
                holder1.units.removeAllViews();
                holder1.title.setText(item.book.getName() + " " + AppHelper.getGradeName(item.book.getGrade()) + AppHelper.getTermName(item.book.getTerm()));
                // getUnits() must be non-null for a book row. The last unit gets setLine(4) and
                // the rest get setLine(0): with three units, indices 0 and 1 get 0 and index 2
                // gets 4.
                for (int i = 0; i < item.book.getUnits().size(); i++) {
                    final CorrectorMyErrorData.Unit unit = item.book.getUnits().get(i);
                    NormalItemView unitView = new NormalItemView(context);
                    unitView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    unitView.setData(unit.getName(), "" + unit.getCount());
                    if (i == item.book.getUnits().size() - 1) {
                        unitView.setLine(4);
                    } else {
                        unitView.setLine(0);
                    }
                    // A unit launch passes an empty filter code and the unit's own id instead of
                    // the 0L that the summary entries send.
                    unitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyWrongQuestionList.start(MyWrongQuestionFragment.this, MyWrongQuestionFragment.this.getContext(), unit.getName(), "1", "", "", "", studentUserId, subject, unit.getUnitId(), nowTerm, pageType);
                            MobclickAgent.onEvent(context, "EV_Corrector_MyErr");
                        }
                    });
                    holder1.units.addView(unitView);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than typeTop inflates the book layout.
            if (viewType == typeTop) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_corrector2_fragment_my_wrong_questions_top, parent, false);
                return new TopViewHolder(v);
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_corrector2_fragment_my_wrong_questions, parent, false);
                return new UnitViewHolder(v);
            }
        }

        /**
         * Looks up every view of the summary layout once per holder, so binding does no repeated
         * lookups.
         */
        public class TopViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public View waitingLayout;
            public TextView waiting;
            public View sevenLayout;
            public View spaceView;
            public TextView seven;
            public View oftenLayout;
            public TextView often;

            public TopViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                waitingLayout = itemView.findViewById(R.id.ll_waiting);
                waiting = (TextView) itemView.findViewById(R.id.waiting);
                sevenLayout = itemView.findViewById(R.id.ll_seven);
                spaceView = itemView.findViewById(R.id.space);
                seven = (TextView) itemView.findViewById(R.id.seven);
                oftenLayout = itemView.findViewById(R.id.ll_often);
                often = (TextView) itemView.findViewById(R.id.often);
            }
        }

        /**
         * Holds the book title and the container that receives one NormalItemView per unit on each
         * bind.
         */
        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public LinearLayout units;

            public UnitViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                units = (LinearLayout) itemView.findViewById(R.id.units);
            }
        }
    }
}
