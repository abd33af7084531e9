/*
 * Shows a full-screen list of the English dialogs in one homework and routes each tap to practice
 * or to its score. initData fills the adapter from the "homeworkBean" extra. A tap on an unread
 * dialog opens ReadDialog, and a tap on a read one opens ReadingScorePage. onActivityResult takes
 * the updated HomeworkBean back, reloads the list and recomputes the dialog average with calcAvg.
 * back() hands the final bean to the caller under "english_bean".
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.english.ReadDialog;
import com.up360.parents.android.activity.ui.english.ReadingScorePage;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

public class EnglishBarDialogList extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is only usable after that call.
     */
    @ViewInject(R.id.dialogs)
    private ListView mDialogList;

    private DialogAdapter adapter;

    /**
     * Always the same list object as mHomework.getDialogList(), and it is reassigned whenever
     * mHomework is replaced from a result.
     */
    private ArrayList<HomeworkConversationBean> mDialogs;


    private final int REQUEST_CODE_DIALOG = 1;
    private final int REQUEST_CODE_READ_SCORE = 2;

    private HomeworkBean mHomework;
    private long studentUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_bar_dialogs);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection runs before init() so that the @ViewInject fields are set before the list is
        // wired and filled.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }



    @Override
    protected void loadViewLayout() {
        setTitleText("对话练习");
    }

    @Override
    protected void setListener() {
        mDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The readed flag picks the screen: dialogs already read go to their score page,
                // and the rest go straight to reading practice.
                if (mDialogs.get(position).isReaded()) {
                    //已经读过了,跳转到得分页面
                    Bundle b = new Bundle();
                    Intent intent = new Intent(context, ReadingScorePage.class);
                    b.putSerializable("homework", mHomework);
                    b.putString("type", "3");
                    b.putLong("studentUserId", studentUserId);
                    b.putString("appType", "1"); // the score page's names: its appType and the lesson holding the dialogs
                    b.putLong("lessonId", mHomework.getLessons().get(0).getLessonId());
                    mHomework.getLessons().get(0).setDialogList(mDialogs); // the page scores the lesson's dialogs: these, which the list shows
                    b.putInt("dialogIndex", position);
                    intent.putExtras(b);
                    startActivityForResult(intent, REQUEST_CODE_READ_SCORE);
                } else {
                    Bundle b = new Bundle();
                    Intent intent = new Intent(context, ReadDialog.class);
                    b.putLong("studentUserId", studentUserId);
                    // ReadDialog takes the bean under "homeworkBean", while the score page above
                    // takes it under "homework"; onActivityResult reads each result back with the
                    // matching key.
                    b.putSerializable("homeworkBean", mHomework);
                    b.putInt("dialogIndex", position);
                    b.putString("bundle_key_app_type","1");
                    intent.putExtras(b);
                    startActivityForResult(intent, REQUEST_CODE_DIALOG);
                }
            }
        });
    }

    @Override
    protected void initData() {

        adapter = new DialogAdapter(EnglishBarDialogList.this.context);
        mDialogList.setAdapter(adapter);

        // Without extras, mHomework and mDialogs stay null and the list shows nothing.
        if(getIntent().getExtras() != null) {
            mHomework = (HomeworkBean) getIntent().getExtras().getSerializable("homeworkBean");
            studentUserId = getIntent().getExtras().getLong("studentUserId");
            mDialogs = mHomework.getDialogList();
            adapter.clearTo(mDialogs);
        }
    }

    /**
     * Stores a rounded-down average of every sentence score across all dialogs, or 0 as soon as
     * any sentence has a score of zero or less. For example, scores 80, 90 and 75 give 245 / 3 =
     * 81.67, stored as 81. If a dialog has 80 and 0, the result is 0. With no sentences at all,
     * count stays 0 and the result is 0, so there is no division by zero.
     */
    private void calcAvg() {
        int dialogAvg = 0;
        float totalScore = 0;
        float count = 0;
        boolean ok = true;
        for (int i = 0; i < mHomework.getDialogList().size(); i++) {
            HomeworkConversationBean conversationBean = mHomework.getDialogList().get(i);
            for (int j = 0; j < conversationBean.getSentenceList().size(); j++) {
                if (conversationBean.getSentenceList().get(j).getScore() <= 0) {
                    ok = false;
                    break;
                }
                totalScore += conversationBean.getSentenceList().get(j).getScore();
                count++;
            }
            // The inner break only leaves the sentence loop, so this second check is needed to
            // stop the outer loop as well.
            if (!ok)
                break;
        }
        if (!ok)
            dialogAvg = 0;
        else if (count > 0) {
            dialogAvg = (int) (totalScore / count);
        }
        mHomework.setDialogAvgScore(dialogAvg);
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shared by the title-bar back button and the system back key, so both return RESULT_OK with
     * the current bean, including any scores updated here.
     */
    protected void back() {
        Intent i = new Intent();
        i.putExtra("english_bean", mHomework);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIALOG) {
            if (resultCode == RESULT_OK) {
                // The practice screen returns a changed copy of the homework, so the list and the
                // average must be rebuilt from it rather than from the old bean.
                mHomework = (HomeworkBean) data.getSerializableExtra("homeworkBean");
                mDialogs = mHomework.getDialogList();
                adapter.clearTo(mDialogs);
                calcAvg();
            }
        } else if (requestCode == REQUEST_CODE_READ_SCORE) {
            if (resultCode == RESULT_OK) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("homework");
                mDialogs = mHomework.getDialogList();
                adapter.clearTo(mDialogs);
                calcAvg();
             }else if(resultCode == 1){
                int position =  data.getExtras().getInt("dialogIndex");
                Intent intent = new Intent(this.context, ReadDialog.class);
                Bundle b = new Bundle();
                b.putLong("studentUserId", studentUserId);
                b.putSerializable("homeworkBean", mHomework);
                b.putInt("dialogIndex", position);
                b.putString("bundle_key_app_type","1");
                intent.putExtras(b);
                startActivityForResult(intent, REQUEST_CODE_DIALOG);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    class DialogAdapter extends AdapterBase<HomeworkConversationBean> {

        public DialogAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview_english_bar, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.note = (TextView) convertView.findViewById(R.id.note);
                viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
                viewHolder.icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            HomeworkConversationBean data = getItem(position);

            // Counts distinct speakers by linear search. Sentences with roles A, B, A give
            // roleList [A, B], which the item shows as 2 roles.
            ArrayList<String> roleList = new ArrayList<String>();

            ArrayList<WordBean> s = data.getSentenceList();
            for(int i = 0; i < s.size(); i++){

                String role = s.get(i).getRole();
                boolean hasRole = false;
                for(int j = 0; j < roleList.size(); j++){
                    if(role.equals(roleList.get(j))) {
                        hasRole = true;
                        break;
                    }
                }
                if(!hasRole) {
                    roleList.add(role);
                }
            }

            holder.title.setText("Dialog " + (position + 1));
            holder.note.setText(roleList.size() + "个角色   " + data.getSentenceList().size() + "句对话");

            holder.icon.setBackgroundResource(EnglishBar.getScoreResId(data.getOverallForApp()));
            // A negative overall score means the dialog has no score yet, so the image replaces
            // the score badge.
            if (data.getOverallForApp() < 0) {
                holder.icon.setVisibility(View.INVISIBLE);
                holder.icon_image.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon_image.setVisibility(View.INVISIBLE);
            }
            // Only scores from 0 to 100 are printed on the badge; anything outside that range
            // leaves the text blank.
            if (data.getOverallForApp() < 0 || data.getOverallForApp() > 100) {
                holder.icon.setText("");
            } else {
                holder.icon.setText(data.getOverallForApp() + "");
            }

            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView note;
            private TextView icon;
            private ImageView icon_image;
        }
    }
}
