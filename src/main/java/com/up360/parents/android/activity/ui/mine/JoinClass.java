/*
 * Lists the classes passed in for one student and lets the parent pick one to join. Tapping a
 * row's join button either shows a refusal toast, when the class's join flag is "0", or opens a
 * confirmation dialog. Confirming stores the choice in selectedClass and sends a join request
 * through ParentApiClient. joinListener handles the reply. Success refreshes the children and
 * closes with RESULT_OK, codes 2 and 3 show the reason, and code 4 opens JoinClassExistName. A
 * RESULT_OK from that screen closes this one with result 2.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class JoinClass extends BaseActivity implements OnClickListener{

    @ViewInject(R.id.title)
    public TextView titleView;

    @ViewInject(R.id.classes)
    public ListView classList;

    public ClassAdapter adapter;

    public ArrayList<ClassBean> classes;

    public UserInfoBean student;

    public ParentApiClient presenter;

    public ClassBean selectedClass;

    /**
     * Request code for JoinClassExistName. onActivityResult must read it as this.requestCode
     * because its parameter has the same name.
     */
    public final int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_join_class);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // The adapter is set before the extras are read, so the list exists and simply stays empty
        // when no classes were passed.
        adapter = new ClassAdapter(context);
        classList.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are optional. Without them the list stays empty and the title keeps its
            // layout text.
            classes = (ArrayList<ClassBean>) bundle.getSerializable("classes");
            student = (UserInfoBean) bundle.getSerializable("student");
        }
        if (classes != null){
            adapter.clearTo(classes);
        }
        if (student != null){
            titleView.setText("请选择" + student.getRealName() + "的班级");
        }

        // joinListener is given here as the callback, so replies to join requests made in
        // promptJoin are handled there. presenter exists only after initData has run.
        presenter = new ParentApiClient(context, joinListener);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("加入班级");
    }

    /**
     * Status codes arrive as the strings "1" to "4". Any other value falls through every branch
     * and gives no feedback.
     */
    public ActionCallback joinListener = new ActionCallback() {
        @Override
        public void onStatus(StatusBean status) {
            if ("1".equals(status.getStatus())) {
                ToastUtils.showToast(context, "添加成功");
                presenter.getChildren2(true);
                setResult(RESULT_OK);
                finish();
            } else if ("2".equals(status.getStatus())) {
                ToastUtils.showToast(context, "不能加入，老师已关闭该功能");
            } else if ("3".equals(status.getStatus())) {
                ToastUtils.showToast(context, "不能超过100人");
            } else if ("4".equals(status.getStatus())) {
                // Code 4 forwards the status bean, the student and selectedClass. promptJoin set
                // selectedClass just before sending the request, so it names the class being
                // joined.
                Intent intent = new Intent(context, JoinClassExistName.class);
                intent.putExtra("status", status);
                intent.putExtra("student", student);
                intent.putExtra("class", selectedClass);
                startActivityForResult(intent, requestCode);
            }
        }
    };

    /**
     * Builds and shows the join confirmation for one class. Teacher names are joined with 、 after
     * the label, so teachers A and B give 任课老师：A、B. A null or empty teacher list gives the label
     * followed by 无任课老师.
     */
    private void promptJoin(final ClassBean classBean) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);

        View contentView = inflater.inflate(R.layout.dialog_prompt_content_join_class, null);
        TextView className = (TextView) contentView.findViewById(R.id.class_name);
        className.setText(classBean.getClassName());
        TextView teachers = (TextView) contentView.findViewById(R.id.teachers);
        String teachersString="任课老师："; int i = 0;
        if(classBean.getTeachers()!= null && classBean.getTeachers().size()!=0){
            for (; i < classBean.getTeachers().size(); i++)
            {
                if(i>0)
                    teachersString+="、";
                teachersString+=classBean.getTeachers().get(i).getRealName();
            }
        }else {
            teachersString = "任课老师："+ "无任课老师";
        }
        teachers.setText(teachersString);
        builder.setContentView(contentView);
        // The positive slot carries the cancel label and the negative slot the join label. Only
        // the negative one sends a request.
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("加入", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // selectedClass must be set before the request because the status-4 branch of
                // joinListener reads it. The request uses student.getUserId(), so the student
                // extra must have been supplied.
                selectedClass = classBean;
                presenter.joinClass(classBean.getClassId(), student.getUserId());
            }
        }, 1);
        // The dialog is created first but shown only while the activity is neither finishing nor
        // destroyed, so a late call does not open a window on a dead activity.
        android.app.Dialog dialog = builder.create();
        if (context.isFinishing())
        {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
        { //仅Android 4.2（SDK17）以上支持
            if (context.isDestroyed())
            {
                return;
            }
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the identity screen counts. This screen then returns result 2
        // rather than RESULT_OK, so the caller can tell that path from a direct join.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(2);
            finish();
        }
    }

    public class ClassAdapter extends AdapterBase<ClassBean> {

        public ClassAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getExView(int position, View reUseable, ViewGroup parent) {
            ViewHolder holder = null;

            if (reUseable == null) {
                reUseable = inflater.inflate(R.layout.activity_ui_mine_join_class_item, null);
                holder = new ViewHolder();
                holder.classNameView = (TextView) reUseable.findViewById(R.id.class_name);
                holder.schoolNameView = (TextView) reUseable.findViewById(R.id.school_name);
                holder.joinView = (TextView) reUseable.findViewById(R.id.join);
                reUseable.setTag(holder);
            } else {
                holder = (ViewHolder) reUseable.getTag();
            }

            final ClassBean classBean = getItem(position);
            holder.classNameView.setText(classBean.getClassName());
            holder.schoolNameView.setText(classBean.getSchoolName());

            // The listener is replaced on every bind because a recycled row may have shown another
            // class. The captured classBean is always the row's current item.
            holder.joinView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(classBean.getJoinFlag())) {
                        ToastUtils.showToast(context, "不能加入，你的老师已关闭该功能");
                    } else {
                        promptJoin(classBean);
                    }
                }
            });

            return reUseable;
        }

        public class ViewHolder {
            public TextView classNameView;
            public TextView schoolNameView;
            public TextView joinView;
        }
    }
}
