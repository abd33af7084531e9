/*
 * Shows one pupil's dubbing profile. start packs the pupil's id and the viewer's id as extras, and
 * initData reads them back and asks HomeworkRequests for the pupil's info. The answer arrives in
 * infoCallback, which fills the header texts and hands the work list to WorkAdapter. Each work row
 * opens DubbingPreview with the viewer's id, the work's ids and the pupil's name, so rows, and
 * their clicks, exist only after the info has arrived.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;

/**
 * Another pupil's dubbing page, opened from the fans and follow lists: name, school, fans and
 * follow counts, and the pupil's works, each opening its preview.
 */
public class DubbingPersonInfoActivity extends BaseActivity {

    public long studentUserId;
    public String lookUserId;
    public TextView nameText;
    public TextView schoolText;
    public TextView fansText;
    public TextView focusText;
    public TextView emptyText;
    public RecyclerView worksView;
    public final WorkAdapter adapter = new WorkAdapter();
    public StudentInfoBean studentInfo;

    public static void start(Context context, long studentUserId, String lookUserId) {
        Intent intent = new Intent(context, DubbingPersonInfoActivity.class);
        // Keys must match the ones initData reads.
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("lookUserId", lookUserId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_person_info);
        // The views that loadViewLayout looks up must exist before infoCallback writes to them.
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("配音主页");
        nameText = (TextView) findViewById(R.id.tv_name);
        schoolText = (TextView) findViewById(R.id.tv_school);
        fansText = (TextView) findViewById(R.id.tv_fans);
        focusText = (TextView) findViewById(R.id.tv_focus);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        worksView = (RecyclerView) findViewById(R.id.recyclerview);
        worksView.setLayoutManager(new LinearLayoutManager(this));
        worksView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A missing extra becomes 0 for the pupil and null for the viewer; both go to the request
        // unchanged.
        studentUserId = getIntent().getLongExtra("studentUserId", 0);
        lookUserId = getIntent().getStringExtra("lookUserId");
        // The result comes back through infoCallback, not as a return value.
        new HomeworkRequests(this, infoCallback).getDubbingStudentInfo(studentUserId, lookUserId);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

    public final HomeworkRequestsCallback infoCallback = new HomeworkRequestsCallback() {
        @Override
        public void onStudentInfo(StudentInfoBean info) {
            // A null answer leaves the page empty and studentInfo null.
            if (info == null) {
                return;
            }
            // Stored before the list is set, so every row's click can read the pupil's name.
            studentInfo = info;
            nameText.setText(info.getRealName());
            schoolText.setText(info.getSchoolName());
            // The counts are shown after fixed labels, as the bean gives them.
            fansText.setText("粉丝 " + info.getFansCount());
            focusText.setText("关注 " + info.getMarkCount());
            List<FabricationBean> works = info.getFabrication();
            adapter.setWorks(works);
            // The empty notice shows when the list is null or empty and is hidden otherwise.
            emptyText.setVisibility(works == null || works.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {
        /**
         * Never null, because setWorks turns null into an empty list, so getItemCount cannot fail.
         */
        public List<FabricationBean> works = new ArrayList<>();

        public void setWorks(List<FabricationBean> works) {
            // Keeps the given list reference and redraws every row.
            this.works = works != null ? works : new ArrayList<FabricationBean>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WorkViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recyclerview_fragment_dubbing_mine, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WorkViewHolder holder, int position) {
            final FabricationBean work = works.get(position);
            // The cover loads asynchronously into the rounded image.
            GlideImageLoader.getInstance().load(DubbingPersonInfoActivity.this, holder.coverImage, ImageLoadRequest.of(work.getImage()).build());
            holder.titleText.setText(work.getVideoName());
            holder.scoreText.setText("得分：" + work.getScore());
            holder.flowerText.setText(String.valueOf(work.getFlowers()));
            holder.timeText.setText(work.getTime());
            // A new listener per bind captures this row's work, so a recycled holder opens the
            // right one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lookUserId is parsed as a number here, so it must hold digits; the video id
                    // is passed as text and the last argument is always 0.
                    DubbingPreview.start(DubbingPersonInfoActivity.this, String.valueOf(work.getVideoId()),
                            Long.parseLong(lookUserId), work.getDubbingId(), studentInfo.getRealName(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        public class WorkViewHolder extends RecyclerView.ViewHolder {
            public final RoundAngleImageView coverImage;
            public final TextView titleText;
            public final TextView scoreText;
            public final TextView flowerText;
            public final TextView timeText;

            public WorkViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = (RoundAngleImageView) itemView.findViewById(R.id.img);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                scoreText = (TextView) itemView.findViewById(R.id.tv_score);
                flowerText = (TextView) itemView.findViewById(R.id.tv_flower);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
