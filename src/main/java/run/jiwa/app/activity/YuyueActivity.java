/*
 * Shows a booking screen for one course. The course id and details come in through the launching
 * intent: the details fill the header, and a request for the bookable days builds one tab page per
 * day. The title's right button opens a child-selection screen. Its result sets the shared Xs on
 * every day page and triggers a request for how many sessions were booked this week. Replies
 * arrive through CustomCallback, and a non-success code shows the server message in a dialog.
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

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.fragment.PaiKeFragment;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.GetXs;
import run.jiwa.app.model.KeDjZhou;
import run.jiwa.app.model.KeInfo;
import run.jiwa.app.model.Xs;
import run.jiwa.app.model.Yyrq;
import run.jiwa.app.view.NewPagerSlidingTabStrip;

public class YuyueActivity extends BaseActivity {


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
     * Bookable days from the ke_djzhouday reply; they are replaced wholesale on each success and
     * read by initTab and the tab strip.
     */
    List<Yyrq> yyrqs = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_jgtitle)
    TextView tv_jgtitle;

    @BindView(R.id.tv_num)
    TextView tv_num;

    private KeInfo keInfo;
    private String kid;

    /**
     * Tab titles, one per entry in yyrqs and indexed the same way as fragments, since
     * ContentAdapter reads both by position.
     */
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate. getInfo and initKe read kid and keInfo, which
        // initView takes from the intent, so they need to run after it.
        setContentView(R.layout.activity_yuyue);
        super.onCreate(savedInstanceState);
        getInfo();
        initKe();
    }

    private void initKe(){
        tv_title.setText(keInfo.getTitle());
        // Joins getJgtitle and getJienum with eight spaces between them, so a value A and a count
        // of 12 show as "A        12".
        tv_jgtitle.setText(keInfo.getJgtitle() + "        " + keInfo.getJienum());
    }


    @Override
    protected void initView() {

        titleText.setText("约课");

        // kid is sent as the id parameter in getInfo and passed to every PaiKeFragment.
        kid = mIntent.getStringExtra("kid");
        keInfo = (KeInfo) mIntent.getSerializableExtra("keInfo");

    }

    /**
     * 点击页面中的控件
     */
    @OnClick({R.id.button_title_left, R.id.button_title_right})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            // Request code 1 is the value onActivityResult checks before accepting the selected
            // Xs.
            case R.id.button_title_right:
                Intent intent = new Intent(mContext, SelectChildActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
        }
    }


    Xs xs;

    private void getXs(){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", kid);
        paramsMap.put("m", "user_getxs");
        RequestClient.getApiInstance().user_getxs(paramsMap).enqueue(new CustomCallback<BasicResponse<List<GetXs>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<GetXs>>> call, Response<BasicResponse<List<GetXs>>> response) {
                BasicResponse<List<GetXs>> res = response.body();
                if(res.getCode() != 1){
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<GetXs>>> call, Response<BasicResponse<List<GetXs>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void getInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", kid);
        paramsMap.put("m", "ke_djzhouday");
        RequestClient.getApiInstance().ke_djzhouday(paramsMap).enqueue(new CustomCallback<BasicResponse<List<Yyrq>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<Yyrq>>> call, Response<BasicResponse<List<Yyrq>>> response) {
                BasicResponse<List<Yyrq>> res = response.body();
                // Code 1 marks success: the day list replaces yyrqs, and initTab then rebuilds the
                // pages from it.
                if (res.getCode() == 1) {
                    yyrqs.clear();
                    yyrqs.addAll(res.getInfor());
                    initTab();
                } else {
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<Yyrq>>> call, Response<BasicResponse<List<Yyrq>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void getNum() {
        Map<String, String> paramsMap = new HashMap<>();
        // xs must already be set, so this runs only after a child has been picked in
        // onActivityResult.
        paramsMap.put("hid", xs.getId());
        paramsMap.put("m", "ke_djzhou");
        RequestClient.getApiInstance().ke_djzhou(paramsMap).enqueue(new CustomCallback<BasicResponse<List<KeDjZhou>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeDjZhou>>> call, Response<BasicResponse<List<KeDjZhou>>> response) {
                BasicResponse<List<KeDjZhou>> res = response.body();
                if (res.getCode() == 1) {
                    // Only the first entry of the reply list is read; a count of 3 shows as
                    // 本周已约3节.
                    KeDjZhou keDjZhou = res.getInfor().get(0);
                    tv_num.setText("本周已约" + keDjZhou.getNum() + "节");
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KeDjZhou>>> call, Response<BasicResponse<List<KeDjZhou>>> response) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The selection screen returns the chosen Xs as a serializable extra under "xs",
                // and its name becomes the right title text.
                xs = (Xs) data.getSerializableExtra("xs");
                titleRight.setText(xs.getName());
                // Every tab gets the same Xs, so all pages agree on the current selection. Tabs
                // built later, once the days arrive, get it in initTab.
                if (fragments != null) {
                    for (PaiKeFragment fragment : fragments) {
                        fragment.setXs(xs);
                    }
                }
                getNum();
            }
        }
    }

    //初始化tab
    public ArrayList<PaiKeFragment> fragments;

    /**
     * Builds a fresh fragment list and title array from yyrqs, one page per day; seven days give
     * seven tabs titled from getWeek. Each fragment gets the current xs, which is still null if no
     * child has been picked yet. Both arrays must be filled before setAdapter, because
     * ContentAdapter reads them by position.
     */
    private void initTab() {
        titles = new String[yyrqs.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < yyrqs.size(); i++) {
            Yyrq yyrq = yyrqs.get(i);
                PaiKeFragment fragment = PaiKeFragment.newInstance(yyrq.getDate(), kid);
                fragment.setXs(xs);
                fragments.add(fragment);
                titles[i] = yyrqs.get(i).getWeek();
        }
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        tabs.setYyrqs(yyrqs);
        tabs.setViewPager(viewPager);
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_a));
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(false);
        viewPager.setCurrentItem(0);
    }


    /**
     * Serves pages straight from the fragments list and the titles array, so its count and titles
     * follow whatever initTab last built.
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
