/*
 * Lists the units of one book with each unit's study progress, and opens a unit's home screen when
 * a row is tapped. start launches it for a result with the book id, student id and book name as
 * extras. initData reads them, attaches UnitAdapter and asks AnswerQuestionPresenter for the
 * units. unitListener then rebuilds the shared units list and hands it to the adapter. When a unit
 * screen opened from a row returns RESULT_OK, the units are requested again and RESULT_OK is
 * passed on to this screen's own caller.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MemorizeWordSelectUnitBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class SelectUnitActivity extends BaseActivity {
    @ViewInject(R.id.units) public ListView unitListView;

    /**
     * Matches the literal 1 passed as the request code by each row click to
     * UnitHomeActivity.start, so onActivityResult can pick out results from those screens.
     */
    public final int requestCode = 1;
    public long bookId;
    public long studentUserId;
    public String bookName;
    /**
     * Rebuilt on each non-null load by unitListener and then passed to unitAdapter.clearTo; the
     * rows are drawn from this list.
     */
    public ArrayList<UnitItem> units = new ArrayList<>();
    public UnitAdapter unitAdapter;
    public AnswerQuestionPresenter presenter;
    public AnswerQuestionCallback unitListener = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordSelectUnitLoaded(MemorizeWordSelectUnitBean bean) {
            // A null bean leaves units as it was, so the adapter is refreshed with the previous
            // contents.
            if (bean != null) {
                units.clear();
                for (int i = 0; i < bean.getUnits().size(); i++) {
                    UnitItem item = new UnitItem();
                    // Every row carries the book name, but only the row at position 0 shows it, as
                    // a header above the first unit.
                    item.unitName = bookName;
                    item.unit = bean.getUnits().get(i);
                    units.add(item);
                }
            }
            unitAdapter.clearTo(units);
        }
    };

    /**
     * The extra names written here must match the keys read back in initData.
     */
    public static void  start(Activity activity, long bookId, long studentUserId, String bookName, int requestCode) {
        Intent intent = new Intent(activity, SelectUnitActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookName", bookName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        bookId = bundle.getLong("bookId");
        studentUserId = bundle.getLong("studentUserId");
        bookName = bundle.getString("bookName");
        // The adapter must exist before getMemorizeWordUnits is called, because the callback calls clearTo on
        // it.
        unitAdapter = new UnitAdapter(context);
        unitListView.setAdapter(unitAdapter);

        // The presenter reports results through unitListener, which copies bookName, read just
        // above, into every row.
        presenter = new AnswerQuestionPresenter(context, unitListener);
        setTitleText("选择单元");
        presenter.getMemorizeWordUnits(bookId, studentUserId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the unit screen triggers a reload; a cancelled return keeps the
        // progress already shown.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            presenter.getMemorizeWordUnits(bookId, studentUserId); // 重新加载进度
            // Passes the change upward, so the screen that opened this one also learns that
            // progress may have moved.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_select_unit);
        // ViewUtils.inject fills the @ViewInject fields from the layout set just above, so it must
        // follow setContentView and come before init().
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * One list row: the book name used as header text, and the unit it describes.
     */
    public class UnitItem {
        public String unitName;
        public MemorizeWordSelectUnitBean.Unit unit;
    }

    public class UnitAdapter extends AdapterBase<UnitItem> {
        public ViewHolder holder;

        public UnitAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated and looked up only for a new row; a recycled row gets its
            // holder back from the tag instead of repeating findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.memorize_word_select_unit_item, null);
                holder = new ViewHolder();

                holder.bookNameView = (TextView) convertView
                        .findViewById(R.id.book_name);
                holder.unitNameView = (TextView) convertView
                        .findViewById(R.id.unit_name);
                holder.progressView = (ProgressView) convertView
                        .findViewById(R.id.progress);
                holder.progressTextView = (TextView) convertView.findViewById(R.id.tv_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UnitItem item = getItem(position);

            // Visibility is set in both branches because a recycled row may come from position 0
            // with the header still showing.
            if (position == 0) {
                holder.bookNameView.setVisibility(View.VISIBLE);
            } else {
                holder.bookNameView.setVisibility(View.GONE);
            }

            holder.bookNameView.setText(item.unitName);

            // Rows with no words skip the division, so no zero divisor reaches setData; they show
            // an empty bar and blank text.
            if (item.unit.getWordsNum() > 0) {
                if (item.unit.getWordsNum() == item.unit.getStudyNum()) {
                    // The float cast makes this a fractional ratio: 3 studied of 12 gives 0.25
                    // with false as the last argument, while 12 of 12 gives 1.0 with true.
                    holder.progressView.setData((float) item.unit.getStudyNum() / item.unit.getWordsNum(), true, true);
                } else {
                    holder.progressView.setData((float) item.unit.getStudyNum() / item.unit.getWordsNum(), true, false);
                }
                holder.progressTextView.setText("已学习：" + item.unit.getStudyNum() + "/" + item.unit.getWordsNum());
            } else {
                holder.progressView.setData(0.0F, true, false);
                holder.progressTextView.setText("");
            }


            holder.unitNameView.setText(item.unit.getUnitName());
            // A new listener is set on every bind, so a recycled row opens the unit it now shows
            // rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnitHomeActivity.start(SelectUnitActivity.this, bookId, item.unit.getUnitId(), studentUserId, 1);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView bookNameView;
            public TextView unitNameView;
            public ProgressView progressView;
            public TextView progressTextView;
        }
    }
}
