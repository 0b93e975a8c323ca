/*
 * Shows a detail screen for one course series, identified by the "id" intent extra. After layout,
 * two requests go out: ke_info fills the banner, price, tags, organisation block and HTML
 * description, and ke_jihuaban fills a list of selectable class sessions. When the info arrives,
 * pl_list is requested for the first page of reviews, so reviews always appear after the main
 * info. Scrolling fades the toolbar and tab bar in over the banner's height, and the tabs stay
 * synced with three anchor sections. The bottom bar opens the organisation page, a message page,
 * the collect toggle, or an order page for the chosen session.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelvelor.frameWork.util.ThreeWindowSize;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsPicAdapter;
import run.jiwa.app.banner.DataBean;
import run.jiwa.app.banner.MultipleTypesAdapter;
import run.jiwa.app.banner.NumIndicator;
import run.jiwa.app.banner.VideoHolder;
import run.jiwa.app.flowlayout.FlowLayout;
import run.jiwa.app.flowlayout.TagAdapter;
import run.jiwa.app.flowlayout.TagFlowLayout;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.KeInfo;
import run.jiwa.app.model.KeJihuaBan;
import run.jiwa.app.model.KePi;
import run.jiwa.app.model.KePiInfo;
import run.jiwa.app.model.KePiList;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.ratingbar.BaseRatingBar;
import run.jiwa.app.scrollview.TabWithScrollView;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.NoScrollGridView;
import run.jiwa.app.view.NormalGSYVideoPlayer;

public class XilieDetailActivity extends BaseActivity {
    @BindView(R.id.iv_flag)
    ImageView iv_flag;
    @BindView(R.id.tv_ms)
    TextView tv_ms;
    @BindView(R.id.tv_jgcity)
    TextView tv_jgcity;
    @BindView(R.id.tv_shell)
    TextView tv_shell;
    @BindView(R.id.iv_jglogo)
    ImageView iv_jglogo;
    @BindView(R.id.tv_jgtitle)
    TextView tv_jgtitle;
    @BindView(R.id.tv_pingjia)
    TextView tv_pingjia;
    @BindView(R.id.tv_jgdz)
    TextView tv_jgdz;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_jg)
    TextView tv_jg;
    @BindView(R.id.tv_sc)
    TextView tv_sc;
    @BindView(R.id.tv_hj)
    TextView tv_hj;
    @BindView(R.id.tv_sz)
    TextView tv_sz;
    @BindView(R.id.tv_fw)
    TextView tv_fw;
    @BindView(R.id.tv_xd)
    TextView tv_xd;
    @BindView(R.id.iv_sc)
    ImageView iv_sc;
    @BindView(R.id.ll_bc)
    LinearLayout ll_bc;
    @BindView(R.id.tv_nr)
    WebView tv_nr;
    @BindView(R.id.tv_zf)
    TextView tv_zf;
    @BindView(R.id.ll_pl)
    LinearLayout ll_pl;
    @BindView(R.id.ratingbar1)
    BaseRatingBar ratingbar1;
    @BindView(R.id.ratingbar2)
    BaseRatingBar ratingbar2;
    @BindView(R.id.ratingbar3)
    BaseRatingBar ratingbar3;
    @BindView(R.id.tv_jienum)
    TextView tv_jienum;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.scrollView)
    TabWithScrollView scrollView;

    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;

    TagAdapter tagAdapter;
    /**
     * Tab titles, in the same order as the anchors ll_1, ll_2 and ll_3 that initView passes to the
     * scroll view, so tab i scrolls to anchor i.
     */
    String[] tabList = new String[]{"详情", "介绍", "评价"};
    /**
     * Stays null until a banner page is selected while the adapter's current holder is a
     * VideoHolder; the scroll callback and the page listener check for null before using it.
     */
    NormalGSYVideoPlayer player;
    /**
     * Course id from the intent. It is sent with every request and passed on to the review list
     * screen.
     */
    private String id;

    /**
     * Set only when ke_info succeeds. Click handlers that need organisation data check it for
     * null, so taps made before it loads do nothing.
     */
    KeInfo keInfo;

    /**
     * Class sessions from ke_jihuaban. The checked flag on each item is the single source of
     * selection: initBan draws from it and the submit handler reads it.
     */
    private List<KeJihuaBan> bcs = new ArrayList<>();
    /**
     * Assigned on submit from the checked session; its id is put into the order page URL.
     */
    KeJihuaBan selectBan;

    /**
     * First element of the pl_list response, holding the score summary and the review list that
     * initPi renders.
     */
    KePi kePi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class can find the annotated
        // views when it binds them.
        setContentView(R.layout.activity_xielie_detail);
        super.onCreate(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup.LayoutParams vlp = banner.getLayoutParams();
        // Banner height is screen width divided by 1.55; for example, a 1080 px wide screen gives
        // (int) 696.77 = 696 px.
        vlp.height = (int) (ThreeWindowSize.getWidth(mContext) / 1.55);

        // getInfo and getBc both send id, which initView assigns, so initView must have run before
        // these two calls.
        getInfo();
        getBc();
    }

    @Override
    protected void initView() {
        // A missing extra leaves id null, and it is then put into the request maps as a null
        // value.
        id = mIntent.getStringExtra("id");

        setToolbar();

        // The tab bar starts fully transparent and the toolbar background starts at alpha 0.
        // setBgAlphaChange raises both as the page scrolls.
        tabLayout.setAlpha(0);
        toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 0));
        for (String tabName : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }
        List<View> anchorViewList = new LinkedList<>();
        anchorViewList.add(ll_1);
        anchorViewList.add(ll_2);
        anchorViewList.add(ll_3);
        scrollView.setAnchorList(anchorViewList);
        scrollView.setupWithTabLayout(tabLayout);
        // Shifts the scroll content down by the toolbar height plus the status bar height, so it
        // starts below both bars.
        scrollView.setTranslationY(SizeUtils.getMeasuredHeight(toolbar) + BarUtils.getStatusBarHeight());
        // The banner height is measured once here and reused by every scroll callback as the
        // distance over which the fade completes.
        float height = SizeUtils.getMeasuredHeight(banner);
        scrollView.setOnScrollCallback(new TabWithScrollView.OnScrollCallback() {
            @Override
            public void onScrollCallback(int l, int t, int oldl, int oldt) {
                setBgAlphaChange(t, height);
                //t > oldt -> 向上滚动
                if (t > oldt) {
                    // Pausing on this direction stops the banner video once the user scrolls the
                    // page content upward and away from it.
                    if (player != null){
                        player.onVideoPause();
                    }
                }
            }
        });
    }

    /**
     * One handler serves eight views. The cases for the organisation logo, the index button and
     * the organisation button share one branch.
     */
    @OnClick({R.id.ll_index, R.id.ll_zx, R.id.ll_sc, R.id.ll_jigou, R.id.tv_submit, R.id.iv_jglogo, R.id.tv_all_pl, R.id.tv_jgdz})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_jglogo:
            case R.id.ll_index:
            case R.id.ll_jigou:
                // Before ke_info returns, keInfo is null, and a tap on these views is ignored
                // instead of opening a page without an organisation id.
                if (keInfo != null) {
                    Intent intent = new Intent(mContext, JgIndexActivity.class);
                    intent.putExtra("id", keInfo.getJgid());
                    startActivity(intent);
                }
                break;
            case R.id.ll_sc:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if (keInfo != null) {
                    // Sends the opposite of the current collect state: a stored "1" sends "0" and
                    // any other value sends "1". keSc stores the sent value on success, so the
                    // next tap reverses it again.
                    String keytype = "1".equals(keInfo.getIs_sc()) ? "0" : "1";
                    keSc(keytype);
                }
                break;
            case R.id.ll_zx:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if (keInfo != null) {
                    Intent zx = new Intent(mContext, DWebviewActivity.class);
                    zx.putExtra("keytype", "13");
                    // lx=1 and the organisation id select the message page. keytype "13" tells
                    // DWebviewActivity which mode to use.
                    zx.putExtra("url", "https://api.service.example/h5/m_liuyan.html?id=" + keInfo.getJgid() + "&lx=1");
                    startActivity(zx);
                }
                break;
            case R.id.tv_all_pl:
                // Reviews for this course use ketype "2", the same value getPl sends, so the full
                // list matches the preview on this screen.
                Intent intent = new Intent(mContext, KePlListActivity.class);
                intent.putExtra("ketype", "2");
                intent.putExtra("kid", id);
                startActivity(intent);
                break;
            case R.id.tv_jgdz:
                if (keInfo != null) {
                    Intent map = new Intent();
                    map.setAction(Intent.ACTION_VIEW);
                    // startActivity throws when no installed app handles the URI. The first map
                    // scheme is tried, then the second one, and a dialog is shown only if both
                    // fail.
                    try {
                        // Uses the organisation's latitude and longitude, tagged as gcj02
                        // coordinates, with the organisation title as the marker name. The title
                        // is joined in without URL encoding.
                        Uri mUri = Uri.parse("baidumap://map/marker?location=" + keInfo.getJglat() + "," + keInfo.getJglng() +
                                //图标名称
                                "&title=" + keInfo.getJgtitle() +
                                "&coord_type=gcj02");
                        map.setData(mUri);
                        startActivity(map);
                    } catch (Exception e) {
                        try {
                            // The fallback scheme takes lat and lon as separate parameters and
                            // uses the same title as the point name.
                            Uri mUri = Uri.parse("androidamap://viewMap?sourceApplication=demoapp&lat=" + keInfo.getJglat() + "&lon=" + keInfo.getJglng() + "&dev=0&poiname=" + keInfo.getJgtitle());
                            map.setData(mUri);
                            startActivity(map);
                        } catch (Exception e2) {
                            showTextDialog("请安装地图软件");
                        }
                    }
                }
                break;
            case R.id.tv_submit:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                // initBan's click handler leaves at most one session checked, so this loop finds
                // that one. If none is checked, selectBan keeps whatever value it already had.
                for (KeJihuaBan ban : bcs) {
                    if (ban.isChecked()) {
                        selectBan = ban;
                    }
                }
                if (selectBan == null) {
                    showTextDialog("请选择班次");
                    return;
                }

                Intent dd = new Intent(mContext, DWebviewActivity.class);
                dd.putExtra("keytype", "19");
                // The order page gets the session id, not the course id. keytype "19" selects the
                // web view mode.
                dd.putExtra("url", "https://api.service.example/h5/xiadan_xlk.html?id=" + selectBan.getId());
                startActivity(dd);
                break;
        }
    }

    protected void updateStatus(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(color);
        }
    }

    protected void setToolbar() {
        if (toolbar != null) {
            //使用androidx
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Maps scroll distance to how visible the bars are. At or above zero scroll with no offset the
     * bars are hidden. Past the banner height they are fully opaque. In between, the ratio y =
     * scrollY / height drives the alpha: with height 600 and scrollY 150, y is 0.25, the tabs show
     * at alpha 0.25, the toolbar stays hidden, and its background alpha is (int) 63.75 = 63.
     */
    private void setBgAlphaChange(int scrollY, float height) {
        if (scrollY <= 0) {
            tabLayout.setAlpha(0);
            toolbar.setVisibility(View.GONE);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 0));
        } else if (scrollY < height) {
            float y = scrollY / height;

            //透明度0.2显示
            if (y > .2f) {
                // The tab bar appears once the ratio passes 0.2. Below that it is set to GONE, so
                // the nearly transparent tabs don't take touches.
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }

            // The toolbar and its back icon appear only past 0.7. For example, scrollY 480 of 600
            // gives 0.8, which shows the toolbar on a background of alpha 204.
            if (y > .7f) {
                toolbar.setNavigationIcon(R.mipmap.img_title_back);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            tabLayout.setAlpha(y);
            // BaseUtil.setAlpha receives a 0 to 255 alpha here, so the 0 to 1 ratio is scaled by
            // 255 and truncated.
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, (int) (255 * y)));
        } else {
            tabLayout.setAlpha(1);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.mipmap.img_title_back);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 255));
        }
    }

    private void getBc() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("m", "ke_jihuaban");
        RequestClient.getApiInstance()
                .ke_jihuaban(map)
                .enqueue(new CustomCallback<BasicResponse<List<KeJihuaBan>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<KeJihuaBan>>> call, Response<BasicResponse<List<KeJihuaBan>>> response) {
                        BasicResponse<List<KeJihuaBan>> body = response.body();
                        // A code of 1 means success. The list is replaced, not appended to, and
                        // every row is rebuilt. Any other code shows the server message.
                        if (body.getCode() == 1) {
                            bcs.clear();
                            bcs.addAll(body.getInfor());
                            initBan();
                        } else {
                            showTextDialog(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<KeJihuaBan>>> call, Response<BasicResponse<List<KeJihuaBan>>> response) {
                    }
                });
    }

    /**
     * Rebuilds every session row from bcs. A tap changes only the checked flags and calls this
     * method again, so the row backgrounds always follow the data.
     */
    private void initBan() {
        ll_bc.removeAllViews();
        for (int i = 0; i < bcs.size(); i++) {
            KeJihuaBan item = bcs.get(i);
            // The row is inflated without a parent, so ll_bc.addView applies its own default
            // layout params to it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ban, null);
            LinearLayout allitem = view.findViewById(R.id.allitem);
            View fgView = view.findViewById(R.id.view);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_week = view.findViewById(R.id.tv_week);
            TextView tv_jl = view.findViewById(R.id.tv_jl);
            TextView tv_ztitle = view.findViewById(R.id.tv_ztitle);

            tv_title.setText(item.getTitle());
            tv_week.setText(item.getWeek());
            tv_jl.setText(item.getJl());
            tv_ztitle.setText(item.getZttitle());

            if (item.isChecked()) {
                allitem.setBackgroundResource(R.drawable.cornerbg_ban_s);
            } else {
                allitem.setBackgroundResource(R.drawable.cornerbg_ban_n);
            }
            allitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (KeJihuaBan ki : bcs) {
                        // Sessions are compared by id with equals. If two items share an id, both
                        // become checked, and a null id on any item would throw here.
                        if (ki.getId().equals(item.getId())) {
                            ki.setChecked(true);
                        } else {
                            ki.setChecked(false);
                        }
                    }
                    initBan();
                }
            });

            // The divider view is hidden on the last row only, so no trailing separator appears
            // below the list.
            if (i == bcs.size() - 1) {
                fgView.setVisibility(View.GONE);
            } else {
                fgView.setVisibility(View.VISIBLE);
            }

            ll_bc.addView(view);
        }
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ke_info");
        map.put("id", id);
        map.put("lng", BaseUtil.getLng(mContext));
        map.put("lat", BaseUtil.getLat(mContext));
        map.put("cityid", BaseUtil.getCityId(mContext));
        RequestClient.getApiInstance()
                .ke_info(map)
                .enqueue(new CustomCallback<BasicResponse<List<KeInfo>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                        BasicResponse<List<KeInfo>> body = response.body();
                        if (body.getCode() == 1) {
                            // Only the first element of the returned list is used. A success code
                            // with an empty list would throw at get(0).
                            keInfo = body.getInfor().get(0);
                            initPage();
                            // Reviews are requested only after the info page is drawn, so rating
                            // views are never filled before the main content.
                            getPl();
                        } else {
                            showTextDialog(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                        showTextDialog("获取失败");
                    }
                });
    }

    /**
     * Builds the banner items so that a video, if present, comes first as type 2 with its cover
     * image, followed by each picture as type 1. This order is what lets the page listener treat
     * position 0 as the video.
     */
    private void initPage() {
        //banner
        List<DataBean> list = new ArrayList<>();
        if (!isNull(keInfo.getVideo())) {
            DataBean item = new DataBean(keInfo.getVideo(), "", 2);
            item.defaultImage = keInfo.getVideo_pic();
            list.add(item);
            // scroll away and back once to refresh the layout
            scrollView.scrollTo(0, 10);
            scrollView.scrollTo(0, 0);
        }
        // getPics is iterated directly, so the banner needs a non-null picture list even when it
        // would be empty.
        for (PicsBean bean : keInfo.getPics()) {
            list.add(new DataBean(bean.getPic(), "", 1));
        }
        //采用banner
        MultipleTypesAdapter bannerAdapter = new MultipleTypesAdapter(this, list);
        //设置指示器
        IndicatorConfig.Margins margins = new IndicatorConfig.Margins();
        margins.bottomMargin = BaseUtil.dip2px(mContext, 15);
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(bannerAdapter)
                .setIndicator(new NumIndicator(this))
                .setIndicatorMargins(margins)
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e("--", "position:" + position);
                        // The player is taken lazily from the adapter's current view holder, and
                        // only when that holder is a VideoHolder. After it is captured, moving to
                        // any page other than 0 resets the video.
                        if (player == null) {
                            // When no video exists, the holder is never a VideoHolder and player
                            // stays null, so the scroll-pause code never runs.
                            RecyclerView.ViewHolder viewHolder = banner.getAdapter().getViewHolder();
                            if (viewHolder instanceof VideoHolder) {
                                VideoHolder vh = (VideoHolder) viewHolder;
                                player = vh.player;
                            }
                        } else {
                            if (position != 0) {
                                player.onVideoReset();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        tv_jienum.setText(keInfo.getJienum());
        // The price is shown with a yen prefix, exactly as the server sends it.
        tv_jg.setText("￥" + keInfo.getJg());
        // Each tag string from getBqs becomes one flow item, inflated with the flow layout as
        // parent but not attached, because the layout adds it itself.
        tagAdapter = new TagAdapter<String>(keInfo.getBqs()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout tv = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label,
                        flowlayout, false);
                TextView tv_name = tv.findViewById(R.id.tv_name);
                tv_name.setText(s);
                tv_name.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
                return tv;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        tv_xd.setText(keInfo.getXd());
        tv_title.setText(keInfo.getTitle());
        tv_sc.setText(keInfo.getSc());
        // The flag image is shown only when getHy is exactly "1". Any other value, including null,
        // hides it.
        if ("1".equals(keInfo.getHy())) {
            iv_flag.setVisibility(View.VISIBLE);
        } else {
            iv_flag.setVisibility(View.GONE);
        }
        tv_ms.setText(keInfo.getMs());
        tv_jgcity.setText(keInfo.getJgcity());
        // Sold count, shown with a fixed prefix in front of the server value.
        tv_shell.setText("已售" + keInfo.getShell());

        GlideUtil.loadCircleAvatar(iv_jglogo, keInfo.getJglogo());
        tv_jgtitle.setText(keInfo.getJgtitle());
        String hj = "环境：" + keInfo.getJghj();
        String sz = "  师资：" + keInfo.getJgsz();
        String fw = "  服务：" + keInfo.getJgfw();
        // The environment, teacher and service scores are joined into one line, with two spaces
        // between parts.
        tv_pingjia.setText(hj + sz + fw);
        tv_jgdz.setText(keInfo.getJgdz());

        //自适应
        String css = "<script type='text/javascript'> window.onload = function(){var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.maxWidth = '100%'; $img[p].style.height ='auto'}}</script>";
        // The base URL is null, so relative links in the description have nothing to resolve
        // against.
        tv_nr.loadDataWithBaseURL(null, css + keInfo.getNr(), "text/html", "utf-8", null);

        // The collect icon is drawn from is_sc here, and keSc redraws it after each successful
        // toggle.
        initSc();
    }

    private void initSc() {
        // "1" means collected. Any other value, including null, shows the uncollected icon.
        if ("1".equals(keInfo.getIs_sc())) {
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_s);
        } else {
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_n);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video the GSY manager holds, so banner playback can't continue after the
        // screen closes.
        GSYVideoManager.releaseAllVideos();
    }

    private void getPl() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "pl_list");
        map.put("ketype", "2");
        map.put("kid", id);
        // Only page 1 is loaded here; the full list opens in KePlListActivity.
        map.put("page", "1");
        RequestClient.getApiInstance().pl_list(map).enqueue(new CustomCallback<BasicResponse<List<KePi>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                BasicResponse<List<KePi>> body = response.body();
                if (body.getCode() == 1) {
                    // Like getInfo, this uses the first list element, so an empty list with a
                    // success code throws.
                    kePi = body.getInfor().get(0);
                    initPi();
                } else {
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void initPi() {
        // The score block is filled only when info is present. The review rows below are rebuilt
        // either way.
        KePiInfo info = kePi.getInfo();
        if (info != null) {
            // Float.valueOf throws NumberFormatException for text that is not numeric and
            // NullPointerException for null, so the scores must arrive as numeric strings such as
            // "4.5".
            ratingbar1.setRating(Float.valueOf(info.getHj()));
            // Rating bars on this screen only display scores, so clicks and drags are turned off.
            ratingbar1.setClickable(false);
            ratingbar1.setScrollable(false);
            tv_hj.setText(info.getHj());

            ratingbar2.setRating(Float.valueOf(info.getSz()));
            ratingbar2.setClickable(false);
            ratingbar2.setScrollable(false);
            tv_sz.setText(info.getSz());

            ratingbar3.setRating(Float.valueOf(info.getFw()));
            ratingbar3.setClickable(false);
            ratingbar3.setScrollable(false);
            tv_fw.setText(info.getFw());

            tv_zf.setText(info.getZf());
        }

        // Old rows are cleared first, so calling this method again replaces the reviews instead of
        // duplicating them.
        ll_pl.removeAllViews();
        for (KePiList item : kePi.getList()) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_ke_pl, null);
            ImageView iv_avatar = inflate.findViewById(R.id.iv_avatar);
            TextView nickname = inflate.findViewById(R.id.nickname);
            TextView time = inflate.findViewById(R.id.tv_time);
            BaseRatingBar ratingbar = inflate.findViewById(R.id.ratingbar);
            TextView tv_nr = inflate.findViewById(R.id.tv_nr);
            NoScrollGridView gridview = inflate.findViewById(R.id.gridview);
            GlideUtil.loadCircleAvatar(iv_avatar, item.getPhoto());
            nickname.setText(item.getNickname());
            time.setText(item.getTime());
            ratingbar.setRating(Float.valueOf(item.getZf()));
            ratingbar.setClickable(false);
            ratingbar.setScrollable(false);
            tv_nr.setText(item.getNr());

            BbsPicAdapter adapter = new BbsPicAdapter(mContext, item.getPics());
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // On each tap, the full URL array is built from the review's pictures, and the
                    // gallery opens at the tapped position.
                    String[] urls = new String[item.getPics().size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = item.getPics().get(i).getPic();
                    }
                    ImageGalleryActivity.show(mContext, urls, position, "", true);
                }
            });

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening another user's profile needs a login; without one, the login flow
                    // starts instead.
                    if (user == null) {
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    Intent intent = new Intent(mContext, OtherDetailActivity.class);
                    intent.putExtra("id", item.getUid());
                    startActivity(intent);
                }
            });

            ll_pl.addView(inflate);
        }
    }

    /**
     * keytype is the target collect state: "1" collects and "0" removes it. It is written into
     * keInfo only after the server returns code 1.
     */
    private void keSc(final String keytype) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "ke_sc");
        map.put("kid", id);
        map.put("keytype", keytype);
        RequestClient.getApiInstance()
                .ke_sc(map)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        if (body.getCode() == 1) {
                            // The local state is updated without refetching ke_info, and initSc
                            // redraws the icon from it.
                            keInfo.setIs_sc(keytype);
                            initSc();
                        } else {
                            showTextDialog(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                        showTextDialog("操作失败");
                    }
                });
    }
}
