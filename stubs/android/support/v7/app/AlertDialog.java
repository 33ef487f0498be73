/*
 * Stand-in for the support library's AlertDialog, on the framework's AlertDialog. Its Builder's
 * b(message) sets the message, a(listener) and b(listener) the positive and negative buttons, and
 * a() creates the dialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder b(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder a(DialogInterface.OnClickListener listener) {
            positive = listener;
            return this;
        }

        public Builder b(DialogInterface.OnClickListener listener) {
            negative = listener;
            return this;
        }

        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), positive);
            dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), negative);
            return dialog;
        }
    }
}
