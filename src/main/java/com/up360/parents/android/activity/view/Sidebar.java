/*
 * Draws section labels in equal slots down a narrow view and turns touches into section names.
 * onTouchEvent maps the touch height to a slot and passes that slot's label to the listener.
 * setListView installs a listener that moves a ListView to the section through the adapter's
 * SectionIndexer. Sections default to A to Z plus # only when setListView finds none set.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index letters down the side of a contact list; touching one reports its section to the
 * listener.
 */
public class Sidebar extends View {

    /** The listener's method under its two names; either may be implemented. */
    public interface OnTouchingChangedListener {
        default void onTouchingChangedListener(String section) {
        }

        default void onTouchingChanged(String section) {
        }
    }

    private String[] sections = new String[0];
    private OnTouchingChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSections(String[] sections) {
        // A null array becomes empty, which makes drawing and touch handling do nothing.
        this.sections = sections == null ? new String[0] : sections;
        invalidate();
    }

    public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
        this.listener = listener;
    }

    /** Jumps the list to a touched letter through the SectionIndexer of the list's adapter. */
    public void setListView(final ListView listView) {
        if (sections.length == 0) {
            setSections("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)"));
        }
        // Replaces any listener set earlier.
        setOnTouchingChangedListener(new OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String section) {
                ListAdapter adapter = listView.getAdapter();
                // Header views wrap the adapter, so the indexer is looked for in the wrapped
                // adapter.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (!(adapter instanceof SectionIndexer)) {
                    return;
                }
                SectionIndexer indexer = (SectionIndexer) adapter;
                Object[] names = indexer.getSections();
                // The search runs from the end, so with repeated names the last one wins. An
                // unknown name leaves the list where it is.
                for (int i = names.length - 1; i > -1; i--) {
                    if (section.equals(names[i])) {
                        // setSelection counts header rows but the indexer does not, so the header
                        // count is added.
                        listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        float slot = getHeight() / (float) sections.length;
        for (int i = 0; i < sections.length; i++) {
            // Text is centred in its slot: the slot's middle minus half of ascent plus descent
            // (ascent is negative) puts the centre of the glyphs there. For example, with height
            // 540 and 27 sections, each slot is 20 px.
            canvas.drawText(sections[i], getWidth() / 2f, slot * i + slot / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.length == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With height 540 and 27 sections, a touch at y = 100 gives 100 / 540 * 27 = 5, the
            // sixth label. Touches above or below the view are clamped to the first or last label.
            int index = (int) (event.getY() / getHeight() * sections.length);
            index = Math.max(0, Math.min(sections.length - 1, index));
            if (listener != null) {
                // Both names are called, so a listener that implements either one works.
                listener.onTouchingChangedListener(sections[index]);
                listener.onTouchingChanged(sections[index]);
            }
        }
        // Returning true keeps MOVE events coming after DOWN, so dragging along the bar keeps
        // reporting sections.
        return true;
    }
}
