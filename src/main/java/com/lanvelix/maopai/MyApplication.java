/*
 * Application subclass that sets up process-wide services before any activity runs. The static
 * block registers the default header and footer for every SmartRefreshLayout when the class loads.
 * onCreate then stores the application context for static access and initializes, in order,
 * logging, AutoLayout, the location helper and vibrator, the Baidu map SDK, the Album picker and
 * Bugly crash reporting and upgrades. Other code reaches the context through getAppContext and the
 * location helper and vibrator through public fields.
 */
package com.lanvelix.maopai;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.baidu.mapapi.SDKInitializer;
import com.lanvelix.maopai.location.LocationHelper;
import com.lanvelix.maopai.ui.AlbumImageLoader;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MyApplication extends Application {
    public Vibrator vibrator;
    public LocationHelper locationHelper;
    public static Context appContext;

    static {

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each header that is created also sets the layout's primary colours from the app
                // colour and white.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getAppContext returns non-null to anything the later init steps touch.
        appContext=getApplicationContext();
        initLogger();
        initAutoLayout();
        initSdk();
        initAlbum();
        initBugly();

    }
    private void initBugly(){
        Context context = getApplicationContext();
// 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = readProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded from the main process, whose name equals the package name.
        // They are also uploaded when the process name could not be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        strategy.setAppChannel("env_product");
        CrashReport.setIsDevelopmentDevice(context, false);
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.smallIconId=R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // Upgrade dialogs are allowed only on these two activities.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(LoginActivity.class);
        Beta.enableNotification = true;
        Beta.autoDownloadOnWifi = false;
        Beta.canShowApkInfo = true;
        Beta.enableHotfix = true;
        // 初始化Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

    }
    /**
     * Reads the first line of /proc/<pid>/cmdline. The name there is followed by NUL bytes, and
     * trim strips them because NUL is below a space. Returns null when the file is empty,
     * unreadable or fails to close cleanly before return.
     */
    private static String readProcessName(int pid) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
    private void initAlbum() {
        // Images in the picker load through AlbumImageLoader, and its text uses the Chinese
        // locale.
        AlbumConfig config = AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumImageLoader())
                .setLocale(Locale.CHINA)
                .build();
        Album.initialize(config);
    }

    private void initSdk() {
        locationHelper = new LocationHelper(getApplicationContext());
        // Kept in a public field so other components can reach the device vibrator through the
        // application instance.
        vibrator = (Vibrator) getApplicationContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        //在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initAutoLayout() {
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();
    }

    private void initLogger() {
        FormatStrategy config = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(10).methodOffset(0).tag("AppLog").build();
        // isLoggable rejects every priority and tag, so nothing logged through Logger reaches
        // logcat with this adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(config){
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

}
