// Stand-in for the EZVIZ (videogo) camera SDK: MediaScanner adds a saved file to the media store,
// here through Android's MediaScannerConnection.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** ext is the file extension without the dot, e.g. "jpg". */
    public void scanFile(String filePath, String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{mime}, null);
    }
}
