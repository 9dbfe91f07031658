/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday, height and weight. onCreate
 * shows a progress dialog and posts getUserInfo, and the reply fills userInfo, which setData
 * copies into the views and the person fields. Tapping a row opens a picker activity or the photo
 * chooser, and onActivityResult writes each answer back into the views; a photo goes from camera
 * or gallery through a crop into tempFile. Submitting reads the views again, and update sends them
 * with the birthday in mills and the cropped image as one multipart request, saving the head URL
 * and name to preferences on success.
 */
package com.mitano.ehealth.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.Userdata;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.net.RequestData;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.FileUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserdataActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.user_img)
    CircleImageView avatarIV;
    @Bind(R.id.nickname)
    EditText nickname;
    @Bind(R.id.sex)
    TextView sex;
    @Bind(R.id.person_birthday)
    TextView birthday;
    @Bind(R.id.height)
    TextView height;
    @Bind(R.id.weight)
    TextView weight;
    @Bind(R.id.submit)
    Button submit;

    /**
     * Path of the image to crop, taken from the camera's tempFile or from the gallery lookup.
     * zoomPhoto reads it, so it must be non-null before that call.
     */
    private String mCurrentPhotoPath;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The values
     * only need to differ from one another.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0x0001;
    private static final int REQUEST_TAKE_PHOTO = 0x0002;
    private static final int REQUEST_IMAGE_LOCAL = 0x0003;
    private static final int REQUEST_IMAGE_LOCAL_CUT = 0x0004;
    private static final int REQUEST_OPTIONS = 0x0005;
    private static final int REQUEST_BIRDAYOPTIONS = 0x0006;
    private static final int REQUEST_HEIGHT = 0x0007;
    private static final int REQUEST_WEIGHT = 0x0008;
    private static final int REQUEST_CUT_PHOTO_SIZE = 0x0009;

    private Dialog dialog;
    private Userdata.Data userInfo;
    /**
     * personBirthday, personweight and personHeight are set in setData; only name, height, weight
     * and sex are read again, at submit time.
     */
    private long personBirthday;
    private String personName;
    private String personweight;
    private String personHeight;
    private String personsex;
    /**
     * Holds the camera output file first and, after zoomPhoto, the cropped output. update uploads
     * it when it exists and has nonzero length.
     */
    private File tempFile;
    /**
     * Birthday in epoch milliseconds. It starts from the server value, is replaced when the
     * birthday picker returns, and is the value update sends.
     */
    private long mills;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        ButterKnife.bind(this);
        // Restores the path saved in onSaveInstanceState, so a recreated activity can still find
        // the camera or crop output when the result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // Starting avatar URL from preferences; if no new photo is uploaded, it is written back
        // unchanged after a save.
        headurl = SPUtils.getString("userHeadURL", "");
        showDialog();
        loadData();
    }

    private void loadData() {
        RequestData data = new RequestData.Builder()
                .build();
        call = HttpClient.getInstance().post("http://203.0.113.10/chinaapi/getUserInfo", data, new Callback() {
            @Override
            public void onSuccess(String content) {
                dismissDialog();
                // The reply is mapped onto Userdata and its mInfo becomes the profile; setData
                // does nothing when that is null.
                Userdata info = parserJson(content, Userdata.class);
                userInfo = info.mInfo;
                setData();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
            }
        });
    }


    private void setData() {
        if (userInfo != null) {
            personBirthday = userInfo.birthday;
            personHeight = userInfo.height;
            personweight = userInfo.weight;
            personsex = userInfo.gender;
            mills = userInfo.birthday;

            Glide.with(AppUtils.getContext())
                    .load(userInfo.userHeadURL)
                    .centerCrop()
                    .error(R.drawable.user)
                    .into(avatarIV);
            nickname.setText(userInfo.name);
            // A gender code of "M" or "m" displays as "女", and any other value, null included, as
            // "男". updateUserInfo maps these labels back to "M" and "W".
            sex.setText("M".equals(userInfo.gender)||"m".equals(userInfo.gender)?"女":"男");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The birthday is epoch milliseconds, shown as yyyy-MM-dd in the device time zone.
            birthday.setText(sdf.format(userInfo.birthday));
            // Height and weight arrive as decimal strings and are truncated, not rounded, so
            // "172.8" shows as 172. A null or non-numeric value throws here.
            height.setText(Integer.valueOf((int) Double.parseDouble(userInfo.height)) + "");
            weight.setText(Integer.valueOf((int) Double.parseDouble(userInfo.weight)) + "");
        }
    }

    @OnClick({R.id.rl_headimg, R.id.user_data_back, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday, R.id.ll_height, R.id.ll_weight})
    public void editUserdata(View v) {
        // All seven bound rows share this handler. The nickname row has no case, because its value
        // is typed straight into the nickname EditText.
        switch (v.getId()) {
            case R.id.rl_headimg:
                showAlert();
                break;
            case R.id.user_data_back:
                this.finish();
                break;
            case R.id.ll_sex:

                Intent sex_intent = new Intent(this, OptionsActivity.class);
                sex_intent.putExtra("Type", "sex");
                // Each picker gets the currently shown value as its starting point; height and
                // weight are trimmed first.
                sex_intent.putExtra("sex", sex.getText().toString());
                startActivityForResult(sex_intent, REQUEST_OPTIONS);
                break;
            case R.id.ll_birthday:
                Intent brithday_intent = new Intent(this, OptionsBirthdayActivity.class);
                // The birthday picker gets epoch milliseconds, not the displayed text.
                brithday_intent.putExtra("birthday", mills);
                startActivityForResult(brithday_intent, REQUEST_BIRDAYOPTIONS);
                break;
            case R.id.ll_height:
                Intent h_intent = new Intent(this, OptionsActivity.class);
                h_intent.putExtra("Type", "height");
                h_intent.putExtra("ht", height.getText().toString().trim());
                Log.e("身高", height.getText().toString().trim());
                startActivityForResult(h_intent, REQUEST_HEIGHT);
                break;
            case R.id.ll_weight:
                Intent w_intent = new Intent(this, OptionsActivity.class);
                w_intent.putExtra("Type", "weight");
                w_intent.putExtra("wt", weight.getText().toString().trim());
                Log.e("体重", weight.getText().toString().trim());
                startActivityForResult(w_intent, REQUEST_WEIGHT);
                break;
        }
    }

    private void showAlert() {
        View popView = View.inflate(this, R.layout.select_mode, null);
        popView.findViewById(R.id.take_photo).setOnClickListener(this);
        popView.findViewById(R.id.select_album).setOnClickListener(this);
        popView.findViewById(R.id.cancel).setOnClickListener(this);
        // The bottom sheet's three buttons report to this activity's onClick, and the returned
        // dialog is kept so dismiss can close it.
        dialog = DialogUtils.showBottom(popView);
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.take_photo:
                // The camera writes the full image into tempFile through EXTRA_OUTPUT instead of
                // returning it in the result, so onActivityResult reads the file.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    tempFile = FileUtils.createImageFile();
                } catch (Exception e) {
                    XLog.e("error", e);
                }
                // When tempFile is null the camera is not launched, but the chooser is still
                // closed.
                if (tempFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
                dismiss();
                break;
            case R.id.select_album:

                // The gallery returns a content URI, which onActivityResult turns into a file path
                // before cropping.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE_LOCAL_CUT);
                dismiss();
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null file is saved, and onCreate restores it under the same "tempFile" key.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the views keep their current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    XLog.i(tempFile.toString());
                    XLog.i(tempFile.exists() + "");
                    // Cropping starts only if the camera actually wrote the file.
                    if (tempFile.exists()) {
                        mCurrentPhotoPath = tempFile.toString();
                        zoomPhoto();
                    }
                    break;
                case REQUEST_CUT_PHOTO_SIZE:
                    XLog.i(tempFile.toString());
                    // tempFile now points at the cropped 512 by 512 image written by zoomPhoto.
                    Glide.with(this)
                            .load(tempFile)
                            .into(avatarIV);
                    break;
                case REQUEST_OPTIONS: {
                    String osex = data.getStringExtra("sex");
                    // An empty or missing sex keeps the current label.
                    if (!"".equals(osex) && osex != null) {
                        sex.setText(osex);
                    }
                }
                break;
                case REQUEST_BIRDAYOPTIONS: {
                    String year = data.getStringExtra("year");
                    // The month arrives under the key "mouth" and is one-based, while Calendar
                    // months start at zero, hence the minus one: year "1990", month "5" and day
                    // "12" give 12 May 1990.
                    String month = data.getStringExtra("mouth");
                    String day = data.getStringExtra("day");
                    // Only the year, month and day are set, so the hour, minute and second of the
                    // current moment stay in mills.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                            Integer.parseInt(day));
                    mills = cal.getTimeInMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(mills);
                    birthday.setText(time);
                }
                break;
                case REQUEST_HEIGHT: {
                    String ht = data.getStringExtra("height");
                    if (!TextUtils.isEmpty(ht)) {
                        height.setText(ht);
                    }
                }
                break;
                case REQUEST_WEIGHT: {
                    String wt = data.getStringExtra("weight");
                    if (!TextUtils.isEmpty(wt)) {
                        weight.setText(wt);
                    }
                }
                break;
                case REQUEST_IMAGE_LOCAL_CUT:
                    // Cleared first so that an earlier path is not cropped again if this lookup
                    // fails.
                    mCurrentPhotoPath = null;
                    Uri photoUri2 = data.getData();
                    if (photoUri2 != null) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Turns the content URI into a file path through the MediaStore DATA
                        // column. Any exception leaves the path null, and the crop is then
                        // skipped.
                        @SuppressWarnings("deprecation")
                        Cursor actualimagecursor = managedQuery(photoUri2, proj, null,
                                null, null);
                        int actual_image_column_index;
                        try {
                            actual_image_column_index = actualimagecursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            String img_path = actualimagecursor
                                    .getString(actual_image_column_index);
                            mCurrentPhotoPath = img_path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mCurrentPhotoPath != null) {
                        zoomPhoto();
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.submit)
    public void updateUserInfo() {
        showDialog();
        // Values are read from the views at submit time, so picker results that only changed the
        // views are included.
        personName = nickname.getText().toString().trim();
        personHeight = height.getText().toString().trim();
        personweight = weight.getText().toString().trim();
        String s = sex.getText().toString().trim();
        // Maps the label back to the server code: "女" becomes "M" and anything else becomes "W".
        if ("女".equals(s)) {
            personsex = "M";
        } else {
            personsex = "W";
        }
        update();
    }

    private void update() {
        // The image part is labelled image/jpeg, matching the .jpg file that zoomPhoto creates.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from any put skips the puts after it, but the request is still sent
            // with whatever was added.
            jsonObject.put("birthday", mills);
            jsonObject.put("gender", personsex);
            jsonObject.put("height", personHeight);
            jsonObject.put("name", personName);
            // The stored session string travels inside the JSON, not as a header.
            jsonObject.put("session", SPUtils.getString("session", ""));
            jsonObject.put("weight", personweight);
            // A new avatar is sent only when tempFile is an existing, non-empty file. Its local
            // path then also becomes headurl.
            if (tempFile != null && tempFile.exists() && tempFile.length() > 0) {
                jsonObject.put("userHeadURL", tempFile.toString());
                headurl = tempFile.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One multipart form carries the JSON text in the "paras" field and, when present, the
        // image under "userHeadURL" with an empty filename.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("paras", jsonObject.toString());
        if (tempFile != null && tempFile.exists() && tempFile.length() > 0) {
            builder.addFormDataPart("userHeadURL", "", RequestBody.create(MEDIA_TYPE_PNG, tempFile));
        }
        HttpClient.getInstance().post("http://203.0.113.10/chinaapi/modifyUserInfo", builder.build(), new Callback() {
            @Override
            public void onSuccess(String content) {
                refreshApp();
                dismissDialog();
                showMessage("修改成功");
                // Preferences and the session are updated only after the server accepts the
                // change. On failure the screen stays open and shows the error.
                SPUtils.saveString("userHeadURL", headurl);
                SPUtils.saveString("userName", personName);
                SessionManager.getInstance().updateUserInfo();
                setResult(-2);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
                showMessage(errorMsg);
            }
        });
    }

    /**
     * Avatar location kept in preferences under "userHeadURL". It is set in onCreate and replaced
     * by the local tempFile path when a new image is uploaded.
     */
    String headurl;

    private void refreshApp() {

    }

    /**
     * Sends mCurrentPhotoPath to the system crop action for a square 512 by 512 result written to
     * a new timestamped .jpg, which replaces tempFile. With return-data set to false, the image
     * comes back as that file rather than inside the result intent.
     */
    public void zoomPhoto() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File f = new File(mCurrentPhotoPath);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("return-data", false);
        tempFile = FileUtils.createFile(System.currentTimeMillis() + ".jpg", Environment.getExternalStorageDirectory().toString(), "health", "image");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CUT_PHOTO_SIZE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the getUserInfo request if it is still in flight.
        call.cancel();
    }
}
