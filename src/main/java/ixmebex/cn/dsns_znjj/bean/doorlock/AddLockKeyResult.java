/*
 * Holds one message body string, set by the constructor and read through the only getter.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class AddLockKeyResult {

    private String messageBody;

    public AddLockKeyResult(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageBody() {
        return messageBody;
    }
}
