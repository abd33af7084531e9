/*
 * Binds exercise rows that each show a question type, a question image read from the cache
 * directory and an optional explanation: an .mp3 played inline, or an .mp4 passed to
 * ExerciseCallback. One AudioPlayer serves every row, and mPosition records which row is playing,
 * or -1 for none. The player listener maps mPosition to a visible child of lvQuestions to update
 * that row's AudioPlayerAtList. Rows bound later are brought into line in getExView by comparing
 * their position with mPosition. The bean flags isRequestQenerate and isQuestionImgNoAnswer404
 * decide whether a row shows its image, a regenerate button or a loading cover.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AppConfig;
import unnamed.AudioPlayer;
import unnamed.ImageLayoutUtils;
import unnamed.MediaUtils;

public class ExerciseAdapter extends AdapterBase<ExerciseBean> {

    /**
     * Must be the ListView this adapter fills, because the listener finds a row's child view at
     * index position minus getFirstVisiblePosition().
     */
    public ListView lvQuestions;
    public AudioPlayer mUPMediaPlayerManager;
    /**
     * Index of the row whose audio is playing or being prepared, or -1 when none is.
     */
    public int mPosition = -1;
    public ExerciseCallback mCallback;
    public Animation rotate;

    public ExerciseAdapter(Context context, ListView lvQuestions) {
        super(context);
        this.lvQuestions = lvQuestions;

        bitmapUtils.z(R.drawable.up360_default_new);//配置默认下载中显示的图片
        bitmapUtils.w(R.drawable.up360_default_new);
        bitmapUtils.setDefaultConfig(true);

        // One shared animation, started on every row's loading image: a full turn around the image
        // centre every 2000 ms, repeating without end.
        rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setDuration(2000);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间

        mUPMediaPlayerManager = new AudioPlayer(context);
        mUPMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void onPrepared(View view) {

            }

            @Override
            public void onPrepared() {
                // When the player is ready, the row at mPosition switches to its playing state if
                // it is on screen. For example, with first visible 3 and mPosition 5, child 2 is
                // used.
                if(mPosition >= 0) {
                    if (mPosition >= ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition() &&
                            mPosition <= ExerciseAdapter.this.lvQuestions.getLastVisiblePosition()) {
                        View itemView = ExerciseAdapter.this.lvQuestions.getChildAt(mPosition
                                - ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition());
                        AudioPlayerAtList pa = (AudioPlayerAtList)itemView
                                .findViewById(R.id.explain_audio);
                        pa.start();
                    }
                }
            }

            @Override
            public void onStop() {
                if(mPosition >= 0) {
                    if(mPosition >= ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition() &&
                            mPosition <= ExerciseAdapter.this.lvQuestions.getLastVisiblePosition()) {
                        View itemView = ExerciseAdapter.this.lvQuestions.getChildAt(mPosition
                                - ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition());
                        AudioPlayerAtList pa = (AudioPlayerAtList)itemView
                                .findViewById(R.id.explain_audio);
                        // The control is reset to the full audio length before it shows as
                        // stopped.
                        pa.setTime(getItem(mPosition).getAudioLength());
                        pa.stop();
                    }
                    // Cleared for a row scrolled away too, so it shows as stopped when it is bound
                    // again.
                    mPosition = -1;
                }
            }
            @Override
            public void onStop(View view) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
                // Shows the remaining time as the row's audio length minus the player position,
                // for the playing row only, and only if it is on screen.
                if(mPosition >= 0) {
                    if(mPosition >= ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition() &&
                            mPosition <= ExerciseAdapter.this.lvQuestions.getLastVisiblePosition()) {
                        View itemView = ExerciseAdapter.this.lvQuestions.getChildAt(mPosition
                                - ExerciseAdapter.this.lvQuestions.getFirstVisiblePosition());
                        AudioPlayerAtList pa = (AudioPlayerAtList)itemView
                                .findViewById(R.id.explain_audio);
                        pa.setTime(getItem(mPosition).getAudioLength()-currentPosition);
                    }
                }
            }
        });
    }

    @Override
    public View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_ui_h3_exercise_explain, null);

            holder.explainAudio = (AudioPlayerAtList) convertView.findViewById(R.id.explain_audio);
            holder.explainVideo = (TextView) convertView.findViewById(R.id.explain_video);
            holder.questionType = (TextView) convertView.findViewById(R.id.question_type);
            holder.questionImage = (ImageView) convertView.findViewById(R.id.question);
            holder.showAnswer = convertView.findViewById(R.id.show_answer);
            holder.loadingImage = (ImageView) convertView.findViewById(R.id.loading);
            holder.loadingCover = convertView.findViewById(R.id.loading_cover);
            holder.generatorImage = (ImageView) convertView.findViewById(R.id.generator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The spinner is restarted on every bind, because a recycled view may carry a cleared
        // animation.
        holder.loadingImage.startAnimation(rotate);
        holder.explainAudio.setVisibility(View.GONE);
        holder.explainVideo.setVisibility(View.GONE);
        final ExerciseBean bean = getItem(position);

        // 视频、音频
        if(!TextUtils.isEmpty(bean.getAudioPath())
                && bean.getAudioPath().length() > 4) {
            // The media kind comes from the last four characters; for example "a/b.mp3" gives
            // ".mp3". The match is case-sensitive, and any other ending shows neither control.
            String lastStr = bean.getAudioPath().substring(bean.getAudioPath().length()-4);
            if(".mp3".equals(lastStr)) {
                holder.explainAudio.setVisibility(View.VISIBLE);
                // Only the row matching mPosition shows as playing. Every other row shows as
                // stopped with its full length.
                if (position != mPosition) {
                    holder.explainAudio.stop();
                    holder.explainAudio.setTime(bean.getAudioLength());
                } else {
                    holder.explainAudio.start();
                }
                holder.explainAudio
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the playing row stops it, and onStop then clears
                                // mPosition. Tapping another row stops the current audio and plays
                                // this one. mPosition is set before play() so that onPrepared
                                // finds the new row.
                                if (mUPMediaPlayerManager.isPlaying()) {
                                    if (mPosition == position) {
                                        mUPMediaPlayerManager.stop();
                                    } else {
                                        mUPMediaPlayerManager.stop();
                                        mPosition = position;
                                        mUPMediaPlayerManager
                                                .play(bean.getAudioPath());
                                    }
                                } else {
                                    mPosition = position;
                                    mUPMediaPlayerManager.play(bean.getAudioPath());
                                }
                            }
                        });
            } else if(".mp4".equals(lastStr)) {
                holder.explainVideo.setVisibility(View.VISIBLE);
                holder.explainVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallback != null) {
                            mCallback.playVideo(bean.getAudioPath());
                        }
                    }
                });
            }
        }

        // Both the answer area and the question image open the answer image at CACHE_DIR plus
        // getQuestionImgLocalMd5. They do so only when no regeneration is pending, the image is
        // not marked 404, and the file exists.
        holder.showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) {
                    String showImagePath = AppConfig.CACHE_DIR
                            + bean.getQuestionImgLocalMd5();
                    if(!bean.isRequestQenerate()
                            && !bean.isQuestionImgNoAnswer404()
                            && MediaUtils.fileExists(showImagePath)) {
                        mCallback.viewAnswerImage(showImagePath);
                    }
                }
            }
        });
        holder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) {
                    String showImagePath = AppConfig.CACHE_DIR
                            + bean.getQuestionImgLocalMd5();
                    if(!bean.isRequestQenerate()
                            && !bean.isQuestionImgNoAnswer404()
                            && MediaUtils.fileExists(showImagePath)) {
                        mCallback.viewAnswerImage(showImagePath);
                    }
                }
            }
        });
        holder.questionType.setText(bean.getQuestionTypeName());

        // The list shows the no-answer image, while a tap opens the answer image. The no-answer
        // image is drawn only when both files are cached.
        String noAnswerFileString = AppConfig.CACHE_DIR
                + bean.getQuestionImgNoAnswerLocalMd5();
        String imageFileString = AppConfig.CACHE_DIR
                + bean.getQuestionImgLocalMd5();

        // By default both images are hidden and the loading cover is visible, and the branches
        // below change this.
        holder.generatorImage.setVisibility(View.GONE);
        holder.questionImage.setVisibility(View.GONE);
        holder.loadingCover.setVisibility(View.VISIBLE);

        // After generator() sets the flag, the next bind shows only the loading cover and clears
        // the flag. The bind after that shows the image, or hides the cover if the files are still
        // missing.
        if(bean.isRequestQenerate()) {
            bean.setRequestQenerate(false);
        } else if(bean.isQuestionImgNoAnswer404()) {
            // The image is marked unavailable, so the regenerate button is offered.
            holder.generatorImage.setVisibility(View.VISIBLE);
        } else {
            if(MediaUtils.fileExists(noAnswerFileString)
                    && MediaUtils.fileExists(imageFileString)) {
                holder.questionImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(noAnswerFileString);
                ImageLayoutUtils.setBitmapFitWidth(context, holder.questionImage, bitmap);
            } else {
                // Both cache files must exist. If either is missing the cover is hidden and no
                // image is shown.
                holder.loadingCover.setVisibility(View.GONE);
            }
        }

        holder.generatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generator(bean, holder);
            }
        });
        return convertView;
    }

    /**
     * Clears the 404 mark, asks the callback to regenerate the question by id, and sets the
     * pending flag so the next bind shows the loading cover once. The current holder's cover and
     * button are hidden at once.
     */
    private void generator(ExerciseBean bean, ViewHolder holder) {
        bean.setQuestionImgNoAnswer404(false);
        if(mCallback != null) {
            mCallback.generateQuestion(bean.getQuestionId());
        }

        bean.setRequestQenerate(true);
        holder.loadingCover.setVisibility(View.GONE);
        holder.generatorImage.setVisibility(View.GONE);
    }

    public void setCallback(ExerciseCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Implemented by the host to regenerate a question's images, open a cached answer image by
     * path, and play an explanation video.
     */
    public interface ExerciseCallback {
        void generateQuestion(long id);
        void viewAnswerImage(String bitmapPath);
        void playVideo(String videoUrl);
    }

    public class ViewHolder {
        public AudioPlayerAtList explainAudio;
        public TextView explainVideo;
        public TextView questionType;
        public ImageView questionImage;
        public View showAnswer;
        public ImageView loadingImage;
        public ImageView generatorImage;
        public View loadingCover;
    }

    /**
     * Stops the shared player only if it is playing. mPosition is left alone here, because it is
     * cleared only in the listener's onStop.
     */
    public void stop() {
        if (mUPMediaPlayerManager != null) {
            if (mUPMediaPlayerManager.isPlaying()) {
                mUPMediaPlayerManager.stop();
            }
        }
    }
}
