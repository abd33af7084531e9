/*
 * Lets the user pick a textbook from a grade list on the left and a grid of that grade's books.
 * The pick is returned to the caller as book_id and book_name with RESULT_OK. initData sets up
 * both adapters and requests material data. materialCallback then builds the grade list from
 * grades that have books, preselects the grade the caller passed and fills the grid. A tab view
 * slides with TranslateAnimation to sit behind the selected grade row. grades and
 * selectedGradeIndex are shared by the click listener, the callback and BookAdapter, which appends
 * the selected grade's name to each book title.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.BookBean;
import com.up360.parents.android.bean.CharacterMaterialBean;
import com.up360.parents.android.bean.GradeBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;

public class SelectBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The value is a 1-based grade number; the callback uses 3 when the extra is absent.
     */
    public final static String EXTRA_CHARACTER_GRADE = "character_grade";

    @ViewInject(R.id.grade_list)
    public ListView gradeList;
    @ViewInject(R.id.books)
    public GridView bookGrid;

    @ViewInject(R.id.tab)
    public View tabView;

    @ViewInject(R.id.title_bar_text)
    public TextView titleText;

    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeButton;

    public GradeAdapter gradeAdapter;
    public BookAdapter bookAdapter;

    public CharacterMaterialBean materialBean;
    public HomeworkRequests presenter;
    /**
     * Index i pairs with grade id i + 1. The callback reads materialBean's grades by the same
     * index, so the material data must hold at least six grade entries.
     */
    public final String[] gradeNames = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    public ArrayList<GradeBean> grades = new ArrayList<>();
    /**
     * Position in the filtered grades list, not the grade number.
     */
    public int selectedGradeIndex = 0;

    public static void start(Activity activity, int grade, int requestCode) {
        Intent it = new Intent(activity, SelectBookActivity.class);
        it.putExtra(EXTRA_CHARACTER_GRADE, grade);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grade row is 49.5dp tall, so the tab slides from the old row's offset to
                // the new one. For example, moving from index 0 to 2 animates from 0 to 99dp
                // (converted to px). setFillAfter keeps it at the end point.
                TranslateAnimation animation = new TranslateAnimation(0, 0, selectedGradeIndex * DensityUtils.dip2px(context, 49.5f), position * DensityUtils.dip2px(context, 49.5f));
                animation.setDuration(300);
                animation.setFillAfter(true);
                tabView.startAnimation(animation);
                // Position and selectedGradeIndex both index the filtered grades list.
                grades.get(selectedGradeIndex).setChecked(false);
                grades.get(position).setChecked(true);
                gradeAdapter.notifyDataSetChanged();
                GradeBean item = gradeAdapter.getItem(position);
                // Books are found by matching the material grade string to the row's gradeId ("1"
                // to "6"). If nothing matches, the grid keeps its previous books.
                if (materialBean != null && materialBean.getGrades() != null) {// 设置对应年级的教材展示
                    for (int i = 0; i < materialBean.getGrades().size(); i++) {
                        if (materialBean.getGrades().get(i).getGrade().equals(item.getGradeId())) {
                            bookAdapter.clearTo(materialBean.getGrades().get(i).getBooks());
                            break;
                        }
                    }
                }
                // Updated only after the animation is built, because the animation starts from the
                // previous row's offset.
                selectedGradeIndex = position;
            }
        });

        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen book's id and name go back to the caller in the result intent.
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
    public void initData() {
        // 年级列表
        gradeAdapter = new GradeAdapter(context);
        gradeList.setAdapter(gradeAdapter);

        //书本列表
        bookAdapter = new BookAdapter(context);
        bookGrid.setAdapter(bookAdapter);

        presenter = new HomeworkRequests(context, materialCallback);
        // Both lists stay empty until materialCallback runs.
        presenter.getAutoCharacterMaterial();
    }

    @Override
    public void loadViewLayout() {

        tabView.setBackgroundResource(R.drawable.round_corner_character_book_solid);
        titleText.setText("选择课本");
        titleText.setVisibility(View.VISIBLE);
        closeButton.setImageResource(R.drawable.rm_left_arrow_white);

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_character_selectbook);

        // Injection comes after setContentView because the annotated views only exist once the
        // layout is set.
        ViewUtils.inject(this);

        init();
    }

    public HomeworkRequestsCallback materialCallback = new HomeworkRequestsCallback() {
        @Override
        public void onMaterialLoaded(CharacterMaterialBean characterMaterialBean) {
            super.onMaterialLoaded(characterMaterialBean);

            // With no data the lists stay empty and the screen stays open; only the close button
            // or back leaves.
            if (characterMaterialBean == null || characterMaterialBean.getGrades() == null) {
                return;
            }

            materialBean = characterMaterialBean;
            // 年级展示
            int grade = getIntent().getIntExtra(EXTRA_CHARACTER_GRADE, 3);

            // Grades with no books are left out of the list, so the tab offset and
            // selectedGradeIndex use the position in that filtered list.
            int materialIndex = 0;
            // The loop runs over the six names and indexes materialBean's grades with the same i.
            for (int i = 0; i < gradeNames.length; i++) {
                // 有教材的年级才展示
                if (materialBean.getGrades().get(i).getBooks().size() > 0) {
                    GradeBean gradeBean = new GradeBean();
                    gradeBean.setGradeId(String.valueOf(i + 1));
                    gradeBean.setGradeName(gradeNames[i]);
                    if (Integer.valueOf(grade) == (i + 1)) {
                        // Taking grades.size() before the add gives the row's position in the
                        // filtered list. For example, if grade 3 is requested and grade 1 has no
                        // books, grade 2 sits at 0 and grade 3 at 1, so the tab sits 49.5dp down.
                        selectedGradeIndex = grades.size();
                        // If the requested grade is missing or has no books, materialIndex and
                        // selectedGradeIndex stay 0 and no row is checked.
                        materialIndex = i;
                        gradeBean.setChecked(true);
                        // A zero-length animation from and to the same offset puts the tab in
                        // place at once.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, selectedGradeIndex * DensityUtils.dip2px(context, 49.5f), selectedGradeIndex * DensityUtils.dip2px(context, 49.5f));
                        animation.setDuration(0);
                        animation.setFillAfter(true);
                        tabView.startAnimation(animation);
                    }

                    grades.add(gradeBean);
                }
            }
            gradeAdapter.clearTo(grades);

            // The grid shows the books of the grade at materialIndex in the unfiltered material
            // list.
            bookAdapter.clearTo(materialBean.getGrades().get(materialIndex).getBooks());
        }
    };

    @Override
    public void onClick(View view) {

    }

    //<editor-fold desc="Adapter">
    public class GradeAdapter extends AdapterBase<GradeBean> {

        public GradeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder vh;
            // New views are inflated only when there is no view to reuse; reused views get their
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_grade_item, null);
                vh = new GradeViewHolder();
                vh.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
                convertView.setTag(vh);
            } else {
                vh = (GradeViewHolder) convertView.getTag();
            }

            GradeBean item = getItem(position);
            // The checked row gets a white background and the main colour; the others get light
            // grey with dark text.
            if (item.isChecked()) {
                convertView.setBackgroundColor(Color.WHITE);
                vh.gradeName.setTextColor(ContextCompat.getColor(context, R.color.character_main_corlor));
            } else {
                convertView.setBackgroundColor(0xFFF7F7F7);
                vh.gradeName.setTextColor(0xFF333333);
            }

            vh.gradeName.setText(item.getGradeName());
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
            // The same placeholder is shown while a cover loads and when it fails.
            imageLoader = new ImageLoader(context);
            imageLoader.setLoadingImage(R.drawable.up360_default_new);
            imageLoader.setFailedImage(R.drawable.up360_default_new);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {

            BookViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_book_item, null);
                vh = new BookViewHolder();
                vh.bookPicture = (RoundAngleImageView) convertView.findViewById(R.id.book_picture);
                vh.bookName = (TextView) convertView.findViewById(R.id.book_name);
                convertView.setTag(vh);
            } else {
                vh = (BookViewHolder) convertView.getTag();
            }

            BookBean item = getItem(position);
            // Full-width brackets become ASCII, then the selected grade name and a term mark are
            // appended. Term "1" gives "(上)" and anything else gives "(下)". For example, "语文（部编版）"
            // in 二年级 with term "1" shows "语文(部编版)-二年级(上)". If the index is out of range, the plain
            // name is used.
            if (grades != null && grades.size() > selectedGradeIndex) {
                vh.bookName.setText(item.getName().replace("（", "(").replace("）", ")") + "-" + grades.get(selectedGradeIndex).getGradeName()
                        + (("1").equals(item.getTerm()) ? "(上)" : "(下)"));
            } else {
                vh.bookName.setText(item.getName());
            }
            imageLoader.display(vh.bookPicture, item.getImage());
            return convertView;
        }

        public class BookViewHolder {
            public RoundAngleImageView bookPicture;
            public TextView bookName;
        }
    }
    //</editor-fold>
}
