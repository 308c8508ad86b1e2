/*
 * Collects inspection photos, a project, a room, work-type nodes and three ratings from the
 * screen, then uploads each photo and finally posts a record that names the uploaded files. Picker
 * screens return photo paths, the room and the project through onActivityResult, while tabs load a
 * per-work-type node list from preferences and node clicks toggle entries in shared selection
 * state. On submit, upLoadAll starts one thread per photo, and each thread reports to the
 * main-thread handler. When the count of successful photo messages reaches the number of photos,
 * the handler joins the returned names and calls uploadInfo, whose own result message closes the
 * screen on success.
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

public class UpdateInspectionWorkPic extends Activity implements View.OnClickListener {

    private GridView gridView;
    /**
     * Local photo paths shown in the grid; while fewer than nine photos are chosen the list ends
     * with the "camera_default" placeholder cell.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Snapshot of the real paths taken at submit time; its size sets the progress maximum and
     * PicNum.
     */
    private ArrayList<String> upDataList = new ArrayList<String>();
    private GridImageAdapter gridImageAdapter;
    private LinearLayout new_create_diary_create, selectPlace, project_house;

    private EditText new_create_diary_edit, et_note;
    private TextView place_name, tv_loc_name, project_house_text;

    private Button submit;
    /**
     * The seven work-type tab buttons; the entry at currentTabIndex is the one shown selected.
     */
    private Button[] mTabs;
    private static final int REQUEST_SELECT_CODE = 120;

    /**
     * Defaults sent when the user never opens the room picker; onActivityResult replaces SpaceID
     * and SpaceName together.
     */
    private String SpaceID = "105001";//空间分类
    private String SpaceName = "客厅";//空间名称
    private String Cleanliness = "2";//现场是否干净整洁(0否，1基本，2是)
    private String Materialneat = "2";//材料是否整齐(0否，1基本，2是)
    private String Clothing = "2";//工作服是否整齐清洁(0否，1基本，2是)
    /**
     * Server file names collected from successful photo uploads, each followed by "|"; upLoadAll
     * resets it before uploads start.
     */
    String imgList = "";

    /**
     * Runs on the main thread, so all dialog and toast work happens here while the upload threads
     * only post messages. Codes: 1 one photo stored, 2 server rejected with its message, 3
     * connection or I/O error text, 4 unreadable or unexpected response, 5 record stored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                System.out.println("msg:" + msg.obj.toString());
                // The message body is "<server file name>#<local path>" as built in upPic, so
                // resp[0] is the name to report.
                String[] resp = msg.obj.toString().split("#");
                imgList = imgList + resp[0] + "|";
                // Progress counts only successful photos, so if any photo fails the maximum is
                // never reached and uploadInfo is not called.
                progressDialog.setProgress(progressDialog.getProgress() + 1);
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    progressDialog.dismiss();
                    // Drops the trailing "|": three uploads give "a.jpg|b.jpg|c.jpg|", which
                    // becomes "a.jpg|b.jpg|c.jpg". Names appear in the order the upload threads
                    // finish, which need not match grid order.
                    imgList = imgList.substring(0, imgList.length() - 1);
                    Pic = imgList;
                    uploadInfo();
                }
            } else if (msg.what == 2) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传错误" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "未知错误，请先检查网络？", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                progressDialog.dismiss();
                Toast.makeText(oThis, "上传成功~", Toast.LENGTH_SHORT).show();
                // Only a stored record closes the screen; the other codes leave the form filled in
                // so the user can submit again.
                finish();
            }
        }
    };

    /**
     * Filled by the handler from imgList just before uploadInfo sends it.
     */
    private String Pic;//照片名（多个照片用|分割）
    private String PicNum;//照片数量
    private String PicDesc;//说明
    private String IsConfirm;//是否通过验收(0否，1是)
    private String WorkNodes = "";//节点名称（多个节点用，分割
    private int OP;

    /**
     * value and WorkTypeID start on the first tab and are always changed together by onTabClicked.
     */
    private String value = "开工交底";
    private String WorkTypeID = "100";

    private ProgressDialog progressDialog;
    /**
     * index is the tab just clicked; currentTabIndex remembers the previous one so it can be
     * deselected.
     */
    private int index, currentTabIndex;
    private GridView workProcessGridView;
    /**
     * Container whose height setHeight sizes to fit the node grid.
     */
    private LinearLayout progress_lin;

    /**
     * Maps a node id to "ture" while selected and "false" after it is deselected; no entry means
     * the node has not been clicked since the current list was shown.
     */
    private Map<String, String> small;
    /**
     * Selected node ids in the order they were clicked; upLoadAll joins them into WorkNodes.
     */
    private List<String> workNodes;

    /**
     * Starts empty, but onCreate loads it from preferences and the project picker can override it.
     */
    String ProjectID = "";

    public void back(View v) {
        finish();
    }

    /**
     * Any entry whose text contains "default" is dropped, which removes the "camera_default"
     * placeholder; a real path containing that word is dropped as well. Returns a new list, so
     * callers can change it without touching dataList.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains("default")) {
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    /**
     * Must run after onCreate has set oThis, small, workNodes, progress_lin and
     * workProcessGridView, because it reads preferences through oThis and calls
     * showWorkingProcess(100), which clears the two selection collections and resizes
     * progress_lin.
     */
    private void initUI() {
        gridView = (GridView) findViewById(R.id.myGrid);
        project_house = (LinearLayout) findViewById(R.id.project_house);
        project_house.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(oThis, ProjectListActivity.class);
                // 617 is the request code that onActivityResult matches to read ProjectID and
                // HouseName.
                startActivityForResult(intent, 617);

            }
        });
        new_create_diary_create = (LinearLayout) findViewById(R.id.new_create_diary_create);
        project_house_text = (TextView) findViewById(R.id.project_house_text);
        project_house_text.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));
        new_create_diary_edit = (EditText) findViewById(R.id.new_create_diary_edit);
        new_create_diary_edit.setOnClickListener(this);
        selectPlace = (LinearLayout) findViewById(R.id.select_place);
        place_name = (TextView) findViewById(R.id.place_name);

        // The grid starts with just the placeholder cell so the user has something to tap before
        // any photo is chosen.
        dataList.add("camera_default");

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        gridImageAdapter = new GridImageAdapter(this, dataList);
        gridView.setAdapter(gridImageAdapter);
        mTabs = new Button[7];
        mTabs[0] = (Button) findViewById(R.id.id1);
        mTabs[1] = (Button) findViewById(R.id.id2);
        mTabs[2] = (Button) findViewById(R.id.id3);
        mTabs[3] = (Button) findViewById(R.id.id4);
        mTabs[4] = (Button) findViewById(R.id.id5);
        mTabs[5] = (Button) findViewById(R.id.id6);
        mTabs[6] = (Button) findViewById(R.id.id7);

        // This row and the submit button both start the same upload through upLoadAll.
        new_create_diary_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                upLoadAll();
            }
        });
        // Loads the nodes for work type 100, matching the default WorkTypeID and value and the tab
        // selected on the next line.
        showWorkingProcess(100);
        mTabs[0].setSelected(true);
        registerForContextMenu(mTabs[1]);
        et_note = (EditText) findViewById(R.id.et_note);
        tv_loc_name = (TextView) findViewById(R.id.tv_loc_name);
        selectPlace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivityForResult(new Intent(oThis, SelectPlaceActivity.class), REQUEST_SELECT_CODE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any cell, placeholder or photo, opens the album with the current real paths so
                // it can show them as already chosen; the result comes back under request code 0.
                Intent intent = new Intent(oThis, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Each tab sets three fields together: the name sent as WorkTypeName, the tab index, and
     * WorkTypeID. The id passed to showWorkingProcess must equal WorkTypeID because the node list
     * is loaded under the preference key "<id>Nodes". A newly shown node list starts with no
     * node selected.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.id1:
                value = "开工交底";
                index = 0;
                WorkTypeID = "100";
                showWorkingProcess(100);
                break;
            case R.id.id2:
                value = "水电";
                index = 1;
                WorkTypeID = "200";
                showWorkingProcess(200);
                break;
            case R.id.id3:
                value = "瓦工";
                index = 2;
                WorkTypeID = "300";
                showWorkingProcess(300);
                break;
            case R.id.id4:
                value = "木工";
                index = 3;
                WorkTypeID = "400";
                showWorkingProcess(400);
                break;
            case R.id.id5:
                value = "油工";
                index = 4;
                WorkTypeID = "500";
                showWorkingProcess(500);
                break;
            case R.id.id6:
                value = "成品安装";
                index = 5;
                WorkTypeID = "600";
                showWorkingProcess(600);
                break;
            case R.id.id7:
                value = "成品保护";
                index = 6;
                WorkTypeID = "700";
                showWorkingProcess(700);
                break;
        }
        // If the view matches no case, index keeps its old value and the current tab is simply
        // reselected.
        mTabs[currentTabIndex].setSelected(false);
        // set current tab as selected.
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album returns the full new selection, which replaces dataList instead of adding to
        // it. With three photos a placeholder is appended, giving four cells; with nine or more no
        // placeholder is added, so the grid offers no add cell.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if (tDataList != null) {
                if (tDataList.size() < 9) {
                    tDataList.add("camera_default");
                }
                dataList.clear();
                dataList.addAll(tDataList);
                gridImageAdapter.notifyDataSetChanged();
            }
        }
        // The room picker signals a choice with result code 100 rather than RESULT_OK.
        if (requestCode == REQUEST_SELECT_CODE && resultCode == 100) {
            SpaceName = data.getStringExtra("SpaceName");
            place_name.setText(SpaceName);
            SpaceID = data.getStringExtra("SpaceID");
        }
        // uploadInfo sends the ProjectID from the picker; the house name is only displayed.
        if (requestCode == 617 && resultCode == Activity.RESULT_OK) {
            ProjectID = data.getStringExtra("ProjectID");
            project_house_text.setText(data.getStringExtra("HouseName"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_inspection_photo_work_layout);
        // oThis must be set before any listener or initUI uses it as the context.
        oThis = this;
        radioGroup1 = (RadioGroup) findViewById(R.id.radio_group_one);
        radioGroup2 = (RadioGroup) findViewById(R.id.radio_group_two);
        radioGroup3 = (RadioGroup) findViewById(R.id.radio_group_three);
        // Each group maps its first, second and third button to "2", "1" and "0".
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

        // These collections and views are created before initUI, because its call to
        // showWorkingProcess uses them.
        small = new HashMap<String, String>();
        workNodes = new ArrayList<String>();
        progress_lin = (LinearLayout) findViewById(R.id.progress_lin);

        workProcessGridView = (GridView) findViewById(R.id.update_photo_work_gridview);

        ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 全部上传~
     */
    private void upLoadAll() {
        // A fresh horizontal dialog for each submit; its progress counts successful photo uploads,
        // and only the handler advances it.
        progressDialog = new ProgressDialog(oThis);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("上传验证中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        upDataList = new ArrayList<String>();
        upDataList.clear();
        // The placeholder is removed, so the count matches the files to send.
        upDataList.addAll(getIntentArrayList(dataList));
        System.out.println("@@" + getIntentArrayList(dataList).size());
        progressDialog.setMax(upDataList.size());
        progressDialog.setProgress(0);
        // The dialog is shown before validation, so each failing check below must dismiss it.
        progressDialog.show();

        PicNum = upDataList.size() + "";//照片数量

        // The node ids are joined with commas, for example ["n1","n2"] becomes "n1,n2"; with
        // nothing selected WorkNodes is "".
        WorkNodes = "";
        // This rebuild replaces the node name written by the node grid's click listener, so the
        // request always carries ids.
        for (int x = 0; x < workNodes.size(); x++) {
            if (x == 0)
                WorkNodes = workNodes.get(x);
            else
                WorkNodes = WorkNodes + "," + workNodes.get(x);
        }

        // The trimmed description goes out as PicDesc.
        PicDesc = new_create_diary_edit.getText().toString().trim();

        if (upDataList.size() == 0) {
            Toast.makeText(getApplicationContext(), "上传失败，忘记选择要上传的图像了？", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (SpaceID.compareTo("") == 0) {
            Toast.makeText(getApplicationContext(), "上传失败，忘记选择拍摄地点了？", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            // Cleared here because the handler appends to it. Each path gets its own thread, so
            // the uploads run concurrently and finish in any order.
            imgList = "";
            for (int i = 0; i < upDataList.size(); i++) {
                upPic(upDataList.get(i));
            }
        }

    }

    /**
     * Called by the handler once every photo has been stored, so Pic already holds the joined
     * server names. It replaces the finished progress dialog with a spinner, which the handler
     * dismisses when the result message arrives.
     */
    private void uploadInfo() {
        progressDialog = new ProgressDialog(oThis);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("信息上传中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request runs off the main thread, and its outcome travels back only as a handler
        // message.
        new Thread() {
            public void run() {
                Message msg = new Message();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("UserID", PreferenceUtil.getPrefString(oThis, "UserID", "") + ""));//用户编号
                params.add(new BasicNameValuePair("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", "") + ""));//员工编号
                params.add(new BasicNameValuePair("UserNick", PreferenceUtil.getPrefString(oThis, "IMNick", "")));//用户昵称
                params.add(new BasicNameValuePair("ProjectID", ProjectID));//项目编号
                params.add(new BasicNameValuePair("Pic", Pic));//照片名字
                params.add(new BasicNameValuePair("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", "")));//sessionid
                params.add(new BasicNameValuePair("PicNum", PicNum));//照片数量
                params.add(new BasicNameValuePair("WorkTypeID", WorkTypeID + ""));//工种
                params.add(new BasicNameValuePair("WorkTypeName", value + ""));
                params.add(new BasicNameValuePair("SpaceID", SpaceID + ""));//空间分类
                params.add(new BasicNameValuePair("SpaceName", SpaceName + ""));//空间详情
                params.add(new BasicNameValuePair("WorkNodes", WorkNodes + ""));//节点
                params.add(new BasicNameValuePair("Cleanliness", Cleanliness + ""));//现场是否整洁
                params.add(new BasicNameValuePair("Materialneat", Materialneat + ""));//材料是否整洁
                params.add(new BasicNameValuePair("Clothing", Clothing + ""));//工作服是否整洁
                params.add(new BasicNameValuePair("RoleName", PreferenceUtil.getPrefString(oThis, "RoleName", "")));//角色名
                params.add(new BasicNameValuePair("RoleID", PreferenceUtil.getPrefString(oThis, "RoleID", "")));//角色编号
                params.add(new BasicNameValuePair("PicDesc", PicDesc));//描述
                // The result is branched on by prefix: "ok:" followed by JSON, or "errCode:"
                // followed by error text; anything else is reported as code 4.
                String request = ZxyHelper.getJsonResp(oThis, Urls.UpdateInspectionWorkPic, params);
                Log.e("request", request + "<><><><>");
                if (request.startsWith("ok:")) {
                    int what = 2;
                    Object o = null;
                    JSONObject json;
                    try {
                        json = new JSONObject(request.replace("ok:", ""));
                        // org.json parses a numeric 0 to Integer, so only a numeric Code of zero
                        // equals 0 here; a string "0" goes to the message branch.
                        if (json.get("Code").equals(0)) {
                            what = 5;
                            o = json.get("Response");
                        } else {
                            what = 2;
                            o = json.get("Msg");
                        }


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // A parse failure leaves obj null, and the handler's code 4 branch does
                        // not read obj.
                        what = 4;
                    }
                    msg.obj = o;
                    msg.what = what;
                } else if (request.startsWith("errCode:")) {
                    msg.what = 3;
                    msg.obj = request;
                } else {
                    msg.what = 4;
                }
                handler.sendMessage(msg);
            }

            ;
        }.start();
    }

    /**
     * Sends one file as a multipart form under the field name "file1" and reports the outcome with
     * the same codes as uploadInfo, except that success is code 1 and carries the server name.
     */
    private void upPic(final String imgStr) {
        new Thread() {
            public void run() {
                String end = "\r\n";
                String twoHyphens = "--";
                String boundary = "*****";
                Message msg = new Message();
                // Keeps the last slash: "/sdcard/DCIM/a.jpg" gives "/a.jpg" as the multipart file
                // name.
                String newName = imgStr.substring(imgStr.lastIndexOf("/"), imgStr.length());
                System.out.println("@@1@@" + newName);
                String re;
                try {
                    HttpURLConnection con = (HttpURLConnection) (new URL(Urls.UpdateLoadPic).openConnection());
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // The boundary declared here must match the separator lines written below, or
                    // the parts cannot be split.
                    con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // Body layout: "--*****", the part header, a blank line, the raw file bytes,
                    // then the closing "--*****--".
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + newName + "\"" + end);
                    ds.writeBytes(end);
                    System.out.println("@@2@@" + newName);

                    FileInputStream fStream = new FileInputStream(imgStr);
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    // Copies the file in 1024-byte chunks; the last read may be shorter, which is
                    // why the length is passed to write.
                    while ((length = fStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

                    fStream.close();
                    ds.flush();
                    InputStream is = con.getInputStream();
                    int ch;
                    StringBuffer b = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                    // The whole response is lowercased, so the keys read below are "code",
                    // "response" and "msg", while uploadInfo reads capitalised ones; the returned
                    // file name is lowercased too.
                    re = "ok:" + b.toString().toLowerCase();
                    System.out.println("ok:" + re);
                    ds.close();
                } catch (IOException e) {
                    // Any connection, write or read failure becomes an "errCode:" string and is
                    // reported as code 3.
                    re = "errCode:" + e;
                }
                if (re.startsWith("ok:")) {
                    int what = 2;
                    Object o = null;
                    try {
                        JSONObject json = new JSONObject(re.replace("ok:",
                                ""));
                        // A successful result carries "<response>#<local path>" so the handler can
                        // record the server name.
                        if (json.get("code").equals(0)) {
                            what = 1;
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
                handler.sendMessage(msg);
            }

            ;
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                upLoadAll();
                break;
            case R.id.new_create_diary_edit:
                // Makes the description field focusable and moves focus to it when tapped.
                new_create_diary_edit.setFocusable(true);
                new_create_diary_edit.setFocusableInTouchMode(true);
                new_create_diary_edit.requestFocus();
                new_create_diary_edit.findFocus();
                break;
            default:
                break;
        }

    }

    /***
     * 动态设置ListView的高度
     *
     * @param adapter
     * @param gridView
     */

    public void setHeight(WorkProcessAdapter adapter, LinearLayout gridView) {

        // Estimates the height of a three-column grid by measuring only the first cell of each row
        // (positions 0, 3, 6 and so on), summing those heights and adding 120. Seven items with
        // 40-pixel cells measure positions 0, 3 and 6, giving 120 + 120 = 240.
        int i;

        int listViewHeight = 0;

        int adaptCount = adapter.getCount();

        for (i = 0; i < adaptCount; i++) {

            if (i % 3 == 0) {

                View temp = adapter.getView(i, null, gridView);

                // measure(0, 0) passes MeasureSpec.UNSPECIFIED, so each cell reports its natural
                // height.
                temp.measure(0, 0);

                listViewHeight = listViewHeight + temp.getMeasuredHeight();

            }

        }


        // The height is applied to the container passed in (progress_lin from showWorkingProcess),
        // not to the grid that uses the adapter.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;

        layoutParams.height = listViewHeight + 120;

        Log.e("", "<><><><><><><><><><>" + listViewHeight);

        gridView.setLayoutParams(layoutParams);

    }

    /**
     * Node lists are stored in preferences as "<prefix>#<json list>" under the key
     * "<processNum>Nodes". With a missing preference the grid stays as it was.
     */
    public void showWorkingProcess(int processNum) {
        String nodes;

        nodes = PreferenceUtil.getPrefString(oThis, processNum + "Nodes", "");
        Log.e("Nodes", nodes);

        // Only the text after the first "#" is parsed as the JSON list; a value without "#", or
        // with nothing after it, leaves the old adapter and selection in place.
        String[] nodeParts = nodes.split("#");
        if (nodeParts.length > 1 && nodeParts[1].compareTo("") != 0) {
            List<WorkProssDt> datas = FJackson.ToEntityS(nodeParts[1], WorkProssDt.class);

            WorkProcessAdapter adapter = new WorkProcessAdapter(oThis, datas);
            // A selection belongs to one node list, so both collections are reset whenever a new
            // list is shown.
            small.clear();
            workNodes.clear();
            workProcessGridView.setAdapter(adapter);
            setHeight(adapter, progress_lin);

            workProcessGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WorkProssDt dt = (WorkProssDt) parent.getAdapter().getItem(position);

                    WorkNodes = dt.WorkNodeName;
                    // The clicked cell's background is switched below to show whether the node is
                    // selected.
                    View v = parent.getChildAt(position);//取点击的当前项

                    // Selects the node when it has no entry or is marked "false"; a second click
                    // on a selected node marks it "false" and removes its id, so workNodes never
                    // holds the same id twice.
                    if (small.size() == 0 || small.get(dt.WorkNodeID) == null || small.get(dt.WorkNodeID).compareTo("ture") != 0) {
                        small.put(dt.WorkNodeID, "ture");
                        workNodes.add(dt.WorkNodeID);

                        v.setBackgroundResource(R.drawable.work_process_back_selected);
                    } else {
                        small.put(dt.WorkNodeID, "false");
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

    /**
     * Removes the first equal id from workNodes and reports whether one was found; the node grid's
     * deselect branch uses the result only for logging.
     */
    public boolean remove(String obj) {
        return workNodes.remove(obj);
    }

    private RadioGroup radioGroup1, radioGroup2, radioGroup3;
    /**
     * The activity itself, kept so background threads and anonymous listeners can pass it as a
     * context.
     */
    private Activity oThis;
}
