/*
 * Carries two lists of code/name pairs, one for groups and one for stores, through plain getters
 * and setters. Both lists start null until set, so readers must handle null as well as empty.
 */
package com.hk.talrelin.bean;

import java.util.List;

/**
 * Groups and stores offered as filters on the frequency card screen.
 */
public class FrequencyGroupStores {
    private List<Item> groups;
    private List<Item> stores;

    public List<Item> getGroups() {
        return groups;
    }

    public void setGroups(List<Item> groups) {
        this.groups = groups;
    }

    public List<Item> getStores() {
        return stores;
    }

    public void setStores(List<Item> stores) {
        this.stores = stores;
    }

    /**
     * The same pair type serves both lists: code identifies the choice and name is its label.
     */
    public static class Item {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
