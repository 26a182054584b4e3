// Stand-in for the EZVIZ (videogo) camera SDK's bundled Smack copy: an XMPP IQ packet.
package com.videogo.smack.packet;

public abstract class IQ {
    public abstract String getChildElementXML();
}
