/*
 * Shows a searchable, paged list of Jg records from the jigou_list endpoint, narrowed by a
 * four-tab drop-down menu. The search text, the two two-level lists (filled from ke_listclass and
 * ke_listposition), the sort order and the values returned by ScreenActivity are kept in string
 * fields. getList reads all of these fields, together with page, on each call. Refresh, load-more
 * and the filter handlers set or advance page before a reload, and only the newest request updates
 * the shared jgs list that the adapter shows. Most menu handlers reload by clearing the search
 * box, whose text watcher then calls getList.
 */
package run.jiwa.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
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

import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.ScreenActivity;
import run.jiwa.app.adapter.JgAdapter;
import run.jiwa.app.adapter.MenuListAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Jg;
import run.jiwa.app.model.KeListClass;
import run.jiwa.app.model.KeListPosition;
import run.jiwa.app.model.Label;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.DropDownMenu;

/**
 * 机构
 */
public class JgFragment extends BaseFragment {
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.search)
    ClearableEditText search;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.view)
    View view;

    /**
     * Rows shown by the list: page 1 replaces its contents and later pages append to it. JgAdapter
     * is built over this same list, so it sees those changes in place.
     */
    private ArrayList<Jg> jgs = new ArrayList<>();
    /**
     * Sent as the page parameter. Refresh and each filter change set it to 1, load-more raises it,
     * and a failed load-more lowers it again.
     */
    private Integer page = 1;
    /** Counts the list requests; only the answer to the latest one is applied. */
    private int listCalls;
    /**
     * Filter values sent with the requests. classid, pid and order start at "0" and the rest at
     * empty, the same values clearScreen restores.
     */
    private String title = "", classid = "0", s_label = "", s_age = "", positionId = "", pid = "0", order = "0";
    /**
     * Tab labels in order. The first two tabs hold the two-level lists from ke_listclass and
     * ke_listposition, the third the sort list, and the fourth opens ScreenActivity; clearScreen
     * writes these back as the tab texts.
     */
    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /**
     * Big lists feed the left columns. Small lists feed the right columns and are refilled with
     * the children of the left pick. orders holds the sort entries, and each Label's checked flag
     * is what the adapters show as selected.
     */
    private List<Label> listClassBig = new ArrayList<>(), listClassSmall = new ArrayList<>(),
            listPositionBig = new ArrayList<>(), listPositionSmall = new ArrayList<>(), orders = new ArrayList<>();
    /**
     * Last answers of ke_listclass and ke_listposition. Their small lists are the full child pools
     * that the left-column clicks filter by pid.
     */
    private KeListClass keListClass;
    private KeListPosition keListPosition;
    private JgAdapter jgAdapter;
    private MenuListAdapter adapter1, adapter2, adapter3, adapter4, orderAdapter;
    ListView lv_left_1, lv_right_1, lv_left_2, lv_right_2, list_order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_jg);
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        // Sizes the placeholder view to the status bar height so ImmersionBar can use it as the
        // status bar background, with dark text.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();

        headers.add("全部");
        headers.add("附近");
        headers.add("综合排序");
        headers.add("筛选");

        // getList here only uses the filter fields' defaults, so it can run before initMenu builds
        // the menu.
        getList();
        initMenu();
    }

    @Override
    protected void initView() {
        // Pull-to-refresh and load-more both go through getList; page tells its callback whether
        // to replace or append rows.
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
                page++;
                getList();
            }
        });

        // Each text change resets to page 1 and reloads with the typed title. The menu handlers'
        // search.setText("") calls also arrive here, which is how those handlers trigger their
        // reload.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                title = charSequence.toString();
                page = 1;
                getList();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.tv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                title = search.getText().toString();
                page = 1;
                // clearScreen drops every menu filter but keeps the search text, so the search
                // runs on title alone. getList is called directly because the text box is not
                // changed here.
                clearScreen();
                getList();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ScreenActivity opened from the menu. Its two extras replace s_age
        // and s_label, and clearing the search box then reloads through the text watcher.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            s_age = data.getStringExtra("s_age");
            s_label = data.getStringExtra("s_label");
            page = 1;
            title = "";
            search.setText("");
        }
    }

    /**
     * Needs initMenu to have run first, since it uses all five adapters and orders.get(0). Checked
     * flags are cleared so that no entry stays highlighted after the reset.
     */
    private void clearScreen() {
        // Puts every tab back to its header text. The order list goes back to its default
        // "综合排序" entry, the order "0" sends.
        dropDownMenu.resetTabText(headers);

        // These match the field defaults, so the next request is unfiltered apart from the search
        // text, city and location.
        classid = "0";
        s_label = "";
        s_age = "";
        positionId = "";
        pid = "0";
        order = "0";

        for (Label label : listClassBig) {
            label.setChecked(false);
        }
        adapter1.notifyDataSetChanged();
        for (Label label : listClassSmall) {
            label.setChecked(false);
        }
        adapter2.notifyDataSetChanged();

        for (Label label : listPositionBig) {
            label.setChecked(false);
        }
        adapter3.notifyDataSetChanged();
        for (Label label : listPositionSmall) {
            label.setChecked(false);
        }
        adapter4.notifyDataSetChanged();

        for (Label label : orders) {
            label.setChecked(false);
        }
        orders.get(0).setChecked(true);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search for the label whose id equals pid. Returns its title, or null when none
     * matches.
     */
    private String getParentNameById(List<Label> labels, String pid) {
        for (Label label : labels) {
            if (label.getId().equals(pid)) {
                return label.getTitle();
            }
        }
        return null;
    }

    /**
     * Builds the popups in header order and hands them to dropDownMenu together with headers. Each
     * list block runs only while its list is still empty; the last popup is always added.
     */
    private void initMenu() {
        dropDownMenu.setBottom(false);

        // listClass is enqueued before adapter1 and adapter2 exist. Its Retrofit callback runs
        // later on the main thread, by which time both adapters are set.
        if (listClassBig.size() == 0) {
            listClass();
            View levelOne = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview, null);
            lv_left_1 = levelOne.findViewById(R.id.lv_left);
            lv_left_1.setDividerHeight(0);
            lv_right_1 = levelOne.findViewById(R.id.lv_right);
            lv_right_1.setDividerHeight(0);
            adapter1 = new MenuListAdapter(getActivity(), listClassBig);
            lv_left_1.setAdapter(adapter1);
            adapter2 = new MenuListAdapter(getActivity(), listClassSmall);
            lv_right_1.setAdapter(adapter2);
            popupViews.add(levelOne);
            lv_left_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The left column is filled only from keListClass, so keListClass is already
                    // set whenever a row can be clicked. Only the clicked entry stays checked.
                    Label selected = listClassBig.get(position);
                    String lId = selected.getId();
                    for (Label label : listClassBig) {
                        if (label.getId().equals(selected.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                    // The right column is rebuilt from the keListClass.getSmall() entries whose
                    // pid equals the picked id. For example, picking id 5 shows only entries with
                    // pid 5, or nothing if none match.
                    listClassSmall.clear();
                    listClassSmall.addAll(getLabelsByParentId(keListClass.getSmall(), lId));
                    adapter2.notifyDataSetChanged();

                    // An id of "0" is applied at once without a right-column pick: classid becomes
                    // "0", the tab shows its title, and clearing the search box reloads page 1.
                    // Any other id waits for a right-column pick.
                    if ("0".equals(selected.getId())) {
                        classid = selected.getId();
                        dropDownMenu.setTabText(selected.getTitle());
                        dropDownMenu.closeMenu();
                        page = 1;
                        title = "";
                        search.setText("");
                    }
                }
            });
            lv_right_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Label selected = listClassSmall.get(position);
                    for (Label label : listClassSmall) {
                        if (selected.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    // classid takes the child's id. A child titled 全部 makes the tab show its
                    // parent's title, found through its pid in listClassBig, instead of 全部.
                    classid = selected.getId();
                    String tabText = null;
                    if ("全部".equals(selected.getTitle())) {
                        tabText = getParentNameById(listClassBig, selected.getPid());
                    }

                    // Falls back to the child's own title when no parent name was found.
                    tabText = isNull(tabText) ? selected.getTitle() : tabText;
                    dropDownMenu.setTabText(tabText);
                    dropDownMenu.closeMenu();
                    page = 1;
                    title = "";
                    // Clearing the search box fires the text watcher, which sets title to empty
                    // and page to 1, then calls getList with the new classid.
                    search.setText("");
                }
            });
        }

        // Same two-column pattern as the first tab, but the pick is stored in positionId instead
        // of classid.
        if (listPositionBig.size() == 0) {
            listPosition();
            View levelTwo = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview, null);
            lv_left_2 = levelTwo.findViewById(R.id.lv_left);
            lv_left_2.setDividerHeight(0);
            lv_right_2 = levelTwo.findViewById(R.id.lv_right);
            lv_right_2.setDividerHeight(0);
            adapter3 = new MenuListAdapter(getActivity(), listPositionBig);
            lv_left_2.setAdapter(adapter3);
            adapter4 = new MenuListAdapter(getActivity(), listPositionSmall);
            lv_right_2.setAdapter(adapter4);
            popupViews.add(levelTwo);
            lv_left_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label selected = listPositionBig.get(position);
                    String lId = selected.getId();
                    for (Label label : listPositionBig) {
                        if (label.getId().equals(selected.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter3.notifyDataSetChanged();
                    listPositionSmall.clear();
                    // Children come from keListPosition.getSmall(), matched on pid as in the first
                    // tab.
                    listPositionSmall.addAll(getLabelsByParentId(keListPosition.getSmall(), lId));
                    adapter4.notifyDataSetChanged();

                    // The "0" entry sets positionId to "0" at once and reloads through the
                    // search-box reset.
                    if ("0".equals(selected.getId())) {
                        dropDownMenu.setTabText(selected.getTitle());
                        dropDownMenu.closeMenu();
                        positionId = selected.getId();
                        page = 1;
                        title = "";
                        search.setText("");
                    }
                }
            });
            lv_right_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Label selected = listPositionSmall.get(position);
                    for (Label label : listPositionSmall) {
                        if (selected.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter4.notifyDataSetChanged();
                    String tabText = null;
                    if ("全部".equals(selected.getTitle())) {
                        tabText = getParentNameById(listPositionBig, selected.getPid());
                    }

                    tabText = isNull(tabText) ? selected.getTitle() : tabText;
                    dropDownMenu.setTabText(tabText);
                    dropDownMenu.closeMenu();
                    positionId = selected.getId();
                    page = 1;
                    title = "";
                    search.setText("");
                }
            });
        }

        // Fixed sort entries. The chosen entry's id is sent as order, and "0" is the default that
        // clearScreen restores.
        if (orders.size() == 0) {
            orders.add(new Label("0", "综合排序", true));
            orders.add(new Label("1", "离我最近", false));
            orders.add(new Label("2", "好评优先", false));
            list_order = new ListView(getActivity());
            list_order.setDividerHeight(0);
            orderAdapter = new MenuListAdapter(getActivity(), orders);
            list_order.setAdapter(orderAdapter);
            popupViews.add(list_order);
            list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label selected = orders.get(position);
                    for (Label label : orders) {
                        if (selected.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(orders.get(position).getTitle());
                    dropDownMenu.closeMenu();
                    order = selected.getId();
                    page = 1;
                    title = "";
                    search.setText("");
                }
            });
        }

        // This popup has no list of its own. ScreenActivity is opened from DropDownMenu's
        // onOtherClick callback, with the current s_label and s_age and request code 1.
        View other = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview, null);
        popupViews.add(other);

        dropDownMenu.setDropDownMenu(headers, popupViews);
        dropDownMenu.setClickListener(new DropDownMenu.ClickListener() {
            @Override
            public void onOtherClick() {
                Intent intent = new Intent(getActivity(), ScreenActivity.class);
                intent.putExtra("s_label", s_label);
                intent.putExtra("s_age", s_age);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Sends every filter field plus city, location and page in one request. The callback reads
     * page when the answer arrives, not the value it had when the request was sent.
     */
    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("cityid", BaseUtil.getCityId(getActivity()));
        params.put("lng", BaseUtil.getLng(getActivity()));
        params.put("lat", BaseUtil.getLat(getActivity()));
        params.put("title", title);
        params.put("m", "jigou_list");
        params.put("class", classid);
        params.put("s_label", s_label);
        params.put("s_age", s_age);
        params.put("position", positionId);
        params.put("order", order);
        params.put("page", page.toString());
        // Numbers this request. Any later getList raises listCalls, so an earlier answer finds
        // asked != listCalls.
        final int asked = ++listCalls;

        RequestClient.getApiInstance().jigou_list(params).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Jg>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Jg>>>> call, Response<BasicResponse<List<BasePageBean<Jg>>>> response) {
                // A newer request (a search or filter while this load-more or search was on its
                // way) overtook this one: its answer is dropped, and a load-more it cut short ends.
                if (asked != listCalls) {
                    // For example, a load-more sends page 2 as call 3, then a search sets page to
                    // 1 and sends call 4. When answer 3 arrives it finds page 1, so it stops the
                    // load-more spinner.
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                BasicResponse<List<BasePageBean<Jg>>> data = response.body();
                // The progress bar is hidden and the list shown only once a current answer
                // arrives.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                if (data.getCode() == 1) {
                    // Only the first element of infor is used; it carries the items and pagenum.
                    BasePageBean<Jg> pageInfo = data.getInfor().get(0);
                    List<Jg> pageItems = pageInfo.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        jgs.clear();
                        jgs.addAll(pageItems);
                        // A first page shorter than pagenum means there is no more data. With
                        // pagenum 10, 7 items disable load-more, while 10 items leave it on.
                        if (pageItems.size() < pageInfo.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page marks the end of the data, so load-more is switched
                        // off and nothing is added.
                        if (pageItems.size() > 0) {
                            jgs.addAll(pageItems);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    // A code other than 1 shows the server message in a dialog and ends the
                    // spinner as failed.
                    showTextDialog(data.getMsg());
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
            public void onFailed(Call<BasicResponse<List<BasePageBean<Jg>>>> call, Response<BasicResponse<List<BasePageBean<Jg>>>> response) {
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
     * Creates the adapter over jgs on the first answer. After that the same list has been changed
     * in place, so a notify is enough.
     */
    private void freshData() {
        if (jgAdapter == null) {
            jgAdapter = new JgAdapter(jgs);
            recyclerview.setAdapter(jgAdapter);
        } else {
            jgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the labels whose pid equals the given pid, in their original order,
     * and an empty list when none match. pid must not be null, because equals is called on it.
     */
    private List<Label> getLabelsByParentId(List<Label> labels, String pid) {
        List<Label> filtered = new ArrayList<>();
        for (Label label : labels) {
            if (pid.equals(label.getPid())) {
                filtered.add(label);
            }
        }

        return filtered;
    }

    /**
     * Loads the first tab's lists with ketype 3 and the current filters. On code 1 it stores the
     * answer, fills the left column and empties the right one until a left pick. Failures are
     * ignored and leave the tab empty.
     */
    private void listClass() {
        Map<String, String> params = new HashMap<>();
        params.put("ketype", "3");
        params.put("position", positionId);
        params.put("s_label", s_label);
        params.put("s_age", s_age);
        params.put("title", title);
        params.put("m", "ke_listclass");

        RequestClient.getApiInstance().ke_listclass(params).enqueue(new CustomCallback<BasicResponse<List<KeListClass>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeListClass>>> call, Response<BasicResponse<List<KeListClass>>> response) {
                BasicResponse<List<KeListClass>> data = response.body();
                if (data.getCode() == 1) {
                    keListClass = data.getInfor().get(0);
                    listClassBig.clear();
                    listClassBig.addAll(keListClass.getBig());
                    listClassSmall.clear();
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KeListClass>>> call, Response<BasicResponse<List<KeListClass>>> response) {

            }
        });
    }

    /**
     * Same as listClass but for the position lists; it also sends city, location, pid and classid.
     */
    private void listPosition() {
        Map<String, String> params = new HashMap<>();
        params.put("cityid", BaseUtil.getCityId(getActivity()));
        params.put("lng", BaseUtil.getLng(getActivity()));
        params.put("lat", BaseUtil.getLat(getActivity()));
        params.put("pid", pid);
        params.put("ketype", "3");
        params.put("class", classid);
        params.put("s_label", s_label);
        params.put("s_age", s_age);
        params.put("title", title);
        params.put("m", "ke_listposition");

        RequestClient.getApiInstance().ke_listposition(params).enqueue(new CustomCallback<BasicResponse<List<KeListPosition>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeListPosition>>> call, Response<BasicResponse<List<KeListPosition>>> response) {
                BasicResponse<List<KeListPosition>> data = response.body();
                if (data.getCode() == 1) {
                    keListPosition = data.getInfor().get(0);
                    listPositionBig.clear();
                    listPositionBig.addAll(keListPosition.getBig());
                    listPositionSmall.clear();
                    adapter3.notifyDataSetChanged();
                    adapter4.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KeListPosition>>> call, Response<BasicResponse<List<KeListPosition>>> response) {

            }
        });
    }
}
