package ixmebex.cn.dsns_znjj.bean;

/**
 * Cat-eye SDK message "filetrans": the file id (fid) of the picture taken when the bell rang.
 */
public class CateyesDoorbellThm {
    private String fid;

    public String getFid() {
        return fid;
    }

    @Override
    public String toString() {
        return "CateyesDoorbellThm{fid='" + fid + "'}";
    }
}
