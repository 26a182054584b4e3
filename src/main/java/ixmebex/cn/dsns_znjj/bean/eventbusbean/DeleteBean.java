/*
 * Declares an empty type with no fields, so instances differ only by class and identity.
 */
package ixmebex.cn.dsns_znjj.bean.eventbusbean;

public class DeleteBean {
}
