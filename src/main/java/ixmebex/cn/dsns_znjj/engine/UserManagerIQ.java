package ixmebex.cn.dsns_znjj.engine;

import org.jivesoftware.smack.packet.IQ;

/**
 * The gateway's user-management request: an IQ whose child element (e.g. query in namespace
 * jabber:iq:gateway) holds one element with a value, such as the guest account's jid:
 * &lt;query xmlns='jabber:iq:gateway'&gt;&lt;jid&gt;guest@hub&lt;/jid&gt;&lt;/query&gt;.
 */
public class UserManagerIQ extends IQ {
    private final String elementName;
    private final String elementValue;

    public UserManagerIQ(String childElementName, String namespace, String elementName, String elementValue) {
        super(childElementName, namespace);
        this.elementName = elementName;
        this.elementValue = elementValue;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element(elementName, elementValue);
        return xml;
    }
}
