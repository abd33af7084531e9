/*
 * Turns one index reply into the header texts and a flat list of typed rows for the activity's
 * adapter. Each call clears the activity's shared row list and rebuilds it in a fixed order: the
 * experiment section first, then the unit section. A section with no items adds neither its title
 * nor any rows. title() builds the header row that both sections use.
 */
package unnamed;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.microlecture.MicrolectureIndexActivity;
import com.up360.parents.android.bean.MicrolectureIndexData;
import com.up360.parents.android.bean.MicrolectureIndexLocalData;
import com.up360.parents.android.bean.MicrolectureVideoBean;

import java.util.ArrayList;

/**
 * The micro-lecture index's reply: the book's name and the child's VIP mark, then the list: the
 * book's experiment videos under a title with "more", two a row, and its units under a title, two
 * a row on alternating backgrounds.
 */
public class MicrolectureIndexCallback extends AnswerQuestionCallback {
    public MicrolectureIndexActivity activity;
    public MicrolectureIndexData data;

    public MicrolectureIndexCallback(MicrolectureIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicrolectureIndex(MicrolectureIndexData data) {
        // Kept on the callback so code holding it can reach the whole reply after the rows are
        // built.
        this.data = data;
        activity.bookNameView.setText(data.getBookName());
        // Calling equals on the literal keeps a null flag from failing, and only the exact text
        // "1" marks VIP.
        activity.nameLabel.setVipData("1".equals(data.getIsVip()));
        // This is the activity's own list, not a copy, so clearing it here also empties what the
        // adapter was last given.
        ArrayList<MicrolectureIndexLocalData> rows = activity.indexData;
        rows.clear();
        ArrayList<MicrolectureVideoBean> videos = data.getExperiments();
        if (videos != null && videos.size() > 0) {
            rows.add(title("科学实验", true));
            // Steps by two to pair items. Five videos give rows (0,1), (2,3) and (4), and the last
            // row has no right cell.
            for (int i = 0; i < videos.size(); i += 2) {
                MicrolectureIndexLocalData row = new MicrolectureIndexLocalData();
                // Row types used here are 0 for a title, 1 for an experiment pair and 2 for a unit
                // pair.
                row.setType(1);
                row.setExperimentLeft(videos.get(i));
                if (i + 1 < videos.size()) {
                    row.setExperimentRight(videos.get(i + 1));
                }
                rows.add(row);
            }
        }
        ArrayList<MicrolectureIndexData.Unit> units = data.getUnits();
        if (units != null && units.size() > 0) {
            rows.add(title("同步单元", false));
            for (int i = 0; i < units.size(); i += 2) {
                MicrolectureIndexLocalData row = new MicrolectureIndexLocalData();
                row.setType(2);
                row.setUnitLeft(units.get(i));
                // Left cells always get bg_0 and right cells bg_1, so the two backgrounds
                // alternate within each row.
                row.setResBgLeft(R.drawable.microlecture_unit_bg_0);
                if (i + 1 < units.size()) {
                    row.setUnitRight(units.get(i + 1));
                    row.setResBgRight(R.drawable.microlecture_unit_bg_1);
                }
                rows.add(row);
            }
        }
        // Hands the refilled list to the adapter only after both sections are built.
        activity.adapter.clearTo(rows);
    }

    public MicrolectureIndexLocalData title(String text, boolean showMore) {
        MicrolectureIndexLocalData row = new MicrolectureIndexLocalData();
        row.setType(0);
        row.setTitle(text);
        row.setShowMore(showMore);
        return row;
    }
}
