/*
 * Shows an English click-and-listen unit as a series of picture pages with audio hot spots. The
 * presenter's success callback keeps the unit data, starts downloading any bubble audio not yet
 * cached and builds a numbered page strip, and each page switch loads the background image through
 * `displayMainImage`. Only when that image has loaded are `zoomX` and the bitmap size known, so
 * `layoutClickArea` then rebuilds the tap targets and the blue indicator boxes for that page.
 * Tapping a bubble plays one clip. The play button plays every bubble on the page in order, with
 * `MediaPlayerListener.onStop` starting the next clip. `pageIndex`, `bubbleIndex`,
 * `isTotalPlaying` and `clickable` are shared by the click handlers and the player listener.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.dubbing.AudioDownloadView;
import com.up360.parents.android.bean.EnglishBarClickListenReadBean;
import com.up360.parents.android.bean.EnglishBarClickListenReadPageBean;
import com.up360.parents.android.bean.EnglishBarClickListenReadPageBubbleBean;
import com.up360.parents.android.bean.EnglishBarUnitBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPMediaPlayerManager;

import java.util.ArrayList;

public class EnglishBarClickListenAndReadActivity extends BaseActivity
		implements OnClickListener {

	private long studentUserId;

	@ViewInject(R.id.main_layout)
	private RelativeLayout mainLayout;

	@ViewInject(R.id.indicate_layout)
	private RelativeLayout indicateLayout;

	@ViewInject(R.id.main_image)
	private ImageView mainImage;

	@ViewInject(R.id.click_layout)
	private RelativeLayout clickLayout;

	@ViewInject(R.id.scrollview)
	private ScrollView mScrollView;

	@ViewInject(R.id.page_index_scroll_layout)
	private HorizontalScrollView pageIndexScrollLayout;

	@ViewInject(R.id.page_index_layout)
	private LinearLayout pageIndexLayout;

	@ViewInject(R.id.right_arrow)
	private ImageView rightArrowBtn;

	@ViewInject(R.id.prev)
	private TextView prevBtn;

	@ViewInject(R.id.play)
	private TextView playBtn;

	@ViewInject(R.id.stop)
	private TextView stopBtn;

	@ViewInject(R.id.next)
	private TextView nextBtn;

	private TextView hotTextView;

	/**
	 * Read from the intent extras in `onCreate`; `initData` uses its unit id to request the page
	 * data.
	 */
	private EnglishBarUnitBean unit;
	private MediaPlayerListener mMediaPlayerListener;
	private AudioDownloadView mAudioDownloadView;
	private UPMediaPlayerManager mMediaPlayerManager;
	/**
	 * Stays null until the presenter reports success, which is why the next-button branch checks
	 * it for null.
	 */
	private EnglishBarClickListenReadBean clickReads;

	/**
	 * Ratio of bitmap pixel width to on-screen image width; every bubble rectangle is divided by
	 * it. For a 1000 px wide bitmap shown at 500 px, zoomX is 2, and a bubble at x=300 is placed
	 * at 150.
	 */
	private float zoomX;
	private HomeworkPresenterImpl homeworkPresenter;

	/**
	 * Screen width minus a 15 dp margin on each side. For example, 1080 px at density 3 gives 1080
	 * - 90 = 990.
	 */
	private float mImageViewWidth = 0;

	/**
	 * Full remote URLs of bubble sounds whose MD5-named file is not yet recorded in the local
	 * audio cache.
	 */
	private ArrayList<String> waitDownloadlist = new ArrayList<String>();
	private int pageIndex = 0;// 当前页的index
	/**
	 * Index of the bubble being played. It also serves as a child index into `clickLayout`,
	 * because `layoutClickArea` adds bubbles there in list order.
	 */
	private int bubbleIndex = 0;
	/**
	 * Local file paths of the current page's bubble sounds, in bubble order. Rebuilt on every page
	 * layout and consumed by sequential play.
	 */
	private ArrayList<String> playList= new ArrayList<String>();
	/**
	 * True while the play button's play-all sequence is running; `onStop` then advances to the
	 * next clip instead of ending.
	 */
	private boolean isTotalPlaying = false;
	Handler handler_delay=new Handler();
	private float bitmapWidth;
	private float bitmapHeight;

	/**
	 * Fades the indicator boxes out and restores the "hidden" icon. It is posted two seconds after
	 * `showIndicateLayout`.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {

			getTabRightView().setImageResource(R.drawable.english_bar_hide_hotarea);
			indicateLayout.animate().alpha(0).setDuration(500);

		}
	};

	private IHomeworkView iHomeworkView = new IHomeworkView() {
		@Override
        public void onGetClickListenReadUnitSuccess(EnglishBarClickListenReadBean clickReadUnit) {
			clickReads = clickReadUnit;
			waitDownloadlist.clear();
			prevBtn.setVisibility(View.INVISIBLE);
			if(clickReads.getPages().size() <= 1){
				nextBtn.setVisibility(View.INVISIBLE);
			}
			//获取音频列表
			for(int i = 0; i <clickReads.getPages().size(); i++){
				ArrayList<EnglishBarClickListenReadPageBubbleBean> list = clickReads.getPages().get(i).getBubbleList();
				for(int j= 0;j < list.size(); j++){
					EnglishBarClickListenReadPageBubbleBean bubble = list.get(j);
					// The cache file name is the MD5 of domain plus sound path, with ".mp3" added.
					// Playback joins this same name to `getFilesDir`, so the two must agree.
					String md5_sound = MD5Util.stringToMD5(clickReads.getDataServerDomain()+ bubble.getSound()) + ".mp3"; //音频md5
	                bubble.setSoundMd5Local(md5_sound);
	                if(!EnglishSpeakDbHelper.getInstance(context)
							.isAudioFileExist(md5_sound)){
	                	waitDownloadlist.add(clickReads.getDataServerDomain() + bubble.getSound());
					}
				}
			}

			// The download popup is opened only when at least one sound is missing.
			if(waitDownloadlist.size() > 0)
				mAudioDownloadView.start(waitDownloadlist, 0);
			if(clickReads.getPages().size() > 0){
				String url = clickReads.getPages().get(0).getBg().getUrl();
				displayMainImage(url);
			}
			// Each page adds a number button tagged with its page index and then an untagged
			// spacer. The spacer is why the loops over `pageIndexLayout` check for a null tag.
			for(int i = 0; i < clickReads.getPages().size(); i++){
				TextView tv = new TextView(context);
				tv.setText("" + (i + 1) );
				tv.setPadding((int) (5 * density), (int) (2 * density), (int) (5 * density), (int) (2 * density));
				tv.setMinWidth((int) (25 * density));
				tv.setMinHeight((int) (25 * density));
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				if(i ==0) {
					tv.setTextColor(0xFFFFFFFF);
					tv.setBackgroundResource(R.drawable.round_corner_navy_blue_solid);
				}else {
					tv.setTextColor(0xFF333333);
					tv.setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
				}

				TextViewIdentify tvi = new TextViewIdentify();
				tvi.setPageIndex(i);
				tv.setTag(tvi);
				tv.setOnClickListener(new OnClickListener (){

					@Override
					public void onClick(View v) {
						// Ends any playback, clears the highlight of the previously selected page
						// button, highlights the tapped one and loads its page.
						stop();
	                    for(int i = 0; i < pageIndexLayout.getChildCount(); i++){
							if(pageIndexLayout.getChildAt(i).getTag() != null){
								TextViewIdentify tvi = (TextViewIdentify)pageIndexLayout.getChildAt(i).getTag();
								if(tvi.getPageIndex() == pageIndex) {
									pageIndexLayout.getChildAt(i).setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
									((TextView)pageIndexLayout.getChildAt(i)).setTextColor(0xFF333333);
									break;
								}
							}
						}

						v.setBackgroundResource(R.drawable.round_corner_navy_blue_solid);
						((TextView)v).setTextColor(0xFFFFFFFF);
						pageIndex = ((TextViewIdentify)v.getTag()).getPageIndex();
						String url = clickReads.getPages().get(pageIndex).getBg().getUrl();
						displayMainImage(url);
						prevBtn.setVisibility(View.VISIBLE);
						nextBtn.setVisibility(View.VISIBLE);
						// Prev is hidden on the first page and next on the last. With a single
						// page both are hidden.
						if(pageIndex == 0 ){
							prevBtn.setVisibility(View.INVISIBLE);
						}
						if(pageIndex >= clickReads.getPages().size() -1){
							nextBtn.setVisibility(View.INVISIBLE);
						}
					}

				});
				pageIndexLayout.addView(tv);

				tv = new TextView(context);
				tv.setWidth((int)(10 * density));
				pageIndexLayout.addView(tv);
			}

		 }

		@Override
        public void onGetClickListenReadUnitFailed() {
			ToastUtil.show(context, "服务器正忙，请稍后重试!");
		}

	};

	/**
	 * Bubble taps start audio only while this is true. `onPrepared` clears it, and `onStop` sets
	 * it again once no sequence continues.
	 */
	private boolean clickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_english_bar_click_listen_read);

		if (getIntent().getExtras() != null) {
			studentUserId = getIntent().getExtras().getLong("studentId");
			unit = (EnglishBarUnitBean) getIntent().getExtras().getSerializable("unit");
			setTitleText( unit.getDisplayName()+" " + unit.getUnitName());
		}

		ViewUtils.inject(this);
		init();
		// Set after `init()`. It is read only when an image-load callback computes `zoomX`.
		mImageViewWidth = widthScreen - 15*2*density;
	}

	/**
	 * Needs `clickReads` and the current `zoomX`. For every bubble of the current page it adds
	 * three things: an invisible tappable text view to `clickLayout`, a 40%-opaque blue box at the
	 * same scaled rectangle to `indicateLayout`, and its local path to `playList`. Old views are
	 * removed first, so repeated loads do not stack.
	 */
	private void layoutClickArea(){
		Log.e("GM", "imgae_width:" + mImageViewWidth +" zoomX="+zoomX + " density=" + density);
		this.clickLayout.removeAllViews();
		this.indicateLayout.removeAllViews();
		playList.clear();

		ArrayList<EnglishBarClickListenReadPageBubbleBean> bubbles =  clickReads.getPages().get(pageIndex).getBubbleList();
		for(int i = 0; i < bubbles.size(); i++){
			TextView tv = new TextView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			// Bubble geometry is in bitmap pixels. With zoomX 2, a 200×60 bubble at (300,100)
			// becomes 100×30 at (150,50).
			tv.setWidth((int) (bubbles.get(i).getW() / zoomX));
			tv.setPadding(5, 0, 0, 0);
			tv.setHeight((int) (bubbles.get(i).getH() / zoomX));
			tv.setX((int) (bubbles.get(i).getX() / zoomX ));
			tv.setY((int) (bubbles.get(i).getY() / zoomX)  );
			tv.setBackgroundResource(R.drawable.round_corner_white_solid_black_stroke);
			tv.setTextSize(12);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setText(bubbles.get(i).getText().replace( '\r','\n' ));

			TextViewIdentify tvi = new TextViewIdentify();
			tvi.setPageIndex(pageIndex);
			tvi.setBubbleIndex(i);
			tv.setTag(tvi);
			// Starts fully transparent. `onPrepared` fades it in while its audio plays, and
			// `onStop` fades it out again.
			tv.setAlpha(0);

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					stop();
					if(clickable ){
						hotTextView = (TextView)v;
						TextViewIdentify tvi = (TextViewIdentify)v.getTag();
						ArrayList<EnglishBarClickListenReadPageBubbleBean> bubbles =  clickReads.getPages().get(tvi.getPageIndex()).getBubbleList();
						bubbleIndex= tvi.getBubbleIndex();
						// Builds the same path that `layoutClickArea` stores in `playList`.
						mMediaPlayerManager.playAsync(context.getFilesDir().getAbsolutePath() + "/" +bubbles.get(tvi.getBubbleIndex()).getSoundMd5Local());
					}

				}

			});
			clickLayout.addView(tv);

			TextView tv1 = new TextView(context);
			tv1.setWidth((int) (bubbles.get(i).getW() / zoomX));
			tv1.setHeight((int) (bubbles.get(i).getH() / zoomX));
			tv1.setX((int) (bubbles.get(i).getX() / zoomX ));
			tv1.setY((int) (bubbles.get(i).getY() / zoomX)   );
			tv1.setBackgroundResource(R.drawable.round_corner_blue_solid);
			tv1.setAlpha(0.4f);
			indicateLayout.addView(tv1);

			playList.add(context.getFilesDir().getAbsolutePath() + "/" +bubbles.get(i).getSoundMd5Local());
		}

		// Both overlays are sized to the scaled bitmap height and the image view width, so they
		// cover the picture exactly.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clickLayout.getLayoutParams();
		lp.height = (int) (bitmapHeight/ zoomX);
		lp.width = mainImage.getWidth();
		clickLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) indicateLayout.getLayoutParams();
		lp1.height = (int) (bitmapHeight/ zoomX);
		lp1.width = mainImage.getWidth();
		indicateLayout.setLayoutParams(lp1);

		showIndicateLayout();
	}


	/**
	 * Shows the hot-area boxes and switches the title icon. It then schedules `updateThread` to
	 * hide them again after two seconds.
	 */
	private void showIndicateLayout(){
		getTabRightView().setImageResource(R.drawable.english_bar_show_hotarea);
		indicateLayout.animate().alpha(1).setDuration(500);
		handler_delay.postDelayed(updateThread, 2000);
	}
	/**
	 * Loads the page image asynchronously from domain + "/" + url. Only a successful load updates
	 * the scale and rebuilds the overlays. A failed load does nothing, so the previous page's
	 * overlays stay in place.
	 */
	private void displayMainImage(String url){

		bitmapUtils.display(mainImage, clickReads.getDataServerDomain() + "/" + url,
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
												BitmapDisplayConfig config, BitmapLoadFrom from) {

						setBitmap(container, bitmap);
						zoomX = (float) bitmap.getWidth()/ mImageViewWidth;
						bitmapWidth = bitmap.getWidth();
						bitmapHeight = bitmap.getHeight();
						layoutClickArea();
					}

					@Override
					public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

					}
				});

	}

	/**
	 * No messages are handled; returning false leaves them unconsumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.prev:
				if(pageIndex > 0){
					PrevNextBtnClick(pageIndex - 1);
				}
				break;
			// Restarts from bubble 0 in play-all mode, and the listener then chains the rest. The
			// buttons swap to "stop" even when `playList` is empty.
			case R.id.play:
				if(mMediaPlayerManager.isPlaying())
					mMediaPlayerManager.Stop();
				if(playList.size() > 0){
					bubbleIndex = 0;
					isTotalPlaying= true;
					mMediaPlayerManager.playAsync(playList.get(0));
				}

				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				break;
			case R.id.stop:
				stop();
				break;
			case R.id.next:
				// A guard that stops moving past the last page, or moving before any data has
				// arrived.
				if(clickReads != null && clickReads.getPages() != null){
					if(pageIndex < clickReads.getPages().size() - 1){
						PrevNextBtnClick(pageIndex + 1);
					}
				}
				break;

			case R.id.right_arrow:
				pageIndexScrollLayout.arrowScroll(View.FOCUS_RIGHT);

				break;
			case R.id.title_bar_right_view:

				// Toggles the hot-area overlay. The check is for exactly 1, so an overlay caught
				// mid-fade counts as hidden and is faded in.
				if(indicateLayout.getAlpha() == 1){
					getTabRightView().setImageResource(R.drawable.english_bar_hide_hotarea);
					indicateLayout.animate().alpha(0).setDuration(500);
				}else{
					getTabRightView().setImageResource(R.drawable.english_bar_show_hotarea);
					indicateLayout.animate().alpha(1).setDuration(500);
				}
				break;

		}
	}

	/**
	 * The play-all flag is cleared before the player is stopped. That way, if the listener's
	 * `onStop` runs, it takes the single-clip branch and does not start the next bubble.
	 */
	private void stop(){
		if(isTotalPlaying==true){
			isTotalPlaying = false;

		}
		if(mMediaPlayerManager.isPlaying())
			mMediaPlayerManager.Stop();
		playBtn.setVisibility(View.VISIBLE);
		stopBtn.setVisibility(View.GONE);
	}
	/**
	 * Does the same page switch as tapping a page button, but by index. If the target button is
	 * scrolled out of view, the strip scrolls toward it: targets in the lower half scroll left,
	 * others right. For example, with 10 pages, index 3 < 5 scrolls left.
	 */
	private void PrevNextBtnClick(int next_index){
		stop();
		TextView nxt = null;
		for(int i = 0; i < pageIndexLayout.getChildCount(); i++){
			if(pageIndexLayout.getChildAt(i).getTag() != null){
				TextViewIdentify tvi = (TextViewIdentify)pageIndexLayout.getChildAt(i).getTag();
				if(tvi.getPageIndex() == pageIndex) {
					pageIndexLayout.getChildAt(i).setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
					((TextView)pageIndexLayout.getChildAt(i)).setTextColor(0xFF333333);
				}
				if(tvi.getPageIndex() == next_index){
					nxt = (TextView)pageIndexLayout.getChildAt(i);
				}
			}
		}
		if(nxt != null){
			nxt.setBackgroundResource(R.drawable.round_corner_navy_blue_solid);
			nxt.setTextColor(0xFFFFFFFF);
			pageIndex= ((TextViewIdentify)nxt.getTag()).getPageIndex();
			String url = clickReads.getPages().get(pageIndex).getBg().getUrl();
			displayMainImage(url);
			prevBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
			if(pageIndex == 0 )
				prevBtn.setVisibility(View.INVISIBLE);
			if(pageIndex == (clickReads.getPages().size() -1))
				nextBtn.setVisibility(View.INVISIBLE);

			Rect scrollBounds = new Rect();
			pageIndexScrollLayout.getHitRect(scrollBounds);
			if (!nxt.getLocalVisibleRect(scrollBounds)){
				if(next_index < (clickReads.getPages().size()) / 2){
					pageIndexScrollLayout.arrowScroll(View.FOCUS_LEFT);
				}else{
					pageIndexScrollLayout.arrowScroll(View.FOCUS_RIGHT);
				}
			}
		}
	}
	/**
	 * Creates the download popup view before anything can start a download, and sets up the
	 * title-bar hot-area toggle icon.
	 */
	@Override
	protected void loadViewLayout() {
		addDownloadView();
		getTabRightView().setImageResource(R.drawable.english_bar_hide_hotarea);
		getTabRightView().setPadding(40, 10, 0, 10);
	}

	@Override
	protected void setListener() {
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		getTabRightView().setOnClickListener(this);
		rightArrowBtn.setOnClickListener(this);
	}

	/**
	 * The player and listener are created right after the unit request is issued; the success
	 * callback does not use them.
	 */
	@Override
	protected void initData() {
		homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
		homeworkPresenter.getClickListenAndReadUnit(studentUserId, unit.getUnitId());
		mMediaPlayerManager = new UPMediaPlayerManager(context);
		mMediaPlayerListener = new MediaPlayerListener();
		mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
	}

	/**
	 * The popup closes itself once the download list reports finished; failed items are ignored.
	 */
	private void addDownloadView() {
		mAudioDownloadView = new AudioDownloadView(context, mainLayout);
		mAudioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
			@Override
			public void onDownloadFinish(int position) {
				if (mAudioDownloadView.isShowing()) {
					mAudioDownloadView.dismiss();
				}
			}

			@Override
			public void onIndexChanged(int failedIndex) {

			}
		});
	}

	/**
	 * Drives bubble highlighting and sequential play from player events; the events it does not
	 * need are left empty.
	 */
	class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {
		@Override
		public void onDownload() {
		}

		@Override
		public void onDownloadFinished() {
		}

		@Override
		public void onPrepared() {
			clickable = false;
			// Takes the bubble view by `bubbleIndex`. This matches the right view only because
			// `clickLayout` holds exactly one child per bubble, in order.
			hotTextView = (TextView)clickLayout.getChildAt(bubbleIndex);
			hotTextView.animate().alpha(1).setDuration(500);

		}

		@Override
		public void onStop() {

			if(hotTextView != null){
				hotTextView.animate().alpha(0).setDuration(500);
			}

			if(isTotalPlaying){
				// The chain ends at the last child. With 3 bubbles, finishing 0 plays 1 and
				// finishing 1 plays 2. Finishing 2 resets the index and restores the play button.
				if(bubbleIndex < clickLayout.getChildCount()-1){
					mMediaPlayerManager.playAsync(playList.get(++bubbleIndex));
				}else{
					isTotalPlaying = false;
					clickable = true;
					bubbleIndex = 0;
					playBtn.setVisibility(View.VISIBLE);
					stopBtn.setVisibility(View.GONE);
				}

			}else{
				clickable = true;
			}

		}

		@Override
		public void onPrepared(View view) {

		}

		@Override
		public void onStop(View view) {

		}

		@Override
		public void updateCurrentPosition(int millisecond) {

		}

		@Override
		public void updatePlayTime(PlayerInfo info) {

		}

		@Override
		public void updateSeekBarProgress(int process, int total) {

		}
	}

	/**
	 * Stops audio and sequential play whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stop();
	}

	/**
	 * Tag object for page buttons (page index only) and bubble views (page and bubble index).
	 * Click handlers read it back to find which page or bubble was touched.
	 */
	class TextViewIdentify{
		private int pageIndex;
		private int bubbleIndex;
		public int getPageIndex() {
			return pageIndex;
		}
		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}
		public int getBubbleIndex() {
			return bubbleIndex;
		}
		public void setBubbleIndex(int bubbleIndex) {
			this.bubbleIndex = bubbleIndex;
		}



	}
}
