/*
 * Shows the favourites list of one book. The book id comes from the launching Intent, the list is
 * fetched through HomeworkRequests, and results come back through the callback field, which either
 * fills CharacterInfoManageAdapter or shows an empty state. The title-bar toggle flips manageMode
 * and passes it to the adapter. A delete from the adapter removes that entry through the
 * presenter, and a successful removal triggers a fresh load. Tapping an item opens
 * CharacterPreviewActivity for the same book and word. Views are injected in onCreate before
 * init(), and initData closes the activity unless the book id is positive.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.lidroid.xutils.ViewUtils;

public class CharacterBookActivity extends BaseActivity implements View.OnClickListener{
    public static final String EXTRA_BOOK_ID = "";
    @ViewInject(R.id.title_bar_text)
    public TextView titleView;
    @ViewInject(R.id.tv_character_title_right)
    public TextView rightTextView;
    @ViewInject(R.id.rv_character_book)
    public RecyclerView recyclerView;
    @ViewInject(R.id.ev_character_search)
    public EmptyView emptyView;
    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeIcon;
    @ViewInject(R.id.linear_title_close)
    public LinearLayout closeLayout;
    public CharacterInfoManageAdapter adapter;
    public HomeworkRequests presenter;
    public long bookId;
    /**
     * Tracks the adapter's edit mode and decides which label the toggle shows.
     */
    public boolean manageMode = false;

    @Override
    public void loadViewLayout() {
        titleView.setText("生字本");
        titleView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("管理");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CharacterInfoManageAdapter(context);
        recyclerView.setAdapter(adapter);
        // A delete only sends the removal request. The row disappears when onFavoriteRemoved(true)
        // reloads the whole list.
        adapter.setDeleteListener(new CharacterInfoManageAdapter.DeleteListener() {
            @Override
            public void onDeleteClick(long detailId) {
                requestLoadCharacter(detailId);
            }
        });
        adapter.setItemClickListener(new CharacterInfoManageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CharacterDetailBean item) {
                CharacterPreviewActivity.start(context, bookId, item.getLessonWordId());
            }
        });
        closeIcon.setImageResource(R.drawable.rm_activity_back);
    }

    /**
     * Removes the given word from this book's favourites; the outcome arrives in
     * onFavoriteRemoved.
     */
    private void requestLoadCharacter(long detailId){
        presenter.cancelCollectCharacter(bookId, detailId);
    }

    /**
     * Launches the screen for a book. The id must be positive or initData closes the activity.
     */
    public static void start(Context context, long bookId) {
        Intent intent = new Intent(context, CharacterBookActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without the extra, bookId keeps its default 0, which fails the check below just as a
        // stored non-positive id does.
        if (intent.hasExtra(EXTRA_BOOK_ID)) {
            bookId = intent.getLongExtra(EXTRA_BOOK_ID, -1);
        }
        if (bookId <= 0) {
            finish();
            return;
        }
        // The presenter is created only once the id is valid. callback is already assigned by its
        // field initializer when the activity is constructed, so it is non-null here.
        presenter = new HomeworkRequests(context, callback);
        loadFavorites();
    }

    private void loadFavorites(){
        presenter.getCharacterBook(bookId);
    }

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onFavoriteRemoved(boolean add) {
            super.onFavoriteRemoved(add);
            if(add) {
                loadFavorites();
            }
        }

        @Override
        public void onFavoritesLoaded(CharacterBookBean data) {
            super.onFavoritesLoaded(data);
            // A non-empty list replaces the adapter data. An empty one shows the empty view with a
            // 200 px spacer (layout params are in pixels), hides the manage toggle and clears the
            // adapter.
            if(data.getFavList().size() > 0) {
                adapter.replaceData(data.getFavList());
            }else {
                View emptyViewSpace = emptyView.getViewSpace();
                emptyViewSpace.setVisibility(View.VISIBLE);
                emptyViewSpace.getLayoutParams().height = 200;
                emptyView.setContent("暂无内容");
                emptyView.getContent().setTextSize(15);
                emptyView.setImg(R.drawable.characterbook_empty_logo);
                emptyView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                adapter.clearItems();
            }
        }
    };

    @Override
    public void setListener() {
        rightTextView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_character_title_right:
                // Each tap flips manageMode, swaps the label between its two texts and pushes the
                // new mode to the adapter.
                manageMode = !manageMode;
                if(manageMode){
                    rightTextView.setText("完成");
                }else{
                    rightTextView.setText("管理");
                }
                adapter.setEditMode(manageMode);
                break;
            case R.id.linear_title_close:
                finish();
                break;
            default:
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_book);
        // Injection runs before init() so the @ViewInject fields are filled for any setup code
        // init() reaches.
        ViewUtils.inject(this);
        init();
    }
}
