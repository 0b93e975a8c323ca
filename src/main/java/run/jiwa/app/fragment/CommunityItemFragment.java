/*
 * Shows one tab of community posts in a pull-to-refresh list whose argument "type" selects the
 * source: "1" loads the general post list near the device location, and any other value loads the
 * "bbs_gzlist" list, which needs a logged-in user. Refresh, load-more and refresh events all reset
 * or advance the shared page counter and call getList, whose callbacks fill the single bbses list
 * and redraw it through freshData. Public methods called with a Bbs send a server request and, on
 * success, change that Bbs in place and redraw the list.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Bbs;

public class CommunityItemFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Set from the arguments bundle; "1" picks getBbsList, anything else (including null) picks
     * getGzList.
     */
    private String type;
    private BbsAdapter adapter;
    /**
     * The adapter is built on this exact list, so it is cleared and refilled, never reassigned, or
     * the adapter would keep showing the old list.
     */
    private ArrayList<Bbs> bbses = new ArrayList<Bbs>();
    private Bbs bbs;

    /**
     * Page to request next; 1 means a fresh load that replaces the list. Comparisons like page ==
     * 1 unbox the Integer, so they compare values.
     */
    private Integer page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recyclerview);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The first load starts here, and getList reads type, so the "type" argument from
        // newInstance has to be in place by this point.
        getList();
    }


    @Override
    public void onDestroy() {
        // Unregistering before the fragment is gone stops the bus from delivering refresh events
        // to a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {
        // Keytype "2" reloads the current user and then reloads page 1 for every tab. Keytype "3"
        // reloads page 1 only on the type "1" tab; any other keytype is ignored.
        if ("2".equals(event.getKeytype())) {
            user = BaseApplication.getInstance().getCurrentUser();
            page = 1;
            getList();
        } else {
            if ("1".equals(type) && "3".equals(event.getKeytype())) {
                page = 1;
                getList();
            }
        }
    }

    @Override
    protected void initView() {

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getList();
                // With no user, getGzList clears the list without any network call and never ends
                // the refresh animation, so it is ended here.
                if (user == null && "2".equals(type)) {
                    layout.finishRefresh(true);
                }
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request; the failure paths in the callbacks lower
                // it again so a retry asks for the same page.
                page = page + 1;
                getList();
            }
        });
    }

    @Override
    public void initBundle(Bundle bundle) {
        type = bundle.getString("type");
    }

    /**
     * Arguments go through the bundle so initBundle can read type back from the "type" key.
     */
    public static CommunityItemFragment newInstance(String type) {
        CommunityItemFragment fragment = new CommunityItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getList() {
        if ("1".equals(type)) {
            getBbsList();
        } else {
            getGzList();
        }
    }

    private void getBbsList() {
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("longitude", BaseUtil.getLng(getActivity()));
        postMap.put("latitude", BaseUtil.getLat(getActivity()));
        postMap.put("m", "bbs_list");
        postMap.put("title", "");
        // The title filter is always sent empty, and location comes from BaseUtil at request time.
        postMap.put("page", page.toString());

        Call<BasicResponse<List<BasePageBean<Bbs>>>> call = RequestClient.getApiInstance().bbs_list(postMap);
        call.enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Bbs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                BasicResponse<List<BasePageBean<Bbs>>> body = response.body();
                // Both views switch as soon as any response body arrives, even when the code is
                // not 1.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (body.getCode() == 1) {
                    // Only the first element of infor is read; it carries both the items and the
                    // page size.
                    BasePageBean<Bbs> dataBean = body.getInfor().get(0);
                    List<Bbs> data = dataBean.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        bbses.clear();
                        bbses.addAll(data);
                        // A first page shorter than pagenum means nothing follows. For example,
                        // with pagenum 10, seven items turn load-more off and ten items leave it
                        // on.
                        if (data.size() < dataBean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        if (data.size() > 0) {
                            bbses.addAll(data);
                        } else {
                            // A later page is treated as the end only when it comes back empty; a
                            // short, non-empty page still leaves load-more on.
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(body.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // The failed page is asked for again by the next load-more.
                        page = page - 1;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                // Transport failures roll back the page counter the same way a non-1 code does,
                // but they show no dialog and leave the progress bar unchanged.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page = page - 1;
                }
            }
        });
    }

    private void getGzList() {
        // With no user the list is emptied locally, so freshData shows the empty view with its
        // login-related text.
        if (user==null) {
            progressBar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            bbses.clear();
            freshData();
        }else{

            Map<String, String> postMap = new HashMap<String, String>();
            postMap.put("longitude", BaseUtil.getLng(getActivity()));
            postMap.put("latitude", BaseUtil.getLat(getActivity()));
            postMap.put("m", "bbs_gzlist");
            postMap.put("page", page.toString());

            Call<BasicResponse<List<BasePageBean<Bbs>>>> call = RequestClient.getApiInstance().bbs_gzlist(postMap);
            call.enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Bbs>>>>() {
                @Override
                public void onSuccessful(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                    BasicResponse<List<BasePageBean<Bbs>>> body = response.body();
                    progressBar.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    if (body.getCode() == 1) {
                        BasePageBean<Bbs> dataBean = body.getInfor().get(0);
                        List<Bbs> data = dataBean.getListItems();
                        if (page == 1) {
                            layout.finishRefresh();
                            bbses.clear();
                            bbses.addAll(data);
                            // Same page-size rule as the general list: with pagenum 10, a first
                            // page of 7 items turns load-more off.
                            if (data.size() < dataBean.getPagenum()) {
                                layout.setEnableLoadMore(false);
                            } else {
                                layout.setEnableLoadMore(true);
                            }
                        } else {
                            layout.finishLoadMore();
                            if (data.size() > 0) {
                                bbses.addAll(data);
                            } else {
                                layout.setEnableLoadMore(false);
                            }
                        }
                        freshData();
                    } else {
                        showTextDialog(body.getMsg());
                        if (page == 1) {
                            layout.finishRefresh(false);
                        } else {
                            layout.finishLoadMore(false);
                            // Lowered so the next load-more asks for the page that failed again.
                            page = page - 1;
                        }
                    }
                }

                @Override
                public void onFailed(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        page = page - 1;
                    }
                }
            });
        }
    }

    /**
     * The first call creates the adapter and attaches the empty view; later calls only notify it,
     * so the adapter is built once per fragment.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new BbsAdapter(bbses, this);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty view's text depends on tab and login state: type "2" with no user gets one
        // message, and every other case gets the no-data message.
        if ("2".equals(type)&&user==null) {
            ((TextView)adapter.getEmptyView().findViewById(R.id.tv_text)).setText("请登录后查看");
        } else {
            ((TextView)adapter.getEmptyView().findViewById(R.id.tv_text)).setText("暂无相关数据");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Bbs is stored in the field, but the callback updates the parameter itself, setting its
     * gz flag to "1" and redrawing the whole list.
     */
    public void gz(String guid, Bbs bbs) {
        this.bbs = bbs;
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("m", "user_gzadd");
        postMap.put("guid", guid);

        Call<BasicResponse> call = RequestClient.getApiInstance().user_gzadd(postMap);
        call.enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse body = response.body();
                // Code 1 means success; any other code shows the server message and leaves the
                // post unchanged.
                if (body.getCode() == 1) {
                    bbs.setGz("1");
                    freshData();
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

    /**
     * Mirrors gz with "user_gzrm" and sets the flag back to "0" on success.
     */
    public void gzRm(String guid, Bbs bbs) {
        this.bbs = bbs;
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("m", "user_gzrm");
        postMap.put("guid", guid);

        Call<BasicResponse> call = RequestClient.getApiInstance().user_gzrm(postMap);
        call.enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse body = response.body();
                if (body.getCode() == 1) {
                    bbs.setGz("0");
                    freshData();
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

    /**
     * Keytype "1" sets isz and adds one to z; any other keytype clears isz and subtracts one. The
     * change is made locally only after the server answers with code 1.
     */
    public void zan(String keytype,Bbs bbs) {
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("m", "bbs_z");
        postMap.put("id", bbs.getId());
        postMap.put("keytype", keytype);

        Call<BasicResponse> call = RequestClient.getApiInstance().bbs_z(postMap);
        call.enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse body = response.body();
                if (body.getCode() == 1) {
                    if ("1".equals(keytype)) {
                        bbs.setIsz("1");
                        // z is parsed as an integer, so a non-numeric value throws here. Example:
                        // z "5" becomes "6".
                        int newz = Integer.valueOf(bbs.getZ()) + 1;
                        bbs.setZ(String.valueOf(newz));
                    } else {
                        int newz = Integer.valueOf(bbs.getZ());
                        // The count never goes below zero: z "0" stays "0", and z "3" becomes "2".
                        if (newz > 0) {
                            newz = newz - 1;
                        }
                        bbs.setZ(String.valueOf(newz));
                        bbs.setIsz("0");
                    }
                    freshData();
                } else {
                    showTextDialog(body.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                // A transport failure shows a generic failure message and leaves the post's z and
                // isz as they were.
                showTextDialog("操作失败");
            }
        });
    }
}
