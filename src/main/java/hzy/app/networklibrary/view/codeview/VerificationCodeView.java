/*
 * Code or PIN entry. A hidden EditText in the inflated layout takes the input, and a row of
 * mEtNumber TextView cells shows one character each, or a dot in password mode. The next cell to
 * fill gets the focus background. The constructor reads attributes, loads missing drawables from
 * resources, builds the cells and then sets up the EditText. Each text change goes through the
 * TextWatcher, which refreshes the cells and reports deletes or a full code to the listener.
 */
package hzy.app.networklibrary.view.codeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 验证码/支付密码输入框：一排格子显示已输入的字符，隐藏的输入框接收输入；
 * 输满时回调 inputComplete()，删除时回调 deleteContent()
 */
public class VerificationCodeView extends RelativeLayout {

    /**
     * Called from the text watcher: inputComplete when the text reaches the cell count,
     * deleteContent whenever the text gets shorter.
     */
    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private final LinearLayout containerEt;
    private final EditText et;
    private TextView[] mTextViews;
    private int mEtNumber;
    private int mEtWidth;
    private Drawable mEtDividerDrawable;
    private int mEtTextSize;
    private int mEtTextColor;
    private Drawable mEtBackgroundDrawableFocus;
    private Drawable mEtBackgroundDrawableNormal;
    private boolean mEtPwd;
    private String mEtPwdText;
    private boolean mEtNumberOnly;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);
        // Defaults: six cells of 42 dp, 16 dp text in opaque black, digits only.
        mEtNumber = a.getInteger(R.styleable.VerificationCodeView_icv_et_number, 6);
        mEtWidth = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_width, (int) (42 * density));
        mEtDividerDrawable = a.getDrawable(R.styleable.VerificationCodeView_icv_et_divider_drawable);
        mEtTextSize = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_text_size, (int) (16 * density));
        mEtTextColor = a.getColor(R.styleable.VerificationCodeView_icv_et_text_color, 0xFF000000);
        mEtBackgroundDrawableFocus = a.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_focus);
        mEtBackgroundDrawableNormal = a.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_normal);
        mEtPwd = a.getBoolean(R.styleable.VerificationCodeView_icv_et_pwd, false);
        mEtNumberOnly = a.getBoolean(R.styleable.VerificationCodeView_icv_et_number_only, true);
        a.recycle();
        mEtPwdText = "●";
        if (mEtDividerDrawable == null) {
            // Used when the XML gives no drawable, so the cell code can rely on all three
            // drawables being non-null.
            mEtDividerDrawable = context.getResources().getDrawable(R.drawable.shape_divider_identifying);
        }
        if (mEtBackgroundDrawableFocus == null) {
            mEtBackgroundDrawableFocus = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus);
        }
        if (mEtBackgroundDrawableNormal == null) {
            mEtBackgroundDrawableNormal = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_normal);
        }

        View.inflate(context, R.layout.layout_identifying_code, this);
        containerEt = findViewById(R.id.container_et);
        et = findViewById(R.id.et);
        initTextViews(context);
        initEditText();
    }

    private void initTextViews(Context context) {
        // Clearing first lets setEtNumber rebuild the row with a new count.
        containerEt.removeAllViews();
        containerEt.setDividerDrawable(mEtDividerDrawable);
        containerEt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTextViews = new TextView[mEtNumber];
        for (int i = 0; i < mEtNumber; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mEtWidth, mEtWidth);
            textView.setLayoutParams(lp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
            textView.setTextColor(mEtTextColor);
            textView.setGravity(Gravity.CENTER);
            // newDrawable gives each cell its own drawable instance, so no single drawable object
            // is shared by all cells.
            textView.setBackground(i == 0 ? mEtBackgroundDrawableFocus.getConstantState().newDrawable()
                    : mEtBackgroundDrawableNormal.getConstantState().newDrawable());
            mTextViews[i] = textView;
            containerEt.addView(textView);
        }
    }

    private void initEditText() {
        // Caps the hidden field, including text set in code, at the cell count.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEtNumber)});
        et.setInputType(mEtNumberOnly ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // The hidden field shows no cursor; the cells show the progress instead.
        et.setCursorVisible(false);
        et.addTextChangedListener(new TextWatcher() {
            private int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before each edit, compared afterwards to tell a delete from an
                // insert.
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTextViews(s.toString());
                if (inputCompleteListener != null) {
                    // Example with 6 cells: going from 6 to 5 characters calls deleteContent, and
                    // typing the sixth character calls inputComplete. A paste that fills the row
                    // in one edit also calls inputComplete.
                    if (s.length() < lastLength) {
                        inputCompleteListener.deleteContent();
                    } else if (s.length() >= mEtNumber) {
                        inputCompleteListener.inputComplete();
                    }
                }
            }
        });
    }

    private void refreshTextViews(String content) {
        for (int i = 0; i < mTextViews.length; i++) {
            TextView tv = mTextViews[i];
            if (i < content.length()) {
                tv.setText(mEtPwd ? mEtPwdText : String.valueOf(content.charAt(i)));
            } else {
                tv.setText("");
            }
            // The highlighted cell is the next one to fill and stays on the last cell once the row
            // is full. With 6 cells, 3 characters highlight index 3 and 6 characters highlight
            // index 5.
            boolean focus = i == Math.min(content.length(), mTextViews.length - 1);
            tv.setBackground(focus ? mEtBackgroundDrawableFocus.getConstantState().newDrawable()
                    : mEtBackgroundDrawableNormal.getConstantState().newDrawable());
        }
    }

    /**
     * 已输入的内容
     */
    public String getInputContent() {
        return et.getText().toString();
    }

    /**
     * 设置内容（超出格数的部分丢弃）
     */
    public void setInputContent(String content) {
        // Null counts as empty. The length filter drops characters beyond the cell count, and the
        // watcher refreshes the cells and may call the listener.
        et.setText(content == null ? "" : content);
        et.setSelection(et.getText().length());
    }

    /**
     * 清空
     */
    public void clearInputContent() {
        // Clearing non-empty text passes through the watcher, so the listener receives
        // deleteContent.
        et.setText("");
    }

    public EditText getEditText() {
        return et;
    }

    public int getEtNumber() {
        return mEtNumber;
    }

    public void setEtNumber(int etNumber) {
        this.mEtNumber = etNumber;
        // The text is cleared while the old cells still exist. The row and the length filter are
        // then rebuilt for the new count.
        et.setText("");
        initTextViews(getContext());
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEtNumber)});
    }

    public void setPwdMode(boolean isPwd) {
        this.mEtPwd = isPwd;
        // Redraws the current text with or without masking.
        refreshTextViews(getInputContent());
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
