/*
 * Shows a full-screen popup that lists words in a RecyclerView backed by NewWord4AutoAdapter, with
 * a close button and an empty view for when there are no words. Callers construct it and pass the
 * words through bindNewWord. They forward the permission state to the adapter's click switch and
 * call stopPlay to halt audio, since closing only dismisses the window.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

public class NewWordPopupWindow extends PopupWindow {
    public final Context mContext;
    public RecyclerView rvNewWord;
    public ImageView ivClose;
    public EmptyView evNewWord;

    public NewWord4AutoAdapter newWordAdapter;

    public NewWordPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_picture_book_newword, null);
        rvNewWord = view.findViewById(R.id.rv_picture_book_newword);
        ivClose = view.findViewById(R.id.iv_picture_book_newword_close);
        evNewWord = view.findViewById(R.id.ev_picture_book_newword);

        // MATCH_PARENT in both directions, together with clipping disabled, lets the popup cover
        // the whole window, even beyond the screen bounds.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // A fully transparent background drawable; with outside touch and focus enabled, taps
        // outside the content and the back key can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setContentView(view);

        newWordAdapter = new NewWord4AutoAdapter(mContext);
        rvNewWord.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewWord.setItemAnimator(new DefaultItemAnimator());
        rvNewWord.setAdapter(newWordAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing does not stop audio by itself; stopPlay does that.
                dismiss();
            }
        });
    }

    public void bindNewWord(ArrayList<WordBean> words) {
        // A null or empty list leaves the adapter untouched and shows the empty view with its
        // message instead.
        if (words!=null&&words.size()>0){
            newWordAdapter.setWords(words);
        }else{
            evNewWord.setContent("暂无相关内容");
            evNewWord.setVisibility(View.VISIBLE);
        }
    }

    public void setIsGrantedPermission(boolean isGranted){
        // Turns item clicks in the adapter on or off to match the permission state.
        newWordAdapter.setClickEnabled(isGranted);
    }

    public void stopPlay(){
        newWordAdapter.stopPlayback();
    }
}
