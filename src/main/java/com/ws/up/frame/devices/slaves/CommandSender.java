package com.ws.up.frame.devices.slaves;

/** Something commands can be sent to: a slave (GroupCtrlItem) or a group of them. */
public interface CommandSender extends Controllable {
    /** @return 0 when the command was sent (and, for groups, confirmed by every item) */
    int sendCommand(StandardSlave.SlaveCallback2 command);

    @Override
    default void control(StandardSlave.SlaveCallback2 command) {
        sendCommand(command);
    }
}
