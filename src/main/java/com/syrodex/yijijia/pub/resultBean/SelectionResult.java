package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of the lookup lists (market, machining, material, brand, city, job, salary, tag and
 * others): id and name pairs. The app also builds such items itself for fixed choices.
 */
public class SelectionResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean implements Cloneable {

        /**
         * Kept as text; callers parse it where a number is needed.
         */
        private String id;
        private String name;
        /**
         * Selection state kept by the app's list; the server does not send it.
         */
        private boolean select;

        public String getId() {
            return this.id;
        }

        public void setId(final String id) {
            this.id = id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(final boolean select) {
            this.select = select;
        }

        /**
         * Pickers show an item by its string form, which is its name.
         */
        @Override
        public String toString() {
            return this.name;
        }

        /**
         * A field-by-field copy (id, name and the select flag), so a chosen list can hold its own
         * item apart from the row it came from.
         */
        @Override
        public DataBean clone() throws CloneNotSupportedException {
            return (DataBean) super.clone();
        }
    }
}
