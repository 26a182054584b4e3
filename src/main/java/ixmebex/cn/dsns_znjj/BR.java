/*
 * Holds one public integer constant, _all, set to zero.
 */
package ixmebex.cn.dsns_znjj;

public class BR {
  public static final int _all = 0;
}
