/*
 * Supplies the tutorial pager's three pages, each a centred TextView built in code from one string
 * resource. The pager has each view added to its container and removed when the page goes.
 */
package ru.tordalia.lanrano.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import ru.likemobile.checkauto.R;

/** The old tutorial's pages, one text each. */
public class TutorialPagerAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.string.legacy_tutorial_page_1, R.string.legacy_tutorial_page_2, R.string.legacy_tutorial_page_3};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        page.setPadding(48, 48, 48, 48);
        // The pager passes a position from 0 to getCount() - 1, so it indexes PAGES directly.
        page.setText(PAGES[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches a
        // page to its view.
        return view == object;
    }
}
