/*
 * Text cell for a single character in a grid, colored by setStudyed. Selection takes priority: a
 * selected cell always gets the selected background with white text. Otherwise studied and
 * unstudied characters get their own background and text color. The three constructors only pass
 * their arguments through, so the cell can be created from code or from XML.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.up360.parents.android.activity.R;

public class CharacterView extends AppCompatTextView {


    public CharacterView(Context context) {
        super(context);
    }

    public CharacterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isStudy is only looked at when isSelectNumber is false.
     */
    public void setStudyed(boolean isStudy,boolean isSelectNumber){
        if(isSelectNumber){
            setBackgroundResource(R.drawable.grid_bg_character_selected);
            setTextColor(getResources().getColor(R.color.white));
        }else{
            if(isStudy){
                setBackgroundResource(R.drawable.grid_bg_character_studyed);
                setTextColor(getResources().getColor(R.color.character_main_corlor));
            }else{
                setBackgroundResource(R.drawable.grid_bg_character_unstudy);
                setTextColor(getResources().getColor(R.color.text_gray_9));
            }
        }
    }
}
