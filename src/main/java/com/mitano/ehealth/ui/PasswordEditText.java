/*
 * Turns the account input into a password field whose right icon toggles between masked and
 * visible text. The superclass constructor runs its own setup first, then this class's private
 * init installs the toggle, so the field always starts masked with the off icon.
 */
package com.mitano.ehealth.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mitano.ehealth.R;

public class PasswordEditText extends AccountEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mLefticon == null) {
        }
        if (mRighticon == null) {
        }
        init();
    }

    private void init() {
        mRightIconView.setVisibility(VISIBLE);
        mRightIconView.setImageResource(R.drawable.pwd_off);
        hidePassword();
        // Installs the toggle through the shared listener slot, so a later
        // setOnRightIconClickListener call replaces it.
        setOnRightIconClickListener(new OnRightIconClickListener() {

            @Override
            public void onRightIconClick(ImageView rightImageView) {
                if (isShowPassword()) {
                    mRightIconView.setImageResource(R.drawable.pwd_off);
                    hidePassword();
                } else {
                    showPassword();
                    mRightIconView.setImageResource(R.drawable.pwd);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                mTextInput.setSelection(mTextInput.getText().length());
            }
        });
    }

    public boolean isShowPassword() {
        // Any input type other than exactly masked text counts as shown.
        return mTextInput.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void hidePassword() {
        mTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void showPassword() {
        mTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

}
