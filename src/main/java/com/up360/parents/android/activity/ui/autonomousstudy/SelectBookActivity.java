/*
 * Lets the user pick a textbook grouped by grade and hands the chosen book's id and name back to
 * the caller as an activity result. `start` launches it with a type and a grade. `initData` reads
 * those extras, attaches the grade list and book grid adapters, and asks the presenter for books
 * only for the memorize-word type. When data arrives, `dataCallback` drops grades without books,
 * builds the grade rows, selects the row matching the requested grade and fills the grid with that
 * grade's books. Tapping a grade slides the highlight tab and swaps the grid contents, and tapping
 * a book returns it; `grades` and `selectedIndex` are shared by the listeners, the callback and
 * `BookAdapter`.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.BookBean;
import com.up360.parents.android.bean.GradeBean;
import com.up360.parents.android.bean.MicrolectureSelectBookData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Logger;
import com.lidroid.xutils.ViewUtils;

public class SelectBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the "type" extra; of these, only TYPE_MEMORIZE_WORD triggers a load in
     * `initData`.
     */
    public final static int TYPE_MICROLECTURE = 1;
    public final static int TYPE_MEMORIZE_WORD = 2;

    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.grade_list)
    public ListView gradeList;
    @ViewInject(R.id.books)
    public GridView bookGrid;
    @ViewInject(R.id.tab)
    public View tabView;
    public GradeAdapter gradeAdapter;
    public BookAdapter bookAdapter;
    public ArrayList<GradeBean> grades = new ArrayList<GradeBean>();
    /**
     * Position in `grades` of the highlighted row; it is also the start row of the next tab
     * animation and picks the grade name shown in book labels.
     */
    public int selectedIndex = 0;
    /**
     * Null until the first load; afterwards it holds only grades with at least one book, in the
     * same order as `grades`, so one index works for both.
     */
    public MicrolectureSelectBookData selectBookData;
    public AnswerQuestionPresenter dataLoader;
    public int selectType;
    /**
     * Requested grade, default 3, matched as text against grade ids when the data arrives.
     */
    public int initialGrade;


    /**
     * The caller receives the result under requestCode, with extras "book_id" and "book_name" when
     * a book was picked.
     */
    public static void start(Activity activity, int type, int grade, int requestCode) {
        Intent intent = new Intent(activity, SelectBookActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("grade", grade);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, both fields stay 0, and since 0 is not TYPE_MEMORIZE_WORD nothing
            // gets loaded.
            initialGrade = bundle.getInt("grade", 3);
            selectType = bundle.getInt("type", TYPE_MICROLECTURE);
        }
        gradeAdapter = new GradeAdapter(context);
        gradeList.setAdapter(gradeAdapter);
        bookAdapter = new BookAdapter(context);
        bookGrid.setAdapter(bookAdapter);
        dataLoader = new AnswerQuestionPresenter(context, dataCallback);
        // No request is made here for TYPE_MICROLECTURE, so its lists stay empty unless filled
        // elsewhere.
        if (selectType == TYPE_MEMORIZE_WORD) {
            dataLoader.getMemorizeWordBooks();
        }
    }

    @Override
    public void loadViewLayout() {
        this.tabView.setBackgroundResource(R.drawable.round_corner_character_book_solid);
        titleText.setText("选择课本");
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_autonomousstudy_selectbook);
        // Fills the @ViewInject fields from the layout just set, so it must follow
        // `setContentView`; otherwise `titleText`, `gradeList`, `bookGrid` and `tabView` stay
        // null.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grade row is taken as 49.5dp tall, so the tab slides from the old row's
                // offset to the new one's: going from row 0 to row 2 moves it from 0 to 99dp (in
                // pixels). `setFillAfter` keeps it there once the animation ends.
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, DensityUtils.dp2px(context, 49.5f) * selectedIndex, DensityUtils.dp2px(context, 49.5f) * position);
                animation.setDuration(300);
                animation.setFillAfter(true);
                tabView.startAnimation(animation);
                // The old row is unchecked before the new one is checked, so tapping the already
                // selected row leaves it checked.
                grades.get(selectedIndex).setChecked(false);
                grades.get(position).setChecked(true);
                gradeAdapter.notifyDataSetChanged();
                GradeBean grade = gradeAdapter.getItem(position);
                // The tapped row's grade id is looked up in the loaded data; if nothing matches,
                // the grid keeps showing the previous grade's books.
                if (selectBookData != null && selectBookData.getGrades() != null) {
                    for (int i = 0; i < selectBookData.getGrades().size(); i++) {
                        if (selectBookData.getGrades().get(i).getGrade().equals(grade.getGradeId())) {
                            bookAdapter.clearTo(selectBookData.getGrades().get(i).getBooks());
                            break;
                        }
                    }
                }
                // Updated last because the animation and the uncheck above need the previous
                // index.
                selectedIndex = position;
            }
        });

        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked book's id and name go back to `onActivityResult` of the activity that
                // called `start`.
                BookBean book = bookAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("book_id", book.getBookId());
                intent.putExtra("book_name", book.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {
        @Override
        public void onDataLoaded(MicrolectureSelectBookData result) {
            Logger.print(result.toString());
            // keep only the grades that have books
            List<MicrolectureSelectBookData.GradeBean> unEmptyBooks=new ArrayList<MicrolectureSelectBookData.GradeBean>();
            // Grades whose book list is null or empty are skipped, so every row built below has
            // books to show.
            for (int i=0;i<result.getGrades().size();i++) {
              List<BookBean> books=  result.getGrades().get(i).getBooks();
              if(books!=null && books.size()>0){
                  unEmptyBooks.add(result.getGrades().get(i)) ;
              }
            }
            if (selectBookData == null) {
                selectBookData = new MicrolectureSelectBookData();
            }
            // Replaces any previous grade list with the filtered one.
            selectBookData.setGrades(unEmptyBooks);
            for (int i = 0; i < selectBookData.getGrades().size(); i++) {
                GradeBean grade = new GradeBean();
                String gradeId = selectBookData.getGrades().get(i).getGrade();
                grade.setGradeId(gradeId);
                grade.setGradeName(AppHelper.getGradeName(gradeId));
                // initialGrade is compared as text, e.g. 3 matches grade id "3". If no grade
                // matches, `selectedIndex` keeps its earlier value, 0 on first load.
                if (String.valueOf(initialGrade).equals(gradeId)) {
                    selectedIndex = i;
                    grade.setChecked(true);
                    // A zero-length animation from row i to row i places the tab at once; for i =
                    // 2 it sits 99dp down.
                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, DensityUtils.dp2px(context, 49.5f) * i, DensityUtils.dp2px(context, 49.5f) * i);
                    animation.setDuration(0);
                    animation.setFillAfter(true);
                    tabView.startAnimation(animation);
                }
                grades.add(grade);
            }
            gradeAdapter.clearTo(grades);
            // Fills the grid with the books of the row chosen above, using the shared index into
            // the filtered grades.
            bookAdapter.clearTo(selectBookData.getGrades().get(selectedIndex).getBooks());
        }
    };

    public class GradeAdapter extends AdapterBase<GradeBean> {

        public GradeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final GradeViewHolder holder;

            if (convertView == null) {
                holder = new GradeViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_autonomousstudy_selectbook_grade_item, null);
                holder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
                convertView.setTag(holder);
            } else {
                holder = (GradeViewHolder) convertView.getTag();
            }
            GradeBean grade = getItem(position);

            // The checked row gets a white background and the theme colour; other rows are light
            // grey with dark text.
            if (grade.isChecked()) {
                convertView.setBackgroundColor(0xffffffff);
                holder.gradeName.setTextColor(ContextCompat.getColor(context,R.color.character_main_corlor));
            } else {
                convertView.setBackgroundColor(0xfff7f7f7);
                holder.gradeName.setTextColor(0xff333333);
            }
            holder.gradeName.setText(grade.getGradeName());

            return convertView;
        }

        public class GradeViewHolder {
            public TextView gradeName;
        }
    }

    public class BookAdapter extends AdapterBase<BookBean> {

        public ImageLoader imageLoader;

        public BookAdapter(Context context) {
            super(context);
            imageLoader = new ImageLoader(context);
            imageLoader.setLoadingImage(R.drawable.up360_default_new);
            imageLoader.setErrorImage(R.drawable.up360_default_new);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final BookViewHolder holder;

            if (convertView == null) {
                holder = new BookViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_autonomousstudy_selectbook_book_item, null);
                holder.bookPicture = (RoundAngleImageView) convertView.findViewById(R.id.book_picture);
                holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }
            BookBean grade = getItem(position);
            // The label turns full-width parentheses into ASCII ones, then appends "-", the
            // selected grade's name, and "(上)" for term "1" or "(下)" otherwise. Example: "A（B）"
            // with term "1" becomes "A(B)-<grade name>(上)". If `selectedIndex` is not a valid
            // index into `grades`, the plain name is shown.
            if (grades != null && grades.size() > selectedIndex) {
                holder.bookName.setText(grade.getName().replace("（","(").replace("）",")") + "-" + grades.get(selectedIndex).getGradeName() + ("1".equals(grade.getTerm()) ? "(上)" : "(下)"));
            } else {
                holder.bookName.setText(grade.getName());
            }
            // While loading, and on failure, the default drawable set in the constructor is shown.
            imageLoader.display(holder.bookPicture, grade.getImage());
            return convertView;
        }

        public class BookViewHolder {
            public RoundAngleImageView bookPicture;
            public TextView bookName;
        }
    }
}
