/*
 * Draws a vertical stack of up to three titles starting at currentIndex, with the subtitle under
 * the top one, and animates an advance to another index. ReadNextWord stores the target and posts
 * message 0 to AnimationHandler. The handler starts six one-second ValueAnimators, each writing
 * one field (titleOffset, alpha, nextOffset, nextPaintSize, nextNextOffset, nextNextPaintSize) and
 * invalidating the view. onDraw reads those fields to place and size the rows. When the fade ends
 * currentIndex takes the target, and the other animators restore their fields to resting values
 * when they end. Text comes from addShowString, which fills the titles and subtitles lists that
 * onDraw indexes in parallel.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;

import com.up360.parents.android.activity.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Draws up to three titles from the current index, stacked and centred and shrinking. The top one
 * has its subtitle under it. ReadNextWord fades out the top row, slides the lower rows up and
 * grows their text one size. Then the target index becomes current.
 */
public class GradualListView extends View {

    public static final String TAG = GradualListView.class.getSimpleName();

    public Context context;

    public Paint titlePaint;
    public Paint subtitlePaint;
    public Paint nextPaint;
    public Paint nextNextPaint;
    public Paint thirdPaint;


    /**
     * Vertical space added between row baselines on top of the text sizes. onDraw adds it once for
     * row 2 and twice for row 3, and both slide distances include it.
     */
    public float itemHeight = 72;
    /**
     * Gap between the top title's baseline and the subtitle, used only to place the subtitle in
     * onDraw.
     */
    public float lineGap = 20;
    /**
     * 主颜色
     */
    public int primaryColor = 0xFFA6A6A6;
    /**
     * 次颜色
     */
    public int secondaryColor = 0xAAA6A6A6;
    /**
     * 再次颜色
     */
    public int tertiaryColor = 0x66A6A6A6;

    /**
     * Read from the styled attribute at index 1, default 100. Every other size is derived from it
     * once in readAttributes, and onDraw may later shrink it in 5 px steps so that a long title
     * fits.
     */
    public float titleTextSize;
    /**
     * 次要字体大小
     */
    public float nextTextSize;
    /**
     * 第三字体大小
     */
    public float nextNextTextSize;
    /**
     * 第四字体大小
     */
    public float thirdTextSize;
    /**
     * 视图上边距
     */
    public float topOffset;

    public List<String> titles;
    public List<String> subtitles;

    /**
     * Index into titles of the top row; rows 2 and 3 show the next two entries. It changes only
     * when the fade animation ends.
     */
    public int currentIndex = 0;

    /**
     * Index handed to ReadNextWord and copied into currentIndex when the fade ends. It is not
     * range-checked, and onDraw draws only the rows whose index is below titles.size().
     */
    public int targetIndex = 0;

    /**
     * Length shared by all six animators, set to 1000 ms in readAttributes.
     */
    public long duration;

    /**
     * Alpha applied to the top title and its subtitle only; rows 2 and 3 keep their paint colours.
     */
    public int alpha = 0XFF;
    //平移距离
    public float titleOffset;
    /**
     * Distances rows 2 and 3 have moved up so far, subtracted from their resting baselines. Both
     * are 0 outside an advance.
     */
    public float nextOffset;
    public float nextNextOffset;
    /**
     * Text sizes rows 2 and 3 are drawn with. During an advance they grow, and at rest they equal
     * nextTextSize and nextNextTextSize.
     */
    public float nextPaintSize;
    public float nextNextPaintSize;

    public GradualListView(Context context) {
        this(context, null);
    }

