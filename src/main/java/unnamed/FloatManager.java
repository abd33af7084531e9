/*
 * Places layout items vertically by sending each one, by its type value, to one of four float
 * handlers that each keep a list of the items they have placed. A handler walks its list with a
 * reused visitor and collects the findings in a FloatResult. It turns them into a top position and
 * a list index, and offers both to the FloatCallback before it lays the item out and records it.
 * FloatLayout stacks downward from the container's top bound, RightFloatLayout differs only in
 * when a stack restarts, and LeftFloatLayout stacks upward from the bottom. clearAll or reset
 * empties each handler's list of placed items.
 */
package unnamed;

/**
 * 浮动管理器
 */
public class FloatManager {

    /**
     * Handlers for types 1 and 6; each configure call replaces both with fresh, separate
     * instances, so their lists never mix and earlier entries are dropped.
     */
    public FloatHandler leftHandler = null;
    public FloatHandler rightHandler = null;
    /**
     * Handlers for types 5 and 4; configure creates them only while null, so their lists survive
     * later configure calls.
     */
    public FloatHandler clearHandler = null;
    public FloatHandler otherHandler = null;

    public FloatManager(boolean isLeftRow) {
        configure(isLeftRow);
    }

    public interface FloatHandler {
        /**
         * 尝试放置浮动
         *
         * @param item     目标
         * @param config   容器配置
         * @param callback 回调
         */
        void placeFloat(LayoutItem item, LayoutContainer config, FloatCallback callback);

        /**
         * 重置清理方法
         */
        void clear();
    }

    /**
     * Handlers call it after the position is worked out and before the item is laid out; returning
     * true leaves the item without layout and the handler's list unchanged.
     */
    public interface FloatCallback {
        /**
         * 是否停止布局方法，true 停止，false 继续布局
         *
         * @param item  目标
         * @param y     float top
         * @param index 目标所在列表索引
         * @param fits  是否适合
         * @return 是否停止
         */
        boolean shouldAbort(LayoutItem item, float y, int index, boolean fits);
    }

    /**
     * isLeftRow true makes both row handlers LeftFloatLayout (bottom-up stacks), false makes both
     * FloatLayout (top-down stacks).
     */
    public void configure(boolean isLeftRow) {
        leftHandler = isLeftRow ? new LeftFloatLayout() : new FloatLayout();
        rightHandler = isLeftRow ? new LeftFloatLayout() : new FloatLayout();

        if (clearHandler == null)
            clearHandler = new RightFloatLayout();
        if (otherHandler == null)
            otherHandler = new LeftFloatLayout();
    }

    public void clearAll() {
        if (leftHandler != null) leftHandler.clear();
        if (rightHandler != null) rightHandler.clear();
        if (clearHandler != null) clearHandler.clear();
        if (otherHandler != null) otherHandler.clear();
    }

    /**
     * Types other than 1, 4, 5, 6 and 7 are ignored; type 7 is laid out at the origin without any
     * handler, so it is never tracked or offered to the callback.
     */
    public void place(LayoutItem item, LayoutContainer config, FloatCallback callback) {
        switch (item.getType()) {
            case 1:
                leftHandler.placeFloat(item, config, callback);
                break;
            case 4:
                otherHandler.placeFloat(item, config, callback);
                break;
            case 5:
                clearHandler.placeFloat(item, config, callback);
                break;
            case 6:
                rightHandler.placeFloat(item, config, callback);
                break;
            case 7:
                item.layout(config, 0, 0);
                break;
        }
    }

    public void reset() {
        clearAll();
    }

    /**
     * Top-down stacking: the item goes under the last compatible float, into a blocking float's
     * slot, or back to the top bound when canPlace says the stack must restart. RightFloatLayout
     * reuses this placeFloat.
     */
    public static class FloatLayout implements FloatHandler {
        public boolean cleared = false;
        public ItemList floats = new ItemList(1);

        public FloatTracker tracker = new FloatTracker();

