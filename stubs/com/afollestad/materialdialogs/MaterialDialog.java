package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the material-dialogs library build the app calls (obfuscated member names kept):
 * a message dialog with a positive and a negative button over the support library's AlertDialog.
 * The builder's colours are applied to the shown dialog; the callback hears which button was
 * pressed.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Button callback: called once with the pressed button.
     */
    public interface h {
        void a(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Builder.
     */
    public static class a {

        private final Context context;
        private CharSequence content;
        private Integer backgroundColor;
        private Integer contentColor;
        private Integer positiveColor;
        private Integer negativeColor;
        private int positiveText;
        private int negativeText;
        private h callback;

        public a(Context context) {
            this.context = context;
        }

        /** Message text. */
        public a b(String content) {
            this.content = content;
            return this;
        }

        /** Background colour. */
        public a k(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Title colour; this builder sets no title, so there is nothing to paint with it. */
        public a d(int color) {
            return this;
        }

        /** Message colour. */
        public a b(int color) {
            this.contentColor = color;
            return this;
        }

        /** Positive button text colour. */
        public a h(int color) {
            this.positiveColor = color;
            return this;
        }

        /** Negative button text colour. */
        public a f(int color) {
            this.negativeColor = color;
            return this;
        }

        /** Positive button text. */
        public a e(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        /** Negative button text. */
        public a i(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        /** Button callback. */
        public a d(h callback) {
            this.callback = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog b() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content);
            final MaterialDialog[] holder = new MaterialDialog[1];
            if (positiveText != 0) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.a(holder[0], DialogAction.POSITIVE);
                        }
                    }
                });
            }
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.a(holder[0], DialogAction.NEGATIVE);
                        }
                    }
                });
            }
            AlertDialog alertDialog = builder.create();
            holder[0] = new MaterialDialog(alertDialog);
            alertDialog.show();
            if (backgroundColor != null && alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
            if (message != null && contentColor != null) {
                message.setTextColor(contentColor);
            }
            paint(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
            paint(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            return holder[0];
        }

        private static void paint(Button button, Integer color) {
            if (button != null && color != null) {
                button.setTextColor(color);
            }
        }
    }
}
