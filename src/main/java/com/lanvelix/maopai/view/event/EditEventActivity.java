/*
 * Lets the user confirm and edit an event's details and then submit it. initData reads the chat
 * messages from the intent extra "message_data" into a ChatAdapter list and creates the presenter.
 * initListeners reads the event bean from the "data" extra into the screen's fields. initViews
 * hooks the parties text field and the chat item clicks, which play video or voice or open an
 * image full screen. initData must run before initViews and initListeners, because both use the
 * persons list and chatAdapter it creates. Popups, the date and address pickers and child activity
 * results all update shared fields. submitEvent validates those fields, builds newEvent and passes
 * it to the presenter, whose result returns through the AddEventCallback methods.
 */
package com.lanvelix.maopai.view.event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.common.util.Toaster;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ChatAdapter;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.AddEventBean.MpEventDetailEntityListBean;
import com.lanvelix.maopai.bean.AddEventBean.MpEventPersonEntityListBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.model.AddEventRepositoryImpl;
import com.lanvelix.maopai.presenter.AddEventPresenter;
import com.lanvelix.maopai.ui.EmergencyLevelPopup;
import com.lanvelix.maopai.ui.MyAutoFrameLayout;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.ui.TransactionStatePopup;
import com.lanvelix.maopai.utils.AddressPicker;
import com.lanvelix.maopai.utils.AddressPickerListener;
import com.lanvelix.maopai.utils.AudioPlayer;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.callback.AddEventCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *功能描述：事件信息确认、编辑后提交
 */

