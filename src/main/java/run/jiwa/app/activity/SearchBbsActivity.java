/*
 * Searches forum posts by title and keeps a local history of search strings. A query is submitted
 * by the enter key or the right title button and passes through select_search_str, which may
 * record it in the history, resets to page one and calls getList; getList's callback fills bbses
 * and redraws through freshData. While the field is empty, a grid of history strings is shown
 * instead of results, and that grid is reloaded from HistoryDBHelper on a background task at each
 * resume. Pull-to-refresh, load-more and each new search all set page and title before calling
 * getList. gz, gzRm and zan change a post in place once the server accepts.
 */
package run.jiwa.app.activity;

import android.content.Context;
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
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsAdapter;
import run.jiwa.app.adapter.SearchHistoryAdapter;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Bbs;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.NoScrollGridView;

public class SearchBbsActivity extends BaseActivity {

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

    private BbsAdapter adapter;
    /**
     * 1-based page number sent with each list request. Refresh and new searches reset it to 1,
     * load-more increments it, and a failed load-more steps it back.
     */
    private Integer page = 1;

    /**
     * Posts on screen. The list is only cleared and appended in place, and freshData then redraws
     * it.
     */
    private ArrayList<Bbs> bbses = new ArrayList<>();
    /**
     * Title filter sent to the server. The key and button paths check its length first, so they
     * never submit an empty string.
     */
    private String title = "";

