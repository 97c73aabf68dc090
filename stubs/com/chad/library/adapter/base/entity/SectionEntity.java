/*
 * Stand-in for com.chad.library.adapter.base.entity.SectionEntity (BaseRecyclerViewAdapter
 * Helper 2.x): the library is an AAR built on androidx. An item of a BaseSectionQuickAdapter:
 * either a section header (isHeader, header) or an entry holding t.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
