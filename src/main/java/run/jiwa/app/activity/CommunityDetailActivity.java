/*
 * Shows one community post with its paged comment list, and lets the user comment, reply, follow
 * the author, and copy or delete comments. getInfo loads the post into a header view that initView
 * inflates once, and on any successful response it also calls getList, which fills pls page by
 * page and hands it to a PlAdapter carrying that header. The fields pl and hfBean hold the current
 * reply target: the action sheets set them, plAdd reads them to build hid and huid, and a
 * successful plAdd or a delete clears them. page is shared by both loaders: pull-to-refresh resets
 * it to 1, load-more raises it before the request, and getList lowers it again when that page
 * fails.
 */
package run.jiwa.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pelvelor.frameWork.util.ThreeToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsPicAdapter;
import run.jiwa.app.adapter.PlAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Bbs;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.model.Pl;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.ActionSheetDialogV2;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.FlowLayout;
import run.jiwa.app.view.NoScrollGridView;

public class CommunityDetailActivity extends BaseActivity {
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.et_comment)
    ClearableEditText et_comment;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;

    /**
     * Null until freshData first runs after a successful comment load; from then on the same
     * adapter instance is only notified.
     */
    private PlAdapter adapter;
    private ArrayList<Pl> pls = new ArrayList<>();
    /**
     * Reply target. When pl is set, a new comment answers that comment; when only hfBean is set,
     * it answers that reply; when both are null, it goes to the post itself with hid and huid "0".
     */
    private Pl pl;
    private Pl.HfBean hfBean;
    private View header;
    private String id;
    /**
     * 1-based page number used by both getInfo and getList; each request sends it as a string via
     * toString.
     */
    private Integer page = 1;

    /**
     * Header views, found by hand in header rather than bound by annotation, because the header is
     * inflated apart from the activity layout.
     */
    ImageView iv_avatar;
    TextView nickname;
    TextView tv_time;
    ImageView iv_guanzhu;
    TextView tv_nr;
    NoScrollGridView gridview;
    TextView tv_wz;
    TextView tv_count;
    FlowLayout flowlayout;
    TextView tv_zan_count;

    /**
     * The loaded post; null until getInfo succeeds, and read by the header click handlers and the
     * follow calls.
     */
    private Bbs bbs;
    private ActionSheetDialogV2 operateDialog;
    private ActionSheetDialogV2 replyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_detail);
        super.onCreate(savedInstanceState);
        // getInfo sends id, which initView reads from the intent; the progress bar stays visible
        // until the first response arrives.
        getInfo();
    }

    @Override
    protected void initView() {
        titleText.setText("详情");
        titleRight.setVisibility(View.INVISIBLE);

        // The post id from the launching intent; every request here uses it, and flowlayout passes
        // it on to the like list.
        id = mIntent.getStringExtra("id");
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page: getInfo refreshes the header and
                // then calls getList with page 1, which replaces pls.
                page = 1;
                getInfo();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before getList so the request asks for the next page; getList
                // lowers it again if that page fails.
                page++;
                getList();
            }
        });

        // Inflated with no parent because freshData attaches it to PlAdapter as a list header; the
        // lookups below keep references so initPage can fill it later.
        header = LayoutInflater.from(mContext).inflate(R.layout.header_community_detail, null);
        iv_avatar = header.findViewById(R.id.iv_avatar);
        nickname = header.findViewById(R.id.nickname);
        tv_time = header.findViewById(R.id.tv_time);
        iv_guanzhu = header.findViewById(R.id.iv_guanzhu);
        tv_nr = header.findViewById(R.id.tv_nr);
        gridview = header.findViewById(R.id.gridview);
        tv_wz = header.findViewById(R.id.tv_wz);
        tv_count = header.findViewById(R.id.tv_count);
        flowlayout = header.findViewById(R.id.flowlayout);
        tv_zan_count = header.findViewById(R.id.tv_zan_count);

        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter is consumed on both key-down and key-up, so the text field itself does not
                // act on it, but the comment is sent only on key-up, giving one submission per
                // press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager) CommunityDetailActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(CommunityDetailActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // The target choice below matches the tv_fabu branch in onClickView: pl
                        // first, then hfBean, then the post itself with "0" ids. Unlike that
                        // branch, empty text here shows a prompt instead of doing nothing.
                        String content = et_comment.getText().toString().trim();
                        if (user == null) {
                            LoginUtil.toLogin(mContext);
                        } else if (isNull(content)) {
                            showTextDialog("请输入内容");
                        } else if (pl == null) {
                            if (hfBean == null) {
                                plAdd("0", "0", content);
                            } else {
                                plAdd(hfBean.getId(), hfBean.getUid(), content);
                            }
                        } else {
                            plAdd(pl.getId(), pl.getUid(), content);
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                } else {
                    // Gz "1" means the author is followed, so a tap unfollows; any other value
                    // follows. bbs must have been set by getInfo before this handler runs.
                    if ("1".equals(bbs.getGz())) {
                        gzRm(bbs.getUid());
                    } else {
                        gz(bbs.getUid());
                    }
                }
            }
        });
        flowlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of users who liked this post, passing the same post id.
                Intent intent = new Intent(mContext, ZanListActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                } else {
                    Intent intent = new Intent(mContext, OtherDetailActivity.class);
                    intent.putExtra("id", bbs.getUid());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.button_title_left, R.id.tv_fabu})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_fabu:
                // Login is checked before the text is read; empty text is then ignored without any
                // message.
                if (user == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                String content = et_comment.getText().toString().trim();
                if (!isNull(content)) {
                    if (pl == null) {
                        if (hfBean == null) {
                            plAdd("0", "0", content);
                        } else {
                            plAdd(hfBean.getId(), hfBean.getUid(), content);
                        }
                    } else {
                        plAdd(pl.getId(), pl.getUid(), content);
                    }
                }
                break;
        }
    }

    /**
     * Requests the post by id, with the current page sent along. Any successful response, even one
     * carrying an error code, also calls getList, so comments load together with the header. A
     * network failure skips getList and ends the refresh in a failed state.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_info");
        params.put("id", id);
        params.put("page", page.toString());
        RequestClient.getApiInstance().bbs_info(params)
                .enqueue(new CustomCallback<BasicResponse<List<Bbs>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<Bbs>>> call, Response<BasicResponse<List<Bbs>>> response) {
                        BasicResponse<List<Bbs>> body = response.body();
                        // The loading state is left on any response, so the list becomes visible
                        // even when the code reports an error.
                        progressBar.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        getList();
                        if (body.getCode() == 1) {
                            // Only the first element of infor is used as the post.
                            bbs = body.getInfor().get(0);
                            initPage();
                        } else {
                            showTextDialog(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<Bbs>>> call, Response<BasicResponse<List<Bbs>>> response) {
                        progressBar.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        layout.finishRefresh(false);
                        showTextDialog("获取失败");
                    }
                });
    }

    /**
     * Fills the header from bbs. It runs again after every successful getInfo, so every label is
     * overwritten with the latest values.
     */
    private void initPage() {
        GlideUtil.loadCircleAvatar(iv_avatar, bbs.getUphoto());
        nickname.setText(bbs.getNickname());
        tv_time.setText(bbs.getTime());
        initGz();

        tv_nr.setText(bbs.getNr());
        // This local adapter shadows the PlAdapter field; only the picture grid uses it, and the
        // comment list is unaffected.
        BbsPicAdapter adapter = new BbsPicAdapter(mContext, bbs.getPics());
        gridview.setAdapter(adapter);

        tv_wz.setText(bbs.getPosition());
        // The counts are joined into the labels as they come: if getHf yields 12, the label reads
        // 评论（12）, and a z of 3 gives 3赞.
        tv_count.setText("评论（" + bbs.getHf() + "）");
        tv_zan_count.setText(bbs.getZ() + "赞");
        flowlayout.setFlag(true);
        flowlayout.clear();
        // zlist gives one picture URL per like entry, collected in the same order for the flow
        // layout.
        List<String> urls = new ArrayList<>();
        for (PicsBean pic : bbs.getZlist()) {
            urls.add(pic.getPic());
        }
        flowlayout.setUrls(urls);

        // The handler rebuilds the URL array from bbs at tap time, so it reflects the most
        // recently loaded post. position picks the starting picture: tapping the third cell opens
        // the gallery at index 2.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] pics = new String[bbs.getPics().size()];
                for (int i = 0; i < pics.length; i++) {
                    pics[i] = bbs.getPics().get(i).getPic();
                }
                ImageGalleryActivity.show(mContext, pics, position, "", true);
            }
        });
    }

    /**
     * Only the exact string "0" shows the follow icon; any other value, null included, shows the
     * followed icon. The click handler in initView tests for "1" instead, so the two agree for "0"
     * and "1".
     */
    private void initGz() {
        if ("0".equals(bbs.getGz())) {
            iv_guanzhu.setImageResource(R.mipmap.img_guanzhu);
        } else {
            iv_guanzhu.setImageResource(R.mipmap.img_yiguanzhu);
        }
    }

    /**
     * Loads the current page of comments for id and merges it into pls, then refreshes the list
     * through freshData.
     */
    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_pl");
        params.put("id", id);
        params.put("page", page.toString());
        RequestClient.getApiInstance().bbs_pl(params)
                .enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Pl>>>>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse<List<BasePageBean<Pl>>>> call, Response<BasicResponse<List<BasePageBean<Pl>>>> response) {
                        BasicResponse<List<BasePageBean<Pl>>> body = response.body();
                        progressBar.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (body.getCode() == 1) {
                            BasePageBean<Pl> pageBean = body.getInfor().get(0);
                            List<Pl> listItems = pageBean.getListItems();
                            // Page 1 replaces pls. If it returns fewer items than pagenum, no
                            // later page is expected: with pagenum 10 and 7 items load-more is
                            // turned off, while with 10 items it stays on.
                            if (page == 1) {
                                layout.finishRefresh();
                                pls.clear();
                                pls.addAll(listItems);
                                if (listItems.size() < pageBean.getPagenum()) {
                                    layout.setEnableLoadMore(false);
                                } else {
                                    layout.setEnableLoadMore(true);
                                }
                            } else {
                                // Later pages append to pls. An empty page turns load-more off and
                                // leaves pls as it was.
                                layout.finishLoadMore();
                                if (listItems.size() > 0) {
                                    pls.addAll(listItems);
                                } else {
                                    layout.setEnableLoadMore(false);
                                }
                            }
                            // pls is updated before this call, so the first call builds the
                            // adapter with the loaded items already in the list.
                            freshData();
                        } else {
                            showTextDialog(body.getMsg());
                            // On an error code a later page is stepped back, so the next load-more
                            // asks for the same page again.
                            if (page == 1) {
                                layout.finishRefresh(false);
                            } else {
                                page--;
                                layout.finishLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<BasePageBean<Pl>>>> call, Response<BasicResponse<List<BasePageBean<Pl>>>> response) {
                        // Ends whichever animation page selects: refresh on page 1, load-more on
                        // any later page, which is then asked for again on the next load-more.
                        if (page == 1) {
                            layout.finishRefresh(false);
                        } else {
                            page--;
                            layout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * The first call builds the adapter on pls and attaches the header and the empty view;
     * setHeaderAndEmpty(true) asks the adapter to show the post header together with the empty
     * view when there are no comments. Later calls only notify, because pls is changed in place
     * and no new list is passed.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new PlAdapter(pls);
            recyclerview.setAdapter(adapter);
            adapter.setHeaderView(header);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows user guid. On success the cached flag in bbs becomes "1" and initGz redraws the
     * icon, without reloading the post.
     */
    public void gz(String guid) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_gzadd");
        params.put("guid", guid);
        RequestClient.getApiInstance().user_gzadd(params)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        if (body.getCode() == 1) {
                            bbs.setGz("1");
                            initGz();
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
     * Deletes a comment when pl is given, otherwise the reply bean; the request id comes from
     * whichever one is used. On success the item is removed from the local data instead of
     * reloading: a comment straight from pls, a reply by matching its id in each comment's hf
     * list.
     */
    public void hfDel(Pl pl, Pl.HfBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_hfdell");
        if (pl == null) {
            params.put("id", bean.getId());
        } else {
            params.put("id", pl.getId());
        }
        RequestClient.getApiInstance().bbs_hfdell(params)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        if (body.getCode() == 1) {
                            if (pl != null) {
                                pls.remove(pl);
                            } else {
                                for (Pl item : pls) {
                                    // break leaves only this inner loop; the outer loop still
                                    // visits the remaining comments.
                                    for (Pl.HfBean hf : item.getHf()) {
                                        if (hf.getId().equals(bean.getId())) {
                                            item.getHf().remove(hf);
                                            // stop iterating the list that was just modified
                                            break;
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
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
     * Mirror of gz: on success the flag becomes "0", which initGz shows as the follow icon.
     */
    public void gzRm(String guid) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_gzrm");
        params.put("guid", guid);
        RequestClient.getApiInstance().user_gzrm(params)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        if (body.getCode() == 1) {
                            bbs.setGz("0");
                            initGz();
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
     * Posts text nr on post id, with hid and huid naming the comment or reply being answered, or
     * "0" for a top-level comment.
     */
    public void plAdd(String hid, String huid, String nr) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_plsave");
        params.put("id", id);
        params.put("hid", hid);
        params.put("huid", huid);
        params.put("nr", nr);
        RequestClient.getApiInstance().bbs_plsave(params)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        // On success the reply target is dropped, the post and comments are
                        // reloaded from page 1, and the input goes back to its default hint with
                        // the keyboard hidden.
                        if (body.getCode() == 1) {
                            pl = null;
                            hfBean = null;
                            page = 1;
                            getInfo();
                            et_comment.setText("");
                            et_comment.setHint("我来说两句");
                            InputMethodManager mImm = (InputMethodManager) CommunityDetailActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            mImm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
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
     * Sends keytype for comment pl. On success it stores the same keytype as that comment's isz
     * value and redraws the list. Both parameters are final so the callback can read them.
     */
    public void bbsPlz(final String keytype, final Pl pl) {
        Map<String, String> params = new HashMap<>();
        params.put("m", "bbs_plz");
        params.put("keytype", keytype);
        params.put("hid", pl.getId());
        RequestClient.getApiInstance().bbs_plz(params)
                .enqueue(new CustomCallback<BasicResponse>() {
                    @Override
                    public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                        BasicResponse body = response.body();
                        if (body.getCode() == 1) {
                            pl.setIsz(keytype);
                            adapter.notifyDataSetChanged();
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
     * Sheet with copy and delete. Opening it stores pl and hfBean as the reply target even if the
     * user only copies; deleting drops that target again.
     */
    public void showOperateDialog(final Pl pl, final Pl.HfBean hfBean) {
        this.pl = pl;
        this.hfBean = hfBean;
        operateDialog = new ActionSheetDialogV2(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // Copies the comment text when pl is set, otherwise the reply text, so hfBean must be
        // non-null whenever pl is null.
        operateDialog.addSheetItem("复制", ActionSheetDialogV2.SheetItemColor.Custom, new ActionSheetDialogV2.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (pl != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("simple text", pl.getNr()));
                } else {
                    cm.setPrimaryClip(ClipData.newPlainText("simple text", hfBean.getNr()));
                }
                ThreeToastUtil.showShortToast(mContext, "已复制");
            }
        });
        operateDialog.addSheetItem("删除", ActionSheetDialogV2.SheetItemColor.Custom, new ActionSheetDialogV2.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                // The fields are cleared first, but hfDel receives the captured arguments, so the
                // item the sheet was opened for is still the one deleted.
                CommunityDetailActivity.this.pl = null;
                CommunityDetailActivity.this.hfBean = null;
                hfDel(pl, hfBean);
            }
        });
        operateDialog.show();
    }

    /**
     * Stores pl and hfBean as the reply target as soon as the sheet opens, so the next submission
     * answers them whichever item is picked, copy included.
     */
    public void showReplyDialog(final Pl pl, final Pl.HfBean hfBean) {
        this.pl = pl;
        this.hfBean = hfBean;
        replyDialog = new ActionSheetDialogV2(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        replyDialog.addSheetItem("复制", ActionSheetDialogV2.SheetItemColor.Custom, new ActionSheetDialogV2.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (pl != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("simple text", pl.getNr()));
                } else {
                    cm.setPrimaryClip(ClipData.newPlainText("simple text", hfBean.getNr()));
                }
                ThreeToastUtil.showShortToast(mContext, "已复制");
            }
        });
        replyDialog.addSheetItem("回复", ActionSheetDialogV2.SheetItemColor.Custom, new ActionSheetDialogV2.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                // Reply only changes the hint to name the person being answered; the target itself
                // was already set when the sheet opened.
                if (pl != null) {
                    et_comment.setHint("回复" + pl.getNickname());
                } else {
                    et_comment.setHint("回复" + hfBean.getNickname());
                }
            }
        });
        replyDialog.show();
    }
}
