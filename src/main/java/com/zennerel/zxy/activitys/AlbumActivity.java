/*
 * Lets the user tick pictures from the device's image library in a grid and returns the chosen
 * ones as paths of copies in the album cache folder. onCreate reads the library once, newest
 * first, into two parallel lists. paths holds the device files shown in the grid, and copies holds
 * the cache path each one maps to. The selection dataList holds copy paths, so every check and
 * toggle compares against copies at the same index. Files are copied only when the finish button
 * is pressed, just before the result is set.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerel.ddkj.worker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 相册: picks up to 9 pictures of the device (MediaStore). Started for result with the current
 * selection in "dataList"; answers RESULT_OK with the new selection in "dataList". The callers
 * delete each file after its upload, so the selection is made of copies in the cache folder, one
 * per device picture, named after its MediaStore id.
 */
public class AlbumActivity extends Activity {
    private ArrayList<String> dataList;
    /** The device pictures, and the copy that stands for each in the selection. */
    private ArrayList<String> paths = new ArrayList<String>();
    private ArrayList<String> copies = new ArrayList<String>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        // dataList comes from the caller's extras and is changed in place. The extras must be
        // present, or getExtras returns null and this line throws.
        dataList = getIntent().getExtras().getStringArrayList("dataList");
        File dir = new File(getCacheDir(), "album");
        // mkdirs creates the folder if it is missing and does nothing when it exists.
        dir.mkdirs();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            paths.add(path);
            // The MediaStore id keeps two pictures with the same file name apart: id 42 with a
            // path ending in a.jpg gives 42_a.jpg in the album folder.
            copies.add(new File(dir, cursor.getLong(0) + "_" + new File(path).getName()).getPath());
        }
        cursor.close();

        GridView gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item_view, null);
                }
                ImageLoader.getInstance().displayImage("file://" + paths.get(position),
                        (ImageView) convertView.findViewById(R.id.album_image));
                ((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(dataList.contains(copies.get(position)));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String copy = copies.get(position);
                if (dataList.contains(copy)) {
                    dataList.remove(copy);
                } else if (dataList.size() >= 9) {
                    Toast.makeText(AlbumActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                } else {
                    dataList.add(copy);
                }
                // Redraws the grid so the tick follows the toggle.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.album_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies are made afresh, as an earlier upload may have deleted them.
                for (int i = 0; i < paths.size(); i++) {
                    // Entries of dataList with no match in copies are returned untouched and are
                    // not copied.
                    if (dataList.contains(copies.get(i))) {
                        copy(paths.get(i), copies.get(i));
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole list goes back, earlier entries first and new ones in the order they
                // were ticked.
                bundle.putStringArrayList("dataList", dataList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void copy(String from, String to) {
        try {
            FileInputStream in = new FileInputStream(from);
            // FileOutputStream replaces any earlier copy at this path.
            FileOutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of file. Each pass writes only the bytes read, which can be
            // fewer than 8192.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A failed copy is only printed, and its path still goes back in the result.
            e.printStackTrace();
        }
    }
}
