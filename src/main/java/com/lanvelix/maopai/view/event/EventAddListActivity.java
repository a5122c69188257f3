/*
 * Builds an event description as a chat-style list of text, voice, image and video messages,
 * uploads each media file as soon as it is added, and then either saves the sent messages as a
 * draft or hands them to the edit screen. Each new message starts with sendState 3 (sending).
 * Upload callbacks then set it to 5 (sent) or 4 (failed), and tapping a failed item's retry button
 * resends it. Videos of 2 MB or more are cut into 1 MB chunk files whose uploads are counted per
 * video, so that only failed chunks are sent again. Permission requests go through
 * EventAddListPermissions, and the keyboard and the emotion panel are kept from showing at the
 * same time.
 */
package com.lanvelix.maopai.view.event;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.orhanobut.logger.Logger;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ChatAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.bean.UploadFileMessage;
import com.lanvelix.maopai.bean.UploadFileMs;
import com.lanvelix.maopai.bean.UploadFiles;
import com.lanvelix.maopai.bean.UploadSignFilesBean;
import com.lanvelix.maopai.bean.UploadVideoBean;
import com.lanvelix.maopai.bean.VideoAndMessageBean;
import com.lanvelix.maopai.model.UploadFilesRepositoryImpl;
import com.lanvelix.maopai.model.UploadSignFilesRepositoryImpl;
import com.lanvelix.maopai.model.AddEventRepositoryImpl;
import com.lanvelix.maopai.presenter.AddEventPresenter;
import com.lanvelix.maopai.presenter.UploadFilesPresenter;
import com.lanvelix.maopai.presenter.UploadSignFilesPresenter;
import com.lanvelix.maopai.ui.CircleImageView;
import com.lanvelix.maopai.ui.MyAutoFrameLayout;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.ui.MyEditText;
import com.lanvelix.maopai.ui.PopupMenu;
import com.lanvelix.maopai.ui.RecordDialog;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.AudioPlayer;
import com.lanvelix.maopai.utils.CommonUtils;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.utils.VoiceRecorder;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.callback.AddEventCallback;
import com.lanvelix.maopai.view.event.callback.UploadFilesCallback;
import com.lanvelix.maopai.view.event.callback.UploadSignFilesCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * The three callback interfaces receive the results of the presenters created with this activity:
 * eventPresenter answers through onAddEvent*, uploadPresenter through onUploadSignFiles*, and
 * blockUploadPresenter through onUploadFiles*.
 */
