package com.ws.up.ui.frags.scene;

import com.ws.up.frame.devices.slaves.TimerController.TimerNode;

import java.util.Comparator;

/** Orders timer nodes by the position they last had in the list, then by id (oldest first). */
class TimerSortComparator implements Comparator<TimerNode> {
    final TimerFragment owner;

    TimerSortComparator(TimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(TimerNode a, TimerNode b) {
        if (a.position != b.position)
            return a.position < 0 ? 1 : b.position < 0 ? -1 : Integer.compare(a.position, b.position);
        return Long.compare(a.id, b.id);
    }
}
