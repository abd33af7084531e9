/*
 * Keeps a MagicIndicator in step with a ViewPager. It forwards every page scroll, scroll-state and
 * selection callback to the indicator with its arguments unchanged.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.cq.magicindicator.MagicIndicator;

public class ViewPagerHelper
{
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager)
    {
        // The listener is added alongside any existing ones, so binding the same pair twice
        // forwards each event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
