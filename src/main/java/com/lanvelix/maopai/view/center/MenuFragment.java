/*
 * Shows the signed-in user's details from UserInfoUtils, offers logout and the change-password
 * screen, and replaces the avatar. A tap on the avatar goes through MenuFragmentPermissions, which
 * opens the photo popup once permissions are held. The popup starts the camera (request 11) or the
 * image picker (request 10). Crops come back as request 12 (system crop) or 123 (Durban), are
 * saved or read as files, and are uploaded through UploadPicPresenter. onPicLoaded and onPicFailed
 * close the progress dialog and then show the new avatar or an error.
 */
package com.lanvelix.maopai.view.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.base.BaseFragment;
import com.lanvelix.maopai.bean.PicBean;
import com.lanvelix.maopai.model.PicRepositoryImpl;
import com.lanvelix.maopai.presenter.UploadPicPresenter;
import com.lanvelix.maopai.ui.PhotoPopupWindow;
import com.lanvelix.maopai.utils.AppSettingsUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.center.callback.PicCallback;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class MenuFragment extends BaseFragment implements PicCallback {
    /**
     * Set only when the media store query returns a cursor; its only use is to skip GIF picks.
     */
    private String imagePath;
    /**
     * Gets this fragment as its PicCallback, so every upload, from either crop path, reports back
     * to onPicLoaded or onPicFailed.
     */
    private UploadPicPresenter uploadPresenter;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.ll_makePassword)
    LinearLayout mMakePassword;
    @BindView(R.id.tv_phone)
    TextView mPhone;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    /**
     * Wraps the inline bitmap from a system crop result so that the same bitmap is both shown and
     * saved.
     */
    private BitmapDrawable headDrawable;

    @BindView(R.id.tv_townCode)
    TextView tvTownCode;
    @BindView(R.id.tv_committeeCode)
    TextView tvCommitteeCode;
    @BindView(R.id.tv_villageCode)
    TextView tvVillageCode;
    @BindView(R.id.tv_roleId)
    TextView tvRoleId;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    /**
     * Replaced each time showPhotoPopup runs; popupClickListener dismisses the latest one.
     */
    PhotoPopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }


    @Override
    public void initViews(View view) {
        // Filled once from stored user info; after that, only the avatar changes, after a
        // successful upload.
        mNickname.setText(UserInfoUtils.getNickname());
        mName.setText(UserInfoUtils.getName());
        mPhone.setText(UserInfoUtils.getPhone());
        tvRoleId.setText(UserInfoUtils.getRoleName());
        tvVillageCode.setText(UserInfoUtils.getVillageName());
        tvCommitteeCode.setText(UserInfoUtils.getCommitteeName());
        tvTownCode.setText(UserInfoUtils.getTownName());

        // Uses the placeholder until the stored avatar URL loads; DiskCacheStrategy.ALL caches
        // both the downloaded image and the center-cropped result on disk.
        Glide.with(this).load(UserInfoUtils.getHeadUrl())
                .placeholder(R.mipmap.icon_place_holder)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
        uploadPresenter = new UploadPicPresenter(this, new PicRepositoryImpl());

    }

    @Override
    public void initData() {
        // Avatar taps run the permission check first rather than opening the popup directly.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhotoPermissions();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored user info is cleared before leaving; NEW_TASK together with CLEAR_TASK
                // removes every activity in the task, so Back cannot return to this menu.
                UserInfoUtils.clearUserInfo();
                //跳转到登录页面
                Intent intent = new Intent(getActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        mMakePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChangePwdOldPwdActivity.class));
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the camera capture started from the popup, which was told to write
        // DCIM/image.jpg when storage was mounted.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) { //拍照返回后进行裁剪
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //获取保存照片的目录
                File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // Below API 24 the camera was given DCIM/image.jpg as its output, so that file is
                // cropped directly. From 24 on, it was given a media store Uri for the same file,
                // so it mostly returns no thumbnail: a thumbnail in the result intent is used when
                // there is one, else DCIM/image.jpg goes to the crop screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    cropImage(Uri.fromFile(new File(pictureDir, "image.jpg")));
                } else {
                    //获取到intent中返回的缩略图
                    Bitmap bitmap = data == null ? null : data.getParcelableExtra("data");
                    // If the camera returned a thumbnail, it is saved in maopai/img on external
                    // storage under the current time in milliseconds followed by image.jpg, and
                    // that file is cropped instead of the DCIM photo. Durban crops to a square at
                    // most 500 by 500 pixels, saved as JPEG at quality 80 into DCIM, and returns
                    // with request code 123.
                    Durban.with(this).title("裁剪")                                          // 图片选择标题
                            .statusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))  // 状态栏颜色
                            .toolBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))       // 标题栏颜色
                            .navigationBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                            .inputImagePaths(new String[]{bitmap == null ? new File(pictureDir, "image.jpg").getAbsolutePath()
                                    : saveBitmapToFile(bitmap, System.currentTimeMillis() + "image.jpg").getAbsolutePath()}) // 添加到截取路径集合
                            .outputDirectory(pictureDir.getAbsolutePath())                                      // 图片保存路径
                            .maxWidthHeight(500, 500)                                          // 图片输出大小
                            .aspectRatio(1.0F, 1.0F)                                                 // 输出比例
                            .compressFormat(Durban.COMPRESS_JPEG)                               // 图片压缩格式
                            .compressQuality(80)                                                           // 图片压缩质量
                            .gesture(Durban.GESTURE_ALL)
                            .controller(Controller.newBuilder().enable(false).rotation(true).rotationTitle(true).scale(true).scaleTitle(true).build()) // 配置功能
                            .requestCode(123)                                             // 请求码
                            .start();
                }


            } else {
                Toast.makeText(getActivity(), "未找到存储卡", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 10 is the gallery pick: the DATA column gives a file path that is only used to
        // reject GIFs, and the returned Uri itself goes to the crop intent.
        if (requestCode == 10 && data != null && data.getData() != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            //好像是android多媒体数据库的封装接口，具体的看Android文档
            Cursor cursor = getActivity().managedQuery(data.getData(), proj, null, null, null);
            //按我个人理解 这个是获得用户选择的图片的索引值
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                imagePath = cursor.getString(column_index);
            }
            // Both .gif and .GIF are rejected with only a log line and no crop; a null path still
            // goes on to cropping.
            if (imagePath != null && (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF"))) {
                Log.e("dev", "暂不支持gif");
            } else {

                cropImage(data.getData());
            }


        }
        // Request 12 is the system crop started by cropImage; handleCropResult shows and uploads
        // the image, and an I/O failure is only printed.
        if (requestCode == 12) {
            if (data != null) {
                Log.e("dev", "data != null");
                try {
                    handleCropResult(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("dev", "data == null");
            }

        }
        // Request 123 is the Durban crop: its first output path is uploaded as the multipart part
        // "aFile" with the stored token, and an empty list shows a failure toast instead.
        if (requestCode == 123) {
            if (data != null) {
                Log.e("dev", "data != null");
                ArrayList<String> stringArrayList = Durban.parseResult(data);
                Logger.d("stringArrayList:" + stringArrayList.toString());
                if (stringArrayList.size() < 1) {
                    showToast("头像修改失败");
                } else {
                    File myCaptureFile = new File(stringArrayList.get(0));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), myCaptureFile);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("aFile", myCaptureFile.getName(), requestFile);
                    uploadPresenter.uploadPic(UserInfoUtils.getToken(), filePart);
                    // The dialog stays up until onPicLoaded or onPicFailed dismisses it.
                    showProgressDialog();
                }
            } else {
                Log.e("dev", "data == null");
            }

        }


    }


    /**
     * Starts the system crop activity on the given image with a 1:1 aspect ratio and a 340 by 340
     * output. It asks both for an inline bitmap (return-data) and for output to small.png on
     * external storage, and the result comes back as request 12. Below API 24 the output is a file
     * Uri; from 24 on it is a media store row whose DATA column points at small.png.
     */
    public void cropImage(Uri uri) {
        Log.e("dev", "startPhotoZoom");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");   //打开系统自带的裁剪图片的intent
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        Log.e("dev", "startPhotoZoom2");
        //Android 7.0 及以上通过 ContentResolver 插入获取输出 uri
        Uri outputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues cv = new ContentValues(1);
            cv.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory().getPath() + "/small.png").getAbsolutePath());
            ContentResolver resolver = getContext().getContentResolver();
            outputUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        }


        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 12);
    }

    /**
     * Uses the inline bitmap from the crop result's data extra when it is present; otherwise it
     * decodes small.png, the output file that cropImage asked for. Either way the bitmap is shown
     * in the avatar view and then passed to saveHeadBitmap, which writes and uploads it.
     */
    private void handleCropResult(Intent data) throws IOException {
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            Log.e("dev", "extras != null");
            Bitmap bitmap = extras.getParcelable("data");
            headDrawable = new BitmapDrawable(getResources(),
                    bitmap);
            ivHead.setImageDrawable(headDrawable);
            //保存图片到sk卡
            saveHeadBitmap(this.headDrawable.getBitmap(), "head.png");

        } else { //no bitmap in the extras
            Log.e("dev", "extras = null");
            // decodeFile returns null when small.png is missing or unreadable; the avatar view is
            // then cleared, and saveHeadBitmap skips both saving and uploading.
            Bitmap bitmap = BitmapFactory.decodeFile(Environment
                    .getExternalStorageDirectory().getPath() + "/small.png");
            ivHead.setImageBitmap(bitmap);
            //保存图片到sk卡
            saveHeadBitmap(bitmap, "head.png");


        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to maopai/img/<bitName> on external storage,
     * creating the folder when needed. It then uploads that file with the stored token and shows
     * the progress dialog. A null bitmap does nothing, and an I/O error reaches the caller, so
     * nothing is uploaded.
     */
    public void saveHeadBitmap(Bitmap bmp, String bitName) throws IOException {
        if (bmp != null) {
            String url = Environment.getExternalStorageDirectory().getPath() + "/maopai/img/";
            File dir = new File(url);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(url + bitName);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            // The finally block closes the stream even if compress or flush throws; the exception
            // then skips the upload below.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            // The part is named "aFile" with the file's own name, here head.png, as its filename,
            // the same field name the Durban path uses.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
            uploadPresenter.uploadPic(UserInfoUtils.getToken(), filePart);
            showProgressDialog();
            Log.e("dev", "图片路径：" + url + "head.png");

        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to maopai/img/<bitName> and returns that File
     * whether or not the write succeeded; errors are only printed. Its only caller is the
     * camera-thumbnail path before Durban cropping, so nothing is uploaded here.
     */
    public File saveBitmapToFile(Bitmap bmp, String bitName) {
        BufferedOutputStream stream = null;
        String url = Environment.getExternalStorageDirectory().getPath() + "/maopai/img/";
        File dir = new File(url);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File myCaptureFile = new File(url + bitName);
        try {
            stream = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        Log.e("dev", "222图片路径：" + url + "head.png");
        Log.e("dev", "myCaptureFile：" + myCaptureFile.getAbsolutePath());
        return myCaptureFile;
    }

    @Override
    public void initListeners() {

    }

    /**
     * Handles the upload answer. A null bean counts as a server error. For a failed bean, code
     * E100 sends the user to login and any other code shows the server-error toast. On success,
     * the returned route becomes the avatar.
     */
    @Override
    public void onPicLoaded(PicBean bean) {
        dismissProgressDialog();
        if (bean == null) {
            showToast(getString(R.string.toast_server_error));
        } else if (!bean.success) {
            switch (bean.code) {
                case "E100": // 重新登录
                    showToast(getString(R.string.str_try_login));
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also empties the existing task.
                    Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                    break;
                case "E200": // 服务器异常
                    showToast(getString(R.string.toast_server_error));
                    break;
                case "E500":
                    showToast(getString(R.string.toast_server_error));
                    break;
                default:
                    showToast(getString(R.string.toast_server_error));
            }
        } else {
            //保存到本地
            showToast("头像修改成功");
            // Stores the returned route through UserInfoUtils and loads it with the same Glide
            // options as initViews.
            UserInfoUtils.saveHeadPic(bean.route);
            Glide.with(this).load(bean.route)
                    .placeholder(R.mipmap.icon_place_holder)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
        }
    }

    @Override
    public void onPicFailed(String string) {
        // The failure text is not shown; the user always sees the generic server-error toast.
        dismissProgressDialog();
        showToast(getString(R.string.toast_server_error));
    }

    /**
     * Called only from MenuFragmentPermissions once every listed permission is held; tvExit
     * provides the window the popup is placed in at the bottom center.
     */
    void showPhotoPopup() {
        popupWindow = new PhotoPopupWindow(context, popupClickListener);
        popupWindow.showAtLocation(tvExit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The popup is dismissed before the switch, so a tap on any item other than camera or
            // album just closes it.
            popupWindow.dismiss();
            switch (view.getId()) {

                case R.id.tv_camera:
                    // 外部存储可用
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Without mounted storage the camera starts with no output extra; its result
                    // then fails the same check in onActivityResult and shows the no-card toast.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //获取保存照片的目录
                        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File myCaptureFile = new File(pictureDir, "image.jpg");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
                        } else {
                            // From API 24 a file Uri cannot be handed to another app, so a media
                            // store row whose DATA column is DCIM/image.jpg is inserted and its
                            // content Uri goes to the camera.
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, myCaptureFile.getAbsolutePath());
                            ContentResolver resolver = getContext().getContentResolver();
                            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        }
                    }
                    startActivityForResult(getImageByCamera, 11);
                    break;

                case R.id.tv_album:
                    Intent intent = new Intent();
                    // The picker is asked for image/png only, and its result returns as request
                    // 10.
                    intent.setType("image/png"); // 查看类型
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, 10);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MenuFragmentPermissions acts only on its own request code 9; other codes pass through
        // unhandled.
        MenuFragmentPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Shown when permission was denied but the system can still ask. Confirm runs the check and
     * request again, cancel just closes the dialog, and Back cannot dismiss it.
     */
    void showPermissionDeniedDialog() {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPhotoPermissions();
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_denied_permission_change_header))
                .show();
    }

    private void requestPhotoPermissions() {
        MenuFragmentPermissions.checkAndRequest(this);
    }

    /**
     * Shown when permission was denied and no rationale is due, such as after the user chose not
     * to be asked again. Confirm opens this app's system settings page, and Back cannot dismiss
     * the dialog.
     */
    void showSettingsDialog() {
        new AlertDialog.Builder(getContext())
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
                })
                .setCancelable(false)
                .setMessage(getString(R.string.str_no_ask_permission))
                .show();
    }

}
