/*
 * Turns a list of learning-activity feed items into ListView rows, picking one of eight row
 * layouts from each item's learningDynaType and, for homework items, its homework type. getExView
 * inflates a layout or reuses a recycled one, fills it from the item's content bean, and wires
 * buttons that start other screens or open the shared UPShareView. Audio rows report taps to
 * AudioPlayerViewListener, which records the playing row in mPosition/mExtra and calls
 * playLocalAudio. playLocalAudio builds a play list, downloadAudio fetches files that are not yet
 * stored one after another, and UPMediaPlayerManager then plays the list. MediaPlayerListener
 * routes player callbacks back to the visible row, so setListView has to be called before any
 * audio is played, and setShareView before any share button is tapped.
 */
package com.up360.parents.android.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.EnglishBarActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.familytoshcool.AutonomousStudyStateActivity;
import com.up360.parents.android.activity.ui.familytoshcool.ListenToTeacherExplainActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetailActivity;
import com.up360.parents.android.activity.view.AudioPlayerItemView;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.StudyStateBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.bean.StudyStateWeeklyReportContentBean;
import com.up360.parents.android.bean.StudyStateWeeklyReportContentColorBean;
import com.up360.parents.android.bean.StudyStateWeeklyReportModuleBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.AudioFileDbHelper;
import com.up360.parents.android.utils.MemoryCacheUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPMediaPlayerManager;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * 学习动态adapter
 */
public class StudyStateListAdapter extends AdapterBase<StudyStateBean> {

	/**
	 * Request code handed to startActivityForResult when the correction-reminder row opens the
	 * scan screen; it is public so the hosting Activity can match it in onActivityResult.
	 */
	public final int SCAN_REQUEST = 1;
	
	/**
	 * ITEM_VIEW_TYPE_IGNORE is what getItemViewType returns for a learningDynaType or homework
	 * type it does not know; getExView then falls through to its last branch and returns an empty
	 * View.
	 */
	private final int TYPE_ERROR = AdapterView.ITEM_VIEW_TYPE_IGNORE;
	/**
	 * View types 0 to 7 index the ListView recycler. Every value returned by getItemViewType for a
	 * shown row has to be below TYPE_COUNT, except TYPE_ERROR, whose empty row is never recycled;
	 * each type must keep inflating the same layout, because convertView.getTag() is cast to that
	 * type's holder.
	 */
	private final int TYPE_TONGBU = 0;
	private final int TYPE_KOUYV = 1;
	private final int TYPE_ZUOWEN = 2;
	private final int TYPE_LANGDU = 3;
	private final int TYPE_CORRECT_WRONG = 4;
	private final int TYPE_ZUOWEN_AUTONOMOUS = 5;
	private final int TYPE_WEEKLY_REPORT_AUTONOMOUS_STUDY = 6;
	private final int TYPE_TEACHER_EXPLAIN = 7;
	private final int TYPE_COUNT = 8;
	/**
	 * Tags for an audio player inside a row. The high byte picks the row family (1 = oral
	 * homework, 2 = reading homework) and the low byte picks which player in that row, e.g. 1 << 8
	 * | 2 = 258 and 2 << 8 | 1 = 513. They are passed as the extra to setExtraInfo and compared in
	 * MediaPlayerListener to decide which holder class the row tag is cast to, so all four values
	 * have to stay distinct.
	 */
	private int VIEW_HOLDER_TYPE_1_1 = 1 << 8 | 1;//口语作业已完成录音
	private int VIEW_HOLDER_TYPE_1_2 = 1 << 8 | 2;//口语作业结束录音
	private int VIEW_HOLDER_TYPE_2_1 = 2 << 8 | 1;//朗读
	private int VIEW_HOLDER_TYPE_2_2 = 2 << 8 | 2;//朗读点评

	private Context mContext;
	private SharedPreferencesUtils mSPU;
	private BitmapUtils bitmapUtils;
	private UPMediaPlayerManager mMediaPlayerManager;
	private AudioPlayerViewListener mAudioPlayerViewListener;
	private MediaPlayerListener mMediaPlayerListener;
	private UPShareView mShareView;
	/**
	 * Adapter position of the row whose audio was started most recently, or -1 before any
	 * playback. getExView compares it with each bound position to restore the play button after a
	 * row is recycled.
	 */
	private int mPosition = -1;
	/**
	 * Which player (one of the VIEW_HOLDER_TYPE tags) in row mPosition was started most recently;
	 * together with mPosition it lets play() tell a repeat tap from a switch.
	 */
	private int mExtra = 0;
	/**
	 * Sum of the time lengths of the files in mPlayList, sent to the row through
	 * MediaPlayerListener.setDuration before playback starts.
	 */
	private int mDuration = 0;
	/**
	 * URLs of play-list files that AudioFileDbHelper does not list yet. mDownloadIndex is the
	 * entry currently downloading, or -1 when no download chain is running.
	 */
	private ArrayList<String> mWaitDownloads = new ArrayList<>();
	private int mDownloadIndex = -1;
	/**
	 * Absolute local paths under getFilesDir, in the same order as the item's audios; handed whole
	 * to mMediaPlayerManager.play.
	 */
	private ArrayList<String> mPlayList = new ArrayList<String>();
	/**
	 * Supplied through setListView; MediaPlayerListener.setPosition reads the first visible
	 * position and child views from it.
	 */
	private ListView mListView;

