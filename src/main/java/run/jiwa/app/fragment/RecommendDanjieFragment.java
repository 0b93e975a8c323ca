/*
 * Shows one tab of lesson items from the ke_danjielist endpoint as a two-column grid. The grid
 * loads in pages and is filtered by the text typed into the search box. Pull to refresh, load-more
 * and each text change set page (and title when typing) and then call getList. getList reads the
 * stored coordinates and sends the request; a current successful reply replaces or extends
 * danjies, and freshData hands the change to the adapter. listCalls numbers every request so that
 * only the latest reply changes any state, and the first load goes out from onCreate.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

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
import run.jiwa.app.adapter.DanjieAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.view.SpaceItemDecoration;

public class RecommendDanjieFragment extends BaseFragment {


    /**
     * Backing list for the grid: cleared and refilled by a page-1 reply, appended to by later
     * pages.
     */
    private ArrayList<Danjie> danjies = new ArrayList<>();
    private DanjieAdapter adapter;
    /**
     * Page number sent to the server. Refresh and search set it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private Integer page = 1;
    /** Counts the list requests; only the answer to the latest one is applied. */
    private int listCalls;
    /**
     * Sent as cityid with every request; nothing in this class changes it from "0".
     */
    private String cityid = "0";
    private String latitude;
    private String longitude;
    private String type;
    /**
     * Sent as title; it mirrors the search box from the first keystroke on.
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
     * Puts type into the arguments bundle under the "type" key, which initBundle reads back.
     */
    public static RecommendDanjieFragment newInstance(String type) {
        RecommendDanjieFragment fragment = new RecommendDanjieFragment();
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
        // Registered here and unregistered in onDestroy, so the bus keeps no reference after the
        // fragment is gone. EventBus rejects a registering class with no @Subscribe method, and
        // onEventMainThread supplies one.
        EventBus.getDefault().register(this);
        // Initial page-1 load; the progress bar stays up until a current reply arrives through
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
        // Refresh restarts at page 1, and the page-1 reply then decides whether load-more stays
        // enabled.
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getList asks for the next page; a failed reply
                // steps it back.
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
                // Every keystroke starts a fresh page-1 search. Typing "ab" sends two requests; if
                // the reply for "a" comes after "ab" was sent, its asked is 1 while listCalls is
                // 2, so it is dropped.
                title = s.toString();
                page = 1;
                getList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Two columns, with a 15 dp gap converted to pixels for the decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(getActivity(), 15)));
    }

    private void getList() {
        // A missing or empty stored coordinate is sent as "0" rather than left out of the map.
        String lat = ThreeSharedPreferencesUtil.get(getActivity(), "lat");
        if (TextUtils.isEmpty(lat)) {
            latitude = "0";
        } else {
            latitude = lat;
        }
        String lng = ThreeSharedPreferencesUtil.get(getActivity(), "lng");
        if (TextUtils.isEmpty(lng)) {
            longitude = "0";
        } else {
            longitude = lng;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cityid", cityid);
        map.put("lng", longitude);
        map.put("lat", latitude);
        map.put("title", title);
        map.put("m", "ke_danjielist");
        map.put("page", page.toString());
        // Taken before enqueue so each callback can compare its own number with the latest one.
        final int asked = ++listCalls;
        Call<BasicResponse<List<BasePageBean<Danjie>>>> call = RequestClient.getApiInstance().ke_danjielist(map);
        call.enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // A newer request (a keystroke or refresh while this load-more or search was on its
                // way) overtook this one: its answer is dropped, and a load-more it cut short ends.
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                BasicResponse<List<BasePageBean<Danjie>>> body = response.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (body.getCode() == 1) {
                    // Only the first page bean in infor is read, so a successful reply must hold
                    // at least one.
                    BasePageBean<Danjie> data = body.getInfor().get(0);
                    List<Danjie> infor = data.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(infor);
                        // A first page shorter than pagenum ends paging. With pagenum 10, a reply
                        // of 7 items turns load-more off and a reply of 10 leaves it on.
                        if (infor.size() < data.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page turns load-more off and leaves the list as it was.
                        if (infor.size() > 0) {
                            danjies.addAll(infor);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    // Any code other than 1 shows the server's message, and the list is left
                    // unchanged.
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
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                // A transport failure gets the same treatment with no dialog. The list stays as
                // it was.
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
     * Creates the adapter on the first successful reply and attaches it together with the empty
     * view. Later calls only tell the existing adapter that its whole data set changed.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new DanjieAdapter(danjies);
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
