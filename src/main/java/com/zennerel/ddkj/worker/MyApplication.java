package com.zennerel.ddkj.worker;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zennerel.zxy.brodcastRecever.MessAgeRecever;
import com.zennerel.zxy.brodcastRecever.MessPlan;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;

import de.greenrobot.event.EventBus;

/**
 * The application: image loader, location client with its latest fix, the device token sent as MachineID,
 * and the push messages: each ({"Type":..,"Count":..}) is kept as "MsgTArchives" = "type#count" for the
 * unread dots and posted as MessAgeRecever; a plan change (type 2) also posts MessPlan.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private LocationClient locationClient;
    private BDLocation bdLocation;
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance works for the rest of onCreate and afterwards.
        // It is null before this runs.
        instance = this;
        deviceToken = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null. Using "" keeps getDeviceToken non-null for callers that send it
        // as MachineID.
        if (deviceToken == null) {
            deviceToken = "";
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null callbacks are skipped, so the last good fix is kept. getBdLocation returns
                // null until the first fix arrives.
                if (location != null) {
                    bdLocation = location;
                }
            }
        });
        locationClient.start();
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                MessAgeDt dt = FJackson.ToEntity(msg.custom, MessAgeDt.class);
                // Overwritten by each message, so only the latest one is kept. Type 2 with Count 3
                // is stored as "2#3".
                PreferenceUtil.setPrefString(context, "MsgTArchives", dt.Type + "#" + dt.Count);
                EventBus.getDefault().post(new MessAgeRecever(dt));
                // A plan change also goes out as the raw custom JSON, besides the parsed
                // MessAgeRecever.
                if (dt.Type == 2) {
                    EventBus.getDefault().post(new MessPlan(msg.custom));
                }
            }
        });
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
