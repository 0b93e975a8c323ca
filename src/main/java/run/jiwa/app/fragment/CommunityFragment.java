/*
 * Builds a community screen whose three tabs, two CommunityItemFragment pages followed by one
 * ActivityFragment page, are shown in a ViewPager driven by a PagerSlidingTabStrip. onCreate sizes
 * a placeholder view to the status bar height and hands it to ImmersionBar with dark status bar
 * text. initView builds the tabs, and the page listener hides the add button on the third tab
 * only. A tap on add sends a signed-out user to login before opening the post screen, while search
 * opens without that check.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import run.jiwa.app.activity.CommunityAddActivity;
import run.jiwa.app.activity.SearchBbsActivity;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.PagerSlidingTabStrip;

/**
 * 社区
 *
 */
public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    /**
     * Page fragments in tab order; ContentAdapter reads both its items and its count from this
     * list.
     */
    public ArrayList<BaseFragment> fragments;

    @Override
    public void onCreate(Bundle bundle) {
        setContentView(R.layout.fragment_community);
        super.onCreate(bundle);
        view=findViewById(R.id.view);
        // The placeholder view takes the status bar height so the content starts below the status
        // bar.
        view.getLayoutParams().height= ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(view)
                .init();
    }

    @Override
    protected void initView() {
        initTab();
    }

    @OnClick({R.id.iv_add, R.id.iv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // With no user, login is started and the post screen is not opened.
                if(user==null){
                    LoginUtil.toLogin(getActivity());
                    return;
                }
                startActivity(new Intent(getActivity(), CommunityAddActivity.class));
                break;
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchBbsActivity.class));
                break;
        }
    }


    private void initTab() {
        fragments=new ArrayList<>();
        fragments.add(CommunityItemFragment.newInstance("1"));//热门
        fragments.add(CommunityItemFragment.newInstance("2"));//关注
        // The third entry is the activity tab, which the page listener checks by index 2.
        fragments.add(ActivityFragment.newInstance("1"));//活动

        ContentAdapter adapter = new ContentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabs.setViewPager(viewPager);
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_1));
        tabs.setTextColor(getResources().getColor(R.color.t_3));
        tabs.setSelectedTabTextSize(BaseUtil.sp2px(getActivity(), 16));
        tabs.setTextSize(BaseUtil.sp2px(getActivity(), 15));

        // With three pages and a limit of 2, the pages on both sides of the current one are kept
        // alive, so all three stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the activity tab, where the add button is hidden; any other tab shows
                // it.
                if(position==2){
                    iv_add.setVisibility(View.GONE);
                }else{
                    iv_add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * Titles are matched to fragments by index, so a fourth fragment without a fourth title
         * would make getPageTitle index past the end of this array.
         */
        String[] titles = new String[]{"热门", "关注", "活动"};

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
