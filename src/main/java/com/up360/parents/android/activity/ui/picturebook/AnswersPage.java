/*
 * Lets the user page through finished picture-book exercises one at a time, showing each question
 * and its picture, the options with the user's picks marked, and the letters of the correct
 * answers. start packs the exercise list, the user's answers and a starting index into the intent.
 * initData copies these, flags each option the user chose, clamps the index and builds the option
 * list, then initView renders the exercise at currentIndex. The left and right buttons move
 * currentIndex by one and call initView again, and each button is hidden at its end of the list.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.LoadImageLayout;
import com.up360.parents.android.activity.view.MiLoadView;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.OptionBean;
import com.up360.parents.android.bean.PictureBookAnswerBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import com.lidroid.xutils.ViewUtils;

public class AnswersPage extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    public ImageView backButton;
    @ViewInject(R.id.index)
    public TextView indexText;
    @ViewInject(R.id.exercise_name)
    public TextView exerciseName;
    @ViewInject(R.id.exercise_picture)
    public MiLoadView exercisePicture;
    @ViewInject(R.id.right_answer)
    public TextView rightAnswer;
    @ViewInject(R.id.options)
    public RecyclerView optionsList;
    @ViewInject(R.id.right_btn)
    public TextView rightBtn;
    @ViewInject(R.id.left_btn)
    public TextView leftBtn;
    @ViewInject(R.id.exercise_picture_layout)
    public RelativeLayout exercisePictureLayout;
    @ViewInject(R.id.load_image)
    public LoadImageLayout loadImageLayout;

    /**
     * Parallel to answers: entry i of each belongs to the same exercise, and selections are marked
     * only when both lists have the same length.
     */
    public ArrayList<ExerciseBean> exercises = new ArrayList<>();
    public OptionAdapter optionAdapter;
    /**
     * Position rendered by initView, kept between 0 and exercises.size() - 1 by initData and
     * onClick.
     */
    public int currentIndex = 0;
    public ArrayList<PictureBookAnswerBean> answers = new ArrayList<>();

    public static void start(Context context,
                             ArrayList<ExerciseBean> exercises,
                             ArrayList<PictureBookAnswerBean> answers,
                             int selectIndex) {
        Intent intent = new Intent(context, AnswersPage.class);
        intent.putExtra("exercises", exercises);
        intent.putExtra("answers", answers);
        intent.putExtra("index", selectIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_picturebook_answers);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<ExerciseBean> value = (ArrayList<ExerciseBean>) bundle.getSerializable("exercises");
            if (value != null) {
                exercises.clear();
                exercises.addAll(value);
            }
            // An empty exercise list finishes the activity; initView's bounds check then renders
            // nothing.
            if (exercises.size() == 0) {
                finish();
            }
            ArrayList<PictureBookAnswerBean> userAnswers = (ArrayList<PictureBookAnswerBean>) bundle.getSerializable("answers");
            if (userAnswers != null) {
                answers.clear();
                answers.addAll(userAnswers);
            }
            if (answers.size() == 0) {
                finish();
            }
            // Stays 0 unless both lists are non-empty and of equal size, so mismatched data skips
            // marking rather than indexing past the shorter list.
            int exerciseLength = 0;
            if (exercises.size() == answers.size() && exercises.size() > 0) {
                exerciseLength = exercises.size();
            }
            // Mark the options the user selected
            for (int i = 0; i < exerciseLength; i++) {
                // An option is marked when its seq, turned into a string, equals any of the user's
                // answer strings: with options of seq 1, 2 and 3 and userAnswer ["3"], only the
                // third option gets setSelectLocal(true).
                ArrayList<OptionBean> options = exercises.get(i).getAnswers();
                ArrayList<String> userSelects = answers.get(i).getUserAnswer();
                for (int j = 0; j < options.size(); j++) {
                    int seq = options.get(j).getSeq();
                    for (int k = 0; k < userSelects.size(); k++) {
                        if (userSelects.get(k).equals(String.valueOf(seq))) {
                            exercises.get(i).getAnswers().get(j).setSelectLocal(true);
                            // One match is enough, so the search over the user's answers stops.
                            break;
                        }
                    }
                }
            }
            // An out-of-range index, such as 5 with five exercises, falls back to the first
            // exercise.
            int index = bundle.getInt("index");
            currentIndex = index;
            if (index < 0 || index > exercises.size() - 1) {
                currentIndex = 0;
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        optionsList.setLayoutManager(layoutManager);
        optionAdapter = new OptionAdapter(context, 2, widthScreen);
        optionsList.setAdapter(optionAdapter);
        initView();
    }

    /**
     * Renders the exercise at currentIndex and does nothing when the index is outside the list,
     * which covers an empty list.
     */
    private void initView() {
        if (currentIndex >= 0 && currentIndex < exercises.size()) {
            // The counter reads like "3/10", with the current number bold and enlarged.
            indexText.setText(Html.fromHtml("<B><big>" + (currentIndex + 1) +
                    "</big></B>/" + exercises.size()));
            exerciseName.setText((currentIndex + 1) + ". " + exercises.get(currentIndex).getSummarize());
            // With no image URL, the picture area, the loading layout and the image view are all
            // hidden.
            if (TextUtils.isEmpty(exercises.get(currentIndex).getImage())) {
                exercisePictureLayout.setVisibility(View.GONE);
                loadImageLayout.setVisibility(View.GONE);
                exercisePicture.setVisibility(View.GONE);
            } else {
                exercisePictureLayout.setVisibility(View.VISIBLE);
                loadImageLayout.setVisibility(View.VISIBLE);
                // Height is 60% of the screen width minus 30dp, and width keeps the image's aspect
                // ratio: on a 1080px screen where 30dp is 90px, height is 594, and a 400x300 image
                // gets width 792.
                float scale = (widthScreen - DensityUtils.dpToPx(context, 30.0f)) * 0.6f;
                int height = (int) (scale);
                int width = (int) (exercises.get(currentIndex).getImageWidth() *
                        ((float) height / exercises.get(currentIndex).getImageHeight()));
                loadImageLayout.setParams(width, height);
                // The loading layout spins until the callback reports success, which hides it, or
                // failure, which stops the spin and leaves it visible for a retry.
                loadImageLayout.startRotateAnimation();
                exercisePicture.display(exercises.get(currentIndex).getImage());
                exercisePicture.setVisibility(View.VISIBLE);
                exercisePicture.setOnLoadCallBackListener(new MiLoadView.LoadCallBackListener() {
                    @Override
                    public void onLoadSuccess() {
                        loadImageLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadFailed2() {
                        loadImageLayout.stopAnimation();
                        loadImageLayout.setVisibility(View.VISIBLE);

                    }
                });
                loadImageLayout.setOnRestartLoadListener(new LoadImageLayout.RestartLoadListener() {
                    @Override
                    public void onRestart() {
                        loadImageLayout.startRotateAnimation();
                        // A retry reloads the image of whichever exercise is current at the moment
                        // it is tapped.
                        exercisePicture.reDisplay(exercises.get(currentIndex).getImage());
                    }
                });
            }
            optionAdapter.setOptions(exercises.get(currentIndex).getAnswers());
            // Correct options as letters A, B, C...
            String rights = "";
            for (int i = 0; i < exercises.get(currentIndex).getAnswers().size(); i++) {
                if (exercises.get(currentIndex).getAnswers().get(i).isCorrectAnswer()) {
                    if (!TextUtils.isEmpty(rights)) {
                        rights += ",";
                    }
                    Character letter = new Character((char) (65 + i));
                    rights += letter;
                }
            }
            rightAnswer.setText(rights);
            // With a single exercise both buttons are hidden.
            if (currentIndex == 0) {
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setVisibility(View.VISIBLE);
            }
            if (currentIndex == exercises.size() - 1) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.left_btn:
                // Both guards keep currentIndex inside the list before re-rendering.
                if (currentIndex > 0) {
                    currentIndex--;
                    initView();
                }
                break;
            case R.id.right_btn:
                if (currentIndex < exercises.size() - 1) {
                    currentIndex++;
                    initView();
                }
                break;
        }
    }
}
