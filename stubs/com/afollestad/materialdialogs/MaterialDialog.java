// Stand-in for material-dialogs 0.9 MaterialDialog and its Builder: the library is served only as an AAR
// that needs the support/androidx libraries. This one is a real android.app.Dialog laid out from framework
// views (title, content, indeterminate progress, input field, item list, negative/positive buttons); the
// buttons and items call the app's callbacks and then dismiss the dialog, as the library does.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder builder;
    private EditText input;
    private Button positiveButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = builder.context;
        int pad = Math.round(24 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        if (builder.title != null) {
            TextView title = new TextView(c);
            title.setText(builder.title);
            title.setTextSize(20);
            root.addView(title);
        }
        if (builder.content != null || builder.progress) {
            LinearLayout row = new LinearLayout(c);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (builder.progress) {
                ProgressBar bar = new ProgressBar(c);
                bar.setIndeterminate(true);
                row.addView(bar);
            }
            if (builder.content != null) {
                TextView content = new TextView(c);
                content.setText(builder.content);
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setPadding(builder.progress ? pad : 0, pad / 3, 0, pad / 3);
                row.addView(content);
            }
            root.addView(row);
        }
        if (builder.inputCallback != null) {
            input = new EditText(c);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                input.setInputType(builder.inputType);
                if ((builder.inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
            root.addView(input);
        }
        if (builder.items != null) {
            // Each item is added straight into the vertical root with no scroll container, so a
            // long list here can run past the dialog's bounds. The library shows items in a
            // scrolling list instead.
            for (int i = 0; i < builder.items.length; i++) {
                final int position = i;
                final TextView item = new TextView(c);
                item.setText(builder.items[i]);
                item.setTextSize(16);
                item.setPadding(0, pad / 2, 0, pad / 2);
                item.setOnClickListener(v -> {
                    if (builder.listCallback != null) {
                        builder.listCallback.onSelection(this, item, position, builder.items[position]);
                    }
                    dismiss();
                });
                root.addView(item);
            }
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(c);
            buttons.setGravity(Gravity.END);
            if (builder.negativeText != null) {
                Button negative = new Button(c);
                negative.setText(builder.negativeText);
                if (builder.negativeColor != null) negative.setTextColor(builder.negativeColor);
                negative.setOnClickListener(v -> {
                    if (builder.onNegative != null) builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                    dismiss();
                });
                buttons.addView(negative);
            }
            if (builder.positiveText != null) {
                positiveButton = new Button(c);
                positiveButton.setText(builder.positiveText);
                positiveButton.setOnClickListener(v -> {
                    if (builder.onPositive != null) builder.onPositive.onClick(this, DialogAction.POSITIVE);
                    if (input != null) builder.inputCallback.onInput(this, input.getText());
                    dismiss();
                });
                buttons.addView(positiveButton);
            }
            root.addView(buttons);
        }
        if (input != null && positiveButton != null) {
            // inputRange: the positive button is enabled only while the length is within [min, max].
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) { checkInputRange(); }
            });
            checkInputRange();
        }
        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
    }

    /**
     * The button is enabled only when the length is at least inputMin and, if inputMax is above
     * zero, at most inputMax. For example, with inputRange(1, 20), an empty field disables the
     * button and one to twenty characters enable it. The library also shows a length/max counter
     * under the field when max is above zero; this stub shows no counter and only toggles the
     * button.
     */
    private void checkInputRange() {
        int length = input.getText().length();
        positiveButton.setEnabled(length >= builder.inputMin && (builder.inputMax <= 0 || length <= builder.inputMax));
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean progress;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence[] items;
        private ListCallback listCallback;
        private DialogInterface.OnDismissListener dismissListener;
        private int inputType = -1;
        private int inputMin;
        private int inputMax = -1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            return negativeColor(context.getResources().getColor(colorRes, context.getTheme()));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Only the indeterminate form is used by the app: the second argument (max) is ignored then. */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = indeterminate;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder inputRange(int min, int max) {
            this.inputMin = min;
            this.inputMax = max;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
