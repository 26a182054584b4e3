/*
 * Declares an empty class with no fields or methods.
 */
package ixmebex.cn.dsns_znjj.dao;

public class AddSceneDao {
}
