/*
 * Captures one person's name and ID-card number, optionally with a photo of the card, and hands
 * them back to the screen that started it. Tapping the camera area starts a permission request
 * whose outcome arrives in onRequestPermissionsResult. startScanEngine starts the OCR engine and
 * opens the scanner, and its result fills the preview and both text fields. Save either returns
 * the fields at once or, when there is a photo, writes it to external storage, uploads it and
 * returns the server's route from the success callback.
 */
package com.lanvelix.maopai.view.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.util.Toaster;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.bean.UploadSignFilesBean;
import com.lanvelix.maopai.model.UploadSignFilesRepositoryImpl;
import com.lanvelix.maopai.presenter.UploadSignFilesPresenter;
import com.lanvelix.maopai.ui.MyAutoLinearLayout;
import com.lanvelix.maopai.ui.MyAutoRelativeLayout;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.event.callback.UploadSignFilesCallback;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.ui.card.TRCardScan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述   :实名认证扫描结果
 */
public class ScanCertificateResultActivity extends BaseActivity implements UploadSignFilesCallback {
    /**
     * One engine instance per activity: startScanEngine starts it, passes it to the scanner as an
     * extra, and onDestroy clears it.
     */
    private TRECAPIImpl ocrEngine = new TRECAPIImpl();
    private int scanRequestCode = 100;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_name)
    TextView tvBackName;
    @BindView(R.id.ll_back)
    MyAutoLinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_camera)
    MyAutoRelativeLayout rlCamera;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_certificate)
    EditText etCertificate;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_certificate)
    ImageView ivCertificate;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    /**
     * Non-null only after a scan produced an image; save uses it to choose between uploading and
     * returning right away.
     */
    private Bitmap certificateBitmap;
    private UploadSignFilesPresenter presenter;
    /**
     * Filled from the text fields on save and read later by returnResult, which may only run once
     * the upload callback arrives.
     */
    private String certificateNumber;
    private String userName;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_scan_certificate_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts in the empty state: camera placeholder shown, card preview hidden, grey
        // background. onActivityResult switches to the preview when a scan yields a bitmap.
        ivCamera.setVisibility(View.VISIBLE);
        ivCertificate.setVisibility(View.GONE);
        rlCamera.setBackgroundColor(ContextCompat.getColor(context, R.color.color_c6c6c6));
        TRCardScan.a(TengineID.TIDCARD2);
        tvTitle.setText(getString(R.string.str_scan_certificate));
        certificateBitmap = null;

    }

    @Override
    public void initViews() {
        presenter = new UploadSignFilesPresenter(this, new UploadSignFilesRepositoryImpl());
    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.ll_back, R.id.rl_camera, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.rl_camera:
                openCamera();
                break;
            case R.id.tv_save:
                //返回上一级结果页面
                userName = etUserName.getText().toString().replace(" ", "").trim();
                // Every space is stripped, not just those at the ends, so a number typed as "12
                // 34" is saved as "1234".
                certificateNumber = etCertificate.getText().toString().replace(" ", "").trim();
                // Only the name is required; an empty certificate number is passed back as an
                // empty string.
                if (TextUtils.isEmpty(userName)) {
                    showToast(getString(R.string.str_name_no_null));
                } else {
                    if (certificateBitmap != null) {//需要保存图片和保存数据
                        saveImageAndUpload();
                    } else {//只需要保存姓名和身份证号就可以
                        returnResult("");//不需要保存图片
                    }
                }
                break;
        }
    }

    /**
     * The keys name, id and imgUrl are the ones ScanCertificateListActivity reads. img is the
     * uploaded route, or an empty string when there was no photo or storage was unavailable.
     */
    private void returnResult(String img) {
        Intent intent = new Intent();
        intent.putExtra("name", userName);
        intent.putExtra("id", certificateNumber);
        intent.putExtra("imgUrl", img);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveImageAndUpload() {
        // Without mounted external storage only the photo is dropped, not the save: the entry
        // still returns, with an empty image path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果sd卡存在
            showProgressDialog();
            String appPath = Environment.getExternalStorageDirectory() + "/maopai/";
            File appDir = new File(appPath);//如果路径不存在
            if (!appDir.exists()) {
                appDir.mkdirs();//创建路径
            }
            String path = Environment.getExternalStorageDirectory() + "/maopai/img/";
            File imgDir = new File(path);//如果路径不存在
            if (!imgDir.exists()) {
                imgDir.mkdirs();//创建路径
            }
            // A millisecond timestamp names the file, so repeated saves produce separate files
            // instead of overwriting one.
            File image = new File(path, ""+System.currentTimeMillis()+".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(image);
                certificateBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);//压缩写入
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The stream is flushed and closed before the request body reads the file, so the
            // upload sees the finished JPEG.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), image);//okhttp创建request body
            MultipartBody.Part aFiles = MultipartBody.Part.createFormData("aFile", image.getName(), body);
            // The outcome is handled in onUploadSignFilesSuccess or onUploadSignFilesError, not
            // here, and the screen stays open with the progress dialog until then.
            presenter.uploadSignFiles(UserInfoUtils.getToken(), System.currentTimeMillis() + "", aFiles, new Object());
        } else {
            Toaster.show("sd保存图片异常");
            returnResult("");
        }
    }

    /**
     * 启动摄像头
     */
    private void openCamera() {
        // Nothing is started directly here; ScanCertificatePermissions decides what follows.
        ScanCertificatePermissions.requestCameraStoragePhone(this);
    }

    private void startScanEngine() {
        // The engine must start before the scanner opens. A timed-out or failed start only shows a
        // toast and leaves the screen unchanged.
        TStatus status = ocrEngine.TR_StartUP();
        if (status == TStatus.TR_TIME_OUT) {
            showToast(getString(R.string.str_past_due));
        } else if (status == TStatus.TR_FAIL) {
            showToast(getString(R.string.str_init_fail));
        } else {
            TRCardScan.h = true;//加载Logo
            TRCardScan.i = "由示例公司提供技术支持";//Logo文字描述
            // The started engine travels to the scanner in the "engine" extra, and the scanner's
            // result comes back under scanRequestCode.
            Intent intent = new Intent(this, TRCardScan.class);
            intent.putExtra("engine", ocrEngine);
            startActivityForResult(intent, scanRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is taken from a static field of TRCardScan rather than from the intent, and
        // whether it is null decides between showing the preview and the placeholder.
        if (data != null && requestCode == scanRequestCode) {
            certificateBitmap = TRCardScan.b;
            if (certificateBitmap != null) {
                ivCamera.setVisibility(View.GONE);
                ivCertificate.setVisibility(View.VISIBLE);
                rlCamera.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                ivCamera.setVisibility(View.VISIBLE);
                ivCertificate.setVisibility(View.GONE);
                rlCamera.setBackgroundColor(ContextCompat.getColor(context, R.color.color_c6c6c6));
            }
            ivCertificate.setImageBitmap(certificateBitmap);
            // The recognised name and number overwrite whatever was typed, and the user can still
            // edit them before saving.
            CardInfo cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");
            etUserName.setText(cardInfo.getFieldString(TFieldID.NAME));
            etCertificate.setText(cardInfo.getFieldString(TFieldID.NUM));
            Toaster.show(cardInfo.getAllinfo());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the engine before the activity goes away; dropping the bitmap reference lets
        // the image be collected.
        ocrEngine.TR_ClearUP();
        certificateBitmap = null;
        super.onDestroy();
    }

    /**
     * A package-private entry point that only forwards to startScanEngine, reachable from the
     * permission helper in this package.
     */
    void startScan() {
        startScanEngine();
    }

    //动态类型申请
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to ScanCertificatePermissions, which decides
        // what follows.
        ScanCertificatePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 第一次拒绝没有点击不在提醒 再次询问
     */
    void showPermissionRationale() {
        // Confirm restarts the whole request through openCamera. Cancel does nothing, and because
        // the dialog is not cancelable the user must pick one of the two buttons.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openCamera();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).setMessage(getString(R.string.str_denied_permission_scan)).show();
    }

    /**
     * 当勾选了⬜“不再提醒”按钮之后，再执行需要权限的操作，就会提示到设置页面进行授权。
     */
    void showSettingsDialog() {
        Toaster.show("权限再次询问");
        // Confirm opens this app's system settings page; cancel leaves the screen with no scan.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsUtils.openAppSettings(ScanCertificateResultActivity.this, context.getPackageName());
                    }
                }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).setMessage(getString(R.string.str_no_ask_permission)).show();
    }

    @Override
    public void onUploadSignFilesSuccess(UploadSignFilesBean uploadSignFilesBean, Object requestParams) {
        //3.处理请求成功返回的数据
        dismissProgressDialog();
        // A null response is treated like a server error: only a toast is shown, and the screen
        // stays open with its photo so save can be tried again.
        if (uploadSignFilesBean == null) {
            showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
        } else {
            if (uploadSignFilesBean.success) {
                // route becomes the imgUrl handed back to the list screen.
                returnResult(uploadSignFilesBean.route);
            } else {
                // Codes other than E100, E200 and E500 match no case, so only the dialog dismissal
                // above takes effect.
                switch (uploadSignFilesBean.code) {
                    case "E200":
                        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        break;
                    case "E100":
                        showToast(getString(R.string.str_try_login));
                        Intent i = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                        // NEW_TASK is needed to start an activity from the application context,
                        // and CLEAR_TASK removes this screen and the rest of the back stack before
                        // login opens.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MyApplication.getAppContext().startActivity(i);
                        break;
                    case "E500":
                        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        break;
                }
            }

        }
    }

    @Override
    public void onUploadSignFilesError(String error, Object requestParams) {
        //服务器异常
        dismissProgressDialog();
        showToast(MyApplication.getAppContext().getString(R.string.toast_server_error));
    }
}
