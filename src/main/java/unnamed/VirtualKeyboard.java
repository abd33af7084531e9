/*
 * Shows a popup keyboard anchored at the screen bottom. It is a RecyclerView grid of 8 columns
 * holding the 26 lowercase letters, three punctuation keys and a clear key, with key size worked
 * out from the screen width and density. Each tap sends the key's position and label to the single
 * OnKeyClickListener, if one is set. showAtBottom posts the show call to the anchor view, so it
 * runs later on that view's thread rather than inside the caller.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.SpacesItemDecoration;

import java.util.ArrayList;

public class VirtualKeyboard {

    public PopupWindow popupWindow;
    /**
     * Screen width in pixels minus a 15dp margin on each side.
     */
    public int keyboardWidth;
    public int keySpacing;
    public int keyWidth;
    public ArrayList<String> keys = new ArrayList<>();
    public Context context;
    public RecyclerView recyclerView;
    public OnKeyClickListener keyListener;
    public KeyAdapter keyAdapter;

    public VirtualKeyboard(Context context) {
        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_keyboard, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.keyboard);
        // For example, a width of 1080 at density 3 gives 1080 - 90 = 990.
        keyboardWidth = DensityUtils.getScreenWidth(context) - (int) (DensityUtils.getDensity(context) * 15 * 2);
        // 8dp, which is 24 at density 3.
        keySpacing = (int) (DensityUtils.getDensity(context) * 8);
        // Eight keys and seven gaps fill the width. (990 + 24) / 8 - 24 = 126 - 24 = 102, since
        // the integer division drops the .75.
        keyWidth = (keyboardWidth + keySpacing) / 8 - keySpacing;
        //locase
        for (int i = 97; i < 97 + 26; i++) {
            keys.add(String.valueOf((char) i));
        }
        keys.add("'");
        keys.add(".");
        keys.add("-");
        // The clear key is position 29, the last one, and the span lookup below relies on it
        // staying last.
        keys.add("清除");
        keyAdapter = new KeyAdapter();

        GridLayoutManager manager = new GridLayoutManager(context, 8);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String str = "position = " + position;
                // 最后一个Item占3列
                if (position == keys.size() - 1)
                    return 3;
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20, 10));
        recyclerView.setAdapter(keyAdapter);
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // With clipping off, the popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);

    }

    private void initListeners() {
    }

    public void dismiss() {
        // Dismisses only a popup that is showing, so repeated calls do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder> {

        @Override
        public void onBindViewHolder(@NonNull KeyHolder holder, final int position) {
            holder.textView.setText(keys.get(position).toString());
            holder.textView.setWidth(keyWidth);
            // Keys are 4:3 tall, so a width of 102 gives a height of 136.
            holder.textView.setHeight(keyWidth * 4 / 3);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after showing still receives
                    // taps.
                    if (null != keyListener) {
                        final String key = keys.get(position);
                        keyListener.onKeyClick(position, key);
                    }
                }
            });
        }

        @NonNull
        @Override
        public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout parameters of the XML root are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_gridview_keyboard, null);
            KeyHolder holder = new KeyHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return keys.size();
        }

        public class KeyHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public KeyHolder(View item) {
                super(item);
                textView = (TextView) item.findViewById(R.id.key);
            }
        }
    }

    public void setKeyListener(OnKeyClickListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(int position, String s);
    }

    public void showAtBottom(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // With BOTTOM gravity, the status-bar height is the popup's offset from the bottom
                // edge.
                int offsetY = DensityUtils.getStatusBarHeight(context);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, offsetY);
            }
        });
    }
}
