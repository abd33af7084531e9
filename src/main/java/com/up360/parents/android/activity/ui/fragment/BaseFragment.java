/*
 * Gives every fragment one set of helpers, one Handler whose messages go to the subclass's
 * handleMessage, and one start-up sequence. onAttach fills the fields and init() runs the hooks.
 * The view lifecycle registers the fragment with the default EventBus in onViewCreated and
 * unregisters it in onDestroyView, and onDestroy calls releaseResources before the base class
 * tears down.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the screens' fragments: the fragment-side twin of activity/BaseActivity. It fills the
 * shared helpers when the fragment is attached (before the subclass's own onAttach runs), and
 * init(), which subclasses call once their views are inflated and bound, runs the layout, listener
 * and data steps in that order.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {
    public Activity context;
    /**
     * Always set on attach, while context stays null when the host is not an Activity.
     */
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Built with this fragment as its callback on the attaching thread's looper, so posted
     * messages land in the subclass's handleMessage.
     */
    public Handler handler;
    public BitmapUtils bitmapUtils;
    public SharedPreferencesUtils sharedPreferencesUtils;
    public ActivityIntentUtils activityIntentUtils;
    /**
     * Screen size in pixels and the density, read once on attach.
     */
    public int widthScreen;
    public int heightScreen;
    public float density;

    @Override
    public void onAttach(Context ctx) {
        mContext = ctx;
        if (ctx instanceof Activity) {
            context = (Activity) ctx;
        }
        inflater = LayoutInflater.from(ctx);
        handler = new Handler(this);
        bitmapUtils = new BitmapUtils(ctx);
        // Images that fail to load show img_default.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        sharedPreferencesUtils = new SharedPreferencesUtils(ctx);
        activityIntentUtils = new ActivityIntentUtils(ctx);
        DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
        widthScreen = metric.widthPixels;
        heightScreen = metric.heightPixels;
        density = metric.density;
        super.onAttach(ctx);
    }

    /**
     * Layout, then views, then listeners, then data, so each step finds what the one before made.
     * The fragments name these steps differently; each name is one hook here, empty unless a
     * fragment overrides it.
     */
    protected void init() {
        loadViewLayout();
        initView();
        initViews();
        setupViews();
        initBackgrounds();
        initComponents();
        initListView();
        initExtra();
        setListener();
        setListeners();
        setupListeners();
        initListener();
        initListeners();
        initClickListeners();
        bindClicks();
        bindListeners();
        bindClickListeners();
        // Refresh and scroll wiring come after all the listener hooks and before data, so loaded
        // data finds them ready.
        setupRefreshLayout();
        initScrollListener();
        // initData is the only hook a fragment must write; initLazyData and onPostInit then run
        // last.
        initData();
        initLazyData();
        onPostInit();
    }

    /** The same start as init(), under the name some fragments call it by. */
    protected void initialize() {
        init();
    }

    protected void loadViewLayout() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initComponents() {
    }

    protected void initListView() {
    }

    protected void initExtra() {
    }

    protected void setListener() {
    }

    protected void setListeners() {
    }

    protected void setupListeners() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initClickListeners() {
    }

    protected void bindClicks() {
    }

    protected void bindListeners() {
    }

    protected void initBackgrounds() {
    }

    protected void bindClickListeners() {
    }

    protected void onPostInit() {
    }

    protected void setupRefreshLayout() {
    }

    protected void initScrollListener() {
    }

    /**
     * Abstract so that every fragment loads its data in this step.
     */
    protected abstract void initData();

    protected void initLazyData() {
    }

    /** Frees what a fragment holds (players, animations); runs when the fragment is destroyed. */
    public void releaseResources() {
    }

    /** A fragment with @Subscribe handlers hears EventBus events while its views stand. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws EventBusException when a class has no @Subscribe method; swallowing it
        // lets such fragments go on without registration.
        try {
            // The check keeps a second onViewCreated from registering the fragment twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException noSubscriberMethods) {
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with onViewCreated so that events stop once the views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so a subclass frees its players while the fragment still
        // holds them.
        releaseResources();
        super.onDestroy();
    }
}
