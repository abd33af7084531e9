/*
 * Shows a full-screen popup that clears cached data on a background thread, reports progress and
 * then closes itself. showSelf() opens the popup and starts a worker. The worker runs
 * CacheCleaner, empties the audio and picture-book tables, deletes each listed file, and posts
 * MSG_CLEAR progress and then MSG_FINISH to handler. handleMessage() runs on the looper of the
 * thread that built the dialog. It updates the message text, and its close() call is the only path
 * that really dismisses the popup.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.picturebook.PictureBookDbHelper;
import com.up360.parents.android.activity.view.RoundAngleTextView;
import com.up360.parents.android.bean.AudioFileBean;
import com.up360.parents.android.bean.PictureBookFileBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.CacheCleaner;
import unnamed.DbManager;
import unnamed.MediaUtils;
import unnamed.ToastUtils;

public class ClearCacheDialog extends PopupWindow implements Handler.Callback {

	public View mainView;
	public Context mContext;

	public RoundAngleTextView btn;
	public TextView message;

	public final int MSG_CLEAR = 1;
	public final int MSG_FINISH = 3;

	/**
	 * Bound to the looper of the thread that constructs the dialog, so the worker's messages are
	 * handled there rather than on the worker thread.
	 */
	public Handler handler = new Handler(this);

	public ClearCacheDialog(Context context, View parentView) {
		super(context);
		this.mainView = parentView;
		this.mContext = context;
		initView();
	}

	// Ignored so the popup stays open while clearing; close() dismisses it when done.
	@Override
	public void dismiss() {
	}

	private void close() {
		super.dismiss();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.clear_cache_dialog,	null);
		setContentView(mView);
		message = (TextView) mView.findViewById(R.id.message);
		btn = (RoundAngleTextView) mView.findViewById(R.id.btn);

		// 设置可以获得集点
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Both sizes are MATCH_PARENT, so the popup covers the parent view and nothing behind it
		// can be tapped while clearing.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The button only asks the user to wait; it never stops the worker or closes the popup.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showToast(mContext, "请稍后...");
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_CLEAR:
				// msg.obj is the "done/total" text built by the worker, for example "4/5".
				message.setText("正在清除缓存" + "（" + msg.obj + "）");
				AppHelper.log("rivercat", "msg " + msg.obj);
				break;
			case MSG_FINISH:
				close();
				break;
		}
		return false;
	}

	public void showSelf() {
		// Keeps a second call from starting another worker while the popup from the first is still
		// showing.
		if(isShowing())
			return;
		this.showAtLocation(mainView, Gravity.TOP, 0, 0);

		new Thread() {
			@Override
			public void run() {
				CacheCleaner.clear(mContext);
				// The audio list is taken before its table is cleared; these names drive the file
				// deletions further down.
				ArrayList<AudioFileBean> audioFileBeans = AudioCache.getInstance5(mContext).getAudioFiles();
				DbManager.getInstance(mContext);
				try {
					DbManager.instance.deleteAll(AudioFileBean.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Both list sizes together form the denominator of every progress message; a null
				// list counts as zero.
				int audioFileNum = 0;
				if (audioFileBeans != null) {
					audioFileNum = audioFileBeans.size();
				}

				ArrayList<PictureBookFileBean> pictureBookFileBeans = PictureBookDbHelper.getInstance(mContext).getAll();
				DbManager.getInstance(mContext);
				try {
					DbManager.instance.deleteAll(PictureBookFileBean.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				int pictureFileNum = 0;
				if (pictureBookFileBeans != null) {
					pictureFileNum = pictureBookFileBeans.size();
				}

				// The pause between deletions is 100 ms when a list has fewer than 50 entries and
				// 20 ms otherwise. For example, 10 files add about 1 s of pauses and 200 files
				// about 4 s.
				int delayMs = 20;
				// clear audio file
				if (audioFileBeans != null) {
					if (audioFileBeans.size() < 50) {
						delayMs = 100;
					}
					for (int i = 0; i < audioFileBeans.size(); i++) {
						AppHelper.log("rivercat", "delete " + audioFileBeans.get(i).getMd5AudioFileName());
						MediaUtils.deleteFile(AppHelper.getFilesPath(mContext, audioFileBeans.get(i).getMd5AudioFileName()));
						Message msg = new Message();
						msg.what = MSG_CLEAR;

						// i + 1 is added as ints before the string join, so with 3 audio and 2
						// picture files this yields "1/5" through "3/5".
						msg.obj = i + 1 + "/" + (audioFileNum + pictureFileNum);
						handler.sendMessage(msg);
						try {
							Thread.sleep(delayMs);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// clear picture book file
				if (pictureBookFileBeans != null) {
					// The else resets the delay because the audio block may have raised it to 100.
					// For example, 10 audio files then 80 pictures pause 100 ms and then 20 ms.
					if (pictureBookFileBeans.size() < 50) {
						delayMs = 100;
					} else {
						delayMs = 20;
					}
					for (int i = 0; i < pictureBookFileBeans.size(); i++) {
						AppHelper.log("rivercat", "delete " + pictureBookFileBeans.get(i).getMd5FileName());
						MediaUtils.deleteFile(AppHelper.getFilesPath(mContext, pictureBookFileBeans.get(i).getMd5FileName()));
						Message msg = new Message();
						msg.what = MSG_CLEAR;

						// Offset by audioFileNum so numbering continues: with 3 audio files, the
						// two pictures report "4/5" and "5/5".
						msg.obj = audioFileNum + i + 1 + "/" + (audioFileNum + pictureFileNum);
						handler.sendMessage(msg);
						try {
							Thread.sleep(delayMs);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Sent after both loops whether or not either list was found, which is what closes
				// the popup.
				Message msg = new Message();
				msg.what = MSG_FINISH;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
