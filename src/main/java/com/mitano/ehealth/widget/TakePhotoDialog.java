/*
 * A dialog anchored to the bottom of the screen, full width, offering take photo, choose from
 * album, or cancel. The constructor builds the whole view and window setup, so the instance is
 * ready to show once constructed. The two choice buttons dismiss the dialog and then report their
 * type to an optional OnPhotoListener.
 */
package com.mitano.ehealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.ehealth.R;

public class TakePhotoDialog extends Dialog {

    private OnPhotoListener listener;


    public interface OnPhotoListener{
        /**
         * @param type 照相：0  相册:1
         */
        void onPhoto(int type);
    }


    public TakePhotoDialog(Context context, OnPhotoListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        initViews();
    }

    private void initViews() {

        View v= LayoutInflater.from(getContext()).inflate(R.layout.layout_photo,null);

        setContentView(v);

        // Window attributes are changed after setContentView and then written back with
        // setAttributes. Without that write-back, the width and height changes would not apply.
        Window dlgWin = getWindow();
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        dlgWin.setGravity(Gravity.BOTTOM);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        // 设置显示动画
        dlgWin.setAttributes(lp);
        dlgWin.setWindowAnimations(android.R.style.Animation_InputMethod);


        v.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. A null listener just means the
                // choice is ignored.
                dismiss();
                if (listener!=null){
                    listener.onPhoto(0);
                }

            }
        });

        v.findViewById(R.id.select_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener!=null){
                    listener.onPhoto(1);
                }
            }
        });

        // Cancel only dismisses and makes no callback.
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
