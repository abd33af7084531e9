/*
 * Full-screen popup that lists terms in a RecyclerView for the user to pick one. bindData fills
 * the adapter and selectTerm highlights the item whose grade and term match. Tapping an item
 * passes it to the registered TermSelectListener and then dismisses the popup. The close icon or a
 * tap on the background also dismisses it, and from API 24 on showAsDropDown limits the height to
 * the space below the anchor.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.TermShowBean;

import java.util.List;

public class TermSelectePopWindow extends PopupWindow {

    public Context context;
    public RecyclerView rvTerm;
    public ImageView ivClose;
    public TermAdapter adapter;

    public TermSelectePopWindow(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_study_report_term, null);
        rvTerm = (RecyclerView) view.findViewById(R.id.rv_pop_study_report_term);
        ivClose = (ImageView) view.findViewById(R.id.iv_pop_study_report_term_close);

        // The background is transparent, outside touches are not handled by the popup itself, and
        // clipping is off so the window may extend past the screen edges.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setTouchable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);

        setContentView(view);
        adapter = new TermAdapter(context);
        // The listener, if any, is told before the popup closes; with no listener a tap only
        // dismisses.
        adapter.setItemListener(new TermAdapter.TermItemListener() {
            @Override
            public void onItemClick(TermShowBean showBean) {
                if (listener != null) {
                    listener.onTermSelected(showBean);
                }
                dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvTerm.setLayoutManager(manager);
        rvTerm.setItemAnimator(new DefaultItemAnimator());
        rvTerm.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A tap on the background dismisses; list items handle their own taps through the adapter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void bindData(List<TermShowBean> beanList) {
        if (beanList == null)
            return;
        adapter.replaceData(beanList);
    }

    /**
     * Only marks items already in the adapter, so it has an effect only after bindData.
     */
    public void selectTerm(String grade, String term) {
        adapter.selectTerm2(grade, term);
    }

    public TermSelectListener listener;

    public void setListener(TermSelectListener listener) {
        this.listener = listener;
    }

    public interface TermSelectListener {
        void onTermSelected(TermShowBean term);
    }

    //兼容android7.0底部弹出框
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Build.VERSION_CODES.N is API 24. The height becomes the screen height minus the anchor's
        // visible bottom minus yoff; for a 1920-pixel screen, an anchor bottom of 300 and yoff 0,
        // that gives 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public static class TermAdapter extends RVBaseAdapter<TermShowBean> {
        public TermItemListener itemListener;

        public TermAdapter(Context context) {
            super(context);
        }

        public void setItemListener(TermItemListener itemListener) {
            this.itemListener = itemListener;
        }

        public interface TermItemListener {
            void onItemClick(TermShowBean showBean);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TermViewHolder vh = (TermViewHolder) holder;
            bindItem(vh, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.listitem_study_report_term, parent, false);
            return new TermAdapter.TermViewHolder(view);
        }

        /**
         * A selected item gets the green background with white text, and the others get the gray
         * background with black text. The click handler captures this position's item.
         */
        private void bindItem(TermViewHolder holder, int position) {
            final TermShowBean item = items.get(position);
            holder.termText.setText(item.getShowTerm());
            if (item.isSelected()) {
                holder.termText.setBackgroundResource(R.drawable.round_corner_55b651_6_solid);
                holder.termText.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.termText.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder.termText.setBackgroundResource(R.drawable.round_corner_f4f4f4_6_solid);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null)
                        itemListener.onItemClick(item);
                }
            });
        }

        /**
         * Marks every item whose grade and term both equal the given ones and clears all others,
         * then redraws the whole list. An empty list returns at once. grade and term must not be
         * null, since equals is called on them.
         */
        public void selectTerm2(String grade, String term) {
            if (getItemCount() == 0)
                return;
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (grade.equals(items.get(i).getGrade()) && term.equals(items.get(i).getTerm())){
                    items.get(i).setSelected(true);
                }else{
                    items.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Holds only the term label, looked up once when the holder is created.
         */
        public class TermViewHolder extends RecyclerView.ViewHolder {
            public TextView termText;

            public TermViewHolder(View itemView) {
                super(itemView);
                this.termText = (TextView) itemView.findViewById(R.id.tv_pop_term);
            }
        }
    }

}
