/*
 * Lets the user add a medical record or edit a passed-in one by choosing a category tag, a check
 * date, a description and images, then posting it all as a multipart form. A Records.RecordDetail
 * in the intent switches the screen to update mode, prefills the fields and seeds images with that
 * record's URLs. The grid shows images, whose entries are either "http" URLs or local paths;
 * camera and album results are cropped off the main thread and appended. On save, updateRecord
 * uploads only the local entries and lists the URLs in the JSON, while addRecord uploads every
 * entry.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.DefaultAdapter;
import com.mitano.ehealth.bean.LocalImage;
import com.mitano.ehealth.bean.Records;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.FileUtils;
import com.mitano.ehealth.utils.ImageUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.FlowTagLayout;
import com.mitano.ehealth.widget.ImageDetail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRecordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tag)           FlowTagLayout  mTag;
    @Bind(R.id.time)          TextView       mTime;
    @Bind(R.id.des)           EditText       mDes;
    @Bind(R.id.gv)            GridView       gridView;
    @Bind(R.id.save_record)   Button         button;
    /**
     * Intent extra key for a serialized Records.RecordDetail; without this extra the screen adds a
     * new record.
     */
    public final static String RECORD_DATA = "record_data";
    /** 要添加或者更新的图片list*/
    private List<String> images = new ArrayList<>();
    /** 具体图片类型的list*/
    private List<String> list   = new ArrayList<>();
    /**需要上传的图片列表*/
    private List<String> uploadImages = new ArrayList<>();
    /**选择图片的dialog*/
    private Dialog       dialog;

    /**
     * Request codes that onActivityResult uses to tell camera, album and date-picker results
     * apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE   = 0x01;
    private static final int REQUEST_IMAGE_LOCAL_CUT = 0x02;
    private static final int REQUEST_BIRDAYOPTIONS   = 0x06;

    private ImageAdapter    mAdapter;
    /**
     * Path of the last captured or picked image, read by the worker thread in handlerImage.
     */
    private String          mCurrentPhotoPath;
    /**初始化记录时间*/
    private long            mills = System.currentTimeMillis();
    /**
     * Position of the record's category in list. It stays 0 for a new record, so the first tag
     * starts selected, and it is -1 when the record's name is not one of the five labels.
     */
    private int             index;
    /**
     * Set only when a record was passed in; it decides whether saving calls updateRecord or
     * addRecord.
     */
    private boolean isUpdate;

    private Records.RecordDetail recordDetail;
    /**
     * Category sent to the server, taken first from the record and then overwritten by whichever
     * tag is selected at save time.
     */
    private String measureProjectName;
    /**
     * Camera output file, kept in the saved state so its path survives if the activity is
     * recreated while the camera app is in front.
     */
    private File tempFile;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_record);
        ButterKnife.bind(this);
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // Null when no extra was passed, which leaves the screen in add mode.
        recordDetail = ( Records.RecordDetail ) getIntent().getSerializableExtra(RECORD_DATA);
        // The adapter is given the images list itself, so later changes appear after
        // notifyDataSetChanged.
        mAdapter = new ImageAdapter(images);
        gridView.setAdapter(mAdapter);
        if(recordDetail!=null){
            isUpdate=true;
            button.setText("更新");
        }
        setData();
    }

    private void setData() {
        initRecordTitle();
        if(recordDetail!=null){
            // mills takes the record's check time, so an untouched date is sent back unchanged.
            mills = recordDetail.checkTime;
            SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
            mTime.setText(df.format(recordDetail.checkTime));
            mDes.setText(recordDetail.describeCondition);
            // Replaces any earlier contents with the record's server URLs; the "http" prefix is
            // how the adapter and updateRecord tell them apart from local files.
            images.clear();
            images.addAll(recordDetail.conditionUrlList);
            mAdapter.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击图片预览，点击最后的添加项选择图片
                XLog.i(parent.getCount() + "|||||" + position);
                // The grid has one more cell than images only while the add tile is shown (see
                // getCount); in that case the last position opens the picker. For example, 2
                // images give a count of 3, so position 2 calls showAlert. With 4 or more images
                // the count equals the size and every cell previews.
                if (parent.getCount() > images.size()) {
                    if (parent.getCount() - 1 > position) {
                        showImage(view, position);
                    } else {
                        showAlert();
                    }
                } else {
                    showImage(view, position);
                }
            }
        });
    }

    /**
     * 显示选择图片的alert
     */
    private void showAlert() {
        View view = View.inflate(this, R.layout.select_mode, null);
        view.findViewById(R.id.take_photo).setOnClickListener(this);
        view.findViewById(R.id.select_album).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The dialog is kept so that dismiss() can close it once a choice is made.
        dialog = DialogUtils.showBottom(view);
    }

    private void showImage(View view, int position) {
        ImageDetail detail = new ImageDetail(this);
        detail.showPopupWindow(this, images, position, mAdapter);
        detail.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initRecordTitle() {
        // The order of these labels fixes the tag child indices used for preselection and by
        // updateRecords.
        list.add("化验");
        list.add("影像");
        list.add("处方");
        list.add("体检");
        list.add("其它");
        if(recordDetail!=null){
            index = list.indexOf(recordDetail.measureProjectName);
            measureProjectName = recordDetail.measureProjectName;
            XLog.i(recordDetail.measureProjectName + "index:" + index);
        }
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(AppUtils.getContext(), R.layout.item_flag, null);
            TextView textView = (TextView) view.findViewById(R.id.item_tag);
            textView.setText(list.get(i));
            // Clears every tag before selecting the clicked one, so at most one tag is selected at
            // a time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    for (int i = 0; i < mTag.getChildCount(); i++) {
                        mTag.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                }
            });
            mTag.addView(view);
        }
        // Skips preselection when indexOf returned -1.
        if (index >= 0) {
            mTag.getChildAt(index).setSelected(true);
        }
    }

    /**
     * 保存或者更新数据
     */
    @OnClick(R.id.save_record) public void updateRecords() {
        // The progress dialog stays up until one of the request callbacks dismisses it.
        showDialog();
        // The first selected tag wins. If no tag is selected, measureProjectName keeps its earlier
        // value: the record's name, or null for a new record.
        for (int i = 0; i < mTag.getChildCount(); i++) {
            if (mTag.getChildAt(i).isSelected()) {
                measureProjectName = list.get(i);
                break;
            }
        }
        if(isUpdate){
            updateRecord();
        }else {
            addRecord();
        }
    }

    @OnClick(R.id.activity_about_back_img) public void back() {
        finish();
    }

    /**
     * 更新病例
     */
    private void updateRecord() {
        // Entries without the "http" prefix are local files that still need uploading; the others
        // are already on the server.
        uploadImages.clear();
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).startsWith("http")){
                uploadImages.add(images.get(i));
            }
        }
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("checkTime",mills);
            jsonObject.put("describeCondition",mDes.getText().toString().trim());
            jsonObject.put("conditionType","1");
            jsonObject.put("measureProjectId", recordDetail.measureProjectId);
            jsonObject.put("session", SPUtils.getString("session", ""));
            jsonObject.put("measureProjectName",measureProjectName);
            // imageSize counts the remote images that are kept. For example, images [URL a, path
            // b, path c] give uploadImages [b, c], imageSize 1, conditionUrlList [a], and file
            // parts userHeadURL0 and userHeadURL1.
            jsonObject.put("imageSize", images.size() - uploadImages.size());
            // conditionUrlList is left out entirely when images is empty.
            if (images.size()>0){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).startsWith("http")){
                        jsonArray.put(images.get(i));
                    }
                }
                jsonObject.put("conditionUrlList",jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON metadata travels as the text field "paras" alongside the file parts.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("paras",jsonObject.toString());
        if (uploadImages.size()>0){
            for (int i = 0; i < uploadImages.size(); i++) {
                // Each local file becomes its own image/jpeg part, named by its index in
                // uploadImages and given an empty file name.
                builder.addFormDataPart("userHeadURL"+i, "",
                        RequestBody.create(MEDIA_TYPE_PNG, new File(uploadImages.get(i))));
                XLog.i(uploadImages.get(i));
            }
        }
        HttpClient.getInstance().post("http://203.0.113.10/chinaapi/modifyUserProfile", builder.build(), new Callback() {
            @Override public void onSuccess(String response) {
                dismissDialog();
                finish();
                refreshRecord();
                showMessage("修改成功");
            }

            @Override public void onFailure(String error) {

                // On failure the screen stays open with its data, so the user can retry.
                dismissDialog();
                showMessage(error);
            }
        });
    }

    /**
     * 添加新病例
     */
    private void addRecord() {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("checkTime",mills);
            jsonObject.put("describeCondition",mDes.getText().toString().trim());
            jsonObject.put("conditionType","1");
            // A new record sends id 0 and imageSize 0, because every entry of images goes up as a
            // file part below.
            jsonObject.put("measureProjectId", 0);
            jsonObject.put("session", SPUtils.getString("session", ""));
            jsonObject.put("measureProjectName",measureProjectName);
            jsonObject.put("imageSize",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("paras",jsonObject.toString());
        if (images.size()>0){
            // Unlike updateRecord, this loop uploads all entries without checking for the "http"
            // prefix.
            for (int i = 0; i < images.size(); i++) {
                builder.addFormDataPart("userHeadURL"+i, "",
                        RequestBody.create(MEDIA_TYPE_PNG, new File(images.get(i))));
                XLog.i(images.get(i));
            }
        }
        HttpClient.getInstance().post("http://203.0.113.10/chinaapi/addUserProfile", builder.build(), new Callback() {
            @Override public void onSuccess(String response) {
                dismissDialog();
                finish();
                refreshRecord();
                showMessage("添加成功");
            }

            @Override public void onFailure(String error) {

                dismissDialog();
                showMessage(error);
            }
        });

    }

    private void refreshRecord() {
        // TODO: 通知详情和首页刷新数据
    }

    /**
     * Passes the current mills so the picker can start at that date; the answer arrives under
     * REQUEST_BIRDAYOPTIONS.
     */
    @OnClick(R.id.time) public void selectTime() {
        Intent intent = new Intent(this, OptionsBirthdayActivity.class);
        intent.putExtra("birthday", mills);
        startActivityForResult(intent, REQUEST_BIRDAYOPTIONS);
    }

    /**
     * Handles the three buttons of the sheet shown by showAlert; every branch closes the sheet.
     */
    @Override public void onClick(View v) {
        // 调用相机或者图册
        switch (v.getId()) {
            case R.id.take_photo:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If creating the file fails, tempFile keeps its previous value, and the
                    // camera starts only when that value is non-null.
                    tempFile = FileUtils.createImageFile();
                }catch (Exception ex){
                    XLog.e("error",ex);
                }
                if (tempFile != null) {
                    // The camera writes the full image to tempFile, which is why the capture
                    // result never reads the returned intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
                dismiss();
                break;
            case R.id.select_album:
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE_LOCAL_CUT);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Nulls the dialog after closing it, so repeated calls do nothing.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Pairs with the restore in onCreate.
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片结果 剪切图片， 并更新图片
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    if (tempFile.exists()) {
                        // If the file is missing, mCurrentPhotoPath keeps its previous value and
                        // handlerImage still runs with it.
                        mCurrentPhotoPath = tempFile.toString();
                    }
                    handlerImage();
                    break;
                case REQUEST_IMAGE_LOCAL_CUT:
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        // Resolves the content Uri to a file path through the DATA column; any
                        // failure is caught and no image is added.
                        Cursor actualimagecursor = managedQuery(photoUri,proj,null,null,null);
                        try {
                            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            String img_path = actualimagecursor.getString(actual_image_column_index);
                            mCurrentPhotoPath = img_path;
                            handlerImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_BIRDAYOPTIONS:
                    // 选择时间回调
                    String y = data.getStringExtra("year");
                    String m = data.getStringExtra("mouth");
                    String d = data.getStringExtra("day");
                    Calendar calendar = Calendar.getInstance();
                    // The extras arrive as strings. The -1 maps the picker's month onto Calendar's
                    // zero-based months, so "3" becomes 2 for March. Only year, month and day are
                    // set, so the current time of day is kept.
                    calendar.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));
                    mills = calendar.getTimeInMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String time = df.format(mills);
                    mTime.setText(time);
                    break;
            }

        }
    }

    /**
     * 裁剪图片
     */
    private void handlerImage() {
        // Cropping runs on a background thread; the list change and adapter refresh are posted
        // back to the UI thread, where the grid's data must change.
        showDialog();
        new Thread(new Runnable() {
            @Override public void run() {
                // Reads mCurrentPhotoPath when the thread runs, not when it is created.
                final LocalImage localImage = ImageUtils.cutImage(AppUtils.getContext(), mCurrentPhotoPath);
                EditRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        images.add(localImage.url);
                        XLog.i(images.toString());
                        mAdapter.notifyDataSetChanged();
                        dismissDialog();
                    }
                });
            }
        }).start();

    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Renders each entry as a square image cell, plus a trailing add tile when getCount adds one.
     */
    private class ImageAdapter extends DefaultAdapter<String> {
        public ImageAdapter(List list) {
            super(list);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = new ImageView(AppUtils.getContext());
            // This branch is reachable only when getCount added the extra cell.
            if (position == list.size()) {
                view.setImageResource(R.drawable.add_img);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if(list.get(position).startsWith("http")){
                Glide.with(AppUtils.getContext()).load(list.get(position))
                        .skipMemoryCache(true).error(R.mipmap.logo).centerCrop().placeholder(R.mipmap.logo).into(view);
            } else {
                Glide.with(AppUtils.getContext())
                        .load(new File(list.get(position)))
                        .centerCrop()
                        .skipMemoryCache(true)
                        .error(R.mipmap.logo)
                        .placeholder(R.mipmap.logo)
                        .into(view);
            }
            int w = ( int ) AppUtils.getScreenWidth();
            // Three columns sized from the screen width minus six 12dp gaps. For example, a 1080px
            // screen with dip2px(12) = 36 gives (1080 - 216) / 3 = 288px square cells.
            int width = (w - AppUtils.dip2px(12)*6)/3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
            view.setLayoutParams(params);
            return view;
        }

        /**
         * Left empty; clicks are handled by the grid listener set in setData.
         */
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override public int getCount() {
            // Three images give 4 cells including the add tile; 4 images give 4 cells and no add
            // tile, so no more images can be added from the grid.
            return list.size() > 3 ? list.size() : list.size() + 1;
        }
    }

}