        @Override
        public void placeFloat(LayoutItem item, LayoutContainer config, FloatCallback callback) {
            if (item.isHidden()) return;

            // Items already laid out keep their current top and skip the search below, so they are
            // laid out again in place with index 0 and are not added to the list again.
            float y = item.isLaidOut() ? item.getTop() : config.getTopBound();
            // firstItem 为 false 时不再加入列表
            boolean firstItem = !item.isLaidOut();
            int idx = 0;
            boolean childFits = firstItem && !floats.isEmpty();
            boolean needClear = false;

            int olineHeight = config.getMargin();
            LayoutItem replaceItem = null;

            if (firstItem) {
                cleared = false;

                FloatTracker ft = tracker;
                tracker.container = config;
                tracker.reference = item;
                floats.forEach(ft);

                FloatResult fr = tracker.result();
                LayoutItem firstFloat;
                LayoutItem lastFloat;
                LayoutItem nextItem;
                boolean needPush;
                if (null != fr) {
                    idx = fr.index;
                    replaceItem = fr.prevItem;
                    firstFloat = fr.firstItem;
                    lastFloat = fr.lastItem;
                    nextItem = fr.lastUnfit;
                    needPush = fr.overflow;
                    // clearFlag means the walk met this very item in the list, which turns
                    // firstItem off so the item is not added twice unless a later step sets it
                    // back.
                    firstItem = !fr.clearFlag;
                    childFits = fr.fits;
                } else {
                    replaceItem = null;
                    firstFloat = null;
                    lastFloat = null;
                    nextItem = null;
                    needPush = false;
                    idx = 0;
                }

                boolean isPlaced;
                // A blocker was found: the item goes under the last compatible float if there is
                // one, else to the blocker's own top; a blocker other than the item itself is
                // replaced by it in the list.
                if (null != replaceItem) {
                    if (null != lastFloat) {
                        y = lastFloat.getBottom() + olineHeight;
                    } else {
                        y = replaceItem.getTop();
                    }
                    if (replaceItem == item) {
                        replaceItem = null;
                    } else {
                        firstItem = true;
                    }
                    isPlaced = true;
                } else if (needPush && null != nextItem) {
                    y = nextItem.getTop();
                    firstItem = true;
                    isPlaced = false;
                } else if (null != lastFloat) {
                    y = lastFloat.getBottom() + olineHeight;
                    isPlaced = true;
                    childFits = false;
                } else {
                    if (null == firstFloat) {
                        y = config.getTopBound();
                    } else {
                        y = firstFloat.getTop();
                        replaceItem = firstFloat;
                        firstItem = true;
                    }
                    isPlaced = true;
                }

                if (isPlaced) {
                    needClear = canPlace(needPush, item, config, y, firstFloat, lastFloat);
                }
                // Restart: the item goes to the top bound at index 1 with fits true, and clear()
                // below empties the list before the item becomes its first entry.
                if (needClear) {
                    y = config.getTopBound();// 放入首行
                    childFits = true;
                    idx = 1;
                } else {
                    // The replaced item's index is one less than the number of visited items, e.g.
                    // a walk that records its blocker at the third item gives 2.
                    if (null != replaceItem)
                        idx = idx - 1;// 顺移
                }

                if (y == config.getTopBound())
                    firstItem = true;
            }

            if (null != callback) {
                if (callback.shouldAbort(item, y, idx, childFits)) return;
            }

            // Clearing waits until the callback has agreed, so an aborted restart keeps the old
            // list.
            if (needClear) clear();
            item.layout(config, item.getLeft(), y);

            if (firstItem) {
                floats.remove(replaceItem);
                floats.add(item);
            }
        }

        /**
         * True when y lies above the top bound, the first float starts below the top bound, or the
         * item's bottom would pass the container height; e.g. height 100, item height 30 and y 80
         * give 110 > 100, so the stack restarts.
         */
        public boolean canPlace(boolean checkBottom, LayoutItem item, LayoutContainer config, float y, LayoutItem firstFloat, LayoutItem lastFloat) {
            return y < config.getTopBound() || (null != firstFloat && firstFloat.getTop() > config.getTopBound()) || (y + item.height > config.getHeight());
        }

