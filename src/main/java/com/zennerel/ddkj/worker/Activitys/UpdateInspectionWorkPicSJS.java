/*
 * Collects a set of photos, a work-type tab, selected work nodes, a place, three ratings and a
 * description, then sends them to the server in two stages. upLoadAll starts one upPic thread per
 * photo; each thread posts its file as multipart/form-data and reports back through the
 * main-thread handler by msg.what. The handler adds each returned name to imgList and counts
 * progress. When the count reaches the number of photos it joins the names into Pic and calls
 * uploadInfo, which posts every form field on another thread. The fields written by the listeners,
 * by onActivityResult and by the handler are the shared state both stages read. onCreate must
 * create small, workNodes and the node grid before initUI, because initUI calls
 * showWorkingProcess, which uses all three.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.activitys.SelectPlaceActivity;
import com.zennerel.zxy.adapters.GridImageAdapter;
import com.zennerel.zxy.adapters.WorkProcessAdapter;
import com.zennerel.zxy.beans.WorkProssDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.tools.ZxyHelper;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo cells, tabs, node cells, radio groups and the picker results all only write fields;
 * nothing is sent until upLoadAll runs from the submit button or the create container.
 */
public class UpdateInspectionWorkPicSJS extends Activity implements View.OnClickListener {
    /**
     * Holds the chosen photo paths plus a trailing "camera_default" placeholder cell;
     * onActivityResult clears and refills this same list object and then calls
     * notifyDataSetChanged, so the grid's adapter keeps the object it was built with.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Rebuilt on each upload attempt from dataList, without placeholders; its size sets both the
     * progress maximum and PicNum.
     */
    private ArrayList<String> upDataList = new ArrayList<String>();
    private LinearLayout project_house, new_create_diary_create;
    private TextView project_house_text;
    private GridView gridView;
    private EditText new_create_diary_edit, et_note;
    private GridImageAdapter gridImageAdapter;
    private Activity oThis;
    private Button submit;
    private ProgressDialog progressDialog;
    /**
     * Defaults sent when the user never opens the place picker or touches the radio groups; each
     * rating is "2", "1" or "0" for the first, second or third button of its group.
     */
    private String SpaceID = "105001", SpaceName = "客厅", Cleanliness = "2", Materialneat = "2", Clothing = "2";
    private LinearLayout selectPlace;
    private TextView place_name, tv_loc_name;
    /**
     * Request code for the place picker; its result is read only when resultCode is 100.
     */
    private final static int REQUEST_SELECT_CODE = 120;

    public void back(View view) {
        finish();
    }


    /**
     * List.remove(Object) drops the first matching ID and returns true only if one was present.
     */
    public boolean remove(String obj) {
        return workNodes.remove(obj);
    }

