/*
 * Shows a list of words passed in through the fragment arguments and plays them through
 * NewWord4AutoAdapter with a play button, scrolling the list to follow playback. On view creation
 * it injects the annotated views, runs init and then storageTask. onPermissionResult records
 * whether the result was 1 and enables or disables clicks in the adapter. Pressing play when
 * allowed scrolls to the top, locks manual scrolling and toggles play-all; the adapter's stop
 * callback returns to the top and unlocks scrolling. Playback stops when the fragment stops, is
 * hidden or is destroyed.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.PermissionBaseFragment;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class NewWordOnStatusFragment extends PermissionBaseFragment {

    public static final String ARG_WORDS = "picture_new_word";
    public ArrayList<WordBean> words;

    public PowerManager.WakeLock wakeLock;
    @ViewInject(R.id.rv_picture_book_newword_in_status)
    public RecyclerView recyclerView;
    @ViewInject(R.id.tv_picture_book_newword_count)
    public TextView countText;
    @ViewInject(R.id.iv_piturere_book_newword_status_play)
    public ImageView playButton;

    public NewWord4AutoAdapter wordAdapter;
    public AutoScrollLinearLayoutManager layoutManager;
    /**
     * The words are stored as a Serializable argument so onCreate can read them back after the
     * fragment is recreated; use this factory, because initData needs a non-null list.
     */
    public static NewWordOnStatusFragment newInstance(ArrayList<WordBean> words) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORDS, words);
        NewWordOnStatusFragment fragment = new NewWordOnStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Only delegates to storageTask; audio is started by the play button, not here.
     */
    private void startPlayback() {
        storageTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            words = (ArrayList<WordBean>) args.getSerializable(ARG_WORDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not applied; attached
        // is set before init so that later lifecycle calls know the adapter exists.
        View view = inflater.inflate(R.layout.fragment_picture_book_newword_in_status, null);
        ViewUtils.inject(this, view);
        attached = true;
        init();
        startPlayback();
        return view;
    }

    public final int STATE_IDLE = 1;
    public final int STATE_LOOP = 2;
    public final int STATE_SEQUENTIAL = 1;
    public final int STATE_STOPPED = 3;

    public int playMode = STATE_SEQUENTIAL;
    public int intervalMs = 1000;
    public int playCount = 0;              // 当前播放次数
    public final int DIRECTION_FORWARD = 1;
    public final int DIRECTION_BACKWARD = 2;
    public int direction = DIRECTION_FORWARD;

    public long lastTickTime = 0;
    public int repeatThreshold = 2;        // 每个单词播放次数阈值

    /**
     * Starts out of range, so handleMessage does nothing until it is given a valid index.
     */
    public int currentIndex = -1; // 初始索引

    @Override
    public void initView() {
        // initData uses the wordAdapter created here, so initView must run before it.
        wordAdapter = new NewWord4AutoAdapter(context);
        wordAdapter.setPlayIcon(playButton);
        layoutManager = new AutoScrollLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(wordAdapter);
        // Keeps the list in step with the adapter: each played position is scrolled into view, and
        // a stop returns to the top and gives scrolling back to the user.
        wordAdapter.setListener3(new NewWord4AutoAdapter.OnPlaybackListener() {
            @Override
            public void onPlayPosition(int position) {
                layoutManager.scrollToPosition(position);
            }
            @Override
            public void onPlaybackStopped() {
                layoutManager.scrollToPosition(0);
                layoutManager.setScrollEnabled(true);
            }
        });
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "picture_book_newword");
    }
    @Override
    public void setListener() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission the button only runs storageTask again and plays nothing.
                if (isGranted) {
                    // Scrolling to the top and locking manual scrolling before togglePlayAll lets
                    // the adapter's position callbacks alone move the list.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    layoutManager.setScrollEnabled(false);
                    wordAdapter.togglePlayAll();
                } else {
                    startPlayback();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandel=false;
        // Counts ticks of message 1 per word: with repeatThreshold 2, the first tick sets
        // playCount to 1, and the second resets it to 0 and moves currentIndex to the next word.
        // It always returns false, so the message is reported as not handled.
        if (msg.what == 1&&playMode != STATE_STOPPED ) {
            if (playMode == STATE_IDLE){
                return isHandel;
            }
            if (currentIndex < 0 || currentIndex >= words.size()) {
                return isHandel;
            }
            playCount++;
            if (playCount >= repeatThreshold) {
                playCount = 0;
                currentIndex++;
            }
        }
        return isHandel;
    }

    @Override
    public void initData() {
        wordAdapter.setWords(words);
        // words must be non-null here; it is only set from the arguments in onCreate.
        countText.setText("共"+words.size()+"个单词");
    }



    public boolean isGranted = false;
    public boolean attached = false;

    @Override
    public void onPermissionResult(int result) {
        super.onPermissionResult(result);
        // Only a result of 1 counts as granted; any other value disables clicks and shows a toast.
        isGranted = (result == 1);
        if (isGranted){
            wordAdapter.setClickEnabled(true);
        }else{
            wordAdapter.setClickEnabled(false);
            ToastUtils.showToast(context,"请打开存储权限后再使用播放功能");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wordAdapter.stopPlayback();
        attached = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before onCreateView the adapter does not exist yet, so hide events are ignored until
        // attached is set.
        if (!attached) {
            return;
        }
        if (hidden) {
            wordAdapter.stopPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment leaves the screen, not only when it is destroyed.
        wordAdapter.stopPlayback();
    }
}
