/*
 * Describes a navigation entry: a title plus drawable ids for the normal and selected icons.
 */
package unnamed;

import androidx.annotation.DrawableRes;

public interface NavItem {
    String getTitle();
    @DrawableRes int getIconResId();
    @DrawableRes int getSelectedIconResId();
}
