/*
 * Shows a tabbed pager of web-view fragments described by a Dweb passed in the launching intent,
 * and re-fetches per-tab count badges from the server on every resume. initView reads the Dweb and
 * its item list. initPage then builds one DWebviewFragment and one tab title per item, wires the
 * ViewPager to the tab strip, and opens the page the Dweb marks as current. getNum requests counts
 * with method key ke_ynum and writes them into the badges of the first five tabs.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.fragment.DWebviewFragment;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;
import run.jiwa.app.model.KeYNum;
import run.jiwa.app.view.PagerSlidingTabStrip1;

public class YueKeActivity extends BaseActivity {

    /**
     * This list runs parallel to titles: index i of each holds the page and the tab label for item
     * i.
     */
    public ArrayList<BaseFragment> fragments;
    private ContentAdapter contentAdapter;

    String[] titles;
    private Dweb dweb;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip1 tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<DwebItem> items;

    /**
     * initPage runs only after super.onCreate returns. It dereferences items, dweb, viewPager and
     * tabs, so all of them must be set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yueke);
        super.onCreate(savedInstanceState);

        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge counts are requested again each time the activity returns to the foreground,
        // not only when it is first shown.
        getNum();
    }

    /**
     * With three items, titles and fragments each get three entries and the strip shows three
     * tabs. The offscreen limit of three then keeps every page alive while swiping. An empty item
     * list leaves both collections empty, and ViewPager raises a limit below 1 to 1.
     */
    private void initPage() {
        titles = new String[items.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DwebItem item = items.get(i);
            // The fragment's item is read again through dweb.getItems(), while the title comes
            // from items, which initView took from that same getter.
            fragments.add(DWebviewFragment.newInstance(dweb.getItems()
                    .get(i)));
            titles[i] = item.getTitle();
        }

        contentAdapter = new ContentAdapter(getSupportFragmentManager());

        viewPager.setAdapter(contentAdapter);
        tabs.setViewPager(viewPager);
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.t_1));
        tabs.setTextColor(getResources().getColor(R.color.t_3));
        tabs.setSelectedTabTextSize(BaseUtil.sp2px(mContext, 16));
        tabs.setTextSize(BaseUtil.sp2px(mContext, 16));

        // ViewPager clamps this index into the page range, so a value past the end opens the last
        // page.
        viewPager.setCurrentItem(dweb.getCurrent());
        viewPager.setOffscreenPageLimit(items.size());
    }

    @Override
    protected void initView() {
        // The launching intent must carry a Dweb under the key "dweb". Both the pager contents and
        // the starting page come from it.
        dweb = (Dweb) mIntent.getSerializableExtra("dweb");
        items = dweb.getItems();
    }

    /**
     * Only the back button is bound, and it closes the activity. Any other id falls to the default
     * branch and does nothing.
     */
    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;

            default:
                break;
        }
    }

    public void setTitleText(String titleStr) {
        titleText.setText(titleStr);
    }

    /**
     * Serves pages from the prebuilt fragments list instead of creating them on demand, and takes
     * tab labels from titles.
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

        /**
         * Returning POSITION_NONE makes the pager treat every page as removed on
         * notifyDataSetChanged, so all pages are added again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    private void getNum() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_ynum");

        RequestClient.getApiInstance().ke_ynum(params).enqueue(new CustomCallback<BasicResponse<KeYNum>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<KeYNum>> call,
                                     Response<BasicResponse<KeYNum>> response) {
                BasicResponse<KeYNum> result = response.body();
                // A code of 1 means success, and badges 0 to 4 get the five counts in order. Any
                // other code shows the server's message in a dialog instead.
                if (result.getCode() == 1) {
                    KeYNum keYNum = result.getInfor();
                    tabs.setMsgToast(0, keYNum.get_$1());
                    tabs.setMsgToast(1, keYNum.get_$2());
                    tabs.setMsgToast(2, keYNum.get_$3());
                    tabs.setMsgToast(3, keYNum.get_$4());
                    tabs.setMsgToast(4, keYNum.get_$5());
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            // A failed request changes nothing, so the badges keep their previous values.
            @Override
            public void onFailed(Call<BasicResponse<KeYNum>> call,
                                 Response<BasicResponse<KeYNum>> response) {

            }

        });
    }

}
