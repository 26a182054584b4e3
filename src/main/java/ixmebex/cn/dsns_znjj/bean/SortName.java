package ixmebex.cn.dsns_znjj.bean;

/**
 * 数据源要进行排序的要继承这个类。
 *
 */
public abstract class SortName {
    /**
     * 返回数据源用于排序的名称
     * @return 名称
     */
    public abstract String getName();
}
