package com.hk.talrelin.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the frequency-card filter dialog: either a section header or one choice (t).
 */
public class SectionSelectItem extends SectionEntity<SelectItemBean> {

    public SectionSelectItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionSelectItem(SelectItemBean t) {
        super(t);
    }
}
