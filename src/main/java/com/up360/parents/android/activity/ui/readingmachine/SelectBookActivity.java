/*
 * Lets the user pick a textbook from a list of six grades and a grid of the chosen grade's books,
 * with a tab indicator view sliding behind the selected grade. initData builds the grades,
 * preselects the grade of the book passed in as "homeData", and creates a ReadingMachinePresenter
 * with booksCallback, which stores the loaded books and fills the grid. Tapping a grade moves the
 * indicator and swaps the grid's books. Tapping a book finishes with its id under "book_id" and
 * RESULT_OK. currentGradeIndex links the indicator, the highlighted grade and the grade name in
 * each book label.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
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

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.BookBean;
import com.up360.parents.android.bean.GradeBean;
import com.up360.parents.android.bean.ReadingMachineBooks;
import com.up360.parents.android.bean.ReadingMachineHomeBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;

public class SelectBookActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.grade_list)
	public ListView gradeList;
	@ViewInject(R.id.books)
	public GridView bookGrid;
	@ViewInject(R.id.tab)
	public View tabView;

	public GradeAdapter gradeAdapter;
	public BookAdapter bookAdapter;
	
	public final String[] gradeNames = new String[] { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };
	public ArrayList<GradeBean> grades = new ArrayList<GradeBean>();

	public ReadingMachineBooks books;
	public ReadingMachinePresenter bookLoader;
	/**
	 * Position of the highlighted grade in grades; it stays 0, the first grade, when homeData
	 * gives no match.
	 */
	public int currentGradeIndex = 0;

	@Override
	public void initData() {
		ReadingMachineHomeBean home = (ReadingMachineHomeBean) getIntent().getSerializableExtra("homeData");
		for (int i = 0; i < gradeNames.length; i++) {
			GradeBean grade = new GradeBean();
			// Grade ids are the strings "1" to "6", which the grade click handler compares against
			// each loaded grade's getGrade.
			grade.setGradeId(String.valueOf(i + 1));
			grade.setGradeName(gradeNames[i]);
			if (home != null && home.getBook() != null && Integer.valueOf(home.getBook().getGrade()) == i + 1) {
				currentGradeIndex = i;
				grade.setChecked(true);

				// 直接定位到已选年级，不播放动画
				int last = i * DensityUtils.dp(context, 49.5f);
				int current = i * DensityUtils.dp(context, 49.5f);
				TranslateAnimation an = new TranslateAnimation(0,0, last, current);
				an.setDuration(0);
				an.setFillAfter(true);
				tabView.startAnimation(an);
			}
			grades.add(grade);
		}
		gradeAdapter = new GradeAdapter(context);
		gradeList.setAdapter(gradeAdapter);
		// The grid stays empty until booksCallback receives the list.
		gradeAdapter.clearTo(grades);

		bookAdapter = new BookAdapter(context);
		bookGrid.setAdapter(bookAdapter);

		bookLoader = new ReadingMachinePresenter(context, booksCallback);
		bookLoader.onComplete();
	}

	@Override
	public void loadViewLayout() {
		tabView.setBackgroundResource(R.drawable.round_corner_plum_solid);
		setTitleText("选择课本");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ui_readingmachine_selectbook);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@SuppressLint("NewApi")
	public ReadingMachineListener booksCallback = new ReadingMachineListener() {
        @Override
        public void onBooksLoaded(ReadingMachineBooks bookList) {
            books = bookList;
            // Picks the loaded grade by position currentGradeIndex in getGrades(), so this expects
            // the loaded grades in the same order as gradeNames.
            bookAdapter.clearTo(books.getGrades().get(currentGradeIndex).getBooks());
        }
    };
	
	@Override
	public void setListener() {
		gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Slides from the old grade's offset to the tapped one over 300 ms; it reads
				// currentGradeIndex before the handler updates it at the end.
				TranslateAnimation an = new TranslateAnimation(0,0, currentGradeIndex * DensityUtils.dp(context, 49.5f), DensityUtils.dp(context, 49.5f) * position);
				an.setDuration(300);
				an.setFillAfter(true);
				tabView.startAnimation(an);

				grades.get(currentGradeIndex).setChecked(false);
				grades.get(position).setChecked(true);
				gradeAdapter.notifyDataSetChanged();
				GradeBean grade = gradeAdapter.getItem(position);
				// Before the books have loaded, only the highlight and indicator change. Once
				// loaded, the grade is matched by id rather than by position.
				if (books != null && books.getGrades() != null) {
					for (int i = 0; i < books.getGrades().size(); i++) {
						if (books.getGrades().get(i).getGrade().equals(grade.getGradeId())) {
							bookAdapter.clearTo(books.getGrades().get(i).getBooks());
							break;
						}
					}
				}
				// Updated last, because the animation start and the unchecking above both need the
				// previous index.
				currentGradeIndex = position;
			}
		});
		bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BookBean book = bookAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("book_id", book.getBookId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
	}

	public class GradeAdapter extends AdapterBase<GradeBean> {

		public GradeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			GradeViewHolder holder;
			if (convertView == null) {
				holder = new GradeViewHolder();
				convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_grade_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.grade_name);
				convertView.setTag(holder);
			} else {
				holder = (GradeViewHolder) convertView.getTag();
			}

			GradeBean grade = getItem(position);
			// Both branches set colours because convertView may be a recycled row still styled for
			// another grade.
			if (grade.isChecked()) {
				convertView.setBackgroundColor(0xffffffff);
				holder.name.setTextColor(0xffff683e);
			} else {
				convertView.setBackgroundColor(0xfff7f7f7);
				holder.name.setTextColor(0xff333333);
			}

			holder.name.setText(grade.getGradeName());
			return convertView;
		}

		public class GradeViewHolder {
			public TextView name;
		}

	}

	public class BookAdapter extends AdapterBase<BookBean> {

		public BookAdapter(Context context) {
			super(context);
		}

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			BookViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new BookViewHolder();
				convertView = inflater.inflate(R.layout.activity_ui_readingmachine_selectbook_book_item,null);
				viewHolder.cover = (RoundAngleImageView) convertView.findViewById(R.id.book_picture);
				viewHolder.name = (TextView) convertView.findViewById(R.id.book_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BookViewHolder) convertView.getTag();
			}
			BookBean book = getItem(position);
			if (grades != null && grades.size() > currentGradeIndex){
				// The label is the book name with full-width parentheses turned into ASCII ones,
				// then "-", the current grade's name and a term suffix. For example, name
				// "Reading（A）", index 0 and term "1" give "Reading(A)-一年级(上)"; any term other than
				// "1" gets "(下)".
				viewHolder.name.setText(book.getName().replace("（","(").replace("）",")") + "-" + grades.get(currentGradeIndex).getGradeName() + ("1".equals(book.getTerm()) ? "(上)" : "(下)"));
			}else{
				viewHolder.name.setText(book.getName());
			}
			bitmapUtils.K(viewHolder.cover, book.getImage());
			return convertView;
		}

		public class BookViewHolder {
			public RoundAngleImageView cover;
			public TextView name;
		}
	}

}