    public GradualListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by position in the GradualListView styleable. Index 0 gives the
        // title colour, falling back to the app's main colour, and index 1 gives the title size,
        // falling back to 100.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.GradualListView);
        int color = a.getColor(0,
                context.getResources().getColor(R.color.up360_main_color));
        titleTextSize = a.getDimension(1, 100);
        a.recycle();
        duration = 1000;
        // Sizes halve per row: with a title size of 100, row 2 is 50 and row 3 is 25.
        // thirdTextSize ends at 12.5, because the next line overwrites what the chained assignment
        // gives it.
        nextTextSize = titleTextSize / 2;
        nextNextTextSize = thirdTextSize = titleTextSize / 4;
        thirdTextSize = titleTextSize / 8;
        titles = new ArrayList<>();
        subtitles = new ArrayList<>();
        // The handler reaches the view only through a weak reference, so a queued message does not
        // keep the view reachable.
        WeakReference<GradualListView> viewRef = new WeakReference<>(this);
        handler = new AnimationHandler(viewRef);

        titlePaint = new Paint();
        titlePaint.setColor(color);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setAntiAlias(true);

        subtitlePaint = new Paint();
        subtitlePaint.setColor(primaryColor);
        // The subtitle size is a sixth of the title size, about 16.7 for 100. It is fixed here,
        // and later shrinking of titleTextSize does not change it.
        subtitlePaint.setTextSize(titleTextSize/6);
        subtitlePaint.setAntiAlias(true);

        nextPaint = new Paint();
        nextNextPaint = new Paint();
        thirdPaint = new Paint();
        nextPaint.setColor(primaryColor);
        nextPaint.setTextSize(nextTextSize);
        nextPaint.setAntiAlias(true);
        nextNextPaint.setColor(secondaryColor);
        nextNextPaint.setTextSize(nextNextTextSize);
        nextNextPaint.setAntiAlias(true);
        thirdPaint.setColor(tertiaryColor);
        thirdPaint.setTextSize(thirdTextSize);
        thirdPaint.setAntiAlias(true);
        // The animated sizes start at the resting sizes, so the first draw shows rows 2 and 3 at
        // 50 and 25 for a title size of 100.
        nextPaintSize = nextTextSize;
        nextNextPaintSize = nextNextTextSize;
        extraTextSize = thirdTextSize;

