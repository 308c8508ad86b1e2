/*
 * Bundles device helpers for the app. The static methods check network availability and convert
 * between dp and pixels using the screen density. One shared instance, reached through
 * getPublicMethod, holds the loading dialog, so a show and a later hide act on the same dialog.
 * getParams builds the common request fields: the device token and the location come from the
 * MyApplication singleton, the session and staff IDs come from stored preferences, and the
 * version, channel and source come from Urls.
 */
package com.zennerel.zxy.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;

public class PublicMethod {
    /**
     * Created eagerly when the class loads; getPublicMethod always returns this same object.
     */
    static PublicMethod publicMethod = new PublicMethod();
    private SFProgrssDialog m_customProgrssDialog;
    public int width;
    public int height;

    public int getWidth(Context _con) {
        WindowManager wm = (WindowManager) _con.getSystemService(Context.WINDOW_SERVICE);
        // Caches the display width in the public field as well as returning it.
        width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static PublicMethod getPublicMethod() {
        return publicMethod;
    }

    public void showCustomProgrssDialog(Context context) {
        // The dialog is built once with the given context and then reused until
        // hideCustomProgressDialog clears it.
        if (m_customProgrssDialog == null)
            m_customProgrssDialog = SFProgrssDialog.createProgrssDialog(context);
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.setMessage("正在努力加载中...");
            m_customProgrssDialog.show();
            // Back-button cancel is disabled, so the dialog closes only through
            // hideCustomProgressDialog.
            m_customProgrssDialog.setCancelable(false);
        }
    }

    public void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            // Clearing the field makes the next show build a new dialog with whatever context it
            // is given.
            m_customProgrssDialog = null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which
        // truncates to 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public RequestParams getParams(Context oThis) {
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        // Missing preferences are sent as empty strings rather than being left out.
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src", Urls.Src);
        // If any of the location calls throws, the catch writes all three location keys as empty
        // strings so the request still goes out.
        try {
            params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        return params;
    }
}
