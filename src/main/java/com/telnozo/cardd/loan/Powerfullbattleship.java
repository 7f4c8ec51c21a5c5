/*
 * Application class that records itself in a static field for global access and installs MultiDex
 * before any other setup. On creation it starts the mobile ads SDK and configures the shared
 * Universal Image Loader. Getters expose a lazily built set of rounded display options and a
 * stored error message.
 */
package com.telnozo.cardd.loan;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.telnozo.cardd.loan.utils.Preferences;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Powerfullbattleship extends Application {

    public static Powerfullbattleship application;
    private String errorMessage;
    private ImageLoader imageLoader;
    private DisplayImageOptions adapterImageOptions;

    public Powerfullbattleship() {
        application = this;
    }

    /**
     * Falls back to constructing a new instance while the static field is still null; normally the
     * constructor of the system-created instance has already set it.
     */
    public static Powerfullbattleship getApp() {
        if (application == null) {
            application = new Powerfullbattleship();
        }
        return application;
    }

    public static Context getAppContext() {

        if (application == null) {

            application = new Powerfullbattleship();
        }

        return application;
    }

    /**
     * Unlike getApp, returns null rather than constructing an instance when none exists yet.
     */
    public static synchronized Powerfullbattleship getInstance() {

        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public DisplayImageOptions getAdapterImageOptions(int img) {
        // Options are built once, on the first call, with that call's placeholder for stub, empty
        // and failed images; later calls get the same options and ignore their img.
        if (adapterImageOptions == null) {
            adapterImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(4)).showStubImage(img)
                    .showImageForEmptyUri(img).showImageOnFail(img)
                    .cacheInMemory(true).cacheOnDisc(true).build();
        }

        return adapterImageOptions;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public ImageLoader getImageLoader() {
        // imageLoader is assigned in onCreate, so this returns null before then.
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, Preferences.getAI());

        application = this;


        imageLoader = ImageLoader.getInstance();
        // Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3; LIFO loads the most recently
        // requested image first, and disk cache files get MD5 names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        imageLoader.init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
