/*
 * Wraps the platform AlertDialog.Builder so a caller sets a message and two labelled buttons, then
 * shows it; each setter returns the same Builder for chaining.
 */
package com.eldelia.jiaxiaohulian.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain system-style confirm dialog: a message with a left and a right button.
 */
public class SystemDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * The left button becomes the dialog's positive button and the right one its negative;
         * where each one sits on screen follows the platform dialog layout.
         */
        public Builder setLeftBtn(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setRightBtn(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