public class EventAddListActivity extends BaseActivity implements AddEventCallback,
        UploadFilesCallback,
        UploadSignFilesCallback {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_right)
    MyAutoLinearLayout llRight;
    @BindView(R.id.rl_right)
    MyAutoRelativeLayout rlRight;
    @BindView(R.id.iv_right_two)
    ImageView ivRightTwo;
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.rl_right_two)
    MyAutoRelativeLayout rlRightTwo;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_photo_layout)
    ImageView ivPhotoLayout;
    @BindView(R.id.iv_shoot_layout)
    ImageView ivShootLayout;
    @BindView(R.id.iv_voice_layout)
    ImageView ivVoiceLayout;
    @BindView(R.id.iv_entry_layout)
    ImageView ivEntryLayout;
    @BindView(R.id.iv_module_layout)
    ImageView ivMoudleLayout;
    @BindView(R.id.ll_emotion)
    MyAutoLinearLayout llEmotion;
    /**
     * Mirrors llEmotion's visibility; every place in this class that shows or hides the panel sets
     * this flag in the same step.
     */
    boolean emotionPanelVisible;
    @BindView(R.id.et_input)
    MyEditText etInput;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    //数据
    public static EventAddListActivity instance;
    /**
     * Backing list of the adapter; messages are added, removed and refreshed through chatAdapter,
     * and saveDraft and submitEvent read it back through getData.
     */
    ArrayList<MessageInfo> messageList;
    ChatAdapter chatAdapter;
    /**
     * Kept in a field so that the menu's own click listener can dismiss the menu it belongs to.
     */
    private PopupMenu popupMenu;
    /**
     * Only passed into the album picker's handleResult and handleCancel helpers, which ignore it;
     * it is never given to startActivityForResult.
     */
    private int albumRequestCode = 100;
    private VoiceRecorder voiceRecorder;
    /**
     * The what code of the timer message, which is posted once per second while a voice recording
     * runs.
     */
    private final int startState = 0x01;
    /**
     * Set true when recording starts and cleared by the dialog's cancel and send buttons and by
     * onDestroy; once it is false, the next timer tick stops reposting itself.
     */
    private boolean recording = false;
    RecordDialog recordDialog;
    /**
     * Elapsed recording time in milliseconds, advanced by 1000 on each tick and reset to 0 when a
     * recording is cancelled or sent.
     */
    private long recordTime;
    InputMethodManager inputMethodManager;
    /**
     * Both stay 0 until the first voice item is clicked, which sets them to the animated and the
     * idle voice icon.
     */
    int playingVoiceRes = 0;
    int idleVoiceRes = 0;
    /**
     * The icon of the voice item that last started playing, so it can be switched back to the idle
     * icon when another item starts or when playback completes.
     */
    private ImageView playingVoiceIcon;
    AnimationDrawable voiceAnimation = null;
    /**
     * Posts startState to itself once per second while recording and shows the elapsed time in the
     * record dialog.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case startState:
                    if (recording) {
                        // The next tick is queued before the dialog is updated, so the chain keeps
                        // running while recording is true. The dialog shows recordTime before it
                        // is advanced, so the first tick at 1 s shows 0, the second shows 1000,
                        // and so on.
                        timerHandler.sendEmptyMessageDelayed(startState, 1000);
                        if (recordDialog != null) {
                            recordDialog.setTime(CommonUtils.formatDuration(recordTime));
                        }
                        recordTime += 1000;
                    }
                    break;
            }
        }
    };
    /**
     * Sends whole files in one request: voice clips, album images and videos under 2 MB, plus the
     * retries of these.
     */
    private UploadSignFilesPresenter uploadPresenter;
    /**
     * Sends the 1 MB chunk files of large videos, one request per chunk; its callbacks carry the
     * chunk's index as position.
     */
    private UploadFilesPresenter blockUploadPresenter;
    /**
     * True when the trimmed input is non-empty. It decides whether the send button sends text or
     * toggles the emotion panel.
     */
    private boolean hasInputText;
    /**
     * Holds one progress bean per split video. Block callbacks find the counters of their video
     * here through indexOf.
     */
    private ArrayList<UploadVideoBean> uploadVideoBeans;
    /**
     * The event passed in the "data" extra; saveDraft and submitEvent fill in its detail list.
     */
    private AddEventBean eventData;
    /**
     * Assigned from eventData without a copy, so it is the same object and changes made through it
     * also show on eventData.
     */
    private AddEventBean pendingEvent;
    private ArrayList<UploadFileMessage> uploadMessages;
    /**
     * A split video's bean is added once all of its blocks have answered. sendItemMessage searches
     * this list by msgId so that a retry resends only the blocks not marked successful.
     */
    private ArrayList<VideoAndMessageBean> videoMessageBeans;
    /**
     * Sends the draft event; its result arrives in onAddEventSuccess or onAddEventError.
     */
    private AddEventPresenter eventPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_add_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // instance holds the latest created screen and is what onAddEventSuccess finishes.
        instance = this;
        // The right text button acts as submit and the second right button as draft, as the
        // tv_right and tv_right_two cases in onViewClicked show.
        tvTitle.setText("事件经过");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        tvRightTwo.setVisibility(View.VISIBLE);
        tvRightTwo.setText("暂存");
        emotionPanelVisible = false;
        llEmotion.setVisibility(View.GONE);//默认不显示
        // Used by showKeyboard and hideKeyboard, so it must be set before any input events arrive.
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Together with turning off horizontal scrolling, this lets long text wrap onto any number
        // of lines instead of scrolling sideways.
        etInput.setMaxLines(Integer.MAX_VALUE);
        etInput.setHorizontallyScrolling(false);
        //初始化消息列表
        if (chatAdapter == null) {
            messageList = new ArrayList<>();
            chatAdapter = new ChatAdapter(this, messageList);
            recycleView.setLayoutManager(new LinearLayoutManager(this));//设置layoutManager
            recycleView.setHasFixedSize(true);//固定大小
            recycleView.setItemAnimator(new DefaultItemAnimator());//设置动画
            recycleView.setAdapter(chatAdapter);
        }
        // Created here, while the two upload presenters are created in initListeners; every upload
        // path uses those presenters, so initListeners must run before the first upload.
        eventPresenter = new AddEventPresenter(this, new AddEventRepositoryImpl());
    }

    @Override
    public void initViews() {
        // Only afterTextChanged acts; it recomputes the send button state from the whole text
        // after each edit.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.d("afterTextChanged");
                if (editable != null) {
                    // Trimming makes whitespace-only input count as empty, so typing just spaces
                    // keeps the emotion-panel icon on the send button.
                    if (editable.toString().trim().length() > 0) {
                        updateSendButton(true);
                    } else {
                        updateSendButton(false);
                    }
                } else {
                    updateSendButton(false);
                }
            }

        });
        // Gaining focus closes the emotion panel before the keyboard opens, so the two never cover
        // the screen at once.
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("焦点 et_input:" + hasFocus);
                if (hasFocus) {
                    llEmotion.setVisibility(View.GONE);
                    emotionPanelVisible = false;
                    showKeyboard();
                }
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles IME_NULL, the IME send action or an Enter key press by sending the text.
                // The listener always returns true, so every editor action is consumed here,
                // including ones that do not send.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//回车
                    Logger.d("检测到回车发送事件");
                    sendTextMessage();
                }
                return true;
            }
        });
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Any child click first closes the emotion panel and the keyboard, whichever item
                // type was tapped.
                hideEmotionPanel();
                hideKeyboard();
                // A MyAutoRelativeLayout child is the video item. It plays the local file when one
                // is recorded and otherwise the uploaded videopath, in the full-screen player.
                if (view instanceof MyAutoRelativeLayout) {
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).videopath_local)) {
                        JZVideoPlayerStandard.startFullscreen(EventAddListActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath, " ");
                    } else {
                        JZVideoPlayerStandard.startFullscreen(EventAddListActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath_local, " ");
                    }
                }
                if (view instanceof MyAutoLinearLayout) {
                    // Resets the icon of the earlier item even when the same item is clicked
                    // again, so only one icon is ever animated.
                    if (playingVoiceIcon != null) {//记录前一条数据，无论当前点击是不是同一条记录
                        playingVoiceIcon.setImageResource(idleVoiceRes);
                        playingVoiceIcon = null;
                    }
                    // Both resources are set on every click; idleVoiceRes is what the completion
                    // listener and the next click restore.
                    playingVoiceRes = R.drawable.animation_voice;
                    idleVoiceRes = R.mipmap.icon_voice_one;
                    MyAutoLinearLayout voiceLayout = (MyAutoLinearLayout) view;
                    ImageView iv_voice = (ImageView) voiceLayout.getChildAt(0);
                    playingVoiceIcon = iv_voice;//记录当前数据
                    playingVoiceIcon.setImageResource(playingVoiceRes);
                    // The cast relies on animation_voice being an animation drawable; start()
                    // makes the icon animate while the clip plays.
                    voiceAnimation = (AnimationDrawable) iv_voice.getDrawable();
                    voiceAnimation.start();
                    Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
                    // Plays the local recording when this device made it and the server voicepath
                    // otherwise; both completion listeners restore the icon and stop the player.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).voicepath_local)) {
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath, EventAddListActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Reads the field when playback ends, so it resets whichever icon
                                // is current at that moment.
                                playingVoiceIcon.setImageResource(idleVoiceRes);
                                AudioPlayer.stop();
                            }
                        });
                    } else {
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath_local, EventAddListActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingVoiceIcon.setImageResource(idleVoiceRes);
                                AudioPlayer.stop();
                            }
                        });
                    }
                }
                if (view instanceof MyAutoFrameLayout) {
                }
                // The CircleImageView check comes first, and the else-if keeps a click on it from
                // also opening the full-image viewer; this path resends the failed item.
                if (view instanceof CircleImageView) {
                    Logger.d("点击失败按钮");
                    sendItemMessage(adapter, view, position);
                } else if (view instanceof ImageView) {
                    // The tapped view's screen position and size go into FullImageInfo, so the
                    // viewer can start from where the thumbnail is. The local file is preferred
                    // over the server URL.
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
                    // A sticky post stays in EventBus after posting, so FullImageActivity can
                    // still read it once it starts, after this call.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(EventAddListActivity.this, FullImageActivity.class));
                    // Passing 0 for both animations turns off the default activity transition.
                    overridePendingTransition(0, 0);
                }
            }
        });
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long click offers a menu whose click deletes the pressed item from the list; a
                // new PopupMenu is built on each long click.
                popupMenu = new PopupMenu(EventAddListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at long-click time, then redraws the whole
                        // list so later rows shift up.
                        chatAdapter.getData().remove(position);
                        chatAdapter.notifyDataSetChanged();
                        popupMenu.dismiss();
                        Logger.d("点击");
                    }
                });
                // The x offset is half the view's width. The y offset is minus the view's height
                // plus the menu's height, which places the menu above the pressed item rather than
                // below it.
                popupMenu.showAsDropDown(view, view.getWidth() / 2, -(view.getHeight() + popupMenu.menuView.getHeight()));
                return true;
            }
        });
    }

    /**
     * Swaps the send button between the text-send selector and the default selector and records
     * the state in hasInputText for onViewClicked.
     */
    private void updateSendButton(boolean hasText) {
        if (hasText) {
            ivSend.setImageResource(R.drawable.selector_send_text);
        } else {
            ivSend.setImageResource(R.drawable.selector_send);
        }
        this.hasInputText = hasText;
    }

    /**
     * Resends a failed message according to its type. It sets sendState to 3 first, so the row
     * shows as sending and draft or submit wait until the result arrives.
     */
    private void sendItemMessage(BaseQuickAdapter adapter, View view, int position) {
        MessageInfo messageInfo = chatAdapter.getData().get(position);
        switch (messageInfo.type) {
            case MessageInfo.VOICE: {
                messageInfo.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                File file = new File(messageInfo.voicepath_local);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                // The current time in milliseconds is sent as the second argument, so each attempt
                // carries a new value.
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", body, messageInfo);
                break;
            }
            case MessageInfo.VIDEO: {
                messageInfo.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                // A split video is found through videoMessageBeans by msgId. Only blocks whose
                // isSuccess is false are uploaded again, each under its original index, so the
                // callbacks update the right map entry.
                for (VideoAndMessageBean videoBean : videoMessageBeans) {
                    if (videoBean.messageInfo.msgId == messageInfo.msgId) {
                        int totalBlocks = videoBean.uploadFileMs.uploadFileMessages.size();
                        ConcurrentHashMap<Integer, UploadFileMessage> needUpdateMap = new ConcurrentHashMap<>();
                        for (Map.Entry<Integer, UploadFileMessage> entry : videoBean.uploadFileMs.uploadFileMessages.entrySet()) {
                            UploadFileMessage uploadFileMessage = entry.getValue();
                            if (!uploadFileMessage.isSuccess) {
                                needUpdateMap.put(entry.getKey(), uploadFileMessage);
                            }
                        }
                        int needUpdateBlockCount = needUpdateMap.size();
                        if (needUpdateBlockCount != 0) {//继续传剩余快
                            // Rewinds the counter so that the round ends after exactly the resent
                            // blocks. With 6 blocks and 2 failed, currentBlock becomes 4, and two
                            // more callbacks bring it back to total = 6.
                            videoBean.uploadVideoBean.currentBlock = totalBlocks - needUpdateBlockCount;
                            for (Map.Entry<Integer, UploadFileMessage> entry : needUpdateMap.entrySet()) {
                                UploadFileMessage updateMessage = entry.getValue();
                                // A stored total of 0 is sent as "1"; the block number stays
                                // 1-based, as stored by splitAndUploadVideo.
                                uploadVideoBlock(updateMessage.filePath, updateMessage.toatalBlock == 0 ? "1" : updateMessage.toatalBlock + "", updateMessage.currentBloack + "",
                                        updateMessage.toatalSize + "", updateMessage.fileSign, videoBean, entry.getKey());
                            }
                        } else {//所有的块都已传递成功
                            // When every block already succeeded, the message is marked sent
                            // without any upload.
                            messageInfo.sendState = 5;
                            chatAdapter.notifyItemChanged(position);
                        }
                        // Returning here skips the whole-file resend below for videos that were
                        // split.
                        return;
                    }
                }
                // A video under 2 MB went up in one request and has no blocks, nor has one whose
                // cutting failed: it is sent again whole, as voice and images are.
                File file = new File(messageInfo.videopath_local);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", body, messageInfo);
                break;
            }
            // An image is resent whole from its local path, as it was first sent from the album
            // picker.
            case MessageInfo.IMG:
                messageInfo.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                File file = new File(messageInfo.imageUrl_local);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", body, messageInfo);
                // The switch has no TEXT case, so text messages are never resent by this method.
                break;
        }
    }

    @Override
    public void initListeners() {
        // Creates the upload presenters and the lists that the upload paths and their callbacks
        // use.
        uploadPresenter = new UploadSignFilesPresenter(this, new UploadSignFilesRepositoryImpl());
        blockUploadPresenter = new UploadFilesPresenter(this, new UploadFilesRepositoryImpl());
        uploadVideoBeans = new ArrayList<>();
        uploadMessages = new ArrayList<>();
        videoMessageBeans = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // eventData stays null when the intent lacks the "data" extra; saveDraft and
            // submitEvent then have no event to fill.
            eventData = intent.getParcelableExtra("data");
            if (eventData != null) {
            }
        }
        Logger.d("传递过来的:" + eventData);
    }

    @OnClick({R.id.iv_voice, R.id.iv_photo_layout, R.id.iv_shoot_layout, R.id.iv_voice_layout, R.id.iv_entry_layout, R.id.iv_module_layout, R.id.et_input, R.id.iv_send, R.id.ll_back, R.id.tv_right, R.id.tv_right_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_input:
                Logger.d("点击 et_input");
                llEmotion.setVisibility(View.GONE);
                emotionPanelVisible = false;
                showKeyboard();
                break;
            case R.id.iv_voice:
            case R.id.iv_voice_layout:
                // The two voice buttons both start the audio permission request rather than
                // recording directly.
                startVoiceInput();
                break;
            case R.id.iv_photo_layout:
                Logger.d("点击 iv_photo_layout");
                choosePhoto();
                break;
            case R.id.iv_shoot_layout:
                Logger.d("点击 iv_shoot_layout");
                startShoot();
                break;
            case R.id.iv_entry_layout:
                // The entry and module screens return through onActivityResult with the matching
                // request code, and their text replaces the input field's contents.
                startActivityForResult(new Intent(this, EntryActivity.class), entryRequestCode);
                break;
            case R.id.iv_module_layout:
                startActivityForResult(new Intent(this, ModuleActivity.class), moduleRequestCode);
                break;
            case R.id.iv_send:
                // With real text the button sends it. Without text it toggles the emotion panel
                // instead.
                if (hasInputText) {//有效输入直接发送文本
                    Logger.d("发送text");
                    sendTextMessage();
                } else {
                    Logger.d("发送text111111");
                    //没有输入文字
                    if (emotionPanelVisible) {
                        Logger.d("发送text222222");
                        llEmotion.setVisibility(View.GONE);
                        emotionPanelVisible = false;
                        if (!isKeyboardVisible()) {
                            showKeyboard();
                        }
                    } else {
                        hideKeyboard();
                        // Hides the keyboard first and shows the panel 200 ms later, so the panel
                        // appears after the keyboard has begun to close.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llEmotion.setVisibility(View.VISIBLE);
                                emotionPanelVisible = true;
                            }
                        }, 200);
                    }
                }
                break;
            case R.id.ll_back://返回
                // Guards against finishing twice when a finish is already in progress.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_right://提交
                submitEvent();
                break;
            case R.id.tv_right_two://暂存
                saveDraft();
                break;
        }
    }

    /**
     * 暂存
     * 1.消息为空，不能暂存
     * 2.存在发送中的消息，需等待发送完毕
     * 3.没有发送成功的消息，不能暂存
     * 4.发送成功的消息整理后以草稿(subStatus = 0)提交服务器
     */
    private void saveDraft() {
        // Rejects an empty list, waits while any message is still sending (state 3), and needs at
        // least one sent message (state 5); failed messages are left out of the draft.
        ArrayList<MessageInfo> data = (ArrayList<MessageInfo>) chatAdapter.getData();
        if (data == null || data.size() == 0) {
            showToast("事件内容不能为空");
            return;
        }
        for (MessageInfo messageInfo : data) {//发送中
            if (messageInfo.sendState == 3) {
                showToast("请等待事件发送完毕");
                return;
            }
        }

        boolean needSend = false;
        for (MessageInfo messageInfo : data) {//发送成功
            if (messageInfo.sendState == 5) {
                needSend = true;
                break;
            }
        }
        if (!needSend) {
            showToast("全部失败的消息不能暂存");
            return;
        }
        // The progress dialog stays up until onAddEventSuccess or onAddEventError dismisses it.
        showProgressDialog();
        pendingEvent = eventData;
        // subStatus 0 marks the event as a draft; this field is set only here in this class.
        pendingEvent.subStatus = 0;//0:事件草稿箱
        pendingEvent.mpEventDetailEntityList = new ArrayList<>();
        // Numbers only sent messages, in list order. For a list of sent text, failed image and
        // sent voice, the text gets 1 and the voice gets 2.
        int sortNumber = 0;
        for (MessageInfo messageInfo : chatAdapter.getData()) {
            if (messageInfo.sendState == 5) {
                AddEventBean.MpEventDetailEntityListBean mpEventDetailEntityListBean = new AddEventBean.MpEventDetailEntityListBean();
                sortNumber++;
                switch (messageInfo.type) {
                    case MessageInfo.TEXT:
                        mpEventDetailEntityListBean.content = messageInfo.content;
                        mpEventDetailEntityListBean.type = 0;
                        break;
                    case MessageInfo.VOICE:
                        mpEventDetailEntityListBean.path = messageInfo.voicepath;
                        mpEventDetailEntityListBean.type = 1;
                        // Integer division by 1000 drops the remainder, so a voiceTime of 12345 is
                        // stored as 12.
                        mpEventDetailEntityListBean.time = messageInfo.voiceTime / 1000L;
                        break;
                    case MessageInfo.VIDEO:
                        mpEventDetailEntityListBean.path = messageInfo.videopath;
                        mpEventDetailEntityListBean.type = 2;
                        mpEventDetailEntityListBean.time = messageInfo.videoTime / 1000L;
                        break;
                    case MessageInfo.IMG:
                        mpEventDetailEntityListBean.path = messageInfo.imageUrl;
                        mpEventDetailEntityListBean.type = 3;
                        break;
                }
                mpEventDetailEntityListBean.sortNumber = sortNumber;
                pendingEvent.mpEventDetailEntityList.add(mpEventDetailEntityListBean);
            }
        }
        Logger.d("完整的消息事件:" + data.toString());
        Logger.d("完整的事件:" + pendingEvent.toString());
        Logger.d("最终的事件:" + chatAdapter.getData().toString());
        // Sends the filled event with the current token; the server's answer goes to
        // onAddEventSuccess or onAddEventError.
        eventPresenter.addEvent(UserInfoUtils.getToken(), pendingEvent);
    }
    /**
     * 提交前判断当前消息列表情况
     * 1.消息为空，不能提交
     * 2.存在发送中的消息，需等待发送完毕
     * 3.没有发送成功的消息，不能提交
     * 4.发送成功的消息整理后进入事件编辑界面
     */
    private void submitEvent() {
        // Runs the same three checks as saveDraft, but instead of sending, it opens
        // EditEventActivity with the collected event.
        ArrayList<MessageInfo> data = (ArrayList<MessageInfo>) chatAdapter.getData();
        if (data == null || data.size() == 0) {
            showToast("事件内容不能为空");
            return;
        }
        for (MessageInfo messageInfo : data) {//发送中
            if (messageInfo.sendState == 3) {
                showToast("请等待事件发送完毕");
                return;
            }
        }
        boolean needSend = false;
        for (MessageInfo messageInfo : data) {//发送成功
            if (messageInfo.sendState == 5) {
                needSend = true;
                break;
            }
        }
        if (!needSend) {
            showToast("全部失败的消息不能提交");
            return;
        }
        //需要得到所有的消息，整理成返回创建一个事件的新实体类.
        pendingEvent = eventData;
        // Overwrites any detail list that an earlier submit or draft left on the shared eventData
        // object.
        pendingEvent.mpEventDetailEntityList = new ArrayList<>();
        int sortNumber = 0;
        for (MessageInfo messageInfo : chatAdapter.getData()) {
            if (messageInfo.sendState == 5) {
                AddEventBean.MpEventDetailEntityListBean mpEventDetailEntityListBean = new AddEventBean.MpEventDetailEntityListBean();
                sortNumber++;
                switch (messageInfo.type) {
                    case MessageInfo.TEXT:
                        mpEventDetailEntityListBean.content = messageInfo.content;
                        mpEventDetailEntityListBean.type = 0;
                        break;
                    case MessageInfo.VOICE:
                        mpEventDetailEntityListBean.path = messageInfo.voicepath;
                        mpEventDetailEntityListBean.type = 1;
                        // Unlike saveDraft, voice and video times are copied here without dividing
                        // by 1000.
                        mpEventDetailEntityListBean.time = messageInfo.voiceTime;
                        break;
                    case MessageInfo.VIDEO:
                        mpEventDetailEntityListBean.path = messageInfo.videopath;
                        mpEventDetailEntityListBean.type = 2;
                        mpEventDetailEntityListBean.time = messageInfo.videoTime;
                        break;
                    case MessageInfo.IMG:
                        mpEventDetailEntityListBean.path = messageInfo.imageUrl;
                        mpEventDetailEntityListBean.type = 3;
                        break;
                }
                mpEventDetailEntityListBean.sortNumber = sortNumber;
                pendingEvent.mpEventDetailEntityList.add(mpEventDetailEntityListBean);
            }
        }
        Logger.d("完整的消息事件:" + data.toString());
        Logger.d("完整的事件:" + pendingEvent.toString());
        Logger.d("最终的事件:" + chatAdapter.getData().toString());
        // Besides the event with its sent details, the full message list is passed, including
        // failed messages; no message is still sending at this point.
        Intent submitIntent = new Intent(this, EditEventActivity.class);
        submitIntent.putExtra("data", pendingEvent);
        submitIntent.putParcelableArrayListExtra("message_data", data);
        startActivity(submitIntent);
    }

    /*
    发送文本消息
 */
    private void sendTextMessage() {
        // Leading and trailing spaces are trimmed, and an empty result adds no message.
        String text = etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            MessageInfo messageInfo = new MessageInfo(MessageInfo.TEXT, System.currentTimeMillis());
            messageInfo.content = text;
            // Text is not uploaded. It is shown as sending and marked sent by markSentLater after
            // a short delay.
            messageInfo.sendState = 3;
            chatAdapter.addData(messageInfo);
            markSentLater(messageInfo);
        }
        // The field is cleared and the keyboard closed even when nothing was sent.
        etInput.setText("");
        etInput.clearFocus();
        hideKeyboard();
    }

    private void startShoot() {
        // Shooting needs camera, audio and storage permissions; the helper receives this activity
        // so it can act on it.
        EventAddListPermissions.requestCameraAudioStorage(this);
    }

    private void choosePhoto() {
        // The album picker needs storage permission, which is requested first.
        EventAddListPermissions.requestStorage(this);
    }

    private void startVoiceInput() {
        // Voice recording needs audio and storage permissions; the rationale dialog's confirm
        // button calls this again.
        EventAddListPermissions.requestAudioStorage(this);
    }

    private void showKeyboard() {
        // Focus is requested at once, but showSoftInput runs in a post to etInput, after the focus
        // change has been handled.
        if (!isKeyboardVisible()) {
            etInput.requestFocus();
            etInput.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(etInput, 0);
                }
            });
        }
    }

    /*
        隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard only when getKeyboardHeight reports a non-zero height.
        if (isKeyboardVisible()) {
            inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /*
        隐藏表情面板
     */
    private void hideEmotionPanel() {
        llEmotion.setVisibility(View.GONE);
        emotionPanelVisible = false;
    }

    /*
        判断键盘的可见状态
     */
    private boolean isKeyboardVisible() {
        // Any non-zero height counts as visible, including a negative one.
        return getKeyboardHeight() != 0 ? true : false;
    }

    /*
        获取键盘高度
     */
    private int getKeyboardHeight() {
        // The keyboard height is the root view's height minus the bottom of the visible frame.
        // With a 1920 px root, a 1080 px bottom and no navigation bar, the height is 840; with the
        // keyboard closed, bottom equals height and the result is 0.
        Rect rect = new Rect();
        // 获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // 获取键盘高度
        int softInputHeight = screenHeight - rect.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height
            // of softButtonsBar (if has)
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }
        // A negative result is only logged and then returned as is.
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 获取可见部分的高度
        int UsableHeightPhone = metrics.heightPixels;
        // 获得屏幕实际高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int RealHeight = metrics.heightPixels;
        return RealHeight > UsableHeightPhone ? RealHeight - UsableHeightPhone : 0;
    }

    /**
     * These codes are read in onActivityResult; recorded video uses the literal 2 instead.
     */
    private int entryRequestCode = 101;//词条
    private int moduleRequestCode = 102;//模板

    /**
     * 直接发送事件
     */
    public void markSentLater(MessageInfo messageInfo) {
        // After 500 ms the message is set to sent (5) and the whole list is redrawn; nothing is
        // sent to a server.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInfo.sendState = 5;
                chatAdapter.notifyDataSetChanged();
            }
        }, 500L);
        // Scrolls to the new last row at once, without waiting for the delayed state change.
        recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
    }

    @Override
    protected void onDestroy() {

        // Cancels any recording in progress and sets recording to false, so a pending timer tick
        // stops the chain, then closes the dialog if it is still showing.
        super.onDestroy();
        if (voiceRecorder != null) {
            voiceRecorder.cancelRecord();
        }
        recording = false;
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    void startVideoRecord() {
        // Closes the keyboard and the panel before opening the video recorder; its result comes
        // back with request code 2.
        hideKeyboard();
        hideEmotionPanel();
        Intent intent = new Intent(this, RecordVideoActivity.class);
        startActivityForResult(intent, 2);
    }

    void onRecordPermissionGranted() {
        // Once the permission is granted, voice recording starts right away.
        startVoiceRecord();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to the helper, which decides what this activity does next.
        EventAddListPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    void showRecordAudioRationale() {
        // Confirm repeats the permission request and cancel does nothing. The dialog cannot be
        // dismissed without pressing a button.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startVoiceInput();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_record_audio))
                .show();
    }

    void showAudioSettingsDialog() {
        Logger.d("勾选权限不再询问");
        // Confirm opens this app's system settings page, using the package name of the inherited
        // context.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(EventAddListActivity.this, context.getPackageName());
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission))
                .show();
    }

    /**
     * Sets up the recorder and its dialog and starts recording; the finished clip is added as a
     * voice message and uploaded.
     */
    private void startVoiceRecord() {
        hideKeyboard();
        hideEmotionPanel();

        Logger.d("点击 iv_voice_layout");
        //开始录音
        if (voiceRecorder == null) {
            // The recorder and the dialog are each created once and reused for later recordings.
            voiceRecorder = new VoiceRecorder();
        }
        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
            recordDialog.setCancelButton(null, new RecordDialog.OnCancelListener() {
                @Override
                public void onCancel() {//取消发送
                    // Cancel stops the recording without sending it, resets the timer state and
                    // hides the dialog for later reuse.
                    voiceRecorder.cancelRecord();
                    recording = false;
                    recordTime = 0;
                    recordDialog.hide();
                }
            });
            recordDialog.setSendButton(null, new RecordDialog.OnSendListener() {
                @Override
                public void onSend() {//直接发送
                    // Send stops the recorder, resets the timer state and hides the dialog for
                    // later reuse.
                    voiceRecorder.stopRecord();
                    recording = false;
                    recordTime = 0;
                    recordDialog.hide();
                }
            });
            recordDialog.setDismissListener(new RecordDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // The record listener is set again on every start; it wraps the finished file into a voice
        // message.
        voiceRecorder.setRecordListener(new VoiceRecorder.OnRecordListener() {
            @Override
            public void onProgress(double percent, long duration) {

            }

            @Override
            public void onRecordFinish(long time, String path) {
                // The clip is added in the sending state and uploaded whole. Its voiceTime is the
                // duration reported by the recorder, which saveDraft and submitEvent later copy.
                MessageInfo messageInfo = new MessageInfo(MessageInfo.VOICE, System.currentTimeMillis());
                messageInfo.voicepath_local = path;
                messageInfo.sendState = 3;
                messageInfo.voiceTime = time;
                chatAdapter.addData(messageInfo);
                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", body, messageInfo);
                recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
            }

            @Override
            public void onRecordCancel() {

            }
        });
        // The dialog is shown and reset to "0" before recording starts. recording is set true
        // before the first tick, which fires 1 s later, so the chain does not stop at once.
        recordDialog.show();
        recordDialog.setTime("0");
        voiceRecorder.startRecord(this);
        recording = true;
        timerHandler.sendEmptyMessageDelayed(startState, 1000);
    }

    void showShootRationale() {
        // Confirm asks for the shooting permissions again and cancel does nothing; a button must
        // be pressed.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startShoot();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_shoot))
                .show();
    }

    void showCameraSettingsDialog() {
        Logger.d("勾选权限不再询问");
        // Confirm opens this app's system settings page so the shooting permissions can be enabled
        // there.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(EventAddListActivity.this, context.getPackageName());
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission))
                .show();
    }

    void openAlbumPicker() {
        hideKeyboard();
        hideEmotionPanel();
        // Multi-select picker with up to 9 images per pick, a camera entry and 4 columns; each
        // chosen file becomes its own image message.
        Album.image(this)
                .multipleChoice()
                .selectCount(9)
                .camera(true)
                .columnCount(4)
                .filterMimeType(new Filter() {
                    @Override
                    public boolean filter(Object attributes) {
                        String path = (String) attributes;
                        if (containsGif(path)) {
                            return true;
                        }
                        return false;
                    }

                    public boolean containsGif(String path) {
                        return path.contains("gif");
                    }
                })
                .afterFilterVisibility(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        handleResult(albumRequestCode, result);
                    }

                    public void handleResult(int requestCode, ArrayList<AlbumFile> result) {
                        hideKeyboard();
                        hideEmotionPanel();
                        // 处理结果
                        for (AlbumFile albumFile : result) {
                            // Each image starts in the sending state with its local path, so the
                            // thumbnail can show before upload finishes.
                            MessageInfo messageInfo = new MessageInfo(MessageInfo.IMG, System.currentTimeMillis());
                            messageInfo.sendState = 3;
                            messageInfo.imageUrl_local = albumFile.getPath();
                            // Builds a suffix from the file name. "/sdcard/DCIM/a.jpg" gives
                            // "/a.jpg" and then "_a_jpg"; a path without "/" uses the current time
                            // instead.
                            String signfile = "";
                            if (albumFile.getPath().contains("/")) {
                                int startIndex = albumFile.getPath().lastIndexOf("/");
                                signfile = albumFile.getPath().substring(startIndex, albumFile.getPath().length());
                                signfile = signfile.replace("/", "_").replace(".", "_");
                            } else {
                                signfile = "" + System.currentTimeMillis();
                            }
                            Logger.d("signfile:" + signfile);
                            chatAdapter.addData(messageInfo);
                            File file = new File(albumFile.getPath());
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                            // The time plus the suffix is sent as the second argument, for example
                            // a millisecond count followed by "_a_jpg".
                            uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), (System.currentTimeMillis() + signfile), body, messageInfo);
                            recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        handleCancel(albumRequestCode, result);
                    }

                    public void handleCancel(int requestCode, String result) {

                    }
                })
                .start();
    }

    void showPhotoRationale() {
        // Confirm asks for storage permission again and cancel does nothing; a button must be
        // pressed.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosePhoto();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_photo))
                .show();
    }

    void showPhotoSettingsDialog() {
        Logger.d("勾选权限不再询问");
        // Confirm opens this app's system settings page so storage permission can be enabled
        // there.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(EventAddListActivity.this, context.getPackageName());
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips all three cases, so a result without data changes nothing.
        if (data != null) {//录制视频2
            if (requestCode == 2 && resultCode == RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                long videoTime = data.getLongExtra("videoTime", 0L);
                Logger.d("  返回录制的视频路径:" + videoPath);
                hideKeyboard();
                hideEmotionPanel();
                MessageInfo messageInfo = new MessageInfo(MessageInfo.VIDEO, System.currentTimeMillis());
                messageInfo.sendState = 3;
                messageInfo.videopath_local = videoPath;
                messageInfo.videoTime = videoTime;
                chatAdapter.addData(messageInfo);
                File file = new File(videoPath);
                Logger.d("视频大小:" + file.length());
                // The limit is 2 × 1024 × 1024 = 2,097,152 bytes. A 1.5 MB clip is uploaded whole,
                // while a 3 MB clip is split into 1 MB blocks.
                if (file.length() < 2 * 1024 * 1024) {//小于2M不分割
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
                    uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", body, messageInfo);
                } else {
                    // Chunks are written with a 1 MB block size to a maopai folder in external
                    // storage.
                    splitAndUploadVideo(videoPath, 1, Environment.getExternalStorageDirectory().getAbsolutePath() + "/maopai/", messageInfo);
                }
                recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
            }
            // The returned text replaces the input field's contents; the "" + prefix turns a
            // missing extra into the text "null".
            if (requestCode == moduleRequestCode && resultCode == RESULT_OK) {
                String moduleResult = data.getStringExtra("moduleResult");
                Logger.d("moduleResult:" + moduleResult);
                etInput.setText("" + moduleResult);
            }
            // The returned text from the entry screen's "content" extra replaces the input field's
            // contents, just as a module result does.
            if (requestCode == entryRequestCode && resultCode == RESULT_OK) {
                String entryResult = data.getStringExtra("content");
                Logger.d("moduleResult:" + entryResult);
                etInput.setText("" + entryResult);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // When the video player's backPress returns true, the back press goes no further and the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        // Stops any voice clip before the activity stops.
        AudioPlayer.stop();
        super.onStop();
    }

    @Override
    public void onUploadSignFilesSuccess(UploadSignFilesBean data, Object o) {
        // The callback's object is the MessageInfo that was uploaded. A null reply or success
        // false marks it failed; otherwise the server route becomes the type's remote path and the
        // message is marked sent.
        if (!isFinishing()) {
            MessageInfo messageInfo = (MessageInfo) o;
            if (data == null) {
                messageInfo.sendState = 4;
            } else {
                if (!data.success) {
                    messageInfo.sendState = 4;
                    CommonUtils.handleServerError(data.code, data.content);
                } else {
                    // Only voice, video and image messages go through this upload, so only their
                    // remote paths are set.
                    switch (messageInfo.type) {
                        case MessageInfo.VOICE:
                            messageInfo.voicepath = data.route;
                            break;
                        case MessageInfo.VIDEO:
                            messageInfo.videopath = data.route;
                            break;
                        case MessageInfo.IMG:
                            messageInfo.imageUrl = data.route;
                            break;
                    }
                    messageInfo.sendState = 5;
                }
            }
            // The whole list is redrawn because the callback has the message but not its row
            // position.
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadSignFilesError(String errorMsg, Object o) {
        // A network or request error marks the message failed, which shows its retry button.
        if (!isFinishing()) {
            MessageInfo messageInfo = (MessageInfo) o;
            messageInfo.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param filePath  原始文件路径
     * @param blockMb   分割块大小(M)
     * @param outPutDir 输出文件目录
     */
    public void splitAndUploadVideo(String filePath, int blockMb, String outPutDir, MessageInfo messageInfo) {
        // 分割大小 不能为0
        if ("".equals(filePath) || filePath == null || blockMb == 0) {
            Logger.d("分割失败");
            return;
        }

        if ("".equals(outPutDir) || outPutDir == null) {
            Logger.d("分割失败");
            return;
        }

        // Cuts the file into numbered chunk files of blockMb megabytes and starts one upload per
        // chunk as soon as it is written.
        File file = new File(filePath);
        long fileSize = file.length();
        long unitSize = 1024 * 1024;
        long blockSize = unitSize * blockMb;
        int number = (int) (fileSize / blockSize);
        Log.d("dev", "number：" + number);


        // Rounds the block count up. A 5.5 MB file with 1 MB blocks gives 5 full blocks plus one
        // partial block, so number is 6.
        if (fileSize % blockSize != 0) {
            number++;
        }


        Log.d("dev", "two当前块number：" + number);

        Log.d("dev", "srcSize：" + fileSize);

        Log.d("dev", "destSize：" + blockSize);

        // Keeps the text after the last "/", so "/storage/x/clip.mp4" gives "clip.mp4".
        String fileName = filePath.substring(filePath.lastIndexOf("/"));
        fileName = fileName.substring(1);

        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            // The read buffer is 1 MB; each chunk is filled until it holds at least blockSize
            // bytes or the file ends.
            byte[] buffer = new byte[(int) unitSize];
            Logger.d("fileName :" + fileName);
            // The sign built here is shared by all chunks of this video: the current time, the
            // nonce and the file name without dots.
            String fileSign = "" + System.currentTimeMillis() + UserInfoUtils.getNonce() + fileName.replace(".", "");
            Logger.d(" fileName.replaceAll(\".\", \"\"):" + fileName.replace(".", ""));
            Logger.d(" fileSign:" + fileSign);
            VideoAndMessageBean videoAndMessageBean = new VideoAndMessageBean();
            UploadVideoBean uploadVideoBean = new UploadVideoBean();
            // total is the target for currentBlock; the callbacks end a round when the two are
            // equal.
            uploadVideoBean.total = number;//总分割的块数-》按大小分块
            uploadVideoBean.fileSign = fileSign;
            uploadVideoBeans.add(uploadVideoBean);
            videoAndMessageBean.messageInfo = messageInfo;
            videoAndMessageBean.uploadVideoBean = uploadVideoBean;
            UploadFileMs uploadFileMs = new UploadFileMs();
            // Maps each block's zero-based index to its upload state; callbacks look up entries by
            // the position they were given.
            ConcurrentHashMap<Integer, UploadFileMessage> needUpdateMap = new ConcurrentHashMap<>();
            uploadFileMs.uploadFileMessages = needUpdateMap;
            videoAndMessageBean.uploadFileMs = uploadFileMs;
            for (int i = 0; i < number; i++) {

                // Chunk names drop the dots from the file name and add the index, so "clip.mp4"
                // gives "clipmp4-0.mp4", "clipmp4-1.mp4" and so on.
                String outPutFilePath = outPutDir + File.separator + fileName.replace(".", "") + "-" + i + ".mp4";
                OutputStream os = new FileOutputStream(outPutFilePath);
                BufferedOutputStream bos = new BufferedOutputStream(os);

                int count = 0;
                int len;
                // Copies buffer reads into the chunk until it reaches blockSize or read returns -1
                // at the end of the file.
                while (true) {
                    len = bis.read(buffer);
                    if (len != -1) {
                        bos.write(buffer, 0, len);
                        count += len;
                        if (count >= blockSize) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The chunk file is flushed and closed before its upload starts, so the request
                // reads a complete file.
                bos.flush();
                bos.close();
                os.close();

                // Records the zero-based index of the latest block written, which the logs print.
                videoAndMessageBean.uploadVideoBean.currentBlockBZ = i;
                UploadFileMessage uploadFileMessage = new UploadFileMessage();
                uploadFileMessage.fileSign = videoAndMessageBean.uploadVideoBean.fileSign;
                // The block number sent to the server is 1-based, so the first chunk goes up as
                // "1".
                uploadFileMessage.currentBloack = i + 1;
                uploadFileMessage.filePath = outPutFilePath;
                uploadFileMessage.isSuccess = false;
                uploadFileMessage.fileName = fileName.replace(".", "") + "-" + i + ".mp4";
                uploadFileMessage.state = 3;
                uploadFileMessage.toatalBlock = number;
                uploadFileMessage.toatalSize = fileSize;


                // The entry is stored before its upload starts, so the callback for this position
                // always finds it.
                videoAndMessageBean.uploadFileMs.uploadFileMessages.put(i, uploadFileMessage);
                Logger.d("one当前块:" + videoAndMessageBean.uploadVideoBean.currentBlockBZ + " sign:" + videoAndMessageBean.uploadVideoBean.fileSign);

                // number is at least 1 here for a non-empty file; a count of 0 would be sent as
                // "1".
                uploadVideoBlock(outPutFilePath, number == 0 ? "1" : number + "", (i + 1) + "", fileSize + "", fileSign, videoAndMessageBean, i);
            }
        } catch (FileNotFoundException e) {
            // An I/O failure marks the message failed, while blocks already started keep
            // uploading. The message then has no entry in videoMessageBeans, so a retry sends the
            // whole file.
            e.printStackTrace();
            messageInfo.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        } catch (IOException e1) {
            e1.printStackTrace();
            messageInfo.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        } finally {
            try {
                // Both streams are closed even after an error; a failure while closing is only
                // printed.
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadVideoBlock(String filePath, String toatalBlock, String block, String toatalSize, String fileSign, VideoAndMessageBean videoAndMessageBean, int position) {
        Logger.d("fileName：" + filePath + "   toatalBlock：" + toatalBlock + "    block：" + block + "   toatalSize：" + toatalSize);

        // Wraps one chunk file as the "aFile" multipart part and sends it with the video's sign,
        // the block count, the 1-based block number and the total size.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
        // videoAndMessageBean and the zero-based position travel with the request and come back
        // unchanged in onUploadFilesSuccess or onUploadFilesError.
        blockUploadPresenter.uploadFiles(UserInfoUtils.getToken(), fileSign, toatalBlock, block, toatalSize, body, videoAndMessageBean, position);
    }

    @Override
    public void onUploadFilesSuccess(UploadFiles data, Object o, int position) {
        // Counts one answered block for its video, marks that block successful and, when the round
        // is complete, decides the video message's final state.
        if (!isFinishing()) {
            VideoAndMessageBean uploadMessage = (VideoAndMessageBean) o;
            if (uploadVideoBeans.contains(uploadMessage.uploadVideoBean)) {
                // Counter updates and map changes are made under the activity's lock, the same
                // lock that onUploadFilesError takes.
                synchronized (this) {
                    Logger.d("当前块:" + uploadMessage.uploadVideoBean.currentBlockBZ + " sign:" + uploadMessage.uploadVideoBean.fileSign + "  position:" + position);
                    UploadVideoBean uploadVideoBean = uploadVideoBeans.get(uploadVideoBeans.indexOf(uploadMessage.uploadVideoBean));
                    // Both success and error advance currentBlock, so a round ends once every
                    // block has answered, whatever the outcome.
                    uploadVideoBean.currentBlock++;

                    UploadFileMessage bean = uploadMessage.uploadFileMs.uploadFileMessages.get(position);
                    bean.isSuccess = true;
                    bean.state = 5;

                    // At the end of a round every block entry is checked. With 6 blocks of which 1
                    // failed, needMark becomes false and the message is marked failed.
                    if (uploadVideoBean.currentBlock == uploadVideoBean.total) {//一个视频的所有消息都传递完成
                        Boolean needMark = true;
                        Iterator<Map.Entry<Integer, UploadFileMessage>> iterator = uploadMessage.uploadFileMs.uploadFileMessages.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, UploadFileMessage> entry = iterator.next();
                            UploadFileMessage uploadFileMessageInternal = entry.getValue();
                            Logger.d(" entry.getKey():" + entry.getKey().toString() + "  entry.getValue():" + entry.getValue().toString());
                            if (!uploadFileMessageInternal.isSuccess) {
                                needMark = false;
                                break;
                            }
                        }
                        if (needMark) {//当前视频的块全部传送完成
                            // The video's server path is taken from the reply to the block that
                            // closed the round.
                            uploadMessage.messageInfo.videopath = data.filePath;
                            uploadMessage.messageInfo.sendState = 5;
                            chatAdapter.notifyDataSetChanged();
                            // After full success, the server is asked about the file by its sign.
                            queryUploadResult(uploadVideoBean.fileSign);
                        } else {
                            uploadMessage.messageInfo.videopath = data.filePath;
                            uploadMessage.messageInfo.sendState = 4;
                            chatAdapter.notifyDataSetChanged();
                        }
                        // Recorded after each completed round, success or not, so the retry button
                        // can find the bean by msgId.
                        videoMessageBeans.add(uploadMessage);
                    }
                }
            } else {
                Logger.d("不可能出现的情况");
            }
        }
    }

    private void queryUploadResult(String fileSign) {
        // Checks the uploaded file by its sign on an IO thread and delivers the reply on the main
        // thread. onNext passes the bean to an empty handleResult, and errors are only logged.
        RetrofitClient.getRetrofit().create(ApiService.class)
                .checkFileByFileSign(UserInfoUtils.getToken(), fileSign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChangePasswordResultBean>() {
                    @Override
                    public void onCompleted() {
                        if (!isFinishing()) {
                            Logger.d("completed");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            Logger.d("检查文件onerror");
                            Logger.d(e.toString());
                            Logger.d(e.getLocalizedMessage());
                            Logger.d(e.getMessage());
                            Logger.d(e.getStackTrace().toString());

                        }
                    }

                    @Override
                    public void onNext(ChangePasswordResultBean bean) {
                        handleResult(bean);
                    }

                    public void handleResult(ChangePasswordResultBean bean) {

                    }
                });
    }

    @Override
    public void onUploadFilesError(String message, Object o, int position) {
        // Marks the block failed and counts it toward the round, under the same lock as the
        // success path.
        if (!isFinishing()) {
            synchronized (this) {
                VideoAndMessageBean uploadMessage = (VideoAndMessageBean) o;
                Logger.d("cuowu当前块:" + uploadMessage.uploadVideoBean.currentBlockBZ + "  sign:" + uploadMessage.uploadVideoBean.fileSign + "  position:" + position);
                UploadVideoBean uploadVideoBean = uploadVideoBeans.get(uploadVideoBeans.indexOf(uploadMessage.uploadVideoBean));
                uploadVideoBean.currentBlock++;

                UploadFileMessage bean = uploadMessage.uploadFileMs.uploadFileMessages.get(position);
                bean.isSuccess = false;
                bean.state = 4;
                // When the last answer of a round is an error, the message is marked failed at
                // once. The other blocks' results stay in the map, so a retry resends only the
                // failed ones.
                if (uploadVideoBean.currentBlock == uploadVideoBean.total) {//一个视频的所有消息都传递完成
                    uploadMessage.messageInfo.sendState = 4;
                    chatAdapter.notifyDataSetChanged();
                    videoMessageBeans.add(uploadMessage);
                }
            }//局部锁
        }
    }

    @OnClick
    public void onViewClicked() {
    }

    @Override
    public void onAddEventSuccess(ChangePasswordResultBean data) {
        // On success it clears the stored token and phone in UserInfoUtils, sets
        // MainActivity.eventSaved and finishes the screen held in the static instance. A null
        // reply or success false only shows an error.
        if (!isFinishing()) {
            dismissProgressDialog();
            if (data == null) {
                showToast(getString(R.string.toast_server_error));
            } else {
                if (!data.success) {
                    CommonUtils.handleServerError(data.code, data.content);
                } else {
                    UserInfoUtils.token = "";
                    UserInfoUtils.phone = "";
                    Logger.d("数据请求成功:" + data.toString());
                    showToast("操作成功");
                    MainActivity.eventSaved = true;
                    // Finishes the screen that initData stored in the static instance, which is
                    // the most recently created one, not necessarily this object.
                    if (!instance.isFinishing()) {
                        instance.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onAddEventError(String errorMsg) {
        // Dismisses the progress dialog from saveDraft and shows the generic server error toast;
        // the messages are kept, so the draft can be saved again.
        if (!isFinishing()) {
            dismissProgressDialog();
            Logger.d("数据请求失败:" + errorMsg);
            showToast(getString(R.string.toast_server_error));
        }
    }
}
