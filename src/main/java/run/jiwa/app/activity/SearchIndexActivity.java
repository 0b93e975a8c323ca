/*
 * Runs a search screen with two panels: a saved-history grid and a paged result grid, and only one
 * is visible at a time. Enter or the right title button submits the trimmed field text.
 * select_search_str may record it in history, then resets page to 1 and calls getList. The
 * callback from getList then replaces or extends danjies, depending on page. History strings come
 * from HistoryDBHelper on a background task into search_strs, which submissions also prepend to.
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
import run.jiwa.app.adapter.IndexSearchAdapter;
import run.jiwa.app.adapter.SearchHistoryAdapter;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.NoScrollGridView;
import run.jiwa.app.view.SpaceItemDecoration;

/**
 * 搜索页面
 */
public class SearchIndexActivity extends BaseActivity {

    /**
     * Single list object handed to the adapter once; page 1 clears and refills it and later pages
     * append, so freshData only has to notify.
     */
    private ArrayList<Danjie> danjies = new ArrayList<>();
    /**
     * One-based page sent with each request; load-more increments it before asking and the failure
     * paths decrement it, so a failed page is requested again next time.
     */
    private Integer page = 1;
    private HistoryDBHelper helper;


    /**
     * Replaced wholesale by LoadDBTask and prepended to by select_search_str; it stays null until
     * the first load finishes or a search is recorded.
     */
    public ArrayList<String> search_strs;
    private SearchHistoryAdapter searchHistoryAdapter;
    private IndexSearchAdapter adapter;
    /**
     * Last submitted trimmed query; refresh and load-more resend this value even if the field has
     * since been edited.
     */
    private String search = "";


    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.search)
    ClearableEditText et_search;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists for anything the base
        // class does with views there.
        setContentView(R.layout.activity_search_index);
        super.onCreate(savedInstanceState);
        this.helper = HistoryDBHelper.get(this.mContext);
    }

    @Override
    protected void initView() {
        this.layout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Back to page 1 so the callback replaces the list instead of appending.
                page = 1;
                getList();
            }
        });
        this.layout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Incremented before the request; the callback rolls it back if the page fails.
                page++;
                getList();
            }
        });

        this.et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acting only on ACTION_UP runs one search per key press, while returning
                        // true below consumes both the down and up Enter events.
                        if (event.getAction() == KeyEvent.ACTION_UP) {

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            search = et_search.getText().toString().trim();
                            // An empty or all-space query sends no request and shows the history
                            // panel again.
                            if (search.length() > 0) {
                                select_search_str(search, true);
                                ll_search.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                            }else {
                                ll_search.setVisibility(View.VISIBLE);
                                layout.setVisibility(View.GONE);
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        this.et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the field reacts here: history reloads and its panel returns,
                // while other edits wait for a submit.
                if (s.length() == 0) {
                    getHistoryList();
                    ll_search.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Two-column results with 15dp spacing converted to pixels for the current screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 2);
        this.recyclerview.setLayoutManager(layoutManager);
        this.recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(this.mContext, 15.0f)));
    }

    @Override
    protected void onResume() {
        // Reloads history each time the screen comes back to the foreground, so the panel matches
        // the database.
        getHistoryList();
        super.onResume();
    }

    private void getHistoryList() {
        // A new task per call, because an AsyncTask instance can be executed only once.
        new LoadDBTask().execute();

    }

    @OnClick({R.id.button_title_left, R.id.button_title_right, R.id.tv_delete})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                return;
            case R.id.button_title_right:
                // Same submit rules as the Enter key: non-empty text searches and records history,
                // and empty text shows history.
                this.search = et_search.getText().toString().trim();
                if (search.length() > 0) {
                    select_search_str(search, true);
                    ll_search.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }else {
                    ll_search.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                return;
            case R.id.tv_delete:
                Clear_HistoryList();
                return;
            default:
                return;
        }
    }

    private void getList() {
        // The class filter is sent empty; lat and lng come from BaseUtil and page goes as a
        // decimal string.
        Map<String, String> map = new HashMap<>();
        map.put("class", "");
        map.put("search", search);
        map.put("m", "index_ke");
        map.put("lat", BaseUtil.getLat(mContext));
        map.put("lng", BaseUtil.getLng(mContext));
        map.put("page", this.page.toString());
        RequestClient.getApiInstance().index_ke(map).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> rawResponse) {
                BasicResponse<List<BasePageBean<Danjie>>> response = rawResponse.body();
                //完成后隐藏加载条
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Code 1 marks success; any other code shows the server message instead.
                if (response.getCode() == 1) {

                    // The first element of infor carries both the item list and pagenum.
                    BasePageBean<Danjie> danjieBasePageBean = response.getInfor().get(0);
                    List<Danjie> list = danjieBasePageBean.getKelist();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(list);
                        // Example: with pagenum 10, a first page of 7 items turns load-more off,
                        // while 10 items leaves it on.
                        if (list.size() < danjieBasePageBean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // Later pages only disable load-more when they come back empty, so a short
                        // but non-empty page still allows one more request.
                        if (list.size() > 0) {
                            //把每页数据集合加入 大集合中
                            danjies.addAll(list);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(response.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // Network-level failure: same rollback as a non-success code but without a dialog.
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
     * 更新列表
     */
    private void freshData() {
        // The adapter is built once over danjies and given the empty layout; every later update
        // just notifies it.
        if (this.adapter == null) {
            this.adapter = new IndexSearchAdapter(danjies);
            this.recyclerview.setAdapter(this.adapter);
            this.adapter.setEmptyView(R.layout.empty_view,this.recyclerview);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void getHistoryList_done() {
        // With no history the grid keeps whatever adapter it had; otherwise a new adapter over
        // search_strs replaces it.
        if (this.search_strs == null || this.search_strs.size() == 0) {
            return;
        }
        searchHistoryAdapter = new SearchHistoryAdapter(this,search_strs);
        gridview.setAdapter(searchHistoryAdapter);
    }

    /**
     * Puts str in the field with the cursor at the end and switches to results. addHistory controls whether
     * str is recorded in history.
     */
    public void startSearch(String str, boolean addHistory) {
        this.et_search.setText(str);
        // Cursor after the last character, e.g. selection 3 for "abc".
        this.et_search.setSelection(str.length());
        // Set after setText, so these win over the history panel that the text watcher shows when
        // str is empty.
        this.ll_search.setVisibility(View.GONE);
        this.layout.setVisibility(View.VISIBLE);
        this.search = str;
        select_search_str(str, addHistory);
    }


    /**
     * Reads history off the main thread and then updates views in onPostExecute, which runs back
     * on the main thread.
     */
    private class LoadDBTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            search_strs = helper.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            getHistoryList_done();
            if (search_strs == null || search_strs.size() <= 0) {
                // INVISIBLE rather than GONE keeps the delete button's space in the layout.
                tv_delete.setVisibility(View.INVISIBLE);
            } else {
                tv_delete.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * When addHistory is true, str is added to the front of the list and stored only if no exact,
     * case-sensitive match exists. A search always restarts from page 1.
     */
    private void select_search_str(String str, boolean addHistory) {
        if (addHistory) {

            boolean isHave = false;
            if (search_strs != null && search_strs.size() > 0) {
                for (String value : search_strs) {
                    if (value.equals(str)) {
                        isHave = true;
                        break;
                    }
                }
            }
            if (!isHave) {
                if (this.search_strs == null) {
                    this.search_strs = new ArrayList<>();
                }
                // Newest entry goes to index 0 in memory and is also written to the database.
                this.search_strs.add(0, str);
                this.helper.insert(str);
            }
        }
        this.page = 1;
        getList();
    }
    public void Clear_HistoryList() {
        // Database rows are deleted first, then the in-memory list, then the grid is asked to
        // redraw.
        helper.clear();
        search_strs.clear();
        searchHistoryAdapter.notifyDataSetChanged();
    }
}
