/*
 * Chat screen for an inquiry order: it renders the presenter's messages in a RecyclerView and
 * turns user input into presenter calls. Text comes from the editor. Images come either from a
 * camera capture into a temp file or from a one-image album picker, and both reach the presenter
 * through sendIMG. The presenter calls back through the View methods to redraw, insert, remove or
 * refresh rows and to scroll, with adapter positions one above the positions it passes.
 * setPresenter must be called before the view is created, because onViewCreated, onResume and
 * onDestroy all use the presenter.
 */
package com.mitano.ehealth.mvp.conversation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.MessageRecyclerViewListener;
import com.mitano.ehealth.adpter.MessagesAdapter;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.utils.FileUtils;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class ConversationFragment extends BaseFragment implements ConversationContract.View {
    /**
     * Compared with presenter.getMessageType to tell the user's own messages from received ones;
     * only non-received messages can offer the resend menu.
     */
    public static final int SEND_MESSAGE = 0;
    public static final int RECEIVE_MESSAGE = 1;
    /**
     * Request codes matched in onActivityResult; the album picker uses its own literal code
     * instead.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private static final int REQUEST_IMAGE_LOCAL_CUT = 3;


    private ConversationContract.Presenter presenter;

    @Bind(R.id.rvMessages)
    RecyclerView rvMessages;
    @Bind(R.id.free_ask_content_et)
    EditText contentEditor;
    @Bind(R.id.free_ask_content_send_btn)
    Button sendButton;
    @Bind(R.id.LinearLayout1)
    LinearLayout activityRootView;
    @Bind(R.id.send_img)
    Button sendIMGButton;
    @Bind(R.id.send_img_selector_ll)
    LinearLayout sendImgSelectorLL;
    @Bind(R.id.when_to_close_tv)
    TextView whenToCloseTV;
    @Bind(R.id.send_msg_ll)
    LinearLayout sendMsgLL;

    MessagesAdapter messagesAdapter;

    public static ConversationFragment newInstance() {
        Bundle arguments = new Bundle();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setPresenter(ConversationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file after recreation, so a capture result delivered to a new
        // instance still knows where the photo was written.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        presenter.removeListener();
        presenter.closeLocalConversation();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conversation_fragment, container, false);

        // Turns on the options-menu callbacks, but both callbacks below add no items and report
        // every selection as unhandled.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound before presenter.init, so any view method it calls finds them set, and
        // before the watcher reaches sendButton.
        ButterKnife.bind(this, view);

        presenter.init();

        contentEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button tracks raw length, so whitespace-only text enables it; sendMessage
                // then rejects that case after trimming.
                if (s == null || s.length() == 0)
                    sendButton.setEnabled(false);
                else
                    sendButton.setEnabled(true);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

    }

    private File tempFile;

    @OnClick(R.id.free_ask_content_send_btn)
    public void sendMessage() {
        // Trimmed text decides both emptiness and what is sent: "  hi " is sent as "hi", while "
        // " only shows a toast and the editor keeps its content.
        if (TextUtils.isEmpty(contentEditor.getText().toString().trim())) {
            Toast.makeText(getContext(), "请输入要咨询的内容在发送", Toast.LENGTH_SHORT).show();
        } else {
            String content = contentEditor.getText().toString().trim();
            presenter.sendText(content);
            // Clearing the editor also disables the send button through the text watcher.
            contentEditor.setText("");
        }

    }

    @OnClick(R.id.send_img)
    public void sendImg() {
        // Toggles the image-source panel; onFocusChange also hides it when the editor gains focus.
        if (sendImgSelectorLL.getVisibility() != View.VISIBLE)
            sendImgSelectorLL.setVisibility(View.VISIBLE);
        else
            sendImgSelectorLL.setVisibility(View.GONE);
    }

    @OnFocusChange(R.id.free_ask_content_et)
    public void onFocusChange() {
        if (contentEditor.isFocused() && sendImgSelectorLL.getVisibility() == View.VISIBLE) {
            sendImgSelectorLL.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.select_by_take_photo)
    public void selectByTakePhoto() {
        // The camera app is told to write the full image to a fresh file, and onActivityResult
        // reads that file's path back on success. If creating the file or starting the activity
        // throws, the error is only logged and no capture starts.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            tempFile = FileUtils.createImageFile();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception ex) {
            XLog.e("error", ex);
        }
    }

    @OnClick(R.id.select_from_album)
    public void selectFromAlbum() {
        // The picker is limited to one image with camera, preview and crop turned off, so its
        // result list is read as a single path at index zero.
        Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
        // 最大选择图片数量
        intent.putExtra("MaxSelectNum", 1);
        // 选择模式
        intent.putExtra("SelectMode", 1);
        // 是否显示调用相机拍照
        intent.putExtra("ShowCamera", false);
        // 是否支持图片预览
        intent.putExtra("EnablePreview", false);
        //图片裁剪
        intent.putExtra("EnableCrop", false);
        startActivityForResult(intent, 0x42);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // path stays null unless one branch below succeeds, so a cancelled or unknown result sends
        // nothing.
        String path = null;

        Activity activity = getActivity();

        if (resultCode == Activity.RESULT_OK && requestCode == 0x42) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            path = images.get(0);
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The photo already sits in tempFile, so data is not read for this request.
            path = tempFile.getPath();
        }

        if (requestCode == REQUEST_IMAGE_LOCAL_CUT && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the returned content Uri to a file path through the media DATA column of
            // its first row; a null cursor or an empty result leaves path null.
            Cursor cursor = (getActivity()).getContentResolver().
                    query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    path = picturePath;
                }
            }
        }

        // The three request codes differ, so each call matches at most one branch and at most one
        // path reaches sendIMG.
        if (path != null)
            presenter.sendIMG(path);
    }

    @Override
    public void showData() {
        whenToCloseTV.setText(presenter.getWhenToClose());

        // Finished or rated orders hide the input bar and the closing notice, which leaves the
        // history read-only.
        if(presenter.getInquiryOrder().getState() == InquiryOrder.State.FINISH ||
                presenter.getInquiryOrder().getState() == InquiryOrder.State.RATED){
            sendMsgLL.setVisibility(View.GONE);
            whenToCloseTV.setVisibility(View.GONE);
        }

        // The doctor's icon, or null when no doctor is known yet, goes to the adapter;
        // updateDoctor replaces it later.
        String illUrl = null;
        if (presenter.getDoctor() != null) {
            illUrl = presenter.getDoctor().getDoctorEmbed().getIconPath();
            // Only paid inquiries show the doctor's name and title as the screen title, and the
            // cast requires the host to be ConversationActivity.
            if (presenter.getInquiryOrder().getType() == InquiryOrder.Type.PAY_INQUIRY) {
                Log.e("ChinaHealth", presenter.getDoctor().getDoctorEmbed().getName());
                String doc_name = presenter.getDoctor().getDoctorEmbed().getName() + " " + presenter.getDoctor().getDoctorEmbed().getTitle();
                ((ConversationActivity) getActivity()).updateTitle(doc_name);
            }
        }

        // A new adapter is built on every call, so calling showData again rebuilds the list from
        // the presenter's current state.
        messagesAdapter = new MessagesAdapter(getContext(), presenter.getMessages(), presenter.getInquiryOrder(), illUrl);

        rvMessages.setAdapter(messagesAdapter);
        rvMessages.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerView recyclerView = rvMessages;
        recyclerView.setScrollContainer(true);

        messagesAdapter.setMessageRecyclerViewListener(new MessageRecyclerViewListener() {

            @Override
            public void onLongClick(View view, int position, Message message) {

                // Resend is offered only for the user's own messages that are undelivered and
                // carry no retry policy; any other long click does nothing.
                if (presenter.getMessageType(message) != RECEIVE_MESSAGE
                        && !message.isDelivery()
                        && message.getRetryPolicy() == null) {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.message_popup_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();

                            if (id == R.id.msg_resend) {
                                presenter.reSendMessage(message);
                            }

                            return true;
                        }
                    });
                    popupMenu.show();
                }

            }
        });
        scrollToBottom();
    }

    @Override
    public void updateDoctor() {
        Doctor doctor = presenter.getDoctor();
        if (doctor != null) {
            if (presenter.getInquiryOrder().getType() == InquiryOrder.Type.PAY_INQUIRY) {
                String doc_name = doctor.getDoctorEmbed().getName() + "  " + doctor.getDoctorEmbed().getTitle();
                ((ConversationActivity) getActivity()).updateTitle(doc_name);
            }

            // Before showData has built the adapter, only the title changes; afterwards the icon
            // is swapped and every row is redrawn to show it.
            if (messagesAdapter != null) {
                messagesAdapter.setOtherEndUserIcon(doctor.getDoctorEmbed().getIconPath());
                messagesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyMessageInserted(int position) {
        // Adapter positions sit one above the presenter's positions, so message 0 is adapter item
        // 1. notifyMessageRemoved and updateMessageViewState apply the same shift.
        messagesAdapter.notifyItemInserted(position + 1);
    }

    @Override
    public void notifyMessageRemoved(int position) {
        messagesAdapter.notifyItemRemoved(position + 1);
    }

    @Override
    public void scrollToBottom() {
        // Targets the last adapter item, so with 5 items it scrolls to position 4.
        rvMessages.scrollToPosition(messagesAdapter.getItemCount() - 1);
    }

    @Override
    public void scrollToNextPosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMessages.getLayoutManager();
        // findLastVisibleItemPosition returns -1 when nothing is laid out; with a non-empty list
        // that leads to a scroll to item 0.
        int p = linearLayoutManager.findLastVisibleItemPosition();

        //只有在最后一个可见位置不是当前列表的最后一个位置，才滚动到下一个位置
        if (p != messagesAdapter.getItemCount() - 1) {
            rvMessages.scrollToPosition(p + 1);
        } else {
            scrollToBottom();
        }
    }

    @Override
    public void updateMessageViewState(int position) {
        // Negative positions are ignored; position 3 redraws adapter item 4.
        if (position > -1) {
            messagesAdapter.notifyItemChanged(position + 1);
        }
    }
}
