/*
 * Lists VIP privileges in one RecyclerView, with four row kinds chosen by each item's showType: an
 * unopened privilege with an open button, an opened privilege with expiry, renew and study
 * controls, a divider line and a total row. Only opened and unopened rows are bound to data; line
 * and total rows show their layouts as inflated. Clicks are forwarded, with the row's bean, to the
 * PrivilegeClickListener in the listener field. That field is read at click time, so a listener
 * set after binding still receives them.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.NVIPPrivilegesBean;

public class PrivilegeAdapter extends RVBaseAdapter<NVIPPrivilegesBean.PrivilegeBean> {
    /**
     * Values of PrivilegeBean.getShowType() that select the row layout in onCreateViewHolder and
     * the binding in onBindViewHolder.
     */
    public static final int TYPE_UNOPENED = 0;
    public static final int TYPE_OPENED = 1;
    public static final int TYPE_LINE = 2;
    public static final int TYPE_TOTAL = 3;
    public PrivilegeClickListener listener;

    public PrivilegeAdapter(Context context) {
        super(context);
    }

    /**
     * Static accessor for the adapter's current listener, which is null until setPrivilegeListener
     * is called.
     */
    public static PrivilegeClickListener getListener(PrivilegeAdapter adapter) {
        return adapter.listener;
    }

    public void setPrivilegeListener(PrivilegeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns showType unchanged, so RecyclerView reuses holders only between items with the
        // same showType.
        return items.get(position).getShowType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A showType outside 0–3 falls through to the unopened layout. onBindViewHolder has no
        // case for such a value, so that row keeps the inflated layout's contents.
        switch (i) {
            case TYPE_OPENED:
                View openedView = inflater.inflate(R.layout.listitem_vip_openup, viewGroup, false);
                return new OpenedViewHolder(openedView);
            case TYPE_LINE:
                View lineView = inflater.inflate(R.layout.listitem_vip_privilege_line, viewGroup, false);
                return new LineViewHolder(lineView);
            case TYPE_TOTAL:
                View totalView = inflater.inflate(R.layout.listitem_vip_total_unopenup, viewGroup, false);
                return new TotalViewHolder(totalView);
            case TYPE_UNOPENED:
            default:
                View itemView = inflater.inflate(R.layout.listitem_vip_unopenup, viewGroup, false);
                return new UnopenedViewHolder(itemView);
        }
    }

    public class UnopenedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView toOpenView;

        public UnopenedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_vip_privilege_name);
            descView = itemView.findViewById(R.id.tv_vip_privilege_desc);
            toOpenView = itemView.findViewById(R.id.tv_vip_privilege_toopen);
        }

        public static TextView getDescView(UnopenedViewHolder holder) {
            return holder.descView;
        }

        public static TextView getNameView(UnopenedViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getToOpenView(UnopenedViewHolder holder) {
            return holder.toOpenView;
        }
    }

    public class OpenedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView cutdownView;
        public TextView renewView;
        public LinearLayout toStudyLayout;

        public OpenedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_vip_privilege_name);
            descView = itemView.findViewById(R.id.tv_vip_privilege_desc);
            cutdownView = itemView.findViewById(R.id.tv_vip_privilege_cutdown);
            renewView = itemView.findViewById(R.id.tv_vip_privilege_renew);
            toStudyLayout = itemView.findViewById(R.id.ll_vip_priviege_to_study);
        }

        public static TextView getNameView(OpenedViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getDescView(OpenedViewHolder holder) {
            return holder.descView;
        }

        public static TextView getCutdownView(OpenedViewHolder holder) {
            return holder.cutdownView;
        }

        public static TextView getRenewView(OpenedViewHolder holder) {
            return holder.renewView;
        }

        public static LinearLayout getToStudyLayout(OpenedViewHolder holder) {
            return holder.toStudyLayout;
        }
    }

    public class TotalViewHolder extends RecyclerView.ViewHolder {
        public TotalViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LineViewHolder extends RecyclerView.ViewHolder {
        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reads the type from the item again. It matches the holder because the holder was created
        // for this position's type, and the casts below rely on that.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_OPENED:
                bindOpenedItem((OpenedViewHolder) holder, position);
                break;
            case TYPE_UNOPENED:
                bindUnopenedItem((UnopenedViewHolder) holder, position);
                break;
        }
    }

    /**
     * Sets the content and package name. The open button's click listener is replaced on every
     * bind so that it captures this position's item, not one from an earlier use of a recycled
     * holder.
     */
    private void bindUnopenedItem(UnopenedViewHolder holder, int position) {
        final NVIPPrivilegesBean.PrivilegeBean itemData = items.get(position);
        UnopenedViewHolder.getDescView(holder).setText(itemData.getContent());
        UnopenedViewHolder.getNameView(holder).setText(itemData.getPackageName());
        UnopenedViewHolder.getToOpenView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onToOpenClick(itemData);
                }
            }
        });
    }

    private void bindOpenedItem(OpenedViewHolder holder, int position) {
        final NVIPPrivilegesBean.PrivilegeBean itemData = items.get(position);
        OpenedViewHolder.getNameView(holder).setText(itemData.getPackageName());
        OpenedViewHolder.getDescView(holder).setText(itemData.getContent());
        // Charge method "1" shows the remaining days as validDate followed by a fixed suffix, so
        // 30 gives "30 天到期", and shows the renew button. Any other value, including null, hides
        // renew. Putting the literal first means a null charge method needs no separate check.
        if ("1".equals(itemData.getChargeMethod())) {
            OpenedViewHolder.getCutdownView(holder).setText((itemData.getValidDate() + " 天到期"));
            OpenedViewHolder.getRenewView(holder).setVisibility(View.VISIBLE);
        } else {
            OpenedViewHolder.getRenewView(holder).setVisibility(View.GONE);
        }
        // Only packageType "1" shows the go-to-study layout; other values, including null, hide
        // it.
        if ("1".equals(itemData.getPackageType())) {
            OpenedViewHolder.getToStudyLayout(holder).setVisibility(View.VISIBLE);
        } else {
            OpenedViewHolder.getToStudyLayout(holder).setVisibility(View.GONE);
        }
        //去学习
        OpenedViewHolder.getToStudyLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStudyClick(itemData);
                }
            }
        });
        //续费
        OpenedViewHolder.getRenewView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRenewClick(itemData);
                }
            }
        });
    }

    /**
     * Callbacks for the three row actions, each receiving the bound PrivilegeBean: open comes from
     * an unopened row, while study and renew come from an opened row.
     */
    public interface PrivilegeClickListener {
        void onToOpenClick(NVIPPrivilegesBean.PrivilegeBean privilege);

        void onStudyClick(NVIPPrivilegesBean.PrivilegeBean privilege);

        void onRenewClick(NVIPPrivilegesBean.PrivilegeBean privilege);
    }
}
