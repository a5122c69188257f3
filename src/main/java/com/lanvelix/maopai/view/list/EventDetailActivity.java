/*
 * Shows one event's details and lets the user add to it. The presenter loads the event; its
 * callback fills the header fields and builds a chat-style timeline of the original description
 * and each follow-up round in messageInfos, which chatAdapter shows. It also fills a separate list
 * of manager suggestions. Taps on timeline rows play video or voice, or open an image full screen.
 * The status popup and submitStatusChange update the handling status on the server.
 * FollowUpEventActivity returns one new follow-up round; onActivityResult adds it to the timeline
 * and submitFollowUp uploads it. initViews uses the chatAdapter that initData creates, so initData
 * must run first.
 */
package com.lanvelix.maopai.view.list;

import com.orhanobut.logger.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ChatAdapter;
import com.lanvelix.maopai.adapter.ManagerSuggestAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.bean.FollowUpEventBean;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.model.EventDetailRepositoryImpl;
import com.lanvelix.maopai.presenter.EventDetailPresenter;
import com.lanvelix.maopai.ui.ItemSpaceDecoration;
import com.lanvelix.maopai.ui.MyAutoFrameLayout;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.ui.TransactionStatePopup;
import com.lanvelix.maopai.utils.AudioPlayer;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.DateFormatter;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.event.FullImageActivity;
import com.lanvelix.maopai.view.list.contract.EventDetailCallback;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 发件事件和跟进事件
 * </pre>
 */
