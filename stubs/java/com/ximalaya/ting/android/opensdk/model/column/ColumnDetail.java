// Stand-in for the Ximalaya open SDK (audio catalogue): a column (1 = albums, 2 = tracks).
package com.ximalaya.ting.android.opensdk.model.column;

public class ColumnDetail {
    private int columnContentType;

    public int getColumnContentType() {
        return columnContentType;
    }
}
