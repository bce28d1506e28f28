/*
 * Shows an update prompt from values given to the constructor: the version is formatted into a
 * string resource and the notes are shown as they are. The force flag decides three things. It
 * sets whether back or an outside tap can close the dialog, whether the later button shows, and
 * whether the dialog closes after the download address is opened.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsavan.keytechcloud.R;

/**
 * Tells of a newer app version and its notes; "update" opens the download address. A forced
 * update offers no "later" and cannot be cancelled.
 */
public class UpdateDialog extends Dialog {
    private final Activity activity;
    private final String version;
    private final String notes;
    private final String downloadUrl;
    private final boolean force;

    public UpdateDialog(Activity activity, String version, String notes, String downloadUrl, boolean force) {
        super(activity);
        this.activity = activity;
        this.version = version;
        this.notes = notes;
        this.downloadUrl = downloadUrl;
        this.force = force;
        // A forced dialog ignores the back key and taps outside it.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_version)).setText(activity.getString(R.string.update_version, version));
        ((TextView) findViewById(R.id.tv_update_notes)).setText(notes);
        View later = findViewById(R.id.tv_update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_update_now).setOnClickListener(v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            // A forced dialog stays open behind the opened address, so returning to the app still
            // leaves it blocking.
            if (!force) {
                dismiss();
            }
        });
    }
}
