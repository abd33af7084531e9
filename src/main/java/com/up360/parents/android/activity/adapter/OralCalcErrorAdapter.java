/*
 * Supplies the rows of a list of wrongly answered oral-calculation questions, one row per
 * OralCalcErrorBean. It picks one of seven row layouts from the bean's count, giving the row 3, 4,
 * 5, 7, 10, 15 or 30 FractionView slots. getView inflates a row or reuses a recycled one through
 * its view holder, gathers the row's slots in index order into the shared fraction_N list for its
 * type, calls clear() on each slot and passes the list to setConvertView. setConvertView parses
 * the question's JSON content, and getAnalyze splits it into text runs and OralCalcQuestionBean
 * pieces. Piece i goes to slot i, and the user's answers go out in order to the input pieces.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.FractionView;
import com.up360.parents.android.bean.OralCalcAnswerBean;
import com.up360.parents.android.bean.OralCalcErrorBean;
import com.up360.parents.android.bean.OralCalcQuestionBean;
import com.up360.parents.android.bean.UserAnswerBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * The fraction_N lists are shared by all rows of one type and refilled on every getView call, so
 * they only describe the row being bound at that moment; keep any use of them inside a single
 * getView and setConvertView pass.
 */
public class OralCalcErrorAdapter extends BaseAdapter {
    /**
     * View type ids must run from 0 to TYPE_COUNT - 1 with no gaps, because ListView uses
     * getItemViewType as an index into its pools of recycled views; the number in each name is the
     * slot count of its layout, not the id's value.
     */
    public final int TYPE_3 = 0;
    public final int TYPE_4 = 1;
    public final int TYPE_5 = 2;
    public final int TYPE_7 = 3;
    public final int TYPE_10 = 4;
    public final int TYPE_15 = 5;
    public final int TYPE_30 = 6;

    /**
     * Returned by getViewTypeCount and must equal the number of TYPE_ constants, so a new layout
     * needs a new id below this count as well.
     */
    public final int TYPE_COUNT = 7;

    /**
     * Used both to inflate the row layouts and to turn the fixed row height into pixels.
     */
    public Context mContext;

    /**
     * The caller's list itself, not a copy; getCount, getItem and getItemViewType all read it by
     * position, so it must not change size between binds without the list being told.
     */
    public ArrayList<OralCalcErrorBean> oralCalcErrorList;

    /**
     * Scratch list of the TYPE_3 row's slots in slot order; getView empties and refills it before
     * setConvertView indexes it by piece position.
     */
    public ArrayList<FractionView> fraction_3 = new ArrayList<>();
    /**
     * Same role for TYPE_4 rows, holding slots 0 to 3.
     */
    public ArrayList<FractionView> fraction_4 = new ArrayList<>();
    public ArrayList<FractionView> fraction_5 = new ArrayList<>();
    public ArrayList<FractionView> fraction_7 = new ArrayList<>();
    public ArrayList<FractionView> fraction_10 = new ArrayList<>();
    public ArrayList<FractionView> fraction_15 = new ArrayList<>();
    /**
     * Scratch list for TYPE_30 rows; like the others, one list is reused for every row of its type
     * rather than kept per row.
     */
    public ArrayList<FractionView> fraction_30 = new ArrayList<>();

    /**
     * Stores the context and the list by reference only; all parsing happens per bind in
     * setConvertView.
     */
    public OralCalcErrorAdapter(Context context, ArrayList<OralCalcErrorBean> list) {
        mContext = context;
        oralCalcErrorList = list;
    }

