/*
 * Search page that shows the stored search history while the query box is empty. Once a query is
 * entered, it shows a two-column paged list of Danjie items when type is "1" and JiHua items
 * otherwise. A query from the enter key, the right title button or startSearch goes through
 * select_search_str. That method puts new terms at the front of search_strs and into
 * HistoryDBHelper, resets page to 1 and calls getList. Pull-to-refresh resets page and load-more
 * increments it, and a failed load steps page back. LoadDBTask reads the history on a background
 * thread in onResume and whenever the box becomes empty.
 */
package run.jiwa.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.DanjieAdapter;
import run.jiwa.app.adapter.JiHuaAdapter;
import run.jiwa.app.adapter.SearchHistoryAdapter;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.model.JiHua;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.NoScrollGridView;
import run.jiwa.app.view.SpaceItemDecoration;

/**
 *
 *  搜索更多页面
 */
public class SearchActivity extends BaseActivity {
    /**
     * Comes from the intent and picks the list type for the whole screen. "1" selects Danjie, and
     * any other value, including null, selects JiHua.
     */
    private String type;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.search)
    ClearableEditText search;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Backs DanjieAdapter. It is mutated in place and then notified, never replaced.
     */
    private ArrayList<Danjie> danjies = new ArrayList<>();
    private DanjieAdapter adapter;

    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * History terms with the newest first. LoadDBTask replaces this list wholesale, and
     * select_search_str prepends new terms to it.
     */
    public ArrayList<String> search_strs;
    private HistoryDBHelper helper;

    private ArrayList<JiHua> jiHuas = new ArrayList<>();
    private JiHuaAdapter jiHuaAdapter;

    /**
     * The 1-based page sent with each request, shared by both list types. Refresh and new searches
     * set it to 1, load-more adds 1, and failed loads subtract it back.
     */
    private Integer page = 1;
    /**
     * The current query, sent as the title parameter on every page request.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);

        // Obtained after super.onCreate, and before onResume first reads the history.
        helper = HistoryDBHelper.get(mContext);
    }

    @Override
    protected void initView() {
        type = mIntent.getStringExtra("type");

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads from the first page and replaces the current results.
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. The callbacks decrement it on
                // failure, so the next load-more retries the same page.
                page++;
                getList();
            }
        });


        search.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的回车键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The enter key is consumed on both key down and key up, but a search runs only on
                // ACTION_UP, so one press triggers one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                    if(event.getAction() == KeyEvent.ACTION_UP){
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the window token of the currently focused view.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        title = search.getText().toString().trim();
                        // A query that is blank after trimming shows the history panel instead of
                        // running a search.
                        if(title.length()>0){
                            select_search_str(title,true);

                            ll_search.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        }else{
                            ll_search.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                        }

                        return true;
                    }else{
                        return true;
                    }
                }
                return false;
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when the box becomes empty, including after a clear. It reloads the
                // history and switches back to the history panel.
                if (s.length() == 0){
                    getHistoryList();
                    ll_search.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Two columns, with 15 dp converted to pixels for the item spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(mContext, 15)));
    }

    @Override
    protected void onResume() {
        // The history is reloaded on every resume, so the grid reflects the database each time the
        // page returns.
        getHistoryList();
        super.onResume();
    }

    private void getHistoryList() {
        // A fresh task is created per call, because an AsyncTask instance can execute only once.
        new LoadDBTask().execute();
    }

    @OnClick({R.id.button_title_left, R.id.button_title_right,R.id.tv_delete})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left://返回键
                finish();
                break;
            case R.id.button_title_right:
                // The right title button behaves the same as the enter key in the search box.
                title = search.getText().toString().trim();
                if(title.length()>0){
                    select_search_str(title,true);
                    ll_search.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }else{
                    ll_search.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_delete:
                Clear_HistoryList();
                break;
        }
    }

    private void getList() {
        // Branches on type, so all paging state and the single recyclerview serve only one list
        // type per screen.
        if("1".equals(type)){
            getDanjieList();
        }else{
            getJiHuaList();
        }
    }

    /**
     * 获取单节列表
     */
    private void getDanjieList() {
        // Sends the stored city and coordinates along with the query and the page.
        Map<String, String> params = new HashMap<>();
        params.put("cityid", BaseUtil.getCityId(mContext));
        params.put("lng", BaseUtil.getLng(mContext));
        params.put("lat", BaseUtil.getLat(mContext));
        params.put("title", title);
        params.put("m", "ke_danjielist");
        params.put("page", page.toString());
        RequestClient.getApiInstance().ke_danjielist(params).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                BasicResponse<List<BasePageBean<Danjie>>> result = response.body();
                // Any answered request hides the progress bar and shows the results area, even on
                // an error code.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (result.getCode() == 1) {
                    // The page data is read from the first element of the returned list.
                    BasePageBean<Danjie> pagebean = result.getInfor().get(0);
                    List<Danjie> result_list = pagebean.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(result_list);
                        // pagenum is treated as the size of a full page. For example, with a
                        // pagenum of 10, a first page of 7 items disables load-more, and 10 items
                        // keeps it enabled.
                        if (result_list.size() < pagebean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // Later pages are appended. An empty page ends load-more but keeps the
                        // existing items.
                        if (result_list.size() > 0) {
                            danjies.addAll(result_list);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    // An error code shows the server message and then undoes the attempt, the same
                    // way onFailed does.
                    showTextDialog(result.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Steps page back so the failed page is requested again on the next
                        // load-more.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // Uses the same rollback as an error code, but shows no dialog.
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
     * Creates the adapter once, with the empty_view layout, on the first answered page. After that
     * it only notifies, since danjies is the same list object.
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

    private void getHistoryList_done(){
        // A new adapter is set only when there is at least one history term.
        if(search_strs != null && search_strs.size() != 0){
            //初始化搜索历史
            searchHistoryAdapter = new SearchHistoryAdapter(this, search_strs);
            gridview.setAdapter(searchHistoryAdapter);
        }
    }

    /**
     * Shows str in the box with the cursor at its end, switches to the results and searches. isadd
     * decides whether str is recorded in history.
     */
    public void startSearch(String str,boolean isadd){
        search.setText(str);//把搜索词显示到搜索栏
        search.setSelection(str.length());//让光标停在搜索词后面

        ll_search.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        title = str;
        select_search_str(str,isadd);
    }
    private void select_search_str(String select_str,boolean isadd) {
        if(isadd){
            // Duplicates are found by exact string equality. A term that already exists stays in
            // its current position.
            boolean flag = false; //标识搜索词是否已在历史记录中
            if (search_strs != null && search_strs.size() > 0) {
                for (String str : search_strs) {
                    if (str.equals(select_str)) {
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) { //历史记录中不存在
                // search_strs can still be null if the history task has not finished yet.
                if (search_strs == null)
                    search_strs = new ArrayList<>();
                // New terms go to the front of the in-memory list and are also stored in the
                // database.
                search_strs.add(0, select_str);
                helper.insert(select_str); //将搜索词存入历史记录
            }
        }
        // Every search starts again from the first page.
        page = 1;
        getList();
    }
    public void Clear_HistoryList() {
        // Clears the database and the in-memory list, then refreshes the grid.
        helper.clear();
        search_strs.clear();
        searchHistoryAdapter.notifyDataSetChanged();


    }


    /**
     * Loads the history on a background thread. onPostExecute then updates the grid on the main
     * thread.
     */
    private class LoadDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Replaces search_strs with the database result, which getHistoryList_done then shows.
            search_strs = helper.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getHistoryList_done();
            // The delete button shows only when history exists. INVISIBLE keeps its space in the
            // layout.
            if (search_strs != null && search_strs.size() > 0) {
                tv_delete.setVisibility(View.VISIBLE);
            }else{
                tv_delete.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Same flow as getDanjieList, but it calls ke_jihualist and fills jiHuas.
     */
    private void getJiHuaList() {
        Map<String, String> params = new HashMap<>();
        params.put("cityid", BaseUtil.getCityId(mContext));
        params.put("lng", BaseUtil.getLng(mContext));
        params.put("lat", BaseUtil.getLat(mContext));
        params.put("title", title);
        params.put("m", "ke_jihualist");
        params.put("page", page.toString());
        RequestClient.getApiInstance().ke_jihualist(params).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<JiHua>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<JiHua>>>> call, Response<BasicResponse<List<BasePageBean<JiHua>>>> response) {
                BasicResponse<List<BasePageBean<JiHua>>> result = response.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (result.getCode() == 1) {
                    BasePageBean<JiHua> pagebean = result.getInfor().get(0);
                    List<JiHua> result_list = pagebean.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        jiHuas.clear();
                        jiHuas.addAll(result_list);
                        // Uses the same full-page rule: fewer items than pagenum disables
                        // load-more.
                        if (result_list.size() < pagebean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        if (result_list.size() > 0) {
                            jiHuas.addAll(result_list);
                        } else {
                            // An empty later page ends load-more.
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshJiHuaData();
                } else {
                    showTextDialog(result.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Steps page back after an error code so the same page is retried.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<JiHua>>>> call, Response<BasicResponse<List<BasePageBean<JiHua>>>> response) {
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    // Rolls back after a network failure in the same way, without a dialog.
                    page--;
                }
            }
        });
    }

    /**
     * Creates JiHuaAdapter once with the empty view, and only notifies it after that.
     */
    private void freshJiHuaData() {
        if (jiHuaAdapter == null) {
            jiHuaAdapter = new JiHuaAdapter(jiHuas);
            recyclerview.setAdapter(jiHuaAdapter);
            jiHuaAdapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            jiHuaAdapter.notifyDataSetChanged();
        }
    }
}