        @Override
        public void clear() {
            cleared = true;
            floats.clear();
        }

        /**
         * Visitor over the placed list that records, for the item being placed, how far a run of
         * compatible floats reaches; accept returns 0 after a compatible float and 1 in every
         * other case.
         */
        public class FloatTracker extends Items.Visitor<LayoutItem, FloatResult> {
            public int count = 0;
            public LayoutItem blocker = null;
            public LayoutItem firstFloat = null;
            /**
             * Float with the lowest getOrder among those passing the height check, with a later
             * float winning ties because of the >= below.
             */
            public LayoutItem notUsed = null;
            public LayoutItem lastFloat = null;

            public LayoutContainer container;
            public LayoutItem reference;
            public boolean overflow = false;
            public boolean clearFlag = false;
            public boolean fits = false;

            @Override
            public void before() {
                count = 0;
                lastFloat = null;
                notUsed = null;
                firstFloat = null;
                blocker = null;
                fits = false;
                clearFlag = false;
                overflow = false;
            }

            @Override
            public int accept(LayoutItem item) {
                if (cleared) return 1;
                count++;
                if (item == reference) {
                    blocker = item;
                    lastFloat = null;
                    clearFlag = true;
                    fits = false;
                    return 1;
                }

                if (null == firstFloat) firstFloat = item;

                // Overflow test, e.g. container height 100, reference height 40 and float top 70
                // give 110 > 100; such a float can become firstFloat but never notUsed or
                // lastFloat.
                if (reference.height + item.getTop() > container.getHeight()) {
                    overflow = true;
                    return 1;
                }

                LayoutItem nu = notUsed;
                if (null == nu) {
                    notUsed = item;
                } else {
                    int unDepth = nu.getOrder();
                    int itemDepth = item.getOrder();
                    if (unDepth >= itemDepth) notUsed = item;
                }

                fits = ItemUtils.isCompatible(container, item, reference, reference.getTime(), reference.getSpan().value);
                if (!fits) {
                    blocker = item;
                    return 1;
                }
                lastFloat = item;
                return 0;
            }

            @Override
            public FloatResult result() {
                FloatResult r = new FloatResult();
                r.index = count;
                r.prevItem = blocker;
                r.firstItem = firstFloat;
                r.lastItem = lastFloat;
                r.lastUnfit = notUsed;
                r.overflow = overflow;
                r.clearFlag = clearFlag;
                r.fits = fits;
                return r;
            }
        }
    }

    /**
     * Bottom-up stacking with its own list and tracker: a new item starts flush with the container
     * bottom, and each compatible float moves it to just above that float. The stack restarts at
     * the bottom once the item would rise above the top bound. Its placeFloat, canPlace and clear
     * replace the inherited ones and share only the cleared flag.
     */
    public static class LeftFloatLayout extends RightFloatLayout {
        public LeftFloatTracker leftTracker = new LeftFloatTracker();
        public ItemList leftFloats = new ItemList(2);