    /**
     * 解析成分式，运算符，数值
     *
     * @param list 每题数据
     */
    private ArrayList<Object> getAnalyze(ArrayList<Object> list) {
        // Walks the question data once: consecutive String elements are joined into one text run,
        // and every other element closes the current run and becomes its own OralCalcQuestionBean.
        // For ["12", "+", obj, "=", "5"] the run grows to "12 + ", obj closes it and adds a bean,
        // then " = 5" is flushed at the end, giving ["12 + ", bean, " = 5"].
        ArrayList<Object> objList = new ArrayList<>();
        // Stays null for an empty input, which is why the final flush checks for null; an empty
        // list gives an empty result.
        StringBuilder strBd = null;

        for (int i = 0; i < list.size(); i++) {
            // 临时保存一串文字
            if (strBd == null) {
                // Created on the first element only; later passes reuse the same builder, emptied
                // by delete after each flush.
                strBd = new StringBuilder();
            }
            Object obj = list.get(i);
            if (obj instanceof String) {
                String tempObj = (String) obj;
                // Comparison signs, the four arithmetic signs (including the multiplication and
                // division symbols) and the equals sign are padded with one space on each side, so
                // "3", "+", "4" becomes the run "3 + 4"; any other string, digits included, is
                // appended as is.
                if ("<".equals(tempObj) || ">".equals(tempObj)
                        || "+".equals(tempObj) || "-".equals(tempObj)
                        || "×".equals(tempObj) || "÷".equals(tempObj)
                        || "=".equals(tempObj)) {
                    strBd.append(" " + tempObj + " ");
                } else {
                    strBd.append(tempObj);
                }
            } else {
                // 把之前的文字添加到列表中
                if (!TextUtils.isEmpty(strBd.toString().trim())) {
                    objList.add(strBd.toString());
                    strBd.delete(0, strBd.length());
                }
                // The element is turned back into text with String.valueOf and parsed again with
                // fastjson, so whatever its type, its string form must be JSON for an
                // OralCalcQuestionBean.
                String str = String.valueOf(obj);
                objList.add(JSON.parseObject(str, OralCalcQuestionBean.class));
            }
        }
        // Flushes the trailing run; this check uses length rather than trim, so a run made only of
        // spaces is still added here.
        if (strBd != null && strBd.length() > 0) {
            objList.add(strBd.toString());
            strBd.delete(0, strBd.length());
        }
        // Text and bean pieces keep the order of the input; callers tell them apart with
        // instanceof String.
        return objList;
    }

