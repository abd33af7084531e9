/*
 * Shows a picture-book index as a two-column grid and passes book taps on to a registered
 * listener. The book list and the free-mark flag come from a PictureBookIndexBean that can arrive
 * before or after the grid exists. setIndexBean stores the bean and pushes it into the adapter
 * only if one exists, and initData applies any stored bean as soon as it creates the adapter. A
 * tap goes from IndexAdapter's OnBookClickListener through this fragment to
 * PictureBookClickListener.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.view.AutoSizeGridLayoutManager;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import com.lidroid.xutils.ViewUtils;

public class PictureIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are used only to size covers: DIS_HORIZONTAL is subtracted twice, once for each screen
     * edge, and DIS_VERTICAL once, for the gap between the two columns.
     */
    public static final int DIS_HORIZONTAL = 16;
    public static final int DIS_VERTICAL = 10;

    public PictureBookIndexBean indexBean;
    public IndexAdapter adapter;
    public PictureBookBean pictureBook;
    public OpenVipPopWindow vipPopWindow;
    /**
     * Optional; while it is null, book taps are dropped without error.
     */
    public PictureBookClickListener listener;

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    public void setListener(PictureBookClickListener l) {
        listener = l;
    }

    public interface PictureBookClickListener {
        void onPictureBookClick(PictureBookBean bean);
    }


    public PictureIndexFragment() {
        // Required empty public constructor

    }


    public static PictureIndexFragment newInstance() {
        PictureIndexFragment fragment = new PictureIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The adapter is created here, and until then setIndexBean can only store the bean, so
        // this is the point from which data reaches the grid.
        adapter = new IndexAdapter(context);
        AutoSizeGridLayoutManager layoutManager = new AutoSizeGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration dividerDecoration = new SpacesItemDecoration(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 15));
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);

        // Cover width is what remains of the screen after both edge margins and the column gap,
        // halved; if dip2px gives 48 px for 16 dp and 30 px for 10 dp on a 1080 px screen, each
        // cover gets (1080 - 96 - 30) / 2 = 477 px, passed to the adapter as the cover height.
        final int realWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, DIS_HORIZONTAL) * 2 - DensityUtils.dip2px(context, DIS_VERTICAL)) / 2;
        adapter.setCoverHeight(realWidth);

        adapter.setListener(new IndexAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(PictureBookBean bean) {
                if (listener != null) {
                    listener.onPictureBookClick(bean);
                }
            }
        });


        // This applies a bean that was set before the view existed; free marks show only when
        // getIsVip is exactly "1".
        if (indexBean != null) {
            adapter.setShowFreeMark("1".equals(indexBean.getIsVip()));
            adapter.setBooks(indexBean.getBooks());
        }

    }

    public void setIndexBean(PictureBookIndexBean indexBean) {
        this.indexBean = indexBean;
        // Before initData runs the adapter is null, so the bean is only stored here and applied
        // later by initData.
        if (adapter != null) {
            adapter.setShowFreeMark("1".equals(indexBean.getIsVip()));
            adapter.setBooks(indexBean.getBooks());
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_index, container, false);
        // Views are injected before init() so the injected recyclerView is already set when init()
        // runs.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


}
