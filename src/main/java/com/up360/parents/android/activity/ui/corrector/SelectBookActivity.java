/*
 * Lets the user pick a textbook by grade for an optional subject and returns the choice to the
 * calling activity. start() passes the preferred grade and the subject, and initData requests the
 * book catalogue. bookCallback builds the grade list from grades that have books, preselects the
 * requested grade and fills the book grid. Tapping a grade slides the highlight tab and swaps the
 * grid's books. Tapping a book sets RESULT_OK with book_id and book_name and finishes.
 * selectedGrade is shared by both listeners and the book adapter, which uses it for the grade
 * suffix of each title.
 */
package com.up360.parents.android.activity.ui.corrector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.CorrectorBookBean;
import com.up360.parents.android.bean.GradeBean;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;

public class SelectBookActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.grade_list)
    public ListView gradeList;
    @ViewInject(R.id.books)
    public GridView bookGrid;
    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout titleBar;
    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.tab)
    public View tabView;

    public GradeAdapter gradeAdapter;
    public BookAdapter bookAdapter;
    public CorrectorBookBean correctorBook;
    /**
     * Entry i names grade id i+1, and the callback reads catalogue grades by the same position.
     */
    public final String[] gradeNames = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    /**
     * Holds only the grades that have at least one book, in grade order, so its indexes are list
     * rows, not grade numbers.
     */
    public ArrayList<GradeBean> grades = new ArrayList<>();
    /**
     * Row index into grades of the highlighted grade; it is also the tab's offset in rows.
     */
    public int selectedGrade = 0;

    public HomeworkRequests presenter;

    public static final String CHARACTER_GRADE_KEY = "character_grade";

    public String subject = "";

    /**
     * The grade is always sent, but the subject extra is only added when non-empty; without it,
     * initData keeps subject as the empty string.
     */
    public static void start(Activity activity, int grade, String subject, int requestCode) {

        Intent intent = new Intent(activity, SelectBookActivity.class);
        intent.putExtra("grade", grade);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        gradeAdapter = new GradeAdapter(context);
        gradeList.setAdapter(gradeAdapter);
        bookAdapter = new BookAdapter(context);
        bookGrid.setAdapter(bookAdapter);
        if (getIntent().hasExtra("subject")) {
            subject = getIntent().getStringExtra("subject");
        }
        // The catalogue is delivered to bookCallback.onBooksLoaded, which fills both adapters;
        // until then both lists stay empty.
        presenter = new HomeworkRequests(context, bookCallback);
        presenter.getCorrectorBooks(subject);
    }

    @Override
    public void loadViewLayout() {
        tabView.setBackgroundResource(R.drawable.bg_dictation_index_chg_grade);
        titleText.setText("选择课本");
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dictation_selectbook);
        // The @ViewInject fields stay null until this runs, so it has to come before init().
        ViewUtils.inject(this);
        init();
    }


    public HomeworkRequestsCallback bookCallback = new HomeworkRequestsCallback() {


        @Override
        public void onBooksLoaded(CorrectorBookBean correctorBookBean) {
            super.onBooksLoaded(correctorBookBean);
            // A null or empty catalogue leaves the screen unchanged, with no grades or books
            // shown.
            if(correctorBookBean == null || correctorBookBean.getGrades() == null || correctorBookBean.getGrades().size() == 0){
                return;
            }
            correctorBook = correctorBookBean;
            // Grade 3 is preselected when the caller passed no grade.
            int defalutIndex = getIntent().getIntExtra("grade", 3);
            List<CorrectorBookBean.GradesBean.BooksBean> targetBooks = null;
            int realShowIndex = 0;
            // Walks the six fixed grade names and looks up catalogue grades by the same position,
            // skipping grades with no books; realShowIndex counts only the kept rows. For example,
            // if grades 1 and 2 are empty and grade 3 is requested, grade 3 becomes row 0 and
            // selectedGrade is 0.
            for (int i = 0; i < gradeNames.length; i++) {
                if(correctorBook.getGrades().get(i).getBooks().size() > 0) {
                    GradeBean gradeBean = new GradeBean();
                    gradeBean.setGradeId(String.valueOf(i + 1));
                    gradeBean.setGradeName(gradeNames[i]);
                    if(Integer.valueOf(defalutIndex) == (i + 1)){
                        selectedGrade = realShowIndex;
                        gradeBean.setChecked(true);
                        targetBooks = correctorBook.getGrades().get(i).getBooks();
                        // Zero duration with fillAfter moves the tab straight to the preselected
                        // row, 49.5dp per row, with no visible slide.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                                selectedGrade * DensityUtils.dip2px(context, 49.5f), selectedGrade * DensityUtils.dip2px(context, 49.5f));
                        translateAnimation.setDuration(0);
                        translateAnimation.setFillAfter(true);
                        tabView.startAnimation(translateAnimation);
                    }
                    realShowIndex++;
                    grades.add(gradeBean);
                }
            }
            gradeAdapter.clearTo(grades);
            // If the requested grade was skipped for having no books, the first visible row is
            // clicked programmatically. That runs the grade listener, which checks that row and
            // loads its books.
            if (targetBooks != null){
                bookAdapter.clearTo(targetBooks);
            }else {
                if(grades != null && grades.size() > 0){
                    gradeList.performItemClick(null, 0, 0);
                }
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //选择年级频道的动画
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, selectedGrade * DensityUtils.dip2px(context, 49.5f), DensityUtils.dip2px(context, 49.5f) * position);
                // The tab slides for 300ms from the old row to the tapped one; for example, from
                // row 0 to row 2 it moves from 0 to 99dp.
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                tabView.startAnimation(translateAnimation);

                // selectedGrade still holds the previous row here, so the old row is unchecked
                // before the new one is checked and the list is redrawn.
                grades.get(selectedGrade).setChecked(false);
                grades.get(position).setChecked(true);
                gradeAdapter.notifyDataSetChanged();
                GradeBean gradeBean = gradeAdapter.getItem(position);
                if(correctorBook != null && correctorBook.getGrades() != null){
                    for(int i = 0; i < correctorBook.getGrades().size(); i++) {
                        // Catalogue grades are matched by their grade string against the row's id
                        // (the grade number as text), because row positions skip empty grades and
                        // do not line up with catalogue positions.
                        if (correctorBook.getGrades().get(i).getGrade().equals(gradeBean.getGradeId())) {
                            bookAdapter.clearTo(correctorBook.getGrades().get(i).getBooks());
                            break;
                        }
                    }
                }
                // Assigned last, after the old row has been unchecked above.
                selectedGrade = position;
            }
        });

        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CorrectorBookBean.GradesBean.BooksBean bookData = bookAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("book_id", bookData.getBookId());
                intent.putExtra("book_name", bookData.getName());
                // The caller receives book_id and book_name in its activity result along with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class GradeAdapter extends AdapterBase<GradeBean> {


        public GradeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder gradeViewHolder;

            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // convertView is null.
            if (convertView == null) {
                gradeViewHolder = new GradeViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_grade_item, null);
                gradeViewHolder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);

                convertView.setTag(gradeViewHolder);
            } else {
                gradeViewHolder = (GradeViewHolder) convertView.getTag();
            }

            GradeBean data = getItem(position);
            // Both branches set the background and text colors, because a recycled row keeps
            // whatever colors its previous item had. The checked row is white with the main color
            // text, and other rows are light gray with dark gray text.
            if (data.isChecked()) {
                convertView.setBackgroundColor(Color.WHITE);
                gradeViewHolder.gradeName.setTextColor(ContextCompat.getColor(context,R.color.dictation_main_color));
            } else {
                convertView.setBackgroundColor(0xfff7f7f7);
                gradeViewHolder.gradeName.setTextColor(0xff333333);
            }
            gradeViewHolder.gradeName.setText(data.getGradeName());
            return convertView;
        }

        public class GradeViewHolder {
            public TextView gradeName;
        }
    }

    public class BookAdapter extends AdapterBase<CorrectorBookBean.GradesBean.BooksBean> {
        public ImageLoader imageLoader;

        public BookAdapter(Context context) {
            super(context);
            imageLoader = new ImageLoader(context);
            // The same default image is shown while a cover loads and when it fails to load.
            imageLoader.setPlaceholder(R.drawable.up360_default_new);
            imageLoader.setErrorImage(R.drawable.up360_default_new);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            BookViewHolder bookViewHolder;

            if (convertView == null) {
                bookViewHolder = new BookViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_book_item, null);
                bookViewHolder.bookPicture = (RoundAngleImageView) convertView.findViewById(R.id.book_picture);
                bookViewHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);

                convertView.setTag(bookViewHolder);
            } else {
                bookViewHolder = (BookViewHolder) convertView.getTag();
            }

            CorrectorBookBean.GradesBean.BooksBean data = getItem(position);
            // Full-width parentheses in the name become ASCII ones, and the selected grade and
            // term are appended. For example, name 语文（人教版）, grade 三年级 and term "1" give
            // 语文(人教版)-三年级(上), and any other term gives (下). When selectedGrade is out of range for
            // grades, the plain name is shown instead.
            if(grades != null && grades.size() > selectedGrade){
                bookViewHolder.bookName.setText(data.getName().replace("（","(").replace("）", ")") + "-"
                        +grades.get(selectedGrade).getGradeName() + ("1".equals(data.getTerm()) ? "(上)" : "(下)"));
            }else{
                bookViewHolder.bookName.setText(data.getName());
            }
            imageLoader.display(bookViewHolder.bookPicture, data.getImage());

            return convertView;
        }

        public class BookViewHolder {
            public RoundAngleImageView bookPicture;
            public TextView bookName;
        }
    }
}
