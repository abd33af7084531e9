/*
 * Shows a full-screen popup with a transparent background, holding characters in a flow layout
 * with the first item selected at the start. Tapping the outer layout dismisses it, and tapping an
 * item passes the adapter's id to the registered listener, if one is set. Callers fill it through
 * bindData, which also sets the adapter's edit mode from the homework flag, and move the selection
 * with setIndex or setSelectedIndex.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.FlowLayoutManager;
import com.up360.parents.android.activity.view.SpaceItemDecoration;
import com.up360.parents.android.bean.CharacterDetailBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

public class CharacterPopWindow extends PopupWindow {
    public final Context mContext;
    public RecyclerView rvCharacter;
    public CharacterAdapter adapter;
    public CharacterSelectListener listener;

    public CharacterPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_character, null);
        rvCharacter = (RecyclerView)view.findViewById(R.id.rv_character);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        // The popup is focusable and dismisses on outside touches. With clipping turned off, it
        // may extend past the screen edges.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setContentView(view);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        rvCharacter.setLayoutManager(layoutManager);
        // A 15 dp gap between items, converted to pixels for the current display.
        rvCharacter.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 15.0F)));
        rvCharacter.setItemAnimator(new DefaultItemAnimator());
        adapter=new CharacterAdapter(mContext);
        adapter.setSelectionEnabled(true);
        adapter.setSelectedPosition(0);
        rvCharacter.setAdapter(adapter);

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.linear);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener is read at click time, so setListener may be called any time after
        // construction.
        adapter.setOnItemClickListener(new CharacterAdapter.OnItemClickListener2(){
            @Override
            public void onItemClick(long homeworkItemId) {
                if (listener != null) {
                    listener.onCharacterSelected(homeworkItemId);
                }
            }
        });
    }

    /**
     * On API 24 and above, the height is trimmed to the space below the anchor. E.g. a 1920 px
     * screen, an anchor visible bottom of 300 px and yoff 0 give 1620 px. On older APIs, the
     * MATCH_PARENT height set in initView is kept.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom -yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Edit mode is set before the data is replaced.
     */
    public void bindData(ArrayList<CharacterDetailBean> list,  boolean inHomework) {
        setInHomework(inHomework);
        adapter.replaceData(list);
    }

    public void setInHomework(boolean inHomework){
        adapter.setEditMode(inHomework);
    }

    /**
     * Same effect as setSelectedIndex.
     */
    public void setIndex(int selectedPosition){
        adapter.setSelectedPosition(selectedPosition);
    }
    public void setListener(CharacterSelectListener listener){
        this.listener=listener;
    }

    public interface CharacterSelectListener {
        public void onCharacterSelected(long homeworkStudentId);
    }

    public void setSelectedIndex(int position) {
        adapter.setSelectedPosition(position);
    }
}