    /*
     * 删除空图片
     */

    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        // The test is a substring match, so any entry with "default" anywhere in it is left out;
        // for example ["/a/1.jpg", "camera_default"] gives ["/a/1.jpg"].
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains("default"))
                tDataList.add(s);
        }
        return tDataList;
    }

    private void initUI() {
        /**
         * 初始化控件
         */
        gridView = (GridView) findViewById(R.id.myGrid);

        project_house = (LinearLayout) findViewById(R.id.project_house);
        project_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 617 is matched in onActivityResult to take ProjectID and HouseName
                // from the project list.
                startActivityForResult(new Intent(oThis, ProjectListActivity.class), 617);

            }
        });
        new_create_diary_create = (LinearLayout) findViewById(R.id.new_create_diary_create);
        project_house_text = (TextView) findViewById(R.id.project_house_text);
        // The label starts from the stored HouseName, as ProjectID starts from its stored
        // preference in onCreate; a project picked later overrides both.
        project_house_text.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));
        new_create_diary_edit = (EditText) findViewById(R.id.new_create_diary_edit);
        new_create_diary_edit.setOnClickListener(this);
        selectPlace = (LinearLayout) findViewById(R.id.select_place);
        place_name = (TextView) findViewById(R.id.place_name);
        // The placeholder goes in before the adapter is built, so the grid opens with one camera
        // cell.
        dataList.add("camera_default");
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        gridImageAdapter = new GridImageAdapter(this, dataList);
        gridView.setAdapter(gridImageAdapter);
        // The array order must match the index values set in onTabClicked, since index is used
        // directly as the array slot.
        mTabs = new Button[9];
        mTabs[0] = (Button) findViewById(R.id.id11);
        mTabs[1] = (Button) findViewById(R.id.id12);
        mTabs[2] = (Button) findViewById(R.id.id1);
        mTabs[3] = (Button) findViewById(R.id.id2);
        mTabs[4] = (Button) findViewById(R.id.id3);
        mTabs[5] = (Button) findViewById(R.id.id4);
        mTabs[6] = (Button) findViewById(R.id.id5);
        mTabs[7] = (Button) findViewById(R.id.id6);
        mTabs[8] = (Button) findViewById(R.id.id7);
        // This container and the submit button both start the same upload.
        new_create_diary_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadAll();
            }
        });
        // The node grid starts with the list stored for process 100, and the first tab is marked
        // as the selected one.
        showWorkingProcess(100);
        mTabs[0].setSelected(true);
        registerForContextMenu(mTabs[1]);

        et_note = (EditText) findViewById(R.id.et_note);
        tv_loc_name = (TextView) findViewById(R.id.tv_loc_name);
        selectPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(oThis, SelectPlaceActivity.class), REQUEST_SELECT_CODE);

            }
        });
        /**
         * 设定子模块的点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any cell, the placeholder included, opens the album with only the real paths;
                // the album's result returns under request code 0.
                Intent intent = new Intent(oThis,
                        AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Starts at 0, which matches the tab that initUI marks as selected.
     */
    private int currentTabIndex;
    private int index;

    /**
     * Sets the work-type label, tab slot and WorkTypeID for the clicked tab; for example id3 gives
     * index 4 and WorkTypeID "300". Only the tabs from the third on reload the node grid, which
     * also clears the node selection; the first two keep the grid and selection they had.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.id11:
                value = "量尺";
                index = 0;
                WorkTypeID = "50";
                break;
            case R.id.id12:
                value = "谈单";
                index = 1;
                WorkTypeID = "60";
                break;
            case R.id.id1:
                value = "开工交底";
                index = 2;
                WorkTypeID = "100";
                showWorkingProcess(100);
                break;
            case R.id.id2:
                value = "水电";
                index = 3;
                WorkTypeID = "200";
                showWorkingProcess(200);
                break;
            case R.id.id3:
                value = "瓦工";
                index = 4;
                WorkTypeID = "300";
                showWorkingProcess(300);
                break;
            case R.id.id4:
                value = "木工";
                index = 5;
                WorkTypeID = "400";
                showWorkingProcess(400);
                break;
            case R.id.id5:
                value = "油工";
                index = 6;
                WorkTypeID = "500";
                showWorkingProcess(500);
                break;
            case R.id.id6:
                value = "成品安装";
                index = 7;
                WorkTypeID = "600";
                showWorkingProcess(600);
                break;
            case R.id.id7:
                value = "成品保护";
                index = 8;
                WorkTypeID = "700";
                showWorkingProcess(700);
                break;
            default:
                break;
        }
        // The previous tab is cleared before the new one is marked; an unknown id leaves index
        // unchanged, so the current tab is simply set again.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    private Button[] mTabs;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 检查是否为相册的返回结果
         */
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The album is expected to return its list under the same "dataList" key it was given.
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if (tDataList != null) {
                // A placeholder is added only below nine photos: 3 photos give 4 cells, 9 photos
                // give 9 cells and no camera cell.
                if (tDataList.size() < 9)
                    tDataList.add("camera_default");
                dataList.clear();
                dataList.addAll(tDataList);
                gridImageAdapter.notifyDataSetChanged();
            }
        }
        // The place picker signals success with resultCode 100 rather than RESULT_OK.
        if (requestCode == REQUEST_SELECT_CODE && resultCode == 100) {
            SpaceName = data.getStringExtra("SpaceName");
            place_name.setText(SpaceName);
            SpaceID = data.getStringExtra("SpaceID");
        }
        // The chosen project replaces the ProjectID read from preferences, so uploadInfo sends the
        // new one.
        if (requestCode == 617 && resultCode == RESULT_OK) {
            ProjectID = data.getStringExtra("ProjectID");
            project_house_text.setText(data.getStringExtra("HouseName"));

        }
    }

    private RadioGroup radioGroup1, radioGroup2, radioGroup3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those calls would find
        // no views.
        setContentView(R.layout.update_inspection_photo_work_layout_sjs);
        oThis = this;
        /**
         * 初始单选框
         */
        radioGroup1 = (RadioGroup) findViewById(R.id.radio_group_one);
        radioGroup2 = (RadioGroup) findViewById(R.id.radio_group_two);
        radioGroup3 = (RadioGroup) findViewById(R.id.radio_group_three);

        // The three listeners follow one pattern: they map the first, second and third button of
        // their group to "2", "1" and "0".
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_group_one_1:
                        Cleanliness = "2";
                        ((RadioButton) findViewById(R.id.radio_group_one_1)).setChecked(true);
                        break;
                    case R.id.radio_group_one_2:
                        Cleanliness = "1";
                        ((RadioButton) findViewById(R.id.radio_group_one_2)).setChecked(true);
                        break;
                    case R.id.radio_group_one_3:
                        Cleanliness = "0";
                        ((RadioButton) findViewById(R.id.radio_group_one_3)).setChecked(true);
                        break;
                }
                Log.e("Cleanliness===", Cleanliness);
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_group_two_1:
                        Materialneat = "2";
                        ((RadioButton) findViewById(R.id.radio_group_two_1)).setChecked(true);
                        break;
                    case R.id.radio_group_two_2:
                        Materialneat = "1";
                        ((RadioButton) findViewById(R.id.radio_group_two_2)).setChecked(true);
                        break;
                    case R.id.radio_group_two_3:
                        Materialneat = "0";
                        ((RadioButton) findViewById(R.id.radio_group_two_3)).setChecked(true);
                        break;
                }
                Log.e("Materialneat===", Materialneat);
            }
        });
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_group_three_1:
                        Clothing = "2";
                        ((RadioButton) findViewById(R.id.radio_group_three_1)).setChecked(true);
                        break;
                    case R.id.radio_group_three_2:
                        Clothing = "1";
                        ((RadioButton) findViewById(R.id.radio_group_three_2)).setChecked(true);
                        break;
                    case R.id.radio_group_three_3:
                        Clothing = "0";
                        ((RadioButton) findViewById(R.id.radio_group_three_3)).setChecked(true);
                        break;
                }
                Log.e("Clothing===", Clothing);
            }
        });
        // Both collections must exist before initUI runs, because showWorkingProcess clears them
        // and its node listener fills them.
        small = new HashMap<String, String>();
        workNodes = new ArrayList<String>();
        // 开启工序板块
        progress_lin = (LinearLayout) findViewById(R.id.progress_lin);
        workProcessGridView = (GridView) findViewById(R.id.update_photo_work_gridview);
        // This preference value is the project used unless the project picker returns another.
        ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
        // Called last, because initUI relies on oThis, small, workNodes, the node grid and
        // progress_lin being set already.
        initUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 对接口，参数进行上传
     */
    private void upLoadAll() {
        // The horizontal dialog's maximum is the photo count; each successful upPic reply moves it
        // on by one in the handler.
        progressDialog = new ProgressDialog(oThis);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("上传验证中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        upDataList = new ArrayList<String>();
        upDataList.clear();
        // Placeholders are filtered out here, so a grid holding only the camera cell gives an
        // empty list.
        upDataList.addAll(getIntentArrayList(dataList));
        System.out.println("@@" + upDataList.size());
        progressDialog.setMax(upDataList.size());
        progressDialog.setProgress(0);
        progressDialog.show();
        // The photo count is fixed here as a string and sent later by uploadInfo.
        PicNum = upDataList.size() + "";
        // This joins the selected node IDs with commas, for example ["3","7"] gives "3,7". With no
        // nodes selected, WorkNodes is "".
        WorkNodes = "";
        for (int x = 0; x < workNodes.size(); x++) {
            if (x == 0)
                WorkNodes = workNodes.get(x);
            else
                WorkNodes = WorkNodes + "," + workNodes.get(x);
        }
        PicDesc = new_create_diary_edit.getText().toString().trim();
        // With no photos, the dialog is shown and dismissed at once and only the toast remains.
        if (upDataList.size() == 0) {
            Toast.makeText(getApplicationContext(), "上传失败，忘记选择要上传的图像了？", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            if (SpaceID.compareTo("") == 0) {
                Toast.makeText(getApplicationContext(), "上传失败，忘记选择拍摄地点了？", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            } else {
                // Cleared so names returned by an earlier attempt do not carry over into Pic.
                imgList = "";
                // Each call starts its own thread, so the uploads run at the same time and their
                // replies reach the handler in the order they finish, which may differ from the
                // grid order.
                for (int i = 0; i < upDataList.size(); i++) {
                    upPic(upDataList.get(i));
                }
            }
        }

    }

    private void uploadInfo() {
        // Replaces the finished upload dialog held in the same field; handler cases 2 to 5 dismiss
        // this spinner.
        progressDialog = new ProgressDialog(oThis);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("信息上传中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // A fresh Message is filled on this worker thread and handed to the handler, which
                // runs on the main thread where the activity created it.
                Message msg = new Message();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("UserID", ""
                        + (PreferenceUtil.getPrefString(oThis, "UserID", ""))));
                params.add(new BasicNameValuePair("StaffID", ""
                        + (PreferenceUtil.getPrefString(oThis, "StaffID", ""))));
                params.add(new BasicNameValuePair("UserNick",
                        (PreferenceUtil.getPrefString(oThis, "IMNick", ""))));
                // ProjectID, Pic, PicNum, WorkNodes and PicDesc were all set on the main thread
                // before this thread started.
                params.add(new BasicNameValuePair("ProjectID", ProjectID));
                params.add(new BasicNameValuePair("Pic", Pic));
                params.add(new BasicNameValuePair("SessionID",
                        (PreferenceUtil.getPrefString(oThis, "sessionid", ""))));
                params.add(new BasicNameValuePair("PicNum", PicNum));
                params.add(new BasicNameValuePair("WorkTypeID", "" + WorkTypeID));
                params.add(new BasicNameValuePair("WorkTypeName", "" + value));
                params.add(new BasicNameValuePair("SpaceID", "" + SpaceID));
                params.add(new BasicNameValuePair("SpaceName", "" + SpaceName));
                params.add(new BasicNameValuePair("WorkNodes", "" + WorkNodes));
                params.add(new BasicNameValuePair("Cleanliness", ""
                        + Cleanliness));
                params.add(new BasicNameValuePair("Materialneat", ""
                        + Materialneat));
                params.add(new BasicNameValuePair("Clothing", "" + Clothing));
                params.add(new BasicNameValuePair("RoleName",
                        (PreferenceUtil.getPrefString(oThis, "RoleName", ""))));
                params.add(new BasicNameValuePair("RoleID",
                        (PreferenceUtil.getPrefString(oThis, "RoleID", ""))));
                params.add(new BasicNameValuePair("PicDesc", PicDesc));
                Log.e("WorkTypeID", WorkTypeID + "");
                // The reply is sorted by its prefix below: "ok:" followed by JSON, "errCode:"
                // followed by text, or anything else.
                String request = ZxyHelper.getJsonResp(oThis,
                        Urls.UpdateInspectionWorkPic, params);
                Log.e("request", request + "<><><><>");
                int what = 2;
                Object o = null;

                if (request.startsWith("ok:")) {

                    try {
                        JSONObject json = new JSONObject(request.replace("ok:",
                                ""));
                        // equals(0) compares against an Integer, so a Code that arrives as the
                        // string "0" counts as failure. If the JSON does not parse, what is 4.
                        if (json.get("Code").equals(0)) {
                            what = 5;
                            // Case 5 makes the handler show a success toast and close the
                            // activity; the Response value is not read there.
                            o = json.get("Response");
                        } else {
                            what = 2;
                            // Case 2 makes the handler show the server's Msg text as a toast.
                            o = json.get("Msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        what = 4;
                    }
                    msg.obj = o;
                    msg.what = what;
                } else if (request.startsWith("errCode:")) {
                    // The whole reply, prefix included, is shown in the error toast.
                    msg.what = 3;
                    msg.obj = request;
                } else {
                    // Any other reply becomes case 4, the generic network-error toast.
                    msg.what = 4;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Gathers the upload names returned by the server, each followed by "|", until the handler
     * joins them into Pic.
     */
    String imgList = "";

    /**
     * This uploads one file as multipart/form-data and posts the server reply to the handler. On
     * success what=1, and obj is "response#localPath".
     */
    private void upPic(final String imgStr) {
        new Thread() {
            @Override
            public void run() {
                // 定义一些参数
                String end = "\r\n";
                String twoHyphens = "--";
                // The boundary must match the one declared in Content-Type and the one written
                // before and after the file part.
                String boundary = "*****";
                Message msg = new Message();
                String re;
                // imgStr must contain a '/'; the name keeps that leading slash, so
                // "/sdcard/DCIM/a.jpg" gives "/a.jpg" as the multipart filename.
                String newName = imgStr.substring(imgStr.lastIndexOf("/"),
                        imgStr.length());
                System.out.println("@@1@@" + newName);
                try {
                    // 发送请求的URL
                    java.net.URL url = new java.net.URL(Urls.UpdateLoadPic);
                    // 打开让URL连接
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Output to the connection. Default is false, set to true
                    // to write data for the body, posting a HTTP form, etc
                    con.setDoInput(true); // read
                    con.setDoOutput(true); // write output to server
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    // 新建一个数据输出流
                    DataOutputStream ds = new DataOutputStream(
                            con.getOutputStream());
                    // One part named file1: a boundary line, the Content-Disposition header, then
                    // a blank line before the raw bytes.
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; "
                            + "name=\"file1\";filename="
                            + "\""
                            + newName
                            + "\""
                            + end);
                    // This blank line ends the part headers; the file bytes follow right after it.
                    ds.writeBytes(end);
                    System.out.println("@@2@@" + newName);
                    // 取得文件的FileInputStream
                    FileInputStream fStream = new FileInputStream(imgStr);
                    // 设定每次写入1024bytes
                    int bufferSize = 1024;
                    // The file is copied in chunks of up to 1024 bytes, writing only the bytes
                    // each read returned.
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    // 从文件读取数据到缓冲区
                    while ((length = fStream.read(buffer)) != -1) {
                        // 将数据写入DataOutputStream中
                        ds.write(buffer, 0, length);
                    }
                    // The part ends with a line break and then the closing "--*****--" boundary
                    // line.
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    // close streams
                    fStream.close();
                    ds.flush();
                    // 取得连接的输入流，逐字节读取返回的字符串
                    InputStream is = con.getInputStream();
                    // The reply is read one byte at a time, and each byte is cast to a char, so
                    // only single-byte characters come through unchanged.
                    StringBuffer b = new StringBuffer();
                    // 读取结果
                    for (int ch; (ch = is.read()) != -1; b.append((char) ch))
                        ;
                    // The reply is lowercased, so its keys are read below as "code", "response"
                    // and "msg", unlike the capitalised keys read in uploadInfo.
                    re = "ok:" + b.toString().toLowerCase();
                    System.out.println("ok:" + re);
                    ds.close();
                } catch (IOException e) {
                    // Only IOException is caught; the text of the exception is passed on as an
                    // errCode reply.
                    re = "errCode:" + e;
                }

                int what = 2;
                Object o = null;

                if (re.startsWith("ok:")) {

                    try {
                        JSONObject json = new JSONObject(re.replace("ok:", ""));
                        // When the reply is not valid JSON, what is 4.
                        if (json.get("code").equals(0)) {
                            what = 1;
                            // The local path is appended after '#' and the handler keeps only the
                            // part before the first '#'.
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
                // Every branch sends exactly one message per photo, so the handler sees as many
                // replies as threads started.
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 根据不同的method执行不同的任务
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Case 1 only: with replies "a.jpg" and "b.jpg", imgList becomes "a.jpg|b.jpg|", and
            // once progress equals the maximum the last "|" is cut, so Pic is "a.jpg|b.jpg".
            if (msg.what == 1) {
                System.out.println("msg:" + msg.obj.toString());
                String resp[] = msg.obj.toString().split("#");
                imgList += resp[0] + "|";
                progressDialog.setProgress(progressDialog.getProgress() + 1);
                // The counter only moves on success, so a failed image dismisses the dialog and
                // uploadInfo is never called for that round.
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    progressDialog.dismiss();
                    // Removes the trailing "|" left by the last append.
                    imgList = imgList.substring(0, imgList.length() - 1);
                    Pic = imgList;
                    uploadInfo();
                }
            } else if (msg.what == 2) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传错误" + msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                progressDialog.dismiss();
                Toast.makeText(oThis,
                        "未知错误，请先检查网络？", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 5) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传成功~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The submit button starts the upload, and a tap on the description box gives it focus.
        switch (v.getId()) {
            case R.id.submit:
                upLoadAll();
                break;
            case R.id.new_create_diary_edit:
                // These calls make the description box focusable and take focus when it is tapped.
                new_create_diary_edit.setFocusable(true);
                new_create_diary_edit.setFocusableInTouchMode(true);
                new_create_diary_edit.requestFocus();
                new_create_diary_edit.findFocus();
                break;
            default:
                break;

        }

    }

    /**
     * PicNum, Pic, PicDesc and WorkNodes are filled by upLoadAll and the handler just before
     * uploadInfo reads them.
     */
    private String PicNum;
    private String Pic;
    private String PicDesc;
    /**
     * upLoadAll rebuilds this from workNodes before every send, so any earlier value is discarded.
     */
    private String WorkNodes = "";
    private String IsConfirm;
    private int OP;
    /**
     * The starting label matches the first tab, whose WorkTypeID default is "50".
     */
    private String value = "量尺";
    private GridView workProcessGridView;
    /**
     * Selected node IDs in the order they were clicked; upLoadAll joins them with commas.
     */
    private List<String> workNodes;
    /**
     * Maps each node ID to "ture" when selected or "false" after deselection; the toggle tests
     * only for the exact string "ture".
     */
    private Map<String, String> small;
    /**
     * Package-private, unlike the fields around it; it is set from preferences and from the
     * project picker result.
     */
    String ProjectID = "";
    private String WorkTypeID = "50";
    private LinearLayout progress_lin;

    /**
     * Adds one measured height per row of three, taken from each row's first item; 7 items give
     * rows starting at 0, 3 and 6, so three heights are added. measure(0, 0) passes UNSPECIFIED
     * for both dimensions, so each cell reports its natural size.
     */
    public void setHeight(WorkProcessAdapter adapter, LinearLayout listView) {
        int totalHeight = 0;
        int adaptCount = adapter.getCount();
        for (int i = 0; i < adaptCount; i++) {

            int temp = i % 3;
            if (temp == 0) { // 每行3个子项，每行累加一次高度

                View temp2 = adapter.getView(i, null, listView);
                temp2.measure(0, 0);
                // 计算子项View 的宽高
                // 统计所有行的总高度
                totalHeight += temp2.getMeasuredHeight();
            }
        }

        // 获取LinearLayout的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The width is forced to MATCH_PARENT, and the height is the sum of the rows plus a fixed
        // 120 pixels.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight + 120;
        Log.e("", "<><><><><><><><><><>" + totalHeight);
        listView.setLayoutParams(params);
    }

    /**
     * The stored nodes string is read from the "<processNum>Nodes" preference and only the part
     * after the first '#' is parsed as a WorkProssDt JSON list, shown with no node selected. If that
     * part is missing or empty, the grid, its listener and the selection stay as they were.
     */
    public void showWorkingProcess(int processNum) {
        // The preference key is the number followed by "Nodes"; process 300 reads "300Nodes".
        String Nodes = PreferenceUtil.getPrefString(oThis, processNum + "Nodes",
                "");
        Log.e("Nodes", Nodes);
        // Only the segment after the first '#' is parsed; for "x#[...]" that is "[...]", and any
        // later segments are ignored.
        String[] nodeParts = Nodes.split("#");
        if (nodeParts.length > 1 && nodeParts[1].compareTo("") != 0) {
            List<WorkProssDt> datas = FJackson.ToEntityS(nodeParts[1],
                    WorkProssDt.class);
            WorkProcessAdapter adapter = new WorkProcessAdapter(oThis, datas);
            // Selection state is cleared only when a new list is shown, so node IDs from the
            // previous work type are not sent.
            small.clear();
            workNodes.clear();
            workProcessGridView.setAdapter(adapter);
            setHeight(adapter, progress_lin);
            workProcessGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The clicked item comes from the grid's current adapter, which is the
                            // one set just above.
                            WorkProssDt dt = (WorkProssDt) parent.getAdapter().getItem(position);
                            // WorkNodes is overwritten with the clicked name, but upLoadAll
                            // replaces it with the joined IDs.
                            WorkNodes = dt.WorkNodeName;
                            View v = parent.getChildAt(position);
                            // First click on node "7": small has no entry, so "7" is marked
                            // "ture", added to workNodes and highlighted; a second click marks it
                            // "false", removes it and restores the plain background.
                            if (small.size() == 0
                                    || small.get(dt.WorkNodeID) == null
                                    || small.get(dt.WorkNodeID).compareTo("ture") != 0) {
                                small.put(dt.WorkNodeID, "ture");
                                workNodes.add(dt.WorkNodeID);
                                v.setBackgroundResource(R.drawable.work_process_back_selected);
                            } else {
                                small.put(dt.WorkNodeID, "false");
                                // The result of the removal is only logged; small has already been
                                // set to "false" either way.
                                if (remove(dt.WorkNodeID)) {
                                    Log.e("UpdateWorkPicActivity", "移除成功！");
                                } else {
                                    Log.e("UpdateWorkPicActivity", "移除失败！");
                                }
                                v.setBackgroundResource(R.drawable.work_process_back);
                            }
                        }
                    });
        }
    }
}