public class EventDetailActivity extends BaseActivity implements EventDetailCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.rl_event_type)
    MyAutoRelativeLayout rlEventType;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_emergency_degree_arrows)
    ImageView ivEmergencyDegreeArrows;
    @BindView(R.id.tv_emergency_degree)
    TextView tvEmergencyDegree;
    @BindView(R.id.tv_emergency_degree_values)
    TextView tvEmergencyDegreeValues;
    @BindView(R.id.rl_emergency)
    MyAutoRelativeLayout rlEmergency;
    @BindView(R.id.iv_event_type_arrows)
    ImageView ivEventTypeArrows;
    @BindView(R.id.tv_event_type)
    TextView tvEventType;
    @BindView(R.id.tv_id_intering)
    TextView tvIdIntering;
    @BindView(R.id.rl_parties)
    MyAutoRelativeLayout rlParties;
    /**
     * Chat-style timeline of the event description and its follow-up rounds, backed by
     * chatAdapter.
     */
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Handling-status label. The status popup changes it at once, and it is reverted to
     * currentStatus when the server rejects the change.
     */
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_transaction_state_arrows)
    ImageView ivTransactionStateArrows;
    @BindView(R.id.rl_transaction_state)
    RelativeLayout rlTransactionState;
    /**
     * Manager suggestions list. It stays GONE unless the loaded detail carries at least one
     * suggestion.
     */
    @BindView(R.id.recycle_view_sug)
    RecyclerView recycleViewSug;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.et_parties_values)
    TextView etPartiesValues;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.view_address_line)
    View viewAddressLine;
    @BindView(R.id.tv_address_values)
    TextView tvAddressValues;
    @BindView(R.id.rl_address)
    MyAutoRelativeLayout rlAddress;
    @BindView(R.id.tv_parties)
    TextView tvParties;
    @BindView(R.id.tv_event_type_values)
    TextView tvEventTypeValues;
    @BindView(R.id.tv_data_values)
    TextView tvDataValues;

    /**
     * Adapter over messageInfos. This activity appends to that list and then calls
     * notifyDataSetChanged, and click handlers read rows back through chatAdapter.getData().
     */
    ChatAdapter chatAdapter;
    ArrayList<MessageInfo> messageInfos;
    private EventDetailPresenter presenter;
    /**
     * Read from the "id" extra in initData. It stays 0 when the intent has no extras, because
     * Bundle.getInt defaults to 0.
     */
    private int eventId;
    /**
     * Size of messageInfos after the server data is added. Any rows past this index belong to the
     * locally added follow-up round. It stays 0 when the event has neither a description nor
     * follow-ups.
     */
    private int originalMessageCount;
    /**
     * Set true by any onEventDetailLoaded call, even one with a null or empty bean, and false by
     * onEventDetailError. The submit, status and follow-up buttons refuse to act while it is
     * false.
     */
    private boolean dataLoaded;
    /**
     * True only for loaded status 0 or 1. It stays false for status 2, for unknown values and
     * before loading, so the status popup never opens in those cases.
     */
    private boolean canChangeStatus;
    private TransactionStatePopup statusPopup;
    //当前状态
    private int currentStatus;
    /**
     * Status requested through the popup. currentStatus changes to this value only after the
     * server confirms the change.
     */
    private int selectedStatus;
    private ArrayList<MessageInfo> tempMessageInfos;
    /**
     * Icon of the voice row that is playing now. Before another row starts, and when playback
     * ends, its image is reset to voiceIconRes.
     */
    private ImageView currentVoiceView;
    /**
     * Both resource fields stay 0 until the first voice playback, which is why the video branch
     * checks voiceIconRes != 0 before restoring an icon.
     */
    int voiceAnimationRes = 0;
    int voiceIconRes = 0;
    AnimationDrawable voiceAnimation = null;
    /**
     * The single follow-up round added in this session: a heading row, a time row, then the items
     * returned by FollowUpEventActivity. It is rebuilt on each return from that screen and is what
     * submitFollowUp uploads.
     */
    private ArrayList<MessageInfo> newMessageInfos;
    /**
     * Number of follow-up entries the server returned, counting null or empty ones too. The new
     * local round is numbered processCount + 1.
     */
    private int processCount = 0;
    ArrayList<Object> suggestions;
    ManagerSuggestAdapter managerSuggestAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    /**
     * Builds each list only once, guarded by the adapter null checks, and then asks the presenter
     * for the event. The result arrives in onEventDetailLoaded or onEventDetailError.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("详细信息");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        //默认隐藏,有管理员意见时才显示
        recycleViewSug.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                eventId = bundle.getInt("id");
            }
        }
        // Both presenter callbacks dismiss this dialog, so it stays up until the load succeeds or
        // fails.
        showProgressDialog();
        //设置聊天信息
        if (chatAdapter == null) {
            messageInfos = new ArrayList<>();
            chatAdapter = new ChatAdapter(EventDetailActivity.this, messageInfos);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recycleView.setLayoutManager(manager);
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setHasFixedSize(true);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(chatAdapter);
        }
        //设置管理员建议
        if (managerSuggestAdapter == null) {
            suggestions = new ArrayList<>();
            managerSuggestAdapter = new ManagerSuggestAdapter(R.layout.item_manager_suggest);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recycleViewSug.setLayoutManager(manager);
            recycleViewSug.setNestedScrollingEnabled(false);
            recycleViewSug.setHasFixedSize(true);
            recycleViewSug.setItemAnimator(new DefaultItemAnimator());
            recycleViewSug.addItemDecoration(new ItemSpaceDecoration(context, LinearLayoutManager.VERTICAL));
            recycleViewSug.setAdapter(managerSuggestAdapter);
        }

        // The presenter reports back through this activity's EventDetailCallback methods, using
        // the stored login token and the eventId read above.
        presenter = new EventDetailPresenter(this, new EventDetailRepositoryImpl());
        presenter.loadEventDetail(UserInfoUtils.getToken(), eventId);
    }

    /**
     * A single child-click listener for timeline rows decides what to do by the clicked view's
     * class. The checks are separate ifs, not else-ifs, so each one is evaluated on every click.
     */
    @Override
    public void initViews() {
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view instanceof com.lanvelix.maopai.ui.MyAutoRelativeLayout) {
                    //停止播放
                    AudioPlayer.stop();
                    if (currentVoiceView != null) {
                        if (voiceIconRes != 0)
                            currentVoiceView.setImageResource(voiceIconRes);
                    }
                    // Plays the local video file when one is recorded and otherwise streams the
                    // remote videopath.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).videopath_local)) {
                        JZVideoPlayerStandard.startFullscreen(EventDetailActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath, " ");
                    } else {
                        JZVideoPlayerStandard.startFullscreen(EventDetailActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath_local, " ");
                    }
                }
                if (view instanceof MyAutoLinearLayout) {
                    // A voice row without a local path has three outcomes. The tap is ignored
                    // while a download runs, a file already cached is played, or the remote URL is
                    // streamed with a download to the cache if streaming fails. Rows with a local
                    // path play directly in playVoice.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).voicepath_local)) {
                        final MessageInfo messageInfo = chatAdapter.getData().get(position);
                        //正在下载的,直接返回
                        if (3 == messageInfo.sendState) {
                            Logger.d("4444:");
                            return;
                        }
                        //看下本地是否已经有这个文件了
                        String downloadDir = getDownloadDir(context);
                        if (TextUtils.isEmpty(downloadDir)) {
                            Logger.d("3333:");
                            return;
                        }
                        //替换掉一些乱码字符,防止文件名出现异常
                        final String localFilePath;
                        try {
                            localFilePath = downloadDir + messageInfo.voicepath.replace(" ", "_").replace(":", "_").replace("/", "_").replace(".", "_").replace("。", "_") + ".aac";
                        } catch (Exception e) {
                            Logger.d("222:");
                            return;
                        }
                        final MyAutoLinearLayout voiceRow = (MyAutoLinearLayout) view;
                        File file = new File(localFilePath);
                        // Stores the found path on the message, so later taps on this row go
                        // straight to playVoice.
                        if (file.exists()) {//本地存在,直接播放
                            messageInfo.voicepath_local = localFilePath;
                            playVoice(voiceRow, position);
                            Logger.d("filePath:" + localFilePath);
                        } else {
                            //本地没有文件,先在线播放,播放出错时下载到本地
                            Logger.d("111:");
                            // Streams the remote file. Playback and the icon animation start only
                            // in onPrepared. onError switches to downloading the file to
                            // localFilePath.
                            AudioPlayer.stop();
                            AudioPlayer.prepare(chatAdapter.getData().get(position).voicepath, EventDetailActivity.this, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (currentVoiceView != null) {
                                        currentVoiceView.setImageResource(voiceIconRes);
                                    }
                                    AudioPlayer.stop();
                                    Logger.d("5555555:");
                                }
                            }, new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    // The icon is reset and the player released before the
                                    // download starts. The next tap after a completed download
                                    // plays the cached file.
                                    if (currentVoiceView != null) {
                                        currentVoiceView.setImageResource(voiceIconRes);
                                    }
                                    AudioPlayer.release();
                                    Logger.d("finalFilePath:" + localFilePath);
                                    FileDownloader.setup(context);
                                    // The download listener moves the row's sendState from 3
                                    // (pending) to 4 on error or warn, or to 5 on completion. Each
                                    // change refreshes only that row.
                                    FileDownloader.getImpl().create(messageInfo.voicepath).setPath(localFilePath).setListener(new FileDownloadListener() {
                                        @Override
                                        protected void blockComplete(BaseDownloadTask task) {

                                        }

                                        @Override
                                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                                        }

                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        }

                                        @Override
                                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        }

                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            messageInfo.sendState = 3;
                                            chatAdapter.notifyItemChanged(position);
                                        }

                                        @Override
                                        protected void error(BaseDownloadTask task, Throwable e) {
                                            messageInfo.sendState = 4;
                                            chatAdapter.notifyItemChanged(position);
                                        }

                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            // Recording the local path here makes the row play
                                            // from the file from now on.
                                            messageInfo.sendState = 5;
                                            messageInfo.voicepath_local = localFilePath;
                                            chatAdapter.notifyItemChanged(position);
                                            Logger.d("finalFilePath2:" + localFilePath);
                                        }

                                        @Override
                                        protected void warn(BaseDownloadTask task) {
                                            messageInfo.sendState = 4;
                                            chatAdapter.notifyItemChanged(position);
                                        }

                                        @Override
                                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                                        }
                                    }).start();
                                    return false;
                                }
                            }, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Same icon swap as playVoice. The row's first child is
                                    // assumed to be an ImageView whose animation drawable is an
                                    // AnimationDrawable, since both casts depend on it.
                                    if (currentVoiceView != null) {
                                        currentVoiceView.setImageResource(voiceIconRes);
                                        currentVoiceView = null;
                                    }
                                    voiceAnimationRes = R.drawable.animation_voice;
                                    voiceIconRes = R.mipmap.icon_voice_one;
                                    ImageView v = (ImageView) voiceRow.getChildAt(0);
                                    currentVoiceView = v;
                                    currentVoiceView.setImageResource(voiceAnimationRes);
                                    voiceAnimation = (AnimationDrawable) v.getDrawable();
                                    voiceAnimation.start();
                                    Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
                                    AudioPlayer.start();
                                }
                            });
                        }
                    } else {
                        playVoice((MyAutoLinearLayout) view, position);
                    }
                }
                if (view instanceof com.lanvelix.maopai.ui.MyAutoFrameLayout) {

                }
                // Records the thumbnail's on-screen position and size, together with the local or
                // remote image URL. These go in a sticky EventBus event, which stays available for
                // FullImageActivity to read after it starts. overridePendingTransition(0, 0) turns
                // off the default window transition.
                if (view instanceof ImageView) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(view.getWidth());
                    fullImageInfo.setHeight(view.getHeight());
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).imageUrl_local)) {
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl);
                    } else {
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl_local);
                    }
                    EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(EventDetailActivity.this, FullImageActivity.class));
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Plays voicepath_local, so the caller must make sure it is set. Any previous row's icon is
     * reset first, so only one row animates. On completion the icon goes back to voiceIconRes.
     */
    private void playVoice(final MyAutoLinearLayout voiceRow, final int position) {
        if (currentVoiceView != null) {
            currentVoiceView.setImageResource(voiceIconRes);
            currentVoiceView = null;
        }
        voiceAnimationRes = R.drawable.animation_voice;
        voiceIconRes = R.mipmap.icon_voice_one;
        ImageView v = (ImageView) voiceRow.getChildAt(0);
        currentVoiceView = v;
        currentVoiceView.setImageResource(voiceAnimationRes);
        voiceAnimation = (AnimationDrawable) v.getDrawable();
        voiceAnimation.start();
        Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
        AudioPlayer.play(chatAdapter.getData().get(position).voicepath_local, EventDetailActivity.this, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentVoiceView.setImageResource(voiceIconRes);
                AudioPlayer.stop();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.rl_transaction_state, R.id.tv_finish, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_right:
                // dataLoaded is checked first, so nothing can be submitted before the detail has
                // loaded.
                if (!dataLoaded) {
                    showToast("获取详情信息失败,不可编辑事件经过,请返回重试");
                    return;
                }
                // Submits only when onActivityResult has added a follow-up round, that is, when
                // newMessageInfos is non-empty.
                boolean changed = newMessageInfos != null && newMessageInfos.size() > 0;
                if (changed) {
                    Logger.d("数据改变了,需要上传服务器更改");
                    submitFollowUp();
                } else {
                    showToast("无可提交内容");
                }

                break;
            case R.id.rl_transaction_state:
                if (!dataLoaded) {
                    showToast("获取详情信息失败,不可编辑事件经过,请返回重试");
                    return;
                }
                // Status 2 makes canChangeStatus false, so the popup is not shown. Popup clicks go
                // to statusClickListener.
                if (canChangeStatus) {
                    statusPopup = new TransactionStatePopup(context, statusClickListener);
                    statusPopup.showAtLocation(tvFinish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showToast("已调解的办理状态不能变更");
                }
                break;
            case R.id.tv_finish:
                if (!dataLoaded) {
                    showToast("获取详情信息失败,不可编辑事件经过,请返回重试");
                    return;
                }
                Intent followUp = new Intent(context, FollowUpEventActivity.class);
                // When a local round already exists, its items are passed back for editing. The +2
                // skips the round's heading and time rows. For example, with originalMessageCount
                // 10 and 15 rows, rows 12 to 14 are sent. Request code 100 is matched in
                // onActivityResult.
                if (messageInfos.size() > originalMessageCount) {
                    List<MessageInfo> addedMessageInfos = messageInfos.subList(originalMessageCount + 2, messageInfos.size());
                    ArrayList<MessageInfo> messageData = new ArrayList<>();
                    messageData.addAll(addedMessageInfos);
                    followUp.putParcelableArrayListExtra("messageInfoList", messageData);
                }
                startActivityForResult(followUp, 100);
                break;
        }
    }

    /**
     * Converts the local round into the upload bean. Heading and time rows are skipped, and so are
     * items whose sendState is not 5, such as a voice still uploading. Type codes are 0 text, 1
     * voice, 2 video and 3 image, the same mapping used when loading. Durations go from
     * milliseconds to seconds, for example 4000 to 4. sortNumber counts only the kept items, so
     * [heading, time, text, pending voice, image] gives text 1 and image 2.
     */
    private void submitFollowUp() {
        showProgressDialog();
        final FollowUpEventBean eventInfo = new FollowUpEventBean();
        eventInfo.eventId = eventId;
        eventInfo.mpEventProcessItemList = new ArrayList<>();
        int index = 0;
        for (MessageInfo messageInfo : newMessageInfos) {
            if (MessageInfo.DESC == messageInfo.type || MessageInfo.DESC_TIME == messageInfo.type) continue;
            if (messageInfo.sendState != 5) continue;
            FollowUpEventBean.MpEventProcessItemListBean contentBean = new FollowUpEventBean.MpEventProcessItemListBean();
            index += 1;
            switch (messageInfo.type) {
                case MessageInfo.TEXT:
                    contentBean.content = messageInfo.content;
                    contentBean.type = 0;
                    break;
                case MessageInfo.VOICE:
                    contentBean.path = messageInfo.voicepath;
                    contentBean.type = 1;
                    contentBean.time = messageInfo.voiceTime / 1000;
                    break;
                case MessageInfo.VIDEO:
                    contentBean.path = messageInfo.videopath;
                    contentBean.type = 2;
                    contentBean.time = messageInfo.videoTime / 1000;
                    break;
                case MessageInfo.IMG:
                    contentBean.path = messageInfo.imageUrl;
                    contentBean.type = 3;
                    break;
            }
            contentBean.sortNumber = index;
            eventInfo.mpEventProcessItemList.add(contentBean);
        }
        Logger.d("  最终上传的数据:" + eventInfo.toString());
        // The request runs on the RxJava io scheduler and its result is delivered on the main
        // thread. The raw Subscriber receives Object, so onNext casts it to
        // ChangePasswordResultBean.
        RetrofitClient.getRetrofit()
                .create(ApiService.class)
                .addEventProcess(UserInfoUtils.getToken(), eventInfo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {

                    // Does nothing once the activity is finishing. On success it returns RESULT_OK
                    // to the launching activity and closes. Server-side failures go to
                    // CommonUtils.handleServerError with the returned code and content.
                    public void handleResult(ChangePasswordResultBean bean) {
                        if (isFinishing()) {
                            return;
                        }

                        dismissProgressDialog();
                        if (bean == null) {
                            showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            if (!bean.success) {
                                CommonUtils.handleServerError(bean.code, bean.content);
                            } else {
                                showToast("跟进事件操作成功");
                                setResult(RESULT_OK, new Intent());
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!isFinishing()) {
                            Logger.d("completed");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures keep the activity open with the round still
                        // pending, so the user can submit again.
                        if (isFinishing()) {
                            return;
                        }

                        dismissProgressDialog();
                        Logger.d("onerror");
                        Logger.d(e.toString());
                        Logger.d(e.getLocalizedMessage());
                        Logger.d(e.getMessage());
                        Logger.d(e.getStackTrace().toString());
                        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ChangePasswordResultBean) o);
                    }
                });
    }

    /**
     * The status label already shows selectedStatus, set by the popup listener. Every failure path
     * therefore calls showStatus(currentStatus) to put the confirmed label back. Success commits
     * currentStatus and sets RESULT_OK but keeps the screen open.
     */
    private void submitStatusChange() {
        showProgressDialog();
        RetrofitClient.getRetrofit()
                .create(ApiService.class)
                .updateEventStatus(UserInfoUtils.getToken(), eventId, selectedStatus)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    public void handleResult(ChangePasswordResultBean bean) {
                        if (isFinishing()) {
                            return;
                        }

                        dismissProgressDialog();
                        if (bean == null) {
                            showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                            showStatus(currentStatus);
                        } else {
                            if (!bean.success) {
                                showStatus(currentStatus);
                                CommonUtils.handleServerError(bean.code, bean.content);
                            } else {
                                Toast.makeText(context, "修改办理状态成功", Toast.LENGTH_LONG).show();
                                // canChangeStatus is not recomputed here. After a move to 2 the
                                // popup still opens, but the listener rejects tv_low and
                                // tv_middle.
                                currentStatus = selectedStatus;
                                setResult(RESULT_OK, new Intent());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!isFinishing()) {
                            Logger.d("completed");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }

                        dismissProgressDialog();
                        showStatus(currentStatus);
                        Logger.d("onerror");
                        Logger.d(e.toString());
                        Logger.d(e.getLocalizedMessage());
                        Logger.d(e.getMessage());
                        Logger.d(e.getStackTrace().toString());
                        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ChangePasswordResultBean) o);
                    }
                });
    }

    /**
     * Maps status 0, 1 or 2 to its label. Any other value leaves the text unchanged.
     */
    private void showStatus(int current) {
        switch (current) {
            case 0:
                tvStatus.setText(getString(R.string.str_no_conciliation));
                break;
            case 1:
                tvStatus.setText(getString(R.string.str_doing_conciliation));
                break;
            case 2:
                tvStatus.setText(getString(R.string.str_finish_conciliation));
                break;
        }
    }

    /**
     * Status can only move forward. tv_low is allowed only from 0, tv_middle from 0 or 1, and
     * tv_high from any status. Choosing the current value only redraws the label and sends
     * nothing. For example, with current 1, tv_high sends 2, and tv_middle sends nothing.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the checks, so it also closes when a choice is
            // rejected.
            statusPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_low:
                    if (currentStatus == 1 || currentStatus == 2) {
                        showToast("不可更改");
                        return;
                    }
                    tvStatus.setText(getString(R.string.str_no_conciliation));
                    selectedStatus = 0;
                    if (selectedStatus != currentStatus) {
                        submitStatusChange();
                    }
                    break;
                case R.id.tv_middle:
                    if (currentStatus == 2) {
                        showToast("不可更改");
                        return;
                    }
                    tvStatus.setText(getString(R.string.str_doing_conciliation));
                    selectedStatus = 1;
                    if (selectedStatus != currentStatus) {
                        submitStatusChange();
                    }
                    break;
                case R.id.tv_high:
                    tvStatus.setText(getString(R.string.str_finish_conciliation));
                    selectedStatus = 2;
                    if (selectedStatus != currentStatus) {
                        submitStatusChange();
                    }
                    break;
            }
        }
    };

    /**
     * dataLoaded is set before the bean is inspected, so even a null or empty result enables the
     * edit buttons. Fields are filled in this order: header fields, status, type, description
     * block, follow-up rounds, suggestions.
     */
    @Override
    public void onEventDetailLoaded(EventDetailBean eventDetailBean) {
        if (isFinishing()) {
            return;
        }

        dataLoaded = true;
        dismissProgressDialog();
        if (eventDetailBean == null) {
            showToast("数据为空");
        } else {
            // Error code "E100" sends the user to LoginActivity. The application context can start
            // an activity only with FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK clears the existing
            // back stack. Other failure codes are not handled here and fall through to the field
            // parsing below.
            if (!eventDetailBean.success && eventDetailBean.code.equals("E100")) {
                showToast(getString(R.string.str_try_login));
                Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getAppContext().startActivity(intent);
                return;
            }
            // Without the event entity or its person list, only a toast is shown. The description,
            // follow-ups and suggestions are all inside the else branch, so they are skipped too.
            if (eventDetailBean.mpEventEntity == null || eventDetailBean.mpEventEntity.mpEventPersonEntityList == null) {
                showToast("数据为空");
            } else {
                //设置当事人数据
                if (eventDetailBean.mpEventEntity.mpEventPersonEntityList.size() != 0) {
                    // Joins the names with commas and removes the trailing comma. ["A","B"] gives
                    // "A,B," and then "A,B", and a single "A" gives "A". A single empty name gives
                    // ",", which is shorter than 2 characters and so is kept as is.
                    StringBuilder prties = new StringBuilder();
                    for (EventDetailBean.MpEventEntityBean.MpEventPersonEntityListBean personInfoBean : eventDetailBean.mpEventEntity.mpEventPersonEntityList) {
                        prties.append(personInfoBean.name + ",");
                    }
                    String results = prties.toString();
                    String prtiesNames = prties.toString().length() >= 2 ? results.substring(0, results.length() - 1) : results;
                    etPartiesValues.setText(prtiesNames);
                }
                // Maps levelType 0, 1 or 2 to its label. Other values leave the view's default
                // text.
                switch (eventDetailBean.mpEventEntity.levelType) {
                    case 0:
                        tvEmergencyDegreeValues.setText(getString(R.string.str_low));
                        break;
                    case 1:
                        tvEmergencyDegreeValues.setText(getString(R.string.str_middle));
                        break;
                    case 2:
                        tvEmergencyDegreeValues.setText(getString(R.string.str_high));
                        break;
                }
                //地址
                if (!TextUtils.isEmpty(eventDetailBean.mpEventEntity.address))
                    tvAddressValues.setText(eventDetailBean.mpEventEntity.address);
                //发生时间
                if (!TextUtils.isEmpty(eventDetailBean.mpEventEntity.occurrenceTimeStr)) {
                    // Strings longer than 10 characters are cut to their first 10. Shorter ones
                    // are shown whole.
                    if (eventDetailBean.mpEventEntity.occurrenceTimeStr.length() > 10) {
                        tvDataValues.setText(eventDetailBean.mpEventEntity.occurrenceTimeStr.substring(0, 10));
                    } else {
                        tvDataValues.setText(eventDetailBean.mpEventEntity.occurrenceTimeStr);
                    }
                }
                //设置办理状态
                currentStatus = eventDetailBean.mpEventEntity.status;
                selectedStatus = currentStatus;
                switch (currentStatus) {
                    case 0:
                        canChangeStatus = true;
                        tvStatus.setText(getString(R.string.str_no_conciliation));
                        break;
                    case 1:
                        tvStatus.setText(getString(R.string.str_doing_conciliation));
                        canChangeStatus = true;
                        break;
                    case 2:
                        tvStatus.setText(getString(R.string.str_finish_conciliation));
                        canChangeStatus = false;
                        break;
                    default:
                        break;
                }
                //设置事件类型
                if (!TextUtils.isEmpty(eventDetailBean.mpEventEntity.typeName)) {
                    tvEventTypeValues.setText(eventDetailBean.mpEventEntity.typeName + "");
                } else {
                    tvEventTypeValues.setText("-");
                }
                //关于聊天信息的内容处理
                if (tempMessageInfos == null) {
                    tempMessageInfos = new ArrayList<>();
                } else {
                    tempMessageInfos.clear();
                }
                // The description block is a heading row, a time row holding createTimeStr, and
                // one row per detail entry. Server type codes are 0 text, 1 voice, 2 video and 3
                // image. Durations arrive in seconds and are stored in milliseconds, so 5 becomes
                // 5000. Every row gets sendState 5, so playback and upload treat them as finished.
                if (eventDetailBean.mpEventEntity.mpEventDetailEntityList == null || eventDetailBean.mpEventEntity.mpEventDetailEntityList.size() == 0) {
                    //没有事件经过
                } else {
                    //添加事件经过
                    MessageInfo eventVia = new MessageInfo(MessageInfo.DESC, System.currentTimeMillis());
                    eventVia.content = "事件经过";
                    eventVia.sendState = 5;
                    //添加发件时间
                    MessageInfo time = new MessageInfo(MessageInfo.DESC_TIME, System.currentTimeMillis());
                    time.content = eventDetailBean.mpEventEntity.createTimeStr;
                    time.sendState = 5;
                    messageInfos.add(eventVia);
                    messageInfos.add(time);
                    for (EventDetailBean.MpEventEntityBean.MpEventDetailEntityListBean jsonInfo : eventDetailBean.mpEventEntity.mpEventDetailEntityList) {
                        MessageInfo messageInfo = null;
                        switch (jsonInfo.type) {
                            case 0:
                                messageInfo = new MessageInfo(MessageInfo.TEXT, System.currentTimeMillis());
                                messageInfo.content = jsonInfo.content;
                                messageInfo.sendState = 5;
                                Logger.d("返回messageInfo.content:" + messageInfo.content);
                                break;
                            case 1:
                                messageInfo = new MessageInfo(MessageInfo.VOICE, System.currentTimeMillis());
                                messageInfo.voicepath = jsonInfo.path;
                                messageInfo.voiceTime = jsonInfo.time * 1000;
                                messageInfo.sendState = 5;
                                Logger.d("返回item voiceTime:" + messageInfo.voiceTime);
                                break;
                            case 2:
                                messageInfo = new MessageInfo(MessageInfo.VIDEO, System.currentTimeMillis());
                                messageInfo.videopath = jsonInfo.path;
                                messageInfo.videoTime = jsonInfo.time * 1000;
                                messageInfo.sendState = 5;
                                Logger.d("返回item videoTime:" + messageInfo.videoTime);
                                break;
                            case 3:
                                messageInfo = new MessageInfo(MessageInfo.IMG, System.currentTimeMillis());
                                messageInfo.imageUrl = jsonInfo.path;
                                messageInfo.sendState = 5;
                                Logger.d("返回messageInfo.imageUrl:" + messageInfo.imageUrl);
                                break;
                            default:
                                break;
                        }
                        messageInfos.add(messageInfo);
                    }
                    // Set after each block, so its final value also covers any follow-up rows
                    // added below.
                    originalMessageCount = messageInfos.size();
                    //显示事件经过的内容
                    chatAdapter.notifyDataSetChanged();
                }
                //添加事件跟进
                if (eventDetailBean.mpEventProcessVoList == null || eventDetailBean.mpEventProcessVoList.size() == 0) {
                    //没有事件跟进
                } else {
                    // Rounds are numbered by their position i + 1, so a skipped null or empty
                    // round still uses up its number. For example, with three rounds where the
                    // second is empty, the headings are round 1 and round 3, and a new local round
                    // becomes round 4.
                    processCount = eventDetailBean.mpEventProcessVoList.size();
                    for (int i = 0; i < eventDetailBean.mpEventProcessVoList.size(); i++) {
                        EventDetailBean.MpEventProcessVoListBean process = eventDetailBean.mpEventProcessVoList.get(i);
                        if (process == null || process.mpEventProcessItemList == null
                                || process.mpEventProcessItemList.size() == 0) continue;
                        ArrayList<EventDetailBean.MpEventProcessVoListBean.MpEventProcessItemListBean> processItems = process.mpEventProcessItemList;
                        int index = i + 1;
                        //添加跟进序号
                        MessageInfo eventVia = new MessageInfo(MessageInfo.DESC, System.currentTimeMillis());
                        eventVia.content = "第" + index + "次跟进:";
                        eventVia.sendState = 5;
                        messageInfos.add(eventVia);
                        //添加发件时间
                        MessageInfo time = new MessageInfo(MessageInfo.DESC_TIME, System.currentTimeMillis());
                        time.content = process.createTimeStr + "";
                        time.sendState = 5;
                        messageInfos.add(time);
                        for (EventDetailBean.MpEventProcessVoListBean.MpEventProcessItemListBean jsonInfo : processItems) {
                            MessageInfo messageInfo = null;
                            switch (jsonInfo.type) {
                                case 0:
                                    messageInfo = new MessageInfo(MessageInfo.TEXT, System.currentTimeMillis());
                                    messageInfo.content = jsonInfo.content;
                                    messageInfo.sendState = 5;
                                    Logger.d("返回messageInfo.content:" + messageInfo.content);
                                    break;
                                case 1:
                                    messageInfo = new MessageInfo(MessageInfo.VOICE, System.currentTimeMillis());
                                    messageInfo.voicepath = jsonInfo.path;
                                    messageInfo.voiceTime = jsonInfo.time * 1000;
                                    messageInfo.sendState = 5;
                                    Logger.d("返回item voiceTime:" + messageInfo.voiceTime);
                                    break;
                                case 2:
                                    messageInfo = new MessageInfo(MessageInfo.VIDEO, System.currentTimeMillis());
                                    messageInfo.videopath = jsonInfo.path;
                                    messageInfo.videoTime = jsonInfo.time * 1000;
                                    messageInfo.sendState = 5;
                                    Logger.d("返回item videoTime:" + messageInfo.videoTime);
                                    break;
                                case 3:
                                    messageInfo = new MessageInfo(MessageInfo.IMG, System.currentTimeMillis());
                                    messageInfo.imageUrl = jsonInfo.path;
                                    messageInfo.sendState = 5;
                                    Logger.d("返回messageInfo.imageUrl:" + messageInfo.imageUrl);
                                    break;
                                default:
                                    break;
                            }
                            messageInfos.add(messageInfo);
                        }
                    }
                    originalMessageCount = messageInfos.size();
                    //显示事件跟进的内容
                    chatAdapter.notifyDataSetChanged();
                }
                //添加管理员意见
                if (eventDetailBean.mpEventSuggestionList != null && eventDetailBean.mpEventSuggestionList.size() > 0) {
                    recycleViewSug.setVisibility(View.VISIBLE);
                    managerSuggestAdapter.addData(eventDetailBean.mpEventSuggestionList);
                    managerSuggestAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onEventDetailError(String errorMessage) {
        if (isFinishing()) {
            return;
        }

        // With dataLoaded false, the submit, status and follow-up buttons show a toast instead of
        // acting.
        dataLoaded = false;
        dismissProgressDialog();
        showToast(getString(R.string.toast_server_error));
    }

    @Override
    protected void onStop() {
        // Stops voice playback whenever the screen is no longer visible.
        AudioPlayer.stop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the video player. The activity handles it only when backPress returns
        // false.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Get download dir string.
     *
     * @param context the context
     * @return the string
     */
    public static String getDownloadDir(Context context) {
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        File sdDir = null;
        if (isSDCardExist) {   //SD卡根目录
            sdDir = Environment.getExternalStorageDirectory();
        } else if (!isSDCardExist) {   //SD卡不存在
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }

        File appDir = new File(sdDir.toString() + "/maopai/");

        try {
            if (!appDir.exists()) {
                appDir.mkdir();
            }
        } catch (Exception e) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }

        File downloadDir = new File(sdDir.toString() + "/maopai/download/");

        try {
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
        } catch (Exception e) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }

        return sdDir.toString() + "/maopai/download/";
    }

    /**
     * Request code 100 with RESULT_OK means FollowUpEventActivity returned a round. Any previous
     * local round is removed from the timeline. A new heading numbered processCount + 1 and a time
     * row with the current date are then added, followed by the returned items. At most one local
     * round exists at a time, and it is the one submitFollowUp uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                ArrayList<MessageInfo> messageData = data.getParcelableArrayListExtra("message_data");
                Logger.d("messageData:" + messageData.toString());
                Logger.d("mMessageInfos.size() :" + messageInfos.size() + "    mMessageInfosSize:" + originalMessageCount);
                //移除上次添加的跟进内容,再重新添加
                if (messageInfos.size() > originalMessageCount) {
                    messageInfos.removeAll(newMessageInfos);
                }
                int index = processCount + 1;
                //添加跟进序号
                MessageInfo eventVia = new MessageInfo(MessageInfo.DESC, System.currentTimeMillis());
                eventVia.content = "第" + index + "次跟进:";
                eventVia.sendState = 5;
                //添加发件时间
                String currentTime = DateFormatter.format(new Date());
                MessageInfo time = new MessageInfo(MessageInfo.DESC_TIME, System.currentTimeMillis());
                time.content = currentTime;
                time.sendState = 5;
                if (newMessageInfos == null) {
                    newMessageInfos = new ArrayList<>();
                } else {
                    newMessageInfos.clear();
                }
                newMessageInfos.add(eventVia);
                newMessageInfos.add(time);
                newMessageInfos.addAll(messageData);
                messageInfos.addAll(newMessageInfos);
                chatAdapter.notifyDataSetChanged();
                Logger.d("mMessageInfos:" + messageInfos.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed, so its window does not stay attached after the
        // activity is destroyed.
        if (statusPopup != null && statusPopup.isShowing()) {
            statusPopup.dismiss();
        }
        super.onDestroy();
    }
}