        // Free height split into three and clamped at 0. An unmeasured view reports getHeight() as
        // 0, so with the default sizes the numerator is 0 - 100 - 50 - 25 - 12.5 - 216 = -403.5
        // and topOffset starts at 0. onDraw is the only other place that changes it.
        topOffset = (getHeight() - titleTextSize - nextTextSize - nextNextTextSize - thirdTextSize - itemHeight * 3) / 3;
        if (topOffset < 0) {
            topOffset = 0;
        }
    }

    /**
     * Only records the target and posts message 0; the animators are created in handleMessage, on
     * the thread the handler is bound to. The animation always shows a one-row advance whatever
     * index is, and the view jumps to index when the fade ends.
     */
    public synchronized void ReadNextWord(int index) {
        targetIndex = index;
        handler.sendEmptyMessage(0);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view. A ReadNextWord call from any thread therefore starts the animators
     * on that thread.
     */
    public static class AnimationHandler extends Handler {
        public WeakReference<GradualListView> viewRef;

        public AnimationHandler(WeakReference<GradualListView> viewRef) {
            super();
            this.viewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // If the view has been garbage-collected the reference is null and the message
                    // starts nothing.
                    GradualListView view = viewRef.get();
                    if (view != null) {
                        // All six animators start together with the same duration, so the fade,
                        // the slides and the size changes run in step.
                        runTitleAnimation(view);
                        runAlphaAnimation(view);
                        runNextOffsetAnimation(view);
                        runNextPaintSizeAnimation(view);
                        runNextNextOffsetAnimation(view);
                        runNextNextPaintSizeAnimation(view);
                    }
                    AnimationSet set = new AnimationSet(true);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 第一行滚动动画
     *
     * @param view
     */
    private static void runTitleAnimation(final GradualListView view) {
        view.animateTitleOffset();
    }

    /**
     * 第一行渐隐动画
     *
     * @param view
     */
    private static void runAlphaAnimation(final GradualListView view) {
        view.animateAlpha();
    }

    /**
     * 运行第二行滚动动画
     *
     * @param view
     */
    private static void runNextOffsetAnimation(final GradualListView view) {
        view.animateNextOffset();
    }

    /**
     * 运行第二行字体变大动画
     *
     * @param view
     */
    private static void runNextPaintSizeAnimation(final GradualListView view) {
        view.animateNextPaintSize();
    }

    /**
     * 运行第三行滚动动画
     *
     * @param view
     */
    private static void runNextNextOffsetAnimation(final GradualListView view) {
        view.animateNextNextOffset();
    }

    /**
     * 运行第三行字体变大动画
     *
     * @param view
     */
    private static void runNextNextPaintSizeAnimation(final GradualListView view) {
        view.animateNextNextPaintSize();
    }

    public AnimationHandler handler;

    public float thirdOffset;

    public float extraTextSize;

    /**
     * Moves the top row up a fixed 100 px, independent of the text sizes, while animateAlpha fades
     * it out.
     */
    private void animateTitleOffset() {
        ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0, 100);
        scrollAnimator.setDuration(duration);
        scrollAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        titleOffset = (float) animation.getAnimatedValue();
                        GradualListView.this.invalidate();
                    }
                });

        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to the resting position, so the new top row drawn after currentIndex
                // changes sits at the normal baseline.
                titleOffset = 0;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollAnimator.start();
    }

    private void animateAlpha() {
        // Fades the top title and subtitle from fully opaque (255) to transparent over the
        // duration.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(255, 0);
        scrollAnimator.setDuration(duration);
        scrollAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        alpha = (int) animation.getAnimatedValue();
                        GradualListView.this.invalidate();
                    }
                });

        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alpha = 255;
                // The only place currentIndex changes. Alpha is restored in the same callback, so
                // the new top row is drawn opaque.
                currentIndex = targetIndex;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollAnimator.start();
    }

    private void animateNextOffset() {
        // Slides row 2 up by nextTextSize + itemHeight. With sizes 100 and 50 and itemHeight 72,
        // row 2 rests at topOffset + 72 + 100 + 50 = topOffset + 222 and moves 122. It ends at
        // topOffset + 100, the top row's baseline.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, nextTextSize + itemHeight);
        animator.setDuration(duration);
        animator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        nextOffset = (float) animation.getAnimatedValue();
                        GradualListView.this.invalidate();
                    }
                });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                nextOffset = 0;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateNextPaintSize() {
        // Grows row 2 from its resting size to the title size, 50 to 100 for a title size of 100,
        // so it matches the top row when it arrives there. Both end values are captured when the
        // animator is created.
        final ValueAnimator animator = ValueAnimator.ofFloat(nextTextSize, titleTextSize);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                nextPaintSize = (float) animation.getAnimatedValue();
                GradualListView.this.invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset so that, once currentIndex has moved on, the title that is now second is
                // drawn at the second-row size again.
                nextPaintSize = nextTextSize;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateNextNextOffset() {
        // Slides row 3 up by nextNextTextSize + itemHeight. With sizes 100, 50 and 25 and
        // itemHeight 72, it rests at topOffset + 319, moves 97 and ends at topOffset + 222, row
        // 2's resting baseline.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, nextNextTextSize + itemHeight);
        animator.setDuration(duration);
        animator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        nextNextOffset = (float) animation.getAnimatedValue();
                        GradualListView.this.invalidate();
                    }
                });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                nextNextOffset = 0;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateNextNextPaintSize() {
        // Grows row 3 to row 2's resting size, 25 to 50 for a title size of 100.
        final ValueAnimator animator = ValueAnimator.ofFloat(nextNextTextSize, nextTextSize);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                nextNextPaintSize = (float) animation.getAnimatedValue();
                GradualListView.this.invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset to the third-row size for whichever title becomes row 3 after the index
                // moves.
                nextNextPaintSize = nextNextTextSize;
                GradualListView.this.invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    // onMeasure中调用了setMeasuredDimension(width, height)后getWidth()和getHeight()才有值


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until addShowString supplies titles.
        if(titles.isEmpty()){
            return ;
        }
        //第一行正在消失的文字
        if (currentIndex < titles.size()) {
            String title = titles.get(currentIndex);
            float startX = (getWidth() - titlePaint.measureText(title)) / 2;

            // Shrinks the title 5 px at a time until it fits the width. Each step pushes topOffset
            // down 5 px. Both changes persist across draws and later titles. Nothing shrinks while
            // the width is 0, and the size never steps down to 0 or below.
            while (startX < 0 && getWidth() > 0 && titleTextSize > 5) {
                titlePaint.setTextSize(titleTextSize-=5);
                startX = (getWidth() - titlePaint.measureText(title)) / 2;

                topOffset+=5;

            }

            // The baseline topOffset + titleTextSize is unchanged by the shrink loop above,
            // because each step lowers the size by 5 and raises topOffset by 5; rows 2 and 3 keep
            // their baselines for the same reason. titleOffset lifts it during an advance.
            float startY = topOffset + titleTextSize - titleOffset;
            // Alpha is set on the shared paint on every draw, so it returns to 255 once the fade's
            // end callback restores the field.
            titlePaint.setAlpha(alpha);
            canvas.drawText(title, startX, startY, titlePaint);

            // subtitles is indexed in parallel with titles and must have an entry at currentIndex,
            // or get throws IndexOutOfBoundsException.
            String subtitle=subtitles.get(currentIndex);
            float subtitleStartX = (getWidth() - subtitlePaint.measureText(subtitle)) / 2;
            // The subtitle sits one lineGap plus a sixth of the current title size below the
            // title's baseline, and it fades and moves with the title.
            float subtitleStartY = startY + lineGap + titleTextSize/6.0f;
            subtitlePaint.setAlpha(alpha);
            canvas.drawText(subtitle, subtitleStartX, subtitleStartY, subtitlePaint);
        }
        //第二行文字
        if (currentIndex + 1 < titles.size()) {
            // The resting baseline is one itemHeight plus the title and row-2 sizes below
            // topOffset, and nextOffset lifts it during an advance.
            float startY = topOffset + itemHeight + titleTextSize + nextTextSize - nextOffset;

            // The paint size is set on every draw because nextPaintSize changes with each
            // animation frame.
            nextPaint.setTextSize(nextPaintSize);

            float startX = (getWidth() - nextPaint.measureText(titles.get(currentIndex + 1))) / 2;
            canvas.drawText(titles.get(currentIndex + 1), startX, startY, nextPaint);
        }
        //第三行文字
        if (currentIndex + 2 < titles.size()) {
            // The resting baseline adds a second itemHeight and the row-3 size, and nextNextOffset
            // lifts it during an advance. Each row is centred on its own measured width; only the
            // top title is shrunk to fit.
            float startY = topOffset + itemHeight * 2 + titleTextSize + nextTextSize + nextNextTextSize - nextNextOffset;

            nextNextPaint.setTextSize(nextNextPaintSize);

            float startX = (getWidth() - nextNextPaint.measureText(titles.get(currentIndex + 2))) / 2;
            canvas.drawText(titles.get(currentIndex + 2), startX, startY, nextNextPaint);
        }
    }

    /**
     * Replaces the view's lists with the given contents. It neither resets currentIndex nor
     * invalidates, so the new text appears at the current index on the next redraw.
     */
    public void addShowString(ArrayList<String> titles,ArrayList<String> subtitles){
        this.titles.clear();
        this.titles.addAll(titles);
        this.subtitles.clear();
        this.subtitles.addAll(subtitles);
    }
}
