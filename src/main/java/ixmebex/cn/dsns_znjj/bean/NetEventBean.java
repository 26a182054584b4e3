/*
 * Declares a class with no fields or methods, so an instance carries only its type.
 */
package ixmebex.cn.dsns_znjj.bean;

public class NetEventBean {
}
