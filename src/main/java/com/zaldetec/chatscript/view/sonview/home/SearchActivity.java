/*
 * Runs a search screen where the user types or picks a term, one request fetches matching phrases,
 * and tapping a phrase copies it to the clipboard. Focusing the input shows the history panel
 * loaded from SharedUtil under the key searchnamelist. A search hides that panel, starts the
 * request through searchword, puts the term at the front of the history list, trims the list to 15
 * and saves it back as JSON. A grid of keywords is fetched once at creation, and tapping a keyword
 * or a history entry fills the input and searches. Every request joins one CompositeSubscription
 * that onDestroy unsubscribes.
 */
package com.zaldetec.chatscript.view.sonview.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.HistoryAdapter;
import com.zaldetec.chatscript.adapter.HotwordAdapter;
import com.zaldetec.chatscript.adapter.WordAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Groupnameentity;
import com.zaldetec.chatscript.entity.Hotwordentity;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Handle of the latest search request, kept so that a new search can remove it from
     * subscriptions while the requesting flag says it is still pending.
     */
    private Subscription searching;

    private EditText searchedittext;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    //列表为空的信息
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    private FrameLayout relist;
    /**
     * Reset to 1 by each search and raised by one when a reply completes; onNext reads it to
     * choose between the empty-result message and the no-more-data footer.
     */
    private int page = 1;

    private HotwordAdapter adapter;
    private RecyclerView rllist;
    private RecyclerView wordry;
    private WordAdapter wordadapter;
    private String searchname;
    /**
     * History terms, newest first. The list is replaced by the stored list in loadhistory, grown
     * by search and emptied by the delete dialog.
     */
    private List<String> list=new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private ImageView delete;
    private LinearLayout historyly;
    private ImageView historyimage;
    private TextView historytext;
    /**
     * Kept as a field so the dialog's own button handlers can dismiss it; each call to
     * showdogdelete replaces it with a new dialog.
     */
    private AlertDialog alertDialog;

    /**
     * Wires every view once. Searches start only from the search icon, the keyboard search action
     * or a tapped keyword or history entry. The keyword grid request is sent here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // From Lollipop on, the content is laid out behind a transparent status bar. On KitKat,
        // the translucent-status flag is used instead.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        relist = findViewById(R.id.relist);
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);

        recyclerView = findViewById(R.id.rl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HotwordAdapter(this);
        recyclerView.setAdapter(adapter);
        // Tapping a result copies its text to the clipboard and shows a toast; it does not search
        // again.
        adapter.setOnItemClickListener(new HotwordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String word, boolean isclick) {
              ContactmeActivity.copyToClipboard(SearchActivity.this,word);
                Toast.makeText(SearchActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });


//        初始化下拉刷新控件
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        // Pull-to-refresh and load-more are both off, so the finish calls in searchword only
        // settle the widget's state.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        searchedittext = findViewById(R.id.searchedittext);

        // All three callbacks are empty, so typing alone never triggers a search or changes the
        // panels.
        searchedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


//        历史
        historyly = findViewById(R.id.historyly);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdogdelete();
            }
        });
        historyimage = findViewById(R.id.historyimage);
        historytext = findViewById(R.id.historytext);
        rllist = findViewById(R.id.rllist);
        // History terms flow through a vertical staggered grid of four columns; the keyword grid
        // below uses the same layout.
        rllist.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        historyAdapter = new HistoryAdapter(this);
        rllist.setAdapter(historyAdapter);
        // Fills the input with the tapped history term and puts the cursor at its end. search then
        // reads the term back from the input.
        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String msg) {
                searchedittext.setText(msg);
                searchedittext.setSelection(msg.length());
                search("10");
            }
        });
        //        关键字搜索
        wordry = findViewById(R.id.rv);
        wordry.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        wordadapter = new WordAdapter(this);
        wordry.setAdapter(wordadapter);
        wordadapter.setOnItemClickListener(new WordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion, String word) {
                searchedittext.setText(word);
                searchedittext.setSelection(word.length());
                search("10");
            }
        });
        // Fetched once per creation; the grid is not refreshed after a search.
        gethotWordsList();

        ImageView searchtext = findViewById(R.id.searchtext);
        searchtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search("10");
            }
        });

        searchedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----回车--搜索------>" + actionId);
                    search("10");

                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the search.
                return false;
            }
        });


        searchedittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the input gains focus, the stored history is reloaded and the result
                // area is hidden. Losing focus, as search causes, only logs.
                if (hasFocus) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----获得焦点-------->");
                    loadhistory();
                    relist.setVisibility(View.GONE);
                    historyly.setVisibility(View.VISIBLE);
                } else {

                    Log.d("print", getClass().getSimpleName() + ">>>>-----失去焦点-------->");
                }

            }
        });
        // Gives the input focus on entry; when focus changes, the listener above shows the history
        // panel.
        searchedittext.requestFocus();

    }

    /**
     * Hides the results and the progress bar, shows the history panel, then fills it from storage.
     * It chooses between the empty-history picture and text, and the grid with its delete button.
     */
    private void loadhistory() {
        relist.setVisibility(View.GONE);
        bufferid.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        historyly.setVisibility(View.VISIBLE);
        String searchnamelist = SharedUtil.getString("searchnamelist");
        // With no stored value the in-memory list is emptied, so terms from earlier searches in
        // this screen are dropped from the panel too.
        if (searchnamelist != null) {
            Gson gson = new Gson();
            Groupnameentity msg = gson.fromJson(searchnamelist, Groupnameentity.class);
            list = msg.getList();
            Log.d("print", getClass().getSimpleName() + ">>>>-----搜索历史-------->" + list);
        } else {
            list.clear();
        }
        // Both branches pass the list to the adapter, so the grid never keeps entries from an
        // earlier load.
        if (list.size() == 0) {
            historyimage.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            historytext.setVisibility(View.VISIBLE);
            historyAdapter.setDatas(list);
            rllist.setVisibility(View.GONE);
        } else {
            historyimage.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            historytext.setVisibility(View.GONE);
            historyAdapter.setDatas(list);
            rllist.setVisibility(View.VISIBLE);
        }


    }

    // 请求进行中的标记，防止重复请求
    boolean requesting = false;
        /*
       搜索
       */

    public void search(String pagesize) {
        // Clearing focus first stops the focus listener from reopening history. The soft keyboard
        // is then closed so the results are not covered.
        searchedittext.clearFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchedittext.getWindowToken(), 0);
        searchname = searchedittext.getText().toString();
        // An empty input falls back to a fixed default term, which is searched and also written
        // into history.
        if (TextUtils.isEmpty(searchname)) {
            searchname = "好想你";
        }
        // A new search always starts at page 1. The panels switch to a visible result area with
        // only the progress bar showing until the reply arrives.
        page = 1;
        relist.setVisibility(View.VISIBLE);
        tv_no_date.setVisibility(View.GONE);
        icon_novisitor.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bufferid.setVisibility(View.VISIBLE);
        adapter.refresh();

        searchword(searchname);

        // Repeats are not removed. Searching the same term twice stores it twice. With 15 entries
        // stored, the new term makes 16, and the loop removes index 15, which is the oldest,
        // leaving 15.
        list.add(0, searchname);
        if (list.size() > 15) {

            for (int i = 15; i < list.size(); i++) {
                list.remove(i);

            }
        }
        // The whole list is wrapped in Groupnameentity and saved as JSON after every search, so
        // loadhistory finds it on the next focus.
        Groupnameentity msg = new Groupnameentity();
        msg.setList(list);
        SharedUtil.putString("searchnamelist", new Gson().toJson(msg));

    }

    /*
    关键词搜索
     */
    public void searchword(String currectName) {
        // The request below sends the searchname field that search sets; the argument is only
        // logged.
        Log.d("print", getClass().getSimpleName() + ">>>>---------搜索---->" + currectName);
        // A request still pending is for an earlier term, so it is cancelled and only this term's
        // reply is shown. The flag is cleared in both onCompleted and onError, and an Rx
        // subscriber gets exactly one of those.
        if (requesting) {
            subscriptions.remove(searching);
        }
        requesting = true;

        // Sends the user id, the joinType string resource and the term. The call runs on the IO
        // scheduler and its callbacks run on the main thread, so they can touch views directly.
        searching = ApiRetrofit.getInstance().getApiService()
                .searchword(SharedUtil.getString("userID"),
                        getString(R.string.joinType),
                        searchname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        requesting = false;
                        // onNext runs before onCompleted, so a fresh search is still at page 1
                        // when onNext checks it. For example, a search sets page 1, onNext sees 1
                        // and shows the empty message if no data came back, and only then does
                        // page become 2.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                        historyly.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the failure picture and the network message in
                        // place of the list. It also hides the history panel and the progress bar
                        // and marks the refresh widget as failed.
                        System.out.println(e);
                        requesting = false;
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        historyly.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Lovelistentity msg) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----查看--------->" + msg.toString());
                        // A code of 1 with data fills the list. A code of 1 with no data shows the
                        // empty message on page 1, or the no-more-data footer on later pages. Any
                        // other code shows the empty message. Here the progress bar stays visible
                        // until onCompleted.
                        if (msg.getCode() == 1) {
                            if (msg.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setDatas(msg.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无数据");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }


                    }
                });
        // Added after subscribing so onDestroy can cancel it; the request starts at subscribe, not
        // here.
        subscriptions.add(searching);


    }

    /*
    热门词语
     */
    private void gethotWordsList() {

        // Fetches the keyword grid. Only a reply with code 1 fills it; a failure or any other code
        // leaves the grid as it was and is only logged.
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .hotWordsList(
                        SharedUtil.getString("userID"),
                        getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Hotwordentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Log.d("print", getClass().getSimpleName() + ">>>>--wordadapter----------->" + e);

                    }

                    @Override
                    public void onNext(Hotwordentity msg) {
                        System.out.println(msg);
                        Log.d("print", getClass().getSimpleName() + ">>>>--wordadapter----------->" + msg.toString());

                        if (msg.getCode() == 1) {
                            wordadapter.setDatas(msg.getData());
                        }
                    }
                }));
    }

    /**
     * Builds a confirmation dialog from the dialog_delete layout on a transparent style. Cancel
     * only closes it; agree wipes the history.
     */
    private void showdogdelete() {
        View view = View.inflate(this, R.layout.dialog_delete, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored value and the in-memory list together. It then shows the same
                // empty-history state that loadhistory shows for an empty list.
                SharedUtil.putString("searchnamelist", null);
                list.clear();
                historyimage.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                historytext.setVisibility(View.VISIBLE);
                historyAdapter.setDatas(list);
                rllist.setVisibility(View.GONE);
                alertDialog.dismiss();
            }
        });

        // The button handlers above read the field at click time. By then it holds this dialog,
        // because the field is set before show.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(view).create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the composite cancels any pending search or keyword request, so no
        // callback touches the views of a destroyed screen.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
