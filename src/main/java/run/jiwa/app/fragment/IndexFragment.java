package run.jiwa.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeWindowSize;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.IndexKeActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.SearchIndexActivity;
import run.jiwa.app.adapter.IndexCourseAdapter;
import run.jiwa.app.adapter.IndexKebaoAdapter;
import run.jiwa.app.banner.ImageAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.gridviewpager.GridViewPager;
import run.jiwa.app.http.BannerBean;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.IndexInit;
import run.jiwa.app.model.MessageNum;
import run.jiwa.app.util.AmapLocationUils;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.BadgeView;
import run.jiwa.app.view.NoScrollGridView;
import run.jiwa.app.view.SmartScrollView;

/**
 * Home tab fragment. It fills the banner, the icon pager and the two course grids from one
 * index_init response. It also keeps the unread-message badge current while the fragment is shown.
 */
public class IndexFragment extends BaseFragment {

    @BindView(R.id.badge_badgeview)
    BadgeView mBadgeView;

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;

    @BindView(R.id.iv_notice)
    ImageView iv_notice;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.gridviewpager)
    GridViewPager gridViewPager;

    @BindView(R.id.gridview0)
    NoScrollGridView gridview0;

    @BindView(R.id.gridview1)
    NoScrollGridView gridview1;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.scrollview)
   SmartScrollView scrollview;


    private IndexInit indexInit;
    private IndexCourseAdapter adapter1;
    private IndexKebaoAdapter adapter2;

    private int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before the findViewById call below, which
        // needs the content view in place.
        setContentView(R.layout.fragment_index);
        width = ThreeWindowSize.getWidth(getActivity());
        super.onCreate(savedInstanceState);
        initLocation();

        view = findViewById(R.id.view);
        // The spacer's height matches the status bar, so the content starts below it. ImmersionBar
        // then uses this view with dark status-bar text.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();
        // Registration is paired with the unregister in onDestroy. Removing either side breaks the
        // pairing.
        EventBus.getDefault().register(this);

        ThreeSharedPreferencesUtil.get(getActivity(), "city");
        tv_city.setText("济南");
        getInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop each time the fragment leaves the foreground. The client itself is
        // only destroyed in onDestroy.
        AmapLocationUils.stopLocation();
    }

    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {
        "1".equals(event.getKeytype());
    }

    @Override
    protected void initView() {
        // Pull-to-refresh reruns the whole index request. Load-more is off because the page comes
        // from a single response.
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getInfo();
            }
        });
        layout.setEnableLoadMore(false);
        // Reaching the bottom resets the scroll to the top and switches to the radiobutton1 tab,
        // so the page is at the top on return. The cast assumes the host is MainActivity.
        scrollview.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                scrollview.smoothScrollTo(0,0);
                ((MainActivity) getActivity()).selectTab(R.id.radiobutton1);
            }

            @Override
            public void onScrolledToTop() {

            }

        });
    }

    /**
     * This runs after every successful index_init, so indexInit is non-null here. With 1 row and 5
     * columns a page holds 5 icons; for example, 12 icons make 3 pages.
     */
    private void initPage () {
        gridViewPager.setDataAllCount(indexInit.getIco().size())
                .setGridViewPagerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setVerticalSpacing(10)
                .setPagerMarginTop(10)
                .setPagerMarginBottom(10)
                .setImageWidth(50)
                .setImageHeight(50)
                .setIsShowText(true)
                .setAlignContent(0)
                .setTextImgMargin(5)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.t_1))
                .setTextSize(12)
                .setRowCount(1)
                .setColumnCount(5)
                .setPageLoop(true)
                .setPointIsShow(true)
                .setPointMarginPage(0)
                .setPointMarginBottom(10)
                .setPointChildWidth(5)
                .setPointChildHeight(5)
                .setPointChildMargin(5)
                .setPointIsCircle(true)
                .setPointNormalColor(ContextCompat.getColor(getActivity(), R.color.t_4))
                .setPointSelectColor(ContextCompat.getColor(getActivity(), R.color.t_a))
                .setBackgroundImageLoader(new GridViewPager.BackgroundImageLoaderInterface() {
                    @Override
                    public void setBackgroundImg(ImageView imageView) {
                    }
                })
                .setImageTextLoaderInterface(new GridViewPager.ImageTextLoaderInterface() {
                    @Override
                    public void displayImageText(ImageView imageChild, TextView textChild, int position) {
                        // position indexes getIco(), whose size was passed as the data count
                        // above.
                        BannerBean bean = indexInit.getIco().get(position);
                        GlideUtil.loadCircleImage(imageChild, bean.getPic());

                        if (textChild != null) {
                            textChild.setText(bean.getTitle());
                        }
                    }
                })
                .setGridItemClickListener(new GridViewPager.GridItemClickListener() {
                    @Override
                    public void click(int position) {
                        // The tapped icon's bean is passed whole to IndexKeActivity under the key
                        // "bean".
                        BannerBean bean = indexInit.getIco().get(position);

                        Intent nokeIntent = new Intent(getActivity(), IndexKeActivity.class);
                        nokeIntent.putExtra("bean", bean);
                        startActivity(nokeIntent);
                    }
                })
                .setGridItemLongClickListener(new GridViewPager.GridItemLongClickListener() {
                    @Override
                    public void longClick(int position) {

                    }
                })
                .show();

        freshData1 ();
        freshData2 ();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 the label shows the city saved in
        // preferences and falls back to the default name when it is empty.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String cityName = ThreeSharedPreferencesUtil.get(getActivity(), "city");
                    if (TextUtils.isEmpty(cityName)) {
                        tv_city.setText("济南");
                    } else {
                        tv_city.setText(cityName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.iv_notice, R.id.tv_city, R.id.tv_more_1, R.id.tv_more_2, R.id.tv_search})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_notice:
                // 消息列表
                if (null == user) {
                    LoginUtil.toLogin(getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), DWebviewActivity.class);
                intent.putExtra("keytype", "9");
                intent.putExtra("url", "https://api.service.example/h5/message.html");
                startActivity(intent);
                break;
            case R.id.tv_more_1:
                ((MainActivity) getActivity()).selectTab(R.id.radiobutton1);
                break;
            case R.id.tv_more_2:
                ((MainActivity) getActivity()).selectTab(R.id.radiobutton3);
                break;
            case R.id.tv_search:
                Intent searchIntent = new Intent(getActivity(), SearchIndexActivity.class);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AmapLocationUils.destroyLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is refreshed on resume.
        getNum();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // It is also refreshed when the fragment is unhidden, because switching tabs by
            // hide/show does not call onResume.
            getNum();
        }
    }

    private void initLocation () {
        // Values are saved only when the error code is 0, i.e. a successful fix. They are stored
        // through the application instance, so saving does not depend on this fragment still being
        // attached.
        AmapLocationUils.initLocation(getContext(), aMapLocation -> {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    Double lat = aMapLocation.getLatitude();
                    Double lng = aMapLocation.getLongitude();

                    String address = aMapLocation.getAddress();
                    String province = aMapLocation.getProvince();
                    String city = aMapLocation.getCity();
                    String district = aMapLocation.getDistrict();

                    BaseApplication application = BaseApplication.getInstance();
                    LogUtils.d("定位成功：" + "lng=" + lng.toString() + " lat=" + lat.toString());
                    ThreeSharedPreferencesUtil.save(application, "lat", lat.toString());
                    ThreeSharedPreferencesUtil.save(application, "lng", lng.toString());
                    ThreeSharedPreferencesUtil.save(application, "address", address);
                    ThreeSharedPreferencesUtil.save(application, "province", province);
                    ThreeSharedPreferencesUtil.save(application, "city", city);
                    ThreeSharedPreferencesUtil.save(application, "district", district);
                }
            }
        });
    }

    private void freshData1 () {
        // Each index_init answer brings a new kelist, so the grid gets a new adapter for it.
        adapter1 = new IndexCourseAdapter(getActivity(), indexInit.getKelist());
        gridview0.setAdapter(adapter1);
    }

    private void freshData2 () {
        // The course-pack grid, from kelist2, likewise gets a new adapter for each answer.
        adapter2 = new IndexKebaoAdapter(getActivity(), indexInit.getKelist2());
        gridview1.setAdapter(adapter2);
    }

    private void initAd () {
        // Each call installs a new ImageAdapter, replacing the previous one.
        banner.setAdapter(new ImageAdapter(indexInit.getBanner()));
        banner.setIndicator(new CircleIndicator(getContext()));
    }

    private void getInfo () {
        Map<String, String> map = new HashMap<>();
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        // "m" selects the server action. City id and coordinates come from BaseUtil.
        map.put("m", "index_init");
        RequestClient.getApiInstance().index_init(map).enqueue(new CustomCallback<BasicResponse<List<IndexInit>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<IndexInit>>> call, Response<BasicResponse<List<IndexInit>>> response) {
                BasicResponse<List<IndexInit>> body = response.body();
                // Code 1 means success, and only the first element of infor is used. The refresh
                // indicator is finished before the banner and pager are rebuilt.
                if (body.getCode() == 1) {
                    indexInit = body.getInfor().get(0);
                    layout.finishRefresh(true);
                    initAd();
                    initPage();
                } else {
                    layout.finishRefresh(false);
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<IndexInit>>> call, Response<BasicResponse<List<IndexInit>>> response) {
                layout.finishRefresh(false);
                showTextDialog("获取失败");
            }
        });
    }

    private void getNum () {
        // Logged-out users send no request, and the badge keeps whatever it showed before.
        if (null == user) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("m", "message_num");
        RequestClient.getApiInstance().message_num(map).enqueue(new CustomCallback<BasicResponse<List<MessageNum>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<MessageNum>>> call, Response<BasicResponse<List<MessageNum>>> response) {
                BasicResponse<List<MessageNum>> body = response.body();
                if (body.getCode() == 1) {
                    MessageNum info = body.getInfor().get(0);
                    try {
                        // A count of 0 clears the badge with null text. A count that does not
                        // parse as an integer is shown as-is through the catch branch.
                        Integer n = Integer.valueOf(info.getNum());
                        if (n == 0) {
                            mBadgeView.getBadge().setBadgeText(null);
                        } else {
                            mBadgeView.getBadge().setBadgeText(info.getNum());
                        }
                    } catch (Exception e) {
                        mBadgeView.getBadge().setBadgeText(info.getNum());
                    }
                } else {
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<MessageNum>>> call, Response<BasicResponse<List<MessageNum>>> response) {

            }
        });
    }
}
