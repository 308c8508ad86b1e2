/*
 * Shows the signed-in worker's profile screen: avatar, name and phone read from stored
 * preferences, red unread markers, rows that open other activities, and buttons for start-of-work
 * and end-of-work check-in. Tapping the avatar opens a full-screen popup offering camera, gallery
 * or cancel. The chosen image is shown, then posted as multipart data on a background thread. On
 * success the shared handler starts a second background form post that records the returned name
 * as the user's logo. Check-in sends the cached location through an async HTTP client. Unread
 * markers come from a stored preference when the view is created and from EventBus events while
 * the view exists.
 */
package com.zennerel.ddkj.worker.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.AboutActivity;
import com.zennerel.ddkj.worker.Activitys.LeaveHistoryActivity;
import com.zennerel.ddkj.worker.Activitys.MyCompanyActivity;
import com.zennerel.ddkj.worker.Activitys.MyTeamActivity;
import com.zennerel.ddkj.worker.Activitys.NotifycationActivity;
import com.zennerel.ddkj.worker.Activitys.SendProjectActivity;
import com.zennerel.ddkj.worker.Activitys.SystemSettingActivity;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessAgeRecever;
import com.zennerel.zxy.tools.Interface.CircularImage;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class CenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Content of the avatar popup, inflated once in onViewCreated; the three choice rows id1, id2
     * and id3 are looked up inside it, not in the fragment view.
     */
    private View photoView;
    private PopupWindow popupWindow;
    private LinearLayout id1;
    private LinearLayout id2;
    private LinearLayout id3;
    private Button userSignInUp;
    private Button userSignInDown;
    private LinearLayout rankList;
    private LinearLayout notifycation;
    private LinearLayout leave;
    private LinearLayout company;
    private LinearLayout center_lin_my_project;
    private LinearLayout sysSetting;
    private LinearLayout aboutMe;
    private TextView title;
    private CircularImage avatar;
    private TextView userName;
    private TextView userPhone;
    private TextView center_score;
    private TextView unread_msg_notify;
    private TextView unread_msg_leave;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * The JPEG that the camera branch writes under the external "temple" folder before uploading
     * it.
     */
    private File file;
    private static final int TO_SELECT_PHOTO = 2;
    /**
     * Absolute path of the image to upload. Both the camera and gallery branches set it, and each
     * passes it straight to upLoadFiles.
     */
    private String path;
    /**
     * Camera file name, formatted as yyyyMMddHHmmss, which gives 14 digits that are then suffixed
     * with ".jpg".
     */
    private String timeStamp;
    /**
     * Check-in confirmation text; it is made visible and faded out on a successful check-in, then
     * hidden when the animation ends.
     */
    private TextView effectMessage;
    private Animation myAnimation_Alpha;
    private PublicMethod publicMethod;
    /**
     * Host activity, captured in onViewCreated. It is the Context for toasts, intents, preferences
     * and dialogs throughout.
     */
    private Context oThis;
    private String isAlread;
    /**
     * Each successful image upload appends the server's name plus "|", so server names r1 then r2
     * give "r1|r2|".
     */
    String imgList = "";

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; all lookups and listeners are set in onViewCreated, once the
        // view exists.
        return inflater.inflate(R.layout.center_fragment_layout, container, false);
    }

    //小红点
    public void InitSmallRed() {
        //未读点
        String MsgT = PreferenceUtil.getPrefString(getActivity(), "MsgTArchives", "");
        // The stored value is "type#..." and only the integer before the first "#" is read. An
        // empty string means nothing is pending, so no marker is shown. For example, "9#..." shows
        // the leave marker.
        if (MsgT.compareTo("") != 0) {
            String[] Msgs = MsgT.split("#");
            int type = Integer.valueOf(Msgs[0]);
            // Type 0 marks notifications and type 9 marks leave; any other type is ignored.
            // Markers are only turned visible here; onClick hides them.
            switch (type) {
                case 0:
                    unread_msg_notify.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    unread_msg_leave.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }

    }


    /**
     * EventBus runs this on the main thread while the fragment is registered. It uses the same 0/9
     * mapping as InitSmallRed but only changes visibility; it does not write the stored
     * preference.
     */
    public void onEventMainThread(MessAgeRecever event) {
        MessAgeDt dt = event.getMsg();
        switch (dt.Type) {
            case 0:
                unread_msg_notify.setVisibility(View.VISIBLE);
                break;
            case 9:
                unread_msg_leave.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // oThis must be set first, because everything below uses it as the Context.
        oThis = getActivity();
        // Registration is paired with the unregister call in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        publicMethod = PublicMethod.getPublicMethod();
        isAlread = PreferenceUtil.getPrefString(oThis, "isAlread", "");
        effectMessage = (TextView) view.findViewById(R.id.show_message);
        // The popup view is inflated without a parent because it becomes the content of a
        // full-screen PopupWindow rather than part of the fragment layout.
        photoView = LayoutInflater.from(oThis).inflate(R.layout.take_photo_view, null);
        popupWindow = new PopupWindow(photoView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Focus plus a non-null background drawable let the popup be dismissed by the back key or
        // a touch outside its content.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        unread_msg_notify = (TextView) view.findViewById(R.id.unread_msg_notify);
        unread_msg_leave = (TextView) view.findViewById(R.id.unread_msg_leave);
        // This must follow the two unread-marker lookups above, since InitSmallRed sets their
        // visibility.
        InitSmallRed();

        company = (LinearLayout) view.findViewById(R.id.center_lin_my_company);
        center_lin_my_project = (LinearLayout) view.findViewById(R.id.center_lin_my_project);
        center_lin_my_project.setOnClickListener(this);
        company.setOnClickListener(this);
        avatar = (CircularImage) view.findViewById(R.id.center_avatar);
        center_score = (TextView) view.findViewById(R.id.center_score);
        title = (TextView) view.findViewById(R.id.public_top_title);
        userName = (TextView) view.findViewById(R.id.center_username);
        userPhone = (TextView) view.findViewById(R.id.center_phone);
        userSignInUp = (Button) view.findViewById(R.id.center_sign_in_up);
        userSignInDown = (Button) view.findViewById(R.id.center_sign_in_down);
        rankList = (LinearLayout) view.findViewById(R.id.center_lin_ranking_list);
        notifycation = (LinearLayout) view.findViewById(R.id.center_lin_notifycation);
        leave = (LinearLayout) view.findViewById(R.id.center_lin_leave);
        sysSetting = (LinearLayout) view.findViewById(R.id.center_lin_sys_setting);
        aboutMe = (LinearLayout) view.findViewById(R.id.center_lin_about_me);
        id1 = (LinearLayout) photoView.findViewById(R.id.id1);
        id2 = (LinearLayout) photoView.findViewById(R.id.id2);
        id3 = (LinearLayout) photoView.findViewById(R.id.id3);

        // The avatar URL comes from the "UserLogo" preference, which the handler overwrites after
        // a successful upload; a missing value gives an empty string.
        ImageLoader.getInstance().displayImage(PreferenceUtil.getPrefString(oThis, "UserLogo", ""), avatar);
        userName.setText(PreferenceUtil.getPrefString(oThis, "realname", ""));
        userPhone.setText(PreferenceUtil.getPrefString(oThis, "Mobile", ""));
        aboutMe.setOnClickListener(this);
        sysSetting.setOnClickListener(this);
        leave.setOnClickListener(this);
        rankList.setOnClickListener(this);
        notifycation.setOnClickListener(this);
        avatar.setOnClickListener(this);
        id1.setOnClickListener(this);
        id2.setOnClickListener(this);
        id3.setOnClickListener(this);
        userSignInUp.setOnClickListener(this);
        userSignInDown.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is gone; a newly created view registers again in
        // onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Popup choices: id1 is the camera, id2 is the gallery and id3 only closes the popup.
            // The popup is dismissed after the chosen activity is launched.
            case R.id.id1:
                takePhoto();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.id2:
                selectPhoto();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.id3:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.center_avatar:
                // The title view only supplies the window to attach to; the popup is full-screen
                // and placed with Gravity.BOTTOM and zero offsets.
                popupWindow.showAtLocation(title, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.center_sign_in_up:
                //上班签到
                if (PublicMethod.isNetworkConnected(oThis)) {
                    publicMethod.showCustomProgrssDialog(oThis);
                    SignUpDown(0);
                } else {
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.center_sign_in_down:
                //下班签到
                if (PublicMethod.isNetworkConnected(oThis)) {
                    publicMethod.showCustomProgrssDialog(oThis);
                    // Flag 1 means end of work and is sent as Types "1".
                    SignUpDown(1);
                } else {
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.center_lin_ranking_list:
                startActivity(new Intent(oThis, MyTeamActivity.class));
                break;
            case R.id.center_lin_my_company:
                startActivity(new Intent(oThis, MyCompanyActivity.class));
                break;
            case R.id.center_lin_my_project:
                startActivity(new Intent(oThis, SendProjectActivity.class));
                break;
            case R.id.center_lin_notifycation:
                startActivity(new Intent(oThis, NotifycationActivity.class));
                // Opening notifications hides its marker and clears the single stored
                // "MsgTArchives" value, so InitSmallRed shows nothing on the next view creation.
                unread_msg_notify.setVisibility(View.GONE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                break;
            case R.id.center_lin_leave:
                startActivity(new Intent(oThis, LeaveHistoryActivity.class));
                unread_msg_leave.setVisibility(View.GONE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", ""); //读过就直接清掉所有
                break;
            case R.id.center_lin_sys_setting:
                startActivity(new Intent(oThis, SystemSettingActivity.class));
                break;
            case R.id.center_lin_about_me:
                startActivity(new Intent(oThis, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 调用摄像头拍照
     */
    private void takePhoto() {
        // Any earlier camera bitmap is let go before a new capture, because photo is reassigned in
        // onActivityResult.
        destoryBimap();

        // The camera path needs mounted external storage, because the result is written under the
        // external storage directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // No output location is given, so the camera reply carries either a URI or a "data"
            // bitmap extra; onActivityResult handles both.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    // 释放Bitmap
    private void destoryBimap() {
        // The bitmap is not recycled: the avatar view may still be drawing it. photo is set to null
        // so that onActivityResult can test for null to see whether a new bitmap was decoded.
        if (photo != null && !photo.isRecycled()) {
            photo = null;
        }
    }

    /**
     * Last camera bitmap. destoryBimap clears it before each capture, and onActivityResult fills
     * it and shows it in the avatar.
     */
    Bitmap photo;

    /**
     * 从相册中取图片
     */
    private void selectPhoto() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Lets the user pick any image; onActivityResult resolves the returned URI to a file
            // path through the MediaStore DATA column.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, TO_SELECT_PHOTO);

        } else {
            Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera reply: decode a bitmap, save it as a JPEG, show it, then upload the saved
                // file.
                case REQUEST_CODE:
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    timeStamp = formatter.format(curDate);
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The bitmap is first decoded from the file at the URI's path. If there is
                        // no URI, or decoding gives null, the "data" extra is used instead; with
                        // no extras the method returns and nothing changes.
                        photo = BitmapFactory.decodeFile(uri.getPath());
                    }
                    if (photo == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data");
                        } else {
                            return;
                        }
                    }

                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        // The bitmap is compressed at quality 100 into memory, then written in one
                        // call to <external storage>/temple/<timeStamp>.jpg.
                        baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byteArray = baos.toByteArray();
                        String saveDir = Environment.getExternalStorageDirectory() + "/temple";
                        File dir = new File(saveDir);
                        if (!dir.exists()) {
                            // mkdir creates only the last folder level, which is enough because
                            // the parent is the external storage root.
                            dir.mkdir(); // 创建文件夹
                        }
                        file = new File(saveDir, timeStamp + ".jpg");
                        // Any existing file of the same name is deleted and recreated, so the
                        // write starts from an empty file.
                        file.delete();
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
                        bos = new BufferedOutputStream(fos);
                        bos.write(byteArray);
                        Log.e("龙脊轩", file.getAbsolutePath().toString());
                        // path is set only when the write succeeds. If an exception occurs, the
                        // photo is neither shown nor uploaded.
                        path = file.getAbsolutePath().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_LONG).show();
                        return;
                    } finally {
                        // Each stream is closed in its own try, so one failing close does not skip
                        // the others. Closing bos flushes its buffer into the file before the
                        // upload below reads it.
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The new bitmap is shown whether or not the upload can start.
                    avatar.setImageBitmap(photo);

                    if (PublicMethod.isNetworkConnected(oThis)) {
                        // Upload reads the file back from path on a background thread; the result
                        // comes back through handler.
                        upLoadFiles(path);
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }

                    Log.e(timeStamp, timeStamp);
                    break;

                // Gallery reply: resolve a file path, show the decoded image, then upload from
                // that path.
                case TO_SELECT_PHOTO:
                    formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    // 获取系统时间
                    curDate = new Date(System.currentTimeMillis());
                    formatter.format(curDate);
                    ContentResolver resolver = getActivity().getContentResolver();

                    try {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};

                        CursorLoader loader = new CursorLoader(getActivity(), originalUri, proj, null, null, null);
                        // The query runs directly on this thread and returns the cursor.
                        // getColumnIndexOrThrow throws IllegalArgumentException when there is no
                        // DATA column, which the catch below handles.
                        Cursor cursor = loader.loadInBackground();
                        // 这个是获得用户选择的图片的索引值
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        path = cursor.getString(column_index);
                        // A reply with no file path (no DATA column above, or a null one here) is
                        // neither shown nor uploaded.
                        if (path == null) {
                            throw new IllegalArgumentException("no file path for " + originalUri);
                        }
                        Bitmap bm;
                        try {
                            // Decodes the full image from the content URI. Upload starts only
                            // after the image is shown, so an OutOfMemoryError shows a toast and
                            // skips the upload.
                            bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            avatar.setImageBitmap(bm);
                            upLoadFiles(path);
                        } catch (OutOfMemoryError e) {
                            Toast.makeText(getActivity(), "图片太大", Toast.LENGTH_SHORT).show();
                        }

                        Log.e("路径", path);
                    } catch (IOException | IllegalArgumentException e) {
                        Log.e("TAG-->Error", e.toString());
                        return;
                    }
                    new File(path);
                    break;
                default:
                    break;
            }
        }
    }

    // 上传文件
    private void upLoadFiles(final String imgStr) {

        // Multipart body layout: "--*****\r\n", a Content-Disposition line for field file1, a
        // blank line, the raw file bytes, then "\r\n--*****--\r\n".
        final String end = "\r\n";
        final String twoHyphens = "--";
        final String boundary = "*****";

        new Thread() {
            public void run() {

                Message msg = new Message();
                String re = "";
                String split = "/";
                String newName = "";
                String end = "\r\n";
                // Keeps everything from the last "/" onward, including the slash; for example,
                // "/sdcard/temple/a.jpg" gives "/a.jpg" as the sent filename.
                newName = imgStr.substring(imgStr.lastIndexOf(split), imgStr.length());
                System.out.println("@@1@@" + newName);

                try {
                    // ------------------ CLIENT REQUEST
                    Log.e("", "执行到try");
                    // open a URL connection to the Servlet
                    HttpURLConnection con = (HttpURLConnection) new URL(
                            Urls.UploadLogoPic)
                            .openConnection();
                    // Output must be enabled to write the POST body; input is enabled to read the
                    // server's reply.
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    // Don't use a cached copy
                    con.setUseCaches(false);
                    // Use a POST method
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    DataOutputStream ds = new DataOutputStream(
                            con.getOutputStream());
                    // 写入表单头
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + (newName) + "\""
                            + end);
                    ds.writeBytes(end);
                    System.out.println("@@2@@" + newName);
                    // open a file input stream
                    String sourceFileUri = imgStr;
                    // 定义数据流
                    FileInputStream fStream = new FileInputStream(sourceFileUri);
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    // 上传文件
                    while ((length = fStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens
                            + end);
                    fStream.close();
                    ds.flush();
                    // 读取返回数据
                    InputStream is = con.getInputStream();
                    int ch;
                    StringBuffer b = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                    re = ("ok:" + b.toString().toLowerCase());
                    Log.e("ok", "ok:" + re);
                    ds.close();
                } catch (IOException e) {
                    re = ("errCode:" + e);
                    Log.e("ok2", "ok:" + re);
                }

                // Maps the outcome to handler codes: 1 stored, 2 rejected, 3 transport error, 4
                // anything else. For example, a body of {"code":0,"response":"x.jpg"} gives what 1
                // and obj "x.jpg#<local path>".
                if (re.startsWith("ok:")) {
                    int what = 2;
                    Object obj = null;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(re.replace("ok:", ""));
                        // Code must parse as the integer 0; a quoted "0" is not equal and counts
                        // as a rejection. If the JSON fails to parse, the result stays what 2 with
                        // a null obj.
                        if (object.get("code").equals(0)) {
                            what = 1;
                            obj = object.get("response") + "#" + imgStr;
                        } else {
                            what = 2;
                            obj = object.get("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.obj = obj;
                    msg.what = what;

                } else if (re.startsWith("errCode:")) {
                    msg.what = 3;
                    msg.obj = re;
                    Log.e("ok3", "ok:" + re);
                } else {
                    msg.what = 4;
                }
                // The handler was created when the fragment was constructed, so handleMessage runs
                // on that thread's looper, not on this worker thread.
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Receives results from both upload threads: 1 means the image was stored, 2 a server
     * rejection, 3 a transport error, 4 an unknown outcome, and 5 that the logo record succeeded.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 上传成功~~
                System.out.println("msg:" + msg.obj.toString());
                // The part before "#" is the server's name for the image; the local path after it
                // is not used here.
                String[] resp = msg.obj.toString().split("#");
                imgList += (resp[0] + "|");
                // Starts the second step, which records the name as the user's logo. The
                // preference below is written at once, without waiting for that step, so the next
                // view creation loads this name.
                uploadWorkPic(resp[0]);
                Log.e("upup", resp[0]);
                PreferenceUtil.setPrefString(getActivity(), "UserLogo", resp[0]);
            } else if (msg.what == 2) {
                // 上传错误
                Toast.makeText(getActivity(),
                        "上传错误" + msg.obj, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Log.e("2222222222222", "上传失败");
                Toast.makeText(getActivity(),
                        "上传错误" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                // 未知错误
                Toast.makeText(getActivity(), "未知错误，请先检查网络？", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 5) {
                Toast.makeText(getActivity(), "上传成功~", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    };

    /**
     * 上传工作照
     */
    public void uploadWorkPic(final String name) {
        // Runs the blocking form post off the main thread and reports through the same handler.
        // Here the reply is not lowercased, so the keys are "Code" and "Msg".
        new Thread() {
            @TargetApi(19)
            public void run() {
                Message msg = new Message();
                String request = uploadWorkPics(name);
                if (request.startsWith("ok:")) {
                    int what = 2;
                    Object obj = null;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(request.replace("ok:", ""));
                        // As with the image upload, Code must parse as the integer 0; success
                        // sends what 5, which shows a confirmation toast.
                        if (object.get("Code").equals(0)) {
                            what = 5;
                            obj = "头像上传成功";
                        } else {
                            what = 2;
                            obj = object.get("Msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.obj = obj;
                    msg.what = what;

                } else if (request.startsWith("errCode")) {
                    msg.what = 3;
                    msg.obj = request;
                } else {
                    msg.what = 4;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Posts the logo name and session fields as a UTF-8 form. It returns "ok:"+body for a 200
     * reply with a non-empty body, and "errCode:..." for an empty body or another status. It
     * returns "" when an exception is caught or the entity is null.
     */
    private String uploadWorkPics(String name) {
        String re = "";
        String url = Urls.UpdateHeadLogo;
        HttpClient client = new DefaultHttpClient();
        try {
            // 连接的url
            HttpPost request = new HttpPost(new URI(url));
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("UserID", PreferenceUtil.getPrefString(getActivity(), "UserID", "")));
            params.add(new BasicNameValuePair("MachineID", MyApplication.getInstance().getDeviceToken()));
            params.add(new BasicNameValuePair("StaffID", PreferenceUtil.getPrefString(getActivity(), "StaffID", "")));
            params.add(new BasicNameValuePair("SessionID", PreferenceUtil.getPrefString(getActivity(), "sessionid", "")));
            params.add(new BasicNameValuePair("Logo", name));
            params.add(new BasicNameValuePair("Channels", "0"));
            params.add(new BasicNameValuePair("Src", "0"));
            // Location fields come from the application's cached location. If reading them throws,
            // for example when there is no location yet, the three fields are sent empty instead.
            try {
                params.add(new BasicNameValuePair("Lon", MyApplication.getInstance().getBdLocation().getLongitude() + ""));
                params.add(new BasicNameValuePair("Lat", MyApplication.getInstance().getBdLocation().getLatitude() + ""));
                params.add(new BasicNameValuePair("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr()));
            } catch (Exception e) {
                params.add(new BasicNameValuePair("Lon", ""));
                params.add(new BasicNameValuePair("Lat", ""));
                params.add(new BasicNameValuePair("LocaDesc", ""));
            }
            params.add(new BasicNameValuePair("VerNum", "0"));

            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);
            System.out.println(response.toString());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                System.out.println("entity:" + entity);
                if (entity != null) {
                    String out = EntityUtils.toString(entity);
                    if (!out.equals("")) {
                        re = "ok:" + out;
                        System.out.println(re);
                        Log.e("照片上传", re);
                    } else {
                        re = "errCode:null,无法从服务器获取有效信息!";
                    }
                }
            } else {
                re = "errCode:" + response.getStatusLine().getStatusCode();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return re;
    }

    //上下班签到
    public void SignUpDown(int flag) {
        // 获取百度定位对象
        LocationClient locationClient = MyApplication.getInstance().getLocationClient();
        // 启动定位
        locationClient.start();

        // The location is read right after start() without waiting in this method, so it is
        // whatever the application object holds at this moment.
        BDLocation location = MyApplication.getInstance().getBdLocation();

        // With no fix yet nothing is sent: the dialog is hidden and the user is told.
        if (location == null) {
            publicMethod.hideCustomProgressDialog();
            Toast.makeText(oThis, "暂未获取到位置，请稍后再签到！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog stays up until one of the async callbacks in submitDatas hides it.
        submitDatas(flag, location);
    }

    private void submitDatas(int flag, BDLocation bdLocation) {
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", "")); //Session方式需要该项
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src", Urls.Src);
        params.put("Lon", bdLocation.getLongitude());  //经度
        params.put("Lat", bdLocation.getLatitude()); //纬度
        params.put("LocaDesc", bdLocation.getAddrStr()); //地址描述
        params.put("UserID", PreferenceUtil.getPrefString(oThis, "UserID", ""));
        params.put("Mobile", PreferenceUtil.getPrefString(oThis, "Mobile", ""));
        // Only flag 1 sends Types "1"; every other flag value sends "0".
        if (flag == 1) { //下班签到
            params.put("Types", "1");
        } else { //上班签到
            params.put("Types", "0");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Posts the check-in asynchronously; the callbacks below hide the progress dialog and
        // report the result.
        client.post(Urls.CheckingIn, params, new JsonHttpResponseHandler() {
            //请求返回json，解析数据
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                publicMethod.hideCustomProgressDialog();
                // Code is read with getString, so both a numeric 0 and the string "0" count as
                // success.
                if (statusCode == 200) { //服务器连接OK
                    try {
                        if (response.getString("Code").compareTo("0") == 0) { //sucess
                            // Fades the confirmation from fully opaque to transparent over 1500
                            // ms, then hides it when the animation ends.
                            myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                            myAnimation_Alpha.setDuration(1500);
                            effectMessage.setVisibility(View.VISIBLE);
                            effectMessage.setAnimation(myAnimation_Alpha);
                            myAnimation_Alpha.start();
                            myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    effectMessage.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // flag is the method parameter captured by this callback; it chooses
                            // which success toast to show.
                            if (flag == 0) { //上班签到
                                Toast.makeText(oThis, "上班签到成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(oThis, "下班签到成功！！", Toast.LENGTH_SHORT).show();
                            }
                        } else { //error
                            Toast.makeText(oThis, "" + response.getString("Msg").toString(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {//Could not found or Server Error!
                    Toast.makeText(oThis, "连接失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Hides the progress dialog and shows a generic failure toast, whatever the status
                // or reply text.
                publicMethod.hideCustomProgressDialog();
                Toast.makeText(oThis, "签到失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure with a JSON body is routed to the text variant, with the body turned
                // into text ("null" when absent), so both failure kinds hide the dialog the same
                // way.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                // Adds nothing beyond the library's own finish handling; dialog hiding happens in
                // onSuccess and onFailure.
                super.onFinish();
            }
        });
    }
}