public class EditEventActivity extends BaseActivity implements AddEventCallback{


    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_id_intering)
    TextView tvIdIntering;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_parties)
    TextView tvParties;
    @BindView(R.id.et_parties_values)
    EditText etPartiesValues;
    @BindView(R.id.rl_parties)
    MyAutoRelativeLayout rlParties;
    @BindView(R.id.tv_event_type)
    TextView tvEventType;
    @BindView(R.id.tv_event_type_values)
    TextView tvEventTypeValues;
    @BindView(R.id.iv_event_type_arrows)
    ImageView ivEventTypeArrows;
    @BindView(R.id.rl_event_type)
    MyAutoRelativeLayout rlEventType;
    @BindView(R.id.tv_emergency_degree)
    TextView tvEmergencyDegree;
    @BindView(R.id.tv_emergency_degree_values)
    TextView tvEmergencyDegreeValues;
    @BindView(R.id.iv_emergency_degree_arrows)
    ImageView ivEmergencyDegreeArrows;
    @BindView(R.id.rl_emergency)
    MyAutoRelativeLayout rlEmergency;
    @BindView(R.id.tv_transaction_state)
    TextView tvTransactionState;
    @BindView(R.id.tv_transaction_state_values)
    TextView tvTransactionStateValues;
    @BindView(R.id.iv_transaction_state_arrows)
    ImageView ivTransactionStateArrows;
    @BindView(R.id.rl_transaction_state)
    MyAutoRelativeLayout rlTransactionState;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_data_values)
    TextView tvDataValues;
    @BindView(R.id.iv_data_arrows)
    ImageView ivDataArrows;
    @BindView(R.id.rl_data)
    MyAutoRelativeLayout rlData;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_values)
    TextView tvAddressValues;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.rl_address)
    MyAutoRelativeLayout rlAddress;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.view_address_line)
    View viewAddressLine;


    /**
     * Request codes that onActivityResult uses to tell apart the results of EventTypeActivity,
     * LocationActivity and ScanCertificateListActivity; the three values must stay distinct.
     */
    private int requestEventType = 100;
    private int requestLocation = 101;
    private int requestPersons = 102;
    /**
     * Event type id: it starts from the intent's bean, is replaced by the "id" extra returned from
     * EventTypeActivity, and is sent as newEvent.type.
     */
    public int eventType;
    /**
     * Urgency: 0 is low, 1 middle and 2 high, matching both the display switch in initListeners
     * and emergencyListener.
     */
    public int levelType;
    private String occurrenceTime;
    /**
     * Processing state 0, 1 or 2, as mapped in showStatusAndDate and transactionStateListener; it
     * stays 0 when the intent has no bean.
     */
    private int transactionState;
    private EmergencyLevelPopup emergencyPopup;
    private TransactionStatePopup transactionStatePopup;

    /**
     * Parties of the event, kept in step with the comma-separated text in etPartiesValues by the
     * TextWatcher, and replaced wholesale by the ScanCertificateListActivity result.
     */
    public ArrayList<MpEventPersonEntityListBean> persons;
    private ArrayList<MessageInfo> initialMessages;
    /**
     * The month is stored zero-based, as DatePickerDialog uses it, and all three stay 0 until a
     * date is parsed or picked.
     */
    private int year, month, day;//选择的日期
    private AddEventBean eventData;
    private AddEventPresenter presenter;
    /**
     * Built once in initListeners and refilled on every submit; its lists are cleared first so a
     * retry after an error does not duplicate entries.
     */
    private AddEventBean newEvent;
    StringBuilder partiesBuilder;
    /**
     * Boxed so null can mean that no coordinates are known; only locationSelected decides whether
     * they are sent.
     */
    private Double latitude;
    private Double longitude;
    private String locationName;
    private String address;
    /**
     * Region code from the address picker, used only when locationSelected is false.
     */
    private String code;
    /**
     * Chooses the address branch in submitEvent: true after a map location, false after a picker
     * selection.
     */
    public boolean locationSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_event;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the header text and shows tvRight, whose click runs submitEvent.
        tvTitle.setText("确认信息");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        // Posted with a 500 ms delay on the main looper, so the focus clear happens after the
        // screen has been set up rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etPartiesValues.clearFocus();
            }
        },500);
        // Reuses the list if it already exists, but empties it so entries from an earlier run do
        // not remain.
        if (persons == null) {
            persons = new ArrayList<>();
        } else {
            persons.clear();
        }
        // The activity is passed as the AddEventCallback, so results arrive in onAddEventSuccess
        // or onAddEventError.
        presenter = new AddEventPresenter(this,new AddEventRepositoryImpl());

        initialMessages = getIntent().getParcelableArrayListExtra("message_data");
        // Creates the adapter only once. messages is a separate list filled from the extra, and it
        // becomes the adapter's data.
        if(chatAdapter == null){
            messages = new ArrayList<>();
            messages.addAll(initialMessages);
            chatAdapter = new ChatAdapter(this,messages);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            // The list is shown with nested scrolling turned off and a fixed size, so it does not
            // scroll on its own.
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setHasFixedSize(true);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(chatAdapter);
        }
    }

    /**
     * 拦截软键盘的回车键
     */
    @Override
    public void initViews() {
        // Consumes hardware Enter key events so the field never gets a line break. Editor actions
        // with no key event return false and get the default handling.
        etPartiesValues.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        etPartiesValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes spaces anywhere in the text before splitting, so "A B, C" yields the
                // names "AB" and "C".
                String strNames = editable.toString().replace(" ", "").trim();
                //兼容中文逗号
                strNames = strNames.replace("，", ",");
                Toaster.log(" strNames:" + strNames);
                // split drops trailing empty parts but keeps inner ones, so "A,,B" gives ["A", "",
                // "B"]. Both loops below skip the empty entries, so B is added and kept.
                String[] nameArray = strNames.split(",");
                Toaster.log(" split:" + nameArray.length);
                ArrayList<String> nameList = new ArrayList<>();
                //把已有的字段取出来
                for (MpEventPersonEntityListBean entity : persons) {
                    nameList.add(entity.name);
                }
                Toaster.log(" nameList:" + nameList.toString());
                //根据当事人的姓名去排重，不存在的当事人加入
                for (String strName : nameArray) {
                    Toaster.log(" for strName:" + strName);
                    // Empty text splits into one empty entry. It is skipped, newNameList stays
                    // empty and the removal pass below clears every person.
                    if(TextUtils.isEmpty(strName)){
                       continue;
                    }
                    // Example: persons holds A and the text is "A,B", so B gets a new bean while A
                    // keeps its existing bean and that bean's other fields.
                    if (!nameList.contains(strName)) {
                        MpEventPersonEntityListBean entityOther = new MpEventPersonEntityListBean();
                        entityOther.name = strName;
                        persons.add(entityOther);
                    }
                }
                Toaster.log(" mCertificateList:" + persons.toString());
                //然后把已经有的做一次排重
                ArrayList<String> newNameList = new ArrayList<>();
                //新的当事人
                for (String strName : nameArray) {
                    if(TextUtils.isEmpty(strName)){
                        continue;
                    }
                    newNameList.add(strName);
                }
                //取出已经存在的当事人，包含就不做处理，不存在就移除
                Iterator<MpEventPersonEntityListBean> it = persons.iterator();
                while (it.hasNext()) {
                    String findName = it.next().name;
                    if (!newNameList.contains(findName)) {
                        it.remove();
                    }
                }
                Toaster.log("最终的当事人:"+persons.toString());
            }
        });

        // Handles clicks by the view's class. The checks are separate ifs, not else-ifs, so a view
        // matching more than one class would run each matching branch.
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view instanceof MyAutoRelativeLayout) {
                    // Prefers the local video file when there is one, otherwise the remote path.
                    if(TextUtils.isEmpty(chatAdapter.getData().get(position).videopath_local)){
                        JZVideoPlayerStandard.startFullscreen(EditEventActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath, " ");
                    }else {
                        JZVideoPlayerStandard.startFullscreen(EditEventActivity.this, JZVideoPlayerStandard.class, chatAdapter.getData().get(position).videopath_local, " ");
                    }
                }
                if (view instanceof MyAutoLinearLayout) {
                    // Resets the icon of the message that was playing before, so only one voice
                    // icon animates at a time.
                    if (playingVoiceView != null) {
                        playingVoiceView.setImageResource(defaultVoiceIconRes);
                        playingVoiceView = null;
                    }
                    playingIconRes = R.drawable.animation_voice;
                    defaultVoiceIconRes = R.mipmap.icon_voice_one;
                    MyAutoLinearLayout linearLayout = (MyAutoLinearLayout) view;
                    // Expects the layout's first child to be the voice ImageView. Its drawable is
                    // an AnimationDrawable because animation_voice is set on it just before the
                    // cast.
                    ImageView voiceImgae = (ImageView) linearLayout.getChildAt(0);
                    playingVoiceView = voiceImgae;
                    playingVoiceView.setImageResource(playingIconRes);
                    voiceAnimation = (AnimationDrawable) voiceImgae.getDrawable();
                    voiceAnimation.start();
                    Toaster.log("  录音路径:"+chatAdapter.getData().get(position).voicepath);
                    if(TextUtils.isEmpty(chatAdapter.getData().get(position).voicepath_local)){
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath, EditEventActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Resets whichever icon playingVoiceView holds when playback ends,
                                // which is the most recently clicked one.
                                playingVoiceView.setImageResource(defaultVoiceIconRes);
                                AudioPlayer.stop();
                            }
                        });
                    }else{
                        AudioPlayer.play(chatAdapter.getData().get(position).voicepath_local, EditEventActivity.this, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playingVoiceView.setImageResource(defaultVoiceIconRes);
                                AudioPlayer.stop();
                            }
                        });
                    }
                }
                if (view instanceof MyAutoFrameLayout) {
                }
                if (view instanceof ImageView) {
                    // 获取当前控件在屏幕上的位置
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(view.getWidth());
                    fullImageInfo.setHeight(view.getHeight());
                    if(TextUtils.isEmpty(chatAdapter.getData().get(position).imageUrl_local)){
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl);
                    }else {
                        fullImageInfo.setImageUrl(chatAdapter.getData().get(position).imageUrl_local);
                    }
                    EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(EditEventActivity.this, FullImageActivity.class));
                    // Turns off the default transition animation for the image screen.
                    overridePendingTransition(0, 0);
                }
            }
        });
        // Long clicks are consumed with no action.
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;

            }
        });
    }

    @Override
    public void initListeners() {
        // newEvent and its two lists are created here and refilled by submitEvent.
        newEvent = new AddEventBean();
        newEvent.mpEventPersonEntityList = new ArrayList<>();
        newEvent.mpEventDetailEntityList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            eventData = intent.getParcelableExtra("data");
            if (eventData != null) {
                transactionState = eventData.status;
                occurrenceTime = eventData.occurrenceTime;
            }
        }
        // Fills the state and date views before the other fields. With no bean, it gets state 0
        // and a null time, which leaves the date text unchanged.
        showStatusAndDate(transactionState, occurrenceTime);
        Toaster.log("传递过来的数据:" + eventData.toString());
        // Persons start as the bean's own entries. The setText call below then runs the watcher,
        // which finds the same names, so these beans are kept.
        persons.addAll(eventData.mpEventPersonEntityList);
        eventType = eventData.type;
        levelType = eventData.levelType;
        //地址数据的封装
        if (!TextUtils.isEmpty(eventData.latitude)) {
            latitude = Double.valueOf(eventData.latitude);
        }
        if (!TextUtils.isEmpty(eventData.longitude)) {
            longitude = Double.valueOf(eventData.longitude);
        }
        address = eventData.address;
        code = eventData.code;
        // A map place from the form comes with its coordinates, and its address already ends with
        // the place name.
        locationSelected = latitude != null;
        // Cleared so submitEvent appends nothing to the address for a location that came from the
        // bean.
        locationName = "";

        // Joins names with a trailing comma, then removes the last character. Example: A and B
        // give "A,B," and then "A,B". An empty list gives "" and is left alone.
        StringBuilder stringBuilder = new StringBuilder();
        for (MpEventPersonEntityListBean bean : eventData.mpEventPersonEntityList) {
            stringBuilder.append(bean.name + ",");
        }
        String names = stringBuilder.toString();
        if(stringBuilder.toString().length()>= 2){
            names = names.substring(0,names.length()-1);
        }
        etPartiesValues.setText(names);//封装name的集合

        // The type and address text come from UserInfoUtils static fields, not from the bean;
        // onAddEventSuccess resets both to "".
        tvEventTypeValues.setText(UserInfoUtils.lastEventType);
        // Any level other than 0, 1 or 2 leaves the text unchanged.
        switch (eventData.levelType) {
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
        tvAddressValues.setText(UserInfoUtils.lastEventAddress);
    }

    /**
     * 显示交易状态和发生时间
     *
     * @param status
     * @param occurrenceTime
     */
    private void showStatusAndDate(int status, String occurrenceTime) {
        // Maps state 0, 1 and 2 to their text; other values leave the view unchanged.
        switch (status) {
            case 0:
                tvTransactionStateValues.setText(getString(R.string.str_no_conciliation));
                break;
            case 1:
                tvTransactionStateValues.setText(getString(R.string.str_doing_conciliation));
                break;
            case 2:
                tvTransactionStateValues.setText(getString(R.string.str_finish_conciliation));
                break;
        }
        // Only strings of at least 10 characters are parsed, split on '-'. The month part has 1
        // subtracted so it is zero-based for DatePickerDialog; showDatePicker adds 1 back when it
        // formats.
        if(!TextUtils.isEmpty(occurrenceTime)&&occurrenceTime.length()>=10){
            String[] dateParts = occurrenceTime.split("-");
            year = Integer.valueOf(dateParts[0]);
            month = Integer.valueOf(dateParts[1]) -1 ;
            day = Integer.valueOf(dateParts[2]);
            tvDataValues.setText(occurrenceTime);
        }
    }


    @OnClick({R.id.ll_back, R.id.iv_address,  R.id.tv_id_intering, R.id.rl_data, R.id.tv_right, R.id.rl_transaction_state, R.id.rl_emergency, R.id.tv_address_values, R.id.rl_event_type, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_id_intering:
                //当事人的录入
                Intent intent = new Intent(context,ScanCertificateListActivity.class);
                intent.putParcelableArrayListExtra("data",persons);
                startActivityForResult(intent,requestPersons);
                break;
            case R.id.rl_data:
                showDatePicker();
                break;
            case R.id.tv_right:
                submitEvent();
                break;
            case R.id.iv_address:
                //请求定位权限
                EditEventPermissions.requestEditEventPermissions(this);
                break;
            case R.id.rl_transaction_state:
                // A new popup is made on each click and shown at the bottom centre, anchored on
                // tvFinish. transactionStateListener uses this field to dismiss it.
                transactionStatePopup = new TransactionStatePopup(context,transactionStateListener);
                transactionStatePopup.showAtLocation(tvFinish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            case R.id.rl_emergency:
                //紧急程度
                emergencyPopup = new EmergencyLevelPopup(context, emergencyListener);
                emergencyPopup.showAtLocation(tvFinish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            case R.id.tv_address_values:
                //显示地址选择器
                showAddressPicker();
                break;
            case R.id.rl_event_type:
                startActivityForResult(new Intent(context, EventTypeActivity.class),requestEventType);
                break;
            case R.id.tv_finish:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker() {
        // The dialog opens on the stored year, month and day, so it reopens on the last picked or
        // parsed date. All 0 means no date was set yet.
        DatePickerDialog pickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                //设置日期
                EditEventActivity.this.year = year;
                EditEventActivity.this.month = month;
                EditEventActivity.this.day = date;
                String time;
                // Pads month and day to two digits across four branches. Example: month 2 and day
                // 5 give "-03-05", while month 10 and day 12 give "-11-12".
                if (EditEventActivity.this.month+1  < 10) {
                    if (EditEventActivity.this.day < 10) {
                        StringBuffer buffer = new StringBuffer()
                                .append(EditEventActivity.this.year)
                                .append("-")
                                .append("0")
                                .append(EditEventActivity.this.month + 1)
                                .append("-")
                                .append("0")
                                .append(EditEventActivity.this.day);
                        time = buffer.toString();
                    } else {
                        StringBuffer buffer = new StringBuffer()
                                .append(EditEventActivity.this.year)
                                .append("-")
                                .append("0")
                                .append(EditEventActivity.this.month + 1)
                                .append("-")
                                .append(EditEventActivity.this.day);
                        time = buffer.toString();
                    }
                } else {
                    if (EditEventActivity.this.day < 10) {
                        StringBuffer buffer = new StringBuffer()
                                .append(EditEventActivity.this.year)
                                .append("-")
                                .append(EditEventActivity.this.month + 1)
                                .append("-")
                                .append("0")
                                .append(EditEventActivity.this.day);
                        time = buffer.toString();
                    } else {
                        StringBuffer buffer = new StringBuffer()
                                .append(EditEventActivity.this.year)
                                .append("-")
                                .append(EditEventActivity.this.month + 1)
                                .append("-")
                                .append(EditEventActivity.this.day);
                        time = buffer.toString();
                    }
                }
                tvDataValues.setText(time);
            }
        }, year, month, day);
        pickerDialog.show();
    }

   /**
    * 提交更改的事件
    */
    private void submitEvent() {
        // Type, address and time are read back from the text views, so whatever they show is what
        // gets validated and sent.
        String type = tvEventTypeValues.getText().toString().trim();
        String address = tvAddressValues.getText().toString().trim();
        String  time = tvDataValues.getText().toString().trim();
        // Checks run in order: parties, event type, address, then messages. Only the first failure
        // is shown.
        if (persons == null || persons.size() == 0){
            showToast(getString(R.string.str_certificate_no_null));
        }else if (TextUtils.isEmpty(type)){
            showToast(getString(R.string.str_event_type_no_null));
        }else if (TextUtils.isEmpty(address)){
            showToast(getString(R.string.str_address_no_null));
        }else {
            /**
             * 做一次消息的判断，如果提交的时候，全部消息都上传失败，则必须提示
             */
            List<MessageInfo> data = chatAdapter.getData();
            if(data == null||data.size() == 0){
                showToast("事件内容不能为空");
                return;
            }
            boolean isHavedSuccesedMessage  = false;
            for (MessageInfo bean: data) {
                // sendState 5 is the state this code treats as uploaded. Submission needs at least
                // one such message, and messages in any other state are left out below.
                if(bean.sendState == 5){
                    isHavedSuccesedMessage = true;
                    break;
                }
            }
            if(!isHavedSuccesedMessage){
                showToast("全部失败的消息不能提交");
                return;
            }
            showProgressDialog();
            // subStatus is always 1 on this path, and the state, type and level come from the
            // fields set by the popups and results.
            newEvent.subStatus = 1;
            newEvent.occurrenceTime = time;
            newEvent.status = transactionState;
            newEvent.type = eventType;
            newEvent.levelType = levelType;
            newEvent.mpEventPersonEntityList.clear();
            newEvent.mpEventPersonEntityList.addAll(persons);
            //地址的封装，定位的优先级高于当事人地址选择器的优先级
            if (locationSelected){
                // The map address has the place name appended, which is empty for a location from
                // the bean. The region code is cleared, so coordinates and code are never sent
                // together.
                newEvent.address = this.address+(locationName == null ? "" : locationName);
                newEvent.latitude = String.valueOf(latitude);
                newEvent.longitude = String.valueOf(longitude);
                newEvent.code = "";
            }else {
                //去掉地址选择器地址后面的"-无"
                if(address.endsWith("-无")){
                    newEvent.address = address.substring(0,address.length() - 2);
                }else {
                    newEvent.address = address;
                }
                newEvent.code = code;
                //选择器的时候上传没有经纬度字段
                newEvent.latitude = "";
                newEvent.longitude = "";
            }
            newEvent.mpEventDetailEntityList.clear();
            //详情的封装
            int sortNumber = 0;
            for (MessageInfo bean :chatAdapter.getData()) {
                if(bean.sendState == 5){
                    AddEventBean.MpEventDetailEntityListBean entity  = new AddEventBean.MpEventDetailEntityListBean();
                    sortNumber += 1;
                    // Detail type codes are 0 text, 1 voice, 2 video and 3 image. A message of any
                    // other type is still added, with only its sort number set.
                    switch (bean.type) {
                        case MessageInfo.TEXT:
                            entity.content = bean.content;
                            entity.type = 0;
                            break;
                        case MessageInfo.VOICE:
                            entity.path = bean.voicepath;
                            entity.type = 1;
                            entity.time = bean.voiceTime;
                            break;
                        case MessageInfo.VIDEO:
                            entity.path = bean.videopath;
                            entity.type = 2;
                            entity.time = bean.videoTime;
                            break;
                        case MessageInfo.IMG:
                            entity.path = bean.imageUrl;
                            entity.type = 3;
                            break;
                    }
                    entity.sortNumber = sortNumber;
                    newEvent.mpEventDetailEntityList.add(entity);
                }
            }
            //时间单位的改变
            for (MpEventDetailEntityListBean bean :newEvent.mpEventDetailEntityList) {
                // Divides voice and video durations by 1000, so 15000 becomes 15. This runs on the
                // new entities, so the MessageInfo values stay the same across retries.
                if (bean.type == 1 || bean.type == 2) {
                    bean.time = bean.time / 1000;
                }
            }
            Toaster.log("完整的消息事件:"+chatAdapter.getData().toString());
            Toaster.log("完整的事件:"+newEvent.toString());
            // The progress dialog shown above is dismissed in onAddEventSuccess or
            // onAddEventError.
            presenter.addEvent(UserInfoUtils.getToken(),newEvent);
        }
    }

    /**
     * 显示地址选择器，不需要定位的权限
     */
    private void showAddressPicker() {
        AddressPicker addressPicker = new AddressPicker();
        // The default text is split on '-' into three parts and passed to the picker.
        String[] strArray = "城关回族镇-新区居民委员会-无".split("-");
        addressPicker.show(context, strArray, new AddressPickerListener() {
            @Override
            public void onAddressSelected(String[] names, String[] codes) {
                // Shows all three names joined by '-'. A third name of "无" gives the suffix that
                // submitEvent strips.
                tvAddressValues.setText(names[0] + "-" + names[1] + "-" + names[2]);
                // Keeps the most specific non-empty code: codes[2], else codes[1], else codes[0].
                if (TextUtils.isEmpty(codes[2])) {
                    if (TextUtils.isEmpty(codes[1])) {
                        code = codes[0];
                    } else{
                        code = codes[1];
                    }
                } else {
                    code = codes[2];
                }
                //清除定位数据
                locationSelected = false;
                latitude = null;
                longitude = null;
                address = "";
                locationName = "";
                Toaster.log("选择的区域:"+names[0] + "-" + names[1] + "-" + names[2]
                        +" 选择区域的code:"+codes[0] + "-" + codes[1] + "-" + codes[2]);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as after pressing back, is ignored for every request code.
        if (data != null){
            if (requestCode == requestEventType && resultCode == RESULT_OK){
                String type = data.getStringExtra("eventType");
                // The type id defaults to 0 when the extra is missing.
                eventType = data.getIntExtra("id",0);
                tvEventTypeValues.setText(type);
            }else if (requestCode == requestLocation && resultCode == RESULT_OK){
                // Coordinates default to 0 when their extras are missing, and locationSelected
                // still becomes true.
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                locationName = data.getStringExtra("name");
                address =  data.getStringExtra("address");
                tvAddressValues.setText(TextUtils.isEmpty(locationName) ? "地点未知" : locationName);
                locationSelected = true;
                // The picker's region code is dropped, since a map location now takes priority.
                code = "";
            }else if(requestCode == requestPersons&&resultCode == RESULT_OK){
                ArrayList<MpEventPersonEntityListBean> returnedPersons = data.getParcelableArrayListExtra("data");
                //更新当事人
                persons.clear();
                persons.addAll(returnedPersons);
                Toaster.log("返回的当事人:"+persons.toString());
                if(partiesBuilder == null){
                    partiesBuilder = new StringBuilder();
                }else {
                    // The reused builder is emptied before the names are rebuilt in the same "A,B"
                    // form as in initListeners.
                    partiesBuilder.delete(0,partiesBuilder.toString().length());
                }
                for (MpEventPersonEntityListBean bean:returnedPersons) {
                   partiesBuilder.append(bean.name);
                   partiesBuilder.append(",");
                }
                String names = partiesBuilder.toString();
                if(partiesBuilder.toString().length()>= 2){
                    names = names.substring(0,names.length()-1);
                }
                etPartiesValues.setText(names);
            }
        }
    }
    void startLocation() {
        // The result is handled in the requestLocation branch of onActivityResult.
        startActivityForResult(new Intent(context, LocationActivity.class), requestLocation);
    }

    //定位相关判断方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is handed to EditEventPermissions, which decides what happens
        // next.
        EditEventPermissions.handleEditEventPermissionResult(this, requestCode, grantResults);
    }

    void showLocationPermissionDialog() {
        // A dialog that cannot be dismissed by tapping outside it; confirm asks for the
        // permissions again, and cancel does nothing.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EditEventPermissions.requestEditEventPermissions(EditEventActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission)).show();
    }

    void showSettingsPermissionDialog() {
        // Same form as the dialog above, but confirm opens this app's system settings page.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppSettingsUtils.openAppSettings(EditEventActivity.this, context.getPackageName());
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission)).show();
    }

    @Override
    public void onAddEventSuccess(ChangePasswordResultBean bean) {
        // Does nothing if the activity is already finishing. Otherwise it clears the stored type
        // and address, closes EventAddListActivity.instance and this screen, and sets
        // MainActivity.eventSaved.
        if (!isFinishing()) {
            dismissProgressDialog();
            UserInfoUtils.lastEventType = "";
            UserInfoUtils.lastEventAddress = "";
            Toaster.log("数据请求成功:"+bean.toString());
            showToast("操作成功");
            //销毁当前事件补充
            if (!EventAddListActivity.instance.isFinishing()) {
                EventAddListActivity.instance.finish();
            }
            //销毁当前界面
            if (!isFinishing()) {
                finish();
            }
            MainActivity.eventSaved = true;
        }
    }

    @Override
    public void onAddEventError(String message) {
        // Only dismisses the dialog and shows a toast. newEvent and all fields are kept, so the
        // user can submit again.
        if (!isFinishing()) {
            dismissProgressDialog();
            Toaster.log("数据请求失败:"+message);
            showToast(getString(R.string.toast_server_error));
        }
    }

    //交易状态改变监听器
    private View.OnClickListener transactionStateListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed first. Its ids tv_high, tv_middle and tv_low stand for states
            // 2, 1 and 0.
            transactionStatePopup.dismiss();
            switch (view.getId()) {
                case R.id.tv_high:
                    tvTransactionStateValues.setText(getString(R.string.str_finish_conciliation));
                    transactionState = 2;
                    break;
                case R.id.tv_middle:
                    tvTransactionStateValues.setText(getString(R.string.str_doing_conciliation));
                    transactionState = 1;
                    break;
                case R.id.tv_low:
                    tvTransactionStateValues.setText(getString(R.string.str_no_conciliation));
                    transactionState = 0;
                    break;
            }
        }
    };

    //紧急程度改变监听器
    private View.OnClickListener emergencyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same pattern as the state listener, with tv_high, tv_middle and tv_low giving levels
            // 2, 1 and 0.
            emergencyPopup.dismiss();
            switch (view.getId()) {
                case R.id.tv_high:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_high));
                    levelType = 2;
                    break;
                case R.id.tv_middle:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_middle));
                    levelType = 1;
                    break;
                case R.id.tv_low:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_low));
                    levelType = 0;
                    break;

            }
        }
    };


    //聊天的消息列表
    ChatAdapter chatAdapter;
    /**
     * The adapter's data list, first filled from the "message_data" extra in initData.
     */
    ArrayList<MessageInfo> messages;
    /**
     * The voice icon now animating. It is reset when another voice starts or when playback
     * completes.
     */
    private ImageView playingVoiceView;
    /**
     * Both are set on the first voice click and stay 0 until then.
     */
    int playingIconRes = 0;
    int defaultVoiceIconRes = 0;
    AnimationDrawable voiceAnimation = null;
    //停止语音播放
    @Override
    protected void onStop() {
        // Stops any voice playback when the screen is no longer visible, before the base class's
        // onStop runs.
        AudioPlayer.stop();
        super.onStop();
    }
}
