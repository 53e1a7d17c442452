package com.common.design;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for a design library's single-choice dialog: a titled list with radio buttons over the
 * support library's AlertDialog. A tap hands the index to the listener, which dismisses the
 * dialog itself.
 */
public class MaterialDialog {

    private MaterialDialog() {
    }

    public interface OnClickListener {
        boolean onClick(DialogInterface dialog, int which);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
