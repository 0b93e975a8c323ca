/*
 * Shows a two-column grid of Danjie items loaded page by page from the ke_danjielist endpoint.
 * Results are filtered by search text, a class menu, a position menu, a sort order, and label and
 * age filters picked in ScreenActivity. The filter values live in fields that getList reads each
 * time it builds a request; most UI handlers change those fields, set page back to 1, and trigger
 * the reload by clearing the search box, whose TextWatcher calls getList. The class and position
 * menus are two-level lists: their top level is fetched once, and the second level is filtered
 * locally by parent id. A request counter lets only the latest list answer touch the list and the
 * refresh layout.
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import run.jiwa.app.adapter.DanjieAdapter;
import run.jiwa.app.adapter.MenuListAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.model.KeListClass;
import run.jiwa.app.model.KeListPosition;
import run.jiwa.app.model.Label;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.DropDownMenu;
import run.jiwa.app.view.SpaceItemDecoration;

public class RecommentNewFragment extends BaseFragment {

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Created on the first successful load in freshData; later loads only notify it.
     */
    private DanjieAdapter adapter;
    /**
     * Backing list for the grid: page 1 replaces its contents, later pages append to it.
     */
    private ArrayList<Danjie> danjies = new ArrayList<>();
    /**
     * Page number sent to the server, counted from 1. Refresh, search and every filter change set
     * it to 1, load-more adds one, and a failed load-more takes it back.
     */
    private Integer page = 1;
    /** Counts the list requests; only the answer to the latest one is applied. */
    private int listCalls;
    @BindView(R.id.search)
    ClearableEditText search;
    /**
     * Filter values read by getList. classid, pid and order use "0" for the unfiltered default and
     * the others use empty strings; clearScreen restores these values.
     */
    private String title = "";
    private String classid="0";
    private String s_label="";
    private String s_age="";
    private String positionId = "";
    private String pid = "0";
    private String order="0";

    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.view)
    View view;

    /**
     * Four tab titles, filled in onCreate. Their order matches the order initMenu adds popupViews,
     * so tab i opens popup i.
     */
    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Full answer of ke_listclass; its small labels are filtered into listClassSmall whenever a
     * top-level class is tapped.
     */
    private KeListClass keListClass;
    private MenuListAdapter adapter1, adapter2;
    ListView lv_left_1,lv_right_1;
    private List<Label> listClassBig = new ArrayList<>();
    private List<Label> listClassSmall = new ArrayList<>();

    /**
     * Full answer of ke_listposition, used the same way for listPositionSmall.
     */
    private KeListPosition keListPosition;
    private MenuListAdapter adapter3, adapter4;
    ListView lv_left_2,lv_right_2;
    private List<Label> listPositionBig = new ArrayList<>();
    private List<Label> listPositionSmall = new ArrayList<>();

    private MenuListAdapter orderAdapter;
    /**
     * The three sort choices; their ids become the order parameter.
     */
    private List<Label> orders = new ArrayList<>();
    ListView list_order;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recomment_new);
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        // The placeholder view is sized to the status bar height and handed to ImmersionBar, so
        // the content starts below the status bar while its font is drawn dark.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();
        headers.add("全部");
        headers.add("附近");
        headers.add("综合排序");
        headers.add("筛选");

        // The first page is loaded with the default filters before the menus exist. clearScreen
        // must not run before initMenu, because it uses the menu adapters and orders.get(0).
        getList();
        initMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by onOtherClick when it opens ScreenActivity.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 1:
                    s_age = data.getStringExtra("s_age");
                    s_label = data.getStringExtra("s_label");
                    page = 1;
                    title = "";
                    // No direct getList here: clearing the search box fires the TextWatcher from
                    // initView, which reloads page 1 with the new label and age filters.
                    search.setText("");
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        // Pull-to-refresh reloads from page 1 with the current filters.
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
                // Asks for the next page; getList appends it, or undoes this increment if the
                // request fails.
                page++;
                getList();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new page-1 request. Answers to earlier requests are
                // dropped by the listCalls check in getList.
                title = s.toString();
                page = 1;
                getList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Two columns, with 15 dp of spacing converted to pixels for the item decoration.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(getActivity(), 15)));
    }

    @OnClick({R.id.tv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The typed text is kept as the search title while clearScreen resets every menu
                // filter. The box is not cleared, so getList is called directly.
                title = search.getText().toString();
                page = 1;
                clearScreen();
                getList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, every filter and the search text are reset; the
        // reload comes through the TextWatcher fired by setText.
        if (!hidden){
            clearScreen();
            page = 1;
            title = "";
            search.setText("");
        }
    }

    /**
     * This resets the filter fields and unchecks every label in all menus but the default sort,
     * which is checked again. classid, pid and order go back to "0", and the other filters go back
     * to empty.
     */
    private void clearScreen() {
        dropDownMenu.resetTabText(headers);

        classid="0";
        s_label="";
        s_age="";
        positionId = "";
        pid = "0";
        order="0";

        for (Label label : listClassBig){
            label.setChecked(false);
        }
        adapter1.notifyDataSetChanged();
        for (Label label : listClassSmall){
            label.setChecked(false);
        }
        adapter2.notifyDataSetChanged();

        for (Label label : listPositionBig){
            label.setChecked(false);
        }
        adapter3.notifyDataSetChanged();
        for (Label label : listPositionSmall){
            label.setChecked(false);
        }
        adapter4.notifyDataSetChanged();

        for (Label label : orders){
            label.setChecked(false);
        }
        // The default sort, at index 0 with id "0", is checked again to match order = "0". This
        // needs initMenu to have filled orders already.
        orders.get(0).setChecked(true);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search for the title of the label whose id equals id; returns null when no label
     * matches, including when the list is empty.
     */
    private String getParentNameById(List<Label> labels,String id){
        for (Label label : labels){
            if (label.getId().equals(id)){
                return label.getTitle();
            }
        }
        return null;
    }

    private void initMenu(){

        dropDownMenu.setBottom(false);
        // Each menu is built only while its list is still empty, and the list stays empty until
        // its request answers.
        if (listClassBig.size() == 0){
            // This only enqueues the request. adapter1 and adapter2 are created right below, so
            // they exist by the time the callback notifies them.
            listClass();
            // 分类

            View levelOne = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview,null);

            lv_left_1 = levelOne.findViewById(R.id.lv_left);
            lv_left_1.setDividerHeight(0);
            lv_right_1 = levelOne.findViewById(R.id.lv_right);
            lv_right_1.setDividerHeight(0);

            adapter1 = new MenuListAdapter(getActivity(), listClassBig);
            lv_left_1.setAdapter(adapter1);
            adapter2 = new MenuListAdapter(getActivity(), listClassSmall);
            lv_right_1.setAdapter(adapter2);
            // Popups are added in the same order as headers: class, position, sort, then the
            // placeholder for the fourth tab.
            popupViews.add(levelOne);

            lv_left_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label label = listClassBig.get(position);
                    // This local pid shadows the field and holds the tapped top-level id.
                    String pid = label.getId();
                    for (Label label1 : listClassBig){
                        if (label1.getId().equals(label.getId())){
                            label1.setChecked(true);
                        }else{
                            label1.setChecked(false);
                        }
                    }
                    adapter1.notifyDataSetChanged();

                    // The right list shows only the small labels whose pid equals the tapped id;
                    // an id with no children leaves it empty.
                    listClassSmall.clear();
                    listClassSmall.addAll(getLabelsByParentId(keListClass.getSmall(),pid));
                    adapter2.notifyDataSetChanged();

                    // The top-level entry with id "0" needs no second level. It is applied at once
                    // as the class filter, and the cleared search box triggers the reload.
                    if ("0".equals(label.getId())){
                        classid = label.getId();
                        dropDownMenu.setTabText(label.getTitle());
                        dropDownMenu.closeMenu();

                        page = 1;
                        title = "";
                        search.setText("");
                    }
                }
            });

            lv_right_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label label = listClassSmall.get(position);
                    for (Label label1 : listClassSmall){
                        if (label.getId().equals(label1.getId())){
                            label1.setChecked(true);
                        }else{
                            label1.setChecked(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();

                    // Picking a second-level entry always sets the class filter, even if the
                    // top-level "0" entry was chosen before.
                    classid = label.getId();

                    String tabTitle = null;
                    String parentName = null;

                    // A second-level "all" entry shows its parent's title on the tab. For example,
                    // a small label titled "全部" with pid "5", under a big label with id "5" titled
                    // "X", shows "X". If no parent matches, the label's own title is used.
                    if ("全部".equals(label.getTitle())){
                        parentName = getParentNameById(listClassBig, label.getPid());
                    }

                    if (isNull(parentName)){
                        tabTitle = label.getTitle();
                    }else{
                        tabTitle = parentName;
                    }
                    dropDownMenu.setTabText(tabTitle);
                    dropDownMenu.closeMenu();
                    page = 1;
                    title = "";
                    search.setText("");
                }
            });
        }


        // 位置筛选
        if (listPositionBig.size() == 0){
            // Same two-level pattern as the class menu, but the chosen id goes into positionId.
            listPosition();

            View levelTwo = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview,null);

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
                    Label label = listPositionBig.get(position);
                    String pid = label.getId();
                    for (Label label1 : listPositionBig){
                        if (label1.getId().equals(label.getId())){
                            label1.setChecked(true);
                        }else{
                            label1.setChecked(false);
                        }
                    }
                    adapter3.notifyDataSetChanged();

                    listPositionSmall.clear();
                    listPositionSmall.addAll(getLabelsByParentId(keListPosition.getSmall(),pid));
                    adapter4.notifyDataSetChanged();

                    // As in the class menu, id "0" applies right away. Other top-level ids wait
                    // for a second-level pick.
                    if ("0".equals(label.getId())){
                        dropDownMenu.setTabText(label.getTitle());
                        dropDownMenu.closeMenu();
                        positionId = label.getId();

                        page = 1;
                        title = "";
                        search.setText("");
                    }
                }
            });

            lv_right_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label label = listPositionSmall.get(position);
                    for (Label label1 : listPositionSmall){
                        if (label.getId().equals(label1.getId())){
                            label1.setChecked(true);
                        }else{
                            label1.setChecked(false);
                        }
                    }
                    adapter4.notifyDataSetChanged();

                    String tabTitle = null;
                    String parentName = null;

                    if ("全部".equals(label.getTitle())){
                        parentName = getParentNameById(listPositionBig, label.getPid());
                    }

                    if (isNull(parentName)){
                        tabTitle = label.getTitle();
                    }else{
                        tabTitle = parentName;
                    }

                    dropDownMenu.setTabText(tabTitle);
                    dropDownMenu.closeMenu();
                    // Second-level picks set positionId to the small label's id; the parent id is
                    // not sent.
                    positionId = label.getId();

                    page = 1;
                    title = "";
                    search.setText("");
                }
            });
        }

        // 排序
        if (orders.size() == 0){
            // Built locally with "0" checked, matching the default value of order.
            orders.add(new Label("0","综合排序",true));
            orders.add(new Label("1","离我最近",false));
            orders.add(new Label("2","好评优先",false));

            list_order = new ListView(getActivity());
            list_order.setDividerHeight(0);
            orderAdapter = new MenuListAdapter(getActivity(), orders);
            list_order.setAdapter(orderAdapter);
            popupViews.add(list_order);
            list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label label = orders.get(position);
                    for (Label label1 : orders){
                        if (label.getId().equals(label1.getId())){
                            label1.setChecked(true);
                        }else{
                            label1.setChecked(false);
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(orders.get(position).getTitle());
                    dropDownMenu.closeMenu();
                    // The chosen sort id is stored after the tab text changes; the reload comes
                    // from clearing the search box below.
                    order=label.getId();

                    page = 1;
                    title = "";
                    search.setText("");
                }
            });
        }

        // The fourth tab gets an empty inflated layout as its popup. Tapping that tab goes to
        // onOtherClick instead.
        View other =  LayoutInflater.from(getActivity()).inflate(R.layout.two_listview,null);
        popupViews.add(other);
        dropDownMenu.setDropDownMenu(headers,popupViews);
        dropDownMenu.setClickListener(new DropDownMenu.ClickListener() {
            @Override
            public void onOtherClick() {
                // The current label and age filters are passed along so ScreenActivity can show
                // them. Its result comes back with request code 1.
                Intent intent = new Intent(getActivity(), ScreenActivity.class);
                intent.putExtra("s_label",s_label);
                intent.putExtra("s_age",s_age);
                startActivityForResult(intent,1);
            }
        });
    }

    // 获取单椄列表
    private void getList(){
        Map<String, String> map = new HashMap<>();
        // City and coordinates from BaseUtil are sent with every list request, next to the filter
        // fields.
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        map.put("title", title);
        map.put("class", classid);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("position", positionId);

        map.put("order", order);

        // m names the server method, the same way as in listClass and listPosition.
        map.put("m","ke_danjielist");
        map.put("page",page.toString());
        // Each call takes a new number. Callbacks compare it with listCalls to tell whether a
        // newer request was sent after this one.
        final int asked = ++listCalls;

        RequestClient.getApiInstance().ke_danjielist(map).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // A newer request (a keystroke or filter while this load-more or search was on its
                // way) overtook this one: its answer is dropped, and a load-more it cut short ends.
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                BasicResponse<List<BasePageBean<Danjie>>> body = response.body();
                // The first answer that is still current hides the spinner and shows the list,
                // whatever its code.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (body.getCode() == 1) {
                    // Only the first page bean of infor is read; it holds both the items and the
                    // pagenum value used below.
                    BasePageBean<Danjie> basePageBean = body.getInfor().get(0);
                    List<Danjie> data = basePageBean.getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(data);
                        // For example, if getPagenum() returns 10 and 7 items arrive, load-more is
                        // turned off; 10 items leave it on.
                        if (data.size() < basePageBean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page adds nothing and stops load-more. page keeps the
                        // number of the empty page.
                        if (data.size() > 0) {
                            danjies.addAll(data);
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
                        // The failed page is asked for again by the next load-more.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // A failure from an older request is dropped in the same way as a stale success,
                // so page is not decremented for it.
                if (asked != listCalls) {
                    if (page == 1) layout.finishLoadMore();
                    return;
                }
                // A network failure shows no dialog, unlike a server answer with a code other than
                // 1; the layout only ends its spinner as failed.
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
        // The adapter is built over danjies itself, and later loads change that list in place and
        // then notify. The empty view appears when danjies is empty.
        if (adapter == null) {
            adapter = new DanjieAdapter(danjies);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the labels whose pid equals parentId, in their original order.
     * parentId must not be null, because equals is called on it.
     */
    private List<Label> getLabelsByParentId(List<Label> labels,String parentId){
        List<Label> filtered = new ArrayList<>();
        for (Label label : labels){
            if (parentId.equals(label.getPid())){
                filtered.add(label);
            }
        }
        return filtered;
    }

    private void listClass(){
        Map<String,String> map = new HashMap<>();
        // The filters sent are the ones in effect when initMenu runs; the class list is not
        // fetched again when filters change later.
        map.put("ketype","3");
        map.put("position", positionId);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("title", title);
        map.put("m","ke_listclass");
        RequestClient.getApiInstance().ke_listclass(map).enqueue(new CustomCallback<BasicResponse<List<KeListClass>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeListClass>>> call, Response<BasicResponse<List<KeListClass>>> response) {
                BasicResponse<List<KeListClass>> body = response.body();
                if (body.getCode() == 1) {
                    // Only the first element of infor is used. Its big labels fill the left list,
                    // and the right list starts empty until a top-level entry is tapped.
                    keListClass = body.getInfor().get(0);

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

    private void listPosition(){
        Map<String,String> map = new HashMap<>();
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        // The field pid is sent here, and the shown code only ever sets it to "0".
        map.put("pid",pid);
        map.put("ketype","3");
        map.put("class", classid);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("title", title);
        map.put("m","ke_listposition");
        RequestClient.getApiInstance().ke_listposition(map).enqueue(new CustomCallback<BasicResponse<List<KeListPosition>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KeListPosition>>> call, Response<BasicResponse<List<KeListPosition>>> response) {
                BasicResponse<List<KeListPosition>> body = response.body();
                if (body.getCode() == 1) {
                    // Same handling as listClass: big labels fill the left list and the small list
                    // is cleared until a top-level tap fills it.
                    keListPosition = body.getInfor().get(0);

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
