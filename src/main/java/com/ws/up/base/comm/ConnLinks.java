package com.ws.up.base.comm;

/**
 * Send and receive channels of an LeConnection
 */
class ConnLinks extends AsyncIOPort.IOPortListener
{
  final LeConnection owner;

  ConnLinks (LeConnection owner, AsyncIOPort sendChannel, AsyncIOPort recvChannel)
  {
    // Registers the send and receive links of the given owner.
    super (sendChannel, recvChannel);

    this.owner = owner;
  }
}
