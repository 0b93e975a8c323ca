/*
 * Shows a paged list of BbsHd items in a RecyclerView with pull-to-refresh and load-more. Both
 * gestures only change the shared page counter and call getList, which requests that page and, on
 * a reply with code 1, either replaces the list for page 1 or appends to it for later pages before
 * freshData redraws. The first request is sent from onCreate, so the progress bar is shown until a
 * successful reply arrives. On an error code or a failed call, page is stepped back so the next
 * load-more asks for the same page again.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsHdAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.BbsHd;

public class ActivityFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter as the same instance, so getList changes it in place and
     * freshData only needs to notify the adapter.
     */
    private ArrayList<BbsHd> bbsHds = new ArrayList<>();
    private BbsHdAdapter adapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    //当前加载到第几页
    private Integer page = 1;

    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before the base onCreate runs.
        setContentView(R.layout.fragment_recyclerview);
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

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
                // A refresh always starts again from the first page, whatever page load-more had
                // reached.
                page = 1;
                getList();
            }
        });

        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request, so the callbacks see the page being
                // loaded and must undo it if that load fails.
                page++;
                getList();
            }
        });
    }

    /**
     * Stores the given type in the arguments under the key "type".
     */
    public static ActivityFragment newInstance(String type) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_hd");
        // The value sent is whatever page holds at call time, so the refresh and load-more
        // listeners decide which page is fetched.
        params.put("page", page.toString());

        RequestClient.getApiInstance().bbs_hd(params).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<BbsHd>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<BbsHd>>>> call, Response<BasicResponse<List<BasePageBean<BbsHd>>>> response) {
                // The page data is read from the first element of the response's infor list.
                BasicResponse<List<BasePageBean<BbsHd>>> basicResponse = response.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                int status = basicResponse.getCode();
                // Only code 1 is treated as a successful page; any other code shows the server
                // message in a dialog.
                if (status == 1) {
                    BasePageBean<BbsHd> pageInfo = basicResponse.getInfor().get(0);
                    List<BbsHd> pageItems = pageInfo.getListItems();
                    // Page 1 replaces the list, so items from earlier pages are dropped on
                    // refresh.
                    if (page == 1) {
                        layout.finishRefresh();
                        bbsHds.clear();
                        bbsHds.addAll(pageItems);
                        // Load-more is switched off when the first page holds fewer items than the
                        // response's pagenum value, for example 7 items against 10.
                        if (pageItems.size() < pageInfo.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page means there is nothing more to fetch, so load-more
                        // is switched off and the list is left as it is.
                        if (pageItems.size() > 0) {
                            bbsHds.addAll(pageItems);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(basicResponse.getMsg());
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
            public void onFailed(Call<BasicResponse<List<BasePageBean<BbsHd>>>> call, Response<BasicResponse<List<BasePageBean<BbsHd>>>> response) {
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    // A failure on page 3 sets page back to 2, and the next load-more raises it to
                    // 3 again.
                    page--;
                }
            }
        });

    }

    /**
     * Creates and attaches the adapter on the first successful load, with an empty view for an
     * empty list; after that it only redraws the shared list.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new BbsHdAdapter(bbsHds);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * This method gives the fragment a subscriber method for its EventBus registration; it does
     * nothing with the event.
     */
    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

}
