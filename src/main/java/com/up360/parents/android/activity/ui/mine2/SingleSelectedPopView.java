/*
 * Builds a full-screen popup in code: a translucent root holding a title text and a ListView
 * backed by SingleChoiceAdapter. bindData and setListener pass straight through to that adapter,
 * so choices and callback can be set before or after the popup is shown. Tapping a choice only
 * calls the listener and does not close the popup; the listener has to call dismiss itself. Taps
 * on the root outside the title and list close it.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A popup at the bottom of the screen with a list of choices (such as take a photo, pick from the
 * album, cancel) over a dimmed background, and an action bar on top that screens may hide. A tap
 * on a choice goes to the listener; a tap outside the list closes the popup.
 */
public class SingleSelectedPopView extends PopupWindow {
    private final SingleChoiceAdapter adapter;
    private final TextView actionView;

    public SingleSelectedPopView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity stacks the title and list at the foot of the screen. The rest of the
        // screen is bare root, whose click listener dismisses the popup.
        root.setGravity(Gravity.BOTTOM);
        // An ARGB colour with partial alpha, so the screen below shows through dimmed.
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        actionView = new TextView(context);
        actionView.setText("请选择");
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(0, 24, 0, 24);
        actionView.setTextColor(Color.parseColor("#999999"));
        actionView.setBackgroundColor(Color.WHITE);
        root.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both the title and the list wrap their content, so the dimmed area above them shrinks as
        // more choices are added.
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new SingleChoiceAdapter(context);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The backdrop colour comes only from the root, because the popup's own background is
        // transparent.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void bindData(List<String> options) {
        adapter.setData(options);
    }

    /** Hides the action bar above the choices. */
    public void hideAction() {
        actionView.setVisibility(View.GONE);
    }

    /**
     * The listener receives the index into the list given to bindData.
     */
    public void setListener(SingleChoiceAdapter.OnItemClickListener listener) {
        adapter.setListener(listener);
    }
}
