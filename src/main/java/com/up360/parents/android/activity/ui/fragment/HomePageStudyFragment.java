/*
 * Builds the study home screen: a header with an ad carousel or a single banner, a grid of module
 * shortcuts, and a list of bound children, each with a four-cell report summary. Data arrives
 * through UserInfoPresenterImpl, which calls back into iUserInfoView. Those callbacks store
 * children, reports and ads in fields that the adapters read when they are notified.
 * Pull-to-refresh, refurbish and the children broadcast all request the report again for the
 * current child ids. handleMessage moves the carousel forward every five seconds while mIsPlay is
 * set. init relies on mMainActivity, which onAttach sets; the fragment lifecycle runs onAttach
 * before onCreateView.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.HomePageWebViewActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.StudentSignActivity;
import com.up360.parents.android.activity.ui.StudyReportActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.UPStore;
import com.up360.parents.android.activity.ui.familytoshcool.AutonomousStudyStateActivity;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.ui.olympics_math.HomePage;
import com.up360.parents.android.activity.ui.picturebook.SelfStudyIndexActivity;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.activity.view.BezierView;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomViewpagerView;
import com.up360.parents.android.activity.view.HomePageHintPopup;
import com.up360.parents.android.activity.view.ObservableScrollView;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.ScrollDisabledListView;
import com.up360.parents.android.activity.view.StudyHeadView;
import com.up360.parents.android.activity.view.VpSwipeRefreshLayout;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.IndexAdsBean;
import com.up360.parents.android.bean.JSONKeyValueBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.StudyReportBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.DesUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import com.up360.parents.android.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class HomePageStudyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Copied from the inherited context in onCreateView; the anonymous listeners use it to build
	 * intents.
	 */
	private Context mContext;
	/**
	 * Root of the inflated layout; showHintPopup anchors its popup to this view.
	 */
	private View mHomePageView;

	@ViewInject(R.id.homepage_study_stamp)
	public ImageView mStamp;
	@ViewInject(R.id.homepage_study_fzkt)
	public ImageView mFzkt;
	@ViewInject(R.id.homepage_study_ymparty)
	public ImageView mYmparty;
	@ViewInject(R.id.homepage_study_kxsys)
	public ImageView mKxsys;
	@ViewInject(R.id.homepage_study_srl)
	public VpSwipeRefreshLayout mSwipeRefreshView;
	@ViewInject(R.id.homepage_title_layout)
	public RelativeLayout mTitleLayout;
	@ViewInject(R.id.study_head_layout)
	private FrameLayout mHeadLayout;
	@ViewInject(R.id.study_fragment_listview)
	private ScrollDisabledListView mChildListView;
	/**
	 * Created in initData, so callbacks that may arrive earlier check it for null before
	 * notifying.
	 */
	private StudyChildAdapter mAdapter;
	@ViewInject(R.id.set_head_image_v)
	public CircleImageView set_head_image_v;
	@ViewInject(R.id.homepage_vertical_scrollview)
	public ObservableScrollView mScrollView;
	@ViewInject(R.id.title_bar_left_btn)
	public RelativeLayout mLeftButton;
	@ViewInject(R.id.homepage_study_scan)
	public ImageView mScan;

	// ---viewpager+listview
	private StudyHeadView mHeadView;
	/**
	 * Header views below are taken from StudyHeadView in addHeadView; initScale and the ad
	 * callbacks need them to be set already.
	 */
	private CustomViewpagerView mViewPager;
	private ImageView mTitleImageView;
	private ViewPagerAdapter mViewpagerAdapter;
	private BezierView mBezierView;

	/**
	 * Request code for opening class search from onCheckStudentInClass.
	 */
	private final int REQUEST_CODE_JOIN_CLASS = 1;
	/**
	 * Delay between carousel steps: 5 * 1000 ms, or five seconds.
	 */
	private final long ALTERNATION_PLAY = 5 * 1000;
	/**
	 * The only message code this fragment posts; handleMessage ignores every other code.
	 */
	private final int VIEWPAGER_PLAY = 1;
	/**
	 * Ad count threshold: with fewer ads than this, each image is added twice, so 3 ads give 6
	 * pages.
	 */
	private final int VIEWPAGER_NUMBER = 4;

	/**
	 * One ImageView per carousel page; the pager maps its endless positions onto this list by
	 * modulo.
	 */
	private ArrayList<ImageView> mImgArray;
	/**
	 * One indicator dot per distinct ad, so duplicated images do not double the dots.
	 */
	private ArrayList<ImageView> mADENumber;// 广告页小圆点
	/**
	 * Last selected pager position; handleMessage increments it to advance.
	 */
	private int mPosition;
	private LinearLayout mNumberLayout;
	/**
	 * Title-bar opacity counter, clamped to 0..300; the alpha is mY / 300.
	 */
	private int mY = 300;
	/**
	 * True while a VIEWPAGER_PLAY chain is taken to be queued; it keeps a second chain from being
	 * started.
	 */
	public boolean mIsHander = false;
	/**
	 * Gate checked by handleMessage; when false, the next message neither advances nor
	 * reschedules.
	 */
	private boolean mIsPlay;
	/**
	 * True when mImgArray holds each ad's image twice, in two halves.
	 */
	public boolean mTwoImage = false;
	/**
	 * Set by pull-to-refresh when two requests are in flight; the first callback to finish clears
	 * it instead of stopping the spinner, so the second one stops it.
	 */
	public boolean mIsRefurbish = false;
	public SharedPreferencesUtils mSPU;
	public static final String PAGE_REFURBISH = "page_refurbish";
	/**
	 * 60 * 60 * 2 * 1000 ms equals 7,200,000 ms, or two hours.
	 */
	public static final long PAGE_REFURBISH_TIME = 60 * 60 * 2 * 1000;

	// -- hint popup
	public HomePageHintPopup mHomePageHintPopu;
	@ViewInject(R.id.homepage_read_megagame_content)
	public TextView mMegagameContent;
	@ViewInject(R.id.homepage_read_megagame_layout)
	public LinearLayout mMegagameLayout;

	/**
	 * Shared by both adapters and every launcher; null until it is loaded from the activity or the
	 * presenter.
	 */
	private ArrayList<UserInfoBean> mChildren;
	/**
	 * Latest report, read by ChildLearnModule for each child's cells.
	 */
	private StudyReportBean mStudyReport;

	private UserInfoPresenterImpl mUserInfoPresenter;
	private MyReceiver receiver;
	/**
	 * Maps grid cell 0..3 to the report type matched in ChildLearnModule; for example, cell 2
	 * shows the entry whose type is 6.
	 */
	public int[] mReportNum = { 3, 4, 6, 7 };

	/**
	 * Set in onAttach; the presenter, scaling, avatar and drawer all go through it.
	 */
	private MainActivity mMainActivity;

	/**
	 * Presenter callbacks; each one updates the shared fields and then the views that read them.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBean userInfo) {
			if (userInfo != null) {
				String avatar = userInfo.getAvatar();
				if (!mMainActivity.mShowPopup) {
					showHintPopup(avatar);
				}
				if (!TextUtils.isEmpty(avatar)) {
					mMainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, avatar);
				} else {
					set_head_image_v.setImageResource(R.drawable.title_bar_head_default_img);
				}
			}
		}

		@Override
		public void onCheckStudentInClass(ClassBean cls) {
			// A null cls matches no child; otherwise cls.getUserId() is read in the loop below. On
			// a match, the child is sent to class search and the result comes back with
			// REQUEST_CODE_JOIN_CLASS.
			if (cls == null || cls.getClassId() == 0) {
				if (mChildren != null && cls != null) {
					for (int i = 0; i < mChildren.size(); i++) {
						if (String.valueOf(mChildren.get(i).getUserId()).equals(cls.getUserId())) {
							Intent intent = new Intent(context, SearchClass.class);
							intent.putExtra("student", (Serializable) mChildren.get(i));
							intent.putExtra("hide_skip", true);
							startActivityForResult(intent, REQUEST_CODE_JOIN_CLASS);
							return;
						}
					}
				}
			} else {

				// A child that already has a class makes the fragment broadcast a change of
				// children info so that listeners can reload.
				Intent intent = new Intent("com.up360.parents.intent.action.children_info_changed");
				Log.e("jimwind", "broadcast HomePageStudyFragment CHILDREN_INFO_CHANGED");
				context.sendBroadcast(intent);

			}
		}

		@Override
		public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
			if (children == null || children.size() == 0) {
				Toast.makeText(context, "当前页需要绑定孩子", Toast.LENGTH_LONG).show();
				return;
			}
			mChildren = children;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				// The list's height is recomputed from its rows, because the row count has just
				// changed.
				UPUtility.setListViewHeightBasedOnChildren(mChildListView);
			}
			ArrayList<Long> childs = new ArrayList<>();
			for (UserInfoBean child : mChildren) {
				childs.add(child.getUserId());
			}
			// The report callback then refreshes the grids inside each row.
			mUserInfoPresenter.getIndexStudyReport(childs);
		}

		@Override
		public void onGetIndexStudyReport(StudyReportBean studyReport) {
			// Applies the spinner rule shared with onGetIndexAds and onGetFail: one pending flag
			// is consumed first, and the spinner stops on the next finish.
			if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing()) {
				if (mIsRefurbish) {
					mIsRefurbish = false;
				} else {
					mSwipeRefreshView.setRefreshing(false);
				}
			}
			if (studyReport != null) {
				mStudyReport = studyReport;
				// The list is notified only when both the reports and the children are non-empty.
				if (mStudyReport.getReports() != null && mChildren != null) {
					if (mStudyReport.getReports().size() > 0 && mChildren.size() > 0) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		// Counts finished image loads, success or failure, in the current batch; it is reset
		// before each batch.
		int mCount = 0;

		@Override
		public void onGetIndexAds(IndexAdsBean indexAds) {
			if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing()) {
				if (mIsRefurbish) {
					mIsRefurbish = false;
				} else {
					mSwipeRefreshView.setRefreshing(false);
				}
			}

			if (indexAds != null) {
				if (mImgArray != null) {
					// The image list is reused across refreshes, so old pages are cleared first.
					mImgArray.clear();
				} else {
					mImgArray = new ArrayList<ImageView>();
				}

				mTwoImage = false;

				mAdvertises = indexAds.getAdvertises();
				if (mAdvertises != null) {
					for (int i = 0; i < mAdvertises.size(); i++) {
						// Removing shifts the later indices, so the loop stops after the first
						// match; only one text banner is shown.
						if ("2".equals(mAdvertises.get(i).getType())) {
							final AdvertiseBean readMegagame = mAdvertises.remove(i);
							mMegagameLayout.setVisibility(View.VISIBLE);
							mMegagameContent.setText(readMegagame.getName());
							mMegagameLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									final String url = readMegagame.getUrl();
									if (!TextUtils.isEmpty(url)) {
										Intent intent = new Intent(mContext, HomePageWebViewActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("title", readMegagame.getName());
										bundle.putString("url", url);
										bundle.putString("page_type", "2");
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});
							break;
						}
					}
				}

				if (mAdvertises != null) {
					// Partition example: types [1, 3, 1, 4] leave mAdvertises as [1, 1] and mUPAdv
					// as [3]; other types are dropped.
					ArrayList<AdvertiseBean> cleanAvgArr = new ArrayList<>();
					mUPAdv.clear();
					for (int i = 0; i < mAdvertises.size(); i++) {
						if ("3".equals(mAdvertises.get(i).getType())) {
							mUPAdv.add(mAdvertises.get(i));
						} else if ("1".equals(mAdvertises.get(i).getType())) {
							cleanAvgArr.add(mAdvertises.get(i));
						}
					}
					mAdvertises.clear();
					mAdvertises.addAll(cleanAvgArr);
				}

				// With two or more ads, the carousel replaces the static header image.
				if (mAdvertises != null && mAdvertises.size() > 1) {
					mViewPager.setVisibility(View.VISIBLE);
					mTitleImageView.setVisibility(View.GONE);

					// A new loader per batch, with the header drawable shown while each image
					// loads.
					BitmapUtils bitmapUtils = new BitmapUtils(mContext);
					bitmapUtils.configDefaultLoadingImage(R.drawable.study_head_img);

					mCount = 0;
					int number = mAdvertises.size();
					// Duplication example: 2 ads give number = 4, and pages 2 and 3 load the
					// images of ads 0 and 1 again.
					if (mAdvertises.size() < VIEWPAGER_NUMBER) {
						mTwoImage = true;
						number = number * 2;
					} else {
						mTwoImage = false;
					}

					for (int i = 0; i < number; i++) {
						ImageView img = new ImageView(context);
						img.setImageResource(R.drawable.study_head_img);
						String imageStr;
						if (mTwoImage) {
							if (i >= number / 2) {
								imageStr = mAdvertises.get(i - number / 2).getImage();
							} else {
								imageStr = mAdvertises.get(i).getImage();
							}
						} else {
							imageStr = mAdvertises.get(i).getImage();
						}

						// Each load fills its own ImageView in place; the callbacks only decide
						// when to refresh the pager and start the timer.
						bitmapUtils.display(img, imageStr, new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(final ImageView container, String url, final Bitmap bitmap,
									BitmapDisplayConfig config, BitmapLoadFrom from) {
								container.setImageBitmap(bitmap);
								container.setScaleType(ImageView.ScaleType.FIT_XY);
								mCount++;
								// 通知数据强制更新
								if (mCount == mAdvertises.size()) {
									mViewpagerAdapter.notifyDataSetChanged();
									mIsPlay = true;
									if (!mIsHander) {
										mIsHander = true;
										handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
									}
								}
							}

							@Override
							public void onLoadFailed(ImageView container, String url, Drawable drawable) {
								container.setImageDrawable(drawable);
								container.setScaleType(ImageView.ScaleType.FIT_XY);
								mCount++;
								if (mCount == mAdvertises.size()) {
									if (mViewpagerAdapter != null) {
										mViewpagerAdapter.notifyDataSetChanged();
									}
								}
								// A failed image cancels the pending step and stops autoplay until
								// the next idle scroll state or onResume.
								if (handler.hasMessages(VIEWPAGER_PLAY)) {
									handler.removeMessages(VIEWPAGER_PLAY);
								}
								mIsPlay = false;
								mIsHander = false;
							}
						});
						mImgArray.add(img);
					}

					// The adapter is created once and reused; later batches only notify it.
					if (mViewpagerAdapter == null) {
						mViewpagerAdapter = new ViewPagerAdapter();
						mViewPager.setAdapter(mViewpagerAdapter);
					}
					// viewpager设置当前位置
					try {
						// ViewPager's private mFirstLayout is set through reflection before the
						// jump. Starting at size * 1000 (4 pages give item 4000, which is 0 mod 4)
						// shows the first image with room to swipe back. Any exception leaves the
						// current item unchanged.
						Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
						mFirstLayout.setAccessible(true);
						mFirstLayout.set(mViewPager, true);
						mViewpagerAdapter.notifyDataSetChanged();
						mViewPager.setCurrentItem(mImgArray.size() * 1000);
					} catch (Exception e) {
						System.out.println("kasi le ");
					}

					// 添加advance小圆点
					if (mADENumber == null) {
						mADENumber = new ArrayList<ImageView>();
					} else {
						mADENumber.clear();
					}
					if (mNumberLayout.getChildCount() > 0) {
						mNumberLayout.removeAllViews();
					}
					// Dots count the distinct ads: 6 images with mTwoImage give 3 dots.
					int size = mImgArray.size();
					if (mTwoImage) {
						size = size / 2;
					}
					for (int i = 0; i < size; i++) {
						ImageView img = new ImageView(context);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, DesUtils.dip2px(context, 10), DesUtils.dip2px(context, 15));
						img.setLayoutParams(params);

						// The first dot is highlighted because the start item is 0 modulo the list
						// size.
						if (i == 0) {
							img.setBackgroundResource(R.drawable.viewpager_play_1);
						} else {
							img.setBackgroundResource(R.drawable.viewpager_play_0);
						}
						mADENumber.add(img);
						mNumberLayout.addView(img);
						mNumberLayout.setVisibility(View.VISIBLE);
					}

				} else if (mAdvertises != null && mAdvertises.size() == 1) {

					if ("3".equals(mAdvertises.get(0).getType())) {
						mViewPager.setVisibility(View.GONE);
						mTitleImageView.setVisibility(View.GONE);
						mUPAdv.clear();
						mUPAdv.addAll(mAdvertises);
					} else if ("2".equals(mAdvertises.get(0).getType())) {
						mViewPager.setVisibility(View.GONE);
						mTitleImageView.setVisibility(View.GONE);
						final AdvertiseBean readMegagame = mAdvertises.remove(0);
						mMegagameLayout.setVisibility(View.VISIBLE);
						mMegagameContent.setText(readMegagame.getName());
						mMegagameLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								final String url = readMegagame.getUrl();
								if (!TextUtils.isEmpty(url)) {
									Intent intent = new Intent(mContext, HomePageWebViewActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("title", readMegagame.getName());
									bundle.putString("url", url);
									bundle.putString("page_type", "2");
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						});
					} else if ("1".equals(mAdvertises.get(0).getType())) {
						// A single type "1" ad is shown as a static banner in place of the
						// carousel.
						mViewPager.setVisibility(View.GONE);
						mTitleImageView.setVisibility(View.VISIBLE);
						BitmapUtils bitmapUtils = new BitmapUtils(mContext);
						bitmapUtils.configDefaultLoadingImage(R.drawable.study_head_img);
						bitmapUtils.display(mTitleImageView, mAdvertises.get(0).getImage());

						// A click on an empty url dispatches by module code, and only when
						// children are loaded; a click on a non-empty url opens a full-screen web
						// view.
						mTitleImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mAdvertises != null && mAdvertises.size() > 0) {
									String url = mAdvertises.get(0).getUrl();
									if (TextUtils.isEmpty(url)) {
										if (mChildren != null && mChildren.size() > 0) {
											if ("calc_hero".equals(mAdvertises.get(0).getModuleCode())) {
												Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
												if (intentClass != null) {
													Intent intent = new Intent(context, intentClass);
													intent.putExtra("type", "hero");
													startActivity(intent);
												}
											} else if ("olympic_math".equals(mAdvertises.get(0).getModuleCode())) {
												Intent intent = new Intent(context, HomePage.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("children", mChildren);
												intent.putExtras(bundle);
												startActivity(intent);
											} else if ("youpin_mall".equals(mAdvertises.get(0).getModuleCode())) {
												Intent intent = new Intent(context, UPStore.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("children", mChildren);
												bundle.putSerializable("UPAdv", mUPAdv);
												intent.putExtras(bundle);
												startActivity(intent);

											} else if ("calc24".equals(mAdvertises.get(0).getModuleCode())) {
												Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
												if (intentClass != null) {
													Intent intent = new Intent(context, intentClass);
													intent.putExtra("type", "p24");
													startActivity(intent);
												}
											} else if ("english_click_read".equals(mAdvertises.get(0).getModuleCode())) {
												Intent intent = new Intent(context, Homepage.class);
												intent.putExtra("children", mChildren);
												startActivity(intent);
											} else if ("picture_book".equals(mAdvertises.get(0).getModuleCode())) {
												SelfStudyIndexActivity.start(mChildren, getActivity(), -1);
											}
										}
									} else {
										Class<?> intentClass = UPUtility.getFullScreenWebViewClass(mSPU);
										Intent intent = new Intent(mContext, intentClass);
										Bundle bundle = new Bundle();
										bundle.putString("title", mAdvertises.get(0).getName());
										String params = mAdvertises.get(0).getParams();
										if (!TextUtils.isEmpty(params)) {
											ArrayList<JSONKeyValueBean> keyValueBeen = JsonParseUtils.parseKeyValueJson(params);
											if (keyValueBeen != null && keyValueBeen.size() > 0) {
												// Parameter example: pairs a=1 and b=2 turn url into
												// url?a=1&b=2, with no trailing ampersand.
												url += "?";
												for (int i = 0; i < keyValueBeen.size(); i++) {
													if (i != keyValueBeen.size() - 1) {
														url += keyValueBeen.get(i).getKey() + "=" + keyValueBeen.get(i).getValue() + "&";
													} else {
														url += keyValueBeen.get(i).getKey() + "=" + keyValueBeen.get(i).getValue();
													}
												}
											}
										}
										bundle.putString("url", url);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							}
						});
					}

				} else {
					// With no ads left after filtering, the static header image is shown.
					mViewPager.setVisibility(View.GONE);
					mTitleImageView.setVisibility(View.VISIBLE);
				}
			} else {
				// A null response hides the carousel and empties the ad list, so page clicks find
				// no ad.
				mViewPager.setVisibility(View.GONE);
				mTitleImageView.setVisibility(View.VISIBLE);
				if (mAdvertises != null) {
					mAdvertises.clear();
				}
			}
		}

		@Override
		public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
			if (moduleInfoBean != null) {
				if ("0".equals(moduleInfoBean.getStatus())) {
					Intent intent = new Intent(mContext, MaintenanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("moduleName", moduleInfoBean.getModuleName());
					bundle.putString("status", moduleInfoBean.getStatus());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("2".equals(moduleInfoBean.getModuleType())) {
					Intent intent = new Intent(mContext, HomePageWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", moduleInfoBean.getModuleName());
					String url = moduleInfoBean.getUrl();

					String params = moduleInfoBean.getParams();
					if (!TextUtils.isEmpty(params)) {
						// Example: params "k1:v1,k2:v2" produce url?k1=v1&k2=v2; pieces without
						// exactly one colon are skipped.
						String[] parameters = params.split(",");
						url += "?";
						for (String s : parameters) {
							String[] split = s.split(":");
							if (split.length == 2) {
								// separate every pair after the first one
								if (!url.endsWith("?")) {
									url += "&";
								}
								url = url + split[0] + "=" + split[1];
							}
						}
					}

					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onGetFail() {
			if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing()) {
				if (mIsRefurbish) {
					mIsRefurbish = false;
				} else {
					mSwipeRefreshView.setRefreshing(false);
				}
			}
		}
	};
	// -------广告位
	private ArrayList<AdvertiseBean> mAdvertises;
	/**
	 * Type "3" ads, passed on to the store screen.
	 */
	private ArrayList<AdvertiseBean> mUPAdv = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHomePageView = View.inflate(context, R.layout.fragment_homepage_study, null);
		ViewUtils.inject(this, mHomePageView);
		mContext = context;
		init();
		return mHomePageView;
	}

	@Override
	protected void init() {
		loadViewLayout();
		initData();
		setListener();
	}

	@Override
	protected void loadViewLayout() {
		addHeadView();
		// The end target of 135 dp sets where the refresh indicator stops when pulled.
		mSwipeRefreshView.setColorSchemeColors(Color.parseColor("#55b651"));
		mSwipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
		mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
		mSwipeRefreshView.setProgressViewEndTarget(false, DesUtils.dip2px(mContext, 135));
	}

	/**
	 * The names and images are in grid order; the positions 0..7 here match the branches of the
	 * grid click listener in setListener.
	 */
	private void addHeadView() {
		mHeadView = new StudyHeadView(context, null);
		mHeadView.setItemName("点读机", "速算英雄", "解密奥数", "24点", "向上商城", "英语绘本", "特训营", "敬请期待");
		mHeadView.setItemImage(R.drawable.homepage_reading_machine, R.drawable.homepage_rapid_calculation, R.drawable.homepage_mathematical_olympiad, R.drawable.homepage_calc24, R.drawable.homepage_shop, R.drawable.homepage_picture_book, R.drawable.homepage_training_camp, R.drawable.homepage_icon);
		mViewPager = mHeadView.getViewPager();
		mTitleImageView = mHeadView.getImageView();
		mNumberLayout = mHeadView.getNumberLayout();
		mBezierView = mHeadView.getBezierView();
		// Dots stay hidden until onGetIndexAds fills them.
		mNumberLayout.setVisibility(View.GONE);
		mHeadLayout.addView(mHeadView);
	}

	@Override
	protected void initData() {
		mSPU = new SharedPreferencesUtils(context);
		mUserInfoPresenter = new UserInfoPresenterImpl(mMainActivity, iUserInfoView);
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.up360.parents.main.action.refresh_children");
		getActivity().registerReceiver(receiver, filter);

		initScale();
		initChildren();

		mUserInfoPresenter.getIndexAds();
		// Created after initChildren, so the first getCount already sees children taken from the
		// activity.
		mAdapter = new StudyChildAdapter();
		mChildListView.setAdapter(mAdapter);
		UPUtility.setListViewHeightBasedOnChildren(mChildListView);
		if (mChildren != null && mChildren.size() > 0) {
			ArrayList<Long> childs = new ArrayList<>();
			for (UserInfoBean child : mChildren) {
				childs.add(child.getUserId());
			}
			mUserInfoPresenter.getIndexStudyReport(childs);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Scales views to the screen width while keeping each drawable's aspect ratio. Example: a 1080
	 * px screen and a 720x360 image give a scale of 1.5 and a height of 540.
	 */
	private void initScale() {
		WindowManager wm = mMainActivity.getWindowManager();
		float width = wm.getDefaultDisplay().getWidth();

		BitmapFactory.Options viewpagerOptions = Utils.getBitmapOptions(mContext, R.drawable.study_head_img);
		float viewpagerScale = width / viewpagerOptions.outWidth;
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Params.height = (int) (viewpagerOptions.outHeight * viewpagerScale);
		mViewPager.setLayoutParams(Params);
		mTitleImageView.setLayoutParams(Params);

		BitmapFactory.Options options = Utils.getBitmapOptions(mContext, R.drawable.autonomous_study_fzkt);
		float recommendScale = width / options.outWidth;
		System.out.println("outWidth == " + recommendScale + " outHeight == " + options.outHeight);
		LinearLayout.LayoutParams studyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		studyParams.height = (int) (options.outHeight * recommendScale);
		mFzkt.setLayoutParams(studyParams);
		mYmparty.setLayoutParams(studyParams);
		mKxsys.setLayoutParams(studyParams);

		// The Bezier view is given twice the scaled header height, then laid out with the header's
		// params.
		mBezierView.startDrawing((int) (viewpagerOptions.outHeight * viewpagerScale) * 2);
		mBezierView.setLayoutParams(Params);
		mBezierView.postInvalidate(); // 重绘
	}

	@Override
	public void onAttach(Context context) {
		mMainActivity = (MainActivity) context;
		super.onAttach(context);
	}

	@Override
	protected void setListener() {
		mStamp.setOnClickListener(this);
		mFzkt.setOnClickListener(this);
		mYmparty.setOnClickListener(this);
		mKxsys.setOnClickListener(this);
		mScan.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
		// The tapped row's position is passed on, together with all children and the report.
		mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (mChildren != null && mChildren.size() > 0) {
					Intent intent = new Intent(mContext, StudyReportActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mChildren", mChildren);
					bundle.putSerializable("mStudyReport", mStudyReport);
					bundle.putInt("position", i);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@SuppressLint("NewApi")
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Overscroll above the top keeps the title opaque, and beyond 300 px it is hidden.
				// In between, mY moves against the scroll delta: with mY at 300 and a 120 px
				// scroll down, mY becomes 180 and the alpha 0.6.
				if (oldy < 0) {
					mTitleLayout.setAlpha(1);
					mTitleLayout.setVisibility(View.VISIBLE);
				} else if (oldy > 300) {
					mTitleLayout.setAlpha(0);
					mTitleLayout.setVisibility(View.GONE);
				} else {
					int scroll = y - oldy;// y向下移动大于0
					if (scroll > 0) { // 向下移动
						mY = mY - scroll;
					} else if (scroll < 0) {// 向上移动
						mY = mY - scroll;
					}
					if (mY > 300) {
						mY = 300;
					}
					if (mY < 0) {
						mY = 0;
					}
					mTitleLayout.setAlpha(((float) mY) / 300f);
					mTitleLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mHeadView.setOnGridViewClickListener(new StudyHeadView.OnGridItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Every shortcut, including the placeholder at 7, needs at least one child loaded;
				// otherwise the tap does nothing.
				if (mChildren != null && mChildren.size() > 0) {
					if (i == 0) {
						Intent intent = new Intent(context, Homepage.class);
						intent.putExtra("children", mChildren);
						startActivity(intent);
					} else if (i == 1) {
						Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
						if (intentClass != null) {
							Intent intent = new Intent(context, intentClass);
							intent.putExtra("type", "hero");
							startActivity(intent);
						}
					} else if (i == 2) {
						Intent intent = new Intent(context, HomePage.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("children", mChildren);
						intent.putExtras(bundle);
						startActivity(intent);

					} else if (i == 3) {
						Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
						if (intentClass != null) {
							Intent intent = new Intent(context, intentClass);
							intent.putExtra("type", "p24");
							startActivity(intent);
						}
					} else if (i == 4) {

						Intent intent = new Intent(context, UPStore.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("children", mChildren);
						bundle.putSerializable("UPAdv", mUPAdv);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (i == 5) {
						SelfStudyIndexActivity.start(mChildren, mMainActivity, -1);
					} else if (i == 6) {
						Class<?> intentClass = UPUtility.getFullScreenWebViewClass(mSPU);
						if (intentClass != null) {
							Intent intent = new Intent(context, intentClass);
							intent.putExtra("page_type", "training_camp");
							startActivity(intent);
						}
					} else if (i == 7) {
						ToastUtil.show(context, "敬请期待");
					}
				}
			}
		});

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the dot at position mod the dot count; position 4002 with 3 dots
				// selects dot 0.
				if (mImgArray != null && mImgArray.size() > 0) {
					mPosition = position;
					if (mADENumber != null && mADENumber.size() > 0) {
						for (int i = 0; i < mADENumber.size(); i++) {
							View childAt = mADENumber.get(i);
							if (i == mPosition % mADENumber.size()) {
								childAt.setBackgroundResource(R.drawable.viewpager_play_1);
							} else {
								childAt.setBackgroundResource(R.drawable.viewpager_play_0);
							}
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is dragging and 0 is idle: the timer is cancelled while the user drags
				// and rescheduled once scrolling settles.
				switch (state) {
					case 1:// 拖动状态
						if (handler.hasMessages(VIEWPAGER_PLAY)) {
							handler.removeMessages(VIEWPAGER_PLAY);
						}
						mIsPlay = false;
						mIsHander = false;
						break;
					case 0:// 滚动结束
						mIsPlay = true;
						if (!mIsHander) {
							mIsHander = true;
							handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
						}
						break;
					default:
						break;
				}
			}
		});

		mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The flag is true only when both the ads and report requests go out, so each of
				// the two callbacks handles the spinner once.
				mIsRefurbish = mChildren != null && mChildren.size() > 0;
				mUserInfoPresenter.getIndexAds();
				if (mChildren != null && mChildren.size() > 0) {
					ArrayList<Long> childs = new ArrayList<>();
					for (UserInfoBean child : mChildren) {
						childs.add(child.getUserId());
					}
					mUserInfoPresenter.getIndexStudyReport(childs);
				}
			}
		});
	}

	// ---广播
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("jimwind", "HomePageStudyFragment action = " + action);
			if (action.equals("com.up360.parents.main.action.refresh_children")) {
				mChildren = mMainActivity.getChildren();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					UPUtility.setListViewHeightBasedOnChildren(mChildListView);
				}
				if (mChildren != null && mChildren.size() > 0) {
					ArrayList<Long> childs = new ArrayList<>();
					for (UserInfoBean child : mChildren) {
						childs.add(child.getUserId());
					}
					mUserInfoPresenter.getIndexStudyReport(childs);
				}
				initAvatar();
			}
		}
	}

	/**
	 * Both dataOrigin branches do the same thing. With no user info cached, the info is requested,
	 * and setUserInfo later finishes the avatar and the popup.
	 */
	public void initAvatar() {
		if (mMainActivity.getUserInfo() != null) {
			if (mMainActivity.getUserInfo().getDataOrigin().equals("10")
					|| mMainActivity.getUserInfo().getDataOrigin().equals("11")
					|| mMainActivity.getUserInfo().getDataOrigin().equals("12")) {
				mMainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, mMainActivity.getUserInfo().getAvatar() + "");
				if (!mMainActivity.mShowPopup) {
					showHintPopup(mMainActivity.getUserInfo().getAvatar());
				}
			} else {
				mMainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, mMainActivity.getUserInfo().getAvatar() + "");
				if (!mMainActivity.mShowPopup) {
					showHintPopup(mMainActivity.getUserInfo().getAvatar());
				}
			}
		} else {
			mUserInfoPresenter.getUserInfo(mMainActivity, false);
		}
	}

	/**
	 * Uses the activity's cached children when present; otherwise the presenter fetches them and
	 * onGetChildrenSuccess stores them.
	 */
	public void initChildren() {
		if (mMainActivity.getChildren() != null) {
			mChildren = mMainActivity.getChildren();
		} else {
			mUserInfoPresenter.getChildren(false);
		}
	}

	public void showHintPopup(String avatar) {
		// The popup appears only while the stored long "homepagehint" is 0.
		if (0 == mSPU.getLongValues("homepagehint")) {
			mHomePageHintPopu = new HomePageHintPopup(mContext, avatar);
			mHomePageHintPopu.showAtLocation(mHomePageView, Gravity.CENTER, 0, 0);
		}
	}

	// ---child adapter
	class StudyChildAdapter extends BaseAdapter {
		private BitmapUtils bitmapUtils = new BitmapUtils(mContext);

		StudyChildAdapter() {
			// The same placeholder is used while loading and after a failed load.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_rectangle);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_rectangle);
		}

		@Override
		public int getCount() {
			return (mChildren != null && mChildren.size() > 0) ? mChildren.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Reads mChildren without a null check; getCount returns 0 when it is null, so the
			// list makes no calls.
			return mChildren.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_study_child, null);
				holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.study_child_icon);
				holder.name = (TextView) convertView.findViewById(R.id.study_child_name);
				holder.gridView = (GridView) convertView.findViewById(R.id.study_child_gridview);
				holder.details = (TextView) convertView.findViewById(R.id.study_child_details);
				holder.addClass = (LinearLayout) convertView.findViewById(R.id.study_child_add_class);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfoBean child = (UserInfoBean) getItem(position);
			// The add-class prompt is shown only for a child with no classes.
			if (child.getClasses() != null && child.getClasses().size() > 0) {
				holder.addClass.setVisibility(View.GONE);
			} else {
				holder.addClass.setVisibility(View.VISIBLE);
			}
			holder.name.setText(child.getRealName());
			if (!TextUtils.isEmpty(child.getAvatar())) {
				bitmapUtils.display(holder.avatar, child.getAvatar());
			} else {
				holder.avatar.setImageResource(R.drawable.default_head_rectangle);
			}

			// A new grid adapter is made on each bind, so a recycled row shows this child's id.
			// The grid is disabled and handles no clicks of its own.
			holder.gridView.setAdapter(new ChildLearnModule(child.getUserId()));
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			holder.gridView.setEnabled(false);
			holder.addClass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The result returns through onCheckStudentInClass, which opens class search
					// or broadcasts a change.
					mUserInfoPresenter.checkStudentInClass(child.getUserId());
				}
			});
			return convertView;
		}

		class ViewHolder {
			public RoundAngleImageView avatar;
			public TextView details;
			public TextView name;
			public GridView gridView;
			public LinearLayout addClass;
		}

	}

	/**
	 * Fixed four-cell summary for one child, filled from mStudyReport by matching the child's id.
	 */
	class ChildLearnModule extends BaseAdapter {
		private long childId;

		ChildLearnModule(long childId) {
			this.childId = childId;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_gridview_study_report, null);
				holder.first = (TextView) convertView.findViewById(R.id.study_report_first_text);
				holder.second = (TextView) convertView.findViewById(R.id.study_report_second_text);
				holder.pcImg = (ImageView) convertView.findViewById(R.id.study_report_pc);
				holder.vertical = convertView.findViewById(R.id.study_report_vertical_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every cell is reset to its defaults because the views are recycled.
			holder.pcImg.setVisibility(View.GONE);
			holder.vertical.setVisibility(View.GONE);

			holder.first.setText("--");
			holder.first.setTextSize(18);
			holder.second.setTextSize(13);
			holder.first.setTextColor(Color.parseColor("#333333"));
			holder.second.setTextColor(Color.parseColor("#999999"));
			if (position == 0) {
				holder.second.setText("完成作业");
			} else if (position == 1) {
				holder.second.setText("错题");
			} else if (position == 2) {
				holder.second.setText("英语点读机");
			} else if (position == 3) {
				holder.second.setText("速算英雄");
			}

			// Searches the report for this child's entry, then for the item whose type equals
			// mReportNum[position]. A match replaces the "--" and the label; no match keeps the
			// defaults.
			if (mStudyReport != null && mStudyReport.getReports() != null) {
				for (StudyReportBean.ReportsBean report : mStudyReport.getReports()) {
					if (childId == report.getUserId()) {
						for (StudyReportBean.ReportsBean.ReportBean bean : report.getReport()) {
							if (bean.getType() == mReportNum[position]) {
								holder.first.setText(bean.getQuantity() + "");
								holder.second.setText(bean.getTypeName());
							}
						}
					}
				}
			}
			convertView.setBackgroundResource(R.drawable.round_corner_white_solid_gray_stroke);
			convertView.setPadding(0, DesUtils.dip2px(mContext, 9), 0, DesUtils.dip2px(mContext, 11));
			return convertView;

		}

		class ViewHolder {
			public TextView first;
			public TextView second;
			public ImageView pcImg;
			public View vertical;
		}
	}

	// 广告轮播
	@Override
	public boolean handleMessage(Message message) {
		if (!mMainActivity.isFinishing()) {
			if (message.what == VIEWPAGER_PLAY && mIsPlay) {
				if (handler.hasMessages(VIEWPAGER_PLAY)) {
					handler.removeMessages(VIEWPAGER_PLAY);
				}
				mPosition++;
				mViewPager.setCurrentItem(mPosition);
				handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
			}
		}
		return false;
	}

	// ---viewpager滑动
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return (mImgArray != null && mImgArray.size() > 0) ? Integer.MAX_VALUE : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image batch
			// shows at once.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImgArray.get(position % mImgArray.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = mImgArray.get(position % mImgArray.size());
			// One ImageView can be requested for a new position while it is still attached at
			// another position, and a view has only one parent, so it is detached first. The cast
			// assumes that the parent is a ViewPager.
			if (imageView.getParent() != null) {
				ViewPager parent = (ViewPager) imageView.getParent();
				parent.removeView(imageView);
			}
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mAdvertises != null && mAdvertises.size() > 0) {
						if (mImgArray.size() > 0) {
							// Clicks act only when the image count matches the ad count, once or
							// doubled. Example: 6 images, position 4005 gives 4005 % 6 = 3, which
							// maps to 3 - 3 = 0, the first ad.
							if (mAdvertises.size() == mImgArray.size() || mAdvertises.size() * 2 == mImgArray.size()) {
								int number = position % mImgArray.size();
								System.out.println("number  ===  " + number);
								if (mTwoImage) {
									if (position % mImgArray.size() >= mImgArray.size() / 2) {
										number = position % mImgArray.size() - mImgArray.size() / 2;
									}
								}

								AdvertiseBean advertiseBean = mAdvertises.get(number);
								String url = advertiseBean.getUrl();
								if (TextUtils.isEmpty(url)) {
									if (mChildren != null && mChildren.size() > 0) {
										// The same module dispatch as the single-banner click,
										// without the picture_book case.
										if ("calc_hero".equals(advertiseBean.getModuleCode())) {
											Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
											if (intentClass != null) {
												Intent intent = new Intent(context, intentClass);
												intent.putExtra("type", "hero");
												startActivity(intent);
											}
										} else if ("olympic_math".equals(advertiseBean.getModuleCode())) {
											Intent intent = new Intent(context, HomePage.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("children", mChildren);
											intent.putExtras(bundle);
											startActivity(intent);

										} else if ("youpin_mall".equals(advertiseBean.getModuleCode())) {
											Intent intent = new Intent(context, UPStore.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("children", mChildren);
											bundle.putSerializable("UPAdv", mUPAdv);
											intent.putExtras(bundle);
											startActivity(intent);
										} else if ("calc24".equals(advertiseBean.getModuleCode())) {
											Class<?> intentClass = Homework.getMathHeroWebViewClass(mSPU, context);
											if (intentClass != null) {
												Intent intent = new Intent(context, intentClass);
												intent.putExtra("type", "p24");
												startActivity(intent);
											}
										} else if ("english_click_read".equals(advertiseBean.getModuleCode())) {
											Intent intent = new Intent(context, Homepage.class);
											intent.putExtra("children", mChildren);
											startActivity(intent);
										}
									}
								} else {
									Class<?> intentClass = UPUtility.getFullScreenWebViewClass(mSPU);
									Intent intent = new Intent(mContext, intentClass);
									Bundle bundle = new Bundle();
									bundle.putString("title", advertiseBean.getName());
									String params = advertiseBean.getParams();
									if (!TextUtils.isEmpty(params)) {
										ArrayList<JSONKeyValueBean> keyValueBeen = JsonParseUtils.parseKeyValueJson(params);
										if (keyValueBeen != null && keyValueBeen.size() > 0) {
											url += "?";
											for (int i = 0; i < keyValueBeen.size(); i++) {
												if (i != keyValueBeen.size() - 1) {
													url += keyValueBeen.get(i).getKey() + "=" + keyValueBeen.get(i).getValue() + "&";
												} else {
													url += keyValueBeen.get(i).getKey() + "=" + keyValueBeen.get(i).getValue();
												}
											}
										}
									}
									bundle.putString("url", url);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						}
					}
				}
			});
			// Returns the same view that was added, which isViewFromObject compares by identity.
			return mImgArray.get(position % mImgArray.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the drawer owned by MainActivity.
			case R.id.title_bar_left_btn:// 切换
				mMainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.homepage_study_fzkt:
				openAutonomousStudyStateActivity("FZKT");
				break;
			case R.id.homepage_study_ymparty:
				openAutonomousStudyStateActivity("YMParty");
				break;
			case R.id.homepage_study_kxsys:
				openAutonomousStudyStateActivity("KXSYS");
				break;
			case R.id.homepage_study_scan:
				if (UPUtility.hasBackFacingCamera()) {
					Intent startScan = new Intent(context, UPCaptureActivity.class);
					startScan.putExtra("title", "扫一扫");
					CaptureBean capture = new CaptureBean();
					startScan.putExtra("capturebean", capture);
					// Started from the host context with request code 1, so the result goes to
					// that host rather than to this fragment.
					context.startActivityForResult(startScan, 1);
				} else {
					ToastUtil.show(context, "当前设备没有摄像头");
				}
				break;
			case R.id.homepage_study_stamp:
				if (mChildren != null && mChildren.size() > 0) {
					Intent intent = new Intent(mContext, StudentSignActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mChildren", mChildren);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private void openAutonomousStudyStateActivity(String type) {
		// Needs a non-empty type and at least one child; otherwise nothing opens.
		if (!TextUtils.isEmpty(type) && mChildren != null && mChildren.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(mContext, AutonomousStudyStateActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("mChildren", mChildren);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts autoplay when images exist, queuing one step without checking mIsHander.
		if (mImgArray != null && mImgArray.size() > 0) {
			mIsPlay = true;
			handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the gate ends the chain: the next queued message neither advances nor
		// reschedules.
		mIsPlay = false;
	}

	/**
	 * Same requests as pull-to-refresh, but it leaves mIsRefurbish and the spinner untouched.
	 */
	public void refurbish() {
		mUserInfoPresenter.getIndexAds();
		if (mChildren != null && mChildren.size() > 0) {
			ArrayList<Long> childs = new ArrayList<>();
			for (UserInfoBean child : mChildren) {
				childs.add(child.getUserId());
			}
			mUserInfoPresenter.getIndexStudyReport(childs);
		}
	}

	@Override
	public void onActivityResult(int req, int resultCode, Intent data) {
		super.onActivityResult(req, resultCode, data);
	}

}