        @Override
        public void placeFloat(LayoutItem item, LayoutContainer config, FloatCallback callback) {
            if (item.isHidden()) return;

            int index = 0;
            boolean isPlaced = false;

            boolean firstItem = !item.isLaidOut();
            // A new item starts at -1, below any top bound of zero or more, so the next check
            // moves it to the bottom slot; e.g. height 500 and item height 40 give 460.
            float y = firstItem ? -1f : item.getTop();

            boolean childFits = firstItem && !leftFloats.isEmpty();

            if (y < config.getTopBound())
                y = config.getHeight() - item.height;

            LayoutItem replaceItem = null;
            if (firstItem) {
                cleared = false;

                LeftFloatTracker pt = leftTracker;
                pt.position = y;
                pt.container = config;
                pt.reference = item;
                leftFloats.forEach(pt);

                FloatResult fr = leftTracker.result();
                y = leftTracker.position;

                LayoutItem award = null;
                if (fr != null) {
                    index = fr.index;
                    award = fr.firstItem;
                    replaceItem = fr.nextItem;
                    // The left tracker never sets clearFlag, so every item searched here joins the
                    // list.
                    firstItem = !fr.clearFlag;
                    childFits = fr.fits;
                } else {
                    index = 0;
                    award = null;
                    replaceItem = null;
                }

                // Restart when the climb went above the top bound or the bottom float is not flush
                // with the container bottom: back to the bottom slot at index 1, with clear()
                // emptying the list before layout.
                isPlaced = canPlace(false, item, config, y, award, null);
                if (isPlaced) {
                    y = config.getHeight() - item.height;
                    childFits = true;
                    index = 1;
                } else {
                    // canPlace was false, so y is within bounds here and fits is always reported
                    // false.
                    if (y >= config.getTopBound())
                        childFits = false;
                    if (null != replaceItem)
                        index = index - 1;
                }
            }

            if (null != callback) {
                if (callback.shouldAbort(item, y, index, childFits)) return;
            }

            if (isPlaced) clear();
            item.layout(config, item.getLeft(), y);

            if (firstItem) {
                leftFloats.remove(replaceItem);
                leftFloats.add(item);
            }
        }

        @Override
        public boolean canPlace(boolean checkBottom, LayoutItem item, LayoutContainer config, float y, LayoutItem firstFloat, LayoutItem lastFloat) {
            return y < config.getTopBound() || null != firstFloat && firstFloat.getBottom() != config.getHeight();
        }

        @Override
        public void clear() {
            cleared = true;
            leftFloats.clear();
        }

        public class LeftFloatTracker extends Items.Visitor<LayoutItem, FloatResult> {
            public int count = 0;
            public LayoutItem blocker = null;
            public LayoutItem firstFloat = null;

            public LayoutContainer container;
            public LayoutItem reference;
            public float position;
            public boolean fits = false;

            @Override
            public void before() {
                count = 0;
                firstFloat = null;
                blocker = null;
                fits = false;
            }

            @Override
            public int accept(LayoutItem item) {
                if (cleared) return 1;
                count++;
                if (item == reference) {
                    blocker = null;
                    fits = false;
                    return 1;
                }

                // Only a first float flush with the container bottom lets the climb go on;
                // otherwise canPlace later restarts the stack.
                if (null == firstFloat) {
                    firstFloat = item;

                    if (item.getBottom() != container.getHeight()) {
                        return 1;
                    }
                }

                if (position < container.getTopBound()) {
                    blocker = null;
                    return 1;
                }

                fits = ItemUtils.isCompatible(container, item, reference, reference.getTime(), reference.getSpan().value);
                if (!fits) {
                    blocker = item;
                    return 1;
                }

                // The next slot sits above this float with the margin gap, e.g. top 460, margin 10
                // and item height 40 give 410.
                position = item.getTop() - container.getMargin() - reference.height;
                return 0;
            }

            @Override
            public FloatResult result() {
                FloatResult r = new FloatResult();
                r.index = count;
                r.firstItem = firstFloat;
                r.nextItem = blocker;
                r.fits = fits;
                return r;
            }
        }
    }

    /**
     * Top-down placement that restarts the stack only when the item's bottom would pass the
     * container height, e.g. height 100, item height 30 and y 71 give 101 and a restart.
     */
    public static class RightFloatLayout extends FloatLayout {
        @Override
        public boolean canPlace(boolean checkBottom, LayoutItem item, LayoutContainer config, float y, LayoutItem firstFloat, LayoutItem lastFloat) {
            return (y + item.height) > config.getHeight();
        }
    }

    /**
     * Walk summary shared by both trackers: FloatTracker sets every field but nextItem, while
     * LeftFloatTracker sets only index, firstItem, nextItem and fits.
     */
    public static class FloatResult {
        public int index = 0;
        public LayoutItem prevItem = null;
        public LayoutItem firstItem = null;
        public LayoutItem lastItem = null;
        public LayoutItem lastUnfit = null;
        public LayoutItem nextItem = null;
        public boolean overflow = false;
        public boolean clearFlag = false;
        public boolean fits = false;
    }
}
