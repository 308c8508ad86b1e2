/*
 * Shows the names of the files in the temple folder of external storage in a list and lets the
 * user delete them. onCreate wires the back and clear buttons and fills the list once through
 * showPhotos. The clear button deletes every entry that photos() returns at that moment, then
 * calls showPhotos again so the list shows whatever is left. Each call reads the folder afresh, so
 * nothing is cached between calls.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片管理: the photos that this app keeps on the device (the head photos that CenterFragment saves
 * under <external storage>/temple), listed by name, with a button that deletes them.
 */
public class PhotoManageActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private ListView photoList;
    private Button clear;
    private Context oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_manage_layout);
        oThis = this;
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        photoList = (ListView) findViewById(R.id.photo_listview);
        clear = (Button) findViewById(R.id.photo_clear);
        clear.setOnClickListener(this);
        showPhotos();
    }

    /** The saved photos, none when the folder does not exist yet. */
    private File[] photos() {
        // listFiles gives null when the path is missing or is not a folder. It also returns
        // subfolders, which are listed by name like files.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/temple").listFiles();
        return files == null ? new File[0] : files;
    }

    private void showPhotos() {
        List<String> names = new ArrayList<String>();
        for (File file : photos()) {
            names.add(file.getName());
        }
        // A new adapter is set on each call rather than updating the old one, so the list always
        // mirrors the folder as it was just read.
        photoList.setAdapter(new ArrayAdapter<String>(oThis, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.photo_clear:
                for (File file : photos()) {
                    // Any file that could not be removed is still listed by the showPhotos call
                    // below, since that call reads the folder again.
                    file.delete();
                }
                showPhotos();
                Toast.makeText(oThis, "照片已清空！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
