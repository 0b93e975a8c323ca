/*
 * Shows the second tab: items from the ke_jihualist endpoint as a two-column grid, loaded in pages
 * and filtered by the search box text. Refresh, load-more and each text change set page (and title
 * when typing) and then call getList. getList builds the request from BaseUtil's stored city and
 * coordinates plus the current title and page. A current successful reply replaces the list on
 * page 1 or extends it on later pages, and freshData then updates the adapter. listCalls numbers
 * the requests so stale replies change nothing, and the first load starts in onCreate.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.JiHuaAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.JiHua;
import run.jiwa.app.view.SpaceItemDecoration;

public class RecommendJiHuaFragment extends BaseFragment {

    /**
     * Backing list for the grid: a page-1 reply replaces its contents and later pages append to
     * it.
     */
    private ArrayList<JiHua> jiHuas = new ArrayList<>();
    private JiHuaAdapter adapter;
    /**
     * Page number sent with each request. It is reset to 1 by refresh and search, raised by
     * load-more, and lowered again when that load-more fails.
     */
    private Integer page = 1;
    /** Counts the list requests; only the answer to the latest one is applied. */
    private int listCalls;
    private String cityid = "0";
    private String latitude;
    private String longitude;
    private String type;
    /**
     * Sent as title; it follows the search box text once the user types.
     */
    private String title = "";

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Puts type into the arguments bundle under "type", the key initBundle reads.
     */
    public static RecommendJiHuaFragment newInstance(String type) {
        RecommendJiHuaFragment fragment = new RecommendJiHuaFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        type = bundle.getString("type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend_item);
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus refuses to register a class without a
        // @Subscribe method, and onEventMainThread provides it.
        EventBus.getDefault().register(this);
        // First page-1 load; the progress bar is hidden only when a current reply reaches
        // onSuccessful.
        getList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts over at page 1; that reply clears the list and sets whether load-more
                // stays available.
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised first so getList asks for the next page; a failed reply undoes the step.
                page++;
                getList();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a new page-1 request. If the reply for an older keystroke
                // arrives late, its asked no longer equals listCalls and it is ignored.
                title = s.toString();
                page = 1;
                getList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Two columns, with 15 dp spacing converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(getActivity(), 15)));
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        // City and coordinates are read from BaseUtil on every call, so a change stored elsewhere
        // is picked up by the next request.
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        map.put("title", title);
        map.put("m", "ke_jihualist");
        map.put("page", page.toString());
        // Incremented before enqueue; each callback keeps its own asked to compare against later
        // requests.
        final int asked = ++listCalls;
        Call<BasicResponse<List<BasePageBean<JiHua>>>> call = RequestClient.getApiInstance().ke_jihualist(map);
        call.enqueue(new CustomCallback<BasicResponse<List<BasePageBean<JiHua>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<JiHua>>>> call, Response<BasicResponse<List<BasePageBean<JiHua>>>> response) {
                // A newer request (a keystroke or refresh while this load-more or search was on its
                // way) overtook this one: its answer is dropped, and a load-more it cut short ends.
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                BasicResponse<List<BasePageBean<JiHua>>> body = response.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (body.getCode() == 1) {
                    // Only the first page bean in infor is used, so a successful reply needs at
                    // least one.
                    BasePageBean<JiHua> data = body.getInfor().get(0);
                    List<JiHua> infor = data.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        jiHuas.clear();
                        jiHuas.addAll(infor);
                        // A first page with fewer items than pagenum means nothing more to load.
                        // With pagenum 10, 4 items disable load-more and 10 items keep it enabled.
                        if (infor.size() < data.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // A later page with no items stops further load-more and leaves jiHuas
                        // unchanged.
                        if (infor.size() > 0) {
                            jiHuas.addAll(infor);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    // A code other than 1 shows the server's message and leaves jiHuas as it was.
                    showTextDialog(body.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // The failed page is asked for again by the next load-more.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<JiHua>>>> call, Response<BasicResponse<List<BasePageBean<JiHua>>>> response) {
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page--;
                }
            }
        });

    }

    /**
     * The first successful reply creates the adapter and sets its empty view. After that, only a
     * full data-set change is signalled to the same adapter.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new JiHuaAdapter(jiHuas);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
