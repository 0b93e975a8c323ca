/*
 * Shows a course detail screen: initView wires three tabs to three anchored sections and fades the
 * toolbar and tabs in as the page scrolls past the banner, while onCreate sizes the banner and
 * starts getInfo. getInfo fetches the course, stores it in keInfo and calls initPage to fill the
 * banner, prices, tags, institution block and HTML description. Only then does getPl fetch the
 * first page of reviews, which initPi renders into ll_pl. The click handlers read keInfo and do
 * nothing, or only open a login screen, while it is still null. Favouriting goes through keSc,
 * which updates keInfo and the icon only after the server accepts the change.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 课详情
 */
public class KebaoDetailActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_jglogo)
    ImageView iv_jglogo;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_pingjia)
    TextView tv_pingjia;
    @BindView(R.id.tv_jgtitle)
    TextView tv_jgtitle;
    @BindView(R.id.tv_jgcity)
    TextView tv_jgcity;
    @BindView(R.id.tv_shell)
    TextView tv_shell;
    @BindView(R.id.tv_jgdz)
    TextView tv_jgdz;
    @BindView(R.id.tv_nr)
    WebView tv_nr;
    @BindView(R.id.tv_ding)
    TextView tv_ding;
    @BindView(R.id.tv_dianije)
    TextView tv_dianije;
    @BindView(R.id.tv_sc)
    TextView tv_sc;
    @BindView(R.id.iv_sc)
    ImageView iv_sc;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.scrollView)
    TabWithScrollView scrollView;

    @BindView(R.id.ratingbar1)
    BaseRatingBar ratingbar1;
    @BindView(R.id.tv_hj)
    TextView tv_hj;
    @BindView(R.id.ratingbar2)
    BaseRatingBar ratingbar2;
    @BindView(R.id.tv_sz)
    TextView tv_sz;
    @BindView(R.id.ratingbar3)
    BaseRatingBar ratingbar3;
    @BindView(R.id.tv_fw)
    TextView tv_fw;
    @BindView(R.id.tv_zf)
    TextView tv_zf;

    @BindView(R.id.ll_pl)
    LinearLayout ll_pl;

    @BindView(R.id.tv_xd)
    TextView tv_xd;

    @BindView(R.id.tv_hxjg)
    TextView tv_hxjg;//划线价格
    @BindView(R.id.tv_jg)
    TextView tv_jg;//价格

    /**
     * Tab labels in display order; initView pairs them by index with the anchor sections ll_1,
     * ll_2 and ll_3, so the three lists must keep the same order and length.
     */
    String[] tabList = new String[]{"课程", "介绍", "评价"};

    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    TagAdapter tagAdapter;

    @BindView(R.id.iv_flag)
    ImageView iv_flag;

    @BindView(R.id.tv_ms)
    TextView tv_ms;

    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;

    /**
     * Course id read from the launching intent in initView; it is sent with the detail, review and
     * favourite requests and put into the order page URL.
     */
    private String id;

    /**
     * Null until getInfo succeeds; each click path that reads it checks for null first.
     */
    KeInfo keInfo;

    KePi kePi;

    /**
     * Video player from the banner's video page, captured lazily in onPageSelected; it stays null
     * when the course has no video or no page change has happened yet.
     */
    NormalGSYVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set before super.onCreate.
        setContentView(R.layout.activity_kebao_detail);
        super.onCreate(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Banner height is screen width divided by 1.55; on a 1080 px wide screen the cast gives
        // 696 px.
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = (int) (ThreeWindowSize.getWidth(mContext)/1.55);// 控件的高度
        // getInfo reads id, which initView assigns, so it must run after initView has been called.
        getInfo();
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");

        setToolbar();

        // Tabs and toolbar start fully transparent and become opaque as the user scrolls (see
        // setBgAlphaChange).
        tabLayout.setAlpha(0.0f);//0全透明
        toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 0));
        for (String s : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        List<View> views = new LinkedList<View>();
        views.add(ll_1);
        views.add(ll_2);
        views.add(ll_3);
        // Each anchor view marks where one tab's section starts, so tapping a tab scrolls to it
        // and scrolling selects the matching tab.
        scrollView.setAnchorList(views);
        //关联滚动控件和tab布局
        scrollView.setupWithTabLayout(tabLayout);

        // Pushes the scroll content down by the toolbar plus status bar height so it starts below
        // them.
        scrollView.setTranslationY(SizeUtils.getMeasuredHeight(toolbar) + BarUtils.getStatusBarHeight());
        // Banner height is measured once here and captured for the callback; it is the scroll
        // distance over which the header fades from transparent to opaque.
        final float height = SizeUtils.getMeasuredHeight(banner);//最大滑动距离
        scrollView.setOnScrollCallback(new TabWithScrollView.OnScrollCallback() {
            @Override
            public void onScrollCallback(int x, int y, int ox, int oy) {
                setBgAlphaChange(y, height);
                // y growing past the old offset oy means the content moved up, so a playing banner
                // video is paused as it leaves view.
                if (y>oy && player!=null){//往上滑
                    player.onVideoPause();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY video player when the screen closes, so playback cannot outlive the
        // activity.
        GSYVideoManager.releaseAllVideos();
    }

    @OnClick({R.id.tv_submit, R.id.tv_all_pl, R.id.ll_index,R.id.iv_jglogo,R.id.tv_jgdz,R.id.ll_zx,R.id.ll_sc})
    public void onClickView(View v){
        switch (v.getId()){
            case R.id.ll_sc:
                // Favouriting needs a logged-in user; the return skips the request entirely.
                if (user==null){
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if (keInfo==null){
                    break;
                }
                String keytype;
                // Sends the opposite of the current state: is_sc "1" sends "0" to unfavourite, any
                // other value sends "1".
                if ("1".equals(keInfo.getIs_sc())){
                    keytype = "0";
                }else{
                    keytype = "1";
                }
                keSc(keytype);
                break;
            case R.id.ll_index://机构主页
            case R.id.iv_jglogo:
                if (keInfo!=null) {
                    Intent intent = new Intent(mContext, JgIndexActivity.class);
                    intent.putExtra("id", keInfo.getJgid());
                    startActivity(intent);
                }
                break;
            // Opens the institution location in an external map app, trying one URI scheme and
            // falling back to a second.
            case R.id.tv_jgdz://地址导航
                if (keInfo!=null){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    try {
                        intent.setData(Uri.parse("baidumap://map/marker?location=" + keInfo.getJglat() + "," + keInfo.getJglng() + "&title=" + keInfo.getJgtitle() + "&coord_type=gcj02"));
                        // startActivity throws when no installed app handles the URI, which sends
                        // control to the fallback.
                        startActivity(intent); // 启动调用
                    } catch (Exception e) {
                        try {
                            //高德
                            intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=demoapp&lat=" + keInfo.getJglat() + "&lon="+ keInfo.getJglng() + "&dev=0&poiname="+keInfo.getJgtitle()));
                            startActivity(intent);
                        }catch (Exception e2){
                            // Reached only when neither map scheme could be started.
                            showTextDialog("请安装地图软件");
                        }
                    }
                }
                break;
            case R.id.tv_all_pl: {
                Intent intent = new Intent(mContext, KePlListActivity.class);
                // ketype "3" matches the value getPl sends, so the full list shows the same kind
                // of reviews as this page's preview.
                intent.putExtra("ketype", "3");
                intent.putExtra("kid",id);
                startActivity(intent);
                break;
            }
            case R.id.tv_submit: {//提交订单
                // Ordering needs login; the order page is loaded in DWebviewActivity with the
                // course id in the query string.
                if (user==null){
                    LoginUtil.toLogin(mContext);
                    return;
                }
                Intent intent = new Intent(mContext,DWebviewActivity.class);
                intent.putExtra("keytype","22");
                intent.putExtra("url","https://api.service.example/h5/xiadan_kb.html?id="+id);
                startActivity(intent);
                break;
            }
            case R.id.ll_zx://在线咨询
                // Consulting also needs login; when logged in it opens the message page for the
                // institution id, but only once keInfo has loaded.
                if (user==null){
                    LoginUtil.toLogin(mContext);
                    return;
                }else if (keInfo!=null){
                    Intent intent = new Intent(mContext, DWebviewActivity.class);
                    intent.putExtra("keytype", "13");
                    intent.putExtra("url", "https://api.service.example/h5/m_liuyan.html?id=" + keInfo.getJgid() + "&lx=1");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * From API 21 (Lollipop) on, lets content draw under the status bar and tints the bar with the
     * given color; on older versions nothing changes.
     */
    protected void updateStatus(@ColorInt int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Makes the toolbar the action bar with an up arrow and no title; the arrow's click is handled
     * by the listener set in onCreate.
     */
    protected void setToolbar() {
        if(toolbar != null){
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Maps scroll offset y to header opacity: at or above the top the header is hidden; inside the
     * banner height alpha is y / bannerHeight; past it everything is fully opaque.
     */
    private void setBgAlphaChange(int y, float bannerHeight) {
        if (y <= 0) {
            tabLayout.setAlpha(0.0f);//0全透明
            toolbar.setVisibility(View.GONE);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 0));
        } else if (y < bannerHeight) {
            // For example, with bannerHeight 600 and y 300, alphaf is 0.5: tabs show (above 0.2),
            // toolbar stays gone (not above 0.7), and the background alpha is 127.
            float alphaf = y / bannerHeight;
            if (alphaf > 0.2f) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }

            // The toolbar appears only after 70% of the banner has scrolled by, e.g. y 480 of 600
            // gives 0.8 and alpha 204.
            if (alphaf>0.7f){
                toolbar.setNavigationIcon(R.mipmap.img_title_back);
                toolbar.setVisibility(View.VISIBLE);
            }else{
                toolbar.setVisibility(View.GONE);
            }

            tabLayout.setAlpha(alphaf);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, (int) (alphaf * 255)));
        } else {
            tabLayout.setAlpha(1f);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.mipmap.img_title_back);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 255));
        }
    }

    /**
     * Requests the course details with the user's location and city, sending the course id from
     * initView.
     */
    private void getInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("m","ke_info");
        map.put("id",id);
        map.put("lng", BaseUtil.getLng(mContext));
        map.put("lat", BaseUtil.getLat(mContext));
        map.put("cityid", BaseUtil.getCityId(mContext));
        RequestClient.getApiInstance().ke_info(map).enqueue(new CustomCallback<BasicResponse<List<KeInfo>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                BasicResponse<List<KeInfo>> basic = response.body();
                // A code of 1 means success; only the first element of the returned list is used
                // as the course.
                if (basic.getCode()==1){
                    keInfo = basic.getInfor().get(0);
                    // Reviews are fetched only after the details load and the page is filled, so a
                    // failed detail request also skips the review request.
                    initPage();//数据加载到页面
                    getPl();
                }else{
                    showTextDialog(basic.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    /**
     * Fills every detail view from keInfo; the guard makes a call before the details load do
     * nothing.
     */
    private void initPage(){
        if (keInfo==null){
            return;
        }
        // 轮播数据
        List<DataBean> dataBeans = new ArrayList<>();
        // The video, when present, is added first, so it is always banner page 0; onPageSelected
        // relies on that index.
        if (!isNull(keInfo.getVideo())){
            DataBean videoBean = new DataBean(keInfo.getVideo(),"",2);
            videoBean.defaultImage = keInfo.getVideo_pic();
            dataBeans.add(videoBean);
        }
        // Each picture becomes an image page (type 1) after the optional video page (type 2).
        for (PicsBean pics : keInfo.getPics()) {
            dataBeans.add(new DataBean(pics.getPic(),"",1));
        }
        IndicatorConfig.Margins margins = new IndicatorConfig.Margins();
        margins.bottomMargin = BaseUtil.dip2px(mContext,15.0f);
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new MultipleTypesAdapter(KebaoDetailActivity.this, dataBeans))
                .setIndicator(new NumIndicator(this))
                .setIndicatorMargins(margins)
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e("--","position:"+position);
                        // The first page change grabs the player from the adapter's current view
                        // holder if that holder is a VideoHolder; later changes reset the player
                        // whenever a page other than 0, the video page, is selected.
                        if (player==null){
                            RecyclerView.ViewHolder holder = banner.getAdapter().getViewHolder();
                            if (holder instanceof VideoHolder) {
                                player = ((VideoHolder) holder).player;
                            }
                        }else{
                            if (position!=0){
                                player.onVideoReset();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        tv_jg.setText("￥"+keInfo.getJg());
        // Draws the crossed-out price with strike-through and anti-aliasing, shown beside the
        // current price tv_jg.
        tv_hxjg.getPaint().setFlags( Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG );
        tv_hxjg.setText(keInfo.getHxjg());
        tv_xd.setText(keInfo.getXd());
        tv_sc.setText(keInfo.getSc());
        tv_title.setText(keInfo.getTitle());
        // Each tag string is drawn as its own label view inside the flow layout.
        tagAdapter = new TagAdapter<String>(keInfo.getBqs()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label, flowlayout, false);
                TextView text = ll.findViewById(R.id.tv_name);
                text.setText(s);
                text.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
                return ll;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        // The flag icon shows only when hy is exactly "1".
        if ("1".equals(keInfo.getHy())){
            iv_flag.setVisibility(View.VISIBLE);
        }else{
            iv_flag.setVisibility(View.GONE);
        }
        tv_ms.setText(keInfo.getMs());
        tv_jgcity.setText(keInfo.getJgcity());
        tv_shell.setText("已售"+keInfo.getShell());
        GlideUtil.loadCircleAvatar(iv_jglogo,keInfo.getJglogo());
        tv_jgtitle.setText(keInfo.getJgtitle());
        tv_pingjia.setText("环境："+keInfo.getJghj()+"  师资："+keInfo.getJgsz()+"  服务："+keInfo.getJgfw());
        tv_jgdz.setText(keInfo.getJgdz());
        //图文详情
        String content = "<script type='text/javascript'>" + " window.onload = function()" + "{" + "var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.maxWidth = '100%'; $img[p].style.height ='auto'" +
                "}" +
                "}" +
                "</script>" +
                keInfo.getNr();
        // A null base URL loads the HTML as inline data with UTF-8 encoding.
        tv_nr.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tv_ding.setText("￥"+keInfo.getDing());
        tv_dianije.setText("￥"+keInfo.getDian_je());
        // Sets the favourite icon from is_sc; keSc calls it again after a successful toggle.
        initSc();
    }

    /**
     * Selected icon when is_sc is "1", outline icon for any other value including null.
     */
    private void initSc(){
        if ("1".equals(keInfo.getIs_sc())){
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_s);
        }else{
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_n);
        }
    }

    /**
     * 评论列表
     */
    private void getPl(){
        // Only the first page of reviews is requested; the full list opens through tv_all_pl.
        Map<String, String> map = new HashMap<>();
        map.put("m","pl_list");
        map.put("ketype","3");
        map.put("kid",id);
        map.put("page","1");
        RequestClient.getApiInstance().pl_list(map).enqueue(new CustomCallback<BasicResponse<List<KePi>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                BasicResponse<List<KePi>> basic = response.body();
                if (basic.getCode()==1){
                    // As in getInfo, the first element of the returned list holds the summary and
                    // the review items.
                    kePi = basic.getInfor().get(0);
                    initPi();
                }else{
                    showTextDialog(basic.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    /**
     * Renders the review summary and rows; the summary block is skipped when getInfo() is null,
     * but the rows are still built.
     */
    private void initPi(){
        KePiInfo pi = kePi.getInfo();
        if (pi!=null){
            // Scores arrive as strings; Float.valueOf throws NumberFormatException on non-numeric
            // text. The bar is made read-only so it only displays the score.
            ratingbar1.setRating(Float.valueOf(pi.getHj()));
            ratingbar1.setClickable(false);
            ratingbar1.setScrollable(false);
            tv_hj.setText(pi.getHj());

            ratingbar2.setRating(Float.valueOf(pi.getSz()));
            ratingbar2.setClickable(false);
            ratingbar2.setScrollable(false);
            tv_sz.setText(pi.getSz());

            ratingbar3.setRating(Float.valueOf(pi.getFw()));
            ratingbar3.setClickable(false);
            ratingbar3.setScrollable(false);
            tv_fw.setText(pi.getFw());

            tv_zf.setText(pi.getZf());
        }

        // Clears old rows first so running this again does not duplicate reviews.
        ll_pl.removeAllViews();
        for (KePiList item : kePi.getList()) {
            // Each review row is inflated with no parent and filled by hand before being added to
            // ll_pl.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_ke_pl, null);
            ImageView iv_avatar = v.findViewById(R.id.iv_avatar);
            TextView nickname = v.findViewById(R.id.nickname);
            TextView tv_time = v.findViewById(R.id.tv_time);
            BaseRatingBar ratingbar = v.findViewById(R.id.ratingbar);
            TextView tv_nr = v.findViewById(R.id.tv_nr);
            NoScrollGridView gridview = v.findViewById(R.id.gridview);


            GlideUtil.loadCircleAvatar(iv_avatar, item.getPhoto());
            nickname.setText(item.getNickname());
            tv_time.setText(item.getTime());
            ratingbar.setRating(Float.valueOf(item.getZf()));
            ratingbar.setClickable(false);
            ratingbar.setScrollable(false);
            tv_nr.setText(item.getNr());
            gridview.setAdapter(new BbsPicAdapter(mContext,item.getPics()));

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Builds the URL array in the same order as the grid adapter's pictures, so
                    // the tapped position opens that image in the gallery.
                    String[] urls = new String[item.getPics().size()];
                    for (int i=0;i<urls.length;i++){
                        urls[i] = item.getPics().get(i).getPic();
                    }
                    ImageGalleryActivity.show(mContext, urls, position,"",true);
                }
            });

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening another user's profile needs login; otherwise the reviewer's uid is
                    // passed to OtherDetailActivity.
                    if (user==null){
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    Intent intent = new Intent(mContext,OtherDetailActivity.class);
                    intent.putExtra("id",item.getUid());
                    startActivity(intent);
                }
            });

            ll_pl.addView(v);
        }
    }

    /**
     * Sends the favourite change; keytype is "1" to add and "0" to remove, as chosen in
     * onClickView.
     */
    private void keSc(final String keytype){
        Map<String, String> map = new HashMap<>();
        map.put("m","ke_sc");
        map.put("kid",id);
        map.put("keytype",keytype);
        RequestClient.getApiInstance().ke_sc(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basic = response.body();
                // Local state and icon change only after the server confirms, so a failed request
                // leaves the old state shown.
                if (basic.getCode()==1){
                    keInfo.setIs_sc(keytype);
                    initSc();
                }else{
                    showTextDialog(basic.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                // On failure the dialog appears and the favourite state is unchanged.
                showTextDialog("操作失败");
            }
        });
    }

}
