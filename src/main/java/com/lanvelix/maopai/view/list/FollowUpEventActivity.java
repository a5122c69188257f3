/*
 * Lets the user build an event's account as a chat-style list of text, voice, image and video
 * rows, uploads each media row, and then either hands the list back to the screen that opened this
 * one or saves it as a draft. Each MessageInfo moves through sendState 3 while sending, 5 once the
 * server answers with success and 4 on failure; text rows are marked sent locally after a short
 * delay. Voice, images and videos under 2 MiB go up whole through uploadPresenter and return in
 * onUploadSignFilesSuccess or onUploadSignFilesError. Larger videos are cut into 1 MiB block files
 * by splitVideoFile, sent through fileUploadPresenter, and counted back in onUploadFilesSuccess
 * and onUploadFilesError until every block has answered. Failed rows are resent through
 * sendFailedMessage, which for chunked videos relies on the records kept in videoAndMessages.
 * Submitting and draft saving both refuse while anything is still sending or when nothing was
 * sent.
 */
package com.lanvelix.maopai.view.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.annotation.NonNull;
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
import com.lanvelix.maopai.model.AddEventRepositoryImpl;
import com.lanvelix.maopai.model.UploadFilesRepositoryImpl;
import com.lanvelix.maopai.model.UploadSignFilesRepositoryImpl;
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
import com.lanvelix.maopai.view.event.EntryActivity;
import com.lanvelix.maopai.view.event.FullImageActivity;
import com.lanvelix.maopai.view.event.ModuleActivity;
import com.lanvelix.maopai.view.event.RecordVideoActivity;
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
 * Activity that is the view for three presenters: AddEventPresenter reports draft saving through
 * onAddEvent*, UploadSignFilesPresenter reports whole-file uploads through onUploadSignFiles*, and
 * UploadFilesPresenter reports video blocks through onUploadFiles*. Every one of these callbacks
 * does nothing once the activity is finishing, so a late response does not touch the list.
 */
