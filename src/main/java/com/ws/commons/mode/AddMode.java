package com.ws.commons.mode;

/** What a timer list adds: plain timers (ADD_NORM) or day/night timers (ADD_DAYNIGHT). */
public enum AddMode {
    ADD_NORM,
    ADD_DAYNIGHT
}
