package com.ixnovan.smartkey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the guest code shown in the panel: its QR image, with the title, subtitle and validity
 * lines as text, through the system chooser.
 */
class ShareClickListener implements View.OnClickListener {
    private static final String TAG = "ShareClickListener";

    final PanelRefresher owner;

    ShareClickListener(PanelRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        View view = owner.getView();
        Context context = owner.getContext();
        if (view == null || context == null) {
            return;
        }
        // Nothing is shared until the image has been drawn.
        Drawable drawable = ((ImageView)view.findViewById(R.id.imageView)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        File dir = new File(context.getCacheDir(), "shared");
        File file = new File(dir, "guest_code.png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            ((BitmapDrawable)drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "can not write the code image", e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

        String text = ((TextView)view.findViewById(R.id.textTitle)).getText() + "\n"
                + ((TextView)view.findViewById(R.id.textSubtitle)).getText() + "\n"
                + ((TextView)view.findViewById(R.id.text_time_line_0)).getText() + "\n"
                + ((TextView)view.findViewById(R.id.text_time_line_1)).getText();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        owner.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
