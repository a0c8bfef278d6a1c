/*
 * Shows tutorial pages in a ViewPager with a page indicator, and leaves for MainScreenActivity on
 * skip or after the last page. onCreate binds the views before setupPager wires the adapter,
 * listener and indicator, so pager is set by then. The Next button moves forward one page at a
 * time. Any "argument_open_screen" int from the launching intent is passed on to the main screen.
 */
package ru.tordalia.lanrano.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.tordalia.lanrano.adapter.TutorialPagerAdapter;
import ru.tordalia.lanrano.view.SimpleViewPagerIndicator;
import ru.likemobile.checkauto.R;

/**
 * Класс {@link TutorialActivity} - активити, отображающая страницы с обучением работы с приложением.
 * <p/>
 */
public class TutorialActivity extends AppCompatActivity {

  private TutorialPagerAdapter adapter;

  @BindView(R.id.tutorial_pager)
  ViewPager pager;
  @BindView(R.id.page_indicator)
  SimpleViewPagerIndicator simpleIndicator;
  @BindView(R.id.tutorial_skip)
  TextView skipTv;

  /**
   * This listener only calls the superclass, so page changes have no effect of their own here.
   */
  ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      super.onPageSelected(position);
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial);
    ButterKnife.bind(this);

    setupPager();
  }

  @OnClick(R.id.tutorial_skip)
  public void onSkipClick() {
    Intent mainActIntent = new Intent(this, MainScreenActivity.class);
    if (getIntent() != null && getIntent().hasExtra("argument_open_screen")) {
      // The int is forwarded unchanged. If the key exists but holds no int, getInt returns 0.
      mainActIntent.putExtra("argument_open_screen", getIntent().getExtras().getInt("argument_open_screen"));
    }
    startActivity(mainActIntent);
    // finish() removes the tutorial from the back stack, so Back from the main screen does not
    // return here.
    finish();
  }

  @OnClick(R.id.tutorial_next_btn)
  public void onNextClick() {
    int currentItem = pager.getCurrentItem();

    if (pager != null && pager.getAdapter() != null) {
      // the last page finishes the tutorial
      if (currentItem == pager.getAdapter().getCount() - 1) {
        onSkipClick();
      } else {
        // With 3 pages (indexes 0 to 2), clicks go from page 0 to 1 and then to 2. On page 2,
        // currentItem equals count - 1, so the next click leaves the tutorial. The true flag
        // animates the scroll.
        pager.setCurrentItem(currentItem + 1, true);
      }
    }
  }

  private void setupPager() {
    adapter = new TutorialPagerAdapter();
    // A limit equal to the page count keeps every page alive instead of rebuilding them while
    // swiping.
    pager.setOffscreenPageLimit(adapter.getCount());
    pager.setAdapter(adapter);
    pager.setCurrentItem(0);
    pager.addOnPageChangeListener(pageChangeListener);
    // The indicator starts at position 0 to match setCurrentItem(0) above.
    simpleIndicator.setUpWithViewPager(pager, 0);
  }
}
