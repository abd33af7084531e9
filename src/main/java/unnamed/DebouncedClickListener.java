/*
 * Lets a screen handle a click that NoDoubleClickListener lets through by overriding
 * onSingleClick; onNoDoubleClick only forwards the view to it.
 */
package unnamed;

import android.view.View;

import com.up360.parents.android.utils.NoDoubleClickListener;

/**
 * The screens' name for NoDoubleClickListener: a click within a second of the last one is dropped.
 */
public abstract class DebouncedClickListener extends NoDoubleClickListener {

    public abstract void onSingleClick(View v);

    @Override
    protected void onNoDoubleClick(View v) {
        onSingleClick(v);
    }
}
