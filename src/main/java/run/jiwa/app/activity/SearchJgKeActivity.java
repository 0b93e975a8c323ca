/*
 * Searches the courses of one institution and shows the results in a pull-to-refresh, paged list,
 * with a search history that is kept in a database. The user searches either by typing a term or
 * by tapping a history entry. The history panel (ll_search) and the result list (layout) take
 * turns being visible: an empty box or a blank search shows the history, and a search shows the
 * results. page and title are shared state: a refresh resets page to 1, load-more increments it,
 * and getList sends the current title and page. Its callback checks page to decide whether to
 * replace or append the results. History is read on a background task on every resume and whenever
 * the box is emptied.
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
import run.jiwa.app.R;
import run.jiwa.app.adapter.JgDanjieAdapter;
import run.jiwa.app.adapter.SearchHistoryAdapter;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.NoScrollGridView;

/**
 * 机构课程搜索: searches the courses of the institution whose id comes in the intent, with the
 * shared search history.
 */
public class SearchJgKeActivity extends BaseActivity {

    @BindView(R.id.search)
    ClearableEditText search;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private JgDanjieAdapter adapter;
    private ArrayList<Danjie> danjies = new ArrayList<>();
    private Integer page = 1;
    private String title = "";
    private String id;

    public ArrayList<String> search_strs;
    private HistoryDBHelper helper;
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onResume, so the history load in onResume already
        // has a helper.
        helper = HistoryDBHelper.get(mContext);
    }

    @Override
    protected void initView() {
        // The institution id goes out with every request as the "id" parameter.
        id = mIntent.getStringExtra("id");
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, so the callback replaces the list instead of
                // appending to it.
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; the callback appends it to danjies.
                page++;
                getList();
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up so the box gets no line break. The
                // search runs only on ACTION_UP, so one press gives one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                    }
                    return true;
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
                // Only emptying the box reacts: the history is reloaded and shown. Typing itself
                // never starts a request.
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
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume, so the panel matches the database after returning from another
        // screen.
        getHistoryList();
        super.onResume();
    }

    private void getHistoryList() {
        // A new task is made on each call because an AsyncTask instance can be executed only once.
        new LoadDBTask().execute();
    }

    @OnClick({R.id.button_title_left, R.id.button_title_right, R.id.tv_delete})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.button_title_right:
                doSearch();
                break;
            case R.id.tv_delete:
                Clear_HistoryList();
                break;
        }
    }

    private void doSearch() {
        // The term is trimmed, so a box holding only spaces counts as empty and keeps the history
        // panel without sending a request.
        title = search.getText().toString().trim();
        if (title.length() > 0) {
            // A typed search is always recorded in the history, and select_search_str resets page
            // to 1 before fetching.
            select_search_str(title, true);
            ll_search.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            ll_search.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("key", title);
        map.put("px", "0");
        map.put("m", "jigou_ke");
        map.put("id", id);
        map.put("page", page.toString());
        RequestClient.getApiInstance().jigou_ke(map).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> resp) {
                BasicResponse<List<BasePageBean<Danjie>>> result = resp.body();
                // The progress bar is hidden and the list shown on any response that reaches
                // onSuccessful, even when code is not 1.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (result.getCode() == 1) {
                    // The page bean is taken from index 0 of the infor list.
                    BasePageBean<Danjie> pageBean = result.getInfor().get(0);
                    List<Danjie> data = pageBean.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(data);
                        // Load-more stays on only if the first page came back at least as long as
                        // getPagenum(). For example, with getPagenum() at 10, ten items leave it
                        // on and seven switch it off.
                        layout.setEnableLoadMore(data.size() >= pageBean.getPagenum());
                    } else {
                        layout.finishLoadMore();
                        // On later pages only an empty page switches load-more off, so a short
                        // non-empty page still allows one more request.
                        if (data.size() > 0) {
                            danjies.addAll(data);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    // Shows the server's message and ends the running refresh or load-more as
                    // failed, so the spinner stops.
                    showTextDialog(result.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> resp) {
                // A transport failure ends the spinner the same way but shows no dialog.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                }
            }
        });
    }

    private void freshData() {
        // The adapter is created once and wraps danjies itself; later calls only notify it,
        // because the callback changes that same list in place.
        if (adapter == null) {
            adapter = new JgDanjieAdapter(danjies);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //后台读取搜索历史
    private class LoadDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and replaces search_strs with what the helper returns;
            // onPostExecute reads the field back on the main thread.
            search_strs = helper.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A new history adapter is made on each load. With no history, the delete text becomes
            // INVISIBLE and keeps its space.
            if (null != search_strs && search_strs.size() > 0) {
                searchHistoryAdapter = new SearchHistoryAdapter(SearchJgKeActivity.this, search_strs);
                gridview.setAdapter(searchHistoryAdapter);
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called by SearchHistoryAdapter when a history term is tapped.
     */
    public void startSearch(String content, boolean addHistory) {
        // The text is not empty here, so the watcher does not switch back to the history panel;
        // the cursor is moved to the end of the text.
        search.setText(content);
        search.setSelection(content.length());
        ll_search.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // title is set before select_search_str, so getList sends the tapped term.
        title = content;
        select_search_str(content, addHistory);
    }

    private void select_search_str(String str, boolean addHistory) {
        if (addHistory) {
            // A term already in the list is neither moved nor stored again. A new term goes to the
            // front of the in-memory list and into the database.
            if (null == search_strs) search_strs = new ArrayList<>();
            if (!search_strs.contains(str)) {
                search_strs.add(0, str);
                helper.insert(str);
            }
        }
        // Page 1 makes the callback replace the old results.
        page = 1;
        getList();
    }

    //清除历史记录
    public void Clear_HistoryList() {
        // Empties both the database and the in-memory list, then notifies the grid adapter so the
        // grid shows no entries.
        helper.clear();
        if (search_strs != null) search_strs.clear();
        if (searchHistoryAdapter != null) searchHistoryAdapter.notifyDataSetChanged();
    }
}
