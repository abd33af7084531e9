/*
 * Searches characters within one textbook by keyword and lists the matches. start packs the book
 * id, press name and student id into the intent, and initData reads them back and builds the
 * request object around searchCallback. A search starts either from the Enter key in the input or
 * from the confirm text. The results come back in onCharacterBookResult, which fills the adapter
 * or shows the empty view. Tapping a result opens the preview for that lesson word with the stored
 * student id.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.bean.CharacterBookBean;
import com.up360.parents.android.bean.CharacterDetailBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterSearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_bar_character_search_input)
    public EditText searchInput;
    @ViewInject(R.id.tv_bar_character_search_ensure)
    public TextView ensureText;
    @ViewInject(R.id.rv_character_search)
    public RecyclerView resultRecycler;
    @ViewInject(R.id.tv_character_search_press)
    public TextView pressText;
    @ViewInject(R.id.linear_pressName)
    public LinearLayout pressLayout;
    @ViewInject(R.id.ev_character_search)
    public EmptyView emptyView;
    @ViewInject(R.id.linear_back)
    public LinearLayout backLayout;
    @ViewInject(R.id.img_back)
    public ImageView backImage;
    @ViewInject(R.id.img_clear)
    public ImageView clearImage;
    @ViewInject(R.id.v_character_search_line)
    public View divider;

    /**
     * Built in loadViewLayout. The callback and the clear button both empty it.
     */
    public CharacterSearchInfoAdapter adapter;

    /**
     * Read from the intent in initData. The student id falls back to -1 when its extra is missing.
     */
    public long bookId;
    public String pressName;
    public long studentId;

    public HomeworkRequests searchPresenter;

    /**
     * Every search is limited to the current book id.
     */
    private void search(String keyword) {
        searchPresenter.searchCharacter(bookId, keyword);
    }

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void start(Context context, long studentId, long bookId, String pressName) {
        Intent intent = new Intent(context, CharacterSearchActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("press_name", pressName);
        intent.putExtra("student_usr_id",studentId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the presence of book_id decides whether the extras are read. Without it the
        // activity is finished.
        if (intent.hasExtra("book_id")) {
            bookId = intent.getLongExtra("book_id", -1);
            pressName = intent.getStringExtra("press_name");
            studentId = intent.getLongExtra("student_usr_id",-1);
        } else {
            finish();
        }

        pressText.setText(pressName);
        searchPresenter = new HomeworkRequests(context, searchCallback);
    }

    @Override
    public void loadViewLayout() {
        resultRecycler.setLayoutManager(new LinearLayoutManager(context));
        resultRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new CharacterSearchInfoAdapter(context);
        resultRecycler.setAdapter(adapter);
        // A tapped result opens the preview with the lesson word id.
        adapter.setItemClickListener(new CharacterInfoManageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final CharacterDetailBean bean) {
                //跳转预览
                CharacterPreviewActivity.start(context, studentId, bean.getLessonWordId());
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter the soft keyboard is hidden and the text is trimmed. Empty input shows
                // a toast and returns true, which consumes the key. A search returns false, so the
                // key event still passes on.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CharacterSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast(context, "请输入搜索生字");
                        return true;
                    } else {
                        search(keyword);
                    }
                }
                return false;
            }
        });

        // The press label stays hidden until a search returns results.
        pressText.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        ensureText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        clearImage.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            // Clearing empties the input and the list and hides the press label, its row and the
            // divider.
            case R.id.img_clear:
                searchInput.setText("");
                pressLayout.setVisibility(View.GONE);
                pressText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                adapter.clear();
                break;
            // The same empty-input check as the Enter key, but here empty input only shows the
            // toast.
            case R.id.tv_bar_character_search_ensure:
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(context, "请输入搜索生字");
                } else {
                    search(keyword);
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_character_search);
        // Injection runs after setContentView so the views exist, and before init uses them.
        ViewUtils.inject(this);
        init();
    }

    public HomeworkRequestsCallback searchCallback = new HomeworkRequestsCallback() {
        @Override
        public void onCharacterBookResult(CharacterBookBean bean) {
            super.onCharacterBookResult(bean);
            // Old results are cleared first, so a new search never shows stale rows.
            adapter.clear();
            // A null bean or an empty result list shows the empty view and hides the press row and
            // the divider.
            if (bean == null || bean.getResult().size() == 0) {
                emptyView.setImg(R.drawable.icon_character_empty);
                emptyView.setContent("没有符合条件的结果");
                emptyView.getContent().setTextSize(15);
                emptyView.setVisibility(View.VISIBLE);
                pressLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

            } else {
                // Results show the list, press row and divider and hide the empty view.
                pressText.setVisibility(View.VISIBLE);
                adapter.replaceData(bean.getResult());
                emptyView.setVisibility(View.GONE);
                pressLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    };
}
