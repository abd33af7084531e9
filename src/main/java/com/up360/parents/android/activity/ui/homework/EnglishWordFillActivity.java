/*
 * Runs one English word exercise in one of two modes chosen by the launching intent. In dictation,
 * the learner hears a word and types every letter. In fill-in, a few random letters of each word
 * are blanked out next to its meaning. Both modes keep each word as a list of one-letter strings
 * in wordList, with characterIndex marking the focused slot; the on-screen key grid writes into
 * that slot and moves focus to the next empty one, while prev and next rebuild the row of letter
 * views for wordIndex. Finish joins the slots, compares each word with its text, records 0 or 1
 * per word and a rounded percentage, submits them, and shows the score list; back hands the
 * updated homework bean to the caller only after the presenter reports a successful submit.
 */
package com.up360.parents.android.activity.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.AutoNewlineLinearLayout;
import com.up360.parents.android.bean.AnswerBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.Margin;
import com.up360.parents.android.utils.UPMath;
import com.up360.parents.android.utils.UPMediaPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class EnglishWordFillActivity extends BaseActivity implements View.OnClickListener {

	private GridView keyboardGridView;
	private ListView wordListView;
	private TextView mCleanBtn;
	private TextView redoBtn, backBtn, finishBtn, prevBtn, nextBtn;
	private TextView itemScore;
	private TextView translateText;
	// 听音拼词或单词补全
	private AutoNewlineLinearLayout wordDictateLayout;
	private AutoNewlineLinearLayout wordFillLayout;
	private ImageView listenBtn;
	private ImageView listenAnimView;
	/**
	 * Pixel sizes computed in loadViewLayout from the screen width; keyWidth sizes each key cell
	 * in KeyboardAdapter and the clean button.
	 */
	private int keyboardWidth, keyWidth, spaceWidth;
	private View scoreLayout;
	private View dictateLayout;
	private View fillLayout;
	 protected HomeworkPresenterImpl homeworkPresenter;
	private AnimationDrawable animationDrawable;
	protected RelativeLayout mainLayout;
	protected String titleIndexColor = "#ffffff";
	/**
	 * Fill mode only: for each word, the sorted positions of its blanked letters, at the same
	 * index as the word's entry in wordList; filled lazily by getFillWordSpaces.
	 */
	private ArrayList<ArrayList<Integer>> spaceIndexList = new ArrayList<ArrayList<Integer>>();
	/**
	 * The 29 keyboard characters: lowercase a to z, then apostrophe, period and hyphen, filled
	 * once in initData; a grid position indexes straight into this list.
	 */
	private ArrayList<Character> keys = new ArrayList<Character>();
	private EnglishItem.Type mType = EnglishItem.Type.WORDDICTATE;
	private PopupPromptView promptView;
	// 每个单词的每个字母的内容以String存储
	private ArrayList<ArrayList<String>> wordList = new ArrayList<ArrayList<String>>();
	private KeyboardAdapter mKeyboardAdapter;
	private WordAdapter wordAdapter;
	private UPMediaPlayerManager mMediaPlayerManager;
	protected ArrayList<WordBean> wordDictateList;
	/**
	 * A slot holding SPACE is empty and waiting for a key; finish leaves it in the joined answer,
	 * so an unfinished word never equals its text.
	 */
	private final String SPACE = " ";
	protected HomeworkBean mHomework;
	protected ArrayList<AnswerBean> Answers = new ArrayList<AnswerBean>();
	protected Long unitId;
	protected Long studentUserId;
	protected String operationType;
	protected ArrayList<WordBean> wordFillList;
	/**
	 * Dictation only: marks a whitespace in the source word, which gets an invisible view and is
	 * skipped by focus search and by clean.
	 */
	private final String SOURCE_SPACE = "_";
	/**
	 * Index of the word on screen; prev and next keep it within 0 to list size minus one.
	 */
	private int wordIndex;
	/**
	 * Set only by the presenter's success callback; back() returns the bean as a result only when
	 * this is true.
	 */
	private boolean isScoreSubmitSuccess = false;
	/**
	 * Slot of the current word that the next key press fills, and also the child index of its
	 * view, since one child is added per character; -1 means no slot is focused and key presses
	 * are ignored.
	 */
	private int characterIndex;
	/**
	 * Screen-bright lock, acquired in onResume and released in onPause, so the screen stays on
	 * while the exercise is visible.
	 */
	private PowerManager.WakeLock wakeLock;

	 private IHomeworkView iHomeworkView = new IHomeworkView() {
		@Override
		public void onHomeworkSubmitScoreSuccess() {
			isScoreSubmitSuccess = true;
		}
	};
	/**
	 * Both hooks are protected so a subclass can supply another layout or background; onCreate
	 * calls setLayout before anything else, and loadViewLayout calls setBackground once mainLayout
	 * is found.
	 */
	protected void setLayout() {
		setContentView(R.layout.activity_english_listening_and_reading_word_fill);
	}
	protected void setBackground(){
		mainLayout.setBackgroundResource(R.drawable.bg_english_speak);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		// The wake lock is only created here; holding it waits for onResume.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
		// mType, mHomework and operationType must be set here, because the view setup, the data
		// setup and the prompt below all branch on them.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mHomework = (HomeworkBean) bundle.getSerializable("english_bean");
			studentUserId = bundle.getLong("studentUserId");
			unitId = bundle.getLong("unit_id");
			mType = (EnglishItem.Type) bundle.getSerializable("english_speaking_type");
			operationType = bundle.getString("operationType");
		}
		init();
		addPromptView();
		if (mType == EnglishItem.Type.WORDFILL) {
			// An already finished exercise opens straight on the score report, with the prompt and
			// navigation hidden and the stored average shown.
			if (mHomework.isWordFillFinished()) {
				setTitleText("成绩单");
				scoreLayout.setVisibility(View.VISIBLE);
				promptView.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				finishBtn.setVisibility(View.GONE);
				// When launched from the history-finished screen, the report is read-only and redo
				// is hidden.
				if (operationType != null && operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
					redoBtn.setVisibility(View.GONE);
				} else {
					redoBtn.setVisibility(View.VISIBLE);
				}
				backBtn.setVisibility(View.VISIBLE);
				// Clears the "n / total" counter that setDictateWord and setFillWord write into
				// the title bar.
				showRightBtnHtml("");
				Homework.showItemScore(mHomework.getWordFillAvgScore(), itemScore);
			} else {
				setTitleText("单词补全");
			}
			fillLayout.setVisibility(View.VISIBLE);
		} else if (mType == EnglishItem.Type.WORDDICTATE) {
			if (mHomework.isWordDictateFinished()) {
				setTitleText("成绩单");
				showRightBtnHtml("");
				scoreLayout.setVisibility(View.VISIBLE);
				promptView.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				if (operationType != null && operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
					redoBtn.setVisibility(View.GONE);
				} else {
					redoBtn.setVisibility(View.VISIBLE);
				}
				backBtn.setVisibility(View.VISIBLE);
				Homework.showItemScore(mHomework.getWordDictateAvgScore(), itemScore);
			} else {
				setTitleText("听音拼词");
			}
			dictateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds every dictation word as empty slots. For example, "ice cream" becomes three SPACE
	 * slots, one SOURCE_SPACE at index 3, then five SPACE slots. Focus and the first word are then
	 * reset.
	 */
	private void initDictateWord() {
		wordList.clear();
		for (int i = 0; i < wordDictateList.size(); i++) {
			ArrayList<String> characters = new ArrayList<String>();
			String sword = wordDictateList.get(i).getText().toString();
			for (int j = 0; j < sword.length(); j++) {
				if (String.valueOf(sword.charAt(j)).trim().equals("")) {
					characters.add(SOURCE_SPACE);
				} else {
					characters.add(SPACE);
				}
			}
			wordList.add(characters);
		}
		wordIndex = 0;
		characterIndex = 0;
		setDictateWord();
	}

	/**
	 * Redraws the current dictation word, one TextView per slot. The first empty, non-space slot
	 * gets the green underline and becomes characterIndex. If no slot is empty, characterIndex
	 * stays -1 until the learner taps a slot.
	 */
	private void setDictateWord() {
		wordDictateLayout.removeAllViews();
		ArrayList<String> characters = wordList.get(wordIndex);
		characterIndex = -1;
		boolean isInputed = false;
		for (int i = 0; i < characters.size(); i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 0, 0, (int) (2 * density));
			tv.setTextSize(32);
			if (!characters.get(i).equals(SOURCE_SPACE)) {
				if (characterIndex == -1 && characters.get(i).trim().equals("")) {
					tv.setBackgroundResource(R.drawable.underline_green);
					characterIndex = i;
				} else {
					tv.setBackgroundResource(R.drawable.underline_gray);
				}
				tv.setMinWidth((int) (25 * density));
				Margin margin = new Margin();
				margin.setLeft(5);
				margin.setRight(5);
				margin.setIndex(i);
				// The Margin tag carries the slot index so the shared click handler can find which
				// child was tapped.
				tv.setTag(margin);

				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Moves the green underline from the previously focused slot to the tapped
						// one; characterIndex is checked first because it can be -1.
						if (characterIndex >= 0) {
							((TextView) wordDictateLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_gray);
						}
						characterIndex = ((Margin) v.getTag()).getIndex();
						((TextView) wordDictateLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
					}
				});
				if (!characters.get(i).trim().equals("")) {
					isInputed = true;
				}
			} else if (characters.get(i).equals(SOURCE_SPACE)) {
				// INVISIBLE rather than GONE keeps the gap between words and keeps the child index
				// equal to the character index.
				tv.setVisibility(View.INVISIBLE);
			}
			tv.setText(characters.get(i));
			wordDictateLayout.addView(tv);
		}
		// The clean button looks active only when at least one typed letter is present in this
		// word.
		if (isInputed) {
			mCleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
			mCleanBtn.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			mCleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
			mCleanBtn.setTextColor(context.getResources().getColor(R.color.text_black));
		}

		// On the last word, finish replaces next; prev is hidden on the first word.
		if (wordIndex == wordDictateList.size() - 1) {
			finishBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.GONE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
		}
		if (wordIndex > 0) {
			prevBtn.setVisibility(View.VISIBLE);
		} else {
			prevBtn.setVisibility(View.GONE);
		}

		// Title counter, e.g. "3 / 10" on the third of ten words.
		showRightBtnHtml("<font color=\"" + titleIndexColor + "\"><B>" + (wordIndex + 1) + "</B> / <small>" + wordDictateList.size() + "</small></font>");

	}

	/**
	 * Chooses the blanks for one fill word, only the first time that word is reached; earlier
	 * words keep their blanks, so going back shows the same gaps.
	 */
	private void getFillWordSpaces(int index) {
		if (index >= spaceIndexList.size()) {
			char[] word = wordFillList.get(index).getText().toString().toCharArray();
			ArrayList<Integer> indexs = new ArrayList<Integer>();
			for (int i = 0; i < word.length; i++) {
				// Only letters can be blanked; space, period, hyphen and apostrophe always stay
				// visible.
				if (word[i] != ' ' && word[i] != '.' && word[i] != '-' && word[i] != '\'') {
					indexs.add(i);
				}
			}
			int character_count = indexs.size();
			int space_count = 0;
			// Blank count grows with the letter count: "apple" has 5 letters and gets 1 blank;
			// "ice-cream" has 8 letters once the hyphen is excluded and gets 2; 11 or more letters
			// get 3.
			if (character_count <= 5) {
				space_count = 1;
			} else if (character_count > 5 && character_count <= 10) {
				space_count = 2;
			} else if (character_count > 10) {
				space_count = 3;
			}
			Random r = new Random();
			ArrayList<Integer> space_index = new ArrayList<Integer>();
			for (int i = 0; i < space_count; i++) {
				// Each draw removes the chosen position from indexs and shrinks the range, so the
				// same letter is never picked twice.
				int n = r.nextInt(character_count);
				space_index.add(indexs.get(n));
				indexs.remove(n);
				character_count--;
			}
			// Sorting keeps blanks in left-to-right order, which the keyboard handler relies on
			// when it looks for the next empty blank.
			Collections.sort(space_index);
			spaceIndexList.add(space_index);

			ArrayList<String> cword = new ArrayList<String>();
			String sword = wordFillList.get(index).getText().toString();
			for (int i = 0; i < sword.length(); i++) {
				boolean is_space = false;
				for (int j = 0; j < space_index.size(); j++) {
					if (space_index.get(j) == i) {
						is_space = true;
						break;
					}
				}
				if (is_space) {
					cword.add(SPACE);
				} else {
					cword.add(String.valueOf(wordFillList.get(index).getText().charAt(i)));
				}
			}
			// Words are built one step at a time as next advances, so index equals wordList's size
			// here and the new entry lands at the end, keeping wordList and spaceIndexList
			// aligned.
			wordList.add(index, cword);
			characterIndex = spaceIndexList.get(index).get(0);
		}
	}

	/**
	 * Redraws the current fill word. Given letters are shown plain and cannot be tapped; only
	 * blank slots get the main colour, an underline and a click handler. The first still-empty
	 * blank becomes the focus.
	 */
	private void setFillWord() {
		wordFillLayout.removeAllViews();
		ArrayList<String> word = wordList.get(wordIndex);
		ArrayList<Integer> spaces = spaceIndexList.get(wordIndex);
		characterIndex = -1;
		boolean isInputed = false;
		for (int i = 0; i < word.size(); i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 0, 0, (int) (2 * density));
			tv.setTextSize(44);
			boolean is_space = false;
			for (int j = 0; j < spaces.size(); j++) {
				if (spaces.get(j) == i) {
					is_space = true;
					break;
				}
			}
			if (is_space) {
				tv.setTextColor(context.getResources().getColor(R.color.up360_main_color));
				tv.setMinWidth((int) (25 * density));
				if (characterIndex == -1 && word.get(i).trim().equals("")) {
					tv.setBackgroundResource(R.drawable.underline_green);
					characterIndex = i;
				} else {
					tv.setBackgroundResource(R.drawable.underline_gray);
				}
				Margin margin = new Margin();
				margin.setLeft(5);
				margin.setRight(5);
				margin.setIndex(i);
				tv.setTag(margin);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (characterIndex >= 0) {
							((TextView) wordFillLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_gray);
						}
						characterIndex = ((Margin) v.getTag()).getIndex();
						((TextView) wordFillLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
					}
				});
				if (!word.get(i).trim().equals("")) {
					isInputed = true;
				}
			}
			tv.setText(word.get(i));
			wordFillLayout.addView(tv);
		}

		if (isInputed) {
			mCleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
			mCleanBtn.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			mCleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
			mCleanBtn.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		// The word's explanation is the clue the learner fills the gaps from.
		translateText.setText(wordFillList.get(wordIndex).getExplanation());

		if (wordIndex == wordFillList.size() - 1) {
			finishBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.GONE);

		} else {
			nextBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
		}
		if (wordIndex > 0) {
			prevBtn.setVisibility(View.VISIBLE);
		} else {
			prevBtn.setVisibility(View.GONE);
		}
		showRightBtnHtml("<font color=\"" + titleIndexColor + "\"><B>" + (wordIndex + 1) + "</B> / <small>" + wordFillList.size() + "</small></font>");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev: {
			if (mType == EnglishItem.Type.WORDDICTATE) {
				if (wordIndex > 0) {
					// Stopping first keeps the previous word's audio from overlapping; the newly
					// shown word then plays automatically.
					if (mMediaPlayerManager.isPlaying()) {
						mMediaPlayerManager.Stop();
					}
					wordIndex--;
					setDictateWord();
					mMediaPlayerManager.playAsync(wordDictateList.get(wordIndex).getSysAudioMd5Local());
				}
			} else if (mType == EnglishItem.Type.WORDFILL) {
				if (wordIndex > 0) {
					wordIndex--;
					// On going back the word's blanks already exist, so this call changes nothing
					// and setFillWord just redraws.
					getFillWordSpaces(wordIndex);
					setFillWord();
				}

			}

			break;
		}
		case R.id.next: {
			if (mType == EnglishItem.Type.WORDDICTATE) {
				if (wordIndex < wordDictateList.size() - 1) {
					if (mMediaPlayerManager.isPlaying()) {
						mMediaPlayerManager.Stop();
					}
					wordIndex++;
					setDictateWord();
					mMediaPlayerManager.playAsync(wordDictateList.get(wordIndex).getSysAudioMd5Local());
				}
			} else if (mType == EnglishItem.Type.WORDFILL) {
				if (wordIndex < wordFillList.size() - 1) {
					wordIndex++;
					getFillWordSpaces(wordIndex);
					setFillWord();
				}
			}
			break;
		}
		// Redo in fill mode keeps each word's blanks and only empties them; in dictation
		// initDictateWord rebuilds every word from scratch.
		case R.id.redo: {
			if (mType == EnglishItem.Type.WORDFILL) {
				setTitleText("单词补全");
			} else if (mType == EnglishItem.Type.WORDDICTATE) {
				setTitleText("听音拼词");
			}
			scoreLayout.setVisibility(View.GONE);
			redoBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.GONE);
			if (mType == EnglishItem.Type.WORDFILL) {
				wordIndex = 0;
				// Only words already visited have blanks, so only they are cleared; the rest get
				// blanks when first reached.
				for (int i = 0; i < spaceIndexList.size(); i++) {
					for (int j = 0; j < spaceIndexList.get(i).size(); j++) {
						wordList.get(i).set(spaceIndexList.get(i).get(j), " ");
					}
				}
				characterIndex = spaceIndexList.get(wordIndex).get(0);
				setFillWord();
				promptView.setVisibility(View.VISIBLE);
			} else if (mType == EnglishItem.Type.WORDDICTATE) {
				initDictateWord();
				promptView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.finish: {
			setTitleText("成绩单");
			if (mMediaPlayerManager.isPlaying()) {
				mMediaPlayerManager.Stop();
			}
			int score = -1;
			Answers.clear();
			if (mType.equals(EnglishItem.Type.WORDFILL)) {
				int totalRight = 0;
				// Joins the slots back into a string, stores it as the word's content, and marks
				// the word right only if it equals the text exactly, case included.
				for (int i = 0; i < wordList.size(); i++) {

					String s = "";
					for (int j = 0; j < wordList.get(i).size(); j++) {
						s += wordList.get(i).get(j);
					}
					wordFillList.get(i).setContent(s);
					AnswerBean ab = new AnswerBean();
					ab.setId(getWordFillId(i));
					ab.setUserAnswer(wordFillList.get(i).getContent());
					int result = 0;
					if (wordFillList.get(i).getText().equals(wordFillList.get(i).getContent())) {
						result = 1;
						totalRight++;
					}
					wordFillList.get(i).setScore(result);
					ab.setResult(result);
					Answers.add(ab);
				}
				// Percentage of exact matches; for example, 3 right out of 4 gives 75.
				score = UPMath.round(totalRight * 100f / wordFillList.size());
				mHomework.setWordFillAvgScore(score);
				wordAdapter.notifyDataSetChanged();
				// The fill branch submits with type 11 and the dictation branch with 12; Answers
				// must be filled before this call, because the submit reads it.
				submitWordAndSentenceScore(score,11);
			} else if (mType.equals(EnglishItem.Type.WORDDICTATE)) {
				int totalRight = 0;
				for (int i = 0; i < wordList.size(); i++) {
					String s = "";
					for (int j = 0; j < wordList.get(i).size(); j++) {
						// SOURCE_SPACE is turned back into a real space, so a correct "ice cream"
						// equals its text.
						if (wordList.get(i).get(j).equals(SOURCE_SPACE)) {
							s += SPACE;
						} else {
							s += wordList.get(i).get(j);
						}
					}
					wordDictateList.get(i).setContent(s);
					AnswerBean ab = new AnswerBean();
					ab.setId(getWordDictateId(i));
					ab.setUserAnswer(wordDictateList.get(i).getContent());
					int result = 0;
					if (wordDictateList.get(i).getText().equals(wordDictateList.get(i).getContent())) {
						result = 1;
						totalRight++;
					}
					wordDictateList.get(i).setScore(result);
					ab.setResult(result);
					Answers.add(ab);
				}
				score = UPMath.round(totalRight * 100f / wordDictateList.size());
				mHomework.setWordDictateAvgScore(score);
				wordAdapter.notifyDataSetChanged();
				submitWordAndSentenceScore(score,12);
			}

			Homework.showItemScore(score, itemScore);

			scoreLayout.setVisibility(View.VISIBLE);
			redoBtn.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
			prevBtn.setVisibility(View.GONE);
			showRightBtnHtml("");
			break;
		}
		case R.id.back: {
			back();
			break;
		}
		case R.id.listen: {
			if (mType == EnglishItem.Type.WORDDICTATE) {
				mMediaPlayerManager.playAsync(wordDictateList.get(wordIndex).getSysAudioMd5Local());
			}
			break;
		}
		// Clean empties only the current word, resets the underlines, and puts focus back on its
		// first slot; other words keep their input.
		case R.id.clean: {
			if (mType == EnglishItem.Type.WORDDICTATE) {
				ArrayList<String> word = wordList.get(wordIndex);
				int space_index = 0;
				for (int i = 0; i < word.size(); i++) {
					if (!word.get(i).equals(SOURCE_SPACE)) {
						if (++space_index == 1) {
							((TextView) wordDictateLayout.getChildAt(i)).setBackgroundResource(R.drawable.underline_green);
						} else {
							((TextView) wordDictateLayout.getChildAt(i)).setBackgroundResource(R.drawable.underline_gray);
						}
						word.set(i, " ");
						((TextView) wordDictateLayout.getChildAt(i)).setText("");
					}

				}
				characterIndex = 0;
				wordDictateLayout.invalidate();
			} else if (mType == EnglishItem.Type.WORDFILL) {
				// In fill mode only the blanks are cleared; given letters are never touched.
				for (int i = 0; i < spaceIndexList.get(wordIndex).size(); i++) {
					wordList.get(wordIndex).set(spaceIndexList.get(wordIndex).get(i), " ");
					((TextView) wordFillLayout.getChildAt(spaceIndexList.get(wordIndex).get(i))).setText("");
					((TextView) wordFillLayout.getChildAt(spaceIndexList.get(wordIndex).get(i))).setBackgroundResource(R.drawable.underline_gray);

				}
				characterIndex = spaceIndexList.get(wordIndex).get(0);
				((TextView) wordFillLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
			}

			mCleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
			mCleanBtn.setTextColor(context.getResources().getColor(R.color.text_black));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Key grid adapter: each key is keyWidth wide and four thirds of that tall, e.g. 102 by 136
	 * pixels.
	 */
	class KeyboardAdapter extends AdapterBase<Character> {

		public KeyboardAdapter(Context con) {
			super(con);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_keyboard, null);
				holder = new ViewHolder();
				holder.key = (TextView) convertView.findViewById(R.id.key);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.key.setText(getItem(position).toString());
			holder.key.setWidth(keyWidth);
			holder.key.setHeight(keyWidth * 4 / 3);
			return convertView;
		}

		class ViewHolder {
			private TextView key;
		}
	}

	/**
	 * Score list adapter for the report. It draws from whichever word list matches mType and reads
	 * each bean's text and the content stored by finish.
	 */
	class WordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mType == EnglishItem.Type.WORDDICTATE ? wordDictateList.size() : wordFillList.size();
		}

		@Override
		public Object getItem(int position) {
			return mType == EnglishItem.Type.WORDDICTATE ? wordDictateList.get(position) : wordFillList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_listview_listening_reading_word_score, null);
				holder = new ViewHolder();
				holder.word = (TextView) convertView.findViewById(R.id.word);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WordBean wb = new WordBean();
			if (mType == EnglishItem.Type.WORDDICTATE) {
				wb = wordDictateList.get(position);
			} else if (mType == EnglishItem.Type.WORDFILL) {
				wb = wordFillList.get(position);
			}
			// A right word shows only its text; a wrong one appends the learner's answer in red
			// parentheses and shows the wrong icon.
			if (wb.getText().equals(wb.getContent())) {
				holder.word.setText((position + 1) + ". " + wb.getText());
				holder.state.setBackgroundResource(R.drawable.listening_reading_right);
			} else {
				holder.word.setText(Html.fromHtml((position + 1) + ". " + wb.getText() + "(<font color=\"#fc6156\">" + wb.getContent() + "</font>)"));
				holder.state.setBackgroundResource(R.drawable.listening_reading_wrong);
			}
			return convertView;
		}

		class ViewHolder {
			private TextView word;
			private TextView state;
		}

	}

	/**
	 * Protected so a subclass can supply other answer ids or submit parameters; finish calls them
	 * once per word and once per submit.
	 */
	protected long getWordFillId(int i){
		return wordFillList.get(i).getHomeworkEnglishId();
	}
	protected long getWordDictateId(int i){
		return wordDictateList.get(i).getHomeworkEnglishId();
	}
	protected void submitWordAndSentenceScore(int score,int type){
		homeworkPresenter.submitWordAndSentenceScore(mHomework.getHomeworkId(),studentUserId,2,type,score,Answers);
	}
	@Override
	protected void loadViewLayout() {
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		setBackground();
		dictateLayout = findViewById(R.id.dictate_layout);
		fillLayout = findViewById(R.id.fill_layout);
		wordDictateLayout = (AutoNewlineLinearLayout) findViewById(R.id.word_dictate);
		keyboardGridView = (GridView) findViewById(R.id.keyboard);
		mCleanBtn = (TextView) findViewById(R.id.clean);
		prevBtn = (TextView) findViewById(R.id.prev);
		nextBtn = (TextView) findViewById(R.id.next);
		redoBtn = (TextView) findViewById(R.id.redo);
		backBtn = (TextView) findViewById(R.id.back);
		finishBtn = (TextView) findViewById(R.id.finish);
		listenBtn = (ImageView)findViewById(R.id.listen);
		listenAnimView = (ImageView) findViewById(R.id.listen_anim);
		itemScore = (TextView) findViewById(R.id.item_score);
		wordListView = (ListView) findViewById(R.id.word_list);
		scoreLayout = findViewById(R.id.score_layout);
		translateText = (TextView) findViewById(R.id.translate);
		wordFillLayout = (AutoNewlineLinearLayout) findViewById(R.id.word_fill);
		// Eight keys and seven gaps fill the row: with a 1080-pixel screen at density 3,
		// keyboardWidth is 990, spaceWidth 24 and keyWidth (1014 / 8) - 24 = 102. That gives 8 ×
		// 102 + 7 × 24 = 984 pixels.
		keyboardWidth = widthScreen - (int) (2 * 15 * density);
		spaceWidth = (int) (8 * density);
		keyWidth = (keyboardWidth + spaceWidth) / 8 - spaceWidth;
		// The clean button spans three keys and the two gaps between them.
		mCleanBtn.setWidth(3 * keyWidth + 2 * spaceWidth);
		mCleanBtn.setHeight(keyWidth * 4 / 3);
	}

	@Override
	protected void setListener() {
		keyboardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no focused slot, key presses do nothing until the learner taps a slot.
				if (characterIndex >= 0) {
					if (mType == EnglishItem.Type.WORDDICTATE) {

						char c = wordDictateList.get(wordIndex).getText().charAt(characterIndex);
						Character cow = keys.get(position);
						// 原词为大写字母时，输入的小写字母转为大写
						if (cow >= 97 && cow <= 122 && c >= 65 && c <= 90) {
							cow = (char) (keys.get(position) - 32);
						}

						((TextView) wordDictateLayout.getChildAt(characterIndex)).setText(String.valueOf(cow));
						((TextView) wordDictateLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_gray);
						ArrayList<String> current_word = wordList.get(wordIndex);
						current_word.set(characterIndex, String.valueOf(cow));
						wordDictateLayout.getChildAt(characterIndex).invalidate();
						// Focus moves to the next empty slot after the one just typed, skipping
						// source spaces; if none is found, the search wraps to the start of the
						// word.
						int next_index = characterIndex + 1;
						characterIndex = -1;
						for (int i = next_index; i < wordList.get(wordIndex).size(); i++) {
							if (!wordList.get(wordIndex).get(i).equals(SOURCE_SPACE)) {
								if (wordList.get(wordIndex).get(i).equals(SPACE)) {
									characterIndex = i;
									((TextView) wordDictateLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
									break;
								}

							}

						}
						// If the word has no empty slot left, characterIndex stays -1 and further
						// keys are ignored until a slot is tapped.
						if (characterIndex == -1) {
							for (int i = 0; i < next_index; i++) {
								if (!wordList.get(wordIndex).get(i).equals(SOURCE_SPACE)) {
									if (wordList.get(wordIndex).get(i).equals(SPACE)) {
										characterIndex = i;
										((TextView) wordDictateLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
										break;
									}
								}
							}
						}

					} else if (mType == EnglishItem.Type.WORDFILL) {

						char c = wordFillList.get(wordIndex).getText().charAt(characterIndex);
						Character cow = keys.get(position);
						if (cow >= 97 && cow <= 122 && c >= 65 && c <= 90) {
							cow = (char) (keys.get(position) - 32);
						}

						((TextView) wordFillLayout.getChildAt(characterIndex)).setText(String.valueOf(cow));
						((TextView) wordFillLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_gray);
						ArrayList<String> current_word = wordList.get(wordIndex);
						current_word.set(characterIndex, String.valueOf(cow));
						wordFillLayout.getChildAt(characterIndex).invalidate();
						// Fill focus moves by position within the sorted blank list: first to
						// later empty blanks, then wrapping to earlier ones, so given letters are
						// never focused.
						ArrayList<Integer> space_indexs = spaceIndexList.get(wordIndex);
						int current_index_in_space_indexs = -1;
						for (int i = 0; i < space_indexs.size(); i++) {
							if (characterIndex == space_indexs.get(i)) {
								current_index_in_space_indexs = i;
								break;
							}

						}
						characterIndex = -1;

						for (int i = current_index_in_space_indexs + 1; i < space_indexs.size(); i++) {

							if (current_word.get(space_indexs.get(i)).equals(SPACE)) {
								characterIndex = space_indexs.get(i);
								break;
							}

						}
						if (characterIndex == -1) {
							for (int i = 0; i < current_index_in_space_indexs; i++) {
								if (current_word.get(space_indexs.get(i)).equals(SPACE)) {
									characterIndex = space_indexs.get(i);
									break;
								}
							}
						}
						if (characterIndex >= 0) {
							((TextView) wordFillLayout.getChildAt(characterIndex)).setBackgroundResource(R.drawable.underline_green);
						}
					}
					// After any accepted key the word has input, so the clean button turns active.
					mCleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
					mCleanBtn.setTextColor(context.getResources().getColor(R.color.white));
				}

			}
		});

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		redoBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		listenBtn.setOnClickListener(this);
		mCleanBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		 homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
		mMediaPlayerManager = new UPMediaPlayerManager(context);
		mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);

		// Codes 97 to 122 are the lowercase ASCII letters a to z.
		for (int i = 97; i < 123; i++) {
			keys.add((char) i);
		}
		keys.add('\'');
		keys.add('.');
		keys.add('-');
		mKeyboardAdapter = new KeyboardAdapter(context);
		keyboardGridView.setAdapter(mKeyboardAdapter);
		mKeyboardAdapter.clearTo(keys);
		if (mType == EnglishItem.Type.WORDDICTATE) {
			wordDictateList = mHomework.getWordDictateList();
			if (wordDictateList.size() > 1) {
				nextBtn.setVisibility(View.VISIBLE);
			}
			// Dictation slots are built only when no positive score is stored; a finished exercise
			// shows the report, and redo builds the slots later. Fill words are always built.
			if (mHomework.getWordDictateAvgScore() <= 0) {
				initDictateWord();
			}

		} else if (mType == EnglishItem.Type.WORDFILL) {
			wordFillList = mHomework.getWordFillList();
			if (wordFillList.size() > 1) {
				nextBtn.setVisibility(View.VISIBLE);
			}
			wordIndex = 0;
			getFillWordSpaces(wordIndex);
			prevBtn.setVisibility(View.GONE);
			setFillWord();
		}
		wordAdapter = new WordAdapter();
		wordListView.setAdapter(wordAdapter);

	}

	/**
	 * The instruction overlay covers the whole layout; in dictation, dismissing it plays the
	 * current word's audio so the learner hears the first word at once.
	 */
	private void addPromptView() {
		promptView = new PopupPromptView(context, null);
		if (mType == EnglishItem.Type.WORDFILL) {
			promptView.setPrompt("答题方法", "根据词义，把单词补完整", "开始答题");
		} else if (mType == EnglishItem.Type.WORDDICTATE) {
			promptView.setPrompt("答题方法", "听读音，拼出单词", "开始答题");
			promptView.setListener(new PopupPromptView.OnOkListener() {

				@Override
				public void onOk() {
					mMediaPlayerManager.playAsync(wordDictateList.get(wordIndex).getSysAudioMd5Local());
				}
			});
		}
		mainLayout.addView(promptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Player callbacks switch between the static listen button and the animated speaker: shown
	 * while audio is prepared and playing, reversed on stop. Callbacks not listed do nothing.
	 */
	class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {


		@Override
		public void updateCurrentPosition(int millisecond) {

		}

		@Override
		public void updatePlayTime(PlayerInfo playerInfo) {

		}

		@Override
		public void updateSeekBarProgress(int cur, int total) {

		}

		@Override
		public void onStop() {

			animationDrawable = (AnimationDrawable) listenAnimView.getDrawable();
			animationDrawable.stop();
			listenAnimView.setVisibility(View.GONE);
			listenBtn.setVisibility(View.VISIBLE);

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onPrepared() {

			listenAnimView.setVisibility(View.VISIBLE);
			listenBtn.setVisibility(View.INVISIBLE);
			animationDrawable = (AnimationDrawable) listenAnimView.getDrawable();
			animationDrawable.start();
		}

		@Override
		public void onDownload() {

		}

		@Override
		public void onDownloadFinished() {

		}

	}

	/**
	 * Every exit path goes through here: the back button, the title-bar back and the system back
	 * key.
	 */
	private void back() {
		if (isScoreSubmitSuccess) {
			Intent intent = new Intent();
			intent.putExtra("english_bean", mHomework);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void backBtnOnclick(View view) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		System.out.println("keep screen on");
	}

	@Override
	protected void onPause() {
		if (mMediaPlayerManager.isPlaying()) {
			mMediaPlayerManager.Stop();
		}
		if(wakeLock.isHeld()){
			wakeLock.release();
			System.out.println("do not keep screen on");
		}
		super.onPause();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener exists by the time
	 * initData registers it.
	 */
	private MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener();
}
