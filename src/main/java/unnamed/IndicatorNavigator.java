/*
 * Drives one or more MagicIndicator views as if a pager were scrolling, replaying the
 * page-selected, page-scrolled and scroll-state callbacks they expect. setCurrentItemWithScroll
 * reports the new selection at once. When smooth, it also runs a ValueAnimator over a float
 * position from the current spot to the target. updateListener splits each animated value into a
 * page index and offset for onPageScrolled, and animatorListener reports idle and clears animator
 * when the animation ends. currentPosition changes as soon as a change is requested, and
 * extrapolatePoint is a static helper that extends a list of item positions beyond its ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cq.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示器导航
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IndicatorNavigator {

    /**
     * 当前选中的位置。
     */
    public int currentPosition;
    /**
     * 保存所有关联到导航器的指示器。
     */
    public List<MagicIndicator> indicators = new ArrayList<>();
    /**
     * 切换动画
     */
    public ValueAnimator animator;
    /**
     * 切换动画时长
     */
    public int duration = 150;
    /**
     * 切换动画的插值器
     */
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * 监听 ValueAnimator，处理切换动画结束时候的状态。
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        // Android's Animator.cancel() also calls onAnimationEnd, so a cancelled animation reports
        // idle here too, unless this listener was removed first as the non-smooth path does.
        @Override
        public void onAnimationEnd(Animator animation) {
            // 0: SCROLL_STATE_IDLE
            notifyScrollState(0);
            // Clearing the field tells setCurrentItemWithScroll that no animation is in flight.
            animator = null;
        }
    };

    /**
     * 监听 ValueAnimator，处理切换动画过程中的数值变化，并把数值传递给指示器做动画。
     */
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value runs between the start and target positions; for example, 2.4 gives page 2
            // with offset 0.4.
            float value = (float) animation.getAnimatedValue();
            int position = (int) value;
            float positionOffset = value - position;
            // The cast truncates toward zero, so negative values are shifted: -0.3 casts to page 0
            // with offset -0.3 and becomes page -1 with offset 0.7, keeping the offset positive.
            if (value < 0) {
                position = position - 1;
                positionOffset = 1.0f + positionOffset;
            }
            // The pixel offset is always 0, since no page width is known here.
            dispatchPageScrolled(position, positionOffset, 0);
        }
    };

    /**
     * 修改所有指示器的滚动状态。
     * 该方法会触发所有指示器的 onPageScrollStateChanged()。
     *
     * @param state 状态
     */
    private void notifyScrollState(int state) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * 通知所有指示器，ViewPager 滚动状态。该方法会触发所有指示器的 onPageScrolled()。
     *
     * @param position             第一个页面序号
     * @param positionOffset       第一个页面偏移百分比
     * @param positionOffsetPixels 第一个页面偏移像素值
     */
    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * 通知所有指示器某一个页面被选中了。该方法会触发所有指示器的 onPageSelected()。
     *
     * @param position 被选页面的下标。
     */
    private void dispatchPageSelected(int position) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(position);
        }
    }

    /**
     * 获取指定下标的位置。
     * 下标超出范围时，按第一个或最后一个位置的宽度向外推算。
     *
     * @param positions 已有的位置。
     * @param itemIndex 需要获取的下标。
     * @return 该下标对应的位置。
     */
    public static PositionData extrapolatePoint(List<PositionData> positions, int itemIndex) {
        // An index inside the list returns the stored object itself, not a new one.
        if (itemIndex >= 0 && itemIndex <= positions.size() - 1) {
            return positions.get(itemIndex);
        } else {
            PositionData fakePoint = new PositionData();
            PositionData target;
            int distance;

            // The list must hold at least one position. Example: with 3 positions, index 4 gives
            // distance 2 from the last item and index -1 gives distance -1 from the first. Both
            // horizontal edge pairs move by that many widths of the boundary item, while top and
            // bottom are copied.
            if (itemIndex < 0) {
                // 第一个点之前的点。
                target = positions.get(0);
                distance = itemIndex;
            } else {
                // 最后一个点之后的点。
                distance = itemIndex - positions.size() + 1;
                target = positions.get(positions.size() - 1);
            }
            // 以边界点的宽度为步长向外推算。
            fakePoint.left = target.left + target.width() * distance;
            fakePoint.top = target.top;
            fakePoint.right = target.right + target.width() * distance;
            fakePoint.bottom = target.bottom;
            fakePoint.leftEdge = target.leftEdge + target.width() * distance;
            fakePoint.topEdge = target.topEdge;
            fakePoint.rightEdge = target.rightEdge + target.width() * distance;
            fakePoint.bottomEdge = target.bottomEdge;
            return fakePoint;
        }
    }

    public IndicatorNavigator() {
    }

    public IndicatorNavigator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    /**
     * 关联一个指示器到 {@link IndicatorNavigator}。
     * 被关联的指示器将会响应onPageSelected、onPageScrolled等事件。
     * 一个 {@link IndicatorNavigator} 实例可以允许多个指示器关联。
     *
     * @param indicator 需要关联到navigator
     */
    public void addIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    /**
     * 设置导航器的当前下标，并对所有指示器触发onPageSelected()。
     *
     * @param position 设置选中的Position
     */
    public void setCurrentItem(int position) {
        setCurrentItemWithScroll(position, true);
    }

    /**
     * 设置导航器的当前下标，并对所有指示器触发onPageSelected()。
     * 可通过参数控制是否触发指示器跟随的动画。
     *
     * @param position 设置选中的Position
     * @param smooth   true: 执行跟随动画，false：不执行跟随动画。
     */
    public void setCurrentItemWithScroll(int position, boolean smooth) {
        // Fast return if same position selected.
        if (currentPosition == position) {
            // Reselecting the current position sends no callbacks at all, even while an animation
            // toward it is still running.
            return;
        }
        if (smooth) {
            // Settling is reported only when no animation is running, so redirecting a running
            // animation does not report it twice.
            if ((animator == null || !animator.isRunning())) {
                // No SCROLL_STATE_SETTLING (2) before onPageSelected(), trigger it manually.
                notifyScrollState(2);
            }
            dispatchPageSelected(position);
            float selectedPositonX = currentPosition;
            // 如果当前正在执行切换动画
            if (animator != null) {
                // Starting from the in-flight value rather than currentPosition keeps the
                // indicator from jumping when the target changes mid-animation; the cancel also
                // fires animatorListener, which briefly reports idle.
                selectedPositonX = (float) animator.getAnimatedValue();
                animator.cancel();
                animator = null;
            }

            // A new animator is built for each change with the current duration and interpolator,
            // so the setters only affect later changes.
            animator = new ValueAnimator();
            animator.setFloatValues(selectedPositonX, (float) position);
            animator.addUpdateListener(updateListener);
            animator.addListener(animatorListener);
            animator.setInterpolator(interpolator);
            animator.setDuration(duration);
            animator.start();
        } else {
            dispatchPageSelected(position);
            // Reset indicators to the current position while an animation is running.
            if (animator != null && animator.isRunning()) {
                // Indicators are first snapped back to the old page. The end listener is then
                // detached so cancel does not send a second idle, and only after that are the idle
                // state and the new page reported.
                dispatchPageScrolled(currentPosition, 0.0f, 0);        // PositionOffset should be zero.
                animator.removeListener(animatorListener);
                animator.cancel();
                animator = null;
            }
            // 0: SCROLL_STATE_IDLE
            notifyScrollState(0);
            dispatchPageScrolled(position, 0.0f, 0);        // PositionOffset should be zero.
        }
        // Set on both paths, before any animation completes.
        currentPosition = position;
    }


    /**
     * 设置切换动画时长
     *
     * @param duration 设置切换时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * 设置切换动画的控制器
     *
     * @param interpolator 动画插值
     */
    public void setInterpolator(Interpolator interpolator) {
        // Null restores the default accelerate-decelerate interpolator instead of being stored,
        // since the value goes straight to each new animator.
        if (interpolator == null) {
            this.interpolator = new AccelerateDecelerateInterpolator();
        } else {
            this.interpolator = interpolator;
        }
    }
}
