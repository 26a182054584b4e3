/*
 * Device subclass with role type 0 that keeps BaseDevice persistence unchanged, except that each
 * restore replaces the saved name with the PRODUCT entry that Util.fillDeviceInfo writes into a
 * fresh map.
 */
package com.ws.up.frame.devices;

import com.ws.up.frame.UniId;
import com.ws.utils.Util;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------------
public class UserPhone extends BaseDevice
{
    private static final String TAG = UserPhone.class.getSimpleName();

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    @Override
    public void saveTo(Map container)
    {
        super.saveTo( container);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    @Override
    public Object restoreFrom(Map container)
    {
        super.restoreFrom( container);

        HashMap target = new HashMap<>();

        Util.fillDeviceInfo( target);

        // The name comes from fillDeviceInfo at restore time, not from the saved map; without a
        // PRODUCT entry, get returns null and that null becomes the name.
        setName( (String) target.get( "PRODUCT"));

        return (this);
    }

    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public UserPhone(UniId initialId)
    {
        super(initialId);

        roleType = 0;
    }

    //--------------------------------------------------------------------
}
//--------------------------------------------------------------------
