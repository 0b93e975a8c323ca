/*
 * Fetches the day list once at creation, then builds a fragment list and a parallel titles array
 * from it and hands both to the pager and the custom tab strip. The adapter reads fragments and
 * titles directly, so both must be filled before setAdapter. Picking a child runs
 * SelectChildActivity for a result and broadcasts the child's id over EventBus to whatever is
 * subscribed.
 */
package run.jiwa.app.activity;

import android.content.Intent;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.fragment.KebiaoFragment;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Xs;
import run.jiwa.app.model.Yyrq;
import run.jiwa.app.view.NewPagerSlidingTabStrip;

/**
 * The user's timetable: one KebiaoFragment per day from ke_myzhouday. A child picked with the right
 * title button narrows every day to that child.
 */
public class KcbActivity extends BaseActivity {
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.tabs)
    NewPagerSlidingTabStrip tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Filled only by the ke_myzhouday response; initTab and the tab strip both read it.
     */
    List<Yyrq> yyrqs = new ArrayList<>();
    /**
     * Index i is the page for yyrqs.get(i); null until the days have arrived.
     */
    public ArrayList<KebiaoFragment> fragments;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kcb);
        super.onCreate(savedInstanceState);
        getDays();
    }

    @Override
    protected void initView() {
        titleText.setText("课程表");
        titleRight.setText("选择孩子");
    }

    @OnClick({R.id.button_title_left, R.id.button_title_right})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.button_title_right:
                // Request code 1 is the value onActivityResult checks to recognise the child
                // picker's answer.
                startActivityForResult(new Intent(mContext, SelectChildActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker leave the title and the pages as they are.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picker must return the child under the extra "xs" as a serializable Xs.
            Xs xs = (Xs) data.getSerializableExtra("xs");
            titleRight.setText(xs.getName());
            // EventBus delivers a plain post only to subscribers registered at that moment, so a
            // day page not yet created does not receive this child.
            EventBus.getDefault().post(new FragmentRefreshEvent("1", xs.getId()));
        }
    }

    private void getDays() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "ke_myzhouday");
        RequestClient.getApiInstance().ke_myzhouday(paramsMap).enqueue(new CustomCallback<BasicResponse<List<Yyrq>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<Yyrq>>> call, Response<BasicResponse<List<Yyrq>>> response) {
                BasicResponse<List<Yyrq>> res = response.body();
                // Code 1 marks success; the list is replaced rather than appended before the tabs
                // are rebuilt from it.
                if (res.getCode() == 1) {
                    yyrqs.clear();
                    yyrqs.addAll(res.getInfor());
                    initTab();
                } else {
                    // On any other code the server's message is shown and no tabs are built, so
                    // the pager has no adapter.
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<Yyrq>>> call, Response<BasicResponse<List<Yyrq>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void initTab() {
        // titles and fragments are rebuilt together with the same length, so adapter position p
        // always matches day p; an empty day list gives a pager with no pages.
        titles = new String[yyrqs.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < yyrqs.size(); i++) {
            // Every day page starts with no child passed.
            fragments.add(KebiaoFragment.newInstance(yyrqs.get(i).getDate(), null));
            titles[i] = yyrqs.get(i).getWeek();
        }
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        // Every day stays alive, so each one receives the child chosen later.
        viewPager.setOffscreenPageLimit(yyrqs.size());
        tabs.setYyrqs(yyrqs);
        tabs.setViewPager(viewPager);
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_a));
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(false);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves pages straight from fragments and titles, so it must only be created after initTab
     * has filled both.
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
