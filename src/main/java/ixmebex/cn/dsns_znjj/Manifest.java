/*
 * Holds one permission name string as a constant in a nested class.
 */
package ixmebex.cn.dsns_znjj;

/**
 * 权限
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "ixmebex.cn.dsns_znjj.permission.JPUSH_MESSAGE";
    }
}
