/*
 * Shows a searchable, filterable, paged list of lessons from the server, which can be switched
 * between a one-column list and a two-column grid. Every reload goes through getList, which sends
 * the current search text, class, position, order, age and label filters with the page number, and
 * drops answers to requests that a newer one has overtaken by comparing each request's number with
 * listCalls. Pull-to-refresh, typing, picks in the drop-down menus and the result of
 * ScreenActivity each set page back to 1 and reload, while load-more raises page and appends. The
 * class and position menus are two-level lists filled by their own requests: picking a left entry
 * narrows the right list to that entry's children, and picking a right entry sets the filter.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import run.jiwa.app.adapter.LessonAdapter;
import run.jiwa.app.adapter.MenuListAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.KeBao;
import run.jiwa.app.model.KeListClass;
import run.jiwa.app.model.KeListPosition;
import run.jiwa.app.model.Label;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.DropDownMenu;
import run.jiwa.app.view.SpaceItemDecoration;

public class FindLessonFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;

    /**
     * Backing list handed to LessonAdapter; it is cleared and refilled in place and never
     * replaced, so the adapter sees each change once notifyDataSetChanged runs.
     */
    private ArrayList<KeBao> keBaos = new ArrayList<>();
    /**
     * Page of the request in flight: 1 means a first page that replaces keBaos, anything higher
     * means a page that load-more appends.
     */
    private Integer page = 1;
    /** Counts the list requests; only the answer to the latest one is applied. */
    private int listCalls;
    /**
     * Passed to LessonAdapter when it is built and flipped between 1 and 2 by changeType.
     */
    private int type = 1;//1列表 2网格
    private LessonAdapter lessonAdapter;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.search)
    ClearableEditText search;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.iv_change)
    ImageView iv_change;

    private String title = "";
    /**
     * Class filter sent by getList and listPosition; it changes only when an entry in the
     * right-hand class list is picked.
     */
    private String classid = "0";//分类
    private String s_label = "";
    private String s_age = "";
    /**
     * Position filter; empty until an entry in the right-hand position list is picked.
     */
    private String positionId = "";
    /**
     * Nothing in this class assigns it, so every listPosition request sends "0"; the pid variables
     * in the left-list click handlers are locals.
     */
    private String pid = "0";
    /**
     * Starts as "0", the id of the order label that initMenu marks as checked.
     */
    private String order = "0";

    /**
     * Tab titles, filled in onCreate before initMenu runs; each one pairs with the popup view at
     * the same index in popupViews.
     */
    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    private List<Label> listClassBig = new ArrayList<>();
    private List<Label> listClassSmall = new ArrayList<>();
    private List<Label> listPositionBig = new ArrayList<>();
    private List<Label> listPositionSmall = new ArrayList<>();
    private List<Label> orders = new ArrayList<>();

    private MenuListAdapter adapter1, adapter2;
    private MenuListAdapter adapter3, adapter4;
    private MenuListAdapter orderAdapter;
    ListView lv_left_1, lv_right_1;
    ListView lv_left_2, lv_right_2;
    ListView list_order;

    /**
     * Whole menu answers, kept so that a left-list click can filter their small labels; each stays
     * null until its request succeeds.
     */
    private KeListClass keListClass;
    private KeListPosition keListPosition;

    @BindView(R.id.view)
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_find_lesson);
        super.onCreate(savedInstanceState);

        view = findViewById(R.id.view);
        // The spacer view is given the status bar's height and handed to ImmersionBar, so content
        // starts below the status bar, and the dark font keeps the icons readable.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(view)
                .init();

        headers.add("全部");
        headers.add("附近");
        headers.add("综合排序");
        headers.add("筛选");

        // The first list request goes out before the menus are built; its answer touches only the
        // refresh layout, the progress bar and the recycler.
        getList();
        initMenu();
    }

    @Override
    protected void initView() {
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, which replaces the whole list.
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested; if it fails, getList steps page back so the same
                // page is asked for again.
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
                // Every keystroke starts a new first-page request; listCalls makes sure only the
                // last one's answer is shown.
                title = s.toString();
                page = 1;
                getList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_change})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
                changeType();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, the code used when ScreenActivity is started from the
        // menu; a cancelled screen leaves the filters as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The returned age and label filters replace the ones sent out, and the list
                    // restarts at page 1.
                    s_age = data.getStringExtra("s_age");
                    s_label = data.getStringExtra("s_label");
                    page = 1;
                    getList();
                    break;
            }
        }
    }

    private void initMenu() {
        dropDownMenu.setBottom(false);

        // Each menu is built only while its label list is empty; initMenu runs once, from
        // onCreate, so all three are built and, with the last view, four popup views are added,
        // one per header.
        if(listClassBig.size() == 0) {
            // The request is only queued here; its answer comes later, when adapter1 and adapter2
            // below already exist, and fills the lists they wrap.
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
                    // The left list is filled only by listClass's answer, so by the time an entry
                    // can be clicked keListClass has been set.
                    Label kelabel = listClassBig.get(position);
                    String pid = kelabel.getId();
                    for (Label label : listClassBig) {
                        if (label.getId().equals(kelabel.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    //点击一个选中 其余取消
                    adapter1.notifyDataSetChanged();

                    // The right list keeps only the small labels whose parent id is the clicked
                    // id; for example, clicking a big label with id 5 keeps just the small labels
                    // whose pid is 5.
                    listClassSmall.clear();
                    listClassSmall.addAll(getLabelsByParentId(keListClass.getSmall(), pid));
                    adapter2.notifyDataSetChanged();
                }
            });
            lv_right_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label kelabel = listClassSmall.get(position);
                    for (Label label : listClassSmall) {
                        if(kelabel.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    // Only a right-hand pick changes the class filter: the tab takes the picked
                    // title, the menu closes and the list restarts at page 1.
                    classid = kelabel.getId();
                    dropDownMenu.setTabText(kelabel.getTitle());
                    dropDownMenu.closeMenu();

                    page = 1;
                    getList();
                }
            });
        }

        if(listPositionBig.size() == 0) {
            // Queued like listClass: its answer arrives after adapter3 and adapter4 exist and
            // fills listPositionBig and listPositionSmall.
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
                    Label kelabel = listPositionBig.get(position);
                    // This local pid only picks the children shown on the right; the pid field
                    // sent by listPosition stays unchanged.
                    String pid = kelabel.getId();
                    for (Label label : listPositionBig) {
                        if (label.getId().equals(kelabel.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    //点击一个选中 其余取消
                    adapter3.notifyDataSetChanged();

                    listPositionSmall.clear();
                    // Likewise, keListPosition is set before any left position entry can be
                    // clicked, because only its answer fills listPositionBig.
                    listPositionSmall.addAll(getLabelsByParentId(keListPosition.getSmall(), pid));
                    adapter4.notifyDataSetChanged();
                }
            });
            lv_right_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Label kelabel = listPositionSmall.get(position);
                    for (Label label : listPositionSmall) {
                        if(kelabel.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    adapter4.notifyDataSetChanged();
                    dropDownMenu.setTabText(kelabel.getTitle());
                    dropDownMenu.closeMenu();
                    // The position filter takes the picked id, and the list restarts at page 1
                    // with it.
                    positionId = kelabel.getId();

                    page = 1;
                    getList();
                }
            });
        }

        if(orders.size() == 0) {
            // The ids "0", "1" and "2" are the values the order field sends; the first starts
            // checked to match order's initial "0".
            orders.add(new Label("0", "综合排序", true));
            orders.add(new Label("1", "离我最近", false));
            orders.add(new Label("2", "好评优先", false));

            // The order menu has a single level, so a plain ListView is its popup rather than the
            // two-list layout.
            list_order = new ListView(getActivity());
            list_order.setDividerHeight(0);
            orderAdapter = new MenuListAdapter(getActivity(), orders);
            list_order.setAdapter(orderAdapter);
            popupViews.add(list_order);

            list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    Label kelabel = orders.get(position);
                    for (Label label : orders) {
                        if(kelabel.getId().equals(label.getId())) {
                            label.setChecked(true);
                        } else {
                            label.setChecked(false);
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(orders.get(position).getTitle());
                    dropDownMenu.closeMenu();

                    order = kelabel.getId();

                    page = 1;
                    getList();
                }
            });
        }

        // The fourth popup is an inflated two-list layout whose lists get no adapters; it fills
        // the place of the fourth header.
        View other = LayoutInflater.from(getActivity()).inflate(R.layout.two_listview, null);
        popupViews.add(other);

        dropDownMenu.setDropDownMenu(headers, popupViews);
        dropDownMenu.setClickListener(new DropDownMenu.ClickListener() {

            @Override
            public void onOtherClick() {
                log_e("11111");
                // The current age and label filters go to ScreenActivity and come back through
                // onActivityResult under request code 1.
                Intent intent = new Intent(getActivity(), ScreenActivity.class);
                intent.putExtra("s_label", s_label);
                intent.putExtra("s_age", s_age);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void getList() {
        // Every filter is sent on each call, so a reload for one change keeps the others in force.
        Map<String, String> map = new HashMap<>();
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        map.put("title", title);
        map.put("m", "ke_baolist");
        map.put("class", classid);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("position", positionId);
        map.put("order", order);
        map.put("page", page.toString());
        // Each call takes a new number; for example, a load-more sent as 3 and then a search sent
        // as 4 leave asked 3 unequal to listCalls 4 when the load-more's answer arrives, so that
        // answer is ignored.
        final int asked = ++listCalls;

        RequestClient.getApiInstance().ke_baolist(map)
                .enqueue(new CustomCallback<BasicResponse<List<BasePageBean<KeBao>>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<BasePageBean<KeBao>>>> call, Response<BasicResponse<List<BasePageBean<KeBao>>>> response) {
                        // A newer request (a refresh, search or filter while this load-more or
                        // search was on its way) overtook this one: its answer is dropped, and a
                        // load-more it cut short ends.
                        if(asked != listCalls) {
                            if(page == 1) layout.finishLoadMore();
                            return;
                        }
                        BasicResponse<List<BasePageBean<KeBao>>> body = response.body();
                        // Any answer that is not dropped, error codes included, hides the progress
                        // bar and shows the refresh layout.
                        progressBar.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if(body.getCode() == 1) {
                            // Only the first element of infor is read; it holds both the items and
                            // the page size in getPagenum().
                            BasePageBean<KeBao> basePageBean = body.getInfor().get(0);
                            List<KeBao> listItems = basePageBean.getListItems();
                            if(page == 1) {
                                layout.finishRefresh();
                                keBaos.clear();
                                keBaos.addAll(listItems);
                                // A first page shorter than getPagenum() means there is nothing
                                // more to load; for example, with pagenum 10, 7 items switch
                                // load-more off and 10 switch it on.
                                if(listItems.size() < basePageBean.getPagenum()) {
                                    layout.setEnableLoadMore(false);
                                } else {
                                    layout.setEnableLoadMore(true);
                                }
                            } else {
                                layout.finishLoadMore();
                                // A later page switches load-more off only when it comes back
                                // empty; a short but non-empty page is appended and load-more
                                // stays on.
                                if(listItems.size() > 0) {
                                    keBaos.addAll(listItems);
                                } else {
                                    layout.setEnableLoadMore(false);
                                }
                            }
                            freshData();
                        } else {
                            // An error code shows the server's message and ends the refresh or
                            // load-more as failed.
                            showTextDialog(body.getMsg());
                            if(page == 1) {
                                layout.finishRefresh(false);
                            } else {
                                layout.finishLoadMore(false);
                                // The failed page is asked for again by the next load-more.
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<BasePageBean<KeBao>>>> call, Response<BasicResponse<List<BasePageBean<KeBao>>>> response) {
                        if(asked != listCalls) {
                            if(page == 1) layout.finishLoadMore();
                            return;
                        }
                        // A transport failure rolls back like an error code but shows no dialog
                        // and leaves the progress bar as it was.
                        if(page == 1) {
                            layout.finishRefresh(false);
                        } else {
                            layout.finishLoadMore(false);
                            page--;
                        }
                    }
                });
    }

    private void freshData() {
        // The adapter is built on the first answer, with the layout type in use at that moment;
        // after that only notifyDataSetChanged is needed, since keBaos is the same list object.
        if(lessonAdapter == null) {
            lessonAdapter = new LessonAdapter(keBaos, getActivity(), type);
            recyclerview.setAdapter(lessonAdapter);
        } else {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the labels in all whose getPid() equals pid, in their original order;
     * it is empty when none match, and all itself is not changed.
     */
    private List<Label> getLabelsByParentId(List<Label> all, String pid) {
        List<Label> list = new ArrayList<>();
        for (Label label : all) {
            if(pid.equals(label.getPid())) {
                list.add(label);
            }
        }
        return list;
    }

    private void changeType() {
        // type 1 is a list and 2 is a two-column grid. setType runs before notifyDataSetChanged so
        // that rebound rows use the new type. Before the first answer the adapter is built here,
        // empty, so that it has a type to change.
        if(lessonAdapter == null) {
            freshData();
        }
        if(type == 1) {
            type = 2;//1列表 2网格
            lessonAdapter.setType(type);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerview.setLayoutManager(manager);
            // Each switch to the grid adds one 15 dp spacing decoration, and the switch back
            // removes it, so at most one is ever attached.
            recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(getActivity(), 15)));
            lessonAdapter.notifyDataSetChanged();
            iv_change.setImageResource(R.mipmap.img_title_change_1);
        } else {
            type = 1;
            lessonAdapter.setType(type);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(manager);
            // The list has no spacing: the grid's decoration, the only one, goes.
            recyclerview.removeItemDecorationAt(0);
            lessonAdapter.notifyDataSetChanged();
            iv_change.setImageResource(R.mipmap.img_title_change);
        }
    }

    private void listClass() {
        Map<String, String> map = new HashMap<>();
        map.put("ketype", "3");
        map.put("position", positionId);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("title", title);
        map.put("m", "ke_listclass");

        RequestClient.getApiInstance().ke_listclass(map)
                .enqueue(new CustomCallback<BasicResponse<List<KeListClass>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<KeListClass>>> call, Response<BasicResponse<List<KeListClass>>> response) {
                        BasicResponse<List<KeListClass>> body = response.body();
                        if(body.getCode() == 1) {
                            keListClass = body.getInfor().get(0);
                            listClassBig.clear();
                            listClassBig.addAll(keListClass.getBig());
                            listClassSmall.clear();
                            listClassSmall.addAll(keListClass.getSmall());
                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<KeListClass>>> call, Response<BasicResponse<List<KeListClass>>> response) {
                    }
                });
    }

    private void listPosition() {
        Map<String, String> map = new HashMap<>();
        map.put("cityid", BaseUtil.getCityId(getActivity()));
        map.put("lng", BaseUtil.getLng(getActivity()));
        map.put("lat", BaseUtil.getLat(getActivity()));
        map.put("pid", pid);
        map.put("ketype", "3");
        map.put("class", classid);
        map.put("s_label", s_label);
        map.put("s_age", s_age);
        map.put("title", title);
        map.put("m", "ke_listposition");

        RequestClient.getApiInstance().ke_listposition(map)
                .enqueue(new CustomCallback<BasicResponse<List<KeListPosition>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<KeListPosition>>> call, Response<BasicResponse<List<KeListPosition>>> response) {
                        BasicResponse<List<KeListPosition>> body = response.body();
                        if(body.getCode() == 1) {
                            keListPosition = body.getInfor().get(0);
                            listPositionBig.clear();
                            listPositionBig.addAll(keListPosition.getBig());
                            listPositionSmall.clear();
                            listPositionSmall.addAll(keListPosition.getSmall());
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
