/*
 * Shows a placeholder page for a lesson with no practice (CLICK_NULL) or a book whose content is
 * still being edited (PAGE_NULL). The page reads type, child and book from the intent extras. For
 * CLICK_NULL, the button just closes the page. For PAGE_NULL, the button opens teaching-material
 * selection with the same child and book. When that selection returns, its result is passed on to
 * this page's caller.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.EnglishBarBookBean;
import com.up360.parents.android.bean.UserInfoBean;

/**
 * 英语吧该课文暂时没有练习或英语吧内容正在编辑
 */
public class EnglishBarLessonNoPractiseActivity extends BaseActivity implements View.OnClickListener{

    //此课文暂时没有练习
    public static final int CLICK_NULL = 1;
    //英语吧内容编辑中
    public static final int PAGE_NULL = 2;

    @ViewInject(R.id.no_practise_hint_text)
    private TextView no_practise_hint_text;

    @ViewInject(R.id.no_practise_left_btn)
    private Button no_practise_left_btn;

    private int type;
    private int isFirstInto;
    private UserInfoBean child = null;
    private EnglishBarBookBean book = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_bar_lesson_no_practise);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        no_practise_left_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getExtras() is read without a null check, so this activity must be started with extras.
        // A type other than 1 or 2 leaves the hint text as the layout defines it.
        type = getIntent().getExtras().getInt("type");
        isFirstInto = getIntent().getExtras().getInt("isFirstInto");
        child = (UserInfoBean)getIntent().getExtras().getSerializable("child");
        book  = (EnglishBarBookBean)getIntent().getExtras().getSerializable("book");
        if (type == CLICK_NULL){
            no_practise_hint_text.setText("当前课文暂时没有练习\n你可以看看其他课文哦~");
        }else if (type == PAGE_NULL){
            no_practise_hint_text.setText("课本内容正在编录中\n敬请期待");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no_practise_left_btn){
            if (type == PAGE_NULL){
                Bundle bundle = new Bundle();
                bundle.putSerializable("child", child);
                bundle.putSerializable("book",book);
                Intent intent = new Intent(context,EnglishBarSelectTeachingMaterialsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
            }else finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful selection is forwarded unchanged, and only if data is present. The page
        // closes either way, so the caller receives the chosen material directly.
        if (resultCode == RESULT_OK && requestCode == 1){
            if (data != null)
            setResult(RESULT_OK,data);
            finish();
        }
        // A cancelled selection also closes this page instead of returning to the placeholder.
        if (resultCode == RESULT_CANCELED){
            finish();
        }
    }
}
