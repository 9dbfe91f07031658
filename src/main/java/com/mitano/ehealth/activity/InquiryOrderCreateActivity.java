/*
 * Lets a signed-in user write a consultation question, pick an age and gender, and send it as an
 * inquiry order, then opens the conversation for the order the server returns. onCreate reads the
 * inquiry type from the intent, plus a doctor for charity inquiries or an existing order for paid
 * ones. onResume refreshes the login check, user info and service factory that the send methods
 * use. submit checks the text, then either builds a new free or charity order or fills the
 * passed-in paid order, and the age arrives from a picker screen through onActivityResult.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.common.ServerResponseException;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.ErrorMessage;
import com.mitano.ehealth.model.Gender;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.model.PatientInfoEmbed;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;
import com.mitano.ehealth.utils.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class InquiryOrderCreateActivity extends BaseActivity {
    public static final String EXTRA_INQUIRY_TYPE = "InquiryType";
    public static final String EXTRA_DOCTOR = "Doctor";
    public static final String EXTRA_INQUIRY_ORDER = "InquiryOrder";
    public static final int TYPE_FREE_ASK = 0;

    @Bind(R.id.free_ask_back_img)
    ImageView img_back;
    @Bind(R.id.free_ask_age_tv)
    TextView tv_age;
    @Bind(R.id.free_ask_main_content_et)
    EditText et_content;
    @Bind(R.id.free_ask_sex_man_rb)
    RadioButton rb_man;
    @Bind(R.id.free_ask_sex_woman_rb)
    RadioButton rb_woman;
    @Bind(R.id.free_ask_submit_tv)
    TextView tv_submit;
    @Bind(R.id.tv_inquiry_create_tile)
    TextView title;
    /**
     * Request code that onActivityResult matches to recognise the age picker's reply.
     */
    private static final int REQUEST_AGE = 1;
    private InquiryOrder.Type inquiryType;
    private InquiryOrder inquiryOrder;
    private Doctor doctor;
    private NewUserInfo userInfo;
    private ServiceFactory serviceFactory;
    /**
     * Age sent with the order; it stays 0 unless the picker returns a value, so an order submitted
     * without choosing an age carries 0.
     */
    private int age = 0;
    /**
     * Age string handed to the picker as its starting value; each picked age replaces it, so
     * reopening the picker starts from the last choice.
     */
    private String default_age = "40";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ChinaHealth", "CreateInquiryOrder !!");
        setContentView(R.layout.activity_free_ask);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra reads as code 0. Only the charity and paid types carry extra data: the
        // doctor arrives as JSON text, the paid order as a Serializable.
        inquiryType = InquiryOrder.Type.getType(intent.getIntExtra(EXTRA_INQUIRY_TYPE, 0));
        if (inquiryType == InquiryOrder.Type.CHARITY_INQUIRY) {
            doctor = JsonUtils.parseBeanFromJson(intent.getStringExtra(EXTRA_DOCTOR), Doctor.class);
        } else if (inquiryType == InquiryOrder.Type.PAY_INQUIRY) {
            inquiryOrder = (InquiryOrder) intent.getSerializableExtra(EXTRA_INQUIRY_ORDER);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the user can tap submit, so userInfo and serviceFactory are
        // set by the time the send methods read them.
        SessionManager.getInstance().checkLogin();
        userInfo = SessionManager.getInstance().getUserInfo();
        serviceFactory = ServiceFactory.getInstance();
    }

    private void initView() {
        switch (inquiryType) {
            default:
                return;
        }
    }


    @OnClick(R.id.free_ask_back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.free_ask_age_tv)
    public void fillAge() {
        Log.d("ChinaHealth", "submit!!!");
        Intent intent = new Intent(this, OptionsActivity.class);
        intent.putExtra("Type", "age");
        if ("".equals(default_age)) {
            default_age = "40";
        }
        Log.e("年龄", default_age);
        intent.putExtra("ag", default_age);
        startActivityForResult(intent, REQUEST_AGE);
    }


    @OnClick(R.id.free_ask_submit_tv)
    public void submit() {
        // Disabling the button first keeps a second tap from sending another order while this one
        // is in flight. The empty-content return, the free/charity callbacks and a failed pay
        // request turn it back on.
        tv_submit.setEnabled(false);
        Log.d("ChinaHealth", "submit!!!");
        // Whitespace-only text counts as empty, and the same trimmed text is what gets sent.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            Toast.makeText(AppUtils.getContext(), "请填写问诊内容以便快速帮您解答", Toast.LENGTH_SHORT).show();
            tv_submit.setEnabled(true);
            return;
        }
        // Neither button checked sends UNKNOWN.
        Gender gender = Gender.UNKNOWN;
        if (rb_man.isChecked()) //男性
        {
            gender = Gender.MALE;
        } else if (rb_woman.isChecked()) {
            gender = Gender.FEMALE;
        }
        String content = et_content.getText().toString().trim();
        // Free and charity types create a new order, the paid type completes the order passed in,
        // and any other type just closes the screen.
        switch (inquiryType) {
            case FREE_INQUIRY:
            case CHARITY_INQUIRY:
                submitFreeAndCharityInquiryOrder(content, age, gender);
                break;
            case PAY_INQUIRY:
                submitPayInquiryOrder(content, age, gender);
                break;
            default:
                finish();
                break;
        }
    }

    private void submitFreeAndCharityInquiryOrder(String content, int age, Gender gender) {
        InquiryOrder inquiryOrder = createInquiry(content, age, gender);

        serviceFactory.getInquiryOrderService().create(userInfo.getId(), inquiryOrder, new InquiryOrderService.InquiryOrderCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("ChinaHealth", "create Free InquiryOrder failed!!", e);
                tv_submit.setEnabled(true);
                String msg = null;
                // A ServerResponseException starts from a fixed busy text and, if its cause's
                // message parses as an ErrorMessage, shows that error instead. If parsing fails
                // the busy text stays. Any other exception, or a parsed error that is null,
                // reaches the null check and gets the default text.
                if (e instanceof ServerResponseException) {
                    msg = " 当前服务忙";
                    ServerResponseException ex = (ServerResponseException) e;
                    if (ex.getCause() != null) {
                        String errorMessageJson = ex.getCause().getMessage();
                        try {
                            ErrorMessage errorMessage = (ErrorMessage) JsonUtils.parseBeanFromJson(errorMessageJson, ErrorMessage.class);
                            msg = errorMessage.getError();
                        } catch (Exception ignored) {

                        }
                    }
                }
                if (msg == null)
                    msg = "当前服务忙";
                Toast toast = Toast.makeText(InquiryOrderCreateActivity.this, msg, Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onResponse(InquiryOrder response) {
                Log.d("ChinaHealth", "Create  InquiryOrder Successfully!! with id = " + response.getId());
                tv_submit.setEnabled(true);
                // openConversation finishes this activity, so a successful create leaves the
                // screen.
                openConversation(response);
            }

            @Override
            public void onResponseError(Response response) {
                // The response body text becomes the RuntimeException message; if reading the body
                // fails, the fixed busy text is used instead.
                String msg;
                try {
                    msg = response.body().string();
                    Log.d("ChinaHealth", "onResponseError = " + msg);
                } catch (IOException e) {
                    msg = "当前服务忙";
                }
                throw new RuntimeException(msg);

            }
        });
    }

    private void submitPayInquiryOrder(String content, int age, Gender gender) {
        // A paid inquiry needs the order from the intent with a doctor id already set; otherwise
        // it logs and returns, and the submit button stays disabled.
        if (inquiryOrder == null || inquiryOrder.getDoctorId() == null) {
            Log.e("ChinaHealth", "Can not submit InquiryOrder!");
            return;
        }
        // The passed-in order object itself is changed to carry the patient details and content
        // before it is sent.
        PatientInfoEmbed patientInfoEmbed = new PatientInfoEmbed();
        patientInfoEmbed.setGender(gender);
        patientInfoEmbed.setAge(age);
        inquiryOrder.setPatientInfo(patientInfoEmbed);
        inquiryOrder.setContent(content);

        serviceFactory.getInquiryOrderService().completePayInquiryOrder(SessionManager.getInstance().getUserInfo().getId(), inquiryOrder, new InquiryOrderService.InquiryOrderCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("ChinaHealth", "", e);
                tv_submit.setEnabled(true);
                Toast.makeText(InquiryOrderCreateActivity.this, "当前服务忙", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(InquiryOrder response) {
                openConversation(response);
            }
        });
    }


    private void openConversation(InquiryOrder inquiryOrder) {
        Intent intent = new Intent(AppUtils.getContext(), ConversationActivity.class);
        // The type goes as its numeric code and the server's order as a Serializable under
        // "InquiryOrder". finish then removes this screen, so going back from the conversation
        // skips it.
        intent.putExtra("type", InquiryOrder.Type.getCode(inquiryOrder.getType()));
        intent.putExtra("InquiryOrder", inquiryOrder);
        startActivity(intent);
        finish();
    }

    private InquiryOrder createInquiry(String content, int age, Gender gender) {
        // Price stays 0 unless the type is paid, and balance is always 0. For example, a free
        // inquiry yields price 0, balance 0 and no doctor id, while a charity inquiry also gets
        // the doctor id parsed in onCreate.
        float price = 0;
        float balance = 0;
        if (inquiryType == InquiryOrder.Type.PAY_INQUIRY) {
            price = doctor.getDoctorEmbed().getInquiryPrice();
        }
        InquiryOrder inquiryOrder = InquiryOrder.createInquiryOrder(inquiryType, price, balance, content, age, gender, userInfo.getId());
        if (doctor != null)
            inquiryOrder.setDoctorId(doctor.getId());
        return inquiryOrder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picker results are ignored, leaving the previous age in place.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_AGE:

                String mAge = data.getStringExtra("age");
                // Only a non-empty answer updates the label, the stored default and the numeric
                // age; for example "35" shows "35 岁" and sets age to 35. A non-numeric answer
                // makes Integer.parseInt throw after the label and default are already changed.
                if (!"".equals(mAge) && mAge != null) {
                    tv_age.setText(mAge + " 岁");
                    default_age = mAge;
                    this.age = Integer.parseInt(mAge);
                }

        }
    }


}
