// Stand-in for the EZVIZ (videogo) camera SDK's bundled Smack copy: parses an IQ element.
package com.videogo.smack.provider;

import com.videogo.smack.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

public interface IQProvider {
    IQ parseIQ(XmlPullParser parser) throws Exception;
}
