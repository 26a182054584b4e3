/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package ixmebex.cn.dsns_znjj.bean;

public class EBfinishBean {
}
