/*
 * Shows the per-item results of one lesson of a listening homework: a header with the lesson's
 * average score for the chosen exercise type, then one row per word or sentence marked right or
 * wrong. The starter passes the homework, type, app type and lesson id as intent extras, and
 * onCreate picks the lesson whose id matches. For sentence dictation, onCreate also splits each
 * reference text and each answer into tokens with splitPattern, so that getView can compare them
 * token by token. Tapping a word-dictation or sentence-dictation row plays its audio through the
 * shared AudioPlayer, and the redo button returns result code 1 with the type and lesson id to the
 * caller. Scrolling recolours the title bar from the number shown in the header.
 */
package com.up360.parents.android.activity.ui.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.EnglishItem;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FontUtil;
import unnamed.AudioPlayer;
import com.lidroid.xutils.ViewUtils;

/**
 * 听力试题 成绩页面
 */
public class ListeningScorePage extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.score_list)
    public ListView scoreList;
    /**
     * Filled from the inflated header in loadViewLayout.
     */
    public TextView scoreView;
    public TextView commentView;
    public HomeworkBean homework;
    public EnglishLessonBean lesson;
    /**
     * Replaced by the "type" extra whenever extras are present, so this default only holds when
     * the page starts without extras.
     */
    public EnglishItem.Type type = EnglishItem.Type.WORDFILL;
    public ScoreListAdapter adapter;
    public View headerView;
    /**
     * One token list per sentence-dictation item, at the same index as getSentenceDictateList().
     * splitTexts fills it from each item's text, and getView reads it as the reference tokens.
     */
    public ArrayList<ArrayList<String>> splitWords = new ArrayList<ArrayList<String>>();
    @ViewInject(R.id.title_bar_layout)
    public View titleBarLayout;
    /**
     * Created in setListener, and onPause uses it without a null check, so setListener must have
     * run before the activity can pause.
     */
    public AudioPlayer audioPlayer;
    /**
     * Empty or missing values become "2". setListener and getView each test it together with the
     * homework status, in different combinations.
     */
    public String appType = "2";

    /**
     * The lessonId must belong to a lesson inside homework.getLessons(); otherwise onCreate leaves
     * lesson null. When redo is tapped, the caller receives this requestCode back with result code
     * 1.
     */
    public static void start(Activity activity, HomeworkBean homework, EnglishItem.Type type,
                             String appType, long lessonId, int requestCode) {
        // The extra keys written here must match the ones onCreate reads.
        Intent intent = new Intent(activity, ListeningScorePage.class);
        intent.putExtra("homework", homework);
        intent.putExtra("type", type);
        intent.putExtra("appType", appType);
        intent.putExtra("lessonId", lessonId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_english_listening_score);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homework = (HomeworkBean) bundle.getSerializable("homework");
            long lessonId = bundle.getLong("lessonId");
            // Linear search by lesson id. The first match wins, and lesson stays null if nothing
            // matches.
            for (int i = 0; i < homework.getLessons().size(); i++) {
                if (homework.getLessons().get(i).getLessonId() == lessonId) {
                    lesson = homework.getLessons().get(i);
                    break;
                }
            }
            type = (EnglishItem.Type) bundle.getSerializable("type");
            appType = bundle.getString("appType");
        }
        // Normalises an absent "appType" extra, which getString returns as null.
        if (TextUtils.isEmpty(appType)) {
            appType = "2";
        }
        // Tokenising has to happen before any row is bound, because getView reads splitWords and
        // each item's content word array by row index.
        if (type == EnglishItem.Type.SENTENCEDICTATE) {
            splitTexts();
            splitContentWords();
        }
        // Binds the @ViewInject fields such as scoreList and titleBarLayout. loadViewLayout and
        // setListener read them, so this must come before init().
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    public void initData() {
        if (homework != null) {
            adapter = new ScoreListAdapter();
            scoreList.setAdapter(adapter);
        }
    }

    @Override
    public void loadViewLayout() {
        // The header becomes list position 0, which is why the item click handler subtracts one
        // and onScroll treats position 0 as the header.
        headerView = inflater.inflate(R.layout.activity_ui_english_score_page_top, null);
        scoreList.addHeaderView(headerView);
        scoreView = (TextView) headerView.findViewById(R.id.total_score);
        commentView = (TextView) headerView.findViewById(R.id.comment);
        // Each type picks its title and the matching average score. Any other type leaves the
        // title and the score text unset.
        if (EnglishItem.Type.WORDFILL == type) {
            setTitleText("单词补全");
            showScore(lesson.getWordFillAvgScore());
        } else if (EnglishItem.Type.WORDDICTATE == type) {
            setTitleText("听音拼词");
            showScore(lesson.getWordDictateAvgScore());
        } else if (EnglishItem.Type.SENTENCEDICTATE == type) {
            setTitleText("连词成句");
            showScore(lesson.getSentenceDictateAvgScore());
        }
    }

    @Override
    public void setListener() {
        // Redo is offered when the homework status is "0" or the app type is not "2". With any
        // other status and app type "2", no listener is attached here.
        if ("0".equals(homework.getStatus())
                || !"2".equals(appType)) {
            getTabRightButton().setText("重做");
            getTabRightButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("english_speaking_type", getType());
                    intent.putExtra("lessonId", getLesson().getLessonId());
                    // The caller receives result code 1 together with the type and lesson id, and
                    // finish() returns control to it.
                    setResult(1, intent);
                    finish();
                }
            });
        }
        audioPlayer = new AudioPlayer(context);
        scoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Shifts the position to account for the header row. A click on the header itself
                // gives -1 here and is ignored.
                position = position - 1;
                if (position < 0) {
                    return;
                }
                // Stops any clip still playing so that two rows never play over each other.
                if (getPlayer().isPlaying()) {
                    getPlayer().stop();
                }
                // Prefers the locally stored audio path when one is set and otherwise plays the
                // getSysAudioApp value. Word-fill rows play nothing.
                if (getType() == EnglishItem.Type.SENTENCEDICTATE) {
                    if (TextUtils.isEmpty(getLesson().getSentenceDictateList().get(position)
                            .getSysAudioMd5Local())) {
                        getPlayer().play(getLesson().getSentenceDictateList().get(position)
                                .getSysAudioApp());
                    } else {
                        getPlayer().play(getLesson().getSentenceDictateList().get(position)
                                .getSysAudioMd5Local());
                    }
                } else if (getType() == EnglishItem.Type.WORDDICTATE) {
                    if (TextUtils.isEmpty(getLesson().getWordDictateList().get(position)
                            .getSysAudioMd5Local())) {
                        getPlayer().play(getLesson().getWordDictateList().get(position)
                                .getSysAudioApp());
                    } else {
                        getPlayer().play(getLesson().getWordDictateList().get(position)
                                .getSysAudioMd5Local());
                    }
                }
            }
        });
        scoreList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Reads the score back from the header text that showScore set, so that text must
                // be a plain integer.
                int score = Integer.valueOf(getScoreView().getText()
                        .toString());
                // firstVisibleItem 0 means the header is at least partly on screen, so the bar
                // gets alpha 0x66 and the header shows through; once it is scrolled past, alpha
                // 0xff makes the bar opaque. Scores under 80 use one colour pair and 80 and above
                // the other, the same boundary showScore uses. Example: score 75 with row 3 at the
                // top gives 0xfffd6d63.
                if (firstVisibleItem == 0) {
                    if (score < 80) {
                        getTitleBarLayout().setBackgroundColor(0x66fd6d63);
                    } else {
                        getTitleBarLayout().setBackgroundColor(0x6647cf5b);
                    }
                } else {
                    if (score < 80) {
                        getTitleBarLayout().setBackgroundColor(0xfffd6d63);
                    } else {
                        getTitleBarLayout().setBackgroundColor(0xff47cf5b);
                    }
                }
            }
        });
    }

    private EnglishItem.Type getType() {
        return type;
    }

    private EnglishLessonBean getLesson() {
        return lesson;
    }

    private ArrayList<ArrayList<String>> getSplitWords() {
        return splitWords;
    }

    private AudioPlayer getPlayer() {
        return audioPlayer;
    }

    private TextView getScoreView() {
        return scoreView;
    }

    private View getTitleBarLayout() {
        return titleBarLayout;
    }

    private void splitTexts() {
        // Cleared first so that a second call rebuilds the lists instead of appending to them.
        splitWords.clear();
        for (int i = 0; i < lesson.getSentenceDictateList().size(); i++) {
            ArrayList<String> sentence = new ArrayList<String>();
            String content = lesson.getSentenceDictateList().get(i).getText().toString();

            Matcher m = splitPattern.matcher(content);
            String[] strings = splitPattern.split(content);
            if (strings.length > 0) {
                for (int j = 0; j < strings.length; j++) {
                    if (!TextUtils.isEmpty(strings[j].trim())) {
                        sentence.add(strings[j]);
                    }
                    if (m.find() && !TextUtils.isEmpty(m.group().trim())) {
                        sentence.add(m.group());
                    }
                }
            }
            splitWords.add(sentence);
        }
    }

    /**
     * Alternatives are tried left to right, so "!)", ".)" and "?)" match as a single separator
     * before the one-character forms. The pattern "\\.+" takes a run of dots such as "..." as one
     * token.
     */
    public Pattern splitPattern = Pattern
            .compile("\\!\\)|\\.\\)|\\?\\)|\\s+|:|\\.+|,|\"|!|\\?|\\)|\\(");

    /**
     * Uses the same tokenising as splitTexts, applied to each item's content, with pieces trimmed.
     * The result is stored on the item itself rather than in splitWords.
     */
    private void splitContentWords() {
        for (int i = 0; i < lesson.getSentenceDictateList().size(); i++) {

            String content = lesson.getSentenceDictateList().get(i).getContent().toString();

            Matcher m = splitPattern.matcher(content);
            String[] strings = splitPattern.split(content);
            ArrayList<String> splits = new ArrayList<String>();
            if (strings.length > 0) {
                for (int j = 0; j < strings.length; j++) {
                    if (!strings[j].trim().equals("")) {
                        splits.add(strings[j].trim());
                    }
                    if (m.find() && !TextUtils.isEmpty(m.group().trim())) {
                        splits.add(m.group());
                    }
                }

            }
            // getView reads this back with getContentWordArray as the answer tokens it compares.
            lesson.getSentenceDictateList().get(i).setContentWordArray(splits);
        }
    }

    /**
     * 80 is the boundary between the low and the high header background, and onScroll uses the
     * same boundary for the title bar.
     */
    private void showScore(int score) {
        scoreView.setText(String.valueOf(score));
        commentView.setText(FontUtil.getScoreLevel(score));
        if (score < 80) {
            headerView.setBackgroundResource(R.drawable.english_score_low_bg);
        } else {
            headerView.setBackgroundResource(R.drawable.english_score_high_bg);
        }
    }

    /**
     * Serves the rows for the current type. Count and items come from the lesson's word-dictation,
     * word-fill or sentence-dictation list, and any other type yields an empty list.
     */
    public class ScoreListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (getType() == EnglishItem.Type.WORDDICTATE) {
                return getLesson().getWordDictateList().size();
            } else if (getType() == EnglishItem.Type.WORDFILL) {
                return getLesson().getWordFillList().size();
            } else if (getType() == EnglishItem.Type.SENTENCEDICTATE) {
                return getLesson().getSentenceDictateList().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (getType() == EnglishItem.Type.WORDDICTATE) {
                return getLesson().getWordDictateList().get(position);
            } else if (getType() == EnglishItem.Type.WORDFILL) {
                return getLesson().getWordFillList().get(position);
            } else if (getType() == EnglishItem.Type.SENTENCEDICTATE) {
                return getLesson().getSentenceDictateList().get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds a row's views so that recycled rows skip findViewById. Word rows fill word,
         * chinese and state; sentence rows fill sentence, sentenceContent, state and sourceLayout.
         * A page uses only one layout, because type is set only in onCreate.
         */
        public class ViewHolder {
            public TextView word, chinese, sentence, sentenceContent;
            public ImageView state;
            public View sourceLayout;

            public TextView getWord() {
                return word;
            }

            public TextView getChinese() {
                return chinese;
            }

            public void setChinese(TextView chinese) {
                this.chinese = chinese;
            }

            public void setWord(TextView word) {
                this.word = word;
            }

            public ImageView getState() {
                return state;
            }

            public void setState(ImageView state) {
                this.state = state;
            }

            public TextView getSentence() {
                return sentence;
            }

            public TextView getSentenceContent() {
                return sentenceContent;
            }

            public void setSentenceContent(TextView sentenceContent) {
                this.sentenceContent = sentenceContent;
            }

            public void setSentence(TextView sentence) {
                this.sentence = sentence;
            }

            public View getSourceLayout() {
                return sourceLayout;
            }

            public void setSourceLayout(View sourceLayout) {
                this.sourceLayout = sourceLayout;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Word-dictation and word-fill rows share one layout. They differ only in the source
            // list and in the play icon.
            if (getType() == EnglishItem.Type.WORDDICTATE
                    || getType() == EnglishItem.Type.WORDFILL) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.activity_ui_english_listening_score_item_word_fill,
                                    null);
                    holder = new ViewHolder();
                    holder.setWord((TextView) convertView.findViewById(R.id.word));
                    holder.setChinese((TextView) convertView.findViewById(R.id.chinese));
                    holder.setState((ImageView) convertView.findViewById(R.id.state));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                WordBean word = new WordBean();
                if (getType() == EnglishItem.Type.WORDDICTATE) {
                    word = getLesson().getWordDictateList().get(position);

                } else if (getType() == EnglishItem.Type.WORDFILL) {
                    word = getLesson().getWordFillList().get(position);

                }
                holder.getChinese().setText(word.getExplanation());

                // Both branches mark a row right only when text equals content exactly, case
                // included. They differ only for a wrong row: with status "0" and app type "2",
                // only the content is shown in the highlight colour; otherwise the text follows in
                // parentheses. Example: text "apple" and content "aple" give "aple(apple)".
                if ("0".equals(homework.getStatus())
                        && "2".equals(appType)) {
                    if (word.getText().equals(word.getContent())) {
                        holder.getWord().setText(word.getContent());
                        holder.getState().setImageResource(R.drawable.english_right);
                    } else {
                        holder.getWord().setText(Html
                                .fromHtml("<font color=\"#fc6156\">" + word
                                        .getContent() + "</font>"));
                        holder.getState().setImageResource(R.drawable.english_wrong);
                    }
                } else {
                    if (word.getText().equals(word.getContent())) {
                        holder.getWord().setText(word.getContent());
                        holder.getState().setImageResource(R.drawable.english_right);
                    } else {
                        holder.getWord().setText(Html
                                .fromHtml(
                                        "<font color=\"#fc6156\">" + word.getContent() + "</font>("
                                                + word.getText() + ")"));
                        holder.getState().setImageResource(R.drawable.english_wrong);
                    }
                }

                // Appends a play marker after the word. The two-space string carries an ImageSpan
                // over its second character, which leaves one space between the word and the icon.
                if (getType() == EnglishItem.Type.WORDDICTATE) {
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(context.getResources(),
                                    R.drawable.english_item_play);
                    ImageSpan imghenzi = new ImageSpan(context, bitmap,
                            ImageSpan.ALIGN_BASELINE);
                    SpannableString sstext2 = new SpannableString("  ");
                    sstext2.setSpan(imghenzi, 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.getWord().append(sstext2);
                }
            } else if (getType() == EnglishItem.Type.SENTENCEDICTATE) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.activity_ui_english_listening_score_item_sentence_dictate,
                                    null);
                    holder = new ViewHolder();
                    holder.setSentence((TextView) convertView.findViewById(R.id.sentence));
                    holder.setSentenceContent((TextView) convertView
                            .findViewById(R.id.sentence_content));
                    holder.setState((ImageView) convertView.findViewById(R.id.state));
                    holder.setSourceLayout(convertView.findViewById(R.id.source_layout));

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Compares the two token lists position by position against the reference tokens
                // s1. For example, with s1 [I, am, fine, .] and s2 [I, is, fine], "is" is shown
                // red. The missing "." also makes the answer wrong, but no token is shown for it.
                // Tokens in s2 beyond the length of s1 are shown red and make the answer wrong.
                ArrayList<String> s1 = getSplitWords().get(position);
                ArrayList<String> s2 = getLesson().getSentenceDictateList().get(position)
                        .getContentWordArray();
                // The first loop runs over the reference tokens, so an answer token past s1.size()
                // is only reached by the second loop.
                boolean myanswer = true;
                String showMyAnswer = "";
                // Collects the reference tokens, each preceded by a space, for the source row
                // below the answer.
                String origin = "";
                for (int i = 0; i < s1.size(); i++) {
                    origin = origin + " " + s1.get(i);
                    if (i <= s2.size() - 1) {
                        if (s1.get(i).equals(s2.get(i))) {
                            showMyAnswer += " <font color=\"#333333\">" + s2.get(i) + "</font>";
                        } else {
                            showMyAnswer += " <font color=\"#fc6156\">" + s2.get(i) + "</font>";
                            myanswer = false;
                        }
                    } else {
                        myanswer = false;
                    }
                }
                for (int i = s1.size(); i < s2.size(); i++) {
                    showMyAnswer += " <font color=\"#fc6156\">" + s2.get(i) + "</font>";
                    myanswer = false;
                }
                // Html.fromHtml turns the font tags into coloured spans. The play marker is
                // appended afterwards, so the markup does not touch it.
                holder.getSentence().setText(Html.fromHtml(showMyAnswer));

                Bitmap bitmap = BitmapFactory
                        .decodeResource(context.getResources(),
                                R.drawable.english_item_play);
                ImageSpan imghenzi = new ImageSpan(context, bitmap,
                        ImageSpan.ALIGN_BASELINE);
                SpannableString sstext2 = new SpannableString("  ");
                sstext2.setSpan(imghenzi, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getSentence().append(sstext2);

                holder.getSentenceContent().setText(Html.fromHtml(origin));

                // With status "0" and app type "2", the reference row is always hidden whatever
                // the result. Otherwise it is shown only for a wrong answer, alongside the
                // wrong-state image.
                if ("0".equals(homework.getStatus())
                        && "2".equals(appType)) {
                    holder.getSourceLayout().setVisibility(View.GONE);
                } else {
                    if (myanswer) {
                        holder.getState().setImageResource(R.drawable.english_right);
                        holder.getSourceLayout().setVisibility(View.GONE);
                    } else {
                        holder.getState().setImageResource(R.drawable.english_wrong);
                        holder.getSourceLayout().setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }
    }
}
