/*
 * Wraps the material-dialogs commons row item so callers use only this package's type. The Builder
 * forwards each setting to the library's own builder, and build() wraps the library item it
 * returns.
 */
package com.ralmefen.digi.iserveffi.adapter.materialdialog;

import android.content.Context;

/**
 * One row of a MaterialSimpleListAdapter: an icon, a text and a background colour. It wraps the
 * item of the material-dialogs commons library, which draws the row.
 */
public class MaterialSimpleListItem {

    private com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem item;

    /**
     * Package-private, so new items come only from Builder.build and from
     * MaterialSimpleListAdapter's callback, which wraps the library item of the tapped row.
     */
    MaterialSimpleListItem(com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem item) {
        this.item = item;
    }

    public CharSequence getContent() {
        return item.getContent();
    }

    /**
     * Package-private so that MaterialSimpleListAdapter.add can hand the wrapped library item to
     * its superclass.
     */
    com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem getItem() {
        return item;
    }

    public static class Builder {

        /**
         * Every setter forwards to this one library builder and returns this Builder, so calls can
         * be chained before build().
         */
        private com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder builder;

        public Builder(Context context) {
            builder = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder(context);
        }

        public Builder icon(int iconRes) {
            builder.icon(iconRes);
            return this;
        }

        public Builder content(CharSequence content) {
            builder.content(content);
            return this;
        }

        public Builder backgroundColor(int color) {
            builder.backgroundColor(color);
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(builder.build());
        }
    }
}
