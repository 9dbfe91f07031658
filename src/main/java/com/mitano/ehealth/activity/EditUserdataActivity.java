/*
 * Lets a user fill in or change a profile and post it as a multipart form. The profile holds an
 * avatar, nickname, sex, birthday, height and weight. Tapping a row opens a picker screen with its
 * own request code, and onActivityResult routes each result back by that code into the matching
 * view. The avatar goes from camera or gallery through zoomPhoto's crop, and tempFile holds the
 * current image across those steps and across recreation. submit validates the text fields in
 * order and calls update, whose success path, like skip, drops the stored session and finishes.
 * The back key is consumed and the user is pointed to skip instead.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.net.Callback;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.DialogUtils;
import com.mitano.ehealth.utils.FileUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserdataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; each launch uses a distinct one so
     * onActivityResult can tell the results apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_IMAGE_LOCAL = 3;
    private static final int REQUEST_IMAGE_LOCAL_CUT = 4;
    private static final int REQUEST_OPTIONS = 5;
    private static final int REQUEST_BIRDAYOPTIONS = 6;
    private static final int REQUEST_HEIGHT = 7;
    private static final int REQUEST_WEIGHT = 8;

    /**
     * Code for the crop started by zoomPhoto; a result with this code means the cropped image was
     * written to tempFile.
     */
    private static final int REQUEST_CUT_PHOTO_SIZE  = 9;

    /**
     * Image file shared across steps: first the camera output, then replaced by zoomPhoto with the
     * crop target, finally uploaded by update if it exists and is non-empty. Saved in
     * onSaveInstanceState so a recreated activity still finds it.
     */
    private File tempFile;
    /**
     * Path of the image handed to the crop step, taken from the camera file or from the gallery
     * query.
     */
    private String mCurrentPhotoPath;
    /**
     * Bottom dialog opened by showAlert; dismiss() closes and clears it.
     */
    private Dialog dialog;

    @Bind(R.id.user_img)
    CircleImageView avatarIV;
    @Bind(R.id.nickname)
    EditText nickname;
    @Bind(R.id.sex)
    TextView sex;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.height)
    TextView height;
    @Bind(R.id.weight)
    TextView weight;


    /**
     * Validated field values, filled only by submit and read by update.
     */
    private String personName;
    private String personHeight;
    private String personweight;
    private long personBirthday;
    /**
     * Birthday as epoch milliseconds; it stays 0 until a date is picked, is handed to the birthday
     * picker as its start value, and is posted as is.
     */
    private long mills;
    private String personsex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_data);
        ButterKnife.bind(this);
        // Restores the path written in onSaveInstanceState, so a camera or crop result delivered
        // after recreation still refers to the right file.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @OnClick({R.id.rl_img,R.id.ll_sex,R.id.ll_birthday,R.id.ll_height,R.id.ll_weight})
    public void editUserdata(View view){
        // Sex, height and weight all open OptionsActivity; the "Type" extra tells it which list to
        // show, and the current text goes along so the picker can start from it.
        switch (view.getId()){
            case R.id.rl_img:
                showAlert();
                break;
            case R.id.ll_sex:
                Intent intent = new Intent(this, OptionsActivity.class);
                intent.putExtra("Type","sex");
                intent.putExtra("sex",sex.getText().toString());
                startActivityForResult(intent, REQUEST_OPTIONS);
                break;
            case R.id.ll_birthday:
                Intent birthdayIntent = new Intent(this, OptionsBirthdayActivity.class);
                birthdayIntent.putExtra("birthday",mills);
                startActivityForResult(birthdayIntent, REQUEST_BIRDAYOPTIONS);
                break;
            case R.id.ll_height:
                Intent i = new Intent(this, OptionsActivity.class);
                i.putExtra("Type","height");
                i.putExtra("ht",height.getText().toString().trim());
                startActivityForResult(i, REQUEST_HEIGHT);
                break;
            case R.id.ll_weight:
                Intent in = new Intent(this, OptionsActivity.class);
                in.putExtra("Type","weight");
                in.putExtra("wt",weight.getText().toString().trim());
                startActivityForResult(in, REQUEST_WEIGHT);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.take_photo:
                // The camera writes its full-size output straight into tempFile through
                // EXTRA_OUTPUT; it is launched only when a file exists, and the dialog closes
                // either way.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    tempFile = FileUtils.createImageFile();
                } catch (Exception ex) {
                    XLog.e("error",ex );
                    // Error occurred while creating the File
                }
                if(tempFile != null){
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
                dismiss();
                break;
            case R.id.select_album:
                // A gallery pick returns under REQUEST_IMAGE_LOCAL_CUT, whose result goes to the
                // crop step.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE_LOCAL_CUT);
                dismiss();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving every field and tempFile unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE_CAPTURE:
                    XLog.i(tempFile.toString());
                    XLog.i(tempFile.exists()+"");
                    // The crop runs only if the camera actually wrote the file.
                    if(tempFile.exists()){
                        mCurrentPhotoPath = tempFile.toString();
                        //裁剪图片
                        zoomPhoto();
                    }
                    break;
                case REQUEST_IMAGE_LOCAL_CUT:
                    // Resolves the picked content URI to a file path through the DATA column;
                    // resetting mCurrentPhotoPath first makes a failed lookup skip the crop rather
                    // than reuse an old path.
                    Uri photoUri = data != null ? data.getData() : null;
                    mCurrentPhotoPath = null;
                    if (photoUri != null) {
                        String[] proj = {MediaStore.Images.ImageColumns.DATA};
                        Cursor actualimagecursor = managedQuery(photoUri,proj, null, null, null);
                        String img_path;
                        try {
                            int index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            img_path = actualimagecursor.getString(index);
                            mCurrentPhotoPath = img_path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //裁剪图片
                    if (mCurrentPhotoPath != null) {
                        zoomPhoto();
                    }
                    break;
                case REQUEST_CUT_PHOTO_SIZE:
                    XLog.i(tempFile.toString());
                    // zoomPhoto pointed tempFile at the crop output before launching, so this
                    // loads the cropped square into the avatar.
                    Glide.with(this).load(tempFile).into(avatarIV);
                    break;
                case REQUEST_OPTIONS:
                    String s = data.getStringExtra("sex");
                    // A missing or empty value keeps the current text.
                    if(!"".equals(s)&&s!=null){
                        sex.setText(s);
                    }
                    break;
                case REQUEST_BIRDAYOPTIONS:
                    // The picker returns strings with a 1-based month, while Calendar's month is
                    // 0-based: "1990","5","12" gives set(1990, 4, 12), shown as "1990-05-12". set
                    // leaves the current time of day in place, so mills includes it too.
                    String y = data.getStringExtra("year");
                    String m = data.getStringExtra("mouth");
                    String d = data.getStringExtra("day");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(y),Integer.parseInt(m)-1,Integer.parseInt(d));
                    mills = calendar.getTimeInMillis();//時間戳
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String time = format.format(mills);
                    birthday.setText(time);
                    break;
                case REQUEST_HEIGHT:
                    String h = data.getStringExtra("height");
                    // Only a non-empty value replaces the shown text; the weight branch below does
                    // the same.
                    if(!TextUtils.isEmpty(h)){
                        height.setText(h);
                    }
                    break;
                case REQUEST_WEIGHT:
                    String w = data.getStringExtra("weight");
                    if(!TextUtils.isEmpty(w)){
                        weight.setText(w);
                    }
                    break;
            }

        }
    }
    /**
     * 裁剪选中的图片
     */
    public void zoomPhoto() {
        // Asks a crop activity to cut a 1:1 region scaled to 512 by 512. With return-data false,
        // the crop is written to the EXTRA_OUTPUT file instead of being returned as a bitmap.
        // mCurrentPhotoPath must be set before this call.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        intent.setDataAndType(contentUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY 是裁剪图片宽高
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("return-data", false);
        // A new timestamp-named file replaces tempFile, so the camera file is no longer referenced
        // and update uploads the cropped file.
        tempFile = FileUtils.createFile(System.currentTimeMillis() + ".jpg", Environment.getExternalStorageDirectory().toString(), "health", "image");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CUT_PHOTO_SIZE);
    }

    private void showAlert(){
        // All three buttons are routed to this activity's onClick, which closes the dialog in each
        // case.
        View view = View.inflate(this, R.layout.select_mode, null);
        view.findViewById(R.id.take_photo).setOnClickListener(this);
        view.findViewById(R.id.select_album).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        dialog = DialogUtils.showBottom(view);
    }

    private void dismiss(){
        // Nulling the reference makes a second call do nothing.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @OnClick(R.id.next_tv)
    public void skip(){
        // Leaves without posting anything: calls the same refresh helpers as a successful submit,
        // plus sendFinishActivity, then drops the session and finishes.
        AppUtils.refreshUserdata();
        AppUtils.refreshApp();
        AppUtils.sendFinishActivity();
        SPUtils.remove("session");
        finish();
    }
    @OnClick(R.id.next_btn)
    public void submit(){
        // Nickname, height and weight are checked in that order, stopping with a toast at the
        // first empty one; trimming makes whitespace count as empty. Sex and birthday are never
        // required.
        if(TextUtils.isEmpty(nickname.getText().toString().trim())){
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else {
            personName = nickname.getText().toString().trim();
            if(TextUtils.isEmpty(height.getText().toString().trim())){
                Toast.makeText(this,"请填写身高",Toast.LENGTH_SHORT).show();
            }else{
                personHeight =height.getText().toString().trim();
                if(TextUtils.isEmpty(weight.getText().toString().trim())){
                    Toast.makeText(this,"请填写体重",Toast.LENGTH_SHORT).show();
                }else{
                    personweight = weight.getText().toString().trim();
                    // 性别转换
                    String s= sex.getText().toString().trim();
                    if("女".equals(s)){
                        personsex = "M";
                    }else {
                        personsex = "W";
                    }

                    update();
                }
            }
        }
    }

    private void update(){
        // The avatar part is sent as image/jpeg, the extension zoomPhoto gives its output file.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        JSONObject jsonObject = new JSONObject();
        // All fields go into one JSON string sent as form part "paras"; a JSONException is only
        // printed, and the form still goes out with the fields put so far.
        try {
            jsonObject.put("birthday", mills);
            jsonObject.put("gender", personsex);
            jsonObject.put("height", personHeight);
            jsonObject.put("name", personName);
            jsonObject.put("session", SPUtils.getString("session", ""));
            jsonObject.put("weight", personweight);
            // The same check as for the file part below, so userHeadURL appears in the JSON only
            // when the image is also attached.
            if(tempFile!=null && tempFile.exists() && tempFile.length() > 0){
                jsonObject.put("userHeadURL",tempFile.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("paras", jsonObject.toString());
        if(tempFile!=null && tempFile.exists() && tempFile.length() > 0){
            builder.addFormDataPart("userHeadURL", "",
                    RequestBody.create(MEDIA_TYPE_PNG, tempFile));
        }
        // 日志中不输出session
        try {
            // The log copy is parsed from the serialized JSON, so removing session changes only
            // the logged text, not the request.
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("session");
            XLog.i(logObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is closed in both callbacks.
        showDialog();
        HttpClient.getInstance().post("http://203.0.113.1/chinaapi/modifyUserInfo", builder.build(), new Callback() {
            @Override
            public void onSuccess(String content) {
                AppUtils.refreshUserdata();
                AppUtils.refreshApp();
                // On success the session is dropped and the screen finishes before the success
                // message is shown.
                SPUtils.remove("session");
                finish();
                dismissDialog();
                showMessage("提交成功");
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
                showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void onPause() {
        // Dropping the session whenever the activity is finishing also covers exits other than
        // skip and success.
        if (isFinishing()) SPUtils.remove("session");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键按下时拦截，并提示用户跳过
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Back key-down is consumed with a hint to use skip; other keys, and back key-up, get
            // the default handling.
            Toast.makeText(this,"如不填写，请跳过！",Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
