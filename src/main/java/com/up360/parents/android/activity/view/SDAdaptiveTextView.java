/*
 * Text view that wraps its own text by inserting line breaks wherever the next character would
 * overflow the content width, measured with the view's paint. setAdaptiveText first sets the raw
 * text, then wraps it using the width the view has at that moment.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 自适应文本框
 */
public class SDAdaptiveTextView extends TextView {

    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    /**
     * 适配文本
     */
    private String adaptiveText(TextView tv) {
        String oldText = tv.getText().toString();
        Paint tp = tv.getPaint();
        float rowLen = 0;// 每一行文本的长度
        float tvWidth;// 控件的宽度
        float txtWidth = 0;
        StringBuilder newText = new StringBuilder();
        // Horizontal padding is subtracted from the width. Before layout this value is 0 or less,
        // so every character after the first in a line overflows and each one ends up on its own
        // line.
        tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();// 控件宽度
        rowLen = tvWidth;
        // Dropping carriage returns makes CRLF text split into the same lines as LF text.
        oldText = oldText.replaceAll("\r", "");// 用""替换\r
        String[] strArray = oldText.split("\n");// 根据换行符把字符串分割成字符串数组
        // 循环遍历每行的文本
        for (int i = 0; i < strArray.length; i++) {
            String strRow = strArray[i];// 每一行的文本
            if (i > 0) {
                newText.append("\n");
            }
            int j;// for循环分割每一行文本的索引
            // 获取每行文本的长度
            txtWidth = tp.measureText(strRow);
            // A line that fits is copied whole, and only an overlong line is split character by
            // character. For example, with a 100 px width and 30 px characters, "abcd" (120 px)
            // becomes "abc", a line break, then "d".
            if (txtWidth <= rowLen) {
                newText.append(strRow);
            } else {
                float w = 0;// 每一行文字的累计宽度
                for (j = 0; j != strRow.length(); ++j) {
                    // 获取一个字符的长度
                    txtWidth = tp.measureText(strRow.charAt(j) + "");
                    w += txtWidth;
                    // 行首字符即使超宽也直接添加，避免死循环
                    if (w <= rowLen || w == txtWidth) {
                        newText.append(strRow.charAt(j));// 在l的范围内继续添加字符
                    } else {
                        newText.append("\n");// 添加尾行符

                        // 把剩余的字符拼接回来，继续执行循环，直到把该行所有的字符分配完毕
                        j--;
                        w = 0;
                    }
                }
            }
        }

        return newText.toString();
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当内容文本改变的时候，执行适配
     */
    public void setAdaptiveText(String text) {
        // 第一次设置
        // 因为适配算法需要textview的宽度，但是get时可能还没测量宽度所以为0，所以第一次设置
        this.setText(text);
        // 第二次设置，进行适配
        this.setText(adaptiveText(this));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
