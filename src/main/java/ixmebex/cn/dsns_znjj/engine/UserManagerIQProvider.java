/*
 * Supplies a parser for IQ packets that reads nothing from the parser and always returns null.
 */
package ixmebex.cn.dsns_znjj.engine;

import com.videogo.smack.packet.IQ;
import com.videogo.smack.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class UserManagerIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser xmlPullParser) throws Exception {
        return null;
    }
}
