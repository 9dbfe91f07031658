/*
 * Builds a text input row from an inflated layout holding a left icon, an editable field, a clear
 * button and a right icon, configured from XML attributes. The constructor reads the attributes
 * into fields before init inflates the layout and applies the icons and hint, so those values must
 * be set by then. A clear button appears while the field has text: the text watcher shows or hides
 * it on every edit, focus changes hide it when focus leaves, and clicking it empties the field and
 * notifies the clear listener. Right-icon clicks are passed to an optional listener.
 */
package com.mitano.ehealth.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitano.ehealth.R;

public class AccountEditText extends RelativeLayout {
    protected ImageView mLeftIconView;
    protected ImageView mRightIconView;
    protected ImageView mClearIconView;
    protected EditText mTextInput;

    /**
     * Icons read from attributes; init copies them into the image views only when they are not
     * null.
     */
    protected Drawable mLefticon;
    protected Drawable mRighticon;

    protected boolean mRoundCornerLeft;
    protected boolean mRoundCornerRight;
    protected boolean mRoundCornerTop;
    protected boolean mRoundCornerBottom;
    protected boolean mBorderLeft;
    protected boolean mBorderRight;
    protected boolean mBorderTop;
    protected boolean mBorderBottom;

    protected String mPlaceholder;

    protected boolean mFastClear;

    protected AccountTextWatcher mTextWatcher;
    protected OnClearTextListener mOnClearTextListener;
    protected OnRightIconClickListener mOnRightIconClickListener;

