/*
 * Draws one dot per page of a ViewPager's adapter inside an inflated container, with the selected
 * page's dot larger and in the checked drawable. setUpWithViewPager or setViewPager makes this
 * view the pager's page-change listener and builds the dots through populateIndicators. After
 * that, onPageSelected restyles the dots and every pager callback is forwarded to the optional
 * listener from setOnPageChangeListener. Tapping a dot reads its page index from the view tag and
 * moves the pager there.
 */
package ru.tordalia.lanrano.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.tordalia.lanrano.utils.DpToPxConverter;
import ru.likemobile.checkauto.R;

public class SimpleViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final static String TAG = SimpleViewPagerIndicator.class.getSimpleName();

    private Context context;

    private ViewPager.OnPageChangeListener onPageChangeListener;

    private LinearLayout indicatorContainer;

    private List<ImageView> indicators;

    private ViewPager viewPager;

    /**
     * The tag is the Integer page index stored by populateIndicators, so each dot scrolls the
     * pager to its own page.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            viewPager.setCurrentItem(position);
        }
    };

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflateLayout();
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflateLayout();
    }

    public SimpleViewPagerIndicator(Context context) {
        super(context);

        this.context = context;
        inflateLayout();
    }

    /**
     * Sizes are in dp and converted to px. A size below 1 falls back to 10 dp. The right margin is
     * margDp / 2 with integer division, so margDp 5 gives a left margin of 5 dp and a right margin
     * of 2 dp.
     */
    private void applyIndicatorStyle(final ImageView view, int sizeDp, int margDp, boolean isChecked) {
        if (view != null) {
            sizeDp = (sizeDp < 1) ? 10 : sizeDp;

            final LayoutParams lp = new LayoutParams(DpToPxConverter.dpToPx(sizeDp), DpToPxConverter.dpToPx(sizeDp));
            lp.setMargins(DpToPxConverter.dpToPx(margDp), 0, DpToPxConverter.dpToPx(margDp / 2), 0);

            view.setLayoutParams(lp);

            if (isChecked) {
                view.setBackgroundResource(R.drawable.simple_indicator_item_checked);
            } else {
                view.setBackgroundResource(R.drawable.simple_indicator_item);
            }
        }
    }

    /**
     * The container and the dot list are assigned only when the inflater service is returned.
     */
    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_pager_indicator, this);

            indicatorContainer = (LinearLayout) findViewById(R.id.pager_indicator_container);
            indicators = new ArrayList<ImageView>();
        }
    }

    /**
     * Loops up to the adapter's current count and indexes the dot list with it, so the list must
     * already hold that many dots. The dot at position gets 10 dp and the checked drawable; every
     * other dot gets 8 dp and the plain one.
     */
    private void setCurrentItem(int position) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            final int count = viewPager.getAdapter().getCount();

            for (int i = 0; i < count; i++) {
                final ImageView view = indicators.get(i);
                if (view != null) {
                    if (i == position) {
                        applyIndicatorStyle(view, 10, 5, true);
                    } else {
                        applyIndicatorStyle(view, 8, 5, false);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void populateIndicators() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            indicatorContainer.removeAllViews();
            // Empties the list so it stays parallel to the container's children.
            indicators.removeAll(indicators);

            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                final ImageView indicatorItem = new ImageView(context);
                // The first highlight follows the pager's own current item.
                if (i == viewPager.getCurrentItem()) {
                    applyIndicatorStyle(indicatorItem, 10, 5, true);
                } else {
                    applyIndicatorStyle(indicatorItem, 8, 5, false);
                }

                indicatorItem.setTag(i);
                indicatorItem.setOnClickListener(onClickListener);

                indicators.add(indicatorItem);
                indicatorContainer.addView(indicatorItem);
            }
        }
    }

    /**
     * Restyles the dots before passing the selection on to the forwarded listener.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * currentItem only changes which dot is highlighted and does not move the pager. With the
     * pager on page 0 and currentItem 2, dot 2 is highlighted while page 0 is shown.
     */
    public void setUpWithViewPager(ViewPager viewPager, int currentItem) {
        this.viewPager = viewPager;
        // ViewPager keeps a single listener set this way, so other code should attach through this
        // view's setOnPageChangeListener instead.
        this.viewPager.setOnPageChangeListener(this);

        populateIndicators();
        setCurrentItem(currentItem);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * Same wiring as setUpWithViewPager, but the highlight stays on the pager's current item.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);

        populateIndicators();
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }
}
