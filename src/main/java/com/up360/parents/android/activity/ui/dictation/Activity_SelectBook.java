/*
 * Lets the user pick a dictation textbook grouped by grade and hands the choice back to the caller
 * as an activity result. start() opens the screen with a grade number. initData() builds both
 * adapters and asks HomeworkRequests for the book list, and the callback fills the grade list,
 * checks the requested grade and shows that grade's books. Tapping a grade slides the highlight
 * tab and swaps the book grid; tapping a book returns its id and name with RESULT_OK and finishes.
 * selectedIndex, the list position of the checked grade, is shared by the callback, the grade
 * click handler and the book labels.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.Bean_Book;
import com.up360.parents.android.bean.GradeBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;

public class Activity_SelectBook extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra holding the requested grade as a number from 1 to 6; the callback falls back to
	 * 3 when it is absent.
	 */
	public static final String CHARACTER_GRADE_KEY = "character_grade";
	@ViewInject(R.id.title_bar_back_btn)
	public Button backButton;
	@ViewInject(R.id.title_bar_text)
	public TextView titleText;
	@ViewInject(R.id.tab)
	public View tabView;
	@ViewInject(R.id.grade_list)
	public ListView gradeList;
	@ViewInject(R.id.books)
	public GridView bookGrid;
	/**
	 * Row labels for grades 1 to 6; index i here lines up with entry i of the loaded grade list
	 * and with grade id i + 1.
	 */
	public final String[] gradeNames = new String[] { "一年级", "二年级", "三年级",
			"四年级", "五年级", "六年级" };
	/**
	 * Holds only grades that have at least one book, so list positions can differ from grade
	 * numbers: if grade 1 has no books, grade 2 sits at position 0.
	 */
	public ArrayList<GradeBean> gradeBeans = new ArrayList<GradeBean>();
	public HomeworkRequests bookLoader;
	public Bean_Book book;
	public GradeAdapter gradeAdapter;
	public BookAdapter bookAdapter;
	/**
	 * A position in gradeBeans, not a grade number; it also sets the highlight tab offset and the
	 * grade suffix in book labels.
	 */
	public int selectedIndex = 0;

	/**
	 * The caller gets the result in onActivityResult under requestCode, with the extras book_id
	 * and book_name.
	 */
	public static void start(Activity activity, int grade, int requestCode) {
		Intent intent = new Intent(activity, Activity_SelectBook.class);
		intent.putExtra(CHARACTER_GRADE_KEY, grade);
		activity.startActivityForResult(intent, requestCode);
	}

	public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {
		@Override
		public void onGetDictationBooks(Bean_Book book) {
			super.onGetDictationBooks(book);
			// Without a book or a grade list nothing is shown and the previously stored book is
			// kept.
			if (book == null || book.getGrades() == null) {
				return;
			} else {
				Activity_SelectBook.this.book = book;
			}
			int intExtra = getIntent().getIntExtra(CHARACTER_GRADE_KEY, 3);
			int selectedGrade = 0;
			// Walks all six grade names, so getGrades() must hold at least six entries in grade
			// order; grades with no books get no row.
			for (int i = 0; i < gradeNames.length; i++) {
				if (Activity_SelectBook.this.book.getGrades().get(i).getBooks().size() <= 0) {
					continue;
				}
				GradeBean gradeBean = new GradeBean();
				gradeBean.setGradeId(String.valueOf(i + 1));
				gradeBean.setGradeName(gradeNames[i]);
				// If the requested grade is missing or has no books, no row is checked,
				// selectedIndex keeps its value and the first grade's books are shown.
				if (Integer.valueOf(intExtra).intValue() == (i + 1)) {
					// selectedIndex is set to the list position in gradeBeans, and selectedGrade
					// keeps the grade index i used for getGrades().
					selectedIndex = gradeBeans.size();
					selectedGrade = i;
					gradeBean.setChecked(true);
					// A zero-length animation with fill-after moves the highlight tab to the row at
					// once. Each row is 49.5dp tall, so the third row sits 99dp down.
					TranslateAnimation tAnim = new TranslateAnimation(0, 0,
							DensityUtils.dpToPx(context, 49.5F) * selectedIndex,
							DensityUtils.dpToPx(context, 49.5F) * selectedIndex);
					tAnim.setDuration(0);
					tAnim.setFillAfter(true);
					tabView.startAnimation(tAnim);
				}
				gradeBeans.add(gradeBean);
			}
			// Books are picked here by grade index, while the grade click handler matches them by
			// grade id.
			gradeAdapter.clearTo(gradeBeans);
			bookAdapter.clearTo(book.getGrades().get(selectedGrade)
					.getBooks());
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_ui_dictation_selectbook);
		// Fills the @ViewInject fields, so it runs before init() and anything else that touches
		// those views.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void loadViewLayout() {
		tabView.setBackgroundResource(R.drawable.bg_dictation_index_chg_grade);
		titleText.setText("选择课本");
		titleText.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Slides the tab from the old row to the tapped one over 300 ms; going from
				// position 0 to position 2 moves it from 0 to 99dp.
				TranslateAnimation tAnim = new TranslateAnimation(0, 0,
						selectedIndex * DensityUtils.dpToPx(context, 49.5F),
						DensityUtils.dpToPx(context, 49.5F) * position);
				tAnim.setDuration(300);
				tAnim.setFillAfter(true);
				tabView.startAnimation(tAnim);
				// Only the old and the new row change their flag, so the check moves from one row
				// to the other.
				gradeBeans.get(selectedIndex).setChecked(false);
				gradeBeans.get(position).setChecked(true);
				gradeAdapter.notifyDataSetChanged();
				GradeBean gradeBean = gradeAdapter.getItem(position);
				if (book != null && book.getGrades() != null) {
					// The row's grade id, i + 1 as text, is compared with each grade's own grade
					// value; with no match the grid keeps its current books.
					for (int i = 0; i < book.getGrades().size(); i++) {
						if (book.getGrades().get(i).getGrade()
								.equals(gradeBean.getGradeId())) {
							bookAdapter.clearTo(book.getGrades().get(i)
									.getBooks());
							break;
						}
					}
				}
				// Updated last because the animation start and the unchecking above both need the
				// previous position.
				selectedIndex = position;
			}
		});

		bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bean_Book.GradesBean.BooksBean booksBean = bookAdapter
						.getItem(position);
				// The chosen book's id and name go back to the caller, which closes this screen.
				Intent intent = new Intent();
				intent.putExtra("book_id", booksBean.getBookId());
				intent.putExtra("book_name", booksBean.getName());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void initData() {
		// Both adapters exist before the request starts, since the callback writes into them.
		gradeAdapter = new GradeAdapter(context);
		gradeList.setAdapter(gradeAdapter);
		bookAdapter = new BookAdapter(context);
		bookGrid.setAdapter(bookAdapter);
		bookLoader = new HomeworkRequests(context, callback);
		bookLoader.getDictationBooks();
	}

	public class GradeAdapter extends AdapterBase<GradeBean> {
		public GradeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getExView(int postion, View view, ViewGroup parent) {
			GradeViewHolder gradeView;
			if (view == null) {
				gradeView = new GradeViewHolder();
				view = inflater.inflate(
						R.layout.activity_ui_readingmachine_selectbook_grade_item,
						null);
				gradeView.gradeNameText = (TextView) view
						.findViewById(R.id.grade_name);

				view.setTag(gradeView);
			} else {
				gradeView = (GradeViewHolder) view.getTag();
			}
			GradeBean gradeBean = getItem(postion);
			// The checked row is drawn white with the main color text; every other row is light
			// grey with dark grey text.
			if (gradeBean.isChecked()) {
				view.setBackgroundColor(0xFFFFFFFF);
				gradeView.gradeNameText.setTextColor(ContextCompat.getColor(
						context, R.color.dictation_main_color));
			} else {
				view.setBackgroundColor(0xFFF7F7F7);
				gradeView.gradeNameText.setTextColor(0xFF333333);
			}
			gradeView.gradeNameText.setText(gradeBean.getGradeName());

			return view;

		}

		public class GradeViewHolder {
			public TextView gradeNameText;
		}
	}

	public class BookAdapter extends AdapterBase<Bean_Book.GradesBean.BooksBean> {

		public ImageLoader imageLoader;

		public BookAdapter(Context context) {
			super(context);
			// The default cover is shown while an image loads and also when loading fails.
			imageLoader = new ImageLoader(context);
			imageLoader.setLoadingImage(R.drawable.up360_default_new);
			imageLoader.setFailedImage(R.drawable.up360_default_new);
		}

		@Override
		public View getExView(int position, View view, ViewGroup parent) {
			BookViewHolder bookViewHolder;

			if (view == null) {
				bookViewHolder = new BookViewHolder();
				view = inflater
						.inflate(
								R.layout.activity_ui_readingmachine_selectbook_book_item,
								null);
				bookViewHolder.pictureView = (RoundAngleImageView) view
						.findViewById(R.id.book_picture);
				bookViewHolder.nameText = (TextView) view
						.findViewById(R.id.book_name);
				view.setTag(bookViewHolder);
			} else {
				bookViewHolder = (BookViewHolder) view.getTag();
			}
			Bean_Book.GradesBean.BooksBean item = getItem(position);
			// Labels carry the selected grade's name and a term mark: name X（Y） with term "1"
			// under grade 三年级 becomes X(Y)-三年级(上), and any other term gives (下). Full-width
			// brackets become ASCII ones. Without a grade row at selectedIndex the raw name is
			// shown.
			if(gradeBeans != null && gradeBeans.size() > selectedIndex) {
				bookViewHolder.nameText.setText(item.getName().replace("（", "(")
						.replace("）", ")") + "-" + gradeBeans.get(selectedIndex).getGradeName() + ("1".equals(item.getTerm())?"(上)":"(下)"));
			}else {
				bookViewHolder.nameText.setText(item.getName());
			}
			imageLoader.displayImage(bookViewHolder.pictureView, item.getImage());
			return view;

		}

		public class BookViewHolder {
			public RoundAngleImageView pictureView;
			public TextView nameText;
		}
	}
}
