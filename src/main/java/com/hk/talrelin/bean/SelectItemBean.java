/*
 * Holds one filter choice with a selection flag that only setSelected changes. The constructors
 * never set the flag, so a new item starts unselected.
 */
package com.hk.talrelin.bean;

/**
 * One choice in the frequency-card filter: name, code and kind (0 all, 1 group, 2 store), plus
 * whether it is selected.
 */
public class SelectItemBean {
    private String name;
    private String code;
    private int type;
    private boolean selected;

    public SelectItemBean() {
    }

    /**
     * The two-argument form delegates with type 0, the "all" kind.
     */
    public SelectItemBean(String name, String code) {
        this(name, code, 0);
    }

    public SelectItemBean(String name, String code, int type) {
        this.name = name;
        this.code = code;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * getSelected and isSelected return the same flag, so either accessor name works for callers
     * and for bean tools.
     */
    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
