/*
 * Shows a saved draft event for editing and sends it back to the server either as a draft again or
 * as a final submission. After the views are set up, the event id from the launching intent is
 * used to load the event details. The loaded details fill the parties, level, area code,
 * coordinates, date, state and type fields, plus a list of text, voice, video and image rows shown
 * by ChatAdapter. Other screens replace parts of that state through onActivityResult: the event
 * type, the map location, the scanned parties and the follow-up rows. submitEvent validates the
 * visible field texts, copies the shared fields and the rows whose sendState is 5 into one reused
 * AddEventBean, and posts it with Retrofit on an Rx IO thread. Voice rows are played from a local
 * file when one is known; otherwise they are streamed, and if streaming fails the file is
 * downloaded into the app's external download folder for a later tap.
 */
package com.lanvelix.maopai.view.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.orhanobut.logger.Logger;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ChatAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.model.AddEventRepositoryImpl;
import com.lanvelix.maopai.model.EventDetailRepositoryImpl;
import com.lanvelix.maopai.presenter.AddEventPresenter;
import com.lanvelix.maopai.presenter.EventDetailPresenter;
import com.lanvelix.maopai.ui.EmergencyLevelPopup;
import com.lanvelix.maopai.ui.MyAutoFrameLayout;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.ui.TransactionStatePopup;
import com.lanvelix.maopai.utils.AddressPicker;
import com.lanvelix.maopai.utils.AddressPickerListener;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.AudioPlayer;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.DateFormatter;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.EventTypeActivity;
import com.lanvelix.maopai.view.event.FullImageActivity;
import com.lanvelix.maopai.view.event.LocationActivity;
import com.lanvelix.maopai.view.event.ScanCertificateListActivity;
import com.lanvelix.maopai.view.event.callback.AddEventCallback;
import com.lanvelix.maopai.view.list.contract.EventDetailCallback;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Gets results from two presenters through the callbacks it implements: AddEventCallback for
 * add-event results and EventDetailCallback for the detail load. The edit form, the playback state
 * and the request bean all live in fields that the handlers below read and overwrite.
 */
