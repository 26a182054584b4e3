package com.ws.up.ui.config;

import android.os.Environment;

/** Where the app's own files (songs in Mp3, pictures) lie on the shared storage. */
public class DataAdapter {
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
