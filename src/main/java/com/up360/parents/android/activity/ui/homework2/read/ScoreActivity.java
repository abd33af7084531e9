/*
 * Shows one student's reading-homework result: the average score, a tip line, a per-page score
 * list and a player that plays back every recorded page in order. initData starts two requests,
 * one for the parent's children (to build share content) and one for the score page. The score
 * callback fills the views and, unless the reload came from a single-page reread, calls
 * playAllAudio. playAllAudio queues the recordings that are not yet cached, and downloadAudio
 * downloads them one at a time through its callbacks, sharing downloadIndex, retryCount and the
 * downloading flag. Once the queue finishes, the collected local paths are handed to the player.
 * onActivityResult reloads the scores after a reread and arms the points popup.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.activity.view.WLScoreAudioPlayer;
import com.up360.parents.android.bean.ReadHomeworkScorePageBean;
import com.up360.parents.android.bean.ScoreBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AudioCache;
import unnamed.BehaviorRecorder;
import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.HttpError;
import unnamed.ImageLayoutUtils;
import unnamed.ParentApiClient;
import unnamed.PopupWindows;
import unnamed.ToastUtils;
import unnamed.AppHelper;
import com.lidroid.xutils.ViewUtils;

public class ScoreActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.listview)
    public ListView listView;
    @ViewInject(R.id.avg_score)
    public TextView avgScoreView;
    @ViewInject(R.id.comment)
    public TextView commentView;
    @ViewInject(R.id.system_audio)
    public TextView systemAudioView;
    @ViewInject(R.id.read_score_layout)
    public RelativeLayout readScoreLayout;
    @ViewInject(R.id.empty_layout)
    public RelativeLayout emptyLayout;
    @ViewInject(R.id.score_play_view)
    public WLScoreAudioPlayer scorePlayView;
    @ViewInject(R.id.share)
    public ImageView shareButton;

    /**
     * Holds the per-page scores; each score response replaces its contents through clearTo.
     */
    public ScoreAdapter scoreAdapter;

    public long homeworkId;
    public long studentUserId;
    /**
     * Stays null until the first score response arrives, and playAllAudio does nothing while it is
     * null.
     */
    public ReadHomeworkScorePageBean scorePage;
    /**
     * Points earned by the latest reading, taken from the start intent or a reread result; any
     * value above zero arms the one-shot popup.
     */
    public int point;
    public UPShareView shareView;
    public ParentApiClient shareUserLoader;

    public HomeworkRequests scoreLoader;
    /**
     * Request codes that let onActivityResult tell a whole-text reread from a single-page reread.
     */
    public final int REQUEST_REREAD = 1;
    public final int REQUEST_PARAGRAPH_REREAD = 2;
    public final int REQUEST_HOME_PAGE = 3;

    /**
     * Index into pendingAudios of the file currently downloading; reset to 0 when a queue starts
     * and set to -1 once it has fully succeeded.
     */
    public int downloadIndex = 0;
    /**
     * Remote URLs whose files were not found in the audio cache when playAllAudio last ran.
     */
    public ArrayList<String> pendingAudios = new ArrayList<String>();

    /**
     * One local path per score item, in list order; a path is removed when its download gives up,
     * so the player only receives files that exist.
     */
    public ArrayList<String> localAudioPaths = new ArrayList<String>();

    /**
     * Returning false reports that the message was not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * One-shot flag: set when point is above zero and cleared as soon as the popup is shown, so
     * later reloads don't show it again.
     */
    public boolean showScorePopup = false;
    /**
     * Set in the first download's onStart and cleared only when the whole queue ends, so
     * playAllAudio refuses to start a second queue meanwhile.
     */
    public boolean downloading = false;
    /**
     * When true, the score response skips automatic playback, so a single-page reread only
     * refreshes the list.
     */
    public boolean paragraphReread = false;

    /**
     * 取值response
     */
    public HomeworkRequestsCallback scoreListener = new HomeworkRequestsCallback() {

        @Override
        public void onReadHomeworkScore(ReadHomeworkScorePageBean bean) {
            // Stored before playAllAudio runs, because that method reads the recordings from this
            // field.
            scorePage = bean;
            avgScoreView.setText(bean.getScore());
            commentView.setText(bean.getScoreTips());
            scoreAdapter.clearTo(bean.getUserScoreList());
            // The empty layout replaces the list whenever the returned score list has no items.
            listView.setEmptyView(emptyLayout);
            if (!paragraphReread) {
                playAllAudio();
            }

            if(showScorePopup){
                if (!isFinishing()){
                    showScorePopup = false;
                    final PopupWindow popupWindow = PopupWindows.createScorePopup(context,point);
                    popupWindow.showAtLocation(mainLayout,Gravity.CENTER,0,0);
                    // The popup closes itself after 2000 ms. The runnable checks again whether the
                    // activity is finishing or destroyed, because it may have closed during the
                    // delay. isDestroyed is only called when the SDK level is above JELLY_BEAN.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()){
                                return;
                            }
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                                if(isDestroyed()){
                                    return;
                                }
                            }
                            popupWindow.dismiss();
                        }
                    } , 2000);
                }
            }

        }
    };

    /**
     * 取值response
     */
    public ActionCallback shareListener = new ActionCallback() {

        @Override
        public void onGetChildren(ArrayList<UserInfoBean> bean) {
            // Only the child whose id equals studentUserId gets a share view. If no child matches
            // or the list is empty, shareView stays null and the share button does nothing.
            if (bean != null && bean.size() > 0) {
                for (int i = 0; i < bean.size(); i++) {
                    if (bean.get(i).getUserId() == studentUserId) {
                        initShareView();
                        ShareBean shareBean = new ShareBean();
                        // The title includes the child's real name. For example, homeworkId 12 and
                        // user id 34 give a URL ending in /home/share/shareChineseReading/12/34.
                        shareBean.setTitle("听听" + bean.get(i).getRealName() + "的朗读，和TA比比谁更棒！");
                        shareBean.setContent("启明课堂语文朗读，自动评分，发音问题一目了然。");
                        shareBean.setUrl(AppConfig.h5BaseUrl + "/home/share/shareChineseReading/" + homeworkId + "/"
                                + bean.get(i).getUserId());
                        shareView.setShareContent(shareBean);
                        break;
                    }

                }
            }
        }
    };


    /**
     * Adds a full-size share overlay to the main layout, hidden until the share button makes it
     * visible.
     */
    private void initShareView() {
        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        mainLayout.addView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        // Without extras the ids stay 0 and no popup is armed, but both requests are still sent.
        if (b != null) {
            homeworkId = b.getLong("homeworkId");
            studentUserId = b.getLong("studentUserId");
            point = b.getInt("point");
            if(point > 0){
                showScorePopup = true;
            }
        }
        scoreAdapter = new ScoreAdapter(context);
        listView.setAdapter(scoreAdapter);
        // Both loaders answer through the listener fields above, so the order in which the
        // responses arrive is not fixed.
        shareUserLoader = new ParentApiClient(context, shareListener);
        shareUserLoader.getChildren2(false);
        scoreLoader = new HomeworkRequests(context, scoreListener);
        scoreLoader.getReadHomeworkScore(homeworkId, studentUserId);
    }

    @Override
    public void loadViewLayout() {
        ImageLayoutUtils.setViewHeightByWidth(context, readScoreLayout, R.drawable.rm_score_top_img,
                R.drawable.rm_score_top_img);
        showRightBtn("重读");
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A full reread is accepted with result code 1 or RESULT_OK, while a single-page reread
        // below is accepted only with 1. Other results leave the scores untouched.
        if(requestCode == REQUEST_REREAD){
            if(resultCode == 1|| resultCode == Activity.RESULT_OK){
                if(data != null) {
                    Bundle b = data.getExtras();
                    point = b.getInt("point");
                    if(point > 0){
                        showScorePopup = true;
                    }
                }
                // Cleared so the refreshed score page starts automatic playback again.
                paragraphReread = false;
                scoreLoader.getReadHomeworkScore(homeworkId, studentUserId);
                AppHelper.noOpLog("devuser","after reread");
                // Tells this activity's own caller that the scores changed.
                setResult(Activity.RESULT_OK);
            }

        }else if(requestCode == REQUEST_PARAGRAPH_REREAD){
            if(resultCode == 1){
                // Set before the reload, so its response doesn't start automatic playback.
                paragraphReread = true;
                if(data != null) {
                    Bundle b = data.getExtras();
                    point = b.getInt("point");
                    if(point > 0){
                        showScorePopup = true;
                    }
                }
                scoreLoader.getReadHomeworkScore(homeworkId, studentUserId);
                AppHelper.noOpLog("devuser","after paragraph reread");

                setResult(Activity.RESULT_OK);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setListener() {
        systemAudioView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The right button asks for confirmation first, because a reread doesn't keep the old
        // score. The button labelled cancel only dismisses the dialog; the other one opens
        // ReadActivity as a full reread.
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
                View themView = inflater.inflate(
                        R.layout.dialog_prompt_content_35_36, null);
                builder.setContentView(themView);
                TextView msgText = (TextView) themView.findViewById(R.id.msg);
                msgText.setText("你确定要重读吗？重读不保留成绩");
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 2);
                builder.setNegativeButton("重读",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, ReadActivity.class);
                                intent.putExtra("homeworkId", homeworkId);
                                intent.putExtra("studentUserId", studentUserId);
                                intent.putExtra("reread", true);
                                startActivityForResult(intent, REQUEST_REREAD);
                                dialog.dismiss();
                            }
                        }, 1);
                builder.create().show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's page is passed along so that ReadActivity rereads just that
                // page, and the result comes back under REQUEST_PARAGRAPH_REREAD.
                ScoreBean item = (ScoreBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, ReadActivity.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("page", item.getPage());
                intent.putExtra("studentUserId", studentUserId);
                intent.putExtra("reread", true);
                startActivityForResult(intent, REQUEST_PARAGRAPH_REREAD);
            }
        });

        // Tapping play runs playAllAudio again, which downloads only the files still missing from
        // the cache before playing.
        scorePlayView.setListener(new WLScoreAudioPlayer.AudioPlayerListener() {


            @Override
            public void onPlayClick(View play) {
                playAllAudio();
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onStart() {
            }
        });

    }


    /**
     * Takes the first running task that ActivityManager reports and compares its top activity's
     * class name with the given class. This way playback only starts while this screen is in
     * front.
     */
    private boolean checkActivityOnTop(Class activtyClass, Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = mActivityManager.getRunningTasks(1).get(0);
        String topActivityName = runningTaskInfo.topActivity.getClassName();
        return topActivityName.equals(activtyClass.getName());
    }


    private void playAllAudio() {
        if(isFinishing()){
            return;
        }

        // While a download queue runs, a toast is shown instead, so downloadIndex and the lists
        // are never shared by two queues.
        if (downloading){
            ToastUtils.showToast(context,"正在下载中");
            return;
        }
        if(scorePage == null){
            return;
        }
        // If the score list is null or empty, both lists keep their previous contents.
        if (scorePage.getUserScoreList() != null && scorePage.getUserScoreList().size() > 0) {
            localAudioPaths.clear();
            pendingAudios.clear();
            for (ScoreBean item : scorePage.getUserScoreList()) {
                String audioUrl = item.getUserAudio();
                String suffix = "";
                // The last four characters serve as the file extension. For example, ".../a.mp3"
                // gives ".mp3", so the file name is hash(url) + ".mp3" under the app's files
                // directory. A URL of four characters or fewer gets no suffix.
                if (audioUrl.length() > 4) {
                    suffix = audioUrl.substring(audioUrl.length() - 4);
                }
                String localPath = context.getFilesDir().getAbsolutePath() + "/" + HashUtils.hash(audioUrl) + suffix;
                // Every item gets a path, whether or not it is cached, so the playback order
                // matches the list; only uncached URLs are queued.
                localAudioPaths.add(localPath);
                if (!AudioCache.getInstance5(context).hasAudioFile(HashUtils.hash(audioUrl) + suffix)) {
                    pendingAudios.add(audioUrl);
                }
            }
        }

        // When downloads are needed, playback is left to the end of the download queue; otherwise
        // the cached files play right away.
        if (pendingAudios.size() > 0) {
            downloadIndex = 0;
            downloadAudio(pendingAudios.get(downloadIndex));
        } else {
            if (checkActivityOnTop(ScoreActivity.class, context)) {
                scorePlayView.play(localAudioPaths);
            }
        }
    }

    /**
     * Counts consecutive failures for the current file; reset after a success and whenever a file
     * is given up.
     */
    public int retryCount = 0;

    /**
     * Builds the file name with the same suffix and hash rules as playAllAudio, so that localPath
     * matches the entry already in localAudioPaths.
     */
    private void downloadAudio(String audioUrl) {
        String suffix = "";
        if (audioUrl.length() > 4) {
            suffix = audioUrl.substring(audioUrl.length() - 4);
        }
        final String hashName = HashUtils.hash(audioUrl);
        final String fileName = hashName + suffix;
        final String localPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.download(audioUrl, localPath, new DownloadCallback<File>() {
            @Override
            public void onStart() {
               downloading = true;
            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                retryCount = 0;
                // Recording the name in the cache makes the next playAllAudio skip this file.
                AudioCache.getInstance5(context).addAudioFile(fileName);
                // Each success starts the next download from inside the callback, so only one file
                // downloads at a time.
                downloadIndex++;
                if (downloadIndex < pendingAudios.size()) {
                    downloadAudio(pendingAudios.get(downloadIndex));
                } else {
                    pendingAudios.clear();
                    downloadIndex = -1;
                    if (checkActivityOnTop(ScoreActivity.class, context)) {
                        scorePlayView.play(localAudioPaths);
                    }
                    downloading = false;
                }
            }

            @Override
            public void onFailure(HttpError httpError, String message) {

                // 404/424 不再重试，其余错误最多重试 3 次
                if (httpError.getCode() == 404 || httpError.getCode() == 424 ){
                    // Other errors give up on the third consecutive failure; for example, two
                    // timeouts retry the same file, and a third one drops it.
                    retryCount = 3;
                }else {
                    retryCount ++;
                }
                if (retryCount >= 3){
                    retryCount = 0;
                    // Removes the failed file's path, so the player is not given a file that
                    // doesn't exist.
                    int index = localAudioPaths.indexOf(localPath);
                    localAudioPaths.remove(index);
                    downloadIndex++;
                    if (downloadIndex < pendingAudios.size()) {
                        downloadAudio(pendingAudios.get(downloadIndex));
                    } else {
                        // Plays whatever was obtained; if every path was removed, a network toast
                        // is shown instead.
                        if (localAudioPaths.size() > 0){
                            pendingAudios.clear();
                            downloadIndex = -1;
                            if (checkActivityOnTop(ScoreActivity.class, context)) {
                                scorePlayView.play(localAudioPaths);
                            }
                        }else {
                            ToastUtils.showToastWithDuration(context,"下载文件失败，请检查网络" ,3000);
                        }
                        downloading = false;
                    }
                }else {
                    // Retries the same file, because downloadIndex has not advanced.
                    downloadAudio(pendingAudios.get(downloadIndex));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The system-audio view opens HomePage for the same homework and student.
        switch (v.getId()) {
            case R.id.system_audio:
                Intent intent = new Intent(context, HomePage.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("studentUserId", studentUserId);
                startActivityForResult(intent, REQUEST_HOME_PAGE);
                break;
            case R.id.share:
                // Does nothing until shareListener has found the matching child and built the
                // share view.
                if (shareView == null) {
                    break;
                }
                shareView.setVisibility(View.VISIBLE);
                // Logs a share event that carries the student and homework ids.
                BehaviorRecorder.record(context,"课文朗读_练习完成分享","event_share_hw_read","studentUserId="+ studentUserId+ "&homeworkId="+homeworkId);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_read_score);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView;
        // the fields are null before this call.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen loses the foreground; onStop stops it again.
        scorePlayView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        scorePlayView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public class ViewHolder {
        public TextView pageIndexText;
        public TextView scoreText;
    }

    /**
     * 每页得分列表适配器
     */
    public class ScoreAdapter extends AdapterBase<ScoreBean> {

        public ScoreAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_h2_read_score_item, null);
                viewHolder = new ViewHolder();
                viewHolder.pageIndexText = (TextView) convertView.findViewById(R.id.page_index);
                viewHolder.scoreText = (TextView) convertView.findViewById(R.id.score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScoreBean item = getItem(position);

            // Pages are zero-based, so page 0 is shown as "第1页".
            viewHolder.pageIndexText.setText("第" + (item.getPage() + 1) + "页");
            // Levels "3", "2" and "1" each get their own color; "4" and any other value, null
            // included, share the default color.
            if ("4".equals(item.getPageScoreLevel())) {
                viewHolder.scoreText.setTextColor(0xFF333333);
            } else if ("3".equals(item.getPageScoreLevel())) {
                viewHolder.scoreText.setTextColor(0xFFFFB000);
            } else if ("2".equals(item.getPageScoreLevel())) {
                viewHolder.scoreText.setTextColor(0xFFFF6200);
            } else if ("1".equals(item.getPageScoreLevel())) {
                viewHolder.scoreText.setTextColor(0xFFFF334E);
            } else {
                viewHolder.scoreText.setTextColor(0xFF333333);
            }
            viewHolder.scoreText.setText(item.getPageScore());

            return convertView;
        }

    }
}
