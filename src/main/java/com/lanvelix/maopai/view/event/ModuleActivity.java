/*
 * A dispute-record form: the user picks a date and fills in parties, cause, reason, mediator,
 * description, advice and result. Tapping the right title button joins these into one fixed
 * sentence template. The sentence is returned under the "moduleResult" extra with RESULT_OK. The
 * back button finishes without setting a result.
 */
package com.lanvelix.maopai.view.event;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;

import java.util.Calendar;

/**
 * 通用模板界面
 */
public class ModuleActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    MyAutoLinearLayout llRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    MyAutoRelativeLayout rlRight;
    @BindView(R.id.iv_right_two)
    ImageView ivRightTwo;
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.rl_right_two)
    MyAutoRelativeLayout rlRightTwo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_person_conflict)
    EditText etPersonConflict;
    @BindView(R.id.et_conflict)
    EditText etConflict;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.et_person)
    EditText etPerson;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.et_advice)
    EditText etAdvice;
    @BindView(R.id.et_result)
    EditText etResult;
    /**
     * Holds the picked date. Month is zero-based, as DatePicker gives it, and all three fields are
     * reset to today whenever the picker opens.
     */
    private int year, month, day;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The right-hand text button is made visible here because it is the submit action handled
        // in onViewClicked.
        tvTitle.setText("通用模板");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * One handler serves back, date picking and submit, chosen by the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.tv_time, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_right:
                Intent intent = new Intent();
                // If tvTime still equals the label literal, no date has been set, since onDateSet
                // always writes digits and dashes, so the time part is left empty. Each EditText
                // is put in as typed, even when it is empty.
                intent.putExtra("moduleResult",
                        "时间：" + (tvTime.getText().toString().equals("时间") ? "" : tvTime.getText().toString()) +
                                "，当事人：" + etPersonConflict.getText().toString() + "，因为：" + etConflict.getText().toString() +
                                "，发生纠纷，由于：" + etReason.getText().toString() + "，矛盾至今没有化解。为尽快解决矛盾纠纷，" +
                                etPerson.getText().toString() + "，接入调解，通过多方工作，当事人的情绪逐渐稳定。具体经过描述：" +
                                etDesc.getText().toString() + "，调处建议" + etAdvice.getText().toString() + "，调处结果" +
                                etResult.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 弹出日期选择器
     */
    private void showDatePicker() {
        // The fields are overwritten with today before the dialog is built, so the picker always
        // opens on the current date, not on the last one picked.
        final Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int sYear,
                                  int sMonthOfYear, int sDayOfMonth) {
                year = sYear;
                month = sMonthOfYear;
                day = sDayOfMonth;
                StringBuffer date = null;
                // Month (plus one, since it is zero-based) and day are zero-padded to two digits
                // across four branches. For example, month index 2 with day 5 gives -03-05, and
                // month index 10 with day 12 gives -11-12.
                if (month + 1 < 10) {
                    if (day < 10) {
                        date = new StringBuffer().append(year).append("-").append("0").append(month + 1).append("-").append("0").append(day);
                    } else {
                        date = new StringBuffer().append(year).append("-").append("0").append(month + 1).append("-").append(day);
                    }
                } else {
                    if (day < 10) {
                        date = new StringBuffer().append(year).append("-").append(month + 1).append("-").append("0").append(day);
                    } else {
                        date = new StringBuffer().append(year).append("-").append(month + 1).append("-").append(day);
                    }
                }
                tvTime.setText(date);
            }
        }, year, month, day);
        dialog.show();
    }
}
