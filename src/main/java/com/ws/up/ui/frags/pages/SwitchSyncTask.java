/*
 * Runnable that holds seven switches and, when run, passes them in the same order to
 * SettingsFragment.applySwitchStates. The order given to create must match that method: widget,
 * keep-alive, SMS, call, auto-clear, gradient lighting, do not disturb. SettingsFragment posts it
 * to its root view so the states are applied after inflation.
 */
package com.ws.up.ui.frags.pages;

import com.ws.up.ui.view.SimpleSwitch;

final class SwitchSyncTask implements Runnable {
    private final SimpleSwitch switch1;
    private final SimpleSwitch switch2;
    private final SimpleSwitch switch3;
    private final SimpleSwitch switch4;
    private final SimpleSwitch switch5;
    private final SimpleSwitch switch6;
    private final SimpleSwitch switch7;

    private SwitchSyncTask(SimpleSwitch _1, SimpleSwitch _2, SimpleSwitch _3,
                          SimpleSwitch _4, SimpleSwitch _5, SimpleSwitch _6, SimpleSwitch _7) {
        switch1 = _1;
        switch2 = _2;
        switch3 = _3;
        switch4 = _4;
        switch5 = _5;
        switch6 = _6;
        switch7 = _7;
    }

    public static Runnable create(SimpleSwitch _1, SimpleSwitch _2, SimpleSwitch _3,
                                  SimpleSwitch _4, SimpleSwitch _5, SimpleSwitch _6, SimpleSwitch _7) {
        return new SwitchSyncTask(_1, _2, _3, _4, _5, _6, _7);
    }

    @Override
    public void run() {
        SettingsFragment.applySwitchStates(switch1, switch2, switch3,
                switch4, switch5, switch6, switch7);
    }
}