    public AccountEditText(Context context) {
        this(context, null);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, as with the one-argument constructor, icons and hint stay null and
        // every boolean stays false.
        if (attrs != null) {
            TypedArray mTypedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.BoxAccountEditText);

            // Attributes are read by index in the styleable's order; corners and borders default
            // to true and fast clear to false when absent.
            mLefticon = mTypedArray.getDrawable(0);
            mRoundCornerLeft =
                    mTypedArray.getBoolean(1,
                            true);
            mRoundCornerRight =
                    mTypedArray.getBoolean(2,
                            true);
            mRoundCornerTop =
                    mTypedArray.getBoolean(3,
                            true);
            mRoundCornerBottom =
                    mTypedArray.getBoolean(4,
                            true);
            mBorderLeft =
                    mTypedArray.getBoolean(5, true);
            mBorderRight =
                    mTypedArray.getBoolean(6, true);
            mBorderTop =
                    mTypedArray.getBoolean(7, true);
            mBorderBottom =
                    mTypedArray.getBoolean(8, true);

            if (mPlaceholder == null) {
                mPlaceholder =
                        mTypedArray.getString(9);
            }

            if (mRighticon == null) {
                mRighticon = mTypedArray.getDrawable(11);
            }
            mFastClear =
                    mTypedArray.getBoolean(10, false);
            // Returns the TypedArray to the system; it must not be read after this.
            mTypedArray.recycle();
        }
        init();
    }

    private void init() {
        // Attached to this layout, so the returned view is this widget and the lookups below
        // search its children.
        View rootView =
                LayoutInflater.from(getContext()).inflate(R.layout.account_widget_edittext, this,
                        true);

        mLeftIconView = (ImageView) rootView.findViewById(R.id.account_edittext_left_icon);
        mRightIconView = (ImageView) rootView.findViewById(R.id.account_edittext_right_icon);
        mClearIconView = (ImageView) rootView.findViewById(R.id.account_edittext_clear_icon);

        mTextInput = (EditText) rootView.findViewById(R.id.account_edittext_text_input);
        mTextInput.setHint(mPlaceholder);

        if (mLefticon != null) {
            mLeftIconView.setImageDrawable(mLefticon);
        }
        if (mRighticon != null) {
            mRightIconView.setImageDrawable(mRighticon);
        }
        // The clear button starts visible only with fast clear on and text already present;
        // otherwise it is hidden.
        if (mFastClear && !TextUtils.isEmpty(mTextInput.getText().toString())) {
            mClearIconView.setVisibility(View.VISIBLE);
        } else {
            mClearIconView.setVisibility(View.GONE);
        }
        mRightIconView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnRightIconClickListener != null) {
                    mOnRightIconClickListener.onRightIconClick(mRightIconView);
                }

            }
        });
        mClearIconView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Emptying the field fires the text watcher, which hides the clear button before
                // the listener runs.
                setText("");
                if (mOnClearTextListener != null) {
                    mOnClearTextListener.onClear();
                }
            }
        });
        // The base watcher is registered as an anonymous subclass because the class is abstract;
        // its afterTextChanged keeps the clear button in step with the text.
        mTextInput.addTextChangedListener(new AccountTextWatcher() {
        });
        mTextInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus always hides the clear button; gaining it shows the button only if
                // there is text.
                if (!hasFocus) {
                    mClearIconView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mTextInput.getText().toString())) {
                        mClearIconView.setVisibility(View.VISIBLE);
                    } else {
                        mClearIconView.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    public EditText getEditText() {
        return mTextInput;
    }

    /**
     * Callers must pass an AccountTextWatcher, an inner class created from a widget instance;
     * overriding afterTextChanged without calling super drops the clear-button update for that
     * watcher, while the one from init keeps running.
     */
    public void addTextWatcherListener(AccountTextWatcher mTextWatcher) {
        mTextInput.addTextChangedListener(mTextWatcher);
    }

    public void setOnClearTextListener(OnClearTextListener mOnClearTextListener) {
        this.mOnClearTextListener = mOnClearTextListener;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener mOnRightIconClickListener) {
        this.mOnRightIconClickListener = mOnRightIconClickListener;
    }

    public void setText(String text) {
        mTextInput.setText(text);
    }

    public void setText(int resid) {
        mTextInput.setText(resid);
    }

    public String getText() {
        return mTextInput.getText().toString();
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
        mTextInput.setHint(mPlaceholder);
    }

    public void setPlaceholder(int placeholderResId) {
        // Resolves the string resource, then updates both the field and the visible hint.
        setPlaceholder(getResources().getString(placeholderResId));
    }

    public void setLeftIcon(Drawable drawable) {
        mLefticon = drawable;
    }

    public void setLeftIcon(int drawableResId) {
        mLefticon = getResources().getDrawable(drawableResId);
    }

    public void setRightIcon(Drawable drawable) {
        mRighticon = drawable;
    }

    public void setRightIcon(int drawableResId) {
        mRighticon = getResources().getDrawable(drawableResId);
    }

    public void setFastClear(boolean fastClear) {
        mFastClear = fastClear;
    }

    public void roundCornerLeft(boolean left) {
        mRoundCornerLeft = left;
    }

    public void roundCornerRight(boolean right) {
        mRoundCornerRight = right;
    }

    public void roundCornerTop(boolean top) {
        mRoundCornerTop = top;
    }

    public void roundCornerBottom(boolean bottom) {
        mRoundCornerBottom = bottom;
    }

    public void borderLeft(boolean left) {
        mBorderLeft = left;
    }

    public void borderRight(boolean right) {
        mBorderRight = right;
    }

    public void borderTop(boolean top) {
        mBorderTop = top;
    }

    public void borderBottom(boolean bottom) {
        mBorderBottom = bottom;
    }

    public interface OnClearTextListener {
        public void onClear();
    }

    public interface OnRightIconClickListener {
        public void onRightIconClick(ImageView rightImageView);
    }

    /**
     * Declared abstract though all three callbacks have bodies, so callers create it as an
     * anonymous subclass and override only what they need.
     */
    public abstract class AccountTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Visibility follows the text alone here; mFastClear and focus are not checked.
            if (!TextUtils.isEmpty(s.toString())) {
                mClearIconView.setVisibility(View.VISIBLE);
            } else {
                mClearIconView.setVisibility(View.GONE);
            }
        }
    }

}