public class FollowUpEventActivity extends BaseActivity implements AddEventCallback, UploadFilesCallback, UploadSignFilesCallback {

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
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.iv_right_two)
    ImageView ivRightTwo;
    @BindView(R.id.rl_right_two)
    MyAutoRelativeLayout rlRightTwo;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.iv_shoot_layout)
    ImageView ivShootLayout;
    @BindView(R.id.iv_photo_layout)
    ImageView ivPhotoLayout;
    @BindView(R.id.iv_voice_layout)
    ImageView ivVoiceLayout;
    @BindView(R.id.et_input)
    MyEditText etInput;
    @BindView(R.id.ll_emotion)
    MyAutoLinearLayout llEmotion;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    /**
     * Initial backing list given to ChatAdapter; the rest of the class reads and edits rows
     * through chatAdapter.getData().
     */
    ArrayList<MessageInfo> messageList;
    ChatAdapter chatAdapter;

    InputMethodManager inputMethodManager;
    /**
     * True while the emotion panel llEmotion is showing. Every path that shows or hides the panel
     * sets this alongside the visibility, so the send button's toggle reads the real state.
     */
    boolean emotionShown;

    private PopupMenu popupMenu;
    /**
     * Mirrors which send icon is showing: true when the input holds non-blank text, which makes
     * iv_send send text instead of toggling the emotion panel.
     */
    private boolean sendEnabled;

    private int requestCode = 100;
    private final int fixedRequestCode = 1;
    private VoiceRecorder voiceRecorder;
    RecordDialog recordDialog;

    /**
     * True from startRecord until cancel, send or onDestroy; the tick loop in recordHandler
     * reschedules itself only while this is set.
     */
    private boolean recording = false;
    /**
     * Icon of the voice row currently animating; it is reset to voiceIconDefault before another
     * voice row starts, so only one icon animates at a time.
     */
    private ImageView playingVoiceIcon;
    int voiceAnimationRes = 0;
    int voiceIconDefault = 0;
    AnimationDrawable voiceAnimation = null;
    /**
     * Built with the activity's fields on the main thread, so setTime can touch the dialog
     * directly. Message 1 is a one-second tick: while recording it schedules the next tick first,
     * shows the elapsed time and then adds 1000 ms, so the tick at one second shows
     * formatDuration(0) and the tick at two seconds shows formatDuration(1000).
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (recording) {
                        recordHandler.sendEmptyMessageDelayed(1, 1000);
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
     * Milliseconds counted by the tick loop; reset to 0 on cancel and send so the next recording
     * counts from zero.
     */
    private long recordTime;
    /**
     * One UploadVideoBean per chunked video, holding its block total, its sign and the number of
     * block responses received so far; the block callbacks look their bean up here.
     */
    private ArrayList<UploadVideoBean> uploadVideoBeans;
    /**
     * Chunked videos whose blocks have all answered, with success or not; sendFailedMessage
     * searches it by msgId to resend only the failed blocks.
     */
    private ArrayList<VideoAndMessageBean> videoAndMessages;
    private ArrayList<UploadFileMessage> uploadFileMessages;
    /**
     * Sends the draft built in saveDraft; answers arrive in onAddEventSuccess or onAddEventError.
     */
    private AddEventPresenter eventPresenter;
    /**
     * Event received in the intent under "data"; saveDraft fills its detail list and sends it.
     */
    private AddEventBean eventBean;
    private UploadSignFilesPresenter uploadPresenter;
    private UploadFilesPresenter fileUploadPresenter;
    /**
     * Same object as eventBean once saveDraft runs, because it is assigned, not copied.
     */
    private AddEventBean eventDraft;
    /**
     * Rows received under "messageInfoList", appended to the chat when the screen opens so earlier
     * entries stay visible.
     */
    private ArrayList<MessageInfo> messageInfoList;
    /**
     * Static reference set in initData. onAddEventSuccess uses it to finish the last
     * instance that set it.
     */
    public static FollowUpEventActivity activityInstance;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_up_event;
    }

    /**
     * Sets up the title bar, hides the emotion panel and builds the chat list. chatAdapter is
     * created only here, and initListeners and initViews dereference it, so this must run before
     * them; the null check keeps a second call from replacing the adapter and its rows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        activityInstance = this;

        tvTitle.setText("事件经过");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        // The second title button, which saves a draft, starts hidden.
        tvRightTwo.setVisibility(View.GONE);

        emotionShown = false;
        llEmotion.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Unlimited lines with horizontal scrolling turned off let long text wrap inside the input
        // instead of scrolling sideways.
        etInput.setMaxLines(Integer.MAX_VALUE);
        etInput.setHorizontallyScrolling(false);


        if (chatAdapter == null) {
            messageList = new ArrayList<>();
            chatAdapter = new ChatAdapter(this, messageList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycleView.setLayoutManager(linearLayoutManager);
            // Tells the RecyclerView that row changes do not alter its own size, so adding or
            // removing rows does not re-measure the list's bounds.
            recycleView.setHasFixedSize(true);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(chatAdapter);
        }

        eventPresenter = new AddEventPresenter(this, new AddEventRepositoryImpl());


    }

    /**
     * Wires the input box (send icon, focus, Enter to send) and the chat rows (tap to play, view
     * or resend; long press to delete).
     */
    @Override
    public void initListeners() {
        etInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            // Switches the send icon on for any non-blank text; whitespace alone counts as empty,
            // matching the trim in sendTextMessage.
            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("afterTextChanged");
                if (s != null) {
                    if (s.toString().trim().length() > 0) {
                        setSendIcon(true);
                    } else {
                        setSendIcon(false);
                    }
                } else {
                    setSendIcon(false);
                }
            }
        });
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("焦点 et_input:" + hasFocus);
                // Gaining focus closes the emotion panel and opens the keyboard so the two are not
                // shown together; losing focus changes nothing.
                if (hasFocus) {
                    llEmotion.setVisibility(View.GONE);
                    emotionShown = false;
                    showKeyboard();
                }

            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the Enter key, the IME send action or IME_NULL. Returning true in every
                // case marks the action handled, so the editor's default action does not run.
                // Because sendTextMessage ignores blank text and clears the box, a repeated call
                // for the same Enter adds no row.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Logger.d("检测到回车发送事件");
                    sendTextMessage();
                }
                return true;
            }
        });


        // Dispatches on the type of the tapped child view, after closing the keyboard and the
        // emotion panel.
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                hideEmotion();
                hideKeyboard();
                if (view instanceof MyAutoRelativeLayout) {
                    // Prefers the local video file, falling back to the remote path when
                    // videopath_local is empty.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).videopath_local)) {
                        JZVideoPlayerStandard.startFullscreen(FollowUpEventActivity.this,
                                cn.jzvd.JZVideoPlayerStandard.class,
                                chatAdapter.getData().get(position).videopath, " ");
                    } else {
                        JZVideoPlayerStandard.startFullscreen(FollowUpEventActivity.this,
                                cn.jzvd.JZVideoPlayerStandard.class,
                                chatAdapter.getData().get(position).videopath_local, " ");
                    }

                }
                if (view instanceof MyAutoLinearLayout) {

                    // Stops the previous row's animation by restoring its static icon before
                    // taking over the new row's icon.
                    if (playingVoiceIcon != null) {
                        playingVoiceIcon.setImageResource(voiceIconDefault);
                        playingVoiceIcon = null;
                    }
                    voiceAnimationRes = R.drawable.animation_voice;
                    voiceIconDefault = R.mipmap.icon_voice_one;
                    // The voice row's first child must be the icon ImageView, and animation_voice
                    // must be an animation-list, for the cast to AnimationDrawable to hold.
                    ImageView iconImage = (ImageView) ((MyAutoLinearLayout) view).getChildAt(0);
                    playingVoiceIcon = iconImage;
                    playingVoiceIcon.setImageResource(voiceAnimationRes);
                    voiceAnimation = (AnimationDrawable) iconImage.getDrawable();
                    voiceAnimation.start();
                    Logger.d("  录音路径:" + chatAdapter.getData().get(position).voicepath);
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).voicepath_local)) {
                        // When playback completes the icon returns to its static image and the
                        // player is stopped.
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath, FollowUpEventActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingVoiceIcon.setImageResource(voiceIconDefault);
                                AudioPlayer.stop();
                            }
                        });
                    } else {
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath_local, FollowUpEventActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingVoiceIcon.setImageResource(voiceIconDefault);
                                AudioPlayer.stop();
                            }
                        });
                    }

                }
                if (view instanceof MyAutoFrameLayout) {

                }
                // The CircleImageView test comes first in this if-else chain, so a CircleImageView
                // tap goes to resend and never reaches the full-image branch below.
                if (view instanceof CircleImageView) {// 重新发送
                    Logger.d("点击失败按钮");
                    sendFailedMessage(adapter, view, position);

                } else if (view instanceof ImageView) {
                    // Passes the thumbnail's on-screen position and size, with the image path, as
                    // a sticky EventBus event, which FullImageActivity can still receive after it
                    // starts and subscribes; the zero transition turns off the default window
                    // animation.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    FullImageInfo info = new FullImageInfo();
                    info.setLocationX(location[0]);
                    info.setLocationY(location[1]);
                    info.setWidth(view.getWidth());
                    info.setHeight(view.getHeight());
                    // Prefers the local image file when the row has one.
                    if (TextUtils.isEmpty(chatAdapter.getData().get(position).imageUrl_local)) {
                        info.setImageUrl(chatAdapter.getData().get(position).imageUrl);
                    } else {
                        info.setImageUrl(chatAdapter.getData().get(position).imageUrl_local);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(info);
                    startActivity(new Intent(FollowUpEventActivity.this, FullImageActivity.class));
                    overridePendingTransition(0, 0);
                }

            }
        });

        // A long press offers a popup whose click deletes the row at that position from the
        // adapter data and refreshes the list.
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                popupMenu = new PopupMenu(FollowUpEventActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatAdapter.getData().remove(position);
                        chatAdapter.notifyDataSetChanged();
                        popupMenu.dismiss();
                        Logger.d("点击");
                    }
                });
                // The x offset is half the row's width; the negative y offset of row height plus
                // menu height lifts the popup from below the row to above it.
                popupMenu.showAsDropDown(view, view.getWidth() / 2, -(view.getHeight() + popupMenu.menuView.getHeight()));
                return true;
            }
        });

    }

    /**
     * Picks the send icon and records the state that iv_send's click branch reads.
     */
    private void setSendIcon(boolean enabled) {
        if (enabled) {
            ivSend.setImageResource(R.drawable.selector_send_text);
        } else {
            ivSend.setImageResource(R.drawable.selector_send);
        }
        sendEnabled = enabled;
    }

    /**
     * Resends a failed media row. It marks the row sending (3) first so the list shows progress,
     * then uploads again with a fresh timestamp as sign; the answer goes to the same callbacks as
     * a first send. TEXT rows match no case and are left unchanged.
     */
    private void sendFailedMessage(BaseQuickAdapter adapter, View view, int position) {
        MessageInfo info = chatAdapter.getData().get(position);
        switch (info.type) {
            case MessageInfo.VOICE:
                info.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                // Voice goes up as a multipart part named "aFile" with its original file name, the
                // same shape startVoiceRecord uses.
                File file = new File(info.voicepath_local);
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", file.getName(), fileBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), "" + System.currentTimeMillis(), part, info);
                break;
            case MessageInfo.IMG:
                info.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                File imageFile = new File(info.imageUrl_local);
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("aFile", imageFile.getName(), imageBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), "" + System.currentTimeMillis(), imagePart, info);
                break;

            case MessageInfo.VIDEO://视频
                info.sendState = 3;
                chatAdapter.notifyItemChanged(position);
                // Matches by msgId and resends the failed blocks of a chunked video.
                for (VideoAndMessageBean bean : videoAndMessages) {
                    if (bean.messageInfo.msgId == info.msgId) {
                        // The block map holds every block written for this video, keyed by 0-based
                        // index.
                        int totalVideo = bean.uploadFileMs.uploadFileMessages.size();//原来的分块总数


                        // Collects only blocks not yet marked successful, keeping their map keys
                        // so the callbacks can find the same entries again.
                        ConcurrentHashMap failedConcurrentHashMap = new ConcurrentHashMap();//创建失败的集合
                        for (Map.Entry<Integer, UploadFileMessage> entry : bean.uploadFileMs.uploadFileMessages.entrySet()) {
                            UploadFileMessage fileMes = entry.getValue();
                            if (!fileMes.isSuccess) {//发送失败的，添加进去
                                failedConcurrentHashMap.put(entry.getKey(), fileMes);
                            }
                        }
                        int failedTotalBlock = failedConcurrentHashMap.size();
                        // Every block already succeeded, so the row is marked sent without any
                        // request.
                        if (failedTotalBlock == 0) {
                            info.sendState = 5;
                            chatAdapter.notifyItemChanged(position);
                            return;
                        }
                        // With 6 blocks of which blocks 2 and 5 failed, currentBlock becomes 4,
                        // and the two retry responses bring it back to 6, which is where
                        // onUploadFilesSuccess or onUploadFilesError settles the row's final
                        // state.
                        bean.uploadVideoBean.currentBlock = totalVideo - failedTotalBlock;//设置当前快号 = 原本长度-失败的分块 = 成功的
                        Iterator it = failedConcurrentHashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            UploadFileMessage fileMes = (UploadFileMessage) entry.getValue();
                            // Each failed block is resent with its original 1-based block number,
                            // total and size; the map key goes along as lastPosition so the
                            // callback updates that same entry. A stored total of 0 is sent as
                            // "1".
                            uploadVideoBlock(fileMes.filePath, fileMes.toatalBlock == 0 ? "1" : fileMes.toatalBlock + "", fileMes.currentBloack + "", fileMes.toatalSize + "", fileMes.fileSign, bean, (int) entry.getKey());
                        }
                        // Returning here keeps the whole-file resend below for videos that have no
                        // block record.
                        return;
                    }
                }
                // A video under 2 MiB went up in one request, and one whose blocks could not be
                // written never went up: neither has blocks, so it is sent again whole, as voice
                // and images are.
                File videoFile = new File(info.videopath_local);
                RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoFile);
                MultipartBody.Part videoPart = MultipartBody.Part.createFormData("aFile", videoFile.getName(), videoBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), "" + System.currentTimeMillis(), videoPart, info);
                break;
        }


    }


    /**
     * Creates both upload presenters and the video tracking lists before any upload can start,
     * then appends rows passed in the intent. It relies on the chatAdapter built in initData.
     */
    @Override
    public void initViews() {
        uploadPresenter = new UploadSignFilesPresenter(this, new UploadSignFilesRepositoryImpl());
        fileUploadPresenter = new UploadFilesPresenter(this, new UploadFilesRepositoryImpl());
        uploadVideoBeans = new ArrayList<>();
        uploadFileMessages = new ArrayList<>();
        videoAndMessages = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave eventBean or messageInfoList null; a null or empty list adds no
            // rows.
            eventBean = intent.getParcelableExtra("data");
            messageInfoList = intent.getParcelableArrayListExtra("messageInfoList");
            if (eventBean != null) {
            }
            if (messageInfoList != null && messageInfoList.size() > 0) {
                chatAdapter.addData(messageInfoList);
            }

        }

        Logger.d("传递过来的:" + messageInfoList);
    }

    /**
     * Request codes for the entry and module pickers, whose results fill the input box in
     * onActivityResult; video recording uses request code 2 directly.
     */
    private int entryRequestCode = 101;
    private int moduleRequestCode = 102;

    /**
     * One click handler for the title bar, attachment buttons, input and send button, dispatching
     * on view id.
     */
    @OnClick({R.id.et_input, R.id.iv_entry_layout, R.id.iv_module_layout,R.id.iv_photo_layout, R.id.iv_send, R.id.iv_shoot_layout,
            R.id.iv_voice, R.id.iv_voice_layout, R.id.ll_back, R.id.tv_right, R.id.tv_right_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Checking isFinishing avoids a second finish when back is tapped while the screen
                // is already closing.
                if (!isFinishing()) {
                    finish();
                }

                break;
            case R.id.tv_right:
                submitEvent();
                break;
            case R.id.tv_right_two:
                saveDraft();

                break;
            case R.id.iv_shoot_layout://拍摄
                Logger.d("点击 iv_shoot_layout");
                shootVideo();
                break;
            case R.id.iv_photo_layout://照片
                Logger.d("点击 iv_photo_layout");
                choosePhoto();
                break;
            case R.id.iv_voice_layout://语音
                openVoiceRecord();
                break;
            case R.id.iv_entry_layout:


                // Opens the entry picker; its "content" extra becomes the input text.
                startActivityForResult(new Intent(this, EntryActivity.class), entryRequestCode);
                break;

            case R.id.iv_module_layout:
                startActivityForResult(new Intent(this, ModuleActivity.class), moduleRequestCode);
                break;

            case R.id.iv_voice://语音
                openVoiceRecord();
                break;
            // Tapping the input closes the emotion panel and opens the keyboard, as gaining focus
            // does.
            case R.id.et_input:
                Logger.d("点击 et_input");
                llEmotion.setVisibility(View.GONE);
                emotionShown = false;
                showKeyboard();

                break;
            case R.id.iv_send:
                // With text present the button sends; with no text it toggles the emotion panel.
                if (sendEnabled) {
                    Logger.d("发送text");
                    sendTextMessage();
                } else {
                    Logger.d("发送text111111");
                    // Closing the panel brings the keyboard back if it is not already up.
                    if (emotionShown) {
                        Logger.d("发送text222222");
                        llEmotion.setVisibility(View.GONE);
                        emotionShown = false;
                        if (!isKeyboardVisible()) {
                            showKeyboard();
                        }
                    } else {
                        // Opening the panel hides the keyboard first and shows the panel 200 ms
                        // later, giving the keyboard time to close before the panel takes its
                        // place.
                        hideKeyboard();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                llEmotion.setVisibility(View.VISIBLE);
                                emotionShown = true;
                            }
                        }, 200);

                    }
                }
                break;
        }
    }

    /**
     * Saves the event as a draft (subStatus 0) holding only the rows that were sent. It refuses on
     * an empty list, while any row is still sending (3), or when no row reached sent (5); failed
     * rows are left out without notice.
     */
    private void saveDraft() {
        ArrayList<MessageInfo> chatData = (ArrayList) chatAdapter.getData();

        if (chatData == null || chatData.size() == 0) {
            showToast("事件内容不能为空");
            return;
        } else {
            for (MessageInfo data:chatData){
                if (data.sendState==3){
                    showToast("请等待事件发送完毕");
                    return;
                }
            }
            boolean anySent = false;//是否有成功的
            for (MessageInfo data: chatData){
                if (data.sendState==5){
                    anySent = true;
                    break;
                }
            }
            if (!anySent){
                showToast("全部失败的消息不能暂存");
                return;
            }

        }
        showProgressDialog();
        eventDraft = eventBean;
        // Writes into eventBean itself, since eventDraft is the same object; each save rebuilds
        // the detail list from scratch.
        eventDraft.subStatus = 0;
        eventDraft.mpEventDetailEntityList = new ArrayList<>();
        // sortNumber counts only included rows, from 1: for rows [text sent, image failed, voice
        // sent] the text gets 1 and the voice 2.
        int sortNum = 0;
        for (MessageInfo info : chatAdapter.getData()) {
            if (info.sendState == 5) {
                AddEventBean.MpEventDetailEntityListBean mess = new AddEventBean.MpEventDetailEntityListBean();//添加一条详情
                sortNum++;
                // Detail type codes are 0 text, 1 voice, 2 video and 3 image; media rows carry the
                // server path returned by the upload, not the local file.
                switch (info.type) {
                    case MessageInfo.TEXT:
                        mess.content = info.content;
                        mess.type = 0;
                        break;
                    case MessageInfo.VOICE:
                        mess.path = info.voicepath;
                        mess.type = 1;
                        mess.time = info.voiceTime;
                        break;
                    case MessageInfo.VIDEO:
                        mess.path = info.videopath;
                        mess.type = 2;
                        mess.time = info.videoTime;
                        break;
                    case MessageInfo.IMG:
                        mess.path = info.imageUrl;
                        mess.type = 3;
                        break;
                }
                mess.sortNumber = sortNum;
                eventDraft.mpEventDetailEntityList.add(mess);
            }
        }
        Logger.d("完整的消息事件:" + chatData.toString());
        Logger.d("完整的事件:" + eventDraft.toString());

        Logger.d("最终的事件:" + chatAdapter.getData().toString());

        // The progress dialog shown above is dismissed in onAddEventSuccess or onAddEventError.
        eventPresenter.addEvent(UserInfoUtils.getToken(), eventDraft);
    }
    /**
     * Runs the same checks as saveDraft, then hands the whole row list, failed rows included, back
     * to the screen that opened this one and closes.
     */
    private void submitEvent() {//判断是否可以提交事件
        ArrayList<MessageInfo> chatData = (ArrayList) chatAdapter.getData();

        if (chatData == null || chatData.size() == 0) {
            showToast("事件内容不能为空");
            return;
        } else {
            for (MessageInfo data:chatData){
                if (data.sendState==3){
                    showToast("请等待事件发送完毕");
                    return;
                }
            }
            boolean anySent = false;//是否有成功的
            for (MessageInfo data: chatData){
                if (data.sendState==5){
                    anySent = true;
                    break;
                }
            }
            if (!anySent){
                showToast("全部失败的消息不能提交");
                return;
            }

        }

        Logger.d("完整的消息事件:" + chatData.toString());
        Logger.d("最终的事件:" + chatAdapter.getData().toString());
        // 回传到事件详情
        Intent intent = new Intent(this, EventDetailActivity.class);
        // The intent only carries the result; setResult hands it with RESULT_OK to the caller's
        // onActivityResult once finish runs.
        intent.putParcelableArrayListExtra("message_data", chatData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    /**
     * Adds the trimmed text as a TEXT row. Text is not uploaded, so showSentState simply flips it
     * to sent after a delay. The input is cleared and unfocused and the keyboard closed even when
     * the text was blank.
     */
    private void sendTextMessage() {
        String text = etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            MessageInfo info = new MessageInfo(MessageInfo.TEXT, System.currentTimeMillis());
            info.content = text;
            info.sendState = 3;
            chatAdapter.addData(info);
            showSentState(info);
        }

        etInput.setText("");
        etInput.clearFocus();
        hideKeyboard();
    }

    /**
     * Camera, audio and storage permission checks are handled by FollowUpEventPermissions; system
     * permission results are forwarded to the same helper in onRequestPermissionsResult.
     */
    private void shootVideo() {//拍摄
        FollowUpEventPermissions.requestCameraAudioStoragePermissions(this);

    }

    private void choosePhoto() {//相册
        FollowUpEventPermissions.requestStoragePermissions(this);
    }

    /**
     * Closes the keyboard and panel, creates the recorder and dialog on first use, then starts
     * recording and the one-second tick loop. The dialog's listeners are attached only once, while
     * the record listener is replaced on every call.
     */
    private void startVoiceRecord() {
        hideKeyboard();
        hideEmotion();
        Logger.d("点击 iv_voice_layout");


        if (voiceRecorder == null) {
            voiceRecorder = new VoiceRecorder();
        }

        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
            // Cancel calls cancelRecord and send calls stopRecord; both clear the flag that ends
            // the tick loop and reset the counter before hiding the dialog.
            recordDialog.setCancelButton(null, new RecordDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    voiceRecorder.cancelRecord();
                    recording = false;
                    recordTime = 0;
                    recordDialog.hide();
                }
            });

            recordDialog.setSendButton(null, new RecordDialog.OnSendListener() {
                @Override
                public void onSend() {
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

        // 设置录音结束的回调
        voiceRecorder.setRecordListener(new VoiceRecorder.OnRecordListener() {
            @Override
            public void onProgress(double decibel, long duration) {
            }

            @Override
            public void onRecordFinish(long totalTime, String recordPath) {
                // A finished recording becomes a VOICE row in state 3 and is uploaded at once; the
                // row object travels with the request so the upload callback updates that row.
                MessageInfo info = new MessageInfo(MessageInfo.VOICE, System.currentTimeMillis());
                info.voicepath_local = recordPath;
                info.sendState = 3;
                info.voiceTime = totalTime;
                chatAdapter.addData(info);
                File voiceFile = new File(recordPath);
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), voiceFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", voiceFile.getName(), fileBody);
                uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), "" + System.currentTimeMillis(), part, info);
                // Scrolls to the newly appended last row.
                recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
            }

            @Override
            public void onRecordCancel() {
            }
        });

        recordDialog.show();
        // Resets the shown time before the first tick arrives one second later.
        recordDialog.setTime("0");

        voiceRecorder.startRecord(this);
        recording = true;
        // Starts the tick loop. Cancel, send and onDestroy end it by clearing recording; a tick
        // still pending from an earlier recording is dropped so only one loop runs.
        recordHandler.removeMessages(1);
        recordHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * requestFocus is applied first; posting showSoftInput to the input's queue runs it after
     * focus has been applied.
     */
    private void showKeyboard() {//弹出键盘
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

    private void hideKeyboard() {
        if (isKeyboardVisible()) {
            inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    private void hideEmotion() {
        llEmotion.setVisibility(View.GONE);
        emotionShown = false;
    }


    /**
     * Treats the keyboard as visible whenever the computed height is non-zero.
     */
    private boolean isKeyboardVisible() {
        return getKeyboardHeight() != 0;
    }

    /**
     * Estimates keyboard height as the root view height minus the bottom of the visible frame,
     * minus the navigation bar on API 20 and up. With a 1920 px root, a 126 px navigation bar and
     * no keyboard, the frame ends at 1794, giving 126 - 126 = 0; with a keyboard whose top is at
     * 1100 it gives 820 - 126 = 694.
     */
    private int getKeyboardHeight() {
        Rect r = new Rect();
        //获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //键盘高度
        int keyboardHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            keyboardHeight -= getNavigationBarHeight();
        }

        // A negative result is logged and still returned; being non-zero, isKeyboardVisible
        // reports it as visible.
        if (keyboardHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        return keyboardHeight;
    }

    /**
     * Navigation bar height is the real display height minus the usable height, for example 1920 -
     * 1794 = 126, and 0 when they match. getRealMetrics needs API 17, and the only caller runs
     * this on API 20 and up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics is only available with API 17 and +
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            navigationBarHeight = realHeight - usableHeight;
        return navigationBarHeight;
    }


    void startRecordFlow() {
        startVoiceRecord();

    }


    /**
     * Forwards permission results to FollowUpEventPermissions after the base handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FollowUpEventPermissions.onFollowUpPermissionResult(this, requestCode, grantResults);
    }


    /**
     * Explains a refused microphone permission; confirm asks again through openVoiceRecord.
     */
    void showVoicePermissionDialog() {
        new AlertDialog.Builder(FollowUpEventActivity.this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openVoiceRecord();
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_record_audio))
                .show();
    }

    private void openVoiceRecord() {
        FollowUpEventPermissions.requestAudioStoragePermissions(this);
    }

    /**
     * Shown when permissions can no longer be requested in-app; confirm opens this app's settings
     * page through AppSettingsUtils.
     */
    void showPermissionDeniedDialog() {
        Logger.d("勾选权限不再询问");
        new AlertDialog.Builder(FollowUpEventActivity.this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppSettingsUtils.openAppSettings(FollowUpEventActivity.this, context.getPackageName());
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
     * Opens a multi-select picker (at most 9 images, camera allowed, 4 columns); each chosen image
     * becomes its own IMG row and its own upload.
     */
    void openAlbum() {

        hideKeyboard();
        hideEmotion();
        Album.image(this)
                .multipleChoice()
                .selectCount(9)
                .camera(true)
                .columnCount(4)
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String attributes) {
                        return isGifFile(attributes);
                    }

                    public boolean isGifFile(String path) {
                        return path.contains("gif");
                    }
                })
                .afterFilterVisibility(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        handleAlbumResult(requestCode, result);
                    }

                    public void handleAlbumResult(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        hideKeyboard();
                        hideEmotion();
                        for (AlbumFile albumFile : result){
                            MessageInfo info = new MessageInfo(MessageInfo.IMG, System.currentTimeMillis());
                            info.sendState = 3;
                            info.imageUrl_local = albumFile.getPath();
                            String signFile = "";
                            Logger.d("albumFile.getPath();"+albumFile.getPath());
                            // The sign comes from the file name: "/sdcard/DCIM/a.jpg" gives
                            // "/a.jpg", then "_a_jpg", and is sent prefixed with the current
                            // milliseconds; a path without "/" uses milliseconds alone.
                            if (albumFile.getPath().contains("/")){
                                int index= albumFile.getPath().lastIndexOf("/");
                                signFile= albumFile.getPath().substring(index,albumFile.getPath().length()).replace("/","_").replace(".","_");
                            }else{
                                signFile = System.currentTimeMillis()+"";
                            }
                            Logger.d("signfile:"+signFile);
                            chatAdapter.addData(info);
                            File imageFile = new File(albumFile.getPath());
                            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", imageFile.getName(), fileBody);

                            uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis()+signFile, part, info);
                            recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
                        }

                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        handleCancel(requestCode, result);
                    }

                    public void handleCancel(int requestCode, @NonNull String result) {
                    }
                })
                .start();

    }


    /**
     * Explains a refused storage permission; confirm asks again through choosePhoto.
     */
    void showPhotoPermissionDialog() {
        new AlertDialog.Builder(FollowUpEventActivity.this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosePhoto();

                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_photo))
                .show();

    }

    void showPhotoDeniedDialog() {
        Logger.d("勾选权限不再询问");
        new AlertDialog.Builder(FollowUpEventActivity.this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppSettingsUtils.openAppSettings(FollowUpEventActivity.this, context.getPackageName());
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
     * Handles the three result sources; each needs a non-null intent and RESULT_OK, and each
     * returns after its own branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 2 comes from recordVideo; a missing videoTime defaults to 0.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("videoPath");
                long videoTime = data.getLongExtra("videoTime", 0L);
                Logger.d("  返回录制的视频路径:" + path);
                hideKeyboard();
                hideEmotion();
                MessageInfo info = new MessageInfo(MessageInfo.VIDEO, System.currentTimeMillis());
                info.sendState = 3;

                info.videopath_local = path;
                info.videoTime = videoTime;
                //添加新的
                chatAdapter.addData(info);

                File videoFile = new File(path);
                Logger.d("视频大小:" + videoFile.length());
                // Files under 2 MiB (2,097,152 bytes) go up in one request; larger ones are split
                // into 1 MiB blocks in the maopai folder on external storage, so a 3,000,000-byte
                // file becomes 3 blocks.
                if (videoFile.length() < 1024 * 1024 * 2) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoFile);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", videoFile.getName(), fileBody);
                    uploadPresenter.uploadSignFiles(UserInfoUtils.getToken(), "" + System.currentTimeMillis(), part, info);
                } else {
                    splitVideoFile(path, 1, Environment.getExternalStorageDirectory().getAbsolutePath() + "/maopai/", info);
                }
                recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
                return;
            }
            // The module and entry pickers both replace the input text with their returned string.
            if (requestCode == moduleRequestCode && resultCode == Activity.RESULT_OK) {
                String moduleResult = data.getStringExtra("moduleResult");
                Logger.d("moduleResult:" + moduleResult);
                etInput.setText(moduleResult+"");
                return;
            }

            if (requestCode == entryRequestCode && resultCode == Activity.RESULT_OK) {
                String entryResult = data.getStringExtra("content");
                Logger.d("moduleResult:" + entryResult);
                etInput.setText(entryResult+"");

                return;
            }


        }

    }

    /**
     * Marks a row handled only on the device (text) as sent after 500 ms, and scrolls to the
     * bottom right away.
     */
    public void showSentState(MessageInfo messageInfo) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInfo.sendState = 5;
                chatAdapter.notifyDataSetChanged();
            }
        }, 500);
        recycleView.scrollToPosition(chatAdapter.getData().size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the record tick loop at its next tick. A recording still running
        // is cancelled, which releases the microphone and deletes its file.
        recording = false;
        if (voiceRecorder != null) {
            voiceRecorder.cancelRecord();
        }
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    /**
     * Starts the recorder screen with request code 2, which onActivityResult matches for the
     * returned video.
     */
    void recordVideo() {
        hideKeyboard();
        hideEmotion();

        startActivityForResult(new Intent(this, RecordVideoActivity.class), 2);
    }

    /**
     * Explains a refused camera permission; confirm asks again through shootVideo.
     */
    void showShootPermissionDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(this.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shootVideo();
                    }
                })
                .setNegativeButton(this.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(this.getString(R.string.str_denied_permission_shoot))
                .show();

    }

    void showShootDeniedDialog() {
        Logger.d("勾选权限不再询问");
        new AlertDialog.Builder(this)
                .setPositiveButton(this.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppSettingsUtils.openAppSettings(FollowUpEventActivity.this, FollowUpEventActivity.this.context.getPackageName());
                    }
                })
                .setNegativeButton(this.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(this.getString(R.string.str_no_ask_permission))
                .show();

    }

    /**
     * If the video player handles the back press, for example by leaving fullscreen, the screen
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Releasing all players on pause stops any video when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Voice playback stops before the screen stops being visible.
     */
    @Override
    protected void onStop() {
        AudioPlayer.stop();//停止播放音乐
        super.onStop();
    }

    /**
     * Result of a whole-file upload; object is the MessageInfo passed to uploadSignFiles. A null
     * body or success false marks the row failed; otherwise the returned route becomes the row's
     * remote path for its type and the row is marked sent. The list is refreshed in each case.
     */
    @Override
    public void onUploadSignFilesSuccess(UploadSignFilesBean data, Object object) {
        if (!isFinishing()) {
            MessageInfo info = (MessageInfo) object;

            if (data == null) {
                info.sendState = 4;
            } else {//不为空
                if (!data.success) {
                    info.sendState = 4;
                } else {
                    // Only VOICE, IMG and VIDEO rows are sent through uploadSignFiles, and VIDEO
                    // lands here only for whole-file sends.
                    switch (info.type) {
                        case MessageInfo.VOICE:
                            info.voicepath = data.route;
                            break;
                        case MessageInfo.VIDEO:
                            info.videopath = data.route;
                            break;
                        case MessageInfo.IMG:
                            info.imageUrl = data.route;
                            break;
                    }
                    info.sendState = 5;
                }
            }
            chatAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Any upload error marks the row failed, so sendFailedMessage can resend it.
     */
    @Override
    public void onUploadSignFilesError(String error, Object o) {
        if (!isFinishing()) {

            MessageInfo info = (MessageInfo) o;
            info.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends one block file as part "aFile" with the video's sign, block total, 1-based block
     * number and full size. messageBean and lastPosition are carried through to the block
     * callbacks, which use lastPosition as the key into the block map.
     */
    public void uploadVideoBlock(String fileName, String toatalBlock, String block, String toatalSize, String sign, VideoAndMessageBean messageBean, int lastPosition) {//失败的时候重新调用;

        Logger.d("fileName：" + fileName + "   toatalBlock：" + toatalBlock + "    block：" + block + "   toatalSize：" + toatalSize);
        File file = new File(fileName);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", file.getName(), fileBody);

        fileUploadPresenter.uploadFiles(UserInfoUtils.getToken(), sign, toatalBlock, block, toatalSize, part, messageBean, lastPosition);
    }

    /**
     * Cuts the file into destSize-MiB block files in outDir and uploads each right after it is
     * written. The block count is rounded up: with destSize 1 and 5,767,168 bytes, 5 full blocks
     * plus a remainder make 6.
     */
    public void splitVideoFile(String fileName, int destSize, String outDir, MessageInfo messageInfo) {
        // Rejects an empty or null name or output directory, or a zero block size, before touching
        // the disk.
        if ("".equals(fileName) || fileName == null || destSize == 0 || "".equals(outDir) || outDir == null) {
            Logger.d("分割失败");
            return;
        }
        File inFile = new File(fileName);
        // File.length() is 0 for a missing file, which gives 0 blocks; opening the stream then
        // throws FileNotFoundException and the row is marked failed.
        long srcSize = inFile.length();
        //换算成字节
        destSize *= 1024 * 1024;
        // Integer division gives the full blocks; a remainder adds one more.
        int number = (int) (srcSize / destSize);
        Log.d("lsj", "number：" + number);

        if (srcSize % destSize != 0)
            number++;
        Log.d("lsj", "two当前块number：" + number);
        Log.d("lsj", "srcSize：" + srcSize);
        Log.d("lsj", "destSize：" + destSize);
        // Takes the name after the last "/": "/sdcard/v/clip.mp4" gives "clip.mp4", whose dot-free
        // form "clipmp4" names the blocks "clipmp4-0.mp4", "clipmp4-1.mp4" and so on.
        String strFileName = fileName.substring(fileName.lastIndexOf("/")).substring(1);//当前 文件名称

        InputStream inputStream = null;
        BufferedInputStream bis = null;
        //读写数据
        byte[] input = new byte[1024 * 1024];
        int len;
        try {
            inputStream = new FileInputStream(inFile);
            bis = new BufferedInputStream(inputStream);
            Logger.d("fileName :" + strFileName);

            // The sign ties all blocks of one video together: current milliseconds, a nonce and
            // the dot-free name.
            String uniqueID = "" + System.currentTimeMillis() + UserInfoUtils.getNonce() + strFileName.replace(".", "");
            Logger.d(" fileName.replaceAll(\".\", \"\"):" + strFileName.replace(".", ""));
            Logger.d(" fileSign:" + uniqueID);

            //准备好了要上传的视频 和当前消息事件
            VideoAndMessageBean videoAndMessage = new VideoAndMessageBean();
            UploadVideoBean uploadVideoBean = new UploadVideoBean();

            uploadVideoBean.total = number;//总共的快
            uploadVideoBean.fileSign = uniqueID;//标识符uinnid
            // Registered before any block is sent, so the block callbacks find the bean through
            // uploadVideoBeans.
            uploadVideoBeans.add(uploadVideoBean);

            videoAndMessage.messageInfo = messageInfo;
            videoAndMessage.uploadVideoBean = uploadVideoBean;
            UploadFileMs files = new UploadFileMs();
            files.uploadFileMessages = new ConcurrentHashMap<>();
            videoAndMessage.uploadFileMs = files;

            //实例化对象  处理文件
            for (int i = 0; i < number; i++) {
                // Each pass writes one block, continuing from where the shared input stream
                // stopped.
                String blockPath = outDir + File.separator + strFileName.replace(".", "") + "-" + i + ".mp4";//输出目录
                OutputStream os = new FileOutputStream(blockPath);
                BufferedOutputStream bos = new BufferedOutputStream(os);
                // 用于记录每次从输入流中读取了多少字节数据
                int hasRead = 0;
                // Reads until at least destSize bytes are in this block or the file ends; the last
                // block takes whatever remains.
                while ((len = bis.read(input)) != -1) {
                    hasRead += len;
                    //将数据写入对应的目的地  输出的目标文件
                    bos.write(input, 0, len);
                    //如果read到的字节数等于块的大小，说明已读的部分构成了一个与块一样大小的新文件
                    if (hasRead >= destSize) {
                        break;
                    }
                }
                //刷新数据
                bos.flush();
                //关闭流
                bos.close();
                os.close();
                // Records the latest block index, which is read only in log output.
                videoAndMessage.uploadVideoBean.currentBlockBZ = i;
                UploadFileMessage fileMessage = new UploadFileMessage();
                fileMessage.fileSign = videoAndMessage.uploadVideoBean.fileSign;
                // Block numbers sent to the server start at 1, while the map key below starts at
                // 0.
                fileMessage.currentBloack = i + 1;
                fileMessage.filePath = blockPath;
                fileMessage.isSuccess = false;
                fileMessage.fileName = strFileName.replace(".", "") + "-" + i + ".mp4";
                fileMessage.state = 3;
                fileMessage.toatalBlock = number;
                fileMessage.toatalSize = srcSize;

                // Stored before the upload starts so the callback for this block finds its entry
                // by key i.
                videoAndMessage.uploadFileMs.uploadFileMessages.put(i, fileMessage);

                Logger.d("one当前块:" + videoAndMessage.uploadVideoBean.currentBlockBZ + " sign:" + videoAndMessage.uploadVideoBean.fileSign);

                // The block's map key i goes along as lastPosition for the callbacks.
                uploadVideoBlock(blockPath, number == 0 ? "1" : number + "", i + 1 + "", srcSize + "", uniqueID, videoAndMessage, i);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A video or block file that cannot be opened or written leaves the video failed, not
            // sending.
            messageInfo.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write error also marks the row failed, including one raised after some
            // blocks were already sent.
            messageInfo.sendState = 4;
            chatAdapter.notifyDataSetChanged();
        } finally {
            // Block output streams are closed inside the loop; here only the input streams are
            // closed, whether or not splitting finished.
            try {
                if (bis != null)
                    bis.close();
                if (inputStream != null)
                    inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Block-upload success. Every response, success or failure, advances currentBlock by one, and
     * whichever response brings it to total settles the row: sent only if every block in the map
     * is marked successful, failed otherwise. With 3 blocks where block 2 fails, if the error
     * arrives last it counts 3 and onUploadFilesError marks the row failed; if it arrives first,
     * the last success finds block 2 unsuccessful and marks the row failed too.
     */
    @Override
    public void onUploadFilesSuccess(UploadFiles data, Object object, int lastPosition) {
        if (!isFinishing()) {
            VideoAndMessageBean currentMessage = (VideoAndMessageBean) object;
            // Only beans registered by splitVideoFile are accepted.
            if (!uploadVideoBeans.contains(currentMessage.uploadVideoBean)) {
                Logger.d("不可能出现的情况");
                return;
            } else {
                // Keeps one callback's increment and completion check from interleaving with
                // another's.
                synchronized (this) {
                    Logger.d("当前块:" + currentMessage.uploadVideoBean.currentBlockBZ + " sign:" + currentMessage.uploadVideoBean.fileSign + "  position:" + lastPosition);

                    UploadVideoBean videoBean = uploadVideoBeans.get(uploadVideoBeans.indexOf(currentMessage.uploadVideoBean));
                    videoBean.currentBlock++;
                    UploadFileMessage uploadFileMessage = currentMessage.uploadFileMs.uploadFileMessages.get(lastPosition);//通过 位置信息找的
                    uploadFileMessage.isSuccess = true;
                    uploadFileMessage.state = 5;

                    if (videoBean.currentBlock == videoBean.total) {
                        //全部上传成功还是失败标志
                        boolean allSuccess = true;
                        Iterator iter = currentMessage.uploadFileMs.uploadFileMessages.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            UploadFileMessage val = (UploadFileMessage) entry.getValue();
                            Logger.d(" entry.getKey():" + entry.getKey().toString() + "  entry.getValue():" + val.toString());

                            if (!val.isSuccess) {
                                allSuccess = false;
                                break;
                            }
                        }
                        if (allSuccess) {
                            // The path from the last block's response becomes the video's remote
                            // path.
                            currentMessage.messageInfo.videopath = data.filePath;
                            currentMessage.messageInfo.sendState = 5;
                            chatAdapter.notifyDataSetChanged();
                            // Once every block succeeded, the server is asked to check the file by
                            // its sign.
                            uploadEventSign(videoBean.fileSign);

                        } else {//不是全部成功失败的  还是要显示在界面上
                            currentMessage.messageInfo.videopath = data.filePath;
                            currentMessage.messageInfo.sendState = 4;
                            chatAdapter.notifyDataSetChanged();
                        }

                        // Stored so sendFailedMessage can later find this video and resend its
                        // failed blocks.
                        videoAndMessages.add(currentMessage);//添加一个

                    }
                }
            }
        }

    }

    /**
     * 上传视频完毕 调用请求验证是否上传完成
     */
    private void uploadEventSign(String fileSign) {
        // Runs the check request on the io scheduler and delivers its result on the main thread;
        // errors are only logged, and only while the screen is alive.
        RetrofitClient.getRetrofit()
                .create(ApiService.class)
                .checkFileByFileSign(UserInfoUtils.getToken(), fileSign)
                .subscribeOn(rx.schedulers.Schedulers.io())

                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChangePasswordResultBean>() {
                    @Override
                    public void onNext(ChangePasswordResultBean changePasswordResultBean) {
                        handleResult(changePasswordResultBean);
                    }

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

                    public void handleResult(ChangePasswordResultBean response) {
                    }

                });
    }

    /**
     * Block-upload failure: marks that block failed and counts the response as a success does, so
     * the count still reaches total; if this is the last response the row is marked failed and
     * kept for resend.
     */
    @Override
    public void onUploadFilesError(String e, Object object, int position) {
        if (!isFinishing()) {
            synchronized (this) {
                VideoAndMessageBean currentMessage = (VideoAndMessageBean) object;
                Logger.d("cuowu当前块:" + currentMessage.uploadVideoBean.currentBlockBZ + "  sign:" + currentMessage.uploadVideoBean.fileSign + "  position:" + position);

                UploadVideoBean videoBean = uploadVideoBeans.get(uploadVideoBeans.indexOf(currentMessage.uploadVideoBean));
                videoBean.currentBlock++;
                UploadFileMessage uploadFileMessage = currentMessage.uploadFileMs.uploadFileMessages.get(position);//通过 位置信息找的
                uploadFileMessage.isSuccess = false;
                uploadFileMessage.state = 4;
                if (videoBean.currentBlock == videoBean.total) {
                    currentMessage.messageInfo.sendState = 4;
                    chatAdapter.notifyDataSetChanged();
                    videoAndMessages.add(currentMessage);//添加一个失败的
                }
            }
        }

    }

    @OnClick
    public void onViewClicked() {
    }


    /**
     * Draft saved: closes the progress dialog, clears the token and user id held in UserInfoUtils,
     * sets MainActivity.eventSaved and closes the screen through activityInstance.
     */
    @Override
    public void onAddEventSuccess(ChangePasswordResultBean changePasswordResultBean) {
        if (!isFinishing()) {
            dismissProgressDialog();
            UserInfoUtils.token = "";
            UserInfoUtils.userId = "";

            Logger.d("数据请求成功:" + changePasswordResultBean.toString());
            showToast("操作成功");

            MainActivity.eventSaved = true;
            if (!activityInstance.isFinishing()) {
                activityInstance.finish();
            }
        }
    }

    /**
     * Closes the progress dialog and shows a server-error toast; the draft is not sent again
     * automatically.
     */
    @Override
    public void onAddEventError(String e) {
        if (!isFinishing()) {
            dismissProgressDialog();
            Logger.d("数据请求失败:" + e);
            showToast(getString(R.string.toast_server_error));
        }
    }
}
