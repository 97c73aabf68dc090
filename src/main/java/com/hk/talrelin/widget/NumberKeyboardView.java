/*
 * Custom numeric keypad that builds an amount string in content one key at a time. append enforces
 * the input rules: at most eight characters, no leading dot, a single dot, two decimals, a lone
 * leading 0 replaced by the next digit, and a cap at maxMoney; delete drops the last character.
 * Each change goes to MoneyCountResult, and the enter, huabei and cash keys pass the current
 * string to KeyboardEnterListener, so both listeners must be set before any key is pressed. The
 * inflated layout decides which extra keys exist.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.talrelin.R;

public class NumberKeyboardView extends FrameLayout implements View.OnClickListener {

    /**
     * 按键 0
     */
    private static final String KB0 = "0";
    /**
     * 按键 00
     */
    private static final String KB00 = "00";
    /**
     * 按键 1
     */
    private static final String KB1 = "1";
    /**
     * 按键 2
     */
    private static final String KB2 = "2";
    /**
     * 按键 3
     */
    private static final String KB3 = "3";
    /**
     * 按键 4
     */
    private static final String KB4 = "4";
    /**
     * 按键 5
     */
    private static final String KB5 = "5";
    /**
     * 按键 6
     */
    private static final String KB6 = "6";
    /**
     * 按键 7
     */
    private static final String KB7 = "7";
    /**
     * 按键 8
     */
    private static final String KB8 = "8";
    /**
     * 按键 9
     */
    private static final String KB9 = "9";
    /**
     * 按键 .
     */
    private static final String KBDOT = ".";
    /**
     * 金额初始值
     */
    private static final String INIT_CONTENT = "0";

    /**
     * 最大金额限制8位
     */
    private static final int MAX_LENGTH = 8;
    /**
     * Upper bound checked after every append: a larger parsed value replaces content with this
     * float's string form, so after setMaxMoney(500f) an amount of 600 becomes 500.0.
     */
    private float                             maxMoney = 1000000000;
    private TextView                          enterView;
    private MoneyCountResult                  moneyCountResult;
    private StringBuffer                      content;
    private NumberKeyboardView.KeyboardEnterListener keyboardEnterListener;
    private ImageView                         huaBeiView;
    private ImageView                         cashView;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberKeyboardView);
        // Index 0 of the NumberKeyboardView styleable picks the layout, falling back to the
        // standard keypad.
        int layoutId = a.getResourceId(0, R.layout.layout_number_keyboard);
        a.recycle();
        View inflate = inflate(context, layoutId, this);

        inflate.findViewById(R.id.tv_btn_number_keyboard_one).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_two).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_three).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_four).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_five).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_six).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_seven).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_eight).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_nine).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_point).setOnClickListener(this);
        inflate.findViewById(R.id.tv_btn_number_keyboard_zero).setOnClickListener(this);
        // Only the refund layout has the 00 key, and only the standard layout has the huabei and
        // cash keys, so each is looked up just for its own layout.
        if (layoutId == R.layout.layout_number_keyboard_refund) {
            inflate.findViewById(R.id.tv_btn_number_keyboard_two_zero).setOnClickListener(this);
        }
        inflate.findViewById(R.id.iv_btn_number_keyboard_delete).setOnClickListener(this);
        if (layoutId == R.layout.layout_number_keyboard) {
            huaBeiView = inflate.findViewById(R.id.tv_btn_huabei);
            huaBeiView.setOnClickListener(this);
            cashView = inflate.findViewById(R.id.tv_btn_cash);
            cashView.setOnClickListener(this);
        }
        enterView = inflate.findViewById(R.id.tv_btn_number_keyboard_enter);
        enterView.setOnClickListener(this);

        content = new StringBuffer();
        inflate.findViewById(R.id.iv_lnk_logo).setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_number_keyboard_one:
                append(KB1);
                break;
            case R.id.tv_btn_number_keyboard_two:
                append(KB2);
                break;
            case R.id.tv_btn_number_keyboard_three:
                append(KB3);
                break;
            case R.id.tv_btn_number_keyboard_four:
                append(KB4);
                break;
            case R.id.tv_btn_number_keyboard_five:
                append(KB5);
                break;
            case R.id.tv_btn_number_keyboard_six:
                append(KB6);
                break;
            case R.id.tv_btn_number_keyboard_seven:
                append(KB7);
                break;
            case R.id.tv_btn_number_keyboard_eight:
                append(KB8);
                break;
            case R.id.tv_btn_number_keyboard_nine:
                append(KB9);
                break;
            case R.id.tv_btn_number_keyboard_zero:
                append(KB0);
                break;
            case R.id.tv_btn_number_keyboard_point:
                append(KBDOT);
                break;
            case R.id.tv_btn_number_keyboard_two_zero:
                append(KB00);
                break;
            case R.id.iv_btn_number_keyboard_delete:
                delete();
                break;
            case R.id.tv_btn_number_keyboard_enter:
                // The current string goes out as typed, which may be empty or end in a dot, such
                // as 12.
                keyboardEnterListener.onEnterClick(content.toString());
                break;
            case R.id.tv_btn_huabei:
                keyboardEnterListener.onHuaBeiClick(content.toString());
                break;
            case R.id.tv_btn_cash:
                keyboardEnterListener.onCashClick(content.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Works on a snapshot content_ of the buffer; rules that reject a key set text to empty
     * instead of returning, so the callback still fires with the unchanged amount.
     */
    private void append(String text) {
        String content_ = content.toString();
        // Length cap: with content 1234567 an 00 key would make nine characters and is dropped,
        // while a single digit still fits.
        if (content_.length() + text.length() > MAX_LENGTH) {
            text = "";
        }
        // A dot cannot start the amount and is ignored with no callback; after 0 it is kept,
        // giving 0.
        if (text.equals(KBDOT) && TextUtils.isEmpty(content_)) {
            return;
        }

        // Content 0 followed by 00 is first cleared, then the next check turns 00 into 0, so the
        // amount stays 0.
        if (content_.equals(INIT_CONTENT) && !text.equals(KBDOT)) {
            //第一次输入"0"以外的数字的时候清空之前的"0"
            content = new StringBuffer();
            content_ = content.toString();
        }
        if (TextUtils.isEmpty(content_) && text.equals(KB00)) {
            //第一次输入"00"的时候转化为"0"
            text = INIT_CONTENT;
        }
        if (content_.contains(KBDOT) && text.equals(KBDOT)) {
            text = "";
        }
        // Counts digits after the dot: 12.3 has one, so one more digit gives 12.34, while 00 at
        // that point, or any digit after 12.34, is dropped.
        int digits = getNumberDecimalDigits(content_);
        if (digits + text.length() > 2) {
            //保留两位小数
            text = "";
        }

        content.append(text);
        if (maxMoney<Float.parseFloat(content.toString())) {
            content=new StringBuffer(""+maxMoney);
        }
        moneyCountResult.onResuld(content.toString());
    }

    private void delete() {
        // Empty input stays as it is with no callback; otherwise one character goes, so 0. becomes
        // 0 and 5 becomes empty.
        if (content.length() == 0) {
            return;
        }
        content.delete(content.length() - 1, content.length());

        moneyCountResult.onResuld(content.toString());
    }

    public void setMoneyCountResult(MoneyCountResult moneyCountResult) {
        this.moneyCountResult = moneyCountResult;
    }

    public void setKeyboardEnterListener(KeyboardEnterListener keyboardEnterListener) {
        this.keyboardEnterListener = keyboardEnterListener;
    }

    /**
     * Counts digits after the first dot, so 12.34 gives 5 - 2 - 1 = 2, and an amount with no dot
     * gives 0.
     */
    private int getNumberDecimalDigits(String amount) {
        int decimalDigits = 0;
        if (amount.contains(KBDOT)) {
            decimalDigits = amount.length() - amount.indexOf(KBDOT) - 1;
        }
        return decimalDigits;
    }

    public void setMaxMoney(float maxMoney) {
        this.maxMoney = maxMoney;
    }

    /**
     * Replaces the amount without notifying MoneyCountResult and without applying the input rules.
     */
    public void setContent(String content){
        this.content=new StringBuffer(content);
    }

    public String getContent(){
        return this.content.toString();
    }
    public void setEnterTxt(String str){
        enterView.setText(str);
    }

    /**
     * 键盘输入后回调接口
     */
    public interface MoneyCountResult {
        /**
         * 输入后的金额
         *
         * @param content 金额
         */
        void onResuld(String content);
    }

    public interface KeyboardEnterListener {
        void onEnterClick(String money);

        /**
         * 花呗点击
         */
        void onHuaBeiClick(String money);

        /**
         * 现金点击
         */
        void onCashClick(String money);
    }
}
