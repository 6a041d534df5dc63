/*
 * EditText that strips characters not allowed by the chosen input type each time its text changes.
 * The type comes from the XML InputType attribute or from setMyInputType, and defaults to
 * INPUTTYPE_CHINESE_ENGLISH_SIGN. filterInput builds a negated character class for the type and
 * removes every match. The watcher rewrites the text in onTextChanged and again in
 * afterTextChanged, with newText carrying the filtered result between the two calls.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xw.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 按输入类型过滤字符的EditText
 */
public class XWEditText extends EditText {
    
    private boolean ignoreChanges = false;
    private TextWatcher textWatcher = new TextWatcher() {
        private String newText = null;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ignoreChanges == true) {
                return;
            }
            // Filters the whole text, not just the inserted span, so pasted input is cleaned as
            // well.
            String charSequence = XWEditText.this.getText().toString();
            charSequence = filterInput(charSequence.toString());
            
            if (!XWEditText.this.getText().toString().equals(charSequence)) {
                // 记录过滤结果，在afterTextChanged中再替换一次
                XWEditText.this.setText(charSequence);
                // Moves the cursor to the end, because setText resets it. setText also re-enters
                // this watcher, but the nested pass sees already-filtered text and records
                // nothing.
                XWEditText.this.setSelection(charSequence.length());
                newText = charSequence;
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if (newText != null) {
                String nt = newText;
                // Cleared before replace, because replace re-enters the watcher and would
                // otherwise apply the same text again without end.
                newText = null;
                s.replace(0, s.length(), nt);
            }
        }
    };
    
    public static final int INPUTTYPE_ONLY_CHINESE = 1;
    public static final int INPUTTYPE_CHINESE_ENGLISH = 2;
    public static final int INPUTTYPE_CHINESE_ENGLISH_SIGN = 3;
    public static final int INPUTTYPE_DIGIT_ONLY = 4;
    
    private int inputType = INPUTTYPE_CHINESE_ENGLISH_SIGN;
    
    public XWEditText(Context context) {
        super(context);
        initAttributes(null, 0);
    }
    
    public XWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }
    
    public XWEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }
    
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The watcher filters with whatever inputType holds when the text changes, so
        // setMyInputType affects later edits only, not text already present.
        this.addTextChangedListener(textWatcher);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.XWEditText, defStyle, 0);
        
        inputType = a.getInt(R.styleable.XWEditText_InputType,
                INPUTTYPE_CHINESE_ENGLISH_SIGN);
        
    }
    
    public String filterInput(String str) throws PatternSyntaxException {
        String regEx = "";
        switch (inputType) {
        case INPUTTYPE_ONLY_CHINESE:
            // Keeps ASCII letters, whitespace and the 4E00–9FA5 ideograph range; digits are
            // removed.
            regEx = "[^a-zA-Z\\s\\u4E00-\\u9FA5]";
            break;
            
        case INPUTTYPE_CHINESE_ENGLISH:
            // The same set as above, plus digits.
            regEx = "[^a-zA-Z0-9\\s\\u4E00-\\u9FA5]";
            break;
            
        case INPUTTYPE_CHINESE_ENGLISH_SIGN:
            // Keeps letters, digits, whitespace, the ideograph range and the punctuation
            // characters listed in the class.
            regEx = "[^a-zA-Z0-9`~!@#$%^*()\\\\\\-_+=|{}\\[\\]:;\u2026.?&<>/,'\\\"\uff0c\u3002\uff1f\uff01\uff1a\u3001\u201c\u201d\uff1b\uff08\uff09\u300a\u300b\uff5e\u2018\u2019\u3008\u3009\u2014\u2014\u00b7\u02c9\u02c7\u00a8\u3005\u2016\u2236\uff07\uff40\uff02\u3003\uff5c\u3014\u3015\u300c\u300d\u300e\u300f\uff0e\u3016\u3017\u3010\u3011\uff3b\uff3d\uff5b\uff5d\\s\\u4E00-\\u9FA5]";
            break;
            
        case INPUTTYPE_DIGIT_ONLY:
            // Example: typing 12a3 leaves 123.
            regEx = "[^0-9]";
        default:
            break;
        }
        // The pattern is compiled on every call, which means once per text change.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    
    public void setMyInputType(int inputType) {
        this.inputType = inputType;
    }
}
