/*
 * Hosts the recommend screen: a tab strip over a ViewPager with two child lists, a search icon
 * that opens SearchIndexActivity, and a spacer view sized to the status bar. onCreate sets the
 * layout and styles the status bar. initView then calls initTab, which builds both child fragments
 * and wires the pager, its adapter and the tabs together.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.SearchIndexActivity;
import run.jiwa.app.view.PagerSlidingTabStrip;

public class RecommendFragment extends BaseFragment {

    /**
     * Index of the page selected last, kept up to date by the page-change listener.
     */
    private int pos;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.view)
    View view;


    /**
     * Child fragments in tab order; ContentAdapter hands out these same instances.
     */
    public ArrayList<BaseFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend);
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        // The spacer takes the status bar's height so content starts below it, while ImmersionBar
        // draws the bar with dark icons over that view.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();
    }


    @Override
    protected void initView() {
        initTab();
    }

    @OnClick({R.id.iv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchIndexActivity.class));
                break;
        }
    }

    private void initTab() {
        fragments = new ArrayList<>();
        // The order here must match titles in ContentAdapter: index 0 gets the first title and
        // index 1 the second.
        fragments.add(RecommendDanjieFragment.newInstance("1"));
        fragments.add(RecommendJiHuaFragment.newInstance("2"));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        ContentAdapter adapter = new ContentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        // Colours and text sizes differ between the selected tab and the others; sizes are given
        // in sp and converted to pixels.
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_1));
        tabs.setTextColor(getResources().getColor(R.color.t_3));
        tabs.setSelectedTabTextSize(BaseUtil.sp2px(getActivity(), 16));
        tabs.setTextSize(BaseUtil.sp2px(getActivity(), 15));
        // A limit of 2 covers both pages, so neither child is destroyed while the other is shown,
        // and each keeps its list and search text.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class ContentAdapter extends FragmentPagerAdapter {

        /**
         * One title per fragment. getPageTitle indexes this array directly, so it needs at least
         * as many entries as fragments has.
         */
        String[] titles = new String[]{"单节课", "系列课"};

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
