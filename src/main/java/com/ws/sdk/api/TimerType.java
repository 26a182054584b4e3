/*
 * Kinds of timer task; INVALID marks a configuration not yet set.
 */
package com.ws.sdk.api;

public enum TimerType {
    COUNTDOWN,
    ALARM,
    INVALID
}
