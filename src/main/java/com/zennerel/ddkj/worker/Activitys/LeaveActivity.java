/*
 * Collects a leave request (leave type, start and end dates, a reason and up to nine photos) and
 * posts it to the server. A grid of picked photos is kept in dataList, with a "camera_default"
 * placeholder tile while fewer than nine are picked. The album screen fills that list through
 * onActivityResult. On submit the form is checked first, then each photo is uploaded on its own
 * thread. Each upload reports back through the main-thread handler, which gathers the returned
 * names into imgList; after the last success, isCheck(true) calls Leave(), which sends the form
 * with those names.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.adapters.GridImageAdapter;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假
 */
public class LeaveActivity extends Activity implements View.OnClickListener {
    private Context oThis;
    private LinearLayout back, more, endDate, startDate, reason;
    private EditText reasonEdit;
    private Calendar c;
    private View view;
    private PopupWindow popupWindow;
    private GridView gridView;
    /**
     * Picked photo paths as shown in the grid; while fewer than nine are picked, the last entry is
     * the placeholder tile.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private GridImageAdapter gridImageAdapter;
    private TextView startText, endText, reasonText;
    private Button submit;
    private PublicMethod publicMethod;
    /**
     * Real photo paths taken from dataList for one submit; its size sets the upload dialog's
     * maximum.
     */
    private ArrayList<String> upDataList = new ArrayList<String>();
    private ProgressDialog progressDialog;
    /**
     * Leave type code sent as LeaveType, 0 to 7, set by the reason popup items; it stays 0 until
     * one of them is tapped.
     */
    private int event=0;
    private String Pic,PicNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_leave_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        // The popup content is inflated once here and reused on every show; each of its eight
        // reason items routes to onClick, which sets event.
        view = LayoutInflater.from(oThis).inflate(R.layout.popup_event_items_view, null);
        gridView = (GridView) findViewById(R.id.myGrid);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.event_sick_leave).setOnClickListener(this);
        view.findViewById(R.id.event_leave).setOnClickListener(this);
        view.findViewById(R.id.event_hunjia_leave).setOnClickListener(this);
        view.findViewById(R.id.event_chanjia_leave).setOnClickListener(this);
        view.findViewById(R.id.event_hulijia_leave).setOnClickListener(this);
        view.findViewById(R.id.event_tiaoxiujia_leave).setOnClickListener(this);
        view.findViewById(R.id.event_sangjia_leave).setOnClickListener(this);
        view.findViewById(R.id.event_other_leave).setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.lin_back);
        more = (LinearLayout) findViewById(R.id.lin_more);
        startDate = (LinearLayout) findViewById(R.id.leave_start_date);
        endDate = (LinearLayout) findViewById(R.id.leave_end_date);
        reason = (LinearLayout) findViewById(R.id.leave_reason_message);
        reasonEdit = (EditText) findViewById(R.id.leave_reason_context);
        submit = (Button) findViewById(R.id.leave_submit);
        startText = (TextView) findViewById(R.id.leave_start_time_text);
        endText = (TextView) findViewById(R.id.leave_end_time_text);
        reasonText = (TextView) findViewById(R.id.leave_reason_event_text);
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        endDate.setOnClickListener(this);
        reason.setOnClickListener(this);
        startDate.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        submit.setOnClickListener(this);

        //初始化GridView
        dataList.add("camera_default");
        gridImageAdapter = new GridImageAdapter(LeaveActivity.this, dataList);
        gridView.setAdapter(gridImageAdapter);
        //GridView点击动作
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(oThis, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList",getIntentArrayList(dataList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Keeps entries whose text lacks "default", which drops the placeholder tile; a real path
     * containing that word would be dropped as well.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<>();
        for(String s:dataList){
            if(!s.contains("default")){
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The album hands back the full new selection, which replaces dataList rather than
                // adding to it.
                ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                if (tDataList != null) {
                    // With nine or more entries no placeholder is added, so no add tile is shown.
                    // For example, four returned paths become five grid entries, the last being
                    // the placeholder.
                    if (tDataList.size() < 9) {
                        tDataList.add("camera_default");
                    }
                    dataList.clear();
                    dataList.addAll(tDataList);
                    // dataList is the same list object the adapter was built with, so refilling it
                    // in place and notifying is enough to redraw the grid.
                    gridImageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_more:
                if(PublicMethod.isNetworkConnected(oThis)){
                    // Posts the form at once without uploading photos, so PicName carries whatever
                    // imgList holds from an earlier upload (empty before any).
                    isCheck(true);
                }else{
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.leave_start_date:
                showDate(1);
                break;
            case R.id.leave_end_date:
                showDate(2);
                break;
            case R.id.leave_reason_message:
                // The popup is MATCH_PARENT in both directions, so anchoring it under the title
                // bar's parent covers the screen below it.
                popupWindow.showAsDropDown((View) back.getParent(), -1, -1);
                break;
            case R.id.leave_reason_context:
                reasonEdit.setFocusable(true);
                reasonEdit.setFocusableInTouchMode(true);
                reasonEdit.requestFocus();
                reasonEdit.findFocus();
                break;
            case R.id.leave_submit:
                if(PublicMethod.isNetworkConnected(oThis)){
                    // The form is checked before any photo is uploaded.
                    if (isCheck(false)) {
                        // A failed check has already shown its toast, so nothing is uploaded then.
                        upLoadAll();
                    }
                }else{
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.event_sick_leave:
                event=0;
                reasonText.setText("病假");
                missPop();
                break;
            case R.id.event_leave:
                event=1;
                reasonText.setText("事假");
                missPop();
                break;
            case R.id.event_hunjia_leave:
                event=2;
                reasonText.setText("婚假");
                missPop();
                break;
            case R.id.event_chanjia_leave:
                event=3;
                reasonText.setText("产假");
                missPop();
                break;
            case R.id.event_hulijia_leave:
                event=4;
                reasonText.setText("护理假");
                missPop();
                break;
            case R.id.event_tiaoxiujia_leave:
                event=5;
                reasonText.setText("调休假");
                missPop();
                break;
            case R.id.event_sangjia_leave:
                event=6;
                reasonText.setText("丧假");
                missPop();
                break;
            case R.id.event_other_leave:
                event=7;
                reasonText.setText("其他");
                missPop();
                break;
            default:
                break;
        }
    }

    /**
     * Validation runs before the form is posted. The start and end date labels still read "请选择时间"
     * until a date is chosen. The reason text must not be empty and must not equal the "其它原因"
     * hint, and the end date must not be before the start date. When send is set, a passing form
     * shows the progress dialog and Leave() posts it and hides the dialog.
     */
    public boolean isCheck(boolean send) {
        // Fields are read in this order, so only the first failing rule is reported, one toast per
        // call.
        String startDate = startText.getText().toString().trim();
        String endDate = endText.getText().toString().trim();
        String reasonEvent = reasonText.getText().toString().trim();
        String reasonContext = reasonEdit.getText().toString().trim();

        if (startDate.compareTo("请选择时间") == 0 || startDate.compareTo("") == 0) {
            Toast.makeText(oThis, "请选择请假开始时间", Toast.LENGTH_SHORT).show();
        } else if (endDate.compareTo("请选择时间") == 0 || endDate.compareTo("") == 0) {
            Toast.makeText(oThis, "请选择请假结束时间", Toast.LENGTH_SHORT).show();
        } else if (reasonEvent.compareTo("") == 0 || reasonEvent==null) {
            Toast.makeText(oThis, "请选择请假的原因", Toast.LENGTH_SHORT).show();
        } else if (reasonContext.compareTo("其它原因") == 0 || reasonContext.compareTo("") == 0) {
            Toast.makeText(oThis, "请填写请假的其他原因", Toast.LENGTH_SHORT).show();
        } else if (getDateAddDays(startDate) > getDateAddDays(endDate)) {
            Toast.makeText(oThis,"请假结束日期必须大于开始日期~",Toast.LENGTH_SHORT).show();
        } else {
            if (send) {
                // The custom dialog opened here is closed by Leave() on every path it takes.
                publicMethod.showCustomProgrssDialog(oThis);
                Leave();
            }
            return true;
        }
        return false;
    }

    public void missPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void showDate(final int type){
        // The picker opens on today's date each time, not on the date already chosen.
        c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                if(type==1){
                    // DatePicker months run from zero, hence the +1. The label is not zero-padded,
                    // so single-digit months and days appear as one digit; SimpleDateFormat
                    // parsing is lenient by default and still reads them in getDateAddDays.
                    startText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }else{
                    endText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }

    /**
     * Parses a year-month-day label and returns its epoch milliseconds divided by 100; the result
     * is only used to compare two dates. Any parse failure is swallowed and returns 0.
     */
    public long getDateAddDays(String data) {
        long diff = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = "";
        try {
            Date date = df.parse(data);
            diff = date.getTime()/100;
        } catch (Exception e) {
        }
        Log.e("currentDate", currentDate);
        return diff;
    }

    public void Leave(){
        String startDateParams = startText.getText().toString().trim();
        String endDateParams = endText.getText().toString().trim();
        // The date order is checked again here, since this method runs after an asynchronous photo
        // upload as well as straight from isCheck.
        long start=getDateAddDays(startDateParams);
        long end=getDateAddDays(endDateParams);
        if(start>end){
            Toast.makeText(oThis,"请假结束日期必须大于开始日期~",Toast.LENGTH_SHORT).show();
            publicMethod.hideCustomProgressDialog();
        }else{
            RequestParams params = new RequestParams();
            // The server receives the numeric type code as text, for example "3" for the maternity
            // item.
            params.put("LeaveType", "" + event);
            // imgList holds the uploaded names joined by "|", or an empty string when no photo was
            // sent.
            params.put("PicName", "" + imgList);
            params.put("StartDate", startDateParams);
            params.put("EndDate", endDateParams);
            params.put("Content", reasonEdit.getText().toString().trim());
            params.put("MachineID", MyApplication.getInstance().getDeviceToken());
            params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
            params.put("VerNum", Urls.VerNum);
            params.put("Channels", Urls.Channels);
            params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
            params.put("Src", Urls.Src);
            Log.e("startDateParams",startDateParams+endDateParams);
            // If the location object or any of its values cannot be read, all three location
            // fields are sent as empty strings, so the request still goes out.
            try{
                params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
                params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
                params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
            }catch (Exception e){
                params.put("Lon", "");
                params.put("Lat", "");
                params.put("LocaDesc", "");
                Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient delivers these callbacks on the thread that made the call, here the
            // UI thread, so toasts and finish() can run directly.
            client.post(Urls.SubLeave, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    publicMethod.hideCustomProgressDialog();
                    if (statusCode == 200) {
                        try {
                            // Code is compared as a string; "0" means the leave was accepted and
                            // the screen closes, any other value shows the server's Msg and keeps
                            // the form.
                            if(response.getString("Code").compareTo("0")==0){
                                Toast.makeText(oThis, "申请已经提交！", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(oThis, "连接失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    publicMethod.hideCustomProgressDialog();
                    Toast.makeText(oThis, "请求失败！" + responseString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A JSON error body is turned into text and passed to the string variant, so
                    // the dialog is hidden and a toast shown in one place.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Log.e("","请求完毕！");
                }

            });
        }
    }


    //上传图片操作
    private void upLoadAll() {
        // Names from an earlier submit are cleared so a resubmit does not send them twice.
        imgList = "";
        progressDialog = new ProgressDialog(oThis);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("上传验证中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        upDataList = new ArrayList<String>();
        upDataList.clear();
        upDataList.addAll(getIntentArrayList(dataList));
        System.out.println("@@" + upDataList.size());
        // One progress step per photo; the handler counts successes against this maximum to know
        // when every upload has finished.
        progressDialog.setMax(upDataList.size());
        progressDialog.setProgress(0);
        progressDialog.show();
        // Records the photo count as text in PicNum before any upload starts.
        PicNum = "" + upDataList.size();
        if (upDataList.size() == 0) {
            progressDialog.dismiss();
            // With no photos the horizontal dialog is closed at once and the form is posted
            // directly with an empty imgList.
            isCheck(true);
        } else {
            // All uploads start together on separate threads and may finish in any order, so the
            // names in imgList follow completion order, not grid order.
            for (int i = 0; i < upDataList.size(); i++) {
                upPic(upDataList.get(i));
            }
        }
    }

    /**
     * Uploaded names gathered by the handler, each followed by "|" until the last success trims
     * the final one.
     */
    String imgList = "";

    /**
     * Sends one file as a single multipart/form-data part named "file1". The result is posted to
     * handler as one message: what=1 for success (obj is "serverName#localPath"), 2 for a
     * server-reported error, 3 for an IOException, and 4 for an unparseable body.
     */
    private void upPic(final String imgStr) {
        new Thread() {
            @Override
            public void run() {
                String end = "\r\n";
                String twoHyphens = "--";
                String boundary = "*****";
                final Message msg = new Message();
                // The cut starts at the last "/", so the sent filename keeps its leading slash,
                // for example "/a.jpg".
                String newName = imgStr.substring(imgStr.lastIndexOf("/"), imgStr.length());
                System.out.println("@@1@@" + newName);

                String re;
                try {
                    URL url = new URL(Urls.UpdateLoadPic);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST"); // Post方式
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8"); // 设置编码
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);// multipart/form-data
                    // 数据上传的时候这个是必须的。里面其实是一个boundary分割符
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // Multipart layout: opening boundary line, the part header, a blank line, the
                    // raw file bytes, CRLF, then the closing boundary with two trailing hyphens.
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; "
                            + "name=\"file1\";"
                            + "filename=\"" + newName + "\"" + end);
                    ds.writeBytes(end);
                    System.out.println("@@2@@" + newName);
                    /* 取得文件的FileInputStream */
                    FileInputStream fStream = new FileInputStream(imgStr);
                    /* 设置每次写入1024bytes */
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    /* 从文件读取数据到缓冲区 */
                    while ((length = fStream.read(buffer)) != -1) {
                        /* 将数据写入DataOutputStream中 */
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens
                            + end);
                    /* close streams */
                    fStream.close();
                    // The body must be flushed before getInputStream(), which sends the request
                    // and waits for the reply.
                    ds.flush();
                    /* 取得Response内容 */
                    InputStream input = con.getInputStream();
                    StringBuffer responseBuilder = new StringBuffer();
                    int ch;
                    while ((ch = input.read()) != -1){
                        // Each byte is taken as one char, so the body is assumed to be single-byte
                        // text for the JSON parse below.
                        responseBuilder.append((char) ch);
                    }

                    // The whole body is lowercased, so the keys read below are "code", "response"
                    // and "msg", and the returned file name arrives lowercased too.
                    re = "ok:" + responseBuilder.toString().toLowerCase();
                    System.out.println("ok:" + re);
                    ds.close();
                } catch (IOException e) {
                    re = "errCode:" + e;
                }

                // re is always "ok:..." or "errCode:..." by this point, so the last else is not
                // reached.
                if (re.startsWith("ok:")) {
                    int what = 2;
                    Object o = null;
                    try {
                        JSONObject json = new JSONObject(re.replace("ok:", ""));
                        // The value is compared with Integer 0, so only a numeric zero code marks
                        // success; a missing key raises JSONException and gives what=4.
                        if (json.get("code").equals(0)) {
                            what = 1;
                            // The local path is attached after "#" so the handler gets both the
                            // server name and the source of each result.
                            o = json.get("response") + "#" + imgStr;
                        } else {
                            what = 2;
                            o = json.get("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        what = 4;
                    }
                    msg.obj = o;
                    msg.what = what;
                } else if (re.startsWith("errCode:")) {
                    msg.what = 3;
                    msg.obj = re;
                } else {
                    msg.what = 4;
                }
                // The message is built on the worker thread, and the handler, created with the
                // activity on the main thread, handles it there.
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 在handler 中更新 UI
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                System.out.println("msg:" + msg.obj.toString());

                // The split relies on neither the server name nor the path containing "#". The
                // picture stays in the grid, so a refused request can be sent again.
                String[] resp = msg.obj.toString().split("#");
                // Worked case with two photos: after the first success imgList is "x|" and
                // progress 1; after the second it is "x|y|" and progress 2 equals the maximum.
                imgList += resp[0] + "|";
                progressDialog.setProgress(progressDialog.getProgress() + 1);
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    progressDialog.dismiss();
                    // Strips the final "|", giving "x|y", before the form is posted with those
                    // names.
                    imgList = imgList.substring(0, imgList.length() - 1);
                    isCheck(true);
                }
                Pic=imgList;
            } else if (msg.what == 2) {
                // Any failure closes the dialog and shows the reason, but leaves imgList and the
                // progress as they were; the next submit resets both in upLoadAll.
                progressDialog.dismiss();
                Toast.makeText(oThis, "" + msg.obj, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传错误" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "未知错误，请先检查网络？", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传成功~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
}
