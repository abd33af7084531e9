/*
 * Shows a list of pinyin entries from a CharacterPinyinDetailBean and lets the user step through
 * them, hear them and trace them. showDetail is the entry point. It sets up a ViewPager with one
 * page per entry, a horizontal strip of labels that stays in step with the pager through
 * selectedFlags, a full-screen popup that reuses one DrawPinyinView for trace practice, and the
 * bottom buttons. The pager's page listener drives most state: which entry is selected, which are
 * learned, which ids were visited, and audio playback. selectWord, markFirstLearned and
 * setPracticeWordId read the lists built there, so showDetail must run before them.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;

import java.util.ArrayList;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterPinyinStudyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page root views indexed by pager position, filled in instantiateItem; onPageSelected finds
     * each page's sound icon through this list.
     */
    public ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Shows both bottom buttons and sets their labels. Whether the right one is enabled depends on
     * learned state, so it needs detailBean already assigned, as showDetail does before calling
     * this.
     */
    private void showEndButtons() {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setBackgroundResource(R.drawable.bg_round_corner_pinyin_end);
        updateRightButtonEnabled();
        leftLayout.setVisibility(View.VISIBLE);
        leftText.setText("读一读");
        rightText.setText("再练练");
    }

    /**
     * Builds the trace-practice popup around a single shared drawView, which the follow icon and
     * the prev/next arrows reload with different entries. The difficulty level from the word rules
     * is passed as the drawing tolerance. It dereferences detailBean, so it only works after
     * showDetail has stored the bean.
     */
    private void initRewritePopup() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_pop_pinyinwrite, null);

        ImageView iv = (ImageView) view.findViewById(R.id.close);
        drawView = view.findViewById(R.id.characterwrite_drawfont);
        int level = detailBean.getWordRules().getDifficultyLevel();
        drawView.setDeviations(level);
        rewriteButton = (Button) view.findViewById(R.id.btn_rewrite);
        // Any stroke reveals the rewrite button; a toast is added when the view reports the last
        // stroke as done.
        drawView.setWriteCallBack(new DrawPinyinView.WriteCallBack() {
            @Override
            public void onWrite(int translate, boolean isFinish) {
                if (isFinish) {
                    ToastUtils.show(mContext, "已经写完最后一笔");
                }
                rewriteButton.setVisibility(View.VISIBLE);
            }
        });

        rewriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the trace and hides the button again until the next stroke is drawn.
                drawView.clearWriting();
                rewriteButton.setVisibility(View.INVISIBLE);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        ImageView ivPre = (ImageView) view.findViewById(R.id.img_pre);
        ImageView ivNext = (ImageView) view.findViewById(R.id.img_next);

        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the previous entry into the shared drawView. completedFlags picks the
                // third loadStrokes argument and whether rewrite stays visible. currentIndex is
                // decremented only after loading, so the index and the loaded entry stay matched.
                if (currentIndex > 0) {
                    final CharacterPinyinDetailBean.PinYinsBean pinYinsBean
                            = detailBean.getPinYins().get(currentIndex - 1);
                    if (completedFlags.get(currentIndex - 1)) {
                        rewriteButton.setVisibility(View.VISIBLE);
                        drawView.loadStrokes(pinYinsBean.getStrokeData(), pinYinsBean.getMedianData(), true, false);
                    } else {
                        rewriteButton.setVisibility(View.INVISIBLE);
                        drawView.loadStrokes(pinYinsBean.getStrokeData(), pinYinsBean.getMedianData(), false, false);
                    }
                    drawView.setCanTouch(true);
                    // The popup draws at 2.1x, larger than the 1.5x used on pager pages.
                    drawView.setScaleTimes_x(2.1f);
                    drawView.setScaleTimes_y(2.1f);
                    currentIndex--;
                }

            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound check: with 3 entries and currentIndex 2, 2 < 2 fails and the tap
                // does nothing.
                if (currentIndex < detailBean.getPinYins().size() - 1) {
                    final CharacterPinyinDetailBean.PinYinsBean pinYinsBean
                            = detailBean.getPinYins().get(currentIndex + 1);
                    if (completedFlags.get(currentIndex + 1)) {
                        rewriteButton.setVisibility(View.VISIBLE);
                        drawView.loadStrokes(pinYinsBean.getStrokeData(), pinYinsBean.getMedianData(), true, false);
                    } else {
                        rewriteButton.setVisibility(View.INVISIBLE);
                        drawView.loadStrokes(pinYinsBean.getStrokeData(), pinYinsBean.getMedianData(), false, false);
                    }
                    drawView.setCanTouch(true);
                    drawView.setScaleTimes_x(2.1f);
                    drawView.setScaleTimes_y(2.1f);
                    currentIndex++;
                }
            }
        });

        // Fills the screen in both directions; it is shown only from a pager page's follow icon,
        // centered on this fragment's view.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
    }


    @ViewInject(R.id.rv_character_pinyin)
    public HorizontalCenterRecyclerView recyclerView ;
    public PinyinAdapter pinyinAdapter;

    /**
     * Sizes strip items from the character count of currentPinYin's word name, which showDetail
     * sets to the first entry before calling this: 1 gives 60dp, 2 gives 65dp, 3 gives 80dp, and
     * any other length leaves the child width untouched. Selecting an item moves the pager. The
     * pager's listener then updates the flags and scrolls the strip back to center, closing the
     * loop.
     */
    private void initRecycler() {
        pinyinAdapter = new PinyinAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        int num = currentPinYin.getWordName().length();
        switch (num) {
            case 1:
                recyclerView.setChildWidth(DensityUtils.dp2px(mContext, 60f));
                break;
            case 2:
                recyclerView.setChildWidth(DensityUtils.dp2px(mContext, 65f));
                break;
            case 3:
                recyclerView.setChildWidth(DensityUtils.dp2px(mContext, 80f));
                break;
        }
        recyclerView.init(mContext);
        recyclerView.setAdapter(pinyinAdapter);
        recyclerView.setOnItemSelectCallback(new HorizontalCenterRecyclerView.OnItemSelectCallback() {
            @Override
            public void onItemSelected(int index) {
                detailPager.setCurrentItem(index);
            }
        });

    }

    /**
     * One label per pinyin entry; its look is chosen first by selectedFlags, then by the learned
     * flag.
     */
    public class PinyinAdapter extends RecyclerView.Adapter<PinyinAdapter.PinyinViewHolder> {

        @NonNull
        @Override
        public PinyinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_pinyin_study,
                    parent, false);
            return new PinyinViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PinyinViewHolder holder, final int position) {
            final CharacterPinyinDetailBean.PinYinsBean pinYinsBean = detailBean.getPinYins().get(position);
            // Forces each item to the recycler's child width so item width matches the width the
            // centering logic uses.
            holder.itemLayout.getLayoutParams().width = recyclerView.getChildWidth();
            holder.textView.setText(pinYinsBean.getWordName());
            // The selected item is full size with white text. The others shrink to 0.8 and use a
            // learned style only when getLearned() is exactly "1".
            if (selectedFlags.get(position)) {
                holder.textView.setBackgroundResource(R.drawable.grid_bg_character_selected);
                holder.textView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.white));
                holder.textView.setScaleX(1f);
                holder.textView.setScaleY(1f);
            } else {
                if ("1".equals(pinYinsBean.getLearned())) {
                    holder.textView.setBackgroundResource(R.drawable.grid_bg_character_studyed);
                    holder.textView.setTextColor(ContextCompat.getColor(mContext,
                            R.color.character_index_chg_grade));
                } else {
                    holder.textView.setBackgroundResource(R.drawable.grid_bg_character_unstudy);
                    holder.textView.setTextColor(ContextCompat.getColor(mContext,
                            R.color.text_gray_9));
                }
                holder.textView.setScaleX(0.8f);
                holder.textView.setScaleY(0.8f);
            }

        }

        @Override
        public int getItemCount() {
            return detailBean.getPinYins().size();
        }

        public class PinyinViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public LinearLayout itemLayout;

            public PinyinViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text_pinyin);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.linear_item_pinyin);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position doubles as the pager index; the pager listener
                        // handles selection and highlighting.
                        int position = getLayoutPosition();
                        detailPager.setCurrentItem(position);
                    }
                });
            }
        }
    }

    /**
     * A wordId of -1 jumps to the first page. Otherwise every entry with a matching lessonWordId
     * is flagged selected and paged to, so with duplicates the last match decides the page. The
     * flags stay true until onPageSelected clears them all. The loop bound relies on selectedFlags
     * and pinYins having equal size, which showDetail guarantees.
     */
    public void selectWord(long wordId) {
        if (wordId == -1) {
            detailPager.setCurrentItem(0);
        } else {
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (pinYins.get(i).getLessonWordId() == wordId) {
                    selectedFlags.set(i, true);
                    detailPager.setCurrentItem(i);
                }
            }

        }
    }

    /**
     * Toggle: while anything plays, a tap only stops it (and resets the icon), so a second tap is
     * needed to start this file.
     */
    private void playOrStop(String filePath) {
        if (soundPlayer.isPlaying()) {
            stopSound();
        } else {
            soundPlayer.play(filePath);
        }
    }

    /**
     * Reports the entry being studied to the host activity.
     */
    private void setLessonWordId(long id) {
        activity.setLesson_word_id(id);
    }

    /**
     * Builds one page per entry, each with a stroke animation, sound and replay controls, and a
     * follow-writing button. It records each page's draw view and root view by position so the
     * page listener and onDestroy can reach them.
     */
    public class PinyinPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pinYins.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_viewpager_pinyin_read, null);

            ImageView ivFollow = (ImageView) view.findViewById(R.id.iv_character_write_follow);
            final CharacterPinyinDetailBean.PinYinsBean pinYin = detailBean.getPinYins().get(position);
            // Loads this page's entry into the shared popup drawView and shows the popup. It sets
            // currentIndex so the popup's prev/next arrows continue from this entry.
            ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completedFlags.get(position)) {
                        rewriteButton.setVisibility(View.VISIBLE);
                        drawView.loadStrokes(pinYin.getStrokeData(), pinYin.getMedianData(), true, false);
                    } else {
                        rewriteButton.setVisibility(View.INVISIBLE);
                        drawView.loadStrokes(pinYin.getStrokeData(), pinYin.getMedianData(), false, false);
                    }
                    drawView.setCanTouch(true);
                    drawView.setScaleTimes_x(2.1f);
                    drawView.setScaleTimes_y(2.1f);
                    popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    currentIndex = position;

                }
            });
            final DrawPinyinView drawPinyinView = (DrawPinyinView) view.findViewById(R.id.view_drawpinyin);
            final ImageView soundView = (ImageView) view.findViewById(R.id.img_sound_1);
            LinearLayout sound = (LinearLayout) view.findViewById(R.id.linear_sound);
            // Starts the icon's frame animation and remembers it as soundIcon so stopSound can
            // reset it later. The audio URL is the bean's domain concatenated with sound1.
            sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(pinYin.getSound1())) {
                        soundView.setImageResource(R.drawable.anim_pinyin_play_sound);
                        AnimationDrawable drawable = (AnimationDrawable) soundView.getDrawable();
                        drawable.start();
                        soundIcon = soundView;
                        playOrStop(detailBean.getDomain() + pinYin.getSound1());
                    } else {
                        ToastUtils.show(mContext, "音频不存在");
                    }

                }
            });
            ImageView ivRetry = (ImageView) view.findViewById(R.id.img_retry);
            ivRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawPinyinView.replay();
                }
            });

            // The page view gets false/true as the last two loadStrokes arguments, the reverse of
            // the popup's false/false or true/false.
            drawPinyinView.loadStrokes(pinYin.getStrokeData(),
                    pinYin.getMedianData(), false, true);
            float speed = detailBean.getWordRules().getStrokeSpeed();
            drawPinyinView.setScaleTimes_x(1.5f);
            drawPinyinView.setScaleTimes_y(1.5f);
            // Stroke speed divides 100, for example a speed of 4 gives 25. Float division means a
            // speed of 0 yields Infinity rather than an exception.
            drawPinyinView.setSpeed(100 / speed);
            container.addView(view);
            // Replaces the slot if the position already exists, otherwise appends. Appending keeps
            // indexes aligned only when positions arrive in ascending order starting at 0.
            if (position < drawViews.size()) {
                drawViews.set(position, drawPinyinView);
                pageViews.set(position, view);
            } else {
                drawViews.add(drawPinyinView);
                pageViews.add(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Stops autoplay, then removes the entry, which shifts every later drawViews element
            // down one index; pageViews is left unchanged.
            if (position < drawViews.size()) {
                if (drawViews.get(position).isAutoPlay()) {
                    drawViews.get(position).setAutoPlay(false);
                }
                drawViews.remove(position);
            }
            container.removeView((View) object);
        }
    }

    /**
     * Marks only the first entry learned, and refreshes the strip only when that changes its
     * state.
     */
    public void markFirstLearned() {
        if (!"1".equals(detailBean.getPinYins().get(0).getLearned())) {
            detailBean.getPinYins().get(0).setLearned("1");
            pinyinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before any sound icon was animated. Otherwise it stops playback if running and
     * restores the static icon. This runs on audio finish, on destroy and from playOrStop.
     */
    public void stopSound() {
        if (soundIcon != null) {
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }
            soundIcon.setImageResource(R.drawable.icon_sound_play);
        }
    }

    // Shrinks pages toward edgeScaleX/edgeScaleY as they move away from the center.
    public class PinyinPageTransformer implements ViewPager.PageTransformer {
        public float edgeScaleX = 0.9f;
        public float edgeScaleY = 0.8f;

        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View page, float position) {
            // Beyond one page away, pages stay at the edge scale. Inside that range the scale
            // falls linearly: at position 0.5, X is 1 - 0.1 * 0.5 = 0.95 and Y is 1 - 0.2 * 0.5 =
            // 0.9, and -0.5 gives the same values.
            if (position > 1 || position < -1) {
                page.setScaleX(edgeScaleX);
                page.setScaleY(edgeScaleY);
            } else {
                float scalefactorX;
                float scalefactorY;
                if (position < 0) {
                    scalefactorX = 1 + (1 - edgeScaleX) * position;
                    scalefactorY = 1 + (1 - edgeScaleY) * position;
                } else {
                    scalefactorX = 1 - (1 - edgeScaleX) * position;
                    scalefactorY = 1 - (1 - edgeScaleY) * position;
                }
                page.setScaleX(scalefactorX);
                page.setScaleY(scalefactorY);
            }
        }
    }

    /**
     * Only a positive id relabels the right button and re-checks enabling. It touches the injected
     * rightText, so it needs the view created first.
     */
    public void setPracticeWordId(long practiceWordId) {
        this.practiceWordId = practiceWordId;
        if (practiceWordId > 0) {
            rightText.setText("做练习");
            updateRightButtonEnabled();
        }
    }

    /**
     * Without data, the button is disabled. With a positive practice id it is enabled only when
     * every entry's learned flag is "1"; an empty list passes because the loop never runs. Without
     * a practice id it is always enabled.
     */
    public void updateRightButtonEnabled() {
        if (detailBean == null || detailBean.getPinYins() == null) {
            rightLayout.setEnabled(false);
            return;
        }
        if (practiceWordId > 0) {
            boolean enable = true;
            for (int i = 0, count = detailBean.getPinYins().size(); i < count; i++) {
                if (!"1".equals(detailBean.getPinYins().get(i).getLearned())) {
                    enable = false;
                    break;
                }
            }
            rightLayout.setEnabled(enable);
        } else {
            rightLayout.setEnabled(true);
        }
    }

    /**
     * Left goes to the activity's read step, right finishes the activity; the right button's
     * action does not change with its label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_character_bottom_study_left:
                activity.toRead();
                break;
            case R.id.ll_character_bottom_study_right:
                activity.finishSelf();
                break;

        }
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Requests report back through childrenCallback, which re-evaluates the right button.
        homeworkRequests = new HomeworkRequests(mContext, childrenCallback);
    }

    public HomeworkRequestsCallback childrenCallback = new HomeworkRequestsCallback() {
        @Override
        public void onResult(boolean status) {
            super.onResult(status);
            updateRightButtonEnabled();


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_character_pinyin_study, null);
        // Injection must precede init so the @ViewInject fields are populated before use.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // drawViews is null until showDetail runs. stopSound is reached only after soundIcon is
        // set, which also happens only after showDetail has created soundPlayer.
        if (drawViews != null) {
            for (int i = 0; i < drawViews.size(); i++) {
                drawViews.get(i).setAutoPlay(false);
            }
        }
        stopSound();
    }

    @Override
    public void initView() {

    }

    /**
     * Stores the id. If the pager already shows page 0, it invokes the listener directly, because
     * ViewPager does not fire onPageSelected when asked for the page it is already on.
     */
    public void setInitialWordId(long initialWordId) {
        this.initialWordId = initialWordId;
        if (detailPager != null && detailPager.getCurrentItem() == 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    public HomeworkRequests homeworkRequests;
    public CharacterPinyinStudyActivity activity;
    @ViewInject(R.id.vp_character_pinyin_study_detail)
    public ViewPager detailPager;
    @ViewInject(R.id.ll_character_bottom_study_left)
    public LinearLayout leftLayout;
    @ViewInject(R.id.ll_character_bottom_study_right)
    public LinearLayout rightLayout;
    @ViewInject(R.id.tv_character_bottom_left)
    public TextView leftText;
    @ViewInject(R.id.tv_character_bottom_right)
    public TextView rightText;
    public DrawPinyinView drawView;
    public Button rewriteButton;
    public PopupWindow popupWindow;

    /**
     * Stroke animation views by pager position; destroyItem removes entries from here.
     */
    public ArrayList<DrawPinyinView> drawViews;
    /**
     * Per-entry flag that controls how the popup loads strokes and whether rewrite starts visible;
     * showDetail fills it with false.
     */
    public ArrayList<Boolean> completedFlags;
    /**
     * At most one entry is true after onPageSelected; it marks the strip's highlighted label.
     */
    public ArrayList<Boolean> selectedFlags;
    /**
     * Entry index loaded in the popup, moved by the arrows and set by the follow icon.
     */
    public int currentIndex;
    public CharacterPinyinDetailBean detailBean;
    public ArrayList<CharacterPinyinDetailBean.PinYinsBean> pinYins;
    public AudioPlayer soundPlayer;
    public ImageView soundIcon;
    public CharacterPinyinDetailBean.PinYinsBean currentPinYin;

    /**
     * -1 means no practice; any positive value gates the right button on all entries being
     * learned.
     */
    public long practiceWordId = -1;
    /**
     * Nonzero makes showDetail run the page 0 selection logic by hand.
     */
    public long initialWordId = 0;
    public long homeworkId;
    public long studentUserId;

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
    /**
     * Each lessonWordId is added once, in the order its page was first selected.
     */
    public ArrayList<Long> visitedWordIds = new ArrayList<>();

    /**
     * Order matters here. drawViews must exist before the adapter creates pages, and the popup
     * needs detailBean. currentPinYin and selectedFlags must be set before initRecycler, which
     * sizes and binds the strip from them. The listener refers to selectedFlags, which is assigned
     * later; this works because the listener only runs afterwards.
     */
    public void showDetail(CharacterPinyinDetailBean bean, int page) {
        pinYins = bean.getPinYins();
        detailBean = bean;
        drawViews = new ArrayList<>();
        PinyinPagerAdapter adapter = new PinyinPagerAdapter();
        detailPager.setAdapter(adapter);
        detailPager.setPageMargin(20);
        // Keeps every page alive so drawViews and pageViews stay filled for all positions.
        detailPager.setOffscreenPageLimit(pinYins.size());
        detailPager.setPageTransformer(false, new PinyinPageTransformer());
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restarts the animation if it autoplays, otherwise resets it, so returning to a
                // page starts it fresh.
                if (i < drawViews.size()) {
                    if (drawViews.get(i).isAutoPlay()) {
                        drawViews.get(i).replay();
                    } else {
                        drawViews.get(i).reset();
                    }
                }

                for (int j = 0; j < selectedFlags.size(); j++) {
                    selectedFlags.set(j, false);
                }
                currentPinYin = bean.getPinYins().get(i);
                selectedFlags.set(i, true);
                recyclerView.scrollToCenter(i);
                if (!"1".equals(currentPinYin.getLearned())) {
                    setLessonWordId(currentPinYin.getLessonWordId());
                }
                pinyinAdapter.notifyDataSetChanged();

                bean.getPinYins().get(i).setLearned("1");
                if (!visitedWordIds.contains(pinYins.get(i).getLessonWordId())) {
                    visitedWordIds.add(pinYins.get(i).getLessonWordId());
                }
                // Audio always plays if the entry has a sound. The icon animates only if the page
                // view was already recorded; otherwise soundIcon keeps its old value.
                if (!TextUtils.isEmpty(currentPinYin.getSound1())) {
                    if (i < pageViews.size()) {
                        ImageView ivSound = (ImageView) pageViews.get(i).findViewById(R.id.img_sound_1);
                        ivSound.setImageResource(R.drawable.anim_pinyin_play_sound);
                        AnimationDrawable drawable = (AnimationDrawable) ivSound.getDrawable();
                        drawable.start();
                        soundIcon = ivSound;
                    }
                    soundPlayer.play(bean.getDomain() + currentPinYin.getSound1());
                } else {
                    ToastUtils.show(mContext, "音频不存在");
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        detailPager.addOnPageChangeListener(pageChangeListener);
        completedFlags = new ArrayList<>();
        for (int i = 0; i < bean.getPinYins().size(); i++) {
            completedFlags.add(false);
        }
        initRewritePopup();
        currentPinYin = bean.getPinYins().get(0);
        showEndButtons();
        soundPlayer = new AudioPlayer(mContext);
        // When playback ends, the callback restores the active sound icon.
        soundPlayer.setCallback(new AudioPlayer.Callback() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onFinish() {
                stopSound();
            }

            @Override
            public void onError(String e) {

            }
        });
        selectedFlags = new ArrayList<>();
        for (int i = 0; i < bean.getPinYins().size(); i++) {
            selectedFlags.add(false);
        }
        // Pre-selects the first label so the strip highlights it before any page event fires.
        if (selectedFlags.size() > 0) {
            selectedFlags.set(0, true);
        }
        initRecycler();

        detailPager.setCurrentItem(0);
        // On a fresh adapter the pager is already at 0, so setCurrentItem(0) fires nothing; page 0
        // is marked, reported and played only through this manual call.
        if (initialWordId != 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public boolean handleMessage(Message message) {
        // Returns false, so no message is handled here.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a CharacterPinyinStudyActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (CharacterPinyinStudyActivity) getActivity();
    }
}
