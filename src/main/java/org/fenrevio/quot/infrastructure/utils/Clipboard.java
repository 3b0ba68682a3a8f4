/*
 * Copies text to the system clipboard. It picks the newer clipboard API or the older text-only one
 * according to the running platform version.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

public class Clipboard {
    private Context context;

    public Clipboard(Context context) {
        this.context = context;
    }

    public void setText(CharSequence text) {
        // The content ClipboardManager and ClipData exist only from Honeycomb on, so older devices
        // use the text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyToClipboard(text);
        } else {
            copyToClipboard_PreHoneyComb(text);
        }
    }

    private void copyToClipboard_PreHoneyComb(CharSequence text) {

        ClipboardManager clipboard = (ClipboardManager) getClipboardService();
        clipboard.setText(text);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard(CharSequence text) {

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                getClipboardService();

        // The label is the clip's description, not part of the copied text; setting the new clip
        // replaces whatever was on the clipboard.
        ClipData clipData = ClipData.newPlainText("Copy This", text);
        clipboard.setPrimaryClip(clipData);
    }

    private Object getClipboardService() {
        return context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
