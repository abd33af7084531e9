/*
 * The outer list of a two-level knowledge list. Each row shows a knowledge type's name above an
 * inner RecyclerView driven by AllKnowledgeDetailAdapter. Each holder builds its inner adapter
 * once when created, and binding only swaps the inner data. Taps on inner rows pass through the
 * holder to the single outer knowledgeClickListener. That listener is read at tap time, so setting
 * it after holders exist still takes effect.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.AllKnowledgeBean;

/**
 * 全部知识点适配器
 */
public class AllKnowledgeAdapter extends RVBaseAdapter<AllKnowledgeBean.KnowledgeTypeBean> {

    /**
     * May be null, in which case inner taps are ignored.
     */
    public OnKnowledgeClickListener knowledgeClickListener;

    public AllKnowledgeAdapter(Context context) {
        super(context);
    }

    private void bindItem(KnowledgeTypeViewHolder holder, int pos) {
        // replaceData on the holder's own inner adapter makes a recycled holder show this type's
        // knowledge points instead of the previous type's.
        AllKnowledgeBean.KnowledgeTypeBean type = items.get(pos);
        holder.getUnitText().setText(type.getKnowledgeTypeName());
        holder.getDetailAdapter().replaceData(type.getKnowledges());
    }

    public void setKnowledgeClickListener(OnKnowledgeClickListener knowledgeClickListener) {
        this.knowledgeClickListener = knowledgeClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then this row's fields are filled.
        super.onBindViewHolder(holder, position);
        bindItem((KnowledgeTypeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_report_all_knowledge, parent, false);
        return new KnowledgeTypeViewHolder(view);
    }

    public class KnowledgeTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView unitText;
        public RecyclerView detailRecyclerView;
        public AllKnowledgeDetailAdapter detailAdapter;

        public KnowledgeTypeViewHolder(View itemView) {
            super(itemView);
            unitText = itemView.findViewById(R.id.tv_all_knowledge_unit);
            detailRecyclerView = itemView.findViewById(R.id.rv_all_knowledge_detail);
            // Created per holder rather than per bind, so a recycled row keeps its inner adapter
            // and layout setup.
            detailAdapter = new AllKnowledgeDetailAdapter(context);
            detailRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            detailRecyclerView.setItemAnimator(new DefaultItemAnimator());
            detailRecyclerView.setAdapter(detailAdapter);
            detailRecyclerView.setNestedScrollingEnabled(false);
            detailAdapter.setOnDetailClickListener(new AllKnowledgeDetailAdapter.OnDetailClickListener() {
                @Override
                public void onDetailClick(AllKnowledgeBean.KnowledgeBean knowledge) {
                    // Checked on each tap, so a listener set or changed later is still used.
                    if (knowledgeClickListener != null) {
                        knowledgeClickListener.onKnowledgeClick(knowledge);
                    }
                }
            });
        }

        public TextView getUnitText() {
            return unitText;
        }

        public AllKnowledgeDetailAdapter getDetailAdapter() {
            return detailAdapter;
        }
    }

    /**
     * Receives the knowledge point tapped in any inner list.
     */
    public interface OnKnowledgeClickListener {
        void onKnowledgeClick(AllKnowledgeBean.KnowledgeBean knowledge);
    }
}