	/**
	 * Creates one shared player manager for the whole list and attaches mMediaPlayerListener to it
	 * before any row can start playback. BitmapUtils shows the same drawable while a question
	 * image loads and when it fails.
	 */
	public StudyStateListAdapter(Context con) {
		super(con);
		mContext = con;
		mMediaPlayerListener = new MediaPlayerListener();
		mMediaPlayerManager = new UPMediaPlayerManager(con);
		mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
		mAudioPlayerViewListener = new AudioPlayerViewListener();
		bitmapUtils = new BitmapUtils(con);
		bitmapUtils.configDefaultLoadingImage(R.drawable.wifi_exception);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.wifi_exception);
		// mSPU is read later for the "children_info" JSON that the English recommendation buttons
		// parse with fastjson.
		mSPU = new SharedPreferencesUtils(context);
	}
	
	/**
	 * Must be called before any share button is tapped, because the share click handlers call
	 * mShareView directly.
	 */
	public void setShareView(UPShareView share_view){
		mShareView = share_view;
	}
	
	/**
	 * Stops the shared player if it has been created; the host screen can call this so audio does
	 * not outlive the list.
	 */
	public void stopPlaying(){
		if (mMediaPlayerManager != null) {
			mMediaPlayerManager.Stop();
		}
	}

	/**
	 * Maps an item to a row layout. learningDynaType "1", "2" and "3" are homework states
	 * (finished, expired unfinished, ended), and inside them homeworkType "1" to "4" picks the
	 * layout. Types "4" to "7" each have their own layout. For example, type "2" with homeworkType
	 * "3" gives TYPE_ZUOWEN (2), while type "1" with homeworkType "9" or type "8" stays
	 * TYPE_ERROR.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = TYPE_ERROR;
		StudyStateBean state = getItem(position);
		//作业类型(1：同步作业,2：口语作业(语音),3：作文,4：朗读)
		if (state.getLearningDynaType().equals("1")
			|| state.getLearningDynaType().equals("2")
			|| state.getLearningDynaType().equals("3")){
			// The content bean's homeworkType only decides the layout here; which state block is
			// shown inside that layout is decided again in getExView from learningDynaType.
			if (state.getLearningDynaContentObject().getHomeworkType().equals("1"))
				type = TYPE_TONGBU;
			else if (state.getLearningDynaContentObject().getHomeworkType().equals("2"))
				type = TYPE_KOUYV;
			else if (state.getLearningDynaContentObject().getHomeworkType().equals("3"))
				type = TYPE_ZUOWEN;
			else if (state.getLearningDynaContentObject().getHomeworkType().equals("4"))
				type = TYPE_LANGDU;
		} else if (state.getLearningDynaType().equals("4")){
			//学习类型: 4 错题订正提醒
			type = TYPE_CORRECT_WRONG;
		} else if (state.getLearningDynaType().equals("5")){
			//学习类型: 5 自主学习作文
			type = TYPE_ZUOWEN_AUTONOMOUS;
		} else if (state.getLearningDynaType().equals("6")){
			//学习类型: 6 自主学习周报
			type = TYPE_WEEKLY_REPORT_AUTONOMOUS_STUDY;
		} else if (state.getLearningDynaType().equals("7")){
			//学习类型: 7 老师讲解错题
			type = TYPE_TEACHER_EXPLAIN;
		}
		return type;
	}

	/**
	 * Has to equal the number of layout types 0 to 7 returned by getItemViewType; the ListView
	 * keeps one recycle pool per type.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Every branch follows the same pattern: when convertView is null, inflate the layout, look up
	 * its views once into a holder and store the holder as the tag; otherwise take the holder from
	 * the tag. Optional sections are then hidden again before the current state's section is
	 * shown, because a recycled row keeps the visibility left by the item it showed before. Click
	 * listeners are replaced on every bind so they capture the current item's content.
	 */
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// The type is computed once and both the layout chosen and the holder cast depend on it;
		// the ListView only hands back a convertView from the same type's pool.
		int currentType = getItemViewType(position);
		final StudyStateBean state = getItem(position);
		final StudyStateContentBean content = state.getLearningDynaContentObject();
		if (currentType == TYPE_TONGBU) {// 类型1：同步作业
			TongBuViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new TongBuViewHolder();
				// Inflated without a parent, so the item layout's root layout parameters are not
				// applied against the ListView.
				convertView = inflater.inflate(R.layout.item_listview_study_state_tongbu, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.titleAndContentLayout = (LinearLayout) convertView.findViewById(R.id.title_and_content_layout);
				viewHolder.contentTitleStudent = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_student);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title);
				viewHolder.contentTitleTeacher = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_teacher);
				// 类型1：已完成作业
				viewHolder.contentLayoutMychildFinish = (LinearLayout) convertView.findViewById(R.id.content_layout_mychild_finish);
				viewHolder.scoreMychildFinish = (TextView) convertView.findViewById(R.id.score_mychild_finish);
				viewHolder.timeUsedMychildFinish = (TextView) convertView.findViewById(R.id.time_used_mychild_finish);
				viewHolder.wrongCountMychildFinish = (TextView) convertView.findViewById(R.id.wrong_count_mychild_finish);
				// 类型1：作业结束
				viewHolder.contentLayoutAllFinishOrEnd = (LinearLayout) convertView.findViewById(R.id.content_layout_all_finish_or_end);
				viewHolder.systemComment = (TextView) convertView.findViewById(R.id.system_comment);
				viewHolder.timeUsed = (TextView) convertView.findViewById(R.id.time_used);
				viewHolder.ranking = (TextView) convertView.findViewById(R.id.ranking);
				viewHolder.rankingScore = (TextView) convertView.findViewById(R.id.ranking_score);
				viewHolder.score = (TextView) convertView.findViewById(R.id.score);
				viewHolder.wrongCount = (TextView) convertView.findViewById(R.id.wrong_count);
				viewHolder.wrongCountNeedCorrect = (TextView) convertView.findViewById(R.id.wrong_count_need_correct);
				// 作业未完成过期
				viewHolder.contentLayoutEndUnfinish = (LinearLayout) convertView.findViewById(R.id.content_layout_end_unfinish);
				viewHolder.bottomButton = (TextView) convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_button);
				viewHolder.bottomRecommend = (LinearLayout) convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_recommend);
				viewHolder.contentBottomLayout = convertView.findViewById(R.id.content_bottom_layout);
				viewHolder.bottomLayout = convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_layout);
				viewHolder.bottomLayoutNone = convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_layout_none);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TongBuViewHolder) convertView.getTag();
			}
			// sendTime is parsed with TimeUtils.dateFormat and shown with dateFormat2; every
			// branch formats the row date this way.
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
			
			// The card background depends on homework type and subject; see getBackground.
			viewHolder.titleAndContentLayout.setBackgroundDrawable(getBackground(content.getHomeworkType(), content.getSubject()));
			// All three state sections start hidden so that a row recycled from another state
			// shows only the block chosen below.
			viewHolder.contentLayoutMychildFinish.setVisibility(View.GONE);
			viewHolder.contentLayoutAllFinishOrEnd.setVisibility(View.GONE);
			viewHolder.contentLayoutEndUnfinish.setVisibility(View.GONE);

			// The number part gets a 1.1x size and dark color while the unit "分" keeps the default
			// style; e.g. score "95" becomes "95分" with spans over characters 0 to 2.
			SpannableStringBuilder sbScore = new SpannableStringBuilder(content.getScore()+"分");
			if (content.getScore() != null) {
				sbScore.setSpan(new RelativeSizeSpan(1.1f), 0, content.getScore().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sbScore.setSpan(new ForegroundColorSpan(0xff333333), 0, content.getScore().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// usedTime is in milliseconds and is split into hours, minutes and seconds, and zero
			// parts are left out. For example 3,725,000 ms gives 3725 s, hour 1, minutes (3725 -
			// 3600) / 60 = 2, second 5, shown as "1时2分5秒". A null or "0" value leaves the text
			// empty.
			int timeSecond = Integer.valueOf(content.getUsedTime() == null ? "0" : content.getUsedTime());
			SpannableStringBuilder ssbUsedTime = new SpannableStringBuilder("");
			if (timeSecond != 0) {
				timeSecond = timeSecond / 1000;
				int hour = timeSecond / 3600;
				int minutes = (timeSecond - hour * 60 * 60) / 60;
				int second = timeSecond % 60;
				if (hour > 0) {
					SpannableString sb = new SpannableString(String.valueOf(hour) + "时");
					sb.setSpan(new RelativeSizeSpan(1.1f), 0, String.valueOf(hour)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.setSpan(new ForegroundColorSpan(0xff333333), 0, String.valueOf(hour)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssbUsedTime.append(sb);
				}
				if (minutes > 0) {
					SpannableString sb = new SpannableString(String.valueOf(minutes) + "分");
					sb.setSpan(new RelativeSizeSpan(1.1f), 0, String.valueOf(minutes)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.setSpan(new ForegroundColorSpan(0xff333333), 0, String.valueOf(minutes)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssbUsedTime.append(sb);
				}

				if (second > 0) {
					SpannableString sb = new SpannableString(String.valueOf(second) + "秒");
					sb.setSpan(new RelativeSizeSpan(1.1f), 0, String.valueOf(second)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.setSpan(new ForegroundColorSpan(0xff333333), 0, String.valueOf(second)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssbUsedTime.append(sb);
				}
			}
			// Wrong-question count styled like the score, with only the digits enlarged and
			// colored.
			SpannableString sbWrong = new SpannableString(content.getWrongQuestionCnt()+"题");
			if (content.getWrongQuestionCnt() != null) {
				sbWrong.setSpan(new RelativeSizeSpan(1.1f), 0, content.getWrongQuestionCnt().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sbWrong.setSpan(new ForegroundColorSpan(0xff333333), 0, content.getWrongQuestionCnt().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// State "1": the child finished the homework, so the per-child score, time and
			// wrong-count block is shown.
			if (state.getLearningDynaType().equals("1")) {// 已完成作业
				viewHolder.contentLayoutMychildFinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" 完成了"+getType(content.getHomeworkType())+"["+getSubjectName(content.getSubject())+"]"));
				viewHolder.scoreMychildFinish.setText(sbScore);
				viewHolder.timeUsedMychildFinish.setText(ssbUsedTime);
				viewHolder.wrongCountMychildFinish.setText(sbWrong);
				
				viewHolder.bottomButton.setVisibility(View.VISIBLE);
				viewHolder.bottomButton.setBackgroundResource(R.drawable.round_corner_orange_solid);
				viewHolder.bottomRecommend.setVisibility(View.GONE);
				// The detail button appears only when there is at least one wrong question; with
				// zero wrong questions the row shows the alternative bottom layout instead.
				if (content.getWrongQuestionCnt()!=null&&Integer.valueOf(content.getWrongQuestionCnt())>0){
					viewHolder.bottomButton.setText("查看");
					viewHolder.contentBottomLayout.setVisibility(View.VISIBLE);
					viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, HomeworkDetailActivity.class);
							// Ids are parsed with Long.valueOf, so non-numeric ids throw here on
							// click. homework_app_status "1" marks the finished state; the expired
							// branch below sends "2".
							intent.putExtra("homeworkId", Long.valueOf(content.getHomeworkId()));
							intent.putExtra("studentUserId", Long.valueOf(content.getStudentUserId()));
							intent.putExtra("homeworkType", "1");
							intent.putExtra("homework_app_status", "1");
							((Activity) mContext).startActivity(intent);
						}
					});
					//作业完成
					viewHolder.bottomLayoutNone.setVisibility(View.GONE);
					viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				}else{
					//作业完成,没有错题
					viewHolder.bottomLayout.setVisibility(View.GONE);
					viewHolder.bottomLayoutNone.setVisibility(View.VISIBLE);
				}
			} else if (state.getLearningDynaType().equals("2")) {// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" "+getType(content.getHomeworkType())+"["+getSubjectName(content.getSubject())+"]已过期"));
				viewHolder.bottomButton.setVisibility(View.VISIBLE);
				viewHolder.bottomRecommend.setVisibility(View.GONE);
				viewHolder.bottomButton.setText("查看");
				viewHolder.bottomButton.setBackgroundResource(R.drawable.round_corner_red_solid);
				viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, HomeworkDetailActivity.class);
						intent.putExtra("homeworkId", Long.valueOf(content.getHomeworkId()));
						intent.putExtra("studentUserId", Long.valueOf(content.getStudentUserId()));
						intent.putExtra("homeworkType", "1");
						intent.putExtra("homework_app_status", "2");
						((Activity) mContext).startActivity(intent);
					}
				});
				//作业未完成
				viewHolder.bottomLayoutNone.setVisibility(View.GONE);
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
			} else if (state.getLearningDynaType().equals("3")) {// 作业结束
				viewHolder.contentLayoutAllFinishOrEnd.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+"  完成的"+getType(content.getHomeworkType())+"["+getSubjectName(content.getSubject())+"]已结束"));

				SpannableString sbAverageScore = new SpannableString("/"+content.getScoreClsAvg()+"分");
				sbScore.append(sbAverageScore);

				// The class-average time is split into parts the same way as the child's time but
				// without spans; a zero average leaves only the separator "/".
				int averageTimeSecond = Integer.valueOf(content.getUsedTimeClsAvg()==null? "0" : content.getUsedTimeClsAvg());
				averageTimeSecond = averageTimeSecond / 1000;
				int averageHour = averageTimeSecond / 3600;
				int averageMinutes = (averageTimeSecond - averageHour * 60 * 60) / 60;
				int averageSecond = averageTimeSecond % 60;
				SpannableString averageSB = new SpannableString("/"+ (averageHour > 0 ? (averageHour + "时") : "") + (averageMinutes > 0 ? (averageMinutes + "分") : "") + (averageSecond > 0 ? (averageSecond + "秒") : ""));
				ssbUsedTime.append(averageSB);

				viewHolder.ranking.setText(content.getRank());
				// A positive rank change shows "提升N名"; null, zero or a negative change hides that
				// label.
				if (content.getRankChange() != null && Integer.valueOf(content.getRankChange()) > 0) {
					viewHolder.rankingScore.setVisibility(View.VISIBLE);
					viewHolder.rankingScore.setText("提升" + content.getRankChange() + "名");
				} else {
					viewHolder.rankingScore.setVisibility(View.GONE);
				}
				viewHolder.score.setText(sbScore);
				viewHolder.timeUsed.setText(ssbUsedTime);
				viewHolder.wrongCount.setText(sbWrong);
				// The unrevised count badge is shown only when the wrong count and the unrevised
				// count are both above zero.
				if (Integer.valueOf(content.getWrongQuestionCnt()) > 0) {
					viewHolder.wrongCountNeedCorrect.setVisibility(View.VISIBLE);
					if (Integer.valueOf(content.getUnrevisedWrongQuesCnt()) > 0) {
						//有未订正错题
						viewHolder.wrongCountNeedCorrect.setVisibility(View.VISIBLE);
						viewHolder.wrongCountNeedCorrect.setText("未订正" + content.getUnrevisedWrongQuesCnt() + "题");
						viewHolder.wrongCountNeedCorrect.setBackgroundResource(R.drawable.two_semi_circle_yellow);
					} else {
						viewHolder.wrongCountNeedCorrect.setVisibility(View.GONE);
					}
				} else {
					//无错题
					viewHolder.wrongCountNeedCorrect.setVisibility(View.GONE);
				}
				viewHolder.systemComment.setText(content.getCommentSystem());
				// In the ended state the bottom area offers the self-study recommendation instead
				// of the detail button.
				viewHolder.bottomButton.setVisibility(View.GONE);
				viewHolder.bottomRecommend.setVisibility(View.VISIBLE);

				viewHolder.bottomLayoutNone.setVisibility(View.GONE);
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
			}
			//推荐自主学习
			viewHolder.bottomRecommend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();  
		            intent.setClass(mContext, AutonomousStudyStateActivity.class);     
					intent.putExtra("type","FZKT");
					intent.putExtra("studentId", content.getStudentUserId());
					// The cached children list from MemoryCacheUtil is passed along so the target
					// screen can offer switching between children.
					intent.putExtra("mChildren", MemoryCacheUtil.getChildren(context));
					mContext.startActivity(intent);
				}
			});
			
			// Homework name and the teacher line are set after the state branches because every
			// state shows them; releaseTime is reformatted from dateFormat to dateFormat11.
			viewHolder.contentTitle.setText(content.getHomeworkName());
			viewHolder.contentTitleTeacher.setText(content.getTeacherRealName() + "老师于" + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat11, content.getReleaseTime()) + "布置");
		} else if (currentType == TYPE_KOUYV) {// 口语作业
			KouyvViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new KouyvViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_kouyv, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.titleAndContentLayout = (LinearLayout) convertView.findViewById(R.id.title_and_content_layout);
				viewHolder.contentTitleStudent = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_student);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title);
				viewHolder.contentTitleTeacher = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_teacher);
				// 已完成作业
				viewHolder.mychildRecordMychildFinishLayout = (LinearLayout) convertView.findViewById(R.id.mychild_record_mychild_finish_layout);
				viewHolder.contentLayoutMychildFinish = (LinearLayout) convertView.findViewById(R.id.content_layout_mychild_finish);
				viewHolder.mychildRecordMychildFinish = (AudioPlayerItemView) convertView.findViewById(R.id.mychild_record_mychild_finish);
				viewHolder.scoreMychildFinish = (TextView) convertView.findViewById(R.id.score_mychild_finish);
				viewHolder.shareMychildFinish = (TextView)convertView.findViewById(R.id.share_mychild_finish);
				// 作业结束
				viewHolder.mychildRecordLayout = (LinearLayout) convertView.findViewById(R.id.mychild_record_layout);
				viewHolder.contentLayoutAllFinishOrEnd = (LinearLayout) convertView.findViewById(R.id.content_layout_all_finish_or_end);
				viewHolder.systemComment = (TextView) convertView.findViewById(R.id.system_comment);
				viewHolder.mychildRecord = (AudioPlayerItemView) convertView.findViewById(R.id.mychild_record);
				viewHolder.score = (TextView) convertView.findViewById(R.id.score);
				viewHolder.share = (TextView)convertView.findViewById(R.id.share);
				// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish = (LinearLayout) convertView.findViewById(R.id.content_layout_end_unfinish);
				viewHolder.bottomButton = (TextView) convertView.findViewById(R.id.bottom_button);
				viewHolder.bottomRecommend = (LinearLayout) convertView.findViewById(R.id.bottom_recommend);
				viewHolder.bottomLayout = convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_layout);
				viewHolder.bottomLayoutNone = convertView.findViewById(R.id.content_bottom_layout).findViewById(R.id.bottom_layout_none);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (KouyvViewHolder) convertView.getTag();
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));

			viewHolder.titleAndContentLayout.setBackgroundDrawable(getBackground(content.getHomeworkType(), content.getSubject()));
			viewHolder.contentLayoutMychildFinish.setVisibility(View.GONE);
			viewHolder.contentLayoutAllFinishOrEnd.setVisibility(View.GONE);
			// Same reset as the synchronous branch, so a recycled row never keeps another state's
			// block visible.
			viewHolder.contentLayoutEndUnfinish.setVisibility(View.GONE);
			
			if (state.getLearningDynaType().equals("1")) {// 已完成作业
				viewHolder.contentLayoutMychildFinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+"  完成了"+getType(content.getHomeworkType())));
				viewHolder.bottomLayout.setVisibility(View.GONE);
				viewHolder.bottomLayoutNone.setVisibility(View.VISIBLE);
				
				// Total length of the child's recordings, used as the player's duration; e.g.
				// clips of 2000, 3500 and 1500 give 7000. A total of 0 hides the player, and the
				// share link becomes INVISIBLE so it keeps its place in the layout.
				int duration = 0;
				for (int i = 0 ; i < content.getUserAudios().size() ; i++) {
					duration += Integer.valueOf(content.getUserAudios().get(i).getTimeLength());
				}
				if(duration==0){
					viewHolder.mychildRecordMychildFinishLayout.setVisibility(View.GONE);
					viewHolder.shareMychildFinish.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.mychildRecordMychildFinishLayout.setVisibility(View.VISIBLE);
					viewHolder.mychildRecordMychildFinish.setActivityListener(mAudioPlayerViewListener);
					// The position and VIEW_HOLDER_TYPE_1_1 tag travel back to
					// AudioPlayerViewListener.play when the player is tapped, and
					// MediaPlayerListener checks getPosition against the playing position before
					// updating this view.
					viewHolder.mychildRecordMychildFinish.setPosition(position);
					viewHolder.mychildRecordMychildFinish.setExtraInfo(position, VIEW_HOLDER_TYPE_1_1);
					viewHolder.mychildRecordMychildFinish.setTotalMillisecond(duration, true);
					// Re-derives the button state on every bind: only the row that started
					// playback shows a pause state, and only while the player is actually playing.
					if (mPosition == position && mMediaPlayerManager.isPlaying()) {
						viewHolder.mychildRecordMychildFinish.setPlayBtnState(true);
					} else {
						viewHolder.mychildRecordMychildFinish.setPlayBtnState(false);
					}
					//分享按钮
					viewHolder.shareMychildFinish.setVisibility(View.VISIBLE);
					// Fills a ShareBean with a title, text and a share URL built from homework id
					// and student id, then reveals the shared UPShareView.
					viewHolder.shareMychildFinish.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareBean share = new ShareBean();
							share.setTitle(content.getStudentRealName()+"：听听我的英语棒不棒！");
							share.setContent("我的英语口语又进步了吧，是不是比你更厉害了呢？");
							share.setUrl("https://h5.share.example/home/share/shareEnglishReading/"+content.getHomeworkId()+"/"+content.getStudentUserId());
							mShareView.setShareContent(share);
							mShareView.setVisibility(View.VISIBLE);
						}
					});
				}
				viewHolder.scoreMychildFinish.setText(Html.fromHtml("成绩：<font color=\"#333333\"><big>" + content.getScore()+"</big></font>"));
			} else if (state.getLearningDynaType().equals("2")) {// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" "+getType(content.getHomeworkType())+"已过期"));
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				viewHolder.bottomLayoutNone.setVisibility(View.GONE);
				viewHolder.bottomRecommend.setVisibility(View.GONE);
				viewHolder.bottomButton.setVisibility(View.VISIBLE);
				viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomeworkBean homework = new HomeworkBean();
						// The homework id goes through Integer.valueOf into the bean and comes
						// back out as a long, so it has to fit in an int.
						homework.setHomeworkId(Integer.valueOf(content.getHomeworkId()));
						homework.setHomeworkName(content.getHomeworkName());
						homework.setRealName(content.getTeacherRealName());
						homework.setReleaseTime(content.getReleaseTime());
						homework.setEndTime("");

						Intent intent = new Intent(context, ContentSelectActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("studentUserId", Long.valueOf(content.getStudentUserId()));
						bundle.putString("homework_app_status", "2");
						bundle.putLong("homeworkId", homework.getHomeworkId());
						intent.putExtras(bundle);
						((Activity) mContext).startActivity(intent);
					}
				});

			} else if (state.getLearningDynaType().equals("3")) {// 作业结束
				// State "3" for oral homework: the ended block with a second player tagged
				// VIEW_HOLDER_TYPE_1_2 and the recommendation link.
				viewHolder.contentLayoutAllFinishOrEnd.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" 完成的"+getType(content.getHomeworkType())+"已结束"));
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				viewHolder.bottomLayoutNone.setVisibility(View.GONE);
				viewHolder.bottomRecommend.setVisibility(View.VISIBLE);
				viewHolder.bottomButton.setVisibility(View.GONE);
				
				int duration = 0;
				for (int i = 0 ; i < content.getUserAudios().size() ; i++) {
					duration += Integer.valueOf(content.getUserAudios().get(i).getTimeLength());
				}
				if(duration==0){
					viewHolder.mychildRecordLayout.setVisibility(View.GONE);
					viewHolder.share.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.mychildRecordLayout.setVisibility(View.VISIBLE);
					viewHolder.mychildRecord.setActivityListener(mAudioPlayerViewListener);
					viewHolder.mychildRecord.setExtraInfo(position, VIEW_HOLDER_TYPE_1_2);
					viewHolder.mychildRecord.setTotalMillisecond(duration, true);
					if (mPosition == position && mMediaPlayerManager.isPlaying()) {
						viewHolder.mychildRecord.setPlayBtnState(true);
					} else {
						viewHolder.mychildRecord.setPlayBtnState(false);
					}
					//分享按钮
					viewHolder.share.setVisibility(View.VISIBLE);
					viewHolder.share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ShareBean share = new ShareBean();
							share.setTitle(content.getStudentRealName()+"：听听我的英语棒不棒！");
							share.setContent("我的英语口语又进步了吧，是不是比你更厉害了呢？");
							share.setUrl("https://h5.share.example/home/share/shareEnglishReading/"+content.getHomeworkId()+"/"+content.getStudentUserId());
							mShareView.setShareContent(share);
							mShareView.setVisibility(View.VISIBLE);
						}
					});
				}
				
				// A system comment that is empty after trimming hides the comment line.
				if(content.getCommentSystem().trim().equals("")){
					viewHolder.systemComment.setVisibility(View.GONE);
				}else{
					viewHolder.systemComment.setVisibility(View.VISIBLE);
					viewHolder.systemComment.setText(content.getCommentSystem());
				}
				
				// Shows the child's score and the class average as "score/average".
				viewHolder.score.setText(Html.fromHtml("成绩/班平均：<font color=\"#333333\"><big>"+content.getScore()+"</big></font>/"+content.getScoreClsAvg()));
			}
			//推荐英语自主学习
			viewHolder.bottomRecommend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The children list is read from the "children_info" preference JSON each time
					// the link is tapped.
					UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
					Intent intent = new Intent(context, EnglishBarActivity.class);
					intent.putExtra("studentId", content.getStudentUserId());
					intent.putExtra("children", userInfo.getChildren());
					mContext.startActivity(intent);
				}
			});
			
			viewHolder.contentTitle.setText(content.getHomeworkName());
			viewHolder.contentTitleTeacher.setText(content.getTeacherRealName() + "老师于" + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat11, content.getReleaseTime()) + "布置");
		} else if (currentType == TYPE_ZUOWEN) {// 作文作业
			ZuowenViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ZuowenViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_zuowen, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.contentTitleStudent = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_student);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title);
				viewHolder.contentTitleTeacher = (TextView) convertView.findViewById(R.id.title_layout).findViewById(R.id.content_title_teacher);
				// 已完成作业
				viewHolder.contentLayoutMychildFinish = (LinearLayout) convertView.findViewById(R.id.content_layout_mychild_finish);
				viewHolder.articleSummary = (TextView) convertView.findViewById(R.id.article_summary);
				viewHolder.score = (TextView) convertView.findViewById(R.id.score);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
				// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish = (LinearLayout) convertView.findViewById(R.id.content_layout_end_unfinish);
				// 底部按钮
				viewHolder.bottomButton = (TextView) convertView.findViewById(R.id.bottom_button);
				viewHolder.bottomLayout = convertView.findViewById(R.id.bottom_layout);
				viewHolder.bottomLayoutNone = convertView.findViewById(R.id.bottom_layout_none);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ZuowenViewHolder) convertView.getTag();
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
			
			viewHolder.bottomLayout.setVisibility(View.GONE);
			viewHolder.bottomLayoutNone.setVisibility(View.GONE);
			viewHolder.contentLayoutEndUnfinish.setVisibility(View.GONE);
			viewHolder.contentLayoutMychildFinish.setVisibility(View.GONE);
			if (state.getLearningDynaType().equals("3")) {// 作业结束
				viewHolder.contentLayoutMychildFinish.setVisibility(View.VISIBLE);
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" 完成了"+getType(content.getHomeworkType())));
				viewHolder.articleSummary.setText(Html.fromHtml("<font color=\"#787878\">内容摘要：</font><br>&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#333333\">" + content.getSummary() + "</font>"));
				// The four grade labels share one color in this layout; any other label, or a null
				// score, leaves the score line empty.
				String strScore = "";
				if (content.getScore() != null) {
					if (content.getScore().equals("优")) {
						strScore = "成绩：<font color=\"#55b651\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("良")) {
						strScore = "成绩：<font color=\"#55b651\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("合格")) {
						strScore = "成绩：<font color=\"#55b651\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("待合格")) {
						strScore = "成绩：<font color=\"#55b651\"><big>" + content.getScore() + "</big></font>";
					} 
				}
				viewHolder.score.setText(Html.fromHtml(strScore));
				
				// Teacher comments are shown only when non-null and non-empty; the text goes
				// through Html.fromHtml, so markup in it is rendered.
				if (content.getCommentTeacher() != null && !content.getCommentTeacher().equals("")){
					viewHolder.comment.setVisibility(View.VISIBLE);
					viewHolder.comment.setText(Html.fromHtml("<font color=\"#f5a623\">老师点评：</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;"+content.getCommentTeacher()));
				} else {
					viewHolder.comment.setVisibility(View.GONE);
				}
				viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// compositionType "H" is sent for homework compositions here, while the
						// self-study composition row sends "U" to the same page.
						bundle.putString("url", "https://h5.share.example/home/share/shareComposition?compositionId="+content.getCompositionId()+"&compositionType=H");
		                bundle.putString("intentType", "study_state_composition");
		                bundle.putString("title", "[作文秀]" + content.getCompositionName());
		                bundle.putString("summary", content.getSummary());
		                Intent intent = new Intent(mContext, WebViewActivity.class);
		                intent.putExtras(bundle);
	                    mContext.startActivity(intent);  
					}
				});
			} else if (state.getLearningDynaType().equals("2")) {// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish.setVisibility(View.VISIBLE);
				viewHolder.bottomLayoutNone.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" "+getType(content.getHomeworkType())+"已过期"));
			}
			viewHolder.contentTitle.setText(content.getHomeworkName());
			viewHolder.contentTitleTeacher.setText(content.getTeacherRealName() + "老师于" + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat11, content.getReleaseTime()) + "布置");
		} else if (currentType == TYPE_LANGDU) {// 朗读作业
			LangduViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new LangduViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_langdu, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.contentTitleStudent = (TextView) convertView.findViewById(R.id.content_title_layout).findViewById(R.id.content_title_student);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.content_title_layout).findViewById(R.id.content_title);
				viewHolder.contentTitleTeacher = (TextView) convertView.findViewById(R.id.content_title_layout).findViewById(R.id.content_title_teacher);
				// 已完成作业
				viewHolder.contentLayoutMychildFinish = (LinearLayout) convertView.findViewById(R.id.content_layout_mychild_finish);
				viewHolder.score = (TextView) convertView.findViewById(R.id.score);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
				viewHolder.mychildRecord = (AudioPlayerItemView) convertView.findViewById(R.id.mychild_record);
				viewHolder.commentRecordLayout = convertView.findViewById(R.id.comment_record_layout);
				viewHolder.commentRecord = (AudioPlayerItemView) convertView.findViewById(R.id.comment_record);
				// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish = (LinearLayout) convertView.findViewById(R.id.content_layout_end_unfinish);
				viewHolder.share = (TextView)convertView.findViewById(R.id.share);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LangduViewHolder) convertView.getTag();
			}
			viewHolder.contentTitle.setText(content.getHomeworkName());
			// A null releaseTime is not formatted; the literal text " NULL " is shown in its
			// place.
			if (content.getReleaseTime() != null) {
				viewHolder.contentTitleTeacher.setText(content.getTeacherRealName() + "老师于" + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat11, content.getReleaseTime()) + "布置");
			} else {
				viewHolder.contentTitleTeacher.setText(content.getTeacherRealName() + "老师于 NULL 布置");
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
			
			// Only two state blocks exist for this layout, and both are hidden before one is
			// chosen.
			viewHolder.contentLayoutEndUnfinish.setVisibility(View.GONE);
			viewHolder.contentLayoutMychildFinish.setVisibility(View.GONE);
			if (state.getLearningDynaType().equals("3")) {// 作业结束
				viewHolder.contentLayoutMychildFinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" 完成了"+getType(content.getHomeworkType())));
				// With no recordings the player view is hidden; otherwise it is tagged
				// VIEW_HOLDER_TYPE_2_1 and given the summed clip length.
				if(content.getUserAudios().size() == 0){ //判断集合大小是否为零
					viewHolder.mychildRecord.setVisibility(View.GONE);
				} else {
					viewHolder.mychildRecord.setVisibility(View.VISIBLE);
					viewHolder.mychildRecord.setActivityListener(mAudioPlayerViewListener);
					viewHolder.mychildRecord.setExtraInfo(position, VIEW_HOLDER_TYPE_2_1);//此处也需要设置标记来区别其他的mychildRecord
					int duration = 0;
					for (int i = 0 ; i < content.getUserAudios().size() ; i++) {
						duration += Integer.valueOf(content.getUserAudios().get(i).getTimeLength());
					}
					viewHolder.mychildRecord.setTotalMillisecond(duration, true);
				}
				// Each grade label has its own color here, unlike the composition branch; unknown
				// labels leave the line empty.
				String strScore = "";
				if (content.getScore() != null) {
					if (content.getScore().equals("优")) {
						strScore = "成绩：<font color=\"#55b651\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("良")) {
						strScore = "成绩：<font color=\"#4a90e2\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("合格")) {
						strScore = "成绩：<font color=\"#f5a623\"><big>" + content.getScore() + "</big></font>";
					} else if (content.getScore().equals("待合格")) {
						strScore = "成绩：<font color=\"#fc6156\"><big>" + content.getScore() + "</big></font>";
					} 
				}
				viewHolder.score.setText(Html.fromHtml(strScore));
				if (content.getCommentTeacher() != null && !content.getCommentTeacher().equals("")){
					viewHolder.comment.setVisibility(View.VISIBLE);
					viewHolder.comment.setText(Html.fromHtml("<font color=\"#f5a623\">老师点评：</font><br/>&nbsp;&nbsp;&nbsp;&nbsp;"+content.getCommentTeacher()));
				} else {
					viewHolder.comment.setVisibility(View.GONE);
				}
				
				// The teacher voice comment player appears only when a score audio path is set;
				// its length comes from getScoreAudioLength parsed as an int.
				if (content.getScoreAudioPath() != null && !content.getScoreAudioPath().equals("")){
					viewHolder.commentRecordLayout.setVisibility(View.VISIBLE);
					viewHolder.commentRecord.setActivityListener(mAudioPlayerViewListener);
					viewHolder.commentRecord.setExtraInfo(position, VIEW_HOLDER_TYPE_2_2);//此处也需要设置标记来区别其他的mychildRecord
					viewHolder.commentRecord.setTotalMillisecond(Integer.valueOf(content.getScoreAudioLength()), true);
				} else {
					viewHolder.commentRecordLayout.setVisibility(View.GONE);
				}

				//分享按钮
				viewHolder.share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareBean share = new ShareBean();
						share.setTitle(content.getStudentRealName()+"：听听我的朗读棒不棒！");
						share.setContent("我的朗读水平又进步了吧，是不是比你更厉害了呢？");
						share.setUrl("https://h5.share.example/home/share/shareChineseReading/"+content.getHomeworkId()+"/"+content.getStudentUserId());
						mShareView.setShareContent(share);
						mShareView.setVisibility(View.VISIBLE);
					}
				});
				
			} else if (state.getLearningDynaType().equals("2")) {// 过期未完成作业
				viewHolder.contentLayoutEndUnfinish.setVisibility(View.VISIBLE);
				viewHolder.contentTitleStudent.setText(Html.fromHtml("<font color=\"#333333\"><big>" + content.getStudentRealName() + "</big></font>"+" "+getType(content.getHomeworkType())+"已过期"));
			}
		} else if(currentType == TYPE_CORRECT_WRONG || currentType == TYPE_ZUOWEN_AUTONOMOUS){
			NormalViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new NormalViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_normal, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.content_title);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.bottomButton = (TextView) convertView.findViewById(R.id.bottom_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NormalViewHolder) convertView.getTag();
			}

			if (state.getLearningDynaType().equals("4")) {// 错题订正提醒
				viewHolder.contentTitle.setText("错题订正提醒");
				viewHolder.content.setText(Html.fromHtml("<big><font color=\"#3c3c3c\">" + content.getStudentRealName() + "</font></big>"
						+"  累计已有<font color=\"#ff0000\">" + content.getUnrevisedWrongQuesCnt() + "</font>道错题没有订正了，温故才能知新，请督促孩子使用<font color=\"#55b651\">电脑</font>登录<font color=\"#55b651\">示例网错题本</font>订正。"));
				viewHolder.bottomButton.setText("查看");
				viewHolder.bottomButton.setBackgroundResource(R.drawable.round_corner_orange_solid);
				viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Scanning needs a back camera; without one only a toast is shown. The
						// CaptureBean passed to the scanner carries the student id and redirect
						// type "7".
						if (UPUtility.hasBackFacingCamera()) {
							Intent startScan = new Intent(mContext, UPCaptureActivity.class);
							startScan.putExtra("title", "扫码进入错题本");
							startScan.putExtra("note", "扫描登录页二维码进入\"错题本\"");
							CaptureBean capture = new CaptureBean();
							capture.setStudentUserId(Long.valueOf(content.getStudentUserId()));
							capture.setRedirectType("7");
							startScan.putExtra("capturebean", capture);
							((Activity) mContext).startActivityForResult(startScan, SCAN_REQUEST);
						} else {
							ToastUtil.show(context, "当前设备没有摄像头");
						}
					}
				});
			} else if(state.getLearningDynaType().equals("5")){// 自主学习作文
				viewHolder.contentTitle.setText(Html.fromHtml("<font color=\"#3c3c3c\">" + content.getStudentRealName() + "</font>"+"&nbsp;<small><font color=\"#787878\">完成了一篇作文</font></small><br>《" + content.getCompositionName() + "》"));
				viewHolder.content.setText(Html.fromHtml("<font color=\"#787878\">内容摘要：</font><br />&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#333333\">" + content.getSummary() + "</font>"));
				viewHolder.bottomButton.setText("查看作文详情");
				viewHolder.bottomButton.setBackgroundResource(R.drawable.round_corner_blue_solid);
				viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("url", "https://h5.share.example/home/share/shareComposition?compositionId="+content.getCompositionId()+"&compositionType=U");
		                bundle.putString("intentType", "study_state_composition");
		                bundle.putString("title", "[作文秀]" + content.getCompositionName());
		                bundle.putString("summary", content.getSummary());
		                Intent intent = new Intent(mContext, WebViewActivity.class);
		                intent.putExtras(bundle);
	                    mContext.startActivity(intent);  
					}
				});
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
		} else if(currentType == TYPE_WEEKLY_REPORT_AUTONOMOUS_STUDY){
			WeeklyReportViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new WeeklyReportViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_weekly_report, null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.content_title);
				viewHolder.FZKT = convertView.findViewById(R.id.fzkt_layout);
				viewHolder.fzktContent = (TextView) convertView.findViewById(R.id.fzkt_content);
				viewHolder.fzktDetail = (TextView) convertView.findViewById(R.id.fzkt_detail);
				viewHolder.WSYB = convertView.findViewById(R.id.wsyb_layout);
				viewHolder.wsybContent = (TextView) convertView.findViewById(R.id.wsyb_content);
				viewHolder.wsybDetail = (TextView) convertView.findViewById(R.id.wsyb_detail);
				viewHolder.SXSS = convertView.findViewById(R.id.sxss_layout);
				viewHolder.sxssContent = (TextView) convertView.findViewById(R.id.sxss_content);
				viewHolder.sxssDetail = (TextView) convertView.findViewById(R.id.sxss_detail);
				viewHolder.KXSYS = convertView.findViewById(R.id.kxsys_layout);
				viewHolder.kxsysContent = (TextView) convertView.findViewById(R.id.kxsys_content);
				viewHolder.kxsysDetail = (TextView) convertView.findViewById(R.id.kxsys_detail);
				viewHolder.YMParty = convertView.findViewById(R.id.ymparty_layout);
				viewHolder.ympartyContent = (TextView) convertView.findViewById(R.id.ymparty_content);
				viewHolder.ympartyDetail = (TextView) convertView.findViewById(R.id.ymparty_detail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WeeklyReportViewHolder) convertView.getTag();
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
			viewHolder.contentTitle.setText(Html.fromHtml("<B><big>" + content.getStudentRealName() + "</big></B>" + " 本周自主学习情况"));
			// All five sections start hidden so that only the modules present in this week's
			// report show.
			viewHolder.FZKT.setVisibility(View.GONE);
			viewHolder.WSYB.setVisibility(View.GONE);
			viewHolder.SXSS.setVisibility(View.GONE);
			viewHolder.KXSYS.setVisibility(View.GONE);
			viewHolder.YMParty.setVisibility(View.GONE);
			// For each module, every content line becomes "• text\n" and each keyword gets its own
			// color over its first occurrence. For example, content "Read 3 books" with keyword
			// "3" and colorCode "ff0000" gives iB 5, iE 6 and color 0xffff0000.
			for(int i=0; i<content.getModuleList().size(); i++){
				StudyStateWeeklyReportModuleBean module = content.getModuleList().get(i);
				SpannableStringBuilder ssbContent = new SpannableStringBuilder("");
				for(int j=0; j<module.getContentList().size(); j++){
					StudyStateWeeklyReportContentBean moduleContent = module.getContentList().get(j);
					SpannableString sb = new SpannableString(moduleContent.getContent());
					sb.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					for(int k=0; k<moduleContent.getColor().size(); k++){
						StudyStateWeeklyReportContentColorBean contentColor = moduleContent.getColor().get(k);
						int iB = moduleContent.getContent().indexOf(contentColor.getKeyWord());
						int iE = iB + contentColor.getKeyWord().length();
						String strColor = contentColor.getColorCode();
						// 颜色码为十六进制RGB，补上不透明的alpha
						sb.setSpan(new ForegroundColorSpan(0xff000000 | Integer.valueOf(strColor, 16)), iB, iE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					ssbContent.append("• ");
					ssbContent.append(sb);
					ssbContent.append("\n");
				}
				// The module id string picks which section shows the text and which screen its
				// detail link opens; ids matching none of the five are skipped.
				if(module.getModuleId().equals("5040")){
					viewHolder.FZKT.setVisibility(View.VISIBLE);
					viewHolder.fzktContent.setText(ssbContent);
					viewHolder.fzktDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();  
				            intent.setClass(mContext, AutonomousStudyStateActivity.class);     
							intent.putExtra("type","FZKT");
							intent.putExtra("studentId", content.getStudentUserId());
							intent.putExtra("mChildren", MemoryCacheUtil.getChildren(context));
							mContext.startActivity(intent);
						}
					});
				}else if(module.getModuleId().equals("5013")){
					viewHolder.WSYB.setVisibility(View.VISIBLE);
					viewHolder.wsybContent.setText(ssbContent);
					viewHolder.wsybDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Like the homework recommendation link, this detail link parses
							// "children_info" from preferences and opens the English screen.
							UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
							Intent intent = new Intent(context, EnglishBarActivity.class);
							intent.putExtra("studentId", content.getStudentUserId());
							intent.putExtra("children", userInfo.getChildren());
							mContext.startActivity(intent);
						}
					});
				}else if(module.getModuleId().equals("5009")){
					viewHolder.SXSS.setVisibility(View.VISIBLE);
					viewHolder.sxssContent.setText(ssbContent);
					viewHolder.sxssDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();  
				            intent.setClass(mContext, AutonomousStudyStateActivity.class);     
							intent.putExtra("type","SXSS");
							intent.putExtra("studentId", content.getStudentUserId());
							intent.putExtra("mChildren", MemoryCacheUtil.getChildren(context));
							mContext.startActivity(intent);
						}
					});
				}else if(module.getModuleId().equals("5012")){
					viewHolder.KXSYS.setVisibility(View.VISIBLE);
					viewHolder.kxsysContent.setText(ssbContent);
					viewHolder.kxsysDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();  
				            intent.setClass(mContext, AutonomousStudyStateActivity.class);     
							intent.putExtra("type","KXSYS");
							intent.putExtra("studentId", content.getStudentUserId());
							intent.putExtra("mChildren", MemoryCacheUtil.getChildren(context));
							mContext.startActivity(intent);
						}
					});
				}else if(module.getModuleId().equals("5080")){
					viewHolder.YMParty.setVisibility(View.VISIBLE);
					viewHolder.ympartyContent.setText(ssbContent);
					viewHolder.ympartyDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();  
				            intent.setClass(mContext, AutonomousStudyStateActivity.class);     
							intent.putExtra("type","YMParty");
							intent.putExtra("studentId", content.getStudentUserId());
							intent.putExtra("mChildren", MemoryCacheUtil.getChildren(context));
							mContext.startActivity(intent);
						}
					});
				}
			}
		}else if(currentType == TYPE_TEACHER_EXPLAIN){
			TeacherExplainViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new TeacherExplainViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_study_state_teacher_explain, null);
				viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.content_title);
				viewHolder.time = (TextView) convertView.findViewById(R.id.date);
				viewHolder.question = (ImageView) convertView.findViewById(R.id.question);
				viewHolder.bottomButton = (TextView) convertView.findViewById(R.id.bottom_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TeacherExplainViewHolder) convertView.getTag();
			}
			viewHolder.time.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, state.getSendTime()));
			viewHolder.contentTitle.setText(Html.fromHtml("<big><font color=\"#333333\">" + content.getTeacherRealName() + "</font></big>"
					+" 老师为 <big><font color=\"#4a90e2\">"+content.getStudentRealName()+"</font></big> 讲解了错题"));
			// The image URL is the item's data server domain followed by the question image path;
			// BitmapUtils loads it asynchronously and shows the configured drawable while loading
			// or on failure.
			bitmapUtils.display(viewHolder.question, state.getDataServerDomain()+content.getQuestionImg());
			viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();  
		            intent.setClass(mContext, ListenToTeacherExplainActivity.class);     
		            // This putExtra overload only compiles if the content bean is Serializable or
		            // Parcelable; the domain is sent separately so the target screen can build
		            // media URLs.
		            intent.putExtra("content", content);
		            intent.putExtra("dataServerDomain", state.getDataServerDomain());
		            mContext.startActivity(intent);  
				}
			});
		} else {
			// TYPE_ERROR rows get a blank View each time; this view is never recycled, so no
			// holder is needed.
			convertView = new View(mContext);
		}
		return convertView;
	}
	/**
	 * Maps homeworkType to a display name; any number outside 1 to 4 becomes "未知类型", and a
	 * non-numeric string throws NumberFormatException.
	 */
	private String getType(String stype){
		String stypeName;
		int type = Integer.valueOf(stype);
		switch (type){
			case 1:
			    stypeName = "同步作业";
			    break;
			case 2:
				stypeName = "口语作业";
			    break;
			case 3:
				stypeName = "作文作业";
			    break;
			case 4:
				stypeName = "朗读作业";
			    break;
			default:
				stypeName = "未知类型";
				break;
		}
		return stypeName;
	}
	
	/**
	 * Subjects "1" to "4" get their names; any other value, including "", becomes "其他".
	 */
	private String getSubjectName(String subject){
		String subjectName = subject.equals("1") ? "语文" : (subject.equals("2") ? "数学" : (subject.equals("3") ? "英语" : (subject.equals("4") ? "科学": "其他")));
		return subjectName;
	}
	
	/**
	 * Homework type "1" picks a background per subject, with any subject other than "1", "2" or
	 * "3" using the fourth one. Types "2" and "3" have their own backgrounds, and every other type
	 * gets the reading background.
	 */
	private Drawable getBackground(String type, String subject){
		Drawable dr = null;
		dr = type.equals("1") ? 
				(subject.equals("1") ? mContext.getResources().getDrawable(R.drawable.study_state_tongbu_yuwen_bg) : 
					(subject.equals("2") ? mContext.getResources().getDrawable(R.drawable.study_state_tongbu_shuxue_bg) : 
						(subject.equals("3") ? mContext.getResources().getDrawable(R.drawable.study_state_tongbu_yingyu_bg) : mContext.getResources().getDrawable(R.drawable.study_state_tongbu_kexue_bg)))) 
				: type.equals("2") ? mContext.getResources().getDrawable(R.drawable.study_state_kouyv_bg)
					: type.equals("3") ? mContext.getResources().getDrawable(R.drawable.study_state_zuowen_bg) : mContext.getResources().getDrawable(R.drawable.study_state_langdu_bg);
		return dr;
	}

	/**
	 * View cache for the synchronous homework layout; the three LinearLayout groups match the
	 * finished, ended and expired states in that order.
	 */
	class TongBuViewHolder {
		private LinearLayout titleAndContentLayout;
		private TextView time;
		private TextView contentTitleStudent;
		private TextView contentTitle;
		private TextView contentTitleTeacher;

		private LinearLayout contentLayoutMychildFinish;
		private TextView scoreMychildFinish;
		private TextView timeUsedMychildFinish;
		private TextView wrongCountMychildFinish;

		private LinearLayout contentLayoutAllFinishOrEnd;
		private TextView systemComment;
		private TextView timeUsed;
		private TextView ranking;
		private TextView rankingScore;
		private TextView score;
		private TextView wrongCount;
		private TextView wrongCountNeedCorrect;

		private LinearLayout contentLayoutEndUnfinish;

		private TextView bottomButton;
		private LinearLayout bottomRecommend;
		private View contentBottomLayout;
		private View bottomLayout;
		private View bottomLayoutNone;
	}

	/**
	 * View cache for the oral homework layout. It holds two player views, one per state block, and
	 * MediaPlayerListener picks between them by the VIEW_HOLDER_TYPE_1_x tag.
	 */
	class KouyvViewHolder {
		private LinearLayout titleAndContentLayout;
		private TextView time;
		private TextView contentTitleStudent;
		private TextView contentTitle;
		private TextView contentTitleTeacher;

		private LinearLayout mychildRecordMychildFinishLayout;
		private LinearLayout contentLayoutMychildFinish;
		private AudioPlayerItemView mychildRecordMychildFinish;
		private TextView scoreMychildFinish;
		private TextView shareMychildFinish;

		private LinearLayout mychildRecordLayout;
		private LinearLayout contentLayoutAllFinishOrEnd;
		private TextView systemComment;
		private AudioPlayerItemView mychildRecord;
		private TextView score;
		private TextView share;

		private LinearLayout contentLayoutEndUnfinish;
		private TextView bottomButton;
		private LinearLayout bottomRecommend;
		private View bottomLayout;
		private View bottomLayoutNone;
	}

	/**
	 * View cache for the composition layout, with bottomLayout and bottomLayoutNone as alternative
	 * footers.
	 */
	class ZuowenViewHolder {
		// 作文作业
		private TextView time;
		private TextView contentTitleStudent;
		private TextView contentTitle;
		private TextView contentTitleTeacher;

		private LinearLayout contentLayoutMychildFinish;
		private TextView articleSummary;
		private TextView score;
		private TextView comment;

		private LinearLayout contentLayoutEndUnfinish;

		private TextView bottomButton;
		private View bottomLayout;
		private View bottomLayoutNone;
	}

	/**
	 * View cache for the reading layout; mychildRecord and commentRecord are told apart by the
	 * VIEW_HOLDER_TYPE_2_x tags.
	 */
	class LangduViewHolder {

		private TextView time;
		private TextView contentTitleStudent;
		private TextView contentTitle;
		private TextView contentTitleTeacher;

		private LinearLayout contentLayoutMychildFinish;
		private TextView score;
		private AudioPlayerItemView mychildRecord;
		private TextView comment;
		private TextView share;
		private AudioPlayerItemView commentRecord;
		private View commentRecordLayout;

		private LinearLayout contentLayoutEndUnfinish;
	}
	
	
	/**
	 * Receives taps from every AudioPlayerItemView in the list and decides whether to start,
	 * switch or stop the single shared player.
	 */
	class AudioPlayerViewListener implements AudioPlayerItemView.IPlayListener {

		@Override
		public void play(int position, int extra) {

			// Three cases. A different row stops any playback, remembers the new row and player,
			// and starts it. The same row with a different player stops and switches. The same
			// player toggles between stop and play. For example, after row 4's recording (513) is
			// playing, tapping row 4's teacher comment (514) stops the recording and plays the
			// comment.
			if (mPosition != position) {
				if (mMediaPlayerManager.isPlaying()) {
					mMediaPlayerManager.Stop();
				}
				mPosition = position;
				mExtra = extra;
				//处理本地列表播放
				mMediaPlayerListener.setPosition(position, extra);
				playLocalAudio(position, extra);
			} else {
				if (mExtra != extra) {
					if (mMediaPlayerManager.isPlaying()) {
						mMediaPlayerManager.Stop();
					}
					mExtra = extra;
					//处理本地列表播放
					mMediaPlayerListener.setPosition(position, extra);
					playLocalAudio(position, extra);
				} else {
					if (mMediaPlayerManager.isPlaying()) {
						mMediaPlayerManager.Stop();
					} else {
						//处理本地列表播放
						mMediaPlayerListener.setPosition(position, extra);
						playLocalAudio(position, extra);
					}
				}
			}
		}

		/**
		 * Rows in this list offer no delete action, so the callback does nothing.
		 */
		@Override
		public void delete(int position) {
		}
	}

	/**
	 * Forwards player events to the one row that started playback. The row view is captured once
	 * in setPosition, and each callback casts its tag by the extra tag and checks the player's
	 * getPosition first, so a row recycled to show another item is not updated with this audio's
	 * state.
	 */
	class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {
		int position;
		int extra;
		View view;
		public void setPosition(int position, int extra){
			this.position = position;
			this.extra = extra;
			// Converts the adapter position to a child index of the visible rows; e.g. position 10
			// with first visible 7 gives child 3. A row that is off screen gives null, and every
			// callback then does nothing.
			view = mListView.getChildAt(this.position- mListView.getFirstVisiblePosition());
		}
		public void setDuration(int duration){
			if(view!=null) {
				// The extra tag decides both the holder class to cast to and which player inside
				// it to update.
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.setTotalMillisecond(duration, true);
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.setTotalMillisecond(duration, true);
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.setTotalMillisecond(duration, true);
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.setTotalMillisecond(duration, true);
				}
			}
		}
		@Override
		public void onStop() {
			if(view!=null) {
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.onStop();
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onStop();
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onStop();
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.onStop();
				}
			}
		}

		/**
		 * The View-based variants of these callbacks are not used by this list; the view-free ones
		 * above and below do the routing.
		 */
		@Override
		public void onStop(View view) {

		}

		@Override
		public void onPrepared() {
			if(view!=null) {
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.onPrepared();
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onPrepared();
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onPrepared();
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.onPrepared();
				}
			}
		}

		@Override
		public void onPrepared(View view) {

		}

		@Override
		public void updateSeekBarProgress(int cur, int total) {

		}

		@Override
		public void updateCurrentPosition(int millisecond) {

		}

		/**
		 * When the captured view now shows another position, null is passed so that player clears
		 * its progress display instead of showing this audio's time.
		 */
		@Override
		public void updatePlayTime(PlayerInfo playerInfo) {
			if(view!=null) {
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.updatePlayTime(playerInfo);
					else
						holder.mychildRecordMychildFinish.updatePlayTime(null);
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.updatePlayTime(playerInfo);
					else
						holder.mychildRecord.updatePlayTime(null);
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.updatePlayTime(playerInfo);
					else
						holder.mychildRecord.updatePlayTime(null);
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.updatePlayTime(playerInfo);
					else
						holder.commentRecord.updatePlayTime(null);
				}
			}
		}

		/**
		 * Download progress for the first file lets the row show a downloading state before
		 * playback can start.
		 */
		@Override
		public void onDownload() {
			if(view!=null) {
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.onDownload();
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onDownload();
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onDownload();
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.onDownload();
				}
			}
		}

		@Override
		public void onDownloadFinished() {
			if(view!=null) {
				if(extra == VIEW_HOLDER_TYPE_1_1){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecordMychildFinish.getPosition() == position)
						holder.mychildRecordMychildFinish.onDownloadFinished();
				}else if(extra == VIEW_HOLDER_TYPE_1_2){
					KouyvViewHolder holder = (KouyvViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onDownloadFinished();
				}else if(extra == VIEW_HOLDER_TYPE_2_1){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.mychildRecord.getPosition() == position)
						holder.mychildRecord.onDownloadFinished();
				}else if(extra == VIEW_HOLDER_TYPE_2_2){
					LangduViewHolder holder = (LangduViewHolder) view.getTag();
					if(holder.commentRecord.getPosition() == position)
						holder.commentRecord.onDownloadFinished();
				}
			}
		}
	}

	/**
	 * Builds the play list for one player. For the child's recordings (the 1_1, 1_2 and 2_1 tags)
	 * every clip is added in order; for the teacher comment (2_2) one file is added. Each file's
	 * local path is under getFilesDir, and its URL is queued when AudioFileDbHelper does not list
	 * the local name. Playback starts at once when nothing is queued; otherwise the download chain
	 * runs first.
	 */
	private void playLocalAudio(int position, int extra) {
		// The three shared fields are reset so a new tap never adds to the previous list or queue.
		mDuration = 0;
		mPlayList.clear();
		mWaitDownloads.clear();
		StudyStateBean ssb = getList().get(position);
		if (extra == VIEW_HOLDER_TYPE_1_1
				|| extra == VIEW_HOLDER_TYPE_1_2
				|| extra == VIEW_HOLDER_TYPE_2_1) {
			for (int i = 0; i < ssb.getLearningDynaContentObject().getUserAudios().size(); i++) {
				String local = ssb.getLearningDynaContentObject().getUserAudios().get(i).getAudioMd5LocalName();
				String url = ssb.getDataServerDomain() + ssb.getLearningDynaContentObject().getUserAudios().get(i).getAudioPath();
				String timeLength = ssb.getLearningDynaContentObject().getUserAudios().get(i).getTimeLength();
				mPlayList.add(mContext.getFilesDir() + "/" + local);
				// A null time length counts as 0, so the total may be shorter than the real audio.
				mDuration += (timeLength == null ? 0 : Integer.valueOf(timeLength));
				if (!AudioFileDbHelper.getInstance(mContext).isAudioFileExist(local)) {
					mWaitDownloads.add(url);
				}
			}
		} else if(extra == VIEW_HOLDER_TYPE_2_2){
			String local = ssb.getLearningDynaContentObject().getScoreAudioPathMd5Local();
			String url = ssb.getDataServerDomain() + ssb.getLearningDynaContentObject().getScoreAudioPath();
			String timeLength = ssb.getLearningDynaContentObject().getScoreAudioLength();
			mPlayList.add(mContext.getFilesDir() + "/" + local);
			mDuration += (timeLength == null ? 0 : Integer.valueOf(timeLength));
			if (!AudioFileDbHelper.getInstance(mContext).isAudioFileExist(local)) {
				mWaitDownloads.add(url);
			}
		}
		// Sends the total length to the row before downloading or playing, so the player shows the
		// full duration straight away.
		mMediaPlayerListener.setDuration(mDuration);
		if (mWaitDownloads.size() > 0) {
			mDownloadIndex = 0;
			downloadAudio(mWaitDownloads.get(mDownloadIndex));
		} else {
			mMediaPlayerManager.play(mPlayList);
		}
	}

	/**
	 * Downloads one queued URL into getFilesDir under the name MD5(url) plus the URL's suffix from
	 * the last ".", e.g. ".../a/b.mp3" becomes "<md5>.mp3". playLocalAudio looks files up by
	 * getAudioMd5LocalName, so that name has to match this one for the file to be found after
	 * download.
	 */
	private void downloadAudio(String url) {
		final String suffix = url.substring(url.lastIndexOf("."), url.length());
		final String fileName = MD5Util.stringToMD5(url) + suffix;
		final String fullLocal = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
		// A new HttpUtils is created per file; downloads run one at a time because each success
		// starts the next.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, fullLocal, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				// Tells the player manager a download has begun, which the row's downloading state
				// relies on.
				mMediaPlayerManager.Download();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The file is recorded in AudioFileDbHelper so later taps skip downloading it.
				// After the last queued file the queue is cleared, mDownloadIndex goes back to -1
				// and the full play list starts.
				AudioFileDbHelper.getInstance(mContext).addAudioFile(fileName);
				mDownloadIndex++;
				if (mDownloadIndex < mWaitDownloads.size()) {
					downloadAudio(mWaitDownloads.get(mDownloadIndex));
				} else {
					mMediaPlayerManager.DownloadFinished();
					mWaitDownloads.clear();
					mDownloadIndex = -1;
					mMediaPlayerManager.play(mPlayList);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (error.getExceptionCode() == 404) {
					Toast.makeText(mContext,"此音频文件已经失效", Toast.LENGTH_LONG).show();
				}
				mMediaPlayerManager.DownloadFinished();
			}
		});
	}

	/**
	 * View cache for the shared layout of correction reminders and self-study compositions.
	 */
	class NormalViewHolder {
		private TextView time;
		private TextView contentTitle;
		private TextView content;
		private TextView bottomButton;
	}

	/**
	 * View cache for the weekly report card; each of the five sections has a container, a content
	 * text and a detail link, named as the sections are.
	 */
	class WeeklyReportViewHolder {
		private TextView time;
		private TextView contentTitle;
		private View FZKT;
		private TextView fzktContent;
		private TextView fzktDetail;
		private View WSYB;
		private TextView wsybContent;
		private View wsybDetail;
		private View SXSS;
		private TextView sxssContent;
		private TextView sxssDetail;
		private View KXSYS;
		private TextView kxsysContent;
		private TextView kxsysDetail;
		private View YMParty;
		private TextView ympartyContent;
		private TextView ympartyDetail;
	}

	/**
	 * View cache for the teacher explanation layout.
	 */
	class TeacherExplainViewHolder {
		private TextView contentTitle;
		private TextView time;
		private ImageView question;
		private TextView bottomButton;
	}


	/**
	 * Has to be the ListView this adapter is attached to, because MediaPlayerListener maps adapter
	 * positions to its child views.
	 */
	public void setListView(ListView listview) {
		mListView = listview;
	}
}
