/*
 * Robolectric tests that log in against the test server, open the main screen's side drawer and
 * drive what it offers. The drawer shows the profile, and the avatar can be changed from the
 * camera or the album, with cropping and upload. The tests also cover the dialogs shown after
 * refused permissions, the password change and logout. openMenu must run first in every test,
 * directly or through openMenuWithStorageAndEveryPermission, because it sets the main and menu
 * fields that every other helper reads. Results of the screens the app starts are handed back with
 * shadowOf(main).receiveResult, so each step acts only on the intent the app really started.
 */
package com.lanvelix.maopai.view.center;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.utils.SpUtils;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.lanvelix.maopai.view.other.SplashActivity;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.durban.DurbanActivity;
import com.yanzhenjie.durban.view.GestureCropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.lanvelix.maopai.view.other.ForgetPwdTest.login;
import static com.lanvelix.maopai.view.other.ForgetPwdTest.next;
import static com.lanvelix.maopai.view.other.ForgetPwdTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest extends AppTestSupport {

    /**
     * Set by openMenu; null before it runs, so text, choose, refuse and changePassword must not be
     * called earlier.
     */
    private MainActivity main;
    private MenuFragment menu;

    /** Logs in, then opens the drawer from the report form's iv_center. */
    private void openMenu(String account, String password) throws Exception {
        main = (MainActivity) login(account, password);
        // The report form's iv_center is what opens the drawer; the steps below only let the
        // opening finish.
        click(main.findViewById(R.id.iv_center));
        // the drawer slides while it is drawn
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // Idling again runs the callbacks posted during the draw, so isDrawerOpen below sees the
        // drawer's final state.
        ShadowLooper.idleMainLooper();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The drawer's content is the MenuFragment placed in fl_menu; if it were missing, menu
        // would be null and every later lookup through menu.getView() would throw.
        menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_menu);
    }

    /**
     * Reads a TextView inside the drawer fragment; a wrong id gives a NullPointerException rather
     * than an empty string.
     */
    private String text(int id) {
        return ((TextView) menu.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheProfileStoredAtLogin() throws Exception {
        openMenu("zhangsan", "123456");
        // Each expected value is what the login stored for this account on the test server, so
        // these checks depend on that account's fixture.
        assertEquals("小张", text(R.id.tv_nickname));
        assertEquals("张三", text(R.id.tv_name));
        assertEquals("13800000000", text(R.id.tv_phone));
        assertEquals("采集员", text(R.id.tv_roleId));
        assertEquals("城关回族镇", text(R.id.tv_townCode));
        assertEquals("新区居民委员会", text(R.id.tv_committeeCode));
    }

    /** Taps the avatar and a choice of the photo popup; returns the screen it starts. */
    private Intent choose(int id) {
        // This tap opens the photo popup only when the avatar's permissions are already granted;
        // without them it issues a permission request instead, as refuse relies on.
        click(menu.getView().findViewById(R.id.iv_head));
        // The popup is looked up as the application's latest PopupWindow, so the choice clicked is
        // always the one from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        // Null if the choice started nothing, which would make the receiveResult calls that take
        // this intent fail.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The device's media store as this legacy-storage app sees it: it takes a file path. */
    public static class LegacyMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Mounts storage and a media store, grants what the avatar asks for and opens the menu. */
    private void openMenuWithStorageAndEveryPermission() throws Exception {
        // Storage is mounted, the provider registered and the four permissions granted before
        // openMenu, so that the avatar tap goes straight to the photo popup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        openMenu("zhangsan", "123456");
    }

    /** Waits for the upload, then reads the stored avatar back from the server. */
    private void assertUploaded(File file) throws Exception {
        // The toast is the app's message for a successful avatar change; the upload runs in the
        // background, so the test waits for it.
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting matters when assertUploaded is called twice in one test: the second wait would
        // otherwise match the first upload's toast at once.
        ShadowToast.reset();
        // The bytes of the local image must equal the bytes served at the avatar URL the app saved
        // after the upload.
        assertArrayEquals(Files.readAllBytes(file.toPath()), download(UserInfoUtils.getHeadUrl()));
    }

    /**
     * NATIVE graphics mode gives real pixel data, so the compressed and cropped images have
     * content that the byte comparison can check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndStored() throws Exception {
        openMenuWithStorageAndEveryPermission();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        // camera: the thumbnail is saved and cropped on Durban's screen; its crop is uploaded
        shadowOf(main).receiveResult(choose(R.id.tv_camera), Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent crop = shadowOf(main).getNextStartedActivity();
        final DurbanActivity durban = Robolectric.buildActivity(DurbanActivity.class, crop).setup().get();
        final GestureCropImageView image = durban.findViewById(com.yanzhenjie.durban.R.id.image_view_crop);
        // OK is only clicked once the crop view has loaded its image.
        waitFor(() -> image.getDrawable() != null);
        shadowOf(durban).clickMenuItem(com.yanzhenjie.durban.R.id.menu_action_ok);
        waitFor(durban::isFinishing);
        // The result goes back under the crop intent the app started, so main's onActivityResult
        // sees the request it made.
        shadowOf(main).receiveResult(crop, shadowOf(durban).getResultCode(), shadowOf(durban).getResultIntent());
        // Durban.parseResult gives the list of cropped file paths; the first is the image that
        // must have been uploaded.
        assertUploaded(new File(Durban.parseResult(shadowOf(durban).getResultIntent()).get(0)));

        // album: the pick goes to the system crop, whose bitmap is saved and uploaded
        shadowOf(main).receiveResult(choose(R.id.tv_album), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent systemCrop = shadowOf(main).getNextStartedActivity();
        // An album pick is not cropped by Durban but by the system crop action.
        assertEquals("com.android.camera.action.CROP", systemCrop.getAction());
        shadowOf(main).receiveResult(systemCrop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The bitmap that comes back from the system crop is written to maopai/img/head.png under
        // external storage, and that file is uploaded.
        assertUploaded(new File(Environment.getExternalStorageDirectory(), "maopai/img/head.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsReadFromTheOutputFileWhenNoBitmapComesBack() throws Exception {
        openMenuWithStorageAndEveryPermission();

        // camera with an output Uri: no intent back, the photo in DCIM/image.jpg goes to the crop
        shadowOf(main).receiveResult(choose(R.id.tv_camera), Activity.RESULT_OK, null);
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "image.jpg");
        assertEquals(taken.getPath(), shadowOf(main).getNextStartedActivity().getStringArrayListExtra("AlbumCrop.KEY_INPUT_PATH_ARRAY").get(0));

        // system crop echoing its extras without a bitmap: the small.png it wrote is uploaded
        shadowOf(main).receiveResult(choose(R.id.tv_album), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent systemCrop = shadowOf(main).getNextStartedActivity();
        // The file is written before the result is delivered, because with no bitmap in the result
        // the app reads small.png at the storage root instead.
        File small = new File(Environment.getExternalStorageDirectory(), "small.png");
        small.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result echoes the request's own extras, so it carries no "data" bitmap and the file
        // fallback is taken.
        shadowOf(main).receiveResult(systemCrop, Activity.RESULT_OK, new Intent().putExtras(systemCrop.getExtras()));
        assertUploaded(new File(Environment.getExternalStorageDirectory(), "maopai/img/head.png"));
    }

    /** Taps the avatar and refuses every permission asked for. */
    private ShadowActivity.PermissionsRequest refuse() {
        click(menu.getView().findViewById(R.id.iv_head));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED; one entry is given for each of the four
        // permissions the avatar asks for.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1, -1});
        // Clears anything started so far, so the next getNextStartedActivity returns only what the
        // dialog's button starts.
        shadowOf(main).clearNextStartedActivities();
        return request;
    }

    @Test
    public void refusedPhotoPermissionsShowTheirDialogs() throws Exception {
        openMenu("zhangsan", "123456");
        // refused for good: confirm opens the app's settings
        refuse();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_no_ask_permission), shadowOf(dialog).getMessage());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // refused once: confirm asks again
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest first = refuse();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_denied_permission_change_header), shadowOf(dialog).getMessage());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // A new request object proves that confirming asked again instead of reusing the refused
        // request.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
    }

    /** Opens the two password screens from the menu and submits them. */
    private ChangePwdActivity changePassword(String old, String fresh) throws Exception {
        click(menu.getView().findViewById(R.id.ll_makePassword));
        // next returns the screen that the given activity started; the first screen takes the old
        // password and the second takes the new one.
        ChangePwdOldPwdActivity oldScreen = next(main);
        type(oldScreen, R.id.et_old_pwd, old);
        ChangePwdActivity change = next(oldScreen);
        // The new password is typed into et_auth_code, the field ChangePwdActivity reads it from.
        type(change, R.id.et_auth_code, fresh);
        click(change.findViewById(R.id.tv_next));
        return change;
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordThenLogsInWithTheNewOne() throws Exception {
        openMenu("lisi", "654321");
        // The old password is not checked on the first screen; the server rejects it when the
        // change is submitted, and the screen stays open.
        ChangePwdActivity refused = changePassword("111111", "224466");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        // A second pass from the drawer opens a fresh pair of screens.
        ChangePwdActivity change = changePassword("654321", "224466");
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // ChangePwdOldPwdActivity.instance refers to the most recent old-password screen, which
        // must close together with the change screen.
        assertTrue(ChangePwdOldPwdActivity.instance.isFinishing());
        // Logging in again with the new password reaches MainActivity, which shows that the server
        // stored the change.
        assertTrue(login("lisi", "224466") instanceof MainActivity);
    }

    @Test
    public void logoutClearsTheUserAndTheSplashThenOpensLogin() throws Exception {
        openMenu("zhangsan", "123456");
        click(menu.getView().findViewById(R.id.tv_exit));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared whole, so the login intent must carry exactly NEW_TASK and
        // CLEAR_TASK and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", SpUtils.get("SP_TOKEN", ""));
        assertEquals("", UserInfoUtils.getNickname());

        // A fresh splash started after logout must, once its one-second wait has passed, route to
        // login because no token is stored.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
