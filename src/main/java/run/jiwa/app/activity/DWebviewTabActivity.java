/*
 * Tabbed screen of web pages. initView takes a Dweb from the intent and keeps its item list. After
 * super.onCreate, initPage builds one fragment and one tab title per item, attaches them to the
 * ViewPager through ContentAdapter, styles the tab strip and opens the tab that Dweb marks as
 * current. All fragments are created up front and kept alive.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.fragment.DWebviewFragment;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;
import run.jiwa.app.view.PagerSlidingTabStrip;

/**
 * One DWebviewFragment page per DwebItem of the "dweb" extra (orders, my courses, favourites,
 * bookings); the pages set the title through setTitleText.
 */
public class DWebviewTabActivity extends BaseActivity {

    /**
     * fragments and titles share indexes and are filled together in initPage, and the adapter
     * reads both by position.
     */
    public ArrayList<BaseFragment> fragments;
    String[] titles;
    private Dweb dweb;
    private List<DwebItem> items;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dwebview_tab);
        super.onCreate(savedInstanceState);
        // initPage relies on items, which initView reads from the intent, so it must run after
        // that.
        initPage();
    }

    private void initPage() {
        // An empty item list gives zero pages and an empty tab strip.
        titles = new String[items.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            fragments.add(DWebviewFragment.newInstance(items.get(i)));
            titles[i] = items.get(i).getTitle();
        }
        // The adapter is set before tabs.setViewPager, so the strip is given a pager that already
        // holds its pages.
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        tabs.setViewPager(viewPager);
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_1));
        tabs.setTextColor(getResources().getColor(R.color.t_3));
        // Selected and unselected tabs use the same 16 sp size, converted to pixels.
        tabs.setSelectedTabTextSize(BaseUtil.sp2px(mContext, 16));
        tabs.setTextSize(BaseUtil.sp2px(mContext, 16));
        // getCurrent is used as a page index, so it must lie between 0 and the item count minus 1.
        viewPager.setCurrentItem(dweb.getCurrent());
        // ViewPager keeps this many pages on each side of the current one, so every web page stays
        // alive when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(items.size());
    }

    @Override
    protected void initView() {
        dweb = (Dweb) mIntent.getSerializableExtra("dweb");
        items = dweb.getItems();
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }

    public void setTitleText(String titleStr) {
        titleText.setText(titleStr);
    }

    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter calls getItem only when no fragment is
     * yet attached for that position.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
