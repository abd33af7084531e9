/*
 * Binds a list of answer options into RecyclerView rows labelled A, B, C… and styles each row
 * according to one of three modes. In choose mode it highlights the option the user has selected.
 * In answer-check mode it marks the selected options as right or wrong. In review mode it marks
 * the student's recorded answers. Each option shows text, an image sized from the list width, or a
 * right/wrong mark, depending on its answer type. Clicks go to an optional listener first, and the
 * row is then restyled from the option's updated selection flag.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.LoadImageLayout;
import com.up360.parents.android.activity.view.MiLoadView;
import com.up360.parents.android.bean.OptionBean;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.OptionViewHolder;

public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
    public Context context;
    public ArrayList<OptionBean> options = new ArrayList<>();
    /**
     * Defaults to choose mode; the constructor overwrites it only with 1, 2 or 3, so any other
     * value leaves choose mode.
     */
    public int mode = MODE_CHOOSE;
    public static final int MODE_CHOOSE = 1;
    public static final int MODE_ANSWER_CHECK = 2;//作答结束，选项展示的对错
    public static final int MODE_REVIEW = 3; //回顾模式

    public OptionAdapter(Context context, int mode, int width) {
        this.context = context;
        this.parentWidth = width;

        if (mode == 1 || mode == 2 || mode == 3)
            this.mode = mode;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_ui_picturebook_exercise_option, null);
        OptionViewHolder holder = new OptionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        // 绑定数据
        holder.optionLabel.setText(String.valueOf(new Character((char) (65 + position))));
        // The click handler is attached only if a listener was set before binding; rows bound
        // earlier stay without one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                    // Runs after the listener, so the listener is expected to update isSelectLocal
                    // on the clicked option; the row is then restyled at once with the choose-mode
                    // look, whatever the current mode.
                    if (options.get(pos).isSelectLocal()) {//选中
                        holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_ff683e_radius_8);
                        holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_ff683e_radius_8);
                        holder.optionLabel.setTextColor(Color.WHITE);
                    } else {//非选中
                        holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
                        holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_ffffff_stroke_dddddd_radius_8);
                        holder.optionLabel.setTextColor(0xff333333);
                    }
                }
            });
        }
        // Every branch sets the backgrounds, label colour and marks explicitly, because holders
        // are reused and would otherwise keep another row's look.
        if (MODE_CHOOSE == mode) {//选择答案
            holder.rightMark.setVisibility(View.INVISIBLE);
            if (options.get(position).isSelectLocal()) {//选中
                holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_ff683e_radius_8);
                holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_ff683e_radius_8);
                holder.optionLabel.setTextColor(Color.WHITE);
            } else {//非选中
                holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
                holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_ffffff_stroke_dddddd_radius_8);
                holder.optionLabel.setTextColor(0xff333333);
            }
        } else if (MODE_ANSWER_CHECK == mode) {
            holder.rightMark.setVisibility(View.INVISIBLE);
            holder.wrongMark.setVisibility(View.INVISIBLE);
            if (options.get(position).isSelectLocal()) {//被选中的选项
                if (options.get(position).isCorrectAnswer()) {//答对
                    holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_37bb52_radius_8);
                    holder.optionLabel.setTextColor(Color.WHITE);
                    holder.rightMark.setVisibility(View.VISIBLE);
                    holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_37bb52_radius_8);
                } else {
                    holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_fc6156_radius_8);
                    holder.optionLabel.setTextColor(Color.WHITE);
                    holder.wrongMark.setVisibility(View.VISIBLE);
                    holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_fc6156_radius_8);
                }
            } else { //未被选中的选项
                holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_ffffff_stroke_dddddd_radius_8);
                holder.optionLabel.setTextColor(0xff333333);
                holder.rightMark.setVisibility(View.INVISIBLE);
                holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
            }
        } else if (MODE_REVIEW == mode) {//回顾模式
            holder.rightMark.setVisibility(View.INVISIBLE);
            holder.wrongMark.setVisibility(View.INVISIBLE);
            if (options.get(position).isStudentAnswer()) {
                if (options.get(position).isCorrectAnswer()) {
                    holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_37bb52_radius_8);
                    holder.optionLabel.setTextColor(Color.WHITE);
                    holder.rightMark.setVisibility(View.VISIBLE);
                    holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
                } else {
                    holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_fc6156_radius_8);
                    holder.optionLabel.setTextColor(Color.WHITE);
                    holder.wrongMark.setVisibility(View.VISIBLE);
                    holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
                }

            } else {
                holder.optionLayoutView.setBackgroundResource(R.drawable.round_corner_left_solid_f4f4f4_stroke_dddddd_radius_4);
                holder.optionLabel.setTextColor(0xff333333);
                holder.rightMark.setVisibility(View.INVISIBLE);
                holder.optionItemView.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
            }
        }

        // Answer type 1 is text, 2 is an image and 3 is a right/wrong mark; each block below shows
        // its own views only for its type and hides them otherwise.
        if (1 == options.get(position).getAnswerType()) {//文字答案
            holder.optionText.setText(options.get(position).getAnswerTitle());
            holder.optionText.setVisibility(View.VISIBLE);
        } else {
            holder.optionText.setVisibility(View.GONE);
        }

        if (2 == options.get(position).getAnswerType()) {//图片答案
            // Height is 60% of the list width minus 30dp, and width keeps the image's aspect
            // ratio; e.g. width 1000px with 90px for 30dp gives height 546, and a 400×300 image
            // scales by 1.82 to width 728.
            final int targetHeight = (int) ((parentWidth - DensityUtils.dp2px(context, 30)) * 0.6f);
            final float scaleWH = (float) targetHeight / (float) options.get(position).getImageHeight();
            int targetWidth = (int) ((float) options.get(position).getImageWidth() * scaleWH);
            holder.loadImageLayout.setParams(targetWidth, targetHeight);
            // The loading layout spins until the image loads and is hidden on success; on failure
            // it stops spinning but stays visible so the user can trigger a reload.
            holder.loadImageLayout.startRotateAnimation();
            holder.optionPictureLayout.setVisibility(View.VISIBLE);
            holder.loadImageLayout.setVisibility(View.VISIBLE);
            holder.optionPicture.display(options.get(position).getAnswerTitle());
            holder.optionPicture.setVisibility(View.VISIBLE);
            holder.optionPicture.setOnLoadCallBackListener(new MiLoadView.LoadCallBackListener() {
                @Override
                public void onLoadSuccess() {
                    holder.loadImageLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed2() {
                    holder.loadImageLayout.stopAnimation();
                    holder.loadImageLayout.setVisibility(View.VISIBLE);
                }
            });
            // A reload restarts the spinner and asks the image view to fetch the same title URL
            // again.
            holder.loadImageLayout.setOnRestartLoadListener(new LoadImageLayout.RestartLoadListener() {
                @Override
                public void onRestart() {
                    holder.loadImageLayout.startRotateAnimation();
                    holder.optionPicture.reDisplay(options.get(position).getAnswerTitle());
                }
            });
        } else {
            holder.loadImageLayout.setVisibility(View.GONE);
            holder.optionPictureLayout.setVisibility(View.GONE);
            holder.optionPicture.setVisibility(View.GONE);
        }

        if (3 == options.get(position).getAnswerType()) {//对错答案
            holder.optionRwMark.setVisibility(View.VISIBLE);
            // Only "r" and "w" change the icon; any other title leaves the image the view already
            // had.
            if ("r".equals(options.get(position).getAnswerTitle())) {
                holder.optionRwMark.setImageResource(R.drawable.right);
            } else if ("w".equals(options.get(position).getAnswerTitle())) {
                holder.optionRwMark.setImageResource(R.drawable.wrong);
            }
        } else {
            holder.optionRwMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public int parentWidth; //列表宽度，用于计算图片选项的显示尺寸

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown; null just empties the list before the refresh.
     */
    public void setOptions(ArrayList<OptionBean> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        notifyDataSetChanged();
    }
}
