/*
 * Shows the dubbing home screen for one child: it loads an index through HomeworkRequests, and
 * indexCallback fills in the VIP state, show image, unit grid, box state and grade label. The
 * fields currentChild, gradeId and termId are shared by every reload path (picking a child,
 * picking a term, a child-changed event, a VIP result, the timed popup close), and each path sends
 * them to getDubbingIndex. Tapping the box acts on the last reply's award type: a hint popup, or
 * an award request whose reply shows a points popup that closes itself and reloads. onCreateView
 * must inject the views before init runs, and initData creates the presenter before its first
 * request.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BehaviorRecorder;
import unnamed.GlideImageLoader;
import unnamed.ImageLoadRequest;
import unnamed.ChildChangedEvent;
import unnamed.GlideRequest;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import org.greenrobot.eventbus.EventBus;
import unnamed.Log;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import com.lidroid.xutils.ViewUtils;
import unnamed.GlideApp;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;

public class DubbingFragment extends BaseFragment implements View.OnClickListener {
    public static final int REQUEST_CODE = 837;
    /**
     * Spins the light in the points popup. Both close paths of showTaskPopup cancel it, so it must
     * be stored here rather than kept local.
     */
    public ObjectAnimator boxAnimator;
    @ViewInject(R.id.img_box)
    public ImageView boxImage;
    @ViewInject(R.id.img_dubbing)
    public RoundAngleImageView dubbingImage;

    @ViewInject(R.id.img_close)
    public ImageView closeImage;
    public UnitAdapter adapter;
    public SelectChildPopupWindow childPopup;
    public UserInfoBean currentChild;
    /**
     * Latest index reply. It stays null until the first callback, which is why the box and VIP
     * clicks check it before use.
     */
    public IndexBean indexData;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    @ViewInject(R.id.tv_grade)
    public TextView gradeText;

    @ViewInject(R.id.v_line)
    public View lineView;
    @ViewInject(R.id.tv_name)
    public TextView nameText;
    @ViewInject(R.id.ll_name)
    public LinearLayout nameLayout;
    public HomeworkRequests presenter;
    public TermSelectPopWindow termPopup;
    @ViewInject(R.id.tv_pop_point)
    public TextView popPointText;
    @ViewInject(R.id.img_vip)
    public ImageView vipImage;
    @ViewInject(R.id.ll_vip)
    public LinearLayout vipLayout;
    @ViewInject(R.id.tv_vip)
    public TextView vipText;
    @ViewInject(R.id.linear_grade)
    public LinearLayout gradeLayout;
    /**
     * Both ids start null and are sent that way on the first request. After that they come from
     * the reply, the term picker or the child's grade.
     */
    public String gradeId;
    public String termId;
    /**
     * initData replaces this with the stored child list. The child picker is built only when the
     * list has more than one entry.
     */
    public ArrayList<UserInfoBean> children = new ArrayList<>();
    /**
     * Receives the server replies. onDubbingIndex refreshes every index-driven view, and
     * onDubbingIndexAward turns an award reply into the points popup.
     */
    public HomeworkRequestsCallback indexCallback = new HomeworkRequestsCallback() {
        @Override
        public void onDubbingIndex(IndexBean bean) {
            super.onDubbingIndex(bean);
            if (bean != null) {
                indexData = bean;
                DubbingFragment.this.indexData.setServiceCode("english_dubbing");
                // Only "true" or "1" count as VIP. Any other value, null included, shows the
                // not-opened icon and text.
                if ("true".equals(bean.getIsVip()) || "1".equals(bean.getIsVip())) {
                    vipImage.setImageResource(R.drawable.icon_character_vip_have);
                    vipText.setText("已开通");
                } else {
                    vipImage.setImageResource(R.drawable.icon_character_vip_un);
                    vipText.setText("未开通");
                }
                GlideApp.with(DubbingFragment.this.getContext()).load(DubbingFragment.this.indexData.getDubbingShowImage()).into(DubbingFragment.this.dubbingImage);
                // Keeping the reply's grade and term means later reloads ask for the same grade
                // and term.
                gradeId = bean.getGradeId();
                termId = bean.getTerm();
                // Uses the adapter that initRecyclerView creates in initData, so the adapter has
                // to exist before this reply is delivered.
                DubbingFragment.this.adapter.replaceItems(DubbingFragment.this.indexData.getUnits());
                // Award type "3": the box has already been opened
                if ("3".equals(DubbingFragment.this.indexData.getAwardType())) {
                    DubbingFragment.this.boxImage.setImageResource(R.drawable.corrector_index_box_open);
                } else {
                    GlideImageLoader.getInstance().load(DubbingFragment.this.context, DubbingFragment.this.boxImage, ImageLoadRequest.of(R.drawable.corrector_index_box_animation).build());
                }
                DubbingFragment.this.gradeText.setText(CommonUtils.formatGradeSemester(gradeId, termId));
            }
        }

        @Override
        public void onDubbingIndexAward(String json) {
            super.onDubbingIndexAward(json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject data = JSON.parseObject(json);
                // A reply without "point" shows nothing. For example, {"point":5} shows "积分+5" in
                // a popup whose type is the current award type. It closes after 3000 ms and then
                // reloads the index.
                if (data.containsKey("point")) {
                    DubbingFragment.this.showTaskPopup(DubbingFragment.this.indexData.getAwardType(), 3000, "积分+" + data.getInteger("point"));
                }
            }
        }
    };

    /**
     * type picks the panel to show, time in ms (if above zero) schedules an automatic close plus
     * an index reload, and json is the text placed in the points field when not empty.
     */
    private void showTaskPopup(String type, int time, String json) {
        final PopupWindow popup = new PopupWindow();
        View popView = LayoutInflater.from(this.context).inflate(R.layout.view_pop_corrector_index_task, (ViewGroup) null);
        RelativeLayout layout1 = (RelativeLayout) popView.findViewById(R.id.rela);
        RelativeLayout layout2 = (RelativeLayout) popView.findViewById(R.id.rela_point);
        ImageView lightImage = (ImageView) popView.findViewById(R.id.img_light);
        // Both panels start hidden, so only the one chosen below becomes visible.
        layout2.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        // Type "1" shows the task hint. Type "2" shows the points panel with an endlessly spinning
        // light (repeat count INFINITE), one full turn every 10000 ms. Any other type leaves both
        // panels GONE.
        if ("1".equals(type)) {
            layout1.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            layout2.setVisibility(View.VISIBLE);
            this.boxAnimator = ObjectAnimator.ofFloat(lightImage, "rotation", 360.0f);
            this.boxAnimator.setDuration(10000L);
            this.boxAnimator.setInterpolator(new LinearInterpolator());
            this.boxAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.boxAnimator.start();
        }
        TextView textView = (TextView) popView.findViewById(R.id.tv_tip);
        // Points the field at this popup's TextView, replacing the injected view for the rest of
        // the fragment's life.
        this.popPointText = (TextView) popView.findViewById(R.id.tv_pop_point);
        if (!TextUtils.isEmpty(json)) {
            this.popPointText.setText(json);
        }
        textView.setText(Html.fromHtml("完成<font color='red'>1</font>个配音，即可打开宝箱"));
        ((TextView) popView.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator is cancelled along with the dismiss, so the INFINITE rotation does
                // not keep running after the popup is gone.
                if (popup.isShowing()) {
                    popup.dismiss();
                    if (DubbingFragment.this.boxAnimator != null && DubbingFragment.this.boxAnimator.isRunning()) {
                        DubbingFragment.this.boxAnimator.cancel();
                    }
                }
            }
        });
        // -1 is MATCH_PARENT, so the popup covers the whole window. Gravity.CENTER centers it.
        popup.setWidth(-1);
        popup.setHeight(-1);
        popup.setContentView(popView);
        popup.showAtLocation(this.boxImage, Gravity.CENTER, 0, 0);
        // The box click for type "1" passes 0, so that hint stays until the user closes it, and no
        // reload is scheduled.
        if (time > 0) {
            // Close the popup after the delay and reload the index
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the user already closed the popup, the dismiss is skipped but the reload
                    // still runs. The reload needs currentChild to be set.
                    if (popup.isShowing()) {
                        popup.dismiss();
                        if (DubbingFragment.this.boxAnimator != null && DubbingFragment.this.boxAnimator.isRunning()) {
                            DubbingFragment.this.boxAnimator.cancel();
                        }
                    }
                    DubbingFragment.this.presenter.getDubbingIndex(DubbingFragment.this.currentChild.getUserId(), DubbingFragment.this.gradeId, DubbingFragment.this.termId);
                }
            }, time);
        }
    }

    /**
     * With zero or one child, childPopup stays null. showChildSelector tests the same size
     * condition before using it.
     */
    private void initChildPopup() {
        if (this.children != null && this.children.size() > 1) {
            this.childPopup = new SelectChildPopupWindow(this.context);
            this.childPopup.addChild(this.children);
            this.childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean child = DubbingFragment.this.children.get(position);
                    // Picking the child that is already current does nothing. A different child
                    // takes that child's grade, keeps the current term, reloads, and posts a
                    // ChildChangedEvent for other subscribers.
                    if (DubbingFragment.this.currentChild == null || DubbingFragment.this.currentChild.getUserId() != child.getUserId()) {
                        DubbingFragment.this.currentChild = child;
                        DubbingFragment.this.nameText.setText(DubbingFragment.this.currentChild.getRealName() + " ");
                        DubbingFragment.this.childPopup.setCloseImageviewVisibility(true);
                        DubbingFragment.this.gradeId = String.valueOf(DubbingFragment.this.currentChild.getGrade());
                        DubbingFragment.this.presenter.getDubbingIndex(DubbingFragment.this.currentChild.getUserId(), DubbingFragment.this.gradeId, DubbingFragment.this.termId);
                        EventBus.getDefault().post(new ChildChangedEvent(DubbingFragment.this.currentChild.getUserId(), DubbingFragment.this.currentChild.getRealName()));
                    }
                }
            });
        }
    }

    /**
     * The child stored under "currChild" is read back in initData, where it overrides the default
     * first child.
     */
    public static DubbingFragment newInstance(UserInfoBean child) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle args = new Bundle();
        args.putSerializable("currChild", child);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads with the current child, grade and term, so it needs initData to have set
     * currentChild and presenter.
     */
    public void reloadData() {
        this.presenter.getDubbingIndex(this.currentChild.getUserId(), this.gradeId, this.termId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateChild(ChildChangedEvent event) {
        // The id and name go into a new object, so an entry of children is not overwritten.
        this.currentChild = new UserInfoBean();
        this.currentChild.setUserId(event.getUserId());
        this.currentChild.setRealName(event.getRealName());
        this.nameText.setText(this.currentChild.getRealName() + " ");
        this.presenter.getDubbingIndex(this.currentChild.getUserId(), this.gradeId, this.termId);
    }

    /**
     * isShow only sets whether the picker's close icon is visible. The picker opens either way,
     * provided there is more than one child.
     */
    private void showChildSelector(boolean isShow) {
        if (this.children != null && this.children.size() > 1) {
            if (isShow) {
                this.childPopup.setCloseImageviewVisibility(true);
            } else {
                this.childPopup.setCloseImageviewVisibility(false);
            }
            // Gravity.TOP places the child picker at the top of the fragment's view.
            this.childPopup.showAtLocation(getView(), Gravity.TOP, 0, 0);
        }
    }

    /**
     * serviceCode comes from indexData, which the callback sets to "english_dubbing", so this
     * needs a loaded index.
     */
    private void trackVipClick() {
        BehaviorRecorder.record(this.context, "趣味配音_首页_头部", "event_dubbing_index_vip", "serviceCode=" + this.indexData.getServiceCode());
    }

    private void openVipPage() {
        // The request code 1112 is the one onActivityResult checks before reloading.
        VipOpenPrivilegeActivity.start(getActivity(), this.currentChild.getUserId(), -1L, this.indexData.getServiceCode(), 1112);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so this fragment consumes no handler messages. The handler is used here
        // only for the delayed popup close.
        return false;
    }

    @Override
    public void setListeners() {
        this.closeImage.setOnClickListener(this);
        this.vipLayout.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
        this.boxImage.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
        this.gradeLayout.setOnClickListener(this);
        this.dubbingImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If the list is empty, currentChild stays null unless the arguments supply one. The name
        // line below needs one of the two.
        this.children = AppHelper.getChildrenList(this.context);
        if (this.children.size() > 0) {
            this.currentChild = this.children.get(0);
            // With a single child there is nothing to switch to, so the name selector is hidden
            // and the divider keeps its space but is not drawn.
            if (this.children.size() == 1) {
                this.nameLayout.setVisibility(View.GONE);
                this.lineView.setVisibility(View.INVISIBLE);
            }
        }
        if (getArguments() != null) {
            this.currentChild = (UserInfoBean) getArguments().getSerializable("currChild");
        }
        this.nameText.setText(this.currentChild.getRealName() + " ");
        this.presenter = new HomeworkRequests(this.context, this.indexCallback);
        // The first request runs before initRecyclerView. gradeId and termId are still null here
        // unless something set them earlier.
        this.presenter.getDubbingIndex(this.currentChild.getUserId(), this.gradeId, this.termId);
        initChildPopup();
        initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1112 is the request code that openVipPage passes, so the index
        // reloads only after a successful VIP purchase.
        if (resultCode == Activity.RESULT_OK && requestCode == 1112) {
            this.presenter.getDubbingIndex(this.currentChild.getUserId(), this.gradeId, this.termId);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The box action follows the last award type: "1" opens the hint with no timeout, "2"
            // asks the server for the award, and anything else (for example "3") only shows a
            // toast. Before the first reply, a tap does nothing.
            case R.id.img_box:
                if (this.indexData != null) {
                    if ("1".equals(this.indexData.getAwardType())) {
                        showTaskPopup("1", 0, "");
                        return;
                    } else if ("2".equals(this.indexData.getAwardType())) {
                        this.presenter.getDubbingIndexAward(this.currentChild.getUserId());
                        return;
                    } else {
                        ToastUtils.show(this.context, "已领取过宝箱");
                        return;
                    }
                }
                return;
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().finish();
                    return;
                }
                return;
            case R.id.img_dubbing:
                DubbingShowActivity.start(getActivity(), this.currentChild.getUserId());
                return;
            case R.id.linear_grade:
                // The picker is built once. It pre-selects gradeId + "," + termId as they are at
                // that moment, so "3" and "1" become "3,1". Each later pick updates both fields,
                // the label, and reloads.
                if (this.termPopup == null) {
                    this.termPopup = new TermSelectPopWindow(context);
                    this.termPopup.selectId(gradeId + "," + termId);
                    this.termPopup.setClickListener(new TermSelectPopWindow.OnTermSelectedListener() {
                        @Override
                        public void onTermSelected(String gradeCode, String termCode, String termName) {
                            gradeId = gradeCode;
                            termId = termCode;
                            gradeText.setText(termName);
                            Log.d(gradeCode + "-----------------" + termCode);
                            presenter.getDubbingIndex(currentChild.getUserId(), gradeId, termId);
                        }
                    });
                }
                this.termPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                return;
            case R.id.ll_name:
                showChildSelector(true);
                return;
            case R.id.ll_vip:
                // Opening the VIP page needs the loaded index, because openVipPage reads its
                // serviceCode.
                if (this.indexData != null) {
                    openVipPage();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dubbing, container, false);
        // Views must be injected before init, since the code that init reaches uses the
        // @ViewInject fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * Grid adapter for the index's units. Each cell shows a name, a progress label and an image
     * that opens that unit's stages.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
        public List<IndexBean.UnitBean2> items = new ArrayList();

        /**
         * Clears the current list, then adopts the given list as it is, without copying. A null
         * argument leaves the adapter empty.
         */
        private void replaceItems(List<IndexBean.UnitBean2> items2) {
            this.items.clear();
            if (items2 != null) {
                this.items = items2;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UnitViewHolder(LayoutInflater.from(DubbingFragment.this.context).inflate(R.layout.item_recyclerview_fragment_dubbing, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
            final IndexBean.UnitBean2 unit = this.items.get(position);
            holder.unitNameText.setText(unit.getUnitName());
            // Equal counts show "通关". Otherwise the label shows finished over total, so a finish
            // count of 2 and a count of 5 show "2/5".
            if (unit.getCount().equals(unit.getFinishCount())) {
                holder.progressText.setText("通关");
            } else {
                holder.progressText.setText(unit.getFinishCount() + "/" + unit.getCount());
            }
            // Only the image responds to taps. It passes the current child's id and name along
            // with the unit id.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnitStageActivity.start(DubbingFragment.this.getActivity(), DubbingFragment.this.currentChild.getUserId(), unit.getUnitId(), DubbingFragment.this.currentChild.getRealName());
                }
            });
            ((GlideRequest) GlideApp.with(DubbingFragment.this.getActivity()).load(unit.getImage()).placeholder(R.drawable.dubbing_index_img_default)).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public RoundAngleImageView image;
            public TextView progressText;
            public TextView unitNameText;

            public UnitViewHolder(View view) {
                super(view);
                this.image = (RoundAngleImageView) view.findViewById(R.id.img);
                this.unitNameText = (TextView) view.findViewById(R.id.tv_unit);
                this.progressText = (TextView) view.findViewById(R.id.tv_progress);
            }
        }
    }

    private void initRecyclerView() {
        this.adapter = new UnitAdapter();
        // Two columns, with 10 dp converted to pixels as both spacing values for the item
        // decoration.
        GridLayoutManager manager = new GridLayoutManager(this.context, 2);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(this.context, 10.0f), DensityUtils.dp2px(this.context, 10.0f)));
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.adapter);
    }
}
