/*
 * Declares an empty type with no fields or methods, so an instance carries no data beyond its
 * class.
 */
package ixmebex.cn.dsns_znjj.bean;

public class CateyesDoorbellClose {
}
