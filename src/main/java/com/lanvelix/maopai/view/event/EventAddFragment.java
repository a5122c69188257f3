/*
 * Collects a new event's details (parties, type, place, urgency, progress and date) and passes
 * them on as an AddEventBean. The parties live in personList, which two sources keep in step: the
 * TextWatcher on the parties field and the scan-screen result, which writes names back into that
 * field. Type, location and scan screens report back through onActivityResult, told apart by
 * request code, while popups and pickers fill the other values. On open, and on each resume after
 * a save has reset the form, the presenter loads event counts, which come back through the
 * EventNumCallback methods.
 */
package com.lanvelix.maopai.view.event;

import com.orhanobut.logger.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseFragment;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.EventNumBean;
import com.lanvelix.maopai.model.EventNumRepositoryImpl;
import com.lanvelix.maopai.presenter.EventNumPresenter;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.ui.EmergencyLevelPopup;
import com.lanvelix.maopai.ui.TransactionStatePopup;
import com.lanvelix.maopai.utils.AddressPicker;
import com.lanvelix.maopai.utils.AddressPickerListener;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.callback.EventNumCallback;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class EventAddFragment extends BaseFragment implements EventNumCallback {
    @BindView(R.id.iv_center)
    ImageView ivCenter;
    @BindView(R.id.tv_lately_event)
    TextView tvLatelyEvent;
    @BindView(R.id.tv_total_event)
    TextView tvTotalEvent;
    @BindView(R.id.tv_parties)
    TextView tvParties;
    @BindView(R.id.tv_id_intering)
    TextView tvIdIntering;
    @BindView(R.id.rl_parties)
    MyAutoRelativeLayout rlParties;
    @BindView(R.id.et_parties_values)
    EditText etPartiesValues;
    @BindView(R.id.iv_event_type_arrows)
    ImageView ivEventTypeArrows;
    @BindView(R.id.rl_event_type)
    MyAutoRelativeLayout rlEventType;
    @BindView(R.id.tv_event_type)
    TextView tvEventType;
    @BindView(R.id.tv_event_type_values)
    TextView tvEventTypeValues;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_values)
    TextView tvAddressValues;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.rl_address)
    MyAutoRelativeLayout rlAddress;
    @BindView(R.id.iv_emergency_degree_arrows)
    ImageView ivEmergencyDegreeArrows;
    @BindView(R.id.tv_emergency_degree)
    TextView tvEmergencyDegree;
    @BindView(R.id.tv_emergency_degree_values)
    TextView tvEmergencyDegreeValues;
    @BindView(R.id.rl_emergency)
    MyAutoRelativeLayout rlEmergency;
    @BindView(R.id.iv_transaction_state_arrows)
    ImageView ivTransactionStateArrows;
    @BindView(R.id.tv_transaction_state)
    TextView tvTransactionState;
    @BindView(R.id.tv_transaction_state_values)
    TextView tvTransactionStateValues;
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
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.view_address_line)
    View viewAddressLine;

    /**
     * Seed for the date picker, in Calendar's zero-based month form. initDate sets them to today
     * and onDateSet overwrites them, so the picker reopens on the last chosen day.
     */
    private int year, month, day;
    /**
     * These three request codes must stay distinct, because onActivityResult uses them alone to
     * tell the event type, location and scan results apart.
     */
    private int eventTypeRequestCode = 100;
    private int locationRequestCode = 101;
    private int certificateRequestCode = 102;
    /**
     * Holds 0, 1 or 2 as set by the emergency popup, and is copied into levelType at submit. Reset
     * and initial value are 0.
     */
    public int emergencyLevel;
    public int transactionState;
    private EmergencyLevelPopup emergencyPopup;
    private TransactionStatePopup transactionStatePopup;
    /**
     * Numeric type id returned by EventTypeActivity under "id". It is 0 before a pick and after a
     * reset.
     */
    public int eventType;
    /**
     * Picks the address source at submit: true after a location result (coordinates plus name),
     * false after a region pick or a reset (text plus addressCode).
     */
    public boolean locationSelected;
    private Double latitude;
    private Double longitude;
    private String locationAddress;
    private String locationName;
    private String addressCode;
    public AddEventBean addEventBean;
    private EventNumPresenter presenter;
    /**
     * Limits the automatic reload in onEventNumError to one try. Once it is set, later errors do
     * nothing.
     */
    private boolean retried;
    /**
     * 当事人信息集合
     */
    public ArrayList<AddEventBean.MpEventPersonEntityListBean> personList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_add;
    }

    @Override
    public void initViews(View savedInstanceState) {
        // The list is reused rather than replaced when the view is rebuilt, so the object stays
        // the same one the watcher and result handler work on.
        if (personList == null) {
            personList = new ArrayList<>();
        } else {
            personList.clear();
        }
        // The fragment itself is the callback, so results arrive in onEventNumSuccess or
        // onEventNumError.
        presenter = new EventNumPresenter(this, new EventNumRepositoryImpl());
        presenter.loadEventNum(UserInfoUtils.getToken(), 2);
    }

    @Override
    public void initData() {
        // Returning true consumes the Enter key in the parties field. The keyboard's Done action
        // comes with a null event and gets the default handling.
        etPartiesValues.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        //当事人监听
        etPartiesValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are dropped and full-width commas become ASCII commas before splitting,
                // so " A， B" becomes "A,B" and gives segments A and B.
                String strNames = s.toString().replace(" ", "").trim().replace("，", ",");
                Logger.d(" strNames:" + strNames);
                String split[] = strNames.split(",");
                Logger.d(" split:" + split.length);

                // Names taken from personList before this edit. Beans whose names are already
                // there are kept as they are, so data filled in by the scan screen survives
                // typing.
                List<String> nameList = new ArrayList<>();
                for (AddEventBean.MpEventPersonEntityListBean item : personList) {
                    nameList.add(item.name);
                }
                Logger.d(" nameList:" + nameList.toString());
                //添加当事人
                for (String strName : split) {
                    Logger.d(" for strName:" + strName);
                    if (!TextUtils.isEmpty(strName)) {
                        if (!nameList.contains(strName)) {
                            AddEventBean.MpEventPersonEntityListBean bean = new AddEventBean.MpEventPersonEntityListBean();
                            bean.name = strName;
                            personList.add(bean);
                        }
                    } else {
                        // Empty segments are skipped. For "A,,B" both A and B are read. The
                        // removal list below uses the same rule, so adding and removing always
                        // agree on which names count.
                        continue;
                    }
                }
                Logger.d(" mCertificateList:" + personList.toString());
                //删除当事人
                List<String> stringName = new ArrayList<>();
                for (String strName : split) {
                    if (!TextUtils.isEmpty(strName)) {
                        stringName.add(strName);
                    } else {
                        continue;
                    }
                }
                // Removing through the Iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside this loop.
                Iterator<AddEventBean.MpEventPersonEntityListBean> iterator = personList.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next().name;
                    if (!stringName.contains(name)) {
                        iterator.remove();//使用迭代器的删除方法删除
                    }
                }
                Logger.d("最终的当事人:" + personList.toString());
            }
        });
    }

    @Override
    public void initListeners() {
        // A fresh bean per view setup; submitEvent overwrites its fields, and onResume replaces it
        // after a save.
        addEventBean = new AddEventBean();
        emergencyLevel = 0;
        //初始化日期
        initDate();
        //bugly设置标识
        CrashReport.setUserId(UserInfoUtils.getAccountName() + "" + "_" + UserInfoUtils.getUserId());//Bugly用户标识
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @OnClick({R.id.iv_center, R.id.iv_address, R.id.tv_id_intering, R.id.rl_emergency, R.id.rl_transaction_state, R.id.rl_event_type, R.id.rl_data, R.id.tv_address_values, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                submitEvent();
                break;
            case R.id.iv_center:
                ((MainActivity) getActivity()).openDrawer();
                break;
            case R.id.iv_address://地点定位
                // Location is opened only through the permission flow, which ends in openLocation,
                // showLocationDeniedDialog or showPermissionRationaleDialog.
                EventAddPermissions.requestEventAddPermissions(this);
                break;
            case R.id.tv_id_intering://证件录入
                // The current parties go out under "data", and the edited list is read back under
                // the same key in onActivityResult.
                Intent intent = new Intent(context, ScanCertificateListActivity.class);
                intent.putParcelableArrayListExtra("data", personList);
                startActivityForResult(intent, certificateRequestCode);
                break;
            case R.id.rl_emergency://紧急程度
                // A new popup is made on each tap. It is kept in the field so
                // emergencyLevelListener can dismiss it.
                emergencyPopup = new EmergencyLevelPopup(context, emergencyLevelListener);
                emergencyPopup.showAtLocation(tvNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_transaction_state://处理进度
                transactionStatePopup = new TransactionStatePopup(context, transactionStateListener);
                transactionStatePopup.showAtLocation(tvNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_event_type://事件类型
                startActivityForResult(new Intent(context, EventTypeActivity.class), eventTypeRequestCode);
                break;
            case R.id.rl_data://事件发生时间
                showDatePicker();
                break;
            case R.id.tv_address_values://地址选择
                openAddressPicker();
                break;
        }
    }


    /**
     * 时间选择回调
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog
                (context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        // Storing the picked values makes the next dialog open on this date.
                        year = pickedYear;
                        month = pickedMonth;
                        day = pickedDay;
                        String yearStr = year + "";
                        StringBuffer monthStr = null;
                        // Calendar months start at 0, so 1 is added. Months below 10 get a leading
                        // zero, e.g. index 2 gives "03". Both inner branches build the same text,
                        // so day has no effect here.
                        if ((month + 1) < 10) {
                            if (day < 10) {
                                monthStr = new StringBuffer().append("0").append(month + 1);

                            } else {
                                monthStr = new StringBuffer().append("0").append(month + 1);
                            }
                        } else {
                            monthStr = new StringBuffer().append(month + 1);
                        }
                        StringBuffer dayStr = null;
                        // Day is padded the same way, e.g. 5 becomes "05", giving year-MM-dd text
                        // in tvDataValues.
                        if (day < 10) {
                            dayStr = new StringBuffer().append("0").append(day);
                        } else {
                            dayStr = new StringBuffer().append(day);
                        }
                        String currentDay = yearStr + "-" + monthStr + "-" + dayStr;
                        tvDataValues.setText(currentDay);
                    }
                }, year, month, day);

        datePickerDialog.show();

    }

    /**
     * 提交信息，前往添加
     */
    private void submitEvent() {
        // Validation reads the displayed text, so a field counts as filled only when a picker or
        // result has written to its view.
        String eventType = tvEventTypeValues.getText().toString().trim();
        String eventAddress = tvAddressValues.getText().toString().trim();
        String eventData = tvDataValues.getText().toString().trim();
        String transactionState = tvTransactionStateValues.getText().toString().trim();
        // Checks run in order and only the first failure shows a toast. Emergency level is not
        // checked, as it always has a value (0 by default).
        if (personList == null || personList.size() == 0) {
            showToast(getString(R.string.str_certificate_no_null));
        } else if (TextUtils.isEmpty(eventType)) {
            showToast(getString(R.string.str_event_type_no_null));
        } else if (TextUtils.isEmpty(eventAddress)) {
            showToast(getString(R.string.str_address_no_null));
        } else if (TextUtils.isEmpty(eventData)) {
            showToast(getString(R.string.str_event_data_no_null));
        } else if (TextUtils.isEmpty(transactionState)) {
            showToast(getString(R.string.str_transaction_state_no_null));
        } else {
            // The chosen type label and address text are kept in static fields of UserInfoUtils
            // before navigating.
            UserInfoUtils.lastEventType = eventType;
            UserInfoUtils.lastEventAddress = eventAddress;
            //事件类型参数
            addEventBean.type = this.eventType;
            // A new list is filled, so later adds or removes on personList leave the submitted
            // list unchanged. The person objects themselves are the same instances.
            addEventBean.mpEventPersonEntityList = new ArrayList<>();
            addEventBean.mpEventPersonEntityList.addAll(personList);
            addEventBean.levelType = emergencyLevel;
            addEventBean.status = this.transactionState;
            addEventBean.occurrenceTime = eventData;
            if (locationSelected) {
                // With a located place, the address is the returned address followed by the place
                // name, with an empty string standing in for a null name, and the coordinates are
                // sent as strings.
                addEventBean.address = locationAddress + (locationName == null ? "" : locationName);
                addEventBean.latitude = String.valueOf(latitude);
                addEventBean.longitude = String.valueOf(longitude);
            } else {
                // Text ending in "-无" loses those last two characters before use as the address.
                if (eventAddress.endsWith("-无")) {
                    eventAddress = eventAddress.substring(0, eventAddress.length() - 2);
                    addEventBean.address = eventAddress;
                } else {
                    addEventBean.address = eventAddress;
                }


                // The region code is sent only on the manual path; the location path sends
                // coordinates instead.
                addEventBean.code = addressCode;
            }
            Logger.d("mAddEventBean:" + addEventBean.toString());
            // The bean goes to the list screen under "data". The form keeps its values until
            // onResume sees MainActivity.eventSaved.
            startActivity(new Intent(getActivity(), EventAddListActivity.class).putExtra("data", addEventBean));
        }
    }

    /**
     * 对弹窗点击事件的监听
     */
    private View.OnClickListener emergencyLevelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed first, then the tapped row's id picks the text and the level.
            // A tap on any other view only dismisses.
            emergencyPopup.dismiss();
            switch (view.getId()) {
                case R.id.tv_low:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_low));
                    emergencyLevel = 0;
                    break;
                case R.id.tv_middle:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_middle));
                    emergencyLevel = 1;
                    break;
                case R.id.tv_high:
                    tvEmergencyDegreeValues.setText(getString(R.string.str_high));
                    emergencyLevel = 2;
                    break;
            }
        }
    };

    /**
     * 对弹窗点击事件的监听
     */
    private View.OnClickListener transactionStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            transactionStatePopup.dismiss();
            // The state popup reuses the ids tv_low, tv_middle and tv_high, mapped here to state
            // values 0, 1 and 2.
            switch (view.getId()) {
                case R.id.tv_low:
                    tvTransactionStateValues.setText(getString(R.string.str_no_conciliation));
                    transactionState = 0;
                    break;
                case R.id.tv_middle:
                    tvTransactionStateValues.setText(getString(R.string.str_doing_conciliation));
                    transactionState = 1;
                    break;
                case R.id.tv_high:
                    tvTransactionStateValues.setText(getString(R.string.str_finish_conciliation));
                    transactionState = 2;
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored whatever the codes, and each branch also needs
        // RESULT_OK.
        if (data != null) {
            if (requestCode == eventTypeRequestCode && resultCode == Activity.RESULT_OK) {//事件类型
                String typeValues = data.getStringExtra("eventType");
                // A missing "id" gives 0, the same value as "no type chosen".
                eventType = data.getIntExtra("id", 0);//事件类型id
                tvEventTypeValues.setText(typeValues);
            } else if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK) {//地理位置定位返回
                // Missing coordinates default to 0.
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                locationName = data.getStringExtra("name");
                locationAddress = data.getStringExtra("address");
                // An empty or null place name shows the fixed fallback label instead of blank
                // text, so the address check in submitEvent still passes.
                tvAddressValues.setText(TextUtils.isEmpty(locationName) ? "地点未知" : locationName);
                locationSelected = true;
            } else if (requestCode == certificateRequestCode && resultCode == Activity.RESULT_OK) {
                ArrayList<AddEventBean.MpEventPersonEntityListBean> list = data.getParcelableArrayListExtra("data");
                // The returned list replaces the current parties entirely.
                personList.clear();
                //返回从扫码返回的数据
                personList.addAll(list);
                Logger.d("返回的当事人:" + personList.toString());
                // The builder is created on first use and emptied on later uses, so names from an
                // earlier result do not build up.
                if (partiesBuilder == null) {
                    partiesBuilder = new StringBuilder();
                } else {
                    partiesBuilder.delete(0, partiesBuilder.toString().length());
                }
                for (AddEventBean.MpEventPersonEntityListBean item : list) {
                    partiesBuilder.append(item.name);
                    partiesBuilder.append(",");
                }
                String strNames = partiesBuilder.toString();
                // Each name is followed by a comma, so the last character is cut when there is at
                // least one name: [A, B] gives "A,B," and then "A,B". An empty list gives "" and
                // is left as is.
                if (partiesBuilder.toString().length() >= 2) {
                    strNames = strNames.substring(0, strNames.length() - 1);//将最后面的逗号去掉
                }
                // setText fires the TextWatcher. Every name in the text already matches a bean, so
                // the scanned beans are kept, not rebuilt.
                etPartiesValues.setText(strNames);
            }
        }
    }

    /**
     * 权限授予后开启定位
     */
    void openLocation() {
        Logger.d("权限赋予完成,开启定位");
        // The result returns with locationRequestCode and is handled in onActivityResult.
        startActivityForResult(new Intent(context, LocationActivity.class), locationRequestCode);
    }

    /**
     * 将权限请求结果交给权限处理类
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed on with the fragment, so the handler can call back into
        // openLocation or the dialog methods.
        EventAddPermissions.handleEventAddPermissionResult(this, requestCode, grantResults);
    }

    /**
     * 拒绝了权限显示拒绝权限提示框
     */
    void showLocationDeniedDialog() {
        Logger.d("拒绝了权限");
        // The dialog cannot be dismissed by back or outside taps. Confirm asks for the permission
        // again, and Cancel only closes it.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventAddPermissions.requestEventAddPermissions(EventAddFragment.this);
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
     * 权限不再询问时提示前往设置开启
     */
    void showPermissionRationaleDialog() {
        Logger.d("权限再次询问");
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page so the permission can be granted
                        // there by hand.
                        AppSettingsUtils.openAppSettings(getActivity(),  context.getPackageName());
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
     * 地址选择
     */
    public void openAddressPicker() {
        AddressPicker addressPicker = new AddressPicker();
        //回显行政区信息
        String provices = "县直管-县直管-县直管";
        // The split gives three parts, passed to the picker as the shown starting selection for
        // its three levels.
        String str[] = provices.split("-");
        addressPicker.show(getActivity(), str, new AddressPickerListener() {
            @Override
            public void onAddressSelected(String[] strs, String[] strCode) {
                //显示地址类型
                tvAddressValues.setText(strs[0] + "-" + strs[1] + "-" + strs[2]);
                //储存区域code值
                if (TextUtils.isEmpty(strCode[2])) {
                    if (TextUtils.isEmpty(strCode[1])) {
                        addressCode = strCode[0];
                    } else {
                        addressCode = strCode[1];
                    }
                } else {
                    addressCode = strCode[2];
                }
                // A region pick replaces any earlier located place as the address source at
                // submit.
                locationSelected = false;
                Logger.d("选择的区域:" + strs[0] + "-" + strs[1] + "-" + strs[2] +
                        " 选择区域的code:" + strCode[0] + "-" + strCode[1] + "-" + strCode[2]);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The form is reset only when a save has set MainActivity.eventSaved. It is then cleared, so
        // each setting causes one reset, not one per resume.
        if (MainActivity.eventSaved) {
            // The old bean is replaced only when one exists; initListeners normally creates it
            // first.
            if (addEventBean != null) {
                addEventBean = new AddEventBean();
            }
            // Clearing the text fires the TextWatcher, which empties personList; the explicit
            // clear below covers the list as well.
            etPartiesValues.setText("");
            tvEventTypeValues.setText("");
            tvAddressValues.setText("");
            tvEmergencyDegreeValues.setText(getString(R.string.str_low));
            tvTransactionStateValues.setText("");
            tvDataValues.setText("");
            transactionState = 0;
            eventType = 0;
            emergencyLevel = 0;
            latitude = null;
            longitude = null;
            locationName = "";
            locationAddress = "";
            addressCode = "";
            locationSelected = false;
            if (personList != null) {
                personList.clear();
            }
            // The date picker goes back to today.
            initDate();
            // The presenter is made here if initViews has not run, so the reload below always has
            // one.
            if (presenter == null) {
                presenter = new EventNumPresenter(this, new EventNumRepositoryImpl());
            }
            presenter.loadEventNum(UserInfoUtils.getToken(), 2);
            MainActivity.eventSaved = false;
        }
    }

    @Override
    public void onEventNumSuccess(EventNumBean data) {
        if (!data.success) {
            switch (data.code) {

                // E100 sends the user to LoginActivity. NEW_TASK is needed to start it from the
                // application context, and CLEAR_TASK removes the current task's activities.
                case "E100":
                    showToast(getString(R.string.str_try_login));
                    Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                    break;
                // E200 and E500, like any other failure code, are ignored and leave the counts
                // unchanged.
                case "E200":
                    break;
                case "E500":
                    break;
            }
        } else {
            // countSeven and countAll are shown as plain numbers.
            tvLatelyEvent.setText(data.countSeven + "");
            tvTotalEvent.setText(data.countAll + "");
        }
    }

    @Override
    public void onEventNumError(String msg) {
        // Only the first error triggers one reload with the same arguments; the flag is set right
        // after the request is made.
        if (!retried) {
            // 失败后重新获取一次事件数量
            presenter.loadEventNum(UserInfoUtils.getToken(), 2);
            retried = true;
        }
    }

    /**
     * Reused buffer for joining scanned names in onActivityResult; it is null until the first scan
     * result.
     */
    StringBuilder partiesBuilder;
}
