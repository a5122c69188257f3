/*
 * Shows a paged, filterable list of events, sends page requests through EventListPresenter and
 * takes the replies back in onEventLoaded or onEventError. Pull-to-refresh, the search icon,
 * closing the status popup and a returned type choice each set pageIndex to 1 and call loadPage.
 * loadPage turns the keyword, statusFilter and typeFilter into presenter arguments; the values 4
 * and 10000 mean no filter and are sent as null. Load-more raises pageIndex up to totalPages and
 * appends the rows it gets, while page 1 replaces the list. Swiping a row deletes it on the
 * server, and tapping a row goes through a storage permission step before its detail screen opens.
 */
package com.lanvelix.maopai.view.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.EventListAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.base.BaseFragment;
import com.lanvelix.maopai.bean.CommenBean;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.model.EventRepositoryImpl;
import com.lanvelix.maopai.presenter.EventListPresenter;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.ToastUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.event.EventTypeActivity;
import com.lanvelix.maopai.view.list.contract.EventCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class EventListFragment extends BaseFragment implements EventCallback {


    /**
     * Set from event.page.pages on every successful load; load-more stops once pageIndex goes past
     * it.
     */
    public int totalPages;


    /**
     * 4 means all statuses and is sent as null; the status popup sets 0, 1 or 2 for a single
     * status.
     */
    public int statusFilter = 4;
    /**
     * 10000 means no type filter and is sent as null; onActivityResult sets it from the type
     * picker.
     */
    public int typeFilter = 10000;
    EventListAdapter adapter;
    /**
     * The rows of the last page received; on page 1 it becomes the same list object as events.
     */
    List<Event.MpEventEntityListBean> eventEntities;
    /**
     * Kept in a field because the detail screen opens only after the permission step, which comes
     * back through onRequestPermissionsResult; openEventDetail reads it then.
     */
    private int clickedPosition;


    /**
     * Rows currently shown, indexed by position for both swipe-delete and openEventDetail; page 1
     * replaces it and later pages append to it.
     */
    List<Event.MpEventEntityListBean> events = new ArrayList<>();
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_maodunleixing)
    TextView tvMaodunleixin;
    @BindView(R.id.tv_banlizhuangtai)
    TextView tvBanlizhuangtai;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.lv_event_list)
    SwipeMenuListView lvEventList;
    /**
     * Found by id in initViews rather than bound, so it is not cleared by the view binding's
     * unbind.
     */
    RefreshLayout refreshLayout;
    PopupWindow popupWindow;
    EventListPresenter presenter;
    /**
     * The two request codes tell apart results from the type picker and from the detail screen in
     * onActivityResult.
     */
    private int eventTypeRequestCode = 100;
    private int detailRequestCode = 101;

    /**
     * The page last requested. onEventLoaded reads it to choose between replacing and appending,
     * and onEventError steps it back.
     */
    public int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    public void initViews(View view) {
        // A tap only records the position and starts the storage permission request; the detail
        // screen is not opened from here.
        lvEventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                EventListStoragePermissions.requestStoragePermissions(EventListFragment.this);
            }
        });


        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("xyz", "刷新");
                // Reset before loading so that onEventLoaded replaces the list instead of
                // appending page 1 to it.
                pageIndex = 1;

                loadPage(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Log.e("xyz", "加载");
                // Incremented before the check, so with totalPages 3 and pageIndex 3 the next pull
                // makes it 4, stops the indicator and shows the no-more-data toast without making
                // a request.
                pageIndex++;
                if (pageIndex > totalPages) {
                    EventListFragment.this.refreshLayout.finishLoadmore();
                    ToastUtils.show(MyApplication.appContext, "没有更多数据了");
                } else {
                    loadPage(pageIndex);
                }
            }
        });
        // Starts the refresh animation and runs the refresh listener above, which makes the first
        // loadPage(1) request.
        refreshLayout.autoRefresh();



        /* 滑动菜单 */
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        lvEventList.setMenuCreator(creator);
        lvEventList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds.
                switch (index) {
                    case 0:
                        // Rows with subStatus 1 are refused with a toast; every other row is
                        // deleted by its id.
                        if (events.get(position).subStatus == 1) {
                            showToast("已提交事件不能删除！");
                        } else {
                            deleteEvent(position, events.get(position).id);
                        }
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The adapter is created only once and then reused when the view is rebuilt; rows reach it
        // later through setEvents.
        if (adapter == null) {
            adapter = new EventListAdapter(eventEntities, context);
        }
        lvEventList.setAdapter(adapter);
    }


    //删除事件
    private void deleteEvent(final int position, Integer id) {
        showProgressDialog();

        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.deleteEvent(UserInfoUtils.getToken(), id.intValue())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each emitted item is cast to CommenBean here.
                        handleResponse((CommenBean) o);
                    }

                    public void handleResponse(CommenBean result) {
                        // Dismissed here as well as in onCompleted, so the dialog closes as soon
                        // as the reply is handled.
                        dismissProgressDialog();
                        if (result == null) {
                            showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else if (!result.success) {
                            // A reply that arrives but reports failure passes its code and content
                            // to the shared server-error handler instead of the generic toast.
                            CommonUtils.handleServerError(result.code, result.content);
                        } else {
                            // The row is removed by the position captured when the swipe happened;
                            // the adapter is told about the change 200 ms later on a Handler
                            // created on the main thread.
                            events.remove(position);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                    }
                });
    }


    @OnClick({R.id.tv_maodunleixing, R.id.tv_banlizhuangtai, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_maodunleixing:
                Intent intent = new Intent(context, EventTypeActivity.class);
                // The "all" flag is sent to the type picker, and its choice comes back to
                // onActivityResult under eventTypeRequestCode.
                intent.putExtra("flag", "all");
                startActivityForResult(intent, eventTypeRequestCode);
                break;
            case R.id.tv_banlizhuangtai:
                showStatusMenu();
                break;
            case R.id.iv_search:
                // The search icon always reloads from page 1 with the current key and filters;
                // pageIndex goes back to 1 too, so the matches replace the list.
                pageIndex = 1;
                loadPage(1);
                break;
        }
    }


    /**
     * The parameter shadows the field, so this method never changes pageIndex; callers set it
     * first. If etSearch is null, for example after the views are unbound, nothing is requested.
     * The presenter is made on the first call. Each filter is either passed or sent as null: for
     * example, a blank key with statusFilter 1 and typeFilter 10000 calls loadEventList(token,
     * page, 1, null, null).
     */
    public void loadPage(int pageIndex) {
        if (etSearch != null) {
            String key = etSearch.getText().toString().trim();

            if (presenter == null) {
                presenter =
                        new EventListPresenter(this, new EventRepositoryImpl());
            }
            // A key that is blank after trimming is sent as null, the same as no search.
            if (TextUtils.isEmpty(key)) {



                if (statusFilter != 4) {


                    if (typeFilter == 10000) {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, statusFilter, null, null);
                        Log.e("xyz", "关键字为空，冲突为空，解决状态为：" + statusFilter + "请求第" + pageIndex + "页数据");
                    } else {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, statusFilter, typeFilter, null);
                        Log.e("xyz", "关键字为空，冲突为" + typeFilter + "解决状态为：" + statusFilter + "请求第" + pageIndex + "页数据");
                    }
                } else {


                    if (typeFilter == 10000) {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, null, null, null);
                        Log.e("xyz", "关键字为空，冲突类型为空，解决状态为空请求第" + pageIndex + "页数据");
                    } else {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, null, typeFilter, null);
                        Log.e("xyz", "关键字为空，冲突为" + typeFilter + "解决状态为空请求第" + pageIndex + "页数据");

                    }
                }


            } else {


                if (statusFilter != 4) {
                    if (typeFilter == 10000) {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, statusFilter, null, key);
                        Log.e("xyz", "关键字：" + key + "冲突为空解决状态" + statusFilter + "请求第" + pageIndex + "页数据");
                    } else {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, statusFilter, typeFilter, key);
                        Log.e("xyz", "关键字" + key + "冲突" + typeFilter + "解决状态" + statusFilter + "请求第" + pageIndex + "页数据");

                    }


                } else {

                    if (typeFilter == 10000) {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, null, null, key);
                        Log.e("xyz", "关键字" + key + "冲突为空，解决状态为空请求第" + pageIndex + "页数据");
                    } else {
                        presenter.loadEventList(UserInfoUtils.getToken(), pageIndex, null, typeFilter, key);
                        Log.e("xyz", "关键字" + key + "冲突类型" + typeFilter + "解决状态为空请求第" + pageIndex + "页数据");

                    }
                }
            }
        }
    }

    /**
     * Opens a full-screen, focusable popup below the status label. It highlights the current
     * choice: 0 marks the first row, 1 the second, 2 the third, and any other value marks the all
     * row.
     */
    public void showStatusMenu() {


        View view = getLayoutInflater().inflate(R.layout.banlizhuangtai_menu, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        MyAutoLinearLayout ll_state1 = view.findViewById(R.id.ll_state1);
        MyAutoLinearLayout ll_state2 = view.findViewById(R.id.ll_state2);
        MyAutoLinearLayout ll_state3 = view.findViewById(R.id.ll_state3);
        MyAutoLinearLayout ll_state4 = view.findViewById(R.id.ll_state);
        TextView tv_state1 = view.findViewById(R.id.tv_state1);
        TextView tv_state2 = view.findViewById(R.id.tv_state2);
        TextView tv_state3 = view.findViewById(R.id.tv_state3);
        TextView tv_state4 = view.findViewById(R.id.tv_state);

        ImageView iv_state1 = view.findViewById(R.id.iv_state1);
        ImageView iv_state2 = view.findViewById(R.id.iv_state2);
        ImageView iv_state3 = view.findViewById(R.id.iv_state3);
        ImageView iv_state4 = view.findViewById(R.id.iv_state);

        if (statusFilter == 1) {
            tv_state2.setTextColor(Color.parseColor("#48C996"));
            tv_state1.setTextColor(Color.parseColor("#666666"));
            tv_state3.setTextColor(Color.parseColor("#666666"));
            tv_state4.setTextColor(Color.parseColor("#666666"));

            iv_state2.setVisibility(View.VISIBLE);
            iv_state1.setVisibility(View.INVISIBLE);
            iv_state3.setVisibility(View.INVISIBLE);
            iv_state4.setVisibility(View.INVISIBLE);
        } else if (statusFilter == 2) {
            tv_state3.setTextColor(Color.parseColor("#48C996"));
            tv_state2.setTextColor(Color.parseColor("#666666"));
            tv_state1.setTextColor(Color.parseColor("#666666"));
            tv_state4.setTextColor(Color.parseColor("#666666"));

            iv_state3.setVisibility(View.VISIBLE);
            iv_state2.setVisibility(View.INVISIBLE);
            iv_state1.setVisibility(View.INVISIBLE);
            iv_state4.setVisibility(View.INVISIBLE);
        } else if (statusFilter == 0) {
            tv_state1.setTextColor(Color.parseColor("#48C996"));
            tv_state2.setTextColor(Color.parseColor("#666666"));
            tv_state3.setTextColor(Color.parseColor("#666666"));
            tv_state4.setTextColor(Color.parseColor("#666666"));

            iv_state1.setVisibility(View.VISIBLE);
            iv_state2.setVisibility(View.INVISIBLE);
            iv_state3.setVisibility(View.INVISIBLE);
            iv_state4.setVisibility(View.INVISIBLE);
        } else {                /*全部*/
            tv_state4.setTextColor(Color.parseColor("#48C996"));
            tv_state2.setTextColor(Color.parseColor("#666666"));
            tv_state3.setTextColor(Color.parseColor("#666666"));
            tv_state1.setTextColor(Color.parseColor("#666666"));

            iv_state4.setVisibility(View.VISIBLE);
            iv_state2.setVisibility(View.INVISIBLE);
            iv_state3.setVisibility(View.INVISIBLE);
            iv_state1.setVisibility(View.INVISIBLE);
        }





        // The empty area only closes the popup and leaves statusFilter unchanged.
        MyAutoLinearLayout ll_null = view.findViewById(R.id.ll_null);
        ll_state1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = 0;
                popupWindow.dismiss();
            }
        });
        ll_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = 1;
                popupWindow.dismiss();
            }
        });
        ll_state3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = 2;
                popupWindow.dismiss();
            }
        });
        ll_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_state4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusFilter = 4; /* 全部 */
                popupWindow.dismiss();
            }
        });


        popupWindow.showAsDropDown(tvBanlizhuangtai);
        // Every dismissal, including a tap on the empty area with no change, reloads page 1 with
        // the current filters.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


                pageIndex = 1;

                loadPage(1);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent changes neither filter and triggers no reload.
        if (data != null) {

            if (requestCode == eventTypeRequestCode) {
                pageIndex = 1;


                String eventType = data.getStringExtra("eventType");
                // If the id extra is missing it defaults to 10000. The "全部" type name also maps to
                // 10000, so either way no type filter is sent.
                int typeid = data.getIntExtra("id", 10000);
                if ("全部".equals(eventType)) {
                    typeFilter = 10000;
                } else {
                    typeFilter = typeid;

                }


                // Reloads only once a presenter exists, that is, after loadPage has run at least
                // once.
                if (presenter != null) {

                    loadPage(1);
                }
            }
            // Only an OK result from the detail screen triggers a reload, and it goes through
            // autoRefresh and the refresh listener.
            if (requestCode == detailRequestCode && resultCode == Activity.RESULT_OK) {
                Logger.d("开始刷新");
                refreshLayout.autoRefresh();

            }
        }
    }

    @Override
    public void onEventLoaded(Event event) {
        // Both indicators are stopped because either a refresh or a load-more could have made this
        // request.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();


        eventEntities = event.mpEventEntityList;
        Log.e("xyz", "单次网络请求:" + eventEntities.size());
        totalPages = event.page.pages;
        // Page 1 takes the received list itself as events, and later pages are added to it, so
        // rows build up until the next refresh.
        if (pageIndex != 1) {

            events.addAll(event.mpEventEntityList);
        } else {

            events = eventEntities;

        }
        adapter.setEvents(events);


    }

    /**
     * Both refresh indicators are stopped here too, so a failed request does not leave the list
     * spinning. A failed load-more gives back its page, so the next load-more asks for it again.
     */
    @Override
    public void onEventError(String errorMessage) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(getString(R.string.toast_server_error));
        Log.e("ContentValues", "showGetEventListFail: " + errorMessage);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the progress dialog if a delete is still pending when the view is torn down.
        dismissProgressDialog();
    }


    /**
     * Opens TSEventDetailActivity for rows with subStatus 0 and EventDetailActivity for all
     * others, passing the row id as the "id" extra. It uses detailRequestCode so that an OK result
     * refreshes the list.
     */
    void openEventDetail() {
        int id = events.get(clickedPosition).id;
        Intent intent;
        if (events.get(clickedPosition).subStatus == 0) {
            intent = new Intent(getActivity(), TSEventDetailActivity.class);
        } else {
            intent = new Intent(getActivity(), EventDetailActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        startActivityForResult(intent, detailRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed to EventListStoragePermissions, which decides what
        // happens next.
        EventListStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);

    }

    /**
     * The dialog can't be cancelled by tapping outside it; confirm asks for the permission again,
     * and cancel only closes it.
     */
    void showStoragePermissionDialog() {
        new AlertDialog.Builder(context)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EventListStoragePermissions.requestStoragePermissions(EventListFragment.this);
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).setMessage(getString(R.string.str_denied_permission_record_audio_bo)).show();

    }

    /**
     * Confirm opens the system settings page for this app's package, and cancel only closes the
     * dialog.
     */
    void showPermissionSettingsDialog() {
        new AlertDialog.Builder(context)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(context, context.getPackageName());
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).setMessage(getString(R.string.str_no_ask_permission)).show();

    }
}