public class TSEventDetailActivity extends BaseActivity implements AddEventCallback, EventDetailCallback {
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_parties)
    TextView tvParties;
    @BindView(R.id.tv_id_intering)
    TextView tvIdIntering;
    @BindView(R.id.iv_event_type_arrows)
    ImageView ivEventTypeArrows;
    @BindView(R.id.rl_event_type)
    MyAutoRelativeLayout rlEventType;
    @BindView(R.id.et_parties_values)
    EditText etPartiesValues;
    @BindView(R.id.tv_event_type)
    TextView tvEventType;
    @BindView(R.id.tv_event_type_values)
    TextView tvEventTypeValues;
    @BindView(R.id.iv_emergency_degree_arrows)
    ImageView ivEmergencyDegreeArrows;
    @BindView(R.id.rl_emergency)
    MyAutoRelativeLayout rlEmergency;
    @BindView(R.id.tv_emergency_degree)
    TextView tvEmergencyDegree;
    @BindView(R.id.tv_emergency_degree_values)
    TextView tvEmergencyDegreeValues;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.tv_address_values)
    TextView tvAddressValues;
    @BindView(R.id.rl_address)
    MyAutoRelativeLayout rlAddress;
    @BindView(R.id.view_address_line)
    View viewAddressLine;
    @BindView(R.id.iv_data_arrows)
    ImageView ivDataArrows;
    @BindView(R.id.rl_data)
    MyAutoRelativeLayout rlData;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_data_values)
    TextView tvDataValues;
    @BindView(R.id.iv_transaction_state_arrows)
    ImageView ivTransactionStateArrows;
    @BindView(R.id.rl_transaction_state)
    MyAutoRelativeLayout rlTransactionState;
    @BindView(R.id.tv_transaction_state)
    TextView tvTransactionState;
    @BindView(R.id.tv_transaction_state_values)
    TextView tvTransactionStateValues;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.rl_parties)
    MyAutoRelativeLayout rlParties;

    /**
     * Each request code is matched against requestCode in onActivityResult, so the four codes used
     * for starting activities must stay distinct from one another.
     */
    private int eventTypeRequestCode = 100;
    /**
     * Set to 0, 1 or 2 either by the emergency popup or by the loaded levelType, and copied into
     * the request's levelType when submitting.
     */
    public int emergencyLevel;
    /**
     * Numeric type id returned by EventTypeActivity or loaded from the detail. The text field only
     * holds its display name, and this id is what gets submitted.
     */
    public int eventType;
    private String locationName;
    private String locationAddress;
    /**
     * True after a location is picked on the map screen and false after a manual area choice. The
     * two ways of setting the address clear each other's data.
     */
    public boolean locationChanged;
    /**
     * Area code for the address. The area picker sets it to its deepest non-empty code, and a map
     * pick resets it to an empty string.
     */
    private String addressCode;
    private int locationRequestCode = 101;
    /**
     * Boxed so that null can mean no coordinates. submitEvent copies them into the bean only when
     * they are not null, and the area picker sets them back to null.
     */
    private Double latitude;
    private Double longitude;
    private int scanRequestCode = 102;
    private int followUpRequestCode = 103;
    /**
     * Backing list handed to ChatAdapter in initData. Rows 0 and 1 are the header and time rows
     * whenever any detail rows were loaded.
     */
    ArrayList<MessageInfo> messageInfos;
    /**
     * Numeric state 0, 1 or 2 that is sent as the bean's status. The visible text is validated
     * separately, so the two are only set together by the popup and by the detail load.
     */
    private int transactionState;
    /**
     * Current parties. The text watcher, the scan result and the detail load all change it, and
     * submitEvent copies it into the request.
     */
    public ArrayList<AddEventBean.MpEventPersonEntityListBean> personList;//当事人列表
    private AddEventPresenter eventSubmitPresenter;
    /**
     * Reused across scan results. It is emptied before each rebuild, so names from an earlier scan
     * never carry over.
     */
    StringBuilder partyNamesBuilder;
    /**
     * Built once in initListeners and refilled on every submit. Its two lists are cleared each
     * time, while scalar fields keep whatever was last assigned to them.
     */
    private AddEventBean eventBean;
    /**
     * The picker's current date, where month is zero-based as DatePicker expects. The detail load
     * sets these fields and a date choice overwrites them.
     */
    private int dayOfMonth;
    private int month;
    private int year;
    private EmergencyLevelPopup emergencyPopup;
    private TransactionStatePopup transactionStatePopup;
    /**
     * Holds the delayed focus clear posted in initData. onDestroy removes its callbacks so that
     * the post never runs after the activity is gone.
     */
    private Handler handler;

    //录音播放动画
    private ImageView playingVoiceView;
    /**
     * Drawable ids for the voice icon. voiceIconIdle stays 0 until the first playback, which is
     * why the reset on video tap checks for non-zero before using it.
     */
    int voiceAnimationRes = 0;
    int voiceIconIdle = 0;
    AnimationDrawable voiceAnimation = null;

    ChatAdapter chatAdapter;
    private EventDetailPresenter eventDetailPresenter;
    private int eventId;
    /**
     * Gates submit, draft, party scanning and follow-up. It becomes true once the detail callback
     * runs and false on a load error.
     */
    private boolean detailLoaded;
    private ArrayList<MessageInfo> cachedMessages;
    /**
     * Size of messageInfos right after the detail rows were added. It is only read for logging
     * when follow-up rows come back.
     */
    private int messageInfoCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tsevent_detail;
    }

    /**
     * Runs before the view listeners are attached. It sets the title bar texts, creates the submit
     * presenter, shows the progress dialog that the detail callbacks dismiss, and creates
     * chatAdapter, which initViews needs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("暂存详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        tvRightTwo.setVisibility(View.VISIBLE);
        tvRightTwo.setText("暂存");

        // Clears focus from the parties field half a second after setup, presumably so the field
        // does not keep the focus it received while the layout was opening.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etPartiesValues != null) {
                    etPartiesValues.clearFocus();
                }
            }
        }, 500);

        // Reuses an existing list by clearing it instead of replacing it. Any reference already
        // handed out still points at the live list.
        if (personList == null) {
            personList = new ArrayList<>();// 当事人
        } else {
            personList.clear();
        }

        // Wired to this activity as AddEventCallback, so its results arrive in onAddEventSuccess
        // and onAddEventError.
        eventSubmitPresenter = new AddEventPresenter(this, new AddEventRepositoryImpl());
        // Stays visible until onEventDetailLoaded or onEventDetailError dismisses it.
        showProgressDialog();
        // The adapter is created only once. It wraps messageInfos, which the detail load and the
        // follow-up result later fill before calling notifyDataSetChanged.
        if (chatAdapter == null) {
            messageInfos = new ArrayList<>();
            chatAdapter = new ChatAdapter(this, messageInfos);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recycleView.setLayoutManager(manager);
            // Stops this RecyclerView from taking part in nested scrolling with its parents.
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setHasFixedSize(true);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(chatAdapter);
        }
    }

    /**
     * Attaches the listeners for the parties field and the chat rows. It relies on initData having
     * already created chatAdapter.
     */
    @Override
    public void initViews() {
        // Returns true only for a hardware Enter key event, which consumes it. Soft-keyboard
        // actions arrive with a null event, return false and keep their default handling.
        etPartiesValues.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘动作时event为null
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        //当事人输入改变时同步当事人列表
        etPartiesValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Reconciles personList with the typed text. Names not yet in the list are added as
            // bare entries with only a name, and entries whose names are no longer typed are
            // removed. Existing entries keep their scanned card data as long as their name stays
            // in the text.
            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed and full-width commas become ASCII commas. For example, "A，
                // B" becomes "A,B", which splits into A and B.
                String strNames = s.toString().replace(" ", "").trim();
                strNames = strNames.replace("，", ",");//全角逗号
                Logger.d(" strNames:" + strNames);
                // String.split drops trailing empty pieces, so "A,B," yields two names. An empty
                // text yields one empty piece, which ends both loops at once, leaves
                // listFromStrings empty and so removes every party below.
                String[] split = strNames.split(",");
                Logger.d(" split:" + split.length);
                ArrayList<String> nameList = new ArrayList<>();
                // Snapshot of the names before any additions. It is checked so that a typed name
                // already in the list is not added a second time.
                for (AddEventBean.MpEventPersonEntityListBean certificate : personList) {
                    nameList.add(certificate.name);
                }
                Logger.d(" nameList:" + nameList.toString());

                //往列表中加入当事人
                for (String strName : split) {
                    Logger.d(" for strName:" + strName);
                    // An empty piece stops the scan. Pieces after it are neither added here nor
                    // kept by the removal pass below.
                    if (TextUtils.isEmpty(strName)) {
                        break;
                    }
                    if (nameList.contains(strName)) {
                        continue;
                    }

                    AddEventBean.MpEventPersonEntityListBean certificateBean
                            = new AddEventBean.MpEventPersonEntityListBean();
                    certificateBean.name = strName;
                    personList.add(certificateBean);
                }
                Logger.d(" mCertificateList:" + personList.toString());

                //从列表中删除用户直接在输入框里面删除的当事人
                List<String> listFromStrings = new ArrayList<>();
                // Collects the typed names up to the first empty piece, using the same rule as the
                // adding loop, so both passes see the same set of names.
                for (String strName : split) {
                    if (TextUtils.isEmpty(strName)) {
                        break;
                    }
                    listFromStrings.add(strName);
                }

                // Uses the iterator's remove so that entries can be dropped during the loop
                // without a ConcurrentModificationException.
                Iterator<AddEventBean.MpEventPersonEntityListBean> iterator = personList.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next().name;
                    //判断编辑框里面是否有这个用户名
                    if (!(listFromStrings.contains(next))) {//如果没有就删除
                        iterator.remove();
                    }
                }
                Logger.d("最终的当事人:" + personList.toString());
            }
        });

        // The type of the child view that was tapped decides the action: a relative layout plays
        // video, a linear layout plays voice, and an ImageView opens the full-size image.
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //播放视频播放
                if (view instanceof MyAutoRelativeLayout) {
                    // Any voice playback stops before the video opens, and the icon of the voice
                    // row that was playing goes back to idle.
                    AudioPlayer.stop();
                    if (playingVoiceView != null && voiceIconIdle != 0) {
                        //将其背景改为idle
                        playingVoiceView.setImageResource(voiceIconIdle);
                    }

                    // A local video path, when present, is preferred over the remote path.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).videopath_local)) {
                        JZVideoPlayerStandard.startFullscreen(TSEventDetailActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath, " ");
                    } else {
                        JZVideoPlayerStandard.startFullscreen(TSEventDetailActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath_local, " ");
                    }
                }
                //播放录音
                if (view instanceof MyAutoLinearLayout) {
                    // Voice rows play from voicepath_local when it is set. Otherwise they look for
                    // a cached download, then try to stream, and fall back to downloading only if
                    // streaming fails.
                    MyAutoLinearLayout autoLinearLayout = (MyAutoLinearLayout) view;
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).voicepath_local)) {
                        //目标文件路径
                        final MessageInfo messageInfo = chatAdapter.getData().get(position);
                        // State 3 is what the download listener's pending callback sets below, so
                        // taps on a row with a download in progress are ignored.
                        if (3 == messageInfo.sendState) {
                            Logger.d("4444:");
                            return;
                        }
                        // Null when external storage is not mounted or the folders cannot be made.
                        // getDownloadDirectory has already shown a toast in that case.
                        String directory = getDownloadDirectory(context);
                        if (TextUtils.isEmpty(directory)) {
                            Logger.d("3333:");
                            return;
                        }
                        String filePath;
                        try {
                            // The cache name is the remote path with spaces, colons, slashes, dots
                            // and full stops turned into underscores, plus ".aac". For example,
                            // "a/b.c" becomes "a_b_c.aac" inside the download folder.
                            filePath = directory + chatAdapter.getData().get(position).voicepath.replace(" ", "_").replace(":", "_").replace("/", "_").replace(".", "_").replace("。", "_") + ".aac";
                        } catch (Exception e) {
                            Logger.d("222:");
                            return;
                        }
                        final String finalFilePath = filePath;
                        File file = new File(filePath);

                        // A file cached by an earlier download is recorded on the row, so later
                        // taps skip this lookup and go straight to playVoice.
                        if (file.exists()) {
                            //本地存在 则赋值本地地址播放
                            messageInfo.voicepath_local = filePath;
                            playVoice(autoLinearLayout, position);
                            Logger.d("filePath:" + filePath);
                            return;
                        } else {
                            Logger.d("111:");
                            AudioPlayer.stop();
                            // Streams the remote path. Only when the player reports an error does
                            // the file get downloaded; success plays through onPrepared.
                            AudioPlayer.prepare(chatAdapter.getData().get(position).voicepath, TSEventDetailActivity.this, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (playingVoiceView != null) {
                                        playingVoiceView.setImageResource(voiceIconIdle);
                                    }
                                    AudioPlayer.stop();
                                    Logger.d("5555555:");
                                }
                            }, new MediaPlayer.OnErrorListener() {
                                // Resets the icon, releases the player, and then starts a download
                                // to the cache path. The download listener updates the row's
                                // sendState and local path for the next tap.
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    if (playingVoiceView != null) {
                                        playingVoiceView.setImageResource(voiceIconIdle);
                                    }
                                    AudioPlayer.release();
                                    Logger.d("finalFilePath:" + finalFilePath);
                                    //获取File下载任务
                                    FileDownloader.setup(context);
                                    FileDownloader.getImpl()
                                            .create(messageInfo.voicepath)
                                            .setPath(finalFilePath)
                                            .setListener(new FileDownloadListener() {
                                                @Override
                                                protected void blockComplete(BaseDownloadTask task) {

                                                }

                                                @Override
                                                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    // State 3 marks the row while the download is
                                                    // queued, which makes the earlier check ignore
                                                    // further taps.
                                                    messageInfo.sendState = 3;
                                                    chatAdapter.notifyItemChanged(position);
                                                }

                                                @Override
                                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void completed(BaseDownloadTask task) {
                                                    // State 5 and the local path are stored, so the next
                                                    // tap plays the file through playVoice.
                                                    messageInfo.sendState = 5;
                                                    messageInfo.voicepath_local = finalFilePath;
                                                    chatAdapter.notifyItemChanged(position);
                                                    Logger.d("finalFilePath2:" + finalFilePath);
                                                }

                                                @Override
                                                protected void warn(BaseDownloadTask task) {
                                                    // A warning and an error both put the row in state
                                                    // 4. Because that is not 3, a later tap tries again.
                                                    messageInfo.sendState = 4;
                                                    chatAdapter.notifyItemChanged(position);
                                                }

                                                @Override
                                                protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void error(BaseDownloadTask task, Throwable e) {
                                                    messageInfo.sendState = 4;
                                                    chatAdapter.notifyItemChanged(position);
                                                }

                                            })
                                            .start();
                                    // Returning false tells MediaPlayer the error was not handled,
                                    // so it also calls the completion listener, which resets the
                                    // icon and stops the player.
                                    return false;
                                }
                            }, new MediaPlayer.OnPreparedListener() {
                                // Playback starts only once the stream is prepared. The animation
                                // is set up first, following the same steps as playVoice.
                                @Override
                                public void onPrepared(final MediaPlayer mp) {
                                    if (playingVoiceView != null) {
                                        //将其背景改为idle
                                        playingVoiceView.setImageResource(voiceIconIdle);
                                        playingVoiceView = null;
                                    }
                                    voiceAnimationRes = R.drawable.animation_voice;
                                    voiceIconIdle = R.mipmap.icon_voice_one;
                                    // The local variable shadows the field, and the field is then
                                    // set from it, so both refer to the icon of the tapped row.
                                    ImageView playingVoiceView = (ImageView) autoLinearLayout.getChildAt(0);
                                    TSEventDetailActivity.this.playingVoiceView = playingVoiceView;
                                    //将其背景改为播放动画
                                    TSEventDetailActivity.this.playingVoiceView.setImageResource(voiceAnimationRes);
                                    TSEventDetailActivity.this.voiceAnimation = (AnimationDrawable) playingVoiceView.getDrawable();
                                    TSEventDetailActivity.this.voiceAnimation.start();

                                    Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
                                    // The animation started just above runs while the stream
                                    // plays. The completion listener sets the icon back to idle.
                                    AudioPlayer.start();
                                }
                            });
                            return;
                        }
                    } else {
                        playVoice(autoLinearLayout, position);
                    }
                }
                if (view instanceof MyAutoFrameLayout) {
                }
                //点击看大图
                if (view instanceof ImageView) {
                    // Passes the tapped image's screen position and size, so FullImageActivity can
                    // animate from where the thumbnail sits.
                    int location[] = new int[2];
                    //获取点击对象的屏幕坐标，左上角顶点
                    view.getLocationOnScreen(location);

                    FullImageInfo fullImageInfo = new FullImageInfo();
                    //保存点击对象的坐标及宽高信息
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(view.getWidth());
                    fullImageInfo.setHeight(view.getHeight());
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).imageUrl_local)) {
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl);
                    } else {
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl_local);
                    }

                    // The post is sticky, so FullImageActivity can still receive the image info
                    // after it starts, even though the event was posted first.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(TSEventDetailActivity.this, FullImageActivity.class));
                    overridePendingTransition(0, 0);
                }
            }
        });

        // Returning true consumes long presses on row children, so they trigger nothing else.
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;
            }
        });
    }

    /**
     * Prepares the empty request bean and starts the detail load. It must run after initData,
     * because the load's callback writes into personList and the adapter's list.
     */
    @Override
    public void initListeners() {
        eventBean = new AddEventBean();
        eventBean.mpEventPersonEntityList = new ArrayList<>();
        eventBean.mpEventDetailEntityList = new ArrayList<>();

        Intent intent = getIntent();
        // getInt returns 0 when the "id" extra is missing, and that 0 is then requested and later
        // submitted as the event id.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                //事件id
                eventId = extras.getInt("id");
            }
        }
        eventDetailPresenter = new EventDetailPresenter(this, new EventDetailRepositoryImpl());

        // The result comes back through onEventDetailLoaded or onEventDetailError.
        eventDetailPresenter.loadEventDetail(UserInfoUtils.getToken(), eventId);
    }

    /**
     * 获取下载保存路径
     *
     * @return 下载目录路径，SD卡不可用时返回null
     */
    public static String getDownloadDirectory(Context context) {
        File sdDir = null;
        // Any state other than mounted shows a toast and returns null, so callers must check for
        // null.
        boolean sdCardExist = Environment.getExternalStorageState()   //判断sd卡是否存在
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        } else if (!sdCardExist) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }

        //子目录
        File appDir = new File(sdDir.toString() + "/maopai/");
        // mkdir creates one level only, which is why the parent folder is made first and the
        // download folder after it.
        try {
            if (!appDir.exists()) {
                appDir.mkdir();
            }
        } catch (Exception e) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }
        File download = new File(sdDir.toString() + "/maopai/download/");
        try {
            if (!download.exists()) {
                download.mkdir();
            }
        } catch (Exception e) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The returned path ends with a slash, so callers can append a file name to it directly.
        return sdDir.toString() + "/maopai/download/";
    }

    /**
     * Plays a voice row from its local file. The previous row's icon goes back to idle, and this
     * row's first child icon runs the voice animation until playback completes.
     */
    private void playVoice(MyAutoLinearLayout autoLinearLayout, int position) {
        if (playingVoiceView != null) {
            //将其背景改为idle
            playingVoiceView.setImageResource(voiceIconIdle);
            playingVoiceView = null;
        }

        voiceAnimationRes = R.drawable.animation_voice;
        voiceIconIdle = R.mipmap.icon_voice_one;
        ImageView playingVoiceView = (ImageView) autoLinearLayout.getChildAt(0);
        this.playingVoiceView = playingVoiceView;
        //将其背景改为播放动画
        this.playingVoiceView.setImageResource(voiceAnimationRes);
        // The cast assumes the animation_voice resource is an AnimationDrawable. Another kind of
        // drawable there would throw ClassCastException.
        voiceAnimation = (AnimationDrawable) playingVoiceView.getDrawable();
        voiceAnimation.start();
        Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
        // Plays voicepath_local, so it is only called once that path is set. Completion resets the
        // icon and stops the player.
        AudioPlayer.play(chatAdapter.getData().get(position).voicepath_local, this, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //将其背景改为idle
                TSEventDetailActivity.this.playingVoiceView.setImageResource(voiceIconIdle);
                AudioPlayer.stop();
            }
        });
    }

    /**
     * One handler for all bound clicks, dispatched on the view id.
     */
    @OnClick({R.id.tv_id_intering, R.id.rl_event_type, R.id.rl_emergency, R.id.iv_address, R.id.tv_address_values, R.id.rl_data, R.id.rl_transaction_state, R.id.tv_right_two, R.id.ll_back, R.id.tv_right, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right://提交
                // Submit, draft, party scan and follow-up all need the loaded detail first. Type,
                // level, address, date and state can be changed at any time.
                if (!detailLoaded) {
                    showToast("获取详情信息失败,不可提交,请返回重试");
                    return;
                }
                submitEvent(true);
                break;
            case R.id.tv_right_two://暂存
                if (!detailLoaded) {
                    showToast("获取详情信息失败,不可继续暂存,请返回重试");
                    return;
                }
                submitEvent(false);
                break;
            case R.id.ll_back:
                // The isFinishing check keeps a repeated tap from calling finish again on an
                // activity that is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_id_intering:
                if (!detailLoaded) {
                    showToast("获取详情信息失败,不可编辑事件经过,请返回重试");
                    return;
                }
                // Sends the current parties to the scan list. The edited list returns under the
                // same "data" key and replaces personList in onActivityResult.
                Intent scanIntent = new Intent(context, ScanCertificateListActivity.class);
                scanIntent.putParcelableArrayListExtra("data", personList);
                startActivityForResult(scanIntent, scanRequestCode);
                break;
            case R.id.rl_event_type:
                Intent getEventTypeIntent = new Intent(context, EventTypeActivity.class);
                startActivityForResult(getEventTypeIntent, eventTypeRequestCode);
                break;
            case R.id.rl_emergency:
                // A new popup is made on each tap. Its choice is handled by
                // emergencyClickListener, which dismisses this instance.
                emergencyPopup = new EmergencyLevelPopup(context, emergencyClickListener);
                emergencyPopup.showAtLocation(tvFinish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_address:
                // The permission helper decides between opening the map, explaining the need for
                // permission, or pointing to the app settings.
                TSEventDetailPermissions.requestLocationPermissions(this);
                break;
            case R.id.tv_address_values:
                showAddressPicker();
                break;
            case R.id.rl_data:
                showDatePicker();
                break;
            case R.id.rl_transaction_state:
                transactionStatePopup = new TransactionStatePopup(context, transactionStateClickListener);
                transactionStatePopup.showAtLocation(tvFinish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            //后续事件
            case R.id.tv_finish:
                if (!detailLoaded) {
                    showToast("获取详情信息失败,不可编辑事件经过,请返回重试");
                    return;
                }
                Intent followUpIntent = new Intent(context, FollowUpEventActivity.class);
                // Indexes 0 and 1 are the header and time rows added when the list was filled.
                // Only the rows after them go to the follow-up screen, and they come back under
                // "message_data". An event loaded with no detail rows has none, so nothing goes.
                List<MessageInfo> list = messageInfos.subList(Math.min(2, messageInfos.size()), messageInfos.size());
                // subList is only a view of messageInfos, and the intent extra needs an ArrayList,
                // so the rows are copied into one.
                ArrayList<MessageInfo> messageInfoArrayList = new ArrayList<>();
                messageInfoArrayList.addAll(list);
                followUpIntent.putParcelableArrayListExtra("messageInfoList", messageInfoArrayList);
                startActivityForResult(followUpIntent, followUpRequestCode);
                break;
        }
    }

    private void showDatePicker() {
        // The picker opens on the stored year, month and day. These stay 0 until a date is loaded
        // or chosen.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                TSEventDetailActivity.this.year = year;
                TSEventDetailActivity.this.month = month;
                TSEventDetailActivity.this.dayOfMonth = dayOfMonth;
                StringBuffer sb = new StringBuffer();
                // Month and day are zero-padded to two digits. For example, month index 2 and day
                // 5 give the text year-03-05, and month index 10 and day 12 give year-11-12.
                if ((month + 1) < 10) {//1-9月前面加0
                    if (dayOfMonth < 10) {
                        sb.append(year).append("-").append("0").append(month + 1).append("-").append("0").append(dayOfMonth);
                    } else {
                        sb.append(year).append("-").append("0").append(month + 1).append("-").append(dayOfMonth);
                    }
                } else {
                    if (dayOfMonth < 10) {
                        sb.append(year).append("-").append(month + 1).append("-").append("0").append(dayOfMonth);
                    } else {
                        sb.append(year).append("-").append(month + 1).append("-").append(dayOfMonth);
                    }
                }
                tvDataValues.setText(sb.toString());
            }
        }, year, month, dayOfMonth);
        dialog.show();
    }

    /**
     * 提交基本事件
     */
    private void submitEvent(boolean toBeSubmitted) {
        // Validation reads the visible texts, while the submitted type, state and level come from
        // the numeric fields set together with those texts.
        String eventType = tvEventTypeValues.getText().toString().trim();
        String address = tvAddressValues.getText().toString().trim();
        String date = tvDataValues.getText().toString().trim();
        String transactionState = tvTransactionStateValues.getText().toString().trim();
        // Fields are checked in this order and only the first missing one is reported, so a form
        // lacking both parties and type shows only the parties message.
        if (personList == null || personList.size() == 0) {
            showToast(getString(R.string.str_certificate_no_null));
        } else if (TextUtils.isEmpty(eventType)) {
            showToast(getString(R.string.str_event_type_no_null));
        } else if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.str_address_no_null));
        } else if (TextUtils.isEmpty(date)) {
            showToast(getString(R.string.str_event_data_no_null));
        } else if (TextUtils.isEmpty(transactionState)) {
            showToast(getString(R.string.str_transaction_state_no_null));
        } else {//合法性验证 提交

            //事件经过是否有可提交的数据
            List<MessageInfo> infoList = chatAdapter.getData();
            // The row list is checked before anything is built, so an empty history never reaches
            // the server.
            if (infoList == null || infoList.size() == 0) {
                showToast("事件内容不能为空");
                return;
            }
            // At least one row must be in state 5. Any earlier state-5 row satisfies this,
            // including the header rows.
            boolean success = false;
            for (MessageInfo info : infoList) {
                if (info.sendState == 5) {
                    success = true;
                    break;
                }
            }
            if (!success) {
                showToast("全部失败的消息不能提交");
                return;
            }
            //程序走到这里 已经是合法性验证通过了 开始组装数据
            showProgressDialog();

            //人员列表
            eventBean.mpEventPersonEntityList.clear();
            // Copies the current parties, so later edits to personList do not change this request.
            eventBean.mpEventPersonEntityList.addAll(personList);


            // The same request path is used for both buttons, and this flag is what tells submit
            // (1) apart from draft (0).
            if (toBeSubmitted) {
                eventBean.subStatus = 1;//提交
            } else {
                eventBean.subStatus = 0;//暂存
            }
            eventBean.occurrenceTime = date;
            // this.transactionState and this.eventType are needed because local variables with the
            // same names hold the field texts.
            eventBean.status = this.transactionState;
            eventBean.type = this.eventType;
            eventBean.levelType = emergencyLevel;
            eventBean.address = address;
            // When a coordinate is null, the bean keeps whatever value it had from an earlier
            // submit of this screen, or none.
            if (this.latitude != null) {
                eventBean.latitude = String.valueOf(this.latitude);
            }
            if (this.longitude != null) {
                eventBean.longitude = String.valueOf(this.longitude);
            }
            // Empty after a map pick and set after an area pick. Each of the two address paths
            // clears the other's data.
            eventBean.code = this.addressCode;
            eventBean.id = (long) eventId;
            eventBean.mpEventDetailEntityList.clear();
            int sortNumber = 0;//排序号是1 2 3...
            // Header and time rows, and rows not in state 5, are skipped. For example, rows
            // header, time, text(5), voice(4), image(5) become text with sort number 1 and image
            // with sort number 2.
            for (MessageInfo info : chatAdapter.getData()) {
                /**
                 * 类型4和5不上传
                 */
                if ((info.type == MessageInfo.DESC) || (info.type == MessageInfo.DESC_TIME)) {
                    continue;
                }
                //发送失败的消息不提交
                if (info.sendState != 5){
                    continue;
                }
                AddEventBean.MpEventDetailEntityListBean detailBean = new AddEventBean.MpEventDetailEntityListBean();

                // The counter only moves for rows that pass both filters, so the numbering has no
                // gaps.
                sortNumber++;
                switch (info.type) {
                    case MessageInfo.TEXT:
                        detailBean.content = info.content;
                        detailBean.type = 0;
                        break;
                    case MessageInfo.VOICE:
                        //录音
                        detailBean.path = info.voicepath;
                        detailBean.type = 1;
                        detailBean.time = info.voiceTime;
                        break;
                    case MessageInfo.VIDEO:
                        //视频
                        detailBean.path = info.videopath;
                        detailBean.type = 2;
                        detailBean.time = info.videoTime;
                        break;
                    case MessageInfo.IMG:
                        //图片
                        detailBean.path = info.imageUrl;
                        detailBean.type = 3;
                        break;
                }

                detailBean.sortNumber = sortNumber;

                eventBean.mpEventDetailEntityList.add(detailBean);
            }

            /**
             * 由于服务器需要的录音 视频时长是以秒为单位，所以此处在提交之前需要将其时长除以1000，转换为秒 1S = 1000ms
             */

            for (AddEventBean.MpEventDetailEntityListBean detail : eventBean.mpEventDetailEntityList) {
                // The loaded times were multiplied by 1000 in the detail load, so a clip loaded as
                // 12 shows as 12000 and is sent as 12 again.
                if ((detail.type == 1) || (detail.type == 2)) {
                    detail.time = detail.time / 1000;
                }
            }

            Logger.d("完整的消息事件:" + chatAdapter.getData().toString());
            Logger.d("完整的事件:" + eventBean.toString());
            // The update request runs on the IO scheduler and is observed on the main thread, so
            // the handlers can touch views. The isFinishing checks skip UI work once the screen is
            // closing.
            RetrofitClient.getRetrofit().create(ApiService.class).updateEvent(UserInfoUtils.getToken(), eventBean).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                            if (!isFinishing()) {
                                dismissProgressDialog();
                                Logger.d("completed");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isFinishing()) {
                                dismissProgressDialog();
                                showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                Logger.d("onerror");
                                Logger.d(e.toString());
                                Logger.d(e.getLocalizedMessage());
                                Logger.d(e.getMessage());
                                Logger.d(e.getStackTrace().toString());

                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The response object is cast to ChangePasswordResultBean. A response
                            // of any other type would throw ClassCastException here.
                            onSubmitSuccess((ChangePasswordResultBean) o);
                        }

                        public void onSubmitSuccess(ChangePasswordResultBean resultBean) {
                            if (!isFinishing()) {
                                dismissProgressDialog();
                                if (resultBean == null) {
                                    showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                } else {
                                    // Server-side failures are passed to the shared error handler
                                    // with their code and content. Only a success result changes
                                    // state and closes the screen.
                                    if (!resultBean.success) {
                                        CommonUtils.handleServerError(resultBean.code, resultBean.content);
                                    } else {//返回成功
                                        //清空token customerId
                                        UserInfoUtils.token = "";
                                        UserInfoUtils.userId = "";
                                        Logger.d("数据请求成功:" + eventBean.toString());
                                        showToast("操作成功");
                                        // Sets the flag in MainActivity and returns RESULT_OK, so
                                        // the caller can tell that the event was saved before this
                                        // screen finishes.
                                        MainActivity.eventSaved = true;
                                        setResult(RESULT_OK, new Intent());
                                        if (!isFinishing()) {
                                            finish();
                                        }
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 获取地址：
     */
    private void showAddressPicker() {
        // Opens the three-level area picker. The chosen names become the address text, and the
        // deepest chosen code becomes addressCode.
        final AddressPicker mAddressPicker = new AddressPicker();
        // The picker is given these three preset names, split on "-", as its starting selection.
        String areaName = "城关回族镇-新区居民委员会-无";
        final String[] strings = areaName.split("-");
        mAddressPicker.show(context, strings, new AddressPickerListener() {
            @Override
            public void onAddressSelected(String[] names, String[] areaCodes) {
                tvAddressValues.setText(names[0] + "-" + names[1] + "-" + names[2]);
                // The deepest non-empty code wins. Codes ["x", "y", ""] give "y", and ["x", "",
                // ""] give "x".
                if (TextUtils.isEmpty(areaCodes[2])) {
                    if (TextUtils.isEmpty(areaCodes[1])) {
                        addressCode = areaCodes[0];//只选择了一级
                    } else {
                        addressCode = areaCodes[1];
                    }
                } else {
                    addressCode = areaCodes[2];//设置三层code
                }
                // An area choice drops the map coordinates and place, so a submit after it sends
                // no latitude or longitude from this screen.
                locationChanged = false;
                latitude = null;
                longitude = null;
                locationAddress = "";
                locationName = "";
                Logger.d("选择的区域:" + names[0] + "-" + names[1] + "-" + names[2] + " " + "选择区域的code:" + areaCodes[0] + "-" + areaCodes[1] + "-" + areaCodes[2]);
            }
        });
    }


    /**
     * Results are accepted only with RESULT_OK and non-null data, and each request code updates
     * its own part of the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //选择事件类型
            if (requestCode == eventTypeRequestCode && resultCode == RESULT_OK) {
                String eventType = data.getStringExtra("eventType");
                // Falls back to 0 when the "id" extra is missing, even though the type name is
                // still shown.
                this.eventType = data.getIntExtra("id", 0);
                tvEventTypeValues.setText(eventType);
            } else if (requestCode == locationRequestCode && resultCode == RESULT_OK) {//选择地址
                // A missing coordinate is read as 0 rather than null, so it will be submitted.
                this.latitude = data.getDoubleExtra("latitude", 0);
                this.longitude = data.getDoubleExtra("longitude", 0);
                this.locationName = data.getStringExtra("name");
                this.locationAddress = data.getStringExtra("address");
                tvAddressValues.setText(TextUtils.isEmpty(this.locationName) ? "地点未知" : this.locationName);
                locationChanged = true;
                // A map pick clears the area code, the reverse of what the area picker does to the
                // coordinates.
                addressCode = "";
            } else if (requestCode == scanRequestCode && resultCode == RESULT_OK) { //扫码结果返回
                ArrayList<AddEventBean.MpEventPersonEntityListBean> persons =
                        data.getParcelableArrayListExtra("data");
                // The scanned list fully replaces personList, entries with card data included.
                personList.clear();
                personList.addAll(persons);
                Logger.d("返回的当事人:" + personList.toString());
                if (partyNamesBuilder == null) {
                    partyNamesBuilder = new StringBuilder();
                } else {
                    partyNamesBuilder.delete(0, partyNamesBuilder.toString().length());
                }

                for (AddEventBean.MpEventPersonEntityListBean person : persons) {
                    partyNamesBuilder.append(person.name);
                    partyNamesBuilder.append(",");
                }

                String names = partyNamesBuilder.toString();
                // Drops the trailing comma. For example, parties A and B build "A,B," and show
                // "A,B", while an empty list gives "" and stays untouched.
                if (partyNamesBuilder.toString().length() >= 2) {
                    names = names.substring(0, names.length() - 1);
                }

                // Setting the text fires the text watcher, which finds every name already in
                // personList, so the scanned entries are kept as they are.
                etPartiesValues.setText(names);
            } else if (requestCode == followUpRequestCode && resultCode == RESULT_OK) { //后续提交记录
                // Rebuilds the history as two fresh header rows followed by the rows returned from
                // the follow-up screen.
                ArrayList<MessageInfo> messageData = data.getParcelableArrayListExtra("message_data");
                Logger.d("messageData:" + messageData.toString());
                Logger.d("mMessageInfos.size() :" + messageInfos.size() + "    mMessageInfosSize:" + messageInfoCount);

                if (messageInfos == null) {
                    messageInfos = new ArrayList<>();
                } else {
                    messageInfos.clear();
                }
                //事件经过
                MessageInfo messageInfo = new MessageInfo(MessageInfo.DESC, System.currentTimeMillis());
                messageInfo.content = "事件经过";
                messageInfo.sendState = 5;
                //创建时间
                String createTimeStr = DateFormatter.format(new Date());
                MessageInfo createMessageInfo = new MessageInfo(MessageInfo.DESC_TIME, System.currentTimeMillis());
                createMessageInfo.content = createTimeStr;
                createMessageInfo.sendState = 5;

                // The header rows go in first, so indexes 0 and 1 stay the header and time rows
                // for the next follow-up launch.
                messageInfos.add(messageInfo);
                messageInfos.add(createMessageInfo);
                messageInfos.addAll(messageData);
                chatAdapter.notifyDataSetChanged();
                Logger.d("mMessageInfos:" + messageInfos.toString());
            }
        }

    }


    /**
     * Package-private, so the permission helper in this package can call it once location
     * permission is in place.
     */
    void startLocation() {
        //打开地址选择界面
        Intent startIntent = new Intent(context, LocationActivity.class);
        startActivityForResult(startIntent, locationRequestCode);
    }

    /**
     * Passes the grant results to the permission helper, which decides between starting the
     * location screen and showing one of the dialogs below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TSEventDetailPermissions.onLocationPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Confirming asks for location permission again, while cancelling closes the dialog without
     * doing anything else. The dialog cannot be dismissed any other way.
     */
    void showLocationPermissionDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TSEventDetailPermissions.requestLocationPermissions(TSEventDetailActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission))
                .show();
    }

    /**
     * Confirming opens this app's system settings page, where permissions can be changed by hand.
     * Cancelling does nothing.
     */
    void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(TSEventDetailActivity.this, context.getPackageName());
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission))
                .show();
    }

    /**
     * Handles AddEventCallback results with the same success steps as the Retrofit subscriber in
     * submitEvent.
     */
    @Override
    public void onAddEventSuccess(ChangePasswordResultBean resultBean) {
        if (!isFinishing()) {
            dismissProgressDialog();

            if (!resultBean.success) {
                CommonUtils.handleServerError(resultBean.code, resultBean.content);
            } else {
                //返回成功
                //清空token customerId
                UserInfoUtils.token = "";
                UserInfoUtils.userId = "";
                Logger.d("数据请求成功:" + resultBean.toString());
                showToast("操作成功");
                MainActivity.eventSaved = true;
                setResult(RESULT_OK, new Intent());
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * Any failure reported through the presenter is only logged and shown as the generic server
     * error toast.
     */
    @Override
    public void onAddEventError(String result) {
        if (!isFinishing()) {
            dismissProgressDialog();
            Logger.d("数据请求失败:" + result);
            showToast(getString(R.string.toast_server_error));
        }
    }


    /**
     * Created with the activity, and reads emergencyPopup when a choice is clicked, which is only
     * possible after the popup has been shown. The ids map to levels low 0, middle 1 and high 2.
     */
    private View.OnClickListener emergencyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emergencyPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_low://低
                    tvEmergencyDegreeValues.setText(getString(R.string.str_low));
                    emergencyLevel = 0;
                    break;

                case R.id.tv_middle://中
                    tvEmergencyDegreeValues.setText(getString(R.string.str_middle));
                    emergencyLevel = 1;
                    break;

                case R.id.tv_high://高
                    tvEmergencyDegreeValues.setText(getString(R.string.str_high));
                    emergencyLevel = 2;
                    break;
            }
        }
    };

    /**
     * The transaction popup reuses the same three ids as the level popup, mapping them to states
     * 0, 1 and 2.
     */
    private View.OnClickListener transactionStateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            transactionStatePopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_low://未协调
                    tvTransactionStateValues.setText(getString(R.string.str_no_conciliation));
                    transactionState = 0;
                    break;

                case R.id.tv_middle://协调中
                    tvTransactionStateValues.setText(getString(R.string.str_doing_conciliation));
                    transactionState = 1;
                    break;

                case R.id.tv_high://协调完成
                    tvTransactionStateValues.setText(getString(R.string.str_finish_conciliation));
                    transactionState = 2;
                    break;
            }
        }
    };

    /**
     * Stops any voice playback when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        AudioPlayer.stop();
        super.onStop();
    }

    /**
     * Fills the form from the loaded event. Every path through it marks the detail as loaded,
     * which enables submit and draft.
     */
    @Override
    public void onEventDetailLoaded(EventDetailBean eventDetail) {
        if (!isFinishing()) {
            dismissProgressDialog();
            // Set before the null and content checks, so an empty detail still unlocks the gated
            // buttons. Submitting then depends on the field checks alone.
            detailLoaded = true;
            if (eventDetail == null) {
                showToast("数据为空");
            } else {
                // Code "E100" on a failed result sends the user to the login screen instead of
                // filling the form.
                if (!eventDetail.success && eventDetail.code.equals("E100")) {
                    showToast(getString(R.string.str_try_login));
                    Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                    // The new-task and clear-task flags are needed because it is started from the
                    // application context, and they also remove the activities already in the
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                } else {//校验成功，设置数据
                    // A missing event or party list stops the load here, before any other field is
                    // filled.
                    if (eventDetail.mpEventEntity == null || eventDetail.mpEventEntity.mpEventPersonEntityList == null) {
                        showToast("数据为空");
                        return;
                    }
                    //当事人
                    if (eventDetail.mpEventEntity.mpEventPersonEntityList.size() != 0) {
                        // Copies each loaded party, card data included, into personList and builds
                        // the comma-joined text for the field.
                        StringBuilder sb = new StringBuilder();
                        for (EventDetailBean.MpEventEntityBean.MpEventPersonEntityListBean person : eventDetail.mpEventEntity.mpEventPersonEntityList) {
                            sb.append(person.name + ",");
                            AddEventBean.MpEventPersonEntityListBean personBean = new AddEventBean.MpEventPersonEntityListBean();
                            personBean.name = person.name;
                            personBean.idCard = person.idCard;
                            personBean.picOne = person.picOne;
                            personBean.picTwo = person.picTwo;
                            personList.add(personBean);
                        }
                        Logger.d("mCertificateList:" + personList.toString());
                        String names = sb.toString();
                        if (sb.toString().length() >= 2) {
                            names = names.substring(0, names.length() - 1);
                        }
                        // The text watcher runs on this setText. It finds every name already in
                        // personList, so the copied entries are kept.
                        etPartiesValues.setText(names);
                    }

                    //事件等级
                    this.emergencyLevel = eventDetail.mpEventEntity.levelType;
                    // Only levels 0 to 2 set a text. Any other value is still stored and
                    // submitted, while the field stays blank.
                    switch (emergencyLevel) {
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

                    //区域code
                    addressCode = eventDetail.mpEventEntity.code;
                    //经纬度
                    this.latitude = eventDetail.mpEventEntity.latitude;
                    // Boxed coordinates are copied as they are, so null from the server keeps them
                    // out of the next submit.
                    this.longitude = eventDetail.mpEventEntity.longitude;

                    // An empty address leaves the field blank, and submitEvent then rejects the
                    // form until an address is chosen.
                    if (!TextUtils.isEmpty(eventDetail.mpEventEntity.address)) {
                        tvAddressValues.setText(eventDetail.mpEventEntity.address);//显示地理相关信息
                    }

                    // Longer strings are cut to the first 10 characters, so a value in the form
                    // yyyy-MM-dd HH:mm keeps only yyyy-MM-dd. Shorter strings are split as they
                    // are.
                    String occurtrenceTime = eventDetail.mpEventEntity.occurrenceTimeStr;
                    //设置日期
                    if (!(TextUtils.isEmpty(occurtrenceTime)) && occurtrenceTime.length() > 10) {
                        String timeStr = occurtrenceTime.substring(0, 10);
                        String[] split = timeStr.split("-");

                        year = Integer.valueOf(split[0]);
                        // Minus 1 because DatePicker months run from 0 to 11, and showDatePicker
                        // adds the 1 back when it formats the text.
                        month = Integer.valueOf(split[1]) - 1;
                        dayOfMonth = Integer.valueOf(split[2]);
                        tvDataValues.setText(timeStr);
                    } else if (!TextUtils.isEmpty(occurtrenceTime)) {
                        // Assumes three parts separated by "-". Fewer parts would throw
                        // ArrayIndexOutOfBoundsException.
                        String[] split = occurtrenceTime.split("-");
                        year = Integer.valueOf(split[0]);
                        month = Integer.valueOf(split[1]) - 1;
                        dayOfMonth = Integer.valueOf(split[2]);
                        tvDataValues.setText(occurtrenceTime);
                    }

                    //事件状态
                    switch (eventDetail.mpEventEntity.status) {
                        // A status outside 0 to 2 leaves both the text and transactionState
                        // unchanged, and the empty text then blocks submit.
                        case 0:
                            tvTransactionStateValues.setText(getString(R.string.str_no_conciliation));
                            transactionState = 0;
                            break;
                        case 1:
                            tvTransactionStateValues.setText(getString(R.string.str_doing_conciliation));
                            transactionState = 1;
                            break;
                        case 2:
                            tvTransactionStateValues.setText(getString(R.string.str_finish_conciliation));
                            transactionState = 2;
                            break;
                    }

                    //事件类型
                    eventType = eventDetail.mpEventEntity.type;
                    Logger.d("事件类型id:" + eventDetail.mpEventEntity.type);
                    // An empty type name shows "-", which is non-empty, so the type check in
                    // submitEvent passes while eventType keeps the loaded id.
                    if (!TextUtils.isEmpty(eventDetail.mpEventEntity.typeName)) {
                        tvEventTypeValues.setText("" + eventDetail.mpEventEntity.typeName);
                    } else {
                        tvEventTypeValues.setText("-");
                    }

                    if (cachedMessages == null) {
                        cachedMessages = new ArrayList<>();
                    } else {
                        cachedMessages.clear();
                    }

                    // With no detail rows, no header rows are added and messageInfos stays empty,
                    // so the follow-up screen receives an empty list.
                    if (eventDetail.mpEventEntity.mpEventDetailEntityList == null || eventDetail.mpEventEntity.mpEventDetailEntityList.size() == 0) {
                        return;
                    }

                    // The header and time rows are created in state 5, the same state as the
                    // loaded rows.
                    MessageInfo messageInfo = new MessageInfo(MessageInfo.DESC, System.currentTimeMillis());
                    messageInfo.content = "事件经过";
                    messageInfo.sendState = 5;

                    //创建时间
                    MessageInfo createMessageInfo = new MessageInfo(MessageInfo.DESC_TIME, System.currentTimeMillis());
                    // Uses the server's creation time string, unlike the follow-up rebuild, which
                    // uses the current time.
                    createMessageInfo.content = (eventDetail.mpEventEntity.createTimeStr);
                    createMessageInfo.sendState = 5;

                    messageInfos.add(messageInfo);
                    messageInfos.add(createMessageInfo);
                    //事件经过
                    for (EventDetailBean.MpEventEntityBean.MpEventDetailEntityListBean item : eventDetail.mpEventEntity.mpEventDetailEntityList) {

                        MessageInfo info = null;
                        // Server types 0 to 3 map to TEXT, VOICE, VIDEO and IMG, the same mapping
                        // submitEvent uses in reverse.
                        switch (item.type) {
                            case 0:
                                info = new MessageInfo(MessageInfo.TEXT, System.currentTimeMillis());
                                info.content = item.content;
                                info.sendState = 5;
                                Logger.d("返回messageInfo.content:" + info.content);
                                break;

                            case 1:
                                info = new MessageInfo(MessageInfo.VOICE, System.currentTimeMillis());
                                info.voicepath = item.path;
                                // Server times are multiplied by 1000 here and divided by 1000
                                // again in submitEvent, so a value of 5 is held as 5000.
                                info.voiceTime = item.time * 1000;
                                info.sendState = 5;
                                Logger.d("返回item voiceTime:" + info.voiceTime);
                                break;

                            case 2:
                                info = new MessageInfo(MessageInfo.VIDEO, System.currentTimeMillis());
                                info.videopath = item.path;
                                info.videoTime = item.time * 1000;
                                info.sendState = 5;
                                Logger.d("返回item videoTime:" + info.videoTime);
                                break;

                            case 3:
                                info = new MessageInfo(MessageInfo.IMG, System.currentTimeMillis());
                                info.imageUrl = item.path;
                                info.sendState = 5;
                                Logger.d("返回messageInfo.imageUrl:" + info.imageUrl);
                                break;
                        }

                        messageInfos.add(info);
                    }
                    // Recorded after all rows are added, so the count includes the two header
                    // rows.
                    messageInfoCount = messageInfos.size();
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A load error keeps the gated buttons disabled and shows the generic server error toast.
     */
    @Override
    public void onEventDetailError(String error) {
        if (!isFinishing()) {
            detailLoaded = false;
            dismissProgressDialog();
            showToast(getString(R.string.toast_server_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending focus clear, so it cannot run on views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When the video player takes the back press, for example to leave full screen, the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Releases every video player when the screen pauses, so no video keeps playing in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
