/*
 * EditText that reports to a registered ChangeCallBack when an '@' becomes the last character of
 * the text. The '@' must either be the only character or come right after a space or a character
 * that InputValidateUtils.isChinese accepts. The watcher is installed in the three-argument
 * constructor, which the other two delegate to, so every instance has it. With no callback set,
 * the check still runs but reports nothing.
 */
package com.up360.newschool.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.LogUtil;

public class PasteEditText extends EditText {

    private  ChangeCallBack changeCallBack;

    private Context context;


    private char tag = '@';
    public PasteEditText(Context context) {
        this(context, null);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

                int lenth = s.length();
                boolean b = false;
                if(start == lenth-1) {
                    if (lenth >= 2) {

                        if (s.charAt(lenth -1) == tag) {

                            if (InputValidateUtils.isChinese(String.valueOf(s.charAt(lenth - 2))) || s.charAt(lenth -2) == ' ') {
                                LogUtil.d("debug", "length-" + lenth);
                                b = true;
                            }
                        }
                    } else if (lenth == 1) {
                        if (s.charAt(lenth - 1) == tag)
                            b = true;
                    }

                    if (b && changeCallBack != null) {
                        LogUtil.d("debug", "changeCallBack-");
                        changeCallBack.callBack(s,start,count,after);
                    }
                }
            }
        });
    }

    public ChangeCallBack getChangeCallBack() {
        return changeCallBack;
    }

    public void setChangeCallBack(ChangeCallBack changeCallBack) {
        this.changeCallBack = changeCallBack;
    }



    public interface ChangeCallBack {
        /**
         *
         * @param s：这个属于charSequence类型
         * @param start:代表正在输入的位置。从0开始算
         * @param before:0表示直接插入text，非删除
         * @param count
         */
        void callBack(CharSequence s,int start,int before,int count);
    }
}
