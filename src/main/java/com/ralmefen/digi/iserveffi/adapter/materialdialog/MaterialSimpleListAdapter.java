package com.ralmefen.digi.iserveffi.adapter.materialdialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The simple list adapter of the material-dialogs commons library, taking and reporting this
 * package's MaterialSimpleListItem. Pass it to MaterialDialog.Builder.adapter; a tap on a row
 * calls the callback with the dialog, the row index and the row's item.
 */
public class MaterialSimpleListAdapter extends com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter {

    public interface Callback {
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }

    public MaterialSimpleListAdapter(final Callback callback) {
        super(new com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index,
                                                   com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem item) {
                if (callback != null) {
                    callback.onMaterialListItemSelected(dialog, index, new MaterialSimpleListItem(item));
                }
            }
        });
    }

    public void add(MaterialSimpleListItem item) {
        super.add(item.getItem());
    }
}
