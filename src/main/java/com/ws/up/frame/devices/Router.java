package com.ws.up.frame.devices;

import com.ws.up.frame.UniId;

/** A device that relays for others (role 2): devices behind it are reached at its address. */
public class Router extends BaseDevice
{
    public Router( UniId id)
    {
        super( id);
        roleType = 2;
    }
}
