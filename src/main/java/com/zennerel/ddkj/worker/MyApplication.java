package com.zennerel.ddkj.worker;

import android.app.Application;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: image loader, location client with its latest fix, and the device token sent as MachineID.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private LocationClient locationClient;
    private BDLocation bdLocation;
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        deviceToken = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceToken == null) {
            deviceToken = "";
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    bdLocation = location;
                }
            }
        });
        locationClient.start();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }
}
