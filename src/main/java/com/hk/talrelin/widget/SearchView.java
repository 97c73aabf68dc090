package com.hk.talrelin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 搜索框: one single-line EditText (the only child) with a search icon.
 * The keyword is reported through {@link OnSearchResult} when the keyboard's search (or enter)
 * key is pressed, trimmed, and as "" when the user empties the box, so the full list comes back.
 * {@link #clearSearch()} empties the box without reporting: its callers reload the list themselves.
 */
public class SearchView extends LinearLayout {
    private final EditText etSearch;
    private OnSearchResult onSearchResult;
    /** Set while clearSearch empties the box, so that the text watcher stays quiet. */
    private boolean clearing;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);

        etSearch = new EditText(context);
        etSearch.setSingleLine(true);
        etSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        etSearch.setCompoundDrawablePadding(padding);
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                report(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box searches by itself; a typed keyword waits for the search key.
                if (!clearing && s.length() == 0) {
                    report("");
                }
            }
        });
    }

    private void report(String keyword) {
        if (onSearchResult != null) {
            onSearchResult.onResult(keyword);
        }
    }

    public String getHintText() {
        CharSequence hint = etSearch.getHint();
        return hint == null ? null : hint.toString();
    }

    public void setHintText(String hintText) {
        etSearch.setHint(hintText);
    }

    /**
     * Empties the box without calling the listener.
     */
    public void clearSearch() {
        clearing = true;
        etSearch.setText("");
        clearing = false;
    }

    public OnSearchResult getOnSearchResult() {
        return onSearchResult;
    }

    public void setOnSearchResult(OnSearchResult onSearchResult) {
        this.onSearchResult = onSearchResult;
    }

    public interface OnSearchResult {
        void onResult(String keyword);
    }
}
