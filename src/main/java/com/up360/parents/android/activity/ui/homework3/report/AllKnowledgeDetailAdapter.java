/*
 * The inner list of knowledge points within one knowledge type. Each row shows a name, an accuracy
 * text and a separator line, and the separator is hidden on the last row. A click handler is
 * attached on every bind. It captures that row's knowledge bean and forwards it to clickListener
 * when one is set.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.AllKnowledgeBean;

/**
 * 全部知识点列表适配器
 */
public class AllKnowledgeDetailAdapter extends RVBaseAdapter<AllKnowledgeBean.KnowledgeBean> {

    public OnDetailClickListener clickListener;

    public AllKnowledgeDetailAdapter(Context context) {
        super(context);
    }

    private void bindItem(KnowledgeDetailViewHolder holder, int pos) {
        final AllKnowledgeBean.KnowledgeBean knowledge = items.get(pos);
        holder.getRateText().setText(knowledge.getAccuracy());
        holder.getNameText().setText(knowledge.getKnowledgeName());
        // With 3 items, only pos 2 hides its line. INVISIBLE keeps the line's space, so row
        // heights stay equal. The else branch restores the line on a recycled view that was
        // previously last.
        if (pos == getItemCount() - 1) {
            holder.getLineView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineView().setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on each bind, so a recycled row reports the
        // knowledge it now shows, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so clicks before a listener is set do nothing.
                if (clickListener != null) {
                    clickListener.onDetailClick(knowledge);
                }
            }
        });
    }

    public void setOnDetailClickListener(OnDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem((KnowledgeDetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_all_knowledge_detail, parent, false);
        return new KnowledgeDetailViewHolder(view);
    }

    public class KnowledgeDetailViewHolder extends RecyclerView.ViewHolder {

        public View lineView;
        public TextView nameText;
        public TextView rateText;

        public KnowledgeDetailViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.v_all_knowledge_line);
            nameText = itemView.findViewById(R.id.tv_all_knowledge_name);
            rateText = itemView.findViewById(R.id.tv_all_knowledge_rate);
        }

        public TextView getRateText() {
            return rateText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public View getLineView() {
            return lineView;
        }
    }

    /**
     * Receives the knowledge point of the clicked row.
     */
    public interface OnDetailClickListener {
        void onDetailClick(AllKnowledgeBean.KnowledgeBean knowledge);
    }
}
