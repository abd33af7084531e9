/*
 * Checks that the read-dialog screen lists each line of a dialog with its role name, its sentence
 * and a role picture view. The HomeworkBean is built locally, with one conversation of two lines,
 * and passed as a Serializable extra, so no server is involved. Rows are built directly from the
 * list's adapter instead of from a laid-out list.
 */
package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.WordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The read-dialog screen of English homework, opened with the extras its exercise list
 * (EnglishListeningAndReadingHomeworkContent) puts in for a dialog row: its lines show, each with
 * its role's picture and name.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadDialogTest {
    @Test
    public void aReadDialogShowsEachLineWithItsRole() {
        ArrayList<WordBean> lines = new ArrayList<>();
        // Each pair is a role and what that role says; the same array later drives the row checks.
        String[][] said = {{"Amy", "Hello!"}, {"Bob", "Hi, Amy."}};
        for (int i = 0; i < said.length; i++) {
            WordBean line = new WordBean();
            // Ids 70100 and 70101, one per line.
            line.setId(70100 + i);
            line.setRole(said[i][0]);
            line.setRoleURL("");
            line.setText(said[i][1]);
            line.setAudioPath("/files/dialog" + i + ".mp3");
            line.setScore(90);
            // Every field a line row might read is filled, with the word list set to an empty list
            // rather than null.
            line.setWordList(new ArrayList<>());
            lines.add(line);
        }
        HomeworkConversationBean dialog = new HomeworkConversationBean();
        dialog.setSentenceList(lines);
        ArrayList<HomeworkConversationBean> dialogs = new ArrayList<>();
        dialogs.add(dialog);
        HomeworkBean homework = new HomeworkBean();
        homework.setHomeworkId(50201);
        homework.setDialogList(dialogs);

        Bundle bundle = new Bundle();
        bundle.putLong("studentUserId", 20002);
        bundle.putString("operationType", "");
        // Computed from the bean in the same way the exercise list does, so the flag matches the
        // dialog's own state.
        bundle.putBoolean("isDialogReaded", homework.isFinishDialogHomework());
        bundle.putSerializable("homeworkBean", homework);
        SReadDialog screen = Robolectric.buildActivity(SReadDialog.class,
                new Intent().putExtras(bundle)).setup().get();

        ListView list = screen.findViewById(R.id.dialoglistview);
        for (int i = 0; i < said.length; i++) {
            // getView with no recycled view inflates a fresh row for each position, so rows can be
            // checked without a layout pass.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(said[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals(said[i][1], ((TextView) row.findViewById(R.id.sentence)).getText().toString());
            // Only the view's type is checked; no picture is loaded.
            assertTrue(row.findViewById(R.id.role_img) instanceof ImageView);
        }
    }
}