    /**
     * History strings read from the database. The list is null until the first load finishes, and
     * new entries go to index 0 so the newest comes first.
     */
    public ArrayList<String> search_strs;
    private HistoryDBHelper helper;
    private SearchHistoryAdapter searchHistoryAdapter;
    private Bbs bbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        // The helper is set here, so it is ready before onResume starts the first history load
        // that uses it.
        helper = HistoryDBHelper.get(mContext);
    }

    @Override
    protected void initView() {
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page one, which makes getList replace the list
                // rather than append to it.
                page = 1;
                getList();
            }

        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and getList's failure paths step it
                // back.
                page++;
                getList();
            }

        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter is consumed on both its down and up events, but the search runs only on
                // the up event, so one key press searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //回车执行查询
                        title = search.getText().toString().trim();
                        // Input made only of spaces trims to empty, so the history panel is shown
                        // and no search runs.
                        if (title.length() > 0) {
                            select_search_str(title, true);
                            ll_search.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            ll_search.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                        }
                    }
                    return true;
                } else {
                    return false;
                }

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs whenever the field becomes empty, whether through deleting characters or
                // clearing it. It switches back to the history view and reloads it.
                if (s.length() == 0) {
                    //当输入框为空的时候，显示历史记录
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
        // History is reloaded on every resume, so the grid matches the database whenever the
        // screen returns to the front.
        getHistoryList();
        super.onResume();
    }

    private void getHistoryList() {
        new LoadDBTask().execute();
    }

    @OnClick({ R.id.button_title_left, R.id.button_title_right, R.id.tv_delete })
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.button_title_right:
                //执行查询
                title = search.getText().toString().trim();
                if (title.length() > 0) {
                    select_search_str(title, true);
                    ll_search.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                } else {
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
        Map<String, String> map = new HashMap<>();
        // Each request carries the device location, the method name bbs_list, the current title
        // and the page.
        map.put("longitude", BaseUtil.getLng(mContext));
        map.put("latitude", BaseUtil.getLat(mContext));
        map.put("m", "bbs_list");
        map.put("title", title);
        map.put("page", page.toString());
        RequestClient.getApiInstance().bbs_list(map).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Bbs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                BasicResponse<List<BasePageBean<Bbs>>> basicResponse = response.body();
                // The progress bar is hidden and results are shown for any successful response,
                // even one whose code reports an error.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // A code of 1 means the server accepted the request. The page of posts is the
                // first element of infor.
                if (basicResponse.getCode() == 1) {
                    BasePageBean<Bbs> infor = basicResponse.getInfor().get(0);
                    List<Bbs> list = infor.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        bbses.clear();
                        bbses.addAll(list);
                        // A first page shorter than pagenum means nothing more is left. With a
                        // pagenum of 10 and 7 posts, load-more is turned off; with exactly 10
                        // posts it stays on.
                        if (list.size() < infor.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // Later pages are appended. An empty page turns load-more off and leaves
                        // the list unchanged.
                        if (list.size() > 0) {
                            bbses.addAll(list);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(basicResponse.getMsg());
                    // On a rejected request the indicator is closed as failed. For later pages the
                    // page is stepped back so a retry asks again: a failed page 3 returns page to
                    // 2, and the next load-more asks for 3.
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                // A transport failure unwinds page and the indicators the same way, but shows no
                // dialog.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page--;
                }
            }
        });
    }

    private void freshData() {
        // The first call creates the adapter over bbses and sets an empty view for zero results;
        // later calls only notify the adapter of changes.
        if (adapter == null) {
            adapter = new BbsAdapter(bbses, null);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //后台读取搜索历史
    private class LoadDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and assigns search_strs, which onPostExecute then reads on
            // the main thread.
            search_strs = helper.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getHistoryList_done();
            if (null != search_strs && search_strs.size() > 0) {
                // The delete text is hidden with INVISIBLE rather than GONE, so it keeps its space
                // in the layout.
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getHistoryList_done() {
        // With no history the grid's current adapter is left as it is.
        if (null != search_strs && search_strs.size() != 0) {
            // A new adapter is built over search_strs on each load.
            searchHistoryAdapter = new SearchHistoryAdapter(this, search_strs);
            gridview.setAdapter(searchHistoryAdapter);
        }
    }

    /**
     * Puts content in the field with the cursor at its end, shows the results and searches.
     * addHistory decides whether content is added to history.
     */
    public void startSearch(String content, boolean addHistory) {
        this.search.setText(content);
        this.search.setSelection(content.length());
        ll_search.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // Unlike the enter-key and button paths, content is used untrimmed both as the title and
        // as the history entry.
        title = content;
        select_search_str(content, addHistory);
    }

    private void select_search_str(String str, boolean addHistory) {
        //进行信息查询的地方
        if (addHistory) {
            boolean isExist = false;
            // Duplicates are found by exact string equality, so "cat" and "Cat" are stored as
            // separate entries.
            if (null != search_strs && search_strs.size() > 0) {
                for (String search_str : search_strs) {
                    if (search_str.equals(str)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) { //如果搜索字符串不存在，则保存到数据库
                // search_strs may still be null if the history load has not finished. A new list
                // is created so the entry is kept in memory as well as in the database.
                if (null==search_strs) search_strs = new ArrayList<>();
                search_strs.add(0, str);
                helper.insert(str);
            }
        }
        // Every new search restarts from page one, replacing earlier results.
        page = 1;
        getList();
    }

    //清除历史记录
    public void Clear_HistoryList() {
        // Clears both the database and the in-memory list, then redraws the grid.
        helper.clear();
        search_strs.clear();
        searchHistoryAdapter.notifyDataSetChanged();
    }

    public void gz(String guid, Bbs post) {
        bbs = post;
        Map<String, String> map = new HashMap<>();
        // Asks the server to follow guid. On success the post's gz flag becomes "1" and the list
        // redraws.
        map.put("m", "user_gzadd");
        map.put("guid", guid);
        RequestClient.getApiInstance().user_gzadd(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    post.setGz("1");
                    freshData();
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

    public void gzRm(String guid, Bbs post) {
        bbs = post;
        Map<String, String> map = new HashMap<>();
        // Reverse of gz: on success the post's gz flag becomes "0".
        map.put("m", "user_gzrm");
        map.put("guid", guid);
        RequestClient.getApiInstance().user_gzrm(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    post.setGz("0");
                    freshData();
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

    public void zan(String type, Bbs post) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "bbs_z");
        map.put("id", post.getId());
        // A type of "1" likes the post, and any other value removes the like.
        map.put("keytype", type);
        RequestClient.getApiInstance().bbs_z(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    if ("1".equals(type)) {
                        post.setIsz("1");
                        // The like count is stored as a string, so it is parsed, incremented and
                        // written back: "4" becomes "5".
                        Integer z = Integer.valueOf(post.getZ()) + 1;
                        post.setZ(String.valueOf(z));
                    } else {
                        Integer z = Integer.valueOf(post.getZ());
                        // Removing a like never takes the count below zero: "0" stays "0" and "3"
                        // becomes "2".
                        if (z > 0) {
                            z--;
                        }
                        post.setZ(String.valueOf(z));
                        post.setIsz("0");
                    }
                    freshData();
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
