/*
 * Full-screen popup that offers a two-column grid of twelve grade-and-term choices. The
 * constructor builds the view, then the adapter, then the data, after which selectId can mark the
 * current choice. Tapping a cell makes it the only selected cell, splits its id into grade and
 * term, passes them with the cell text to OnTermSelectedListener, and closes the popup. On Android
 * N and later, showAsDropDown trims the height to the space below the anchor.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.GridTextBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 配音-选择年级学期弹窗
 */

public class TermSelectPopWindow extends PopupWindow {

    public RecyclerView rvTerm;

    public final Context mContext;
    public TermGridAdapter newWordAdapter;

    public TermSelectPopWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    /**
     * Each id packs grade and term as "grade,term"; for example, "5,2" is grade 5, term 2, and the
     * click handler splits it apart. With two columns the entries pair up, so each row holds the
     * two terms of one grade. This must run after the adapter exists, because it hands the list to
     * it.
     */
    private void createTermData() {
        ArrayList<GridTextBean> list = new ArrayList<>();
        list.add(new GridTextBean("一年级上学期", "1,1"));
        list.add(new GridTextBean("一年级下学期", "1,2"));

        list.add(new GridTextBean("二年级上学期", "2,1"));
        list.add(new GridTextBean("二年级下学期", "2,2"));

        list.add(new GridTextBean("三年级上学期", "3,1"));
        list.add(new GridTextBean("三年级下学期", "3,2"));

        list.add(new GridTextBean("四年级上学期", "4,1"));
        list.add(new GridTextBean("四年级下学期", "4,2"));

        list.add(new GridTextBean("五年级上学期", "5,1"));
        list.add(new GridTextBean("五年级下学期", "5,2"));

        list.add(new GridTextBean("六年级上学期", "6,1"));
        list.add(new GridTextBean("六年级下学期", "6,2"));
        newWordAdapter.setTermList(list);
    }


    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popup_ui_rv_grid, null);
        rvTerm = contentView.findViewById(R.id.rv_popup_grid);
        // The popup fills the screen and has a transparent background, so the area around the grid
        // belongs to the popup and receives taps. Focusable lets the popup take key events such as
        // back, and turning off clipping lets it extend past the screen edges.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setContentView(contentView);


        newWordAdapter = new TermGridAdapter(mContext);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        rvTerm.setLayoutManager(mLayoutManager);
        rvTerm.setItemAnimator(new DefaultItemAnimator());
        rvTerm.setAdapter(newWordAdapter);
        // Ten density-independent pixels of spacing in each direction, converted to pixels for the
        // current screen.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(DensityUtils.dp(mContext, 10), DensityUtils.dp(mContext, 10));
        rvTerm.addItemDecoration(spacesItemDecoration);

        // A valid id yields grade and term, e.g. "4,1" gives "4" and "1". An empty id, or one
        // without a comma, reports nothing. The popup closes in every case.
        newWordAdapter.setItemClickListener(new OnTermClickListener() {
            @Override
            public void onTermClick(GridTextBean bean) {
                String id = bean.getId();
                if (!TextUtils.isEmpty(id)) {
                    String[] split = id.split(",");
                    if (split.length > 1) {
                        if (clickListener != null) {
                            clickListener.onTermSelected(split[0], split[1],bean.getText());
                        }
                    }

                }
                dismiss();
            }
        });

        createTermData();

        // Taps on the root outside any cell close the popup; taps on a cell are handled by that
        // cell's own listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Matches the id exactly, as in "2,1". An id with no match clears every selection, while an
     * empty id leaves the selection unchanged.
     */
    public void selectId(String gradeTerm) {
           newWordAdapter.selectById(gradeTerm);
    }

    /**
     * termList is null until setTermList is called, and getItemCount counts that as zero rows.
     */
    public class TermGridAdapter extends RecyclerView.Adapter {

        public Context context;
        public LayoutInflater inflater;
        public ArrayList<GridTextBean> termList;
        public OnTermClickListener itemClickListener;

        public TermGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.griditem_rv_text, parent, false);
            TermViewHolder viewHolder = new TermViewHolder(itemView);
            return viewHolder;
        }


        /**
         * Selected cells get the filled background with white text, and all other cells get the
         * outlined background with gray text.
         */
        private void bindTermItem(TermViewHolder viewHolder, final int position) {
            final GridTextBean bean = termList.get(position);
            viewHolder.textView.setText(bean.getText());
            if (bean.isSelected()) {
                viewHolder.textView.setBackgroundResource(R.drawable.round_corner_solid_47cf5b_radius_50);
                viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.round_corner_solid_ffffffff_stroke_dddddd_radius_50);
                viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection changes before the callback runs. Tapping a cell that is
                    // already selected clears it but still reports that cell.
                    toggleSelection(position);
                    if (itemClickListener != null)
                        itemClickListener.onTermClick(bean);


                }
            });
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTermItem((TermViewHolder) holder, position);
        }

        /**
         * Keeps at most one cell selected: the cell at pos flips and all others are cleared. For
         * example, with cell 7 selected, tapping pos 3 leaves only cell 3 selected. An index past
         * the end changes nothing.
         */
        private void toggleSelection(int pos) {
            if (pos >= getItemCount()) return;
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (i == pos) {
                    if (termList.get(i).isSelected()) {
                        termList.get(i).setSelected(false);
                    } else {
                        termList.get(i).setSelected(true);
                    }
                } else {
                    termList.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list itself rather than a copy and redraws every cell.
         */
        public void setTermList(ArrayList<GridTextBean> termList) {
            this.termList = termList;
            notifyDataSetChanged();
        }

        public void selectById(String id) {
            if (TextUtils.isEmpty(id))
                return;
            if (getItemCount() == 0) return;
            int size = termList.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(termList.get(i).getId())) {
                    termList.get(i).setSelected(true);
                } else {
                    termList.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            if (termList == null)
                return 0;
            return termList.size();
        }

        public class TermViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public TermViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_picture_book_grid_text);
            }
        }

        public void setItemClickListener(OnTermClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnTermClickListener {
        void onTermClick(GridTextBean bean);
    }

    public interface OnTermSelectedListener {
        void onTermSelected(String grade, String term,String text);
    }

    /**
     * May stay null, in which case a tap only closes the popup.
     */
    public OnTermSelectedListener clickListener;

    public void setClickListener(OnTermSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * On N and later the height becomes the screen height minus the anchor's visible bottom minus
     * yoff. For example, 1920 − 400 − 0 = 1520 pixels, so the grid starts below the anchor and
     * fills the rest of the screen. Earlier versions keep MATCH_PARENT.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
