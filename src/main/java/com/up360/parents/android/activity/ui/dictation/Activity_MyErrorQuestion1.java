/*
 * Lists the units of one book that hold a student's wrong dictation answers, in a two-column grid
 * with each unit's wrong count. initData reads the student and book ids, requests the data through
 * HomeworkRequests, and the callback fills the grid and the book name. Tapping a unit opens
 * Activity_MyErrorQuestion2 for it. Changing grade opens Activity_SelectBook. The chosen book is
 * then reloaded and returned to the caller as this screen's result.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_MyErrorQuestion1;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class Activity_MyErrorQuestion1 extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_SELECT_BOOK = 143;

    @ViewInject(R.id.img_titlebar_dictation_back)
    public ImageView backButton;
    @ViewInject(R.id.text_titlebar_dictation_title)
    public TextView titleText;
    @ViewInject(R.id.text_titlebar_dictation_edit)
    public TextView editText;
    @ViewInject(R.id.text_bookname)
    public TextView bookNameText;
    @ViewInject(R.id.text_change_grade)
    public TextView changeGradeText;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    public UnitAdapter unitAdapter;
    public Bean_Dictation dictation;
    public HomeworkRequests presenter;
    public long studentUserId;
    /**
     * Replaced when another book is chosen, so later requests and unit taps use the new book.
     */
    public int bookId;
    /**
     * Taken from the loaded data and passed to Activity_SelectBook so that it can start from the
     * current grade.
     */
    public int bookGrade;
    /**
     * The unit list held here is the same list given to the adapter, so grid positions index
     * straight into it.
     */
    public Bean_MyErrorQuestion1 questionBean;
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetDictationWrong(Bean_MyErrorQuestion1 data) {
            super.onGetDictationWrong(data);
            if (data != null) {
                questionBean = data;
                // The grade arrives as a string; a value that is not a number makes parseInt throw
                // NumberFormatException.
                bookGrade = Integer.parseInt(questionBean.getBookGrade());
                bookNameText.setText(data.getBookName());
                unitAdapter.setUnits(questionBean.getUnits());
            }
        }
    };

    /**
     * The ids are passed under the keys "bookId" and "studentUserId", which initData requires
     * together.
     */
    public static void start(Activity activity, int bookId, long studentUserId, int requestCode) {
        Intent intent = new Intent(activity, Activity_MyErrorQuestion1.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
        changeGradeText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("studentUserId") && intent.hasExtra("bookId")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1L);
            bookId = getIntent().getIntExtra("bookId", -1);
        } else {
            finish();
        }
        titleText.setText("我的错题");
        presenter = new HomeworkRequests(context, presenterCallback);
        presenter.getDictationWrong(studentUserId, bookId);
        // Creates unitAdapter, which the data callback fills.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        unitAdapter = new UnitAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)
        ));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(unitAdapter);
        unitAdapter.setListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // position comes from the tapped holder's layout position, which matches an index
                // in the units list most recently passed to setUnits.
                Activity_MyErrorQuestion2.start(Activity_MyErrorQuestion1.this,
                        studentUserId, questionBean.getUnits().get(position).getUnitId(), bookId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_BOOK:
                    // Activity_SelectBook returns the chosen id under "book_id"; if it is missing,
                    // bookId becomes -1.
                    bookId = data.getIntExtra("book_id", -1);
                    Intent intent = new Intent();
                    intent.putExtra("bookId", bookId);
                    // The new bookId is also handed back to the caller, so it can follow the book
                    // change once this screen closes.
                    this.setResult(RESULT_OK, intent);
                    presenter.getDictationWrong(studentUserId, bookId);
                    break;
                case 2086:
                    // Reloads the wrong-question counts for the same book when that request code
                    // returns RESULT_OK.
                    presenter.getDictationWrong(studentUserId, bookId);
                    break;
            }
        }
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_titlebar_dictation_back:
                finish();
                break;
            case R.id.text_change_grade:
                Activity_SelectBook.start(this, bookGrade, REQUEST_SELECT_BOOK);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error_question);
        ViewUtils.inject(this);
        init();
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    /**
     * Inner (non-static) class so it can use the activity's context when inflating rows.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

        public OnItemClickListener2 listener;
        /**
         * Starts empty so getItemCount returns 0 before the first load.
         */
        public List<Bean_MyErrorQuestion1.UnitsBean> units = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
            holder.nameText.setText(units.get(position).getUnitName());
            holder.countText.setText("错题：" + units.get(position).getWrongCount());
        }

        @NonNull
        @Override
        public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach; the RecyclerView
            // adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_activity_myerrorquestion1, parent, false);
            return new UnitViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return units.size();
        }

        public void setListener2(OnItemClickListener2 listener) {
            this.listener = listener;
        }

        /**
         * Replaces the whole list and redraws every row; there are no per-item change notices.
         */
        public void setUnits(List<Bean_MyErrorQuestion1.UnitsBean> units) {
            this.units = units;
            notifyDataSetChanged();
        }

        public class UnitViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public TextView countText;

            public UnitViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text_name);
                countText = itemView.findViewById(R.id.text_count);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows are clickable before a listener is set; clicks are then ignored.
                        if (listener != null) {
                            listener.onItemClick(getLayoutPosition());
                        }
                    }
                });
            }
        }

    }
}