    @Override
    public int getCount() {
        // One row per error bean in the list.
        return oralCalcErrorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself; setConvertView casts it straight back to OralCalcErrorBean.
        return oralCalcErrorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are reordered or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's count to the smallest layout with enough slots: 3 or less (zero and
        // negatives included) gives TYPE_3, 4 gives TYPE_4, 5 gives TYPE_5, 6 or 7 gives TYPE_7, 8
        // to 10 gives TYPE_10, 11 to 15 gives TYPE_15 and anything above 15 gives TYPE_30. A count
        // of 9, for example, fails every test up to 7 and lands on TYPE_10.
        OralCalcErrorBean oralCalcBean = oralCalcErrorList.get(position);
        int count = oralCalcBean.getCount();
        // setConvertView indexes slots by piece position, so the layout chosen here must have at
        // least as many slots as getAnalyze yields pieces for this question.
        if (count <= 3)
            return TYPE_3;
        if (count == 4)
            return TYPE_4;
        if (count == 5)
            return TYPE_5;
        if (count <= 7)
            return TYPE_7;
        if (count <= 10)
            return TYPE_10;
        if (count <= 15)
            return TYPE_15;
        return TYPE_30;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both which layout is inflated and which holder class the recycled
        // view's tag is cast to; ListView only passes back a convertView made for the same type,
        // which keeps those casts consistent.
        int type = getItemViewType(position);

        // Only the holder of the chosen branch is assigned; the others stay unused in this call.
        OralCalcViewHolder3 viewHolder3;
        OralCalcViewHolder4 viewHolder4;
        OralCalcViewHolder5 viewHolder5;
        OralCalcViewHolder7 viewHolder7;
        OralCalcViewHolder10 viewHolder10;
        OralCalcViewHolder15 viewHolder15;
        OralCalcViewHolder30 viewHolder30;

        // Assigned exactly once in every branch, either to the freshly inflated row or to the
        // recycled one.
        final View view;
        if (type == TYPE_3) {
            // A fresh row looks up its slot views once and stores them in a holder set as the
            // row's tag, so later binds of the recycled row skip findViewById.
            if (convertView == null) {
                viewHolder3 = new OralCalcViewHolder3();

                // Inflated with no parent, so the root's XML layout params are not applied; the
                // params set at the end of getView give the row its size.
                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_3, null);
                viewHolder3.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder3.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder3.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder3.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder3);
            } else {
                view = convertView;
                // Reused row: its tag is the holder created when it was first inflated for this
                // same type.
                viewHolder3 = (OralCalcViewHolder3) view.getTag();
            }
            // The shared list is emptied before refilling; without this it would still hold the
            // previously bound row's slots ahead of this row's, and setConvertView would write
            // into the wrong views.
            fraction_3.clear();
            fraction_3.add(viewHolder3.getFraction0());
            fraction_3.add(viewHolder3.getFraction1());
            fraction_3.add(viewHolder3.getFraction2());
            // The label shows the 1-based position, so position 0 shows "1.".
            viewHolder3.getErrorNumber().setText((position + 1) + ".");
            // clear() is called on every slot before filling, because setConvertView writes only
            // as many slots as the question has pieces and a recycled row still holds what it
            // showed last time.
            for (FractionView FV : fraction_3) {
                FV.clear();
            }
            // Fills the slots from this row's bean; list order is slot order, so fraction_view_0
            // gets the first piece.
            setConvertView(position, fraction_3);
        } else if (type == TYPE_4) {
            // Same steps as the TYPE_3 branch with the four-slot layout.
            if (convertView == null) {
                viewHolder4 = new OralCalcViewHolder4();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_4, null);
                viewHolder4.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder4.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder4.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder4.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder4.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder4);
            } else {
                view = convertView;
                viewHolder4 = (OralCalcViewHolder4) view.getTag();
            }
            // Slots 0 to 3 in order, so piece i of the question lands in fraction_view_i.
            fraction_4.clear();
            fraction_4.add(viewHolder4.getFraction0());
            fraction_4.add(viewHolder4.getFraction1());
            fraction_4.add(viewHolder4.getFraction2());
            fraction_4.add(viewHolder4.getFraction3());
            viewHolder4.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_4) {
                FV.clear();
            }
            setConvertView(position, fraction_4);
        } else if (type == TYPE_5) {
            // Five-slot layout, used only for a count of exactly 5, with the same inflate-or-reuse
            // steps.
            if (convertView == null) {
                viewHolder5 = new OralCalcViewHolder5();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_5, null);
                viewHolder5.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder5.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder5.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder5.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder5.setFraction4((FractionView) view.findViewById(R.id.fraction_view_4));
                viewHolder5.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder5);
            } else {
                view = convertView;
                viewHolder5 = (OralCalcViewHolder5) view.getTag();
            }
            // Rebuilt on every bind, since another row of this type may have filled the list since
            // the last call.
            fraction_5.clear();
            fraction_5.add(viewHolder5.getFraction0());
            fraction_5.add(viewHolder5.getFraction1());
            fraction_5.add(viewHolder5.getFraction2());
            fraction_5.add(viewHolder5.getFraction3());
            fraction_5.add(viewHolder5.getFraction4());
            viewHolder5.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_5) {
                FV.clear();
            }
            setConvertView(position, fraction_5);
        } else if (type == TYPE_7) {
            // Serves counts 6 and 7 with a seven-slot layout.
            if (convertView == null) {
                viewHolder7 = new OralCalcViewHolder7();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_7, null);
                viewHolder7.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder7.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder7.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder7.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder7.setFraction4((FractionView) view.findViewById(R.id.fraction_view_4));
                viewHolder7.setFraction5((FractionView) view.findViewById(R.id.fraction_view_5));
                viewHolder7.setFraction6((FractionView) view.findViewById(R.id.fraction_view_6));
                viewHolder7.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder7);
            } else {
                view = convertView;
                viewHolder7 = (OralCalcViewHolder7) view.getTag();
            }
            // Seven slots in index order; those beyond the last piece are cleared but not filled.
            fraction_7.clear();
            fraction_7.add(viewHolder7.getFraction0());
            fraction_7.add(viewHolder7.getFraction1());
            fraction_7.add(viewHolder7.getFraction2());
            fraction_7.add(viewHolder7.getFraction3());
            fraction_7.add(viewHolder7.getFraction4());
            fraction_7.add(viewHolder7.getFraction5());
            fraction_7.add(viewHolder7.getFraction6());
            viewHolder7.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_7) {
                FV.clear();
            }
            setConvertView(position, fraction_7);
        } else if (type == TYPE_10) {
            // Serves counts 8 to 10 with a ten-slot layout.
            if (convertView == null) {
                viewHolder10 = new OralCalcViewHolder10();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_10, null);
                viewHolder10.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder10.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder10.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder10.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder10.setFraction4((FractionView) view.findViewById(R.id.fraction_view_4));
                viewHolder10.setFraction5((FractionView) view.findViewById(R.id.fraction_view_5));
                viewHolder10.setFraction6((FractionView) view.findViewById(R.id.fraction_view_6));
                viewHolder10.setFraction7((FractionView) view.findViewById(R.id.fraction_view_7));
                viewHolder10.setFraction8((FractionView) view.findViewById(R.id.fraction_view_8));
                viewHolder10.setFraction9((FractionView) view.findViewById(R.id.fraction_view_9));
                viewHolder10.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder10);
            } else {
                view = convertView;
                viewHolder10 = (OralCalcViewHolder10) view.getTag();
            }
            // Ten slots, fraction_view_0 to fraction_view_9, in the order setConvertView fills
            // them.
            fraction_10.clear();
            fraction_10.add(viewHolder10.getFraction0());
            fraction_10.add(viewHolder10.getFraction1());
            fraction_10.add(viewHolder10.getFraction2());
            fraction_10.add(viewHolder10.getFraction3());
            fraction_10.add(viewHolder10.getFraction4());
            fraction_10.add(viewHolder10.getFraction5());
            fraction_10.add(viewHolder10.getFraction6());
            fraction_10.add(viewHolder10.getFraction7());
            fraction_10.add(viewHolder10.getFraction8());
            fraction_10.add(viewHolder10.getFraction9());
            viewHolder10.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_10) {
                FV.clear();
            }
            setConvertView(position, fraction_10);
        } else if (type == TYPE_15) {
            // Serves counts 11 to 15 with a fifteen-slot layout.
            if (convertView == null) {
                viewHolder15 = new OralCalcViewHolder15();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_15, null);
                viewHolder15.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder15.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder15.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder15.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder15.setFraction4((FractionView) view.findViewById(R.id.fraction_view_4));
                viewHolder15.setFraction5((FractionView) view.findViewById(R.id.fraction_view_5));
                viewHolder15.setFraction6((FractionView) view.findViewById(R.id.fraction_view_6));
                viewHolder15.setFraction7((FractionView) view.findViewById(R.id.fraction_view_7));
                viewHolder15.setFraction8((FractionView) view.findViewById(R.id.fraction_view_8));
                viewHolder15.setFraction9((FractionView) view.findViewById(R.id.fraction_view_9));
                viewHolder15.setFraction10((FractionView) view.findViewById(R.id.fraction_view_10));
                viewHolder15.setFraction11((FractionView) view.findViewById(R.id.fraction_view_11));
                viewHolder15.setFraction12((FractionView) view.findViewById(R.id.fraction_view_12));
                viewHolder15.setFraction13((FractionView) view.findViewById(R.id.fraction_view_13));
                viewHolder15.setFraction14((FractionView) view.findViewById(R.id.fraction_view_14));
                viewHolder15.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder15);
            } else {
                view = convertView;
                viewHolder15 = (OralCalcViewHolder15) view.getTag();
            }
            // Fifteen slots in index order; the holder's field numbers match the layout's view ids
            // one to one.
            fraction_15.clear();
            fraction_15.add(viewHolder15.getFraction0());
            fraction_15.add(viewHolder15.getFraction1());
            fraction_15.add(viewHolder15.getFraction2());
            fraction_15.add(viewHolder15.getFraction3());
            fraction_15.add(viewHolder15.getFraction4());
            fraction_15.add(viewHolder15.getFraction5());
            fraction_15.add(viewHolder15.getFraction6());
            fraction_15.add(viewHolder15.getFraction7());
            fraction_15.add(viewHolder15.getFraction8());
            fraction_15.add(viewHolder15.getFraction9());
            fraction_15.add(viewHolder15.getFraction10());
            fraction_15.add(viewHolder15.getFraction11());
            fraction_15.add(viewHolder15.getFraction12());
            fraction_15.add(viewHolder15.getFraction13());
            fraction_15.add(viewHolder15.getFraction14());
            viewHolder15.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_15) {
                FV.clear();
            }
            setConvertView(position, fraction_15);
        } else if (type == TYPE_30) {
            // Serves every count above 15 and is the largest layout, with thirty slots.
            if (convertView == null) {
                viewHolder30 = new OralCalcViewHolder30();

                view = View.inflate(mContext, R.layout.item_listview_oral_calculation_30, null);
                viewHolder30.setFraction0((FractionView) view.findViewById(R.id.fraction_view_0));
                viewHolder30.setFraction1((FractionView) view.findViewById(R.id.fraction_view_1));
                viewHolder30.setFraction2((FractionView) view.findViewById(R.id.fraction_view_2));
                viewHolder30.setFraction3((FractionView) view.findViewById(R.id.fraction_view_3));
                viewHolder30.setFraction4((FractionView) view.findViewById(R.id.fraction_view_4));
                viewHolder30.setFraction5((FractionView) view.findViewById(R.id.fraction_view_5));
                viewHolder30.setFraction6((FractionView) view.findViewById(R.id.fraction_view_6));
                viewHolder30.setFraction7((FractionView) view.findViewById(R.id.fraction_view_7));
                viewHolder30.setFraction8((FractionView) view.findViewById(R.id.fraction_view_8));
                viewHolder30.setFraction9((FractionView) view.findViewById(R.id.fraction_view_9));
                viewHolder30.setFraction10((FractionView) view.findViewById(R.id.fraction_view_10));
                viewHolder30.setFraction11((FractionView) view.findViewById(R.id.fraction_view_11));
                viewHolder30.setFraction12((FractionView) view.findViewById(R.id.fraction_view_12));
                viewHolder30.setFraction13((FractionView) view.findViewById(R.id.fraction_view_13));
                viewHolder30.setFraction14((FractionView) view.findViewById(R.id.fraction_view_14));
                viewHolder30.setFraction15((FractionView) view.findViewById(R.id.fraction_view_15));
                viewHolder30.setFraction16((FractionView) view.findViewById(R.id.fraction_view_16));
                viewHolder30.setFraction17((FractionView) view.findViewById(R.id.fraction_view_17));
                viewHolder30.setFraction18((FractionView) view.findViewById(R.id.fraction_view_18));
                viewHolder30.setFraction19((FractionView) view.findViewById(R.id.fraction_view_19));
                viewHolder30.setFraction20((FractionView) view.findViewById(R.id.fraction_view_20));
                viewHolder30.setFraction21((FractionView) view.findViewById(R.id.fraction_view_21));
                viewHolder30.setFraction22((FractionView) view.findViewById(R.id.fraction_view_22));
                viewHolder30.setFraction23((FractionView) view.findViewById(R.id.fraction_view_23));
                viewHolder30.setFraction24((FractionView) view.findViewById(R.id.fraction_view_24));
                viewHolder30.setFraction25((FractionView) view.findViewById(R.id.fraction_view_25));
                viewHolder30.setFraction26((FractionView) view.findViewById(R.id.fraction_view_26));
                viewHolder30.setFraction27((FractionView) view.findViewById(R.id.fraction_view_27));
                viewHolder30.setFraction28((FractionView) view.findViewById(R.id.fraction_view_28));
                viewHolder30.setFraction29((FractionView) view.findViewById(R.id.fraction_view_29));
                viewHolder30.setErrorNumber((TextView) view.findViewById(R.id.error_number));

                view.setTag(viewHolder30);
            } else {
                view = convertView;
                viewHolder30 = (OralCalcViewHolder30) view.getTag();
            }
            // Thirty slots in index order 0 to 29; setConvertView reads them only up to the number
            // of pieces.
            fraction_30.clear();
            fraction_30.add(viewHolder30.getFraction0());
            fraction_30.add(viewHolder30.getFraction1());
            fraction_30.add(viewHolder30.getFraction2());
            fraction_30.add(viewHolder30.getFraction3());
            fraction_30.add(viewHolder30.getFraction4());
            fraction_30.add(viewHolder30.getFraction5());
            fraction_30.add(viewHolder30.getFraction6());
            fraction_30.add(viewHolder30.getFraction7());
            fraction_30.add(viewHolder30.getFraction8());
            fraction_30.add(viewHolder30.getFraction9());
            fraction_30.add(viewHolder30.getFraction10());
            fraction_30.add(viewHolder30.getFraction11());
            fraction_30.add(viewHolder30.getFraction12());
            fraction_30.add(viewHolder30.getFraction13());
            fraction_30.add(viewHolder30.getFraction14());
            fraction_30.add(viewHolder30.getFraction15());
            fraction_30.add(viewHolder30.getFraction16());
            fraction_30.add(viewHolder30.getFraction17());
            fraction_30.add(viewHolder30.getFraction18());
            fraction_30.add(viewHolder30.getFraction19());
            fraction_30.add(viewHolder30.getFraction20());
            fraction_30.add(viewHolder30.getFraction21());
            fraction_30.add(viewHolder30.getFraction22());
            fraction_30.add(viewHolder30.getFraction23());
            fraction_30.add(viewHolder30.getFraction24());
            fraction_30.add(viewHolder30.getFraction25());
            fraction_30.add(viewHolder30.getFraction26());
            fraction_30.add(viewHolder30.getFraction27());
            fraction_30.add(viewHolder30.getFraction28());
            fraction_30.add(viewHolder30.getFraction29());
            // Set on both new and recycled rows, so a reused row never shows the number of its
            // earlier position.
            viewHolder30.getErrorNumber().setText((position + 1) + ".");
            for (FractionView FV : fraction_30) {
                FV.clear();
            }
            setConvertView(position, fraction_30);
        } else {
            view = convertView;
        }

        // Width matches the list and the WRAP_CONTENT height is replaced at once by the pixel
        // value DensityUtils.dp2px gives for 100, so every row gets the same fixed height whatever
        // its slot count; the params are set on each call, so recycled rows keep it too.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        param.height = DensityUtils.dp2px(mContext, 100.0F);
        view.setLayoutParams(param);

        return view;
    }

    public void setConvertView(int position, ArrayList<FractionView> fractionViewList) {
        // The item at this position is cast back to OralCalcErrorBean; its answer bean and
        // question bean are read separately and must describe the same question for anything to be
        // drawn.
        OralCalcErrorBean oralClacBean = (OralCalcErrorBean) getItem(position);
        OralCalcAnswerBean errorAnswer = oralClacBean.getErrorAnswer();
        OralCalcQuestionBean errorQuestion = oralClacBean.getErrorQuestions();

        // copy of the user's answers, consumed in order without touching the bean
        ArrayList userAnswerList = new ArrayList<>();
        // A null answer list leaves the copy empty, and the checks below read the bean's list
        // again, so in that case no answer is ever taken.
        if (errorAnswer.getUserAnswer() != null) {
            userAnswerList.addAll(errorAnswer.getUserAnswer());
        }

        // Content is drawn only when the answer and the question carry the same id; otherwise the
        // slots stay as clear() left them and are only refreshed below.
        if (errorAnswer.getQuestionId() == errorQuestion.getQuestionId()) {

            // The question's content is itself a JSON string; the data list of the parsed bean is
            // what getAnalyze splits into pieces.
            String content = errorQuestion.getContent();
            OralCalcQuestionBean oralCalcQuestionBean = JSON.parseObject(content, OralCalcQuestionBean.class);
            ArrayList<Object> analyzeList = getAnalyze(oralCalcQuestionBean.getData());

            // Piece i always goes to slot i, text runs and beans alike, so the slot list must be
            // at least as long as analyzeList.
            for (int i = 0; i < analyzeList.size(); i++) {
                fractionViewList.get(i).setContent(analyzeList.get(i));
                // Only bean pieces can take a user answer; text runs are given to setContent and
                // nothing more.
                if (!(analyzeList.get(i) instanceof String)) {
                    OralCalcQuestionBean questionBean = (OralCalcQuestionBean) analyzeList.get(i);
                    // Answers are handed out only when the bean's own list is non-empty, and each
                    // qualifying piece takes the next one with remove(0), so answers map to pieces
                    // from left to right; there must be at least as many answers as such pieces.
                    if (errorAnswer.getUserAnswer() != null && errorAnswer.getUserAnswer().size() > 0) {
                        // Type 0 pieces at pos 0 take no answer, type 0 at any other pos goes
                        // through setErrorContentFV and type 1 through setErrorContentET; other
                        // types take none. For pieces [text, type 1, text, type 0 pos 2] with
                        // answers [a, b], slot 1 gets a and slot 3 gets b.
                        if (questionBean.getType() == 0 && questionBean.getPos() != 0) {
                            fractionViewList.get(i).setErrorContentFV((UserAnswerBean) userAnswerList.remove(0));
                        } else if (questionBean.getType() == 1) {
                            fractionViewList.get(i).setErrorContentET((UserAnswerBean) userAnswerList.remove(0));
                        }
                    }
                }
            }
        }

        // Every slot in the list is refreshed, including slots this question did not fill and all
        // of them when the ids did not match.
        for (int i = 0; i < fractionViewList.size(); i++) {
            fractionViewList.get(i).refreshDrawableState();
        }
    }

    /**
     * Holder for the three-slot row, set as its tag once at inflate time; getView reads fraction0
     * to fraction2 back in that order, so field number equals slot index.
     */
    public class OralCalcViewHolder3 {
        /**
         * Slot 0, which receives the first piece of the question.
         */
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        /**
         * Label for the row's 1-based number, set by getView on every bind.
         */
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the four-slot row; same pattern as the three-slot holder with one more slot.
     */
    public class OralCalcViewHolder4 {
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        /**
         * Slot 3, the last one in this layout.
         */
        public FractionView fraction3;
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the five-slot row, used only for a count of exactly 5.
     */
    public class OralCalcViewHolder5 {
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        public FractionView fraction3;
        public FractionView fraction4;
        /**
         * Number label, rewritten on each bind of this row.
         */
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public FractionView getFraction4() {
            return fraction4;
        }

        public void setFraction4(FractionView fraction4) {
            this.fraction4 = fraction4;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the seven-slot row, which serves counts 6 and 7.
     */
    public class OralCalcViewHolder7 {
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        public FractionView fraction3;
        public FractionView fraction4;
        public FractionView fraction5;
        /**
         * Slot 6, the last one; with fewer pieces it stays cleared.
         */
        public FractionView fraction6;
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public FractionView getFraction4() {
            return fraction4;
        }

        public void setFraction4(FractionView fraction4) {
            this.fraction4 = fraction4;
        }

        public FractionView getFraction5() {
            return fraction5;
        }

        public void setFraction5(FractionView fraction5) {
            this.fraction5 = fraction5;
        }

        public FractionView getFraction6() {
            return fraction6;
        }

        public void setFraction6(FractionView fraction6) {
            this.fraction6 = fraction6;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the ten-slot row, which serves counts 8 to 10.
     */
    public class OralCalcViewHolder10 {
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        public FractionView fraction3;
        public FractionView fraction4;
        public FractionView fraction5;
        public FractionView fraction6;
        public FractionView fraction7;
        public FractionView fraction8;
        /**
         * Slot 9, the last one this layout offers.
         */
        public FractionView fraction9;
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public FractionView getFraction4() {
            return fraction4;
        }

        public void setFraction4(FractionView fraction4) {
            this.fraction4 = fraction4;
        }

        public FractionView getFraction5() {
            return fraction5;
        }

        public void setFraction5(FractionView fraction5) {
            this.fraction5 = fraction5;
        }

        public FractionView getFraction6() {
            return fraction6;
        }

        public void setFraction6(FractionView fraction6) {
            this.fraction6 = fraction6;
        }

        public FractionView getFraction7() {
            return fraction7;
        }

        public void setFraction7(FractionView fraction7) {
            this.fraction7 = fraction7;
        }

        public FractionView getFraction8() {
            return fraction8;
        }

        public void setFraction8(FractionView fraction8) {
            this.fraction8 = fraction8;
        }

        public FractionView getFraction9() {
            return fraction9;
        }

        public void setFraction9(FractionView fraction9) {
            this.fraction9 = fraction9;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the fifteen-slot row, which serves counts 11 to 15; its fields map to view ids
     * fraction_view_0 to fraction_view_14.
     */
    public class OralCalcViewHolder15 {
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        public FractionView fraction3;
        public FractionView fraction4;
        public FractionView fraction5;
        public FractionView fraction6;
        public FractionView fraction7;
        public FractionView fraction8;
        public FractionView fraction9;
        public FractionView fraction10;
        public FractionView fraction11;
        public FractionView fraction12;
        public FractionView fraction13;
        /**
         * Slot 14, the last one this layout offers.
         */
        public FractionView fraction14;
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public FractionView getFraction4() {
            return fraction4;
        }

        public void setFraction4(FractionView fraction4) {
            this.fraction4 = fraction4;
        }

        public FractionView getFraction5() {
            return fraction5;
        }

        public void setFraction5(FractionView fraction5) {
            this.fraction5 = fraction5;
        }

        public FractionView getFraction6() {
            return fraction6;
        }

        public void setFraction6(FractionView fraction6) {
            this.fraction6 = fraction6;
        }

        public FractionView getFraction7() {
            return fraction7;
        }

        public void setFraction7(FractionView fraction7) {
            this.fraction7 = fraction7;
        }

        public FractionView getFraction8() {
            return fraction8;
        }

        public void setFraction8(FractionView fraction8) {
            this.fraction8 = fraction8;
        }

        public FractionView getFraction9() {
            return fraction9;
        }

        public void setFraction9(FractionView fraction9) {
            this.fraction9 = fraction9;
        }

        public FractionView getFraction10() {
            return fraction10;
        }

        public void setFraction10(FractionView fraction10) {
            this.fraction10 = fraction10;
        }

        public FractionView getFraction11() {
            return fraction11;
        }

        public void setFraction11(FractionView fraction11) {
            this.fraction11 = fraction11;
        }

        public FractionView getFraction12() {
            return fraction12;
        }

        public void setFraction12(FractionView fraction12) {
            this.fraction12 = fraction12;
        }

        public FractionView getFraction13() {
            return fraction13;
        }

        public void setFraction13(FractionView fraction13) {
            this.fraction13 = fraction13;
        }

        public FractionView getFraction14() {
            return fraction14;
        }

        public void setFraction14(FractionView fraction14) {
            this.fraction14 = fraction14;
        }

        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }

    /**
     * Holder for the thirty-slot row, which serves every count above 15; fields fraction0 to
     * fraction29 map one to one to the layout's view ids.
     */
    public class OralCalcViewHolder30 {
        /**
         * Slot 0, which receives the first piece of the question.
         */
        public FractionView fraction0;
        public FractionView fraction1;
        public FractionView fraction2;
        public FractionView fraction3;
        public FractionView fraction4;
        public FractionView fraction5;
        public FractionView fraction6;
        public FractionView fraction7;
        public FractionView fraction8;
        public FractionView fraction9;
        public FractionView fraction10;
        public FractionView fraction11;
        public FractionView fraction12;
        public FractionView fraction13;
        public FractionView fraction14;
        public FractionView fraction15;
        public FractionView fraction16;
        public FractionView fraction17;
        public FractionView fraction18;
        public FractionView fraction19;
        public FractionView fraction20;
        public FractionView fraction21;
        public FractionView fraction22;
        public FractionView fraction23;
        public FractionView fraction24;
        public FractionView fraction25;
        public FractionView fraction26;
        public FractionView fraction27;
        public FractionView fraction28;
        /**
         * Slot 29, the last slot of the largest layout.
         */
        public FractionView fraction29;
        /**
         * Number label, rewritten on each bind of this row.
         */
        public TextView errorNumber;

        public FractionView getFraction0() {
            return fraction0;
        }

        public void setFraction0(FractionView fraction0) {
            this.fraction0 = fraction0;
        }

        public FractionView getFraction1() {
            return fraction1;
        }

        public void setFraction1(FractionView fraction1) {
            this.fraction1 = fraction1;
        }

        public FractionView getFraction2() {
            return fraction2;
        }

        public void setFraction2(FractionView fraction2) {
            this.fraction2 = fraction2;
        }

        public FractionView getFraction3() {
            return fraction3;
        }

        public void setFraction3(FractionView fraction3) {
            this.fraction3 = fraction3;
        }

        public FractionView getFraction4() {
            return fraction4;
        }

        public void setFraction4(FractionView fraction4) {
            this.fraction4 = fraction4;
        }

        public FractionView getFraction5() {
            return fraction5;
        }

        public void setFraction5(FractionView fraction5) {
            this.fraction5 = fraction5;
        }

        public FractionView getFraction6() {
            return fraction6;
        }

        public void setFraction6(FractionView fraction6) {
            this.fraction6 = fraction6;
        }

        public FractionView getFraction7() {
            return fraction7;
        }

        public void setFraction7(FractionView fraction7) {
            this.fraction7 = fraction7;
        }

        public FractionView getFraction8() {
            return fraction8;
        }

        public void setFraction8(FractionView fraction8) {
            this.fraction8 = fraction8;
        }

        public FractionView getFraction9() {
            return fraction9;
        }

        public void setFraction9(FractionView fraction9) {
            this.fraction9 = fraction9;
        }

        public FractionView getFraction10() {
            return fraction10;
        }

        public void setFraction10(FractionView fraction10) {
            this.fraction10 = fraction10;
        }

        public FractionView getFraction11() {
            return fraction11;
        }

        public void setFraction11(FractionView fraction11) {
            this.fraction11 = fraction11;
        }

        public FractionView getFraction12() {
            return fraction12;
        }

        public void setFraction12(FractionView fraction12) {
            this.fraction12 = fraction12;
        }

        public FractionView getFraction13() {
            return fraction13;
        }

        public void setFraction13(FractionView fraction13) {
            this.fraction13 = fraction13;
        }

        public FractionView getFraction14() {
            return fraction14;
        }

        public void setFraction14(FractionView fraction14) {
            this.fraction14 = fraction14;
        }

        public FractionView getFraction15() {
            return fraction15;
        }

        public void setFraction15(FractionView fraction15) {
            this.fraction15 = fraction15;
        }

        public FractionView getFraction16() {
            return fraction16;
        }

        public void setFraction16(FractionView fraction16) {
            this.fraction16 = fraction16;
        }

        public FractionView getFraction17() {
            return fraction17;
        }

        public void setFraction17(FractionView fraction17) {
            this.fraction17 = fraction17;
        }

        public FractionView getFraction18() {
            return fraction18;
        }

        public void setFraction18(FractionView fraction18) {
            this.fraction18 = fraction18;
        }

        public FractionView getFraction19() {
            return fraction19;
        }

        public void setFraction19(FractionView fraction19) {
            this.fraction19 = fraction19;
        }

        public FractionView getFraction20() {
            return fraction20;
        }

        public void setFraction20(FractionView fraction20) {
            this.fraction20 = fraction20;
        }

        public FractionView getFraction21() {
            return fraction21;
        }

        public void setFraction21(FractionView fraction21) {
            this.fraction21 = fraction21;
        }

        public FractionView getFraction22() {
            return fraction22;
        }

        public void setFraction22(FractionView fraction22) {
            this.fraction22 = fraction22;
        }

        public FractionView getFraction23() {
            return fraction23;
        }

        public void setFraction23(FractionView fraction23) {
            this.fraction23 = fraction23;
        }

        public FractionView getFraction24() {
            return fraction24;
        }

        public void setFraction24(FractionView fraction24) {
            this.fraction24 = fraction24;
        }

        public FractionView getFraction25() {
            return fraction25;
        }

        public void setFraction25(FractionView fraction25) {
            this.fraction25 = fraction25;
        }

        public FractionView getFraction26() {
            return fraction26;
        }

        public void setFraction26(FractionView fraction26) {
            this.fraction26 = fraction26;
        }

        public FractionView getFraction27() {
            return fraction27;
        }

        public void setFraction27(FractionView fraction27) {
            this.fraction27 = fraction27;
        }

        public FractionView getFraction28() {
            return fraction28;
        }

        public void setFraction28(FractionView fraction28) {
            this.fraction28 = fraction28;
        }

        /**
         * Read last when getView builds fraction_30, so this slot gets piece index 29 if the
         * question has one.
         */
        public FractionView getFraction29() {
            return fraction29;
        }

        public void setFraction29(FractionView fraction29) {
            this.fraction29 = fraction29;
        }

        /**
         * Read by getView on every bind, new or recycled, to set the row's number.
         */
        public TextView getErrorNumber() {
            return errorNumber;
        }

        public void setErrorNumber(TextView errorNumber) {
            this.errorNumber = errorNumber;
        }
    }
}
