/*
 * Builds a set-type UserManagerIQ with a fixed recipient and stanza id, and prints its XML to
 * standard output as a standalone main.
 */
package ixmebex.cn.dsns_znjj.engine;

import org.jivesoftware.smack.packet.IQ;

public class IqTest {

    public static void main(String[] args) {
        UserManagerIQ userManagerIQ = new UserManagerIQ("query", "jabber:iq:gateway","jid","guest@gateway.example");
        userManagerIQ.setType(IQ.Type.set);
        userManagerIQ.setTo("gw_00124B00025213D6@gateway.example");
        userManagerIQ.setStanzaId("sd17");
        System.out.print(userManagerIQ.toXML().toString());

    }
}
