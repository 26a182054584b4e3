/*
 * Contract for a host that is told which SceneConditionFragment is currently selected.
 */
package ixmebex.cn.dsns_znjj.interf;

import ixmebex.cn.dsns_znjj.fragment.SceneConditionFragment;

public interface BackHandledInterface {

    public abstract void setSelectedFragment(SceneConditionFragment selectedFragment);

}
