/*
 * Stands in for the ImageSelector library's picker (com.yongchun.library), which no registry here
 * serves. A plain list of the device's images, newest first: those the MediaStore knows, else the
 * image files under the public Pictures and DCIM folders. With "MaxSelectNum" 1 a tap picks the
 * image; with more, taps tick up to that many and "确定" returns them. The picked paths go back
 * with RESULT_OK as the ArrayList<String> extra "outputList".
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    private final ArrayList<String> images = new ArrayList<>();
    private ListView listView;
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only MaxSelectNum is read here. The library's other extras, such as the select mode and
        // the camera, preview and crop switches, change nothing in this stub. Single pick follows
        // from a maximum of 1, not from the select mode as in the library.
        maxSelectNum = Math.max(1, getIntent().getIntExtra("MaxSelectNum", 9));
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        // Rows show each image's path as plain text, where the library shows a grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, maxSelectNum == 1
                ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice, images));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (maxSelectNum == 1) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finishWith(new ArrayList<>(Collections.singletonList(images.get(position))));
                }
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.isItemChecked(position) && checked().size() > maxSelectNum) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(ImageSelectorActivity.this, "最多选择" + maxSelectNum + "张图片",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button done = new Button(this);
            done.setText("确定");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(checked());
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private ArrayList<String> checked() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (states != null && states.get(i)) {
                paths.add(images.get(i));
            }
        }
        return paths;
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putExtra("outputList", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (!images.isEmpty()) {
            return;
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : files) {
            images.add(f.getAbsolutePath());
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp").contains(
                    name.substring(Math.max(0, name.lastIndexOf('.'))))) {
                out.add(f);
            }
        }
    }
}
