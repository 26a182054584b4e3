package com.ws.up.base.buffer.message;

import com.ws.up.base.protocol.Messages;

/** A UPr request built by the SDK (e.g. the plug status query). */
public class Request extends Messages.UprMessage {
}
