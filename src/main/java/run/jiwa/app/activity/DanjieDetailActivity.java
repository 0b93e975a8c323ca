/*
 * Shows the detail page of one course, identified by the "id" intent extra. The page fetches the
 * course with ke_info, then fills a banner of video and pictures, tags, institution info and an
 * HTML description, and fetches the first page of reviews with pl_list. As the user scrolls past
 * the banner, the toolbar and tabs fade in, and the banner video pauses. Taps open related
 * screens, toggle the favorite flag through ke_sc, or hand off to a map app. The shared keInfo
 * field must be loaded before most click actions do anything.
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
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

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

public class DanjieDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    TabWithScrollView scrollView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Created in initPage; its videoHolder is where the video player is looked up lazily once a
     * video item exists.
     */
    MultipleTypesAdapter multipleTypesAdapter;
    @BindView(R.id.tv_jienum)
    TextView tv_jienum;
    @BindView(R.id.tv_jg)
    TextView tv_jg;
    @BindView(R.id.iv_sc)
    ImageView iv_sc;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_xd)
    TextView tv_xd;
    @BindView(R.id.tv_title)
    TextView tv_title;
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
    @BindView(R.id.tv_nr)
    WebView tv_nr;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    //评价
    @BindView(R.id.ll_pl)
    LinearLayout ll_pl;
    @BindView(R.id.ratingbar1)
    BaseRatingBar ratingbar1;
    @BindView(R.id.ratingbar2)
    BaseRatingBar ratingbar2;
    @BindView(R.id.ratingbar3)
    BaseRatingBar ratingbar3;
    @BindView(R.id.tv_hj)
    TextView tv_hj;
    @BindView(R.id.tv_sz)
    TextView tv_sz;
    @BindView(R.id.tv_fw)
    TextView tv_fw;
    @BindView(R.id.tv_zf)
    TextView tv_zf;

    /**
     * Holds the course's tag strings for the flow layout; rebuilt on each initPage call.
     */
    TagAdapter tagAdapter;
    /**
     * Filled from the first element of the ke_info response; until then the click handlers that
     * need it do nothing.
     */
    KeInfo keInfo;
    KePi kePi;

    /**
     * Course id from the launching intent; it is sent with the info, review, favorite and booking
     * requests.
     */
    private String id;

    /**
     * The three tab titles (details, introduction, reviews) are added in this order, matching the
     * order of the anchor views ll_1, ll_2 and ll_3 in initView.
     */
    String[] tabList = new String[]{
            "详情", "介绍", "评价"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, and the lines below use the
        // bound toolbar and banner.
        setContentView(R.layout.activity_danjie_detail);
        super.onCreate(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Banner height follows the window width at a 1.55 ratio, e.g. a width of 1080 gives (int)
        // 696.77 = 696 px. The params object is changed in place before the first layout pass.
        layoutParams.height = (int) (ThreeWindowSize.getWidth(mContext)/1.55);
        // Sends the id read in initView, so it relies on initView having run during
        // super.onCreate.
        getInfo();
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");
        setToolbar();

        // The tabs start fully transparent and the toolbar background fully clear;
        // setBgAlphaChange raises both as the page scrolls.
        tabLayout.setAlpha(0);
        toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white,0));
        for (String tab : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        List<View> viewList = new LinkedList<>();
        viewList.add(ll_1);
        viewList.add(ll_2);
        viewList.add(ll_3);
        // The anchor views are passed in the same order as tabList, so each tab lines up with its
        // section.
        scrollView.setAnchorList(viewList);
        scrollView.setupWithTabLayout(tabLayout);

        // Pushes the scroll content down by the toolbar plus status bar height so it starts below
        // them.
        scrollView.setTranslationY(SizeUtils.getMeasuredHeight(toolbar) + BarUtils.getStatusBarHeight());

        // Banner height is measured once here and used as the full fade distance for every later
        // scroll event.
        float allHeight = SizeUtils.getMeasuredHeight(banner);
        scrollView.setOnScrollCallback(new TabWithScrollView.OnScrollCallback() {
            @Override
            public void onScrollCallback(int left, int top, int oldLeft, int oldTop) {
                setBgAlphaChange(top, allHeight);
                // Pauses the banner video only when scrolling down and the banner's bottom has
                // passed under the toolbar. For example, with a 600 px banner, a 150 px toolbar
                // and a 60 px status bar, top = 391 gives 601 > 600 and triggers the pause.
                if(top + SizeUtils.getMeasuredHeight(toolbar)+ BarUtils.getStatusBarHeight() > allHeight && top > oldTop){
                    // The player is taken from the adapter's video holder the first time one
                    // exists, then reused.
                    if(player==null&&multipleTypesAdapter!=null&&multipleTypesAdapter.videoHolder!=null){
                        player = multipleTypesAdapter.videoHolder.player;
                    }
                    if(player!=null){
                        player.onVideoPause();
                    }
                }
            }
        });
    }

    /**
     * Each listed view id is routed here; the login check runs before the favorite, message and
     * booking actions, and those actions also need keInfo to be loaded.
     */
    @OnClick({R.id.button_title_left, R.id.tv_all_pl, R.id.iv_jglogo, R.id.ll_index, R.id.ll_jigou, R.id.tv_jgdz, R.id.ll_sc, R.id.ll_zx,R.id.tv_submit})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_all_pl:
                Intent intent3 = new Intent(mContext, KePlListActivity.class);
                // Type "1" is the same review type that getPl requests, so the full list matches
                // the preview shown on this page.
                intent3.putExtra("ketype", "1");
                intent3.putExtra("kid", id);
                startActivity(intent3);
                break;
            case R.id.iv_jglogo:
            case R.id.ll_index:
            case R.id.ll_jigou:
                if (keInfo != null) {
                    Intent intent1 = new Intent(mContext, JgIndexActivity.class);
                    intent1.putExtra("id", keInfo.getJgid());
                    startActivity(intent1);
                }
                break;
            case R.id.tv_jgdz:
                if (keInfo != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    try {
                        // Tries a first map app URI scheme with the institution's coordinates and
                        // title. If startActivity throws, for example because no app handles the
                        // scheme, the catch tries a second scheme, and only if that also throws
                        // does it show the install-a-map-app dialog.
                        intent2.setData(Uri.parse("baidumap://map/marker?location=" + keInfo.getJglat() + ","
                                + keInfo.getJglng() + "&title=" + keInfo.getJgtitle() + "&coord_type=gcj02"));
                        startActivity(intent2);
                    } catch (Exception e) {
                        try {
                            intent2.setData(Uri.parse("androidamap://viewMap?sourceApplication=demoapp&lat="
                                    + keInfo.getJglat() + "&lon=" + keInfo.getJglng() + "&dev=0&poiname=" + keInfo.getJgtitle()));
                            startActivity(intent2);
                        } catch (Exception ex) {
                            showTextDialog("请安装地图软件");
                        }
                    }
                }
                break;
            case R.id.ll_sc:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if(keInfo!=null){
                    // Sends the opposite of the current flag: "0" when the course is already a
                    // favorite ("1"), otherwise "1". keSc writes the new value back only after the
                    // server accepts it.
                    keSc("1".equals(keInfo.getIs_sc()) ? "0" : "1");
                }
                break;
            case R.id.ll_zx:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if (keInfo != null) {
                    Intent intent2 = new Intent(mContext, DWebviewActivity.class);
                    intent2.putExtra("keytype", "13");
                    intent2.putExtra("url", "https://api.service.example/h5/m_liuyan.html?id=" + keInfo.getJgid() + "&lx=1");
                    startActivity(intent2);
                }
                break;
            case R.id.tv_submit:
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                if (keInfo != null) {
                    Intent i = new Intent(mContext,YuyueActivity.class);
                    i.putExtra("kid",id);
                    // KeInfo is passed whole as an extra, which the putExtra overloads allow only
                    // for Parcelable or Serializable types.
                    i.putExtra("keInfo",keInfo);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * On API 21 and later, lets content draw behind the status bar while keeping a stable layout,
     * and tints the status bar with the given color.
     */
    protected void updateStatus(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();

            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.setStatusBarColor(color);
        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow and no title text; the actual back
     * handling is the navigation listener set in onCreate.
     */
    protected void setToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Maps the scroll offset onto three states. At or above the top, the tabs are invisible and
     * the page's own title row shows. Past the banner height, the toolbar is opaque with the back
     * icon and the tabs are fully visible. In between, scale = scrollY / allHeight drives both:
     * with allHeight 600 and scrollY 240, scale 0.4 shows the tabs at alpha 0.4 while the title
     * row stays, and the toolbar background alpha is (int)(255*0.4) = 102.
     */
    private void setBgAlphaChange(int scrollY, float allHeight) {
        if (scrollY <= 0) {
            tabLayout.setAlpha(0);
            toolbar.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 0));
        } else if (scrollY < allHeight) {
            float scale = (float) scrollY / allHeight;
            // The tabs appear once 30% of the banner is scrolled, before the toolbar takes over
            // the title at 70%. For example, scrollY 480 of 600 gives 0.8 and a toolbar alpha of
            // 204.
            if (scale > 0.3F) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            if (scale > 0.7F) {
                toolbar.setNavigationIcon(R.mipmap.img_title_back);
                toolbar.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.GONE);
            } else {
                toolbar.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
            }
            tabLayout.setAlpha(scale);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, (int) (255 * scale)));
        } else {
            tabLayout.setAlpha(1);
            toolbar.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.mipmap.img_title_back);
            toolbar.setBackgroundColor(BaseUtil.setAlpha(R.color.white, 255));
        }
    }


    /**
     * Requests the course with the user's location and city. On code 1 it keeps the first list
     * element, starts the review request, then fills the page; any other code shows the server
     * message.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_info");
        params.put("id", id);
        params.put("lng", BaseUtil.getLng(mContext));
        params.put("lat", BaseUtil.getLat(mContext));
        params.put("cityid", BaseUtil.getCityId(mContext));
        RequestClient.getApiInstance().ke_info(params).enqueue(new CustomCallback<BasicResponse<List<KeInfo>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                BasicResponse<List<KeInfo>> basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    keInfo = basicResponse.getInfor().get(0);
                    // The review request is started before the page is filled; the two are not
                    // ordered, because initPi only reads kePi and the review views.
                    getPl();
                    initPage();
                } else {
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KeInfo>>> call, Response<BasicResponse<List<KeInfo>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    /**
     * Returns early without keInfo. Otherwise it builds the banner items, binds the text, tags and
     * images, loads the HTML description and sets the favorite icon.
     */
    private void initPage() {
        if (keInfo == null) {
            return;
        }
        List<DataBean> dataBeanList = new ArrayList<>();
        // The video, when present, is added before the pictures with type 2 and its cover image.
        // That makes it banner position 0, which onPageSelected relies on.
        if (!isNull(keInfo.getVideo())) {
            DataBean dataBean = new DataBean(keInfo.getVideo(), "", 2);
            dataBean.defaultImage = keInfo.getVideo_pic();
            dataBeanList.add(dataBean);
        }

        for (PicsBean picsBean : keInfo.getPics()) {
            dataBeanList.add(new DataBean(picsBean.getPic(), "", 1));
        }

        /*指示器设置*/
        IndicatorConfig.Margins margins = new IndicatorConfig.Margins();
        margins.bottomMargin = BaseUtil.dip2px(mContext, 15);

        multipleTypesAdapter = new MultipleTypesAdapter(this, dataBeanList);
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(multipleTypesAdapter)
                .setIndicator(new NumIndicator(this))
                .setIndicatorMargins(margins)//指示器边距
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)//指示器居右
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e("--", "position:" + position);
                        if(player==null&&multipleTypesAdapter.videoHolder!=null){
                            player = multipleTypesAdapter.videoHolder.player;
                        }
                        if(position !=0&&player!=null){
                            player.onVideoPause();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        tv_jienum.setText(keInfo.getJienum());
        tv_jg.setText(keInfo.getSc());

        // Each tag is inflated from flowitem_label without attaching, so the flow layout can place
        // it itself.
        tagAdapter = new TagAdapter<String>(keInfo.getBqs()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label, flowlayout, false);
                TextView tagName = ll.findViewById(R.id.tv_name);
                tagName.setText(s);
                tagName.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
                return ll;
            }
        };
        flowlayout.setAdapter(tagAdapter);

        tv_xd.setText(keInfo.getXd());
        tv_title.setText(keInfo.getTitle());

        // The flag icon shows only when the hy value is exactly "1"; null or any other value hides
        // it.
        if("1".equals(keInfo.getHy())){
            iv_flag.setVisibility(View.VISIBLE);
        }else{
            iv_flag.setVisibility(View.GONE);
        }
        tv_ms.setText(keInfo.getMs());
        tv_jgcity.setText(keInfo.getJgcity());
        tv_shell.setText("已售" + keInfo.getShell());
        GlideUtil.loadCircleAvatar(iv_jglogo,keInfo.getJglogo());
        tv_jgtitle.setText(keInfo.getJgtitle());
        tv_pingjia.setText("环境：" + keInfo.getJghj() + "  师资：" + keInfo.getJgsz() + "  服务：" + keInfo.getJgfw());
        tv_jgdz.setText(keInfo.getJgdz());
        /*详情*/
        tv_nr.loadDataWithBaseURL(null, "<script type='text/javascript'> window.onload = function(){var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.maxWidth = '100%'; $img[p].style.height ='auto'}}" +
                "</script>" + keInfo.getNr(), "text/html", "utf-8",null);

        initSc();
    }
    /**
     * Picks the filled or empty favorite icon from is_sc; only "1" counts as a favorite.
     */
    private void initSc(){
        if("1".equals(keInfo.getIs_sc())){
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_s);
        }else{
            iv_sc.setImageResource(R.mipmap.img_tab_course_collect_n);
        }
    }
    /**
     * Video player inside the banner, looked up lazily from multipleTypesAdapter by the scroll and
     * page listeners; it stays null until the adapter has a video holder.
     */
    NormalGSYVideoPlayer player;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the video manager, which also stops the banner video when
        // the screen closes.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Requests review page 1 for review type "1" and this course, keeps the first list element,
     * and builds the review section from it.
     */
    private void getPl() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "pl_list");
        params.put("ketype", "1");
        params.put("kid", id);
        params.put("page", "1");
        RequestClient.getApiInstance().pl_list(params).enqueue(new CustomCallback<BasicResponse<List<KePi>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                BasicResponse<List<KePi>> basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    kePi = basicResponse.getInfor().get(0);
                    initPi();
                } else {
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void initPi() {
        // The summary scores arrive as strings and are parsed for the rating bars, e.g. "4.5"
        // becomes 4.5f. The bars are made read-only, and the raw strings are shown beside them.
        KePiInfo info = kePi.getInfo();
        if (info != null) {
            ratingbar1.setRating(Float.valueOf(info.getHj()));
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
        // Clears earlier rows first, so a repeated call replaces the list instead of adding to it.
        ll_pl.removeAllViews();
        for (KePiList item : kePi.getList()) {
            // Inflated with no parent, so the root view's layout params are dropped and ll_pl
            // supplies its own when the row is added.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ke_pl
                    , null);
            ImageView iv_avatar = convertView.findViewById(R.id.iv_avatar);
            TextView tv_nickname = convertView.findViewById(R.id.nickname);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            BaseRatingBar ratingbar = convertView.findViewById(R.id.ratingbar);
            TextView tv_nr = convertView.findViewById(R.id.tv_nr);
            NoScrollGridView gridview = convertView.findViewById(R.id.gridview);

            GlideUtil.loadCircleAvatar(iv_avatar, item.getPhoto());
            tv_nickname.setText(item.getNickname());
            tv_time.setText(item.getTime());
            ratingbar.setRating(Float.valueOf(item.getZf()));
            ratingbar.setClickable(false);
            ratingbar.setScrollable(false);
            tv_nr.setText(item.getNr());
            gridview.setAdapter(new BbsPicAdapter(mContext, item.getPics()));
            // Builds an array of every picture URL in this review and opens the gallery at the
            // tapped index, so the user can swipe through the rest of the review's images.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String[] imgs = new String[item.getPics().size()];
                    for (int i = 0; i < imgs.length; i++) {
                        imgs[i] = item.getPics().get(i).getPic();
                    }
                    ImageGalleryActivity.show(mContext, imgs, position, "", true);
                }
            });
            // Tapping an author's avatar opens their profile, but only for a logged-in user;
            // otherwise it goes to login.
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) {
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    Intent intent1 = new Intent(mContext, OtherDetailActivity.class);
                    intent1.putExtra("id", item.getUid());
                    startActivity(intent1);
                }
            });
            ll_pl.addView(convertView);
        }
    }
    /**
     * Sends the wanted favorite state ("1" to add, "0" to remove). On code 1 it copies that state
     * into keInfo and refreshes the icon, so the next tap toggles from the new value; on failure
     * the old state stays.
     */
    private void keSc(String keytype){
        Map<String, String> params = new HashMap<>();
        params.put("m", "ke_sc");
        params.put("kid", id);
        params.put("keytype", keytype);
        RequestClient.getApiInstance().ke_sc(params).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    keInfo.setIs_sc(keytype);
                    initSc();
                } else {
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }

}
