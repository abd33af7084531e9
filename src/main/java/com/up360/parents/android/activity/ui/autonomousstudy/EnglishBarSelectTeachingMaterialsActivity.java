/*
 * Lets a parent pick an English textbook for a child by grade and returns the chosen book to the
 * calling screen. initData reads the child and current book from the launching intent and the
 * saved book id from preferences, then asks AutonomousStudyModelImpl for that grade's books. The
 * autonomousStudyView callback stores the list in mBooks, appends an empty placeholder row, fills
 * the summary header and installs a fresh adapter. The grade tabs request other grades, and
 * tapping a row saves the choice and finishes with RESULT_OK. mBooks and longValues are shared by
 * the callback, the adapter and the list listeners, so every one of them reads the latest
 * response.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.EnglishBarBookBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.AutonomousStudyModelImpl;

import java.util.ArrayList;

public class EnglishBarSelectTeachingMaterialsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The six grade tabs are later gathered into textViews in this order, so list index i always
     * stands for grade i + 1.
     */
    @ViewInject(R.id.select_teacher_grade1)
    private TextView select_teacher_grade1;
    @ViewInject(R.id.select_teacher_grade2)
    private TextView select_teacher_grade2;
    @ViewInject(R.id.select_teacher_grade3)
    private TextView select_teacher_grade3;
    @ViewInject(R.id.select_teacher_grade4)
    private TextView select_teacher_grade4;
    @ViewInject(R.id.select_teacher_grade5)
    private TextView select_teacher_grade5;
    @ViewInject(R.id.select_teacher_grade6)
    private TextView select_teacher_grade6;
    @ViewInject(R.id.select_teacher_arrow)
    private ImageView select_teacher_arrow;
    @ViewInject(R.id.select_teacher_listview)
    private ListView select_teacher_listview;
    @ViewInject(R.id.select_teacher_total_word)
    private TextView select_teacher_total_word;
    @ViewInject(R.id.select_teacher_achieve_group)
    private TextView select_teacher_achieve_group;
    @ViewInject(R.id.select_teacher_total_group)
    private TextView select_teacher_total_group;
    /**
     * Overlay kept visible while rows remain below the visible area and hidden by onScroll once
     * the placeholder row comes into view.
     */
    @ViewInject(R.id.select_teacher_gradually_changing)
    private View select_teacher_gradually_changing;
    private ArrayList<TextView> textViews;
    private BitmapUtils mBitmapUtils;
    /**
     * Book id parsed from the saved selection; it stays 0 when nothing is stored, and 0 switches
     * both the summary and the row marks over to the server's selectedFlag.
     */
    private long longValues;
    /**
     * Preference key suffix; the full key is the user id followed by this text, so a user id of 42
     * gives "42bookSelect".
     */
    private final String BOOKSELECT = "bookSelect";

    private UserInfoBean child;
    /**
     * Current book passed in by the caller; when it is null no list is requested on start and no
     * grade tab is highlighted.
     */
    private EnglishBarBookBean book = null;
    private String bookInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_bar_select_teaching_materials);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection fills the @ViewInject fields, so it has to run before init() and anything
        // reached from there that touches those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {
        select_teacher_grade1.setOnClickListener(this);
        select_teacher_grade2.setOnClickListener(this);
        select_teacher_grade3.setOnClickListener(this);
        select_teacher_grade4.setOnClickListener(this);
        select_teacher_grade5.setOnClickListener(this);
        select_teacher_grade6.setOnClickListener(this);
        select_teacher_arrow.setOnClickListener(this);

        // Picking a row persists the choice for this child and hands the full bean back to the
        // caller.
        select_teacher_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is the placeholder appended by the callback; with three real
                // books the list holds four and a tap at position 3 is ignored.
                if (position == mBooks.size() - 1) {
                    return;
                }
                long bookId = mBooks.get(position).getBookId();
                String name = mBooks.get(position).getName();
                String grade = mBooks.get(position).getGrade();
                String term = mBooks.get(position).getTerm();
                // Stored as "id,name,grade,term"; initData only reads the first field back, so
                // commas inside the name do not affect the parsed id.
                sharedPreferencesUtils.putStringValues(child.getUserId() + BOOKSELECT, bookId + "," + name + "," + grade + "," + term);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", mBooks.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        select_teacher_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last visible position plus one equals the list size only when the
                // placeholder is on screen, e.g. size 5 and last visible position 4.
                if (select_teacher_listview.getLastVisiblePosition() + 1 == mBooks.size()) {
                    select_teacher_gradually_changing.setVisibility(View.GONE);
                } else {
                    select_teacher_gradually_changing.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        addTextView();
        // The launching intent must carry extras with a "child" entry; child.getUserId() below is
        // dereferenced without a check.
        child = (UserInfoBean) getIntent().getExtras().getSerializable("child");
        book = (EnglishBarBookBean) getIntent().getExtras().getSerializable("book");
        bookInfo = sharedPreferencesUtils.getStringValues(child.getUserId() + BOOKSELECT);
        mBitmapUtils = new BitmapUtils(context);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        // split[0] is the book id written by the item click handler; a value that is not a number
        // makes Long.parseLong throw.
        if (!TextUtils.isEmpty(bookInfo)) {
            String[] split = bookInfo.split(",");
            longValues = Long.parseLong(split[0]);
        }
        iPresenter = new AutonomousStudyModelImpl(context, autonomousStudyView);
        if (book != null) {
            iPresenter.getEnglishBarBooks(child.getUserId(), book.getGrade());
            // The grade string maps to a tab index, so "3" highlights index 2; a non-numeric grade
            // throws NumberFormatException and one outside 1 to 6 is out of range for textViews.
            textViews.get(Integer.parseInt(book.getGrade()) - 1).setBackgroundResource(R.drawable.tv_round_corner_press_shape);
            textViews.get(Integer.parseInt(book.getGrade()) - 1).setTextColor(Color.parseColor("#ffffff"));
        }
        // Starts visible because no list has been laid out yet.
        select_teacher_gradually_changing.setVisibility(View.VISIBLE);
    }

    /**
     * Created in initData; onClick uses it without a null check, so the tabs only work after
     * initData has run.
     */
    private AutonomousStudyModelImpl iPresenter = null;
    /**
     * Replaced by each response's list, placeholder included, so the last index never holds a real
     * book.
     */
    private ArrayList<EnglishBarBookBean> mBooks = new ArrayList<>();

    private AAutonomousStudyView autonomousStudyView = new AAutonomousStudyView() {
        @Override
        public void onGetEnglishBarBooksSuccess(ArrayList<EnglishBarBookBean> books) {
            // mBooks now aliases the list the model delivered, and the placeholder is appended to
            // that same list.
            mBooks = books;
            // trailing placeholder item, rendered invisible by the adapter
            mBooks.add(new EnglishBarBookBean());
            // Without a saved id the summary uses the first book whose selectedFlag is set and
            // stops there; with a saved id every book whose id matches is written, so the last
            // match wins.
            for (int i = 0; i < mBooks.size(); i++) {
                if (longValues == 0) {
                    if (mBooks.get(i).isSelectedFlag()) {
                        select_teacher_total_word.setText(mBooks.get(i).getUnitCount() + "单元，已学 ");
                        select_teacher_achieve_group.setText(getGrade(mBooks.get(i).getUnitCountLearned() + "组"));
                        // Header line is the book name, the grade label from getGrade and a term
                        // label, where term "1" picks the first-volume text and any other value
                        // the second.
                        select_teacher_total_group.setText(mBooks.get(i).getName() + getGrade(mBooks.get(i).getGrade()) + (mBooks.get(i).getTerm().equals("1") ? "上册" : "下册"));
                        select_teacher_achieve_group.setText(mBooks.get(i).getUnitCountLearned() + "单元");
                        break;
                    }
                } else {
                    if (longValues == mBooks.get(i).getBookId()) {
                        select_teacher_total_word.setText(mBooks.get(i).getUnitCount() + "单元，已学 ");
                        select_teacher_achieve_group.setText(getGrade(mBooks.get(i).getUnitCountLearned() + "组"));
                        select_teacher_total_group.setText(mBooks.get(i).getName() + getGrade(mBooks.get(i).getGrade()) + (mBooks.get(i).getTerm().equals("1") ? "上册" : "下册"));
                        select_teacher_achieve_group.setText(mBooks.get(i).getUnitCountLearned() + "单元");
                    }
                }
            }
            // A new adapter is built for every response, so switching grades rebinds the list from
            // scratch with the new mBooks.
            TeachingMaterialsAdapter adapter = new TeachingMaterialsAdapter(context);
            adapter.clearTo(mBooks);
            select_teacher_listview.setAdapter(adapter);
        }
    };

    /**
     * Each grade tab fires a new request and moves the highlight at once, before the response
     * arrives; the arrow finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_teacher_grade1:
                iPresenter.getEnglishBarBooks(child.getUserId(),"1");
                setTextViewBg(1);
                break;
            case R.id.select_teacher_grade2:
                iPresenter.getEnglishBarBooks(child.getUserId(),"2");
                setTextViewBg(2);
                break;
            case R.id.select_teacher_grade3:
                iPresenter.getEnglishBarBooks(child.getUserId(),"3");
                setTextViewBg(3);
                break;
            case R.id.select_teacher_grade4:
                iPresenter.getEnglishBarBooks(child.getUserId(),"4");
                setTextViewBg(4);
                break;
            case R.id.select_teacher_grade5:
                iPresenter.getEnglishBarBooks(child.getUserId(),"5");
                setTextViewBg(5);
                break;
            case R.id.select_teacher_grade6:
                iPresenter.getEnglishBarBooks(child.getUserId(),"6");
                setTextViewBg(6);
                break;
            case R.id.select_teacher_arrow:
                finish();
                break;
        }
    }

    private void initListView() {
        select_teacher_listview.setOnTouchListener(new View.OnTouchListener() {
            private int startY;
            private int moveY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (select_teacher_listview.getLastVisiblePosition() == mBooks.size() - 1) {
                            int endY = (int) event.getY();
                            int diffY = startY - endY;
                            moveY = moveY + diffY;
                            if (moveY < 0) {
                                layoutParams.setMargins(0, 0, 0, moveY);
                                select_teacher_listview.setLayoutParams(layoutParams);
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void addTextView() {
        textViews = new ArrayList<>();
        textViews.add(select_teacher_grade1);
        textViews.add(select_teacher_grade2);
        textViews.add(select_teacher_grade3);
        textViews.add(select_teacher_grade4);
        textViews.add(select_teacher_grade5);
        textViews.add(select_teacher_grade6);
    }

    /**
     * Rows read mBooks directly by position rather than the adapter's own copy, while getCount
     * comes from AdapterBase, so both must describe the same list.
     */
    class TeachingMaterialsAdapter extends AdapterBase<EnglishBarBookBean> {

        public TeachingMaterialsAdapter(Context context) {
            super(context);
        }

        class ViewHolder {
            public ImageView item_teaching_material_img;
            public TextView item_teaching_material_version;
            public TextView item_teaching_material_grade;
            public TextView item_teaching_material_term;
            public TextView item_teaching_material_unit_all;
            public TextView item_teaching_material_unit;
            public TextView item_teaching_material_download;
            public TextView item_select_teacher_flag;
            public View item_select_teacher_line;

        }

        /**
         * Standard view holder reuse: the row layout is inflated only when no recycled view is
         * offered, and its child views are cached in the tag.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_listview_select_teaching_materials, null);
                holder.item_teaching_material_img = (ImageView) convertView.findViewById(R.id.item_teaching_material_img);
                holder.item_teaching_material_version = (TextView) convertView.findViewById(R.id.item_teaching_material_version);
                holder.item_teaching_material_grade = (TextView) convertView.findViewById(R.id.item_teaching_material_grade);
                holder.item_teaching_material_term = (TextView) convertView.findViewById(R.id.item_teaching_material_term);
                holder.item_teaching_material_unit_all = (TextView) convertView.findViewById(R.id.item_teaching_material_unit_all);
                holder.item_teaching_material_unit = (TextView) convertView.findViewById(R.id.item_teaching_material_unit);
                holder.item_teaching_material_download = (TextView) convertView.findViewById(R.id.item_teaching_material_download);
                holder.item_select_teacher_flag = (TextView) convertView.findViewById(R.id.item_select_teacher_flag);
                holder.item_select_teacher_line = convertView.findViewById(R.id.item_select_teacher_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same selection rule as the summary header: the server flag when no id is saved,
            // otherwise an id match against the saved book.
            if (longValues == 0) {
                if (mBooks.get(position).isSelectedFlag()) {
                    holder.item_select_teacher_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.item_select_teacher_flag.setVisibility(View.GONE);

                }
            } else {
                if (mBooks.get(position).getBookId() == longValues) {
                    holder.item_select_teacher_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.item_select_teacher_flag.setVisibility(View.GONE);
                }
            }

            // With getCount() of 4, rows 0 and 1 get a white background, row 2 gets the rounded
            // bottom background without a divider, and row 3, the placeholder, is hidden.
            if (position != getCount() - 1) {
                // Visibility is reset because a recycled view may previously have been the
                // invisible placeholder row.
                convertView.setVisibility(View.VISIBLE);
                holder.item_select_teacher_line.setVisibility(View.VISIBLE);
                EnglishBarBookBean bean = mBooks.get(position);
                mBitmapUtils.display(holder.item_teaching_material_img, bean.getImage());
                holder.item_teaching_material_version.setText(bean.getName());
                holder.item_teaching_material_term.setText(bean.getTerm().equals("1") ? "上册" : "下册");
                holder.item_teaching_material_unit_all.setText("共 " + bean.getUnitCount() + "单元，已学 ");
                holder.item_teaching_material_unit.setText(bean.getUnitCountLearned() + "单元");
                holder.item_teaching_material_grade.setText(getGrade(bean.getGrade()));
                // The second-to-last row is the last real book, so it closes the rounded card and
                // drops its divider line.
                if (position == getCount() - 2) {
                    holder.item_select_teacher_line.setVisibility(View.GONE);
                    convertView.setBackgroundResource(R.drawable.s_round_corner_lv_bottom_bg);
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                // INVISIBLE rather than GONE keeps the placeholder's height, which leaves blank
                // space under the last real book.
                convertView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Expects num from 1 to 6; index num - 1 gets the pressed style and white text, and every
     * other tab is reset, e.g. num 4 highlights index 3 and resets 0, 1, 2, 4 and 5.
     */
    private void setTextViewBg(int num) {
        for (int i = 0; i < 6; i++) {
            TextView textView = textViews.get(i);
            if (i == num - 1) {
                textView.setBackgroundResource(R.drawable.tv_round_corner_press_shape);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.tv_round_corner_normal_shape);
                textView.setTextColor(Color.parseColor("#0c5d83"));
            }
        }
    }

    /**
     * Matches "1" to "5" explicitly and calls equals on the literal, so a null or any other value,
     * such as "7", falls through to the sixth-grade label.
     */
    private String getGrade(String s) {
        return "1".equals(s) ? "一年级 " : "2".equals(s) ? "二年级 " : "3".equals(s) ? "三年级 " : "4".equals(s) ? "四年级 " : "5".equals(s) ? "五年级 " : "六年级 ";
    }
}
