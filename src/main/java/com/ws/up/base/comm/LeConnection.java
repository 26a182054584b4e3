/*
 * Links an Android Bluetooth LE GATT connection to one device and moves packets over it in small
 * fixed-size chunks written to and read from a set of characteristic slots. Sends and receives go
 * through two AsyncIOPort links that share one LeTransfer handler, which holds a separate Frame
 * for each direction. On a send the handler splits the packet into chunks and writes them one at a
 * time, moving on each time advance is called, then reports completion on the task pool. On a
 * receive it reads chunks in order into a 256-byte buffer and passes the finished OutPacket to the
 * channel listener. Connecting is rate limited and runs GattConnector on the main looper; the
 * gatt, service and characteristics fields are reset together by closeGatt.
 */
package com.ws.up.base.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.ws.up.base.packet.OutPacket;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.UUID;

@SuppressLint("NewApi")
public final class LeConnection extends CommConnection
{
  public final static String              TAG                                                = LeConnection.class.getSimpleName ();

  /**
   * Each entry is a 16-bit value expanded by shortToUuid into the Bluetooth base UUID.
   */
  public static final UUID    []          SERVICE_UUIDS     = new UUID[] {
                                                                          shortToUuid (0xF371),
                                                                          shortToUuid (0xFEF1),
                                                                        };
  /**
   * Entry 0 is a 16-bit hex value that charUuid expands through shortToUuid; entry 1 is a full
   * UUID string parsed as it is.
   */
  private static String      []           UUID_STRINGS                                       = new String []
  {
    "8007",
    "C4EDC000-9DAF-11E3-8007-00025B000B00"
  };
  /**
   * serviceUuid maps an index from 0 to 7 onto these values; any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  private static       int       []       UUID_SHORTS                                        = new int    []
  {
    0xFFF1, 0xFFF2, 0xFFF3, 0xFFF4, 0xFFF5, 0xFFF6, 0xFFF7, 0xFFF8,
  };

  /**
   * Period given to connectLimiter, which gates scheduleConnect.
   */
  private static       long                CONNECT_TIMEOUT_MS = 4000;

  /**
   * Only the CSR and TI cases are tested directly. UNKNOWN takes the non-CSR side of every test:
   * 18-byte chunks and the TI slot layout, but no reversed order, no XOR and no explicit reads.
   */
  public static enum ChipType
  {
    TI,
    CSR,
    UNKNOWN;
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  //-- Nested

  static class LeTransfer extends AsyncIOPort.IOHandler
  {
    /**
     * Progress of one packet in one direction; chunkIndex -1 means no chunk has started, and the
     * 256-byte buffer caps the packet size.
     */
    public static class Frame
    {
      int               chunkCount      = 0;
      int               chunkIndex      = -1;
      int               dataLength      = 0;
      byte []           buffer          = new byte [256];
      OutPacket         packet          = null;

      /**
       * The buffer is kept for reuse; only counters and the attached packet are cleared.
       */
      void reset ()
      {
        chunkCount      = 0;
        chunkIndex      = -1;
        dataLength      = 0;
        packet          = null;
      }
    }


    LeConnection              owner             = null;
    Frame                     sendBuf           = new Frame ();
    Frame                     recvBuf           = new Frame ();

    // XOR key for the first TI chunk (placeholder)
    private final int xorKey [] = new int [72];

    LeTransfer (LeConnection owner)
    {
      this.owner = owner;
    }

    /**
     * Returns false when there is no gatt, the index is past chunkCount, or no slot exists for it.
     * For TI the logical index is mirrored, so with 3 chunks writeChunk(0) sends chunk 2 first.
     */
    private boolean writeChunk (int index)
    {
      BluetoothGatt gatt = owner.gatt;
      if (gatt == null)                       return false;
      if (index >= sendBuf.chunkCount)        return false;

      // TI: chunks are written in reverse order
      if (owner.chipType == ChipType.TI)
        index = sendBuf.chunkCount - 1 - index;
      BluetoothGattCharacteristic charact = owner.readSlotAt (index);
      if (charact == null)                    return false;

      byte []bytes = new byte [18];
      // Bytes left from this chunk's offset, capped at one chunk; a 40-byte CSR packet gives 17,
      // 17 and 6.
      int chunkLen = sendBuf.dataLength - (owner.packetSize() * index);
      if (chunkLen > owner.packetSize())      chunkLen = owner.packetSize ();

      // The array is always 18 bytes: a CSR flag byte plus 17 data bytes, or 18 data bytes for the
      // other chips; unused tail bytes stay zero.
      if (owner.chipType == ChipType.CSR)
      {
        // CSR: first byte is 0xF0 + index on the last chunk, 0xE0 + index otherwise
        byte flag = (index + 1 == sendBuf.chunkCount ? (byte) 0xF0 : (byte) 0xE0);
        // With 3 chunks, index 0 gives 0xE0 and index 2 gives 0xF2.
        bytes[0] = (byte) (flag + index);

        System.arraycopy (sendBuf.buffer, (owner.packetSize() * index), bytes, 1, chunkLen);
      }
      else
      {
        System.arraycopy (sendBuf.buffer, (owner.packetSize() * index), bytes, 0, chunkLen);
      }

      // Send...
      charact.setValue (bytes);
      // Returning true means the write was handed to the gatt.
      gatt.writeCharacteristic (charact);

      return true;
    }

    /**
     * Other chip types issue no request and report success.
     */
    private boolean readSlot (int index)
    {
      // only TI needs an explicit read
      if (owner.chipType == ChipType.TI)
      {
        BluetoothGattCharacteristic charact = owner.writeSlotAt (index);
        if (charact == null)  return false;
        owner.gatt.readCharacteristic (charact);
      }

      return true;
    }

    /**
     * Reads the value currently held by the write slot for index. Rejects a missing slot, a null
     * value or one over 20 bytes. A true timer delivers whatever has been assembled instead of
     * requesting the next chunk.
     */
    boolean handleChunk (int index, boolean timer)
    {
      BluetoothGattCharacteristic charact = owner.writeSlotAt (index);
      if (charact == null)                      return false;

      byte []bytes = charact.getValue ();
      if (bytes == null || (bytes.length > 20)) return false;

      // determine the datalen and empty buf if 1st pkt
      if (index == 0)
      {
        int dataLength;
        if (owner.chipType == ChipType.TI)
        {
          // Xor operation
          for (int i = 0; i < bytes.length; i ++)
            bytes[i] ^= xorKey[i];

          // Bytes 4 and 5 form a big-endian length plus 6, so 0x00,0x1E gives 36. Byte 4 keeps its
          // sign, so a value of 0x80 or more makes the result negative and the check below rejects
          // it.
          dataLength = 6 + ((((int) bytes[4] << 8) | ((int) bytes[5] & 0xFF)));
        }
        else
          dataLength = 9 + ((int) bytes [8] & 0xFF);

        // the announced length must fit the receive buffer
        if (dataLength < 0 || dataLength > recvBuf.buffer.length)
          return false;

        recvBuf.dataLength = dataLength;
        // For example, a CSR header byte of 0x20 gives 9 + 32 = 41 bytes, which is 3 chunks.
        recvBuf.chunkCount = owner.packetCount (recvBuf.dataLength);
        recvBuf.chunkIndex = 0;
      }

      // check for sequence
      if (index == recvBuf.chunkIndex)
      {
        int offset = 0;
        if (owner.chipType == ChipType.CSR)
          offset = 1;         // For CSR the 1st byte is skipped

        // CSR chunk 2 lands at offset 34; copyLen is capped so the write stays inside the 256-byte
        // buffer.
        int position = owner.packetSize() * index;
        int copyLen  = Math.min (bytes.length - offset, recvBuf.buffer.length - position);
        if (copyLen > 0)
          System.arraycopy (bytes, offset,  recvBuf.buffer, position, copyLen);
      }

      // advance or finish
      if (((index + 1) != recvBuf.chunkCount)
          && !timer)
        readSlot (++ recvBuf.chunkIndex);
      else
      {
        // Reached on the last chunk or when timer is set. The attached packet is reused if there
        // is one, and its length is set to the announced length even if fewer chunks arrived.
        OutPacket res = recvBuf.packet;
        if (res == null)
          res = new OutPacket (owner.Addr(), recvBuf.buffer);
        else
          res.data = recvBuf.buffer;

        // prevent same buffer back to clients
        recvBuf.buffer = new byte [256];

        // adjust length
        res.length = recvBuf.dataLength;
        // hand the packet to the receive listener
        owner.getChannels().onRecvReady (0, owner, res);
      }

      return true;
    }

    /**
     * An index of -1 stands for the current chunk. TI indices are mirrored back to logical order,
     * so with 3 chunks an advance(2) matches logical chunk 0. Any mismatch is ignored and returns
     * false. After the last chunk, completion is reported from the task pool.
     */
    boolean advance (int index)
    {
      if (index == -1)
        index = sendBuf.chunkIndex;

      // TI: indices are reversed
      if (owner.chipType == ChipType.TI)
        index = sendBuf.chunkCount - 1 - index;

      // ignore out of order ones
      if (index != sendBuf.chunkIndex)
        return false;

      // Check if last one and trigger accordingly
      if ((index + 1) < sendBuf.chunkCount)
        writeChunk ( ++ sendBuf.chunkIndex);
      else if ((index + 1) == sendBuf.chunkCount)
      {
        // deferred to the task pool
        TaskPool.DefTaskPool ().PushTask (() -> sendStored ());
      }

      return true;
    }

    /**
     * Reports to the listener with code 2; this is the path used when the first chunk could not be
     * started.
     */
    final void relayWrite (CommConnection conn, OutPacket packet)
    {
      owner.getChannels().onSendReady (2, conn, packet);
    }

    final void relayRead (CommConnection conn, OutPacket packet)
    {
      owner.getChannels().onRecvReady (2, conn, packet);
    }

    /**
     * Reports the finished send with code 0 and the packet attached by trySendTimed.
     */
    final void sendStored ()
    {
      owner.getChannels().onSendReady (0, owner, sendBuf.packet);
    }

    /**
     * Does nothing when there is no gatt.
     */
    public void readRssi (CommAddr addr)
    {
      BluetoothGatt gatt = owner.gatt;
      if (gatt != null)
        gatt.readRemoteRssi ();
    }

    public boolean checkConnected ()
    {
      return owner.ensureConnected();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //-- Implementations

    @Override
    public boolean trySend (CommConnection conn, OutPacket packet)
    {
      // reset everything
      sendBuf.reset();

      return true;
    }

    /**
     * The chunk count must be between 1 and readSlots(). For TI that caps a packet at 72 bytes: 60
     * bytes make 4 chunks and pass, 80 bytes make 5 and fail. For CSR the 256-byte buffer is the
     * limit.
     */
    @Override
    public boolean trySendTimed (CommConnection conn, OutPacket packet, long timeoutMs)
    {
      // chunk count must fit the slots
      int chunkCnt = owner.packetCount (packet.length);
      // An empty packet gives 0 chunks and is rejected here.
      if (chunkCnt <= 0 || chunkCnt > owner.readSlots())
        return false;
      if (packet.length > sendBuf.buffer.length)
        return false;

      // reset
      sendBuf.reset ();

      // create 1st chunk and fire
      sendBuf.chunkCount = chunkCnt;
      System.arraycopy (packet.data, 0, sendBuf.buffer, 0, packet.length);
      sendBuf.dataLength      = packet.length;

      // attach packet, to relay later on
      sendBuf.packet          = packet;

      // start, or go quick and fail
      if (writeChunk (++ sendBuf.chunkIndex))
        return true;

      // The request stays pending; the failure is reported through the task pool.
      TaskPool.DefTaskPool().PushTask (() -> relayWrite (conn, packet));

      // Also returns true after a failed first write, because that failure is reported through
      // relayWrite.
      return true;
    }

    /**
     * Clears the receive state and reports that no receive started.
     */
    @Override
    public boolean tryRecv (CommConnection conn, OutPacket packet)
    {
      // reset everything
      recvBuf.reset ();

      return false;
    }

    /**
     * The attached packet is the one handleChunk fills. Only TI issues a read of slot 0 here;
     * other chips start with nothing issued and return true.
     */
    @Override
    public boolean tryRecvTimed (CommConnection conn, OutPacket packet, long timeoutMs)
    {
      // reset
      recvBuf.reset ();

      // attach packet, to relay later on
      recvBuf.packet          = packet;

      if (readSlot (0))
        return true;

      // go NO-GO and notify stop at quick time; the request stays pending until then
      TaskPool.DefTaskPool().PushTask (() -> relayRead (conn, packet));

      return true;
    }
  }

  /**
   * Both links wrap the same LeTransfer handler; forSend chooses the direction.
   */
  private static class Link extends AsyncIOPort
  {
    public Link(boolean forSend, AsyncIOPort.IOHandler handler, LeConnection conn)
    {
      super(forSend, handler, conn);
    }
  }

  /**
   * Compares by reference. Returns 8, one past the last slot, for null or for a characteristic
   * that is not in the array.
   */
  int indexOf (BluetoothGattCharacteristic charact)
  {
    if (charact != null)
      for (int i = 0; i < 8; i ++)
        if (charact == characteristics [i])
          return i;

    return 8;
  }

  /**
   * Only the low 16 bits are used: 0xF371 becomes 0000F371-0000-1000-8000-00805F9B34FB, and
   * 0x1FFF1 becomes the same as 0xFFF1.
   */
  public static UUID shortToUuid (int uuidLower16)
  {
    return UUID.fromString (String.format ("0000%04X-0000-1000-8000-00805F9B34FB", uuidLower16 & 0xFFFF));
  }

  static final UUID serviceUuid (int index)
  {
    return shortToUuid (UUID_SHORTS [index]);
  }

  /**
   * Only indices 0 and 1 exist in UUID_STRINGS.
   */
  static final UUID charUuid (int index)
  {
    if (index == 0)
      return shortToUuid (Integer.parseInt (UUID_STRINGS [index], 16));
    else
      return UUID.fromString (UUID_STRINGS [index]);
  }

  /**
   * Rounds up: 40 bytes gives 3 chunks on both chips, and 0 bytes gives 0.
   */
  private final int packetCount (int dataLen)
  {
    int chunkLen = (chipType == ChipType.CSR ? 17 : 18);
    return ((dataLen + chunkLen - 1) / chunkLen);
  }

  private final int packetSize()
  {
    return (chipType == ChipType.CSR ? 17 : 18);
  }

  private final int writeSlots ()
  {
    // TI-4, CSR-16
    return (chipType == ChipType.CSR ? 16 : 4);
  }

  /**
   * CSR uses characteristics[0] for every slot; the other chips use characteristics[4] to [7].
   */
  private BluetoothGattCharacteristic writeSlotAt (int i)
  {
    if (i < writeSlots ())
      return (chipType == ChipType.CSR ? characteristics [0] : characteristics [i + 4]);
    else
      return null;
  }

  private final int readSlots ()
  {
    // TI-4, CSR-16
    return (chipType == ChipType.CSR ? 16 : 4);
  }

  /**
   * CSR uses characteristics[0] for every slot; the other chips use characteristics[0] to [3].
   */
  private BluetoothGattCharacteristic readSlotAt (int i)
  {
    if (i < 0 || i >= readSlots ())
      return null;

    return (chipType == ChipType.CSR ? characteristics [0] : characteristics [i]);
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //-- Members

  BluetoothDevice                 device            = null;
  /**
   * Set by GattConnector and cleared by closeGatt.
   */
  BluetoothGatt                   gatt              = null;
  BluetoothGattService            service           = null;
  /**
   * closeGatt replaces this with a fresh empty array.
   */
  BluetoothGattCharacteristic []  characteristics   = new BluetoothGattCharacteristic [8];
  public int                      rssi              = -1000;     // undefined
  ChipType                        chipType          = ChipType.UNKNOWN;
  private Util.RateLimiter        connectLimiter    = new Util.RateLimiter (CONNECT_TIMEOUT_MS);

  LeTransfer                      transfer          = null;

  private AsyncIOPort.IOPortListener channels       = null;
  private Link                    sendChannel       = null;
  private Link                    recvChannel       = null;

  public AsyncIOPort.IOPortListener getChannels ()        { return channels; }

  /**
   * GattConnector passes this to connectGatt.
   */
  BluetoothGattCallback           gattCallback      = new GattCallback (this);   // external access required
  private Integer                 retries           = 0;
  /**
   * Gates doConnect and doDisconnect; when it refuses, doConnect returns the stored connected
   * value.
   */
  private Util.RateLimiter        opTimer           = new Util.RateLimiter (1000);
  private boolean                 connected         = false;

  ///////////////////////////////////////////////////////////////////////////////////////////
  //-- Methods

  public boolean isTi () { return chipType == ChipType.TI; }
  public ChipType getChipType () { return chipType; }

  /**
   * chipType must be set before addr, because isTi decides the address form. transfer must exist
   * before the links that wrap it.
   */
  public LeConnection(BluetoothDevice device, boolean defCon, ChipType chipType)
  {
    // this cannot be initialised empty
    if (device == null)
      throw new IllegalArgumentException ("LEConn must init with a valid BluetoothDevice, not null!");

    // init stuff
    this.chipType   = chipType;
    this.device     = device;
    this.addr       = new CommAddr (device.getAddress(), isTi());

    ConnStatus(CONN_STATUS_NOT_INIT);

    // transfer shuttle
    transfer   = new LeTransfer (this);
    sendChannel = new Link (true, transfer, this);
    recvChannel = new Link (false, transfer, this);
    channels    = new ConnLinks (this, sendChannel, recvChannel);

    // Immediate connect if told
    if (defCon)
      scheduleConnect ();
  }

  @Deprecated
  protected void onLegacyConnect () {}

  /*
   * closeGatt - disconnect, close and drop the gatt
   */
  public void closeGatt ()
  {
    // Close errors are printed, not rethrown. The fields and status are reset even when there was
    // no gatt.
    if (gatt != null)
    {
      gatt.disconnect();
      try
      {
        gatt.close();
      } catch (Throwable err)
      {
        err.printStackTrace();
      }
    }

    gatt = null;
    service = null;
    characteristics = new BluetoothGattCharacteristic[8];
    ConnStatus(CONN_STATUS_NOT_INIT);
  }

  @Override
  public boolean AsyncRecv (OutPacket packet, RequestCallback callback, long timeout)
  {
    // checkConnected may start a connection as a side effect; nothing is submitted unless the
    // status is 4.
    return transfer.checkConnected() && recvChannel.submit (packet, callback, timeout);
  }

  @Override
  public boolean AsyncSend (OutPacket packet, RequestCallback callback, long timeout)
  {
    return transfer.checkConnected() && sendChannel.submit (packet, callback, timeout);
  }

  /**
   * Status NOT_INIT schedules a new gatt and status 5 or 6 calls Conn. Returns true only when the
   * status is 4.
   */
  private boolean ensureConnected ()
  {
    if (ConnStatus() == CONN_STATUS_NOT_INIT)
      // scheduleConnect moves this to the main thread
      scheduleConnect();

    if ((ConnStatus () == 6)
    ||  (ConnStatus () == 5))
      Conn();

    return (ConnStatus () == 4);
  }

  /**
   * The limiter is consulted before the gatt check, and the status is reset even when a gatt
   * already exists. The connector runs directly when already on the main looper and is posted to
   * it otherwise.
   */
  public void scheduleConnect()
  {
    if ((device != null) && connectLimiter.allow())
    {
      ConnStatus(CONN_STATUS_NOT_INIT);

      // Ensure this happens on Main Thread
      Runnable gattConnector = new GattConnector(this);
      if (gatt == null)
      {
        if (Looper.getMainLooper().equals(Looper.myLooper()))
          gattConnector.run ();
        else
          new Handler(Looper.getMainLooper()).post(gattConnector);
      }
    }
  }

  /**
   * Needs a non-null gatt; GattConnector checks this before calling.
   */
  final boolean doConnect()
  {
    if (opTimer.allow())
      connected = gatt.connect();

    return connected;
  }

  private void doDisconnect()
  {
    if (opTimer.allow() && gatt != null)
      gatt.disconnect();
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //-- Impl

  @Override
  protected boolean CheckInited()
  {
    // If uninitialised, try connecting
    if ((ConnStatus () == 1) || (ConnStatus () == 2))
      scheduleConnect();

    // Returns false while the status is 1 or 2, after a connect attempt has been scheduled.
    return ((ConnStatus () != 1) && (ConnStatus () != 2));
  }

  @Override
  protected CommAddr GenAddr()
  {
    return new CommAddr(device.getAddress(), isTi());
  }

  @Override
  public String Name()
  {
    return (device != null ? device.getName() : "LE Conn");
  }

  @Override
  public void Clear()
  {
    // Both channels are completed with null and code 2 so that any pending requests finish before
    // the base class clears.
    DisConn();

    // clear channels
    sendChannel.complete (null, 2);
    recvChannel.complete (null, 2);

    super.Clear();
  }

  @Override
  public void Close()
  {
    // Clear and close gatt
    Clear();
    closeGatt ();

    // Delete everything
    device = null;
    // With device null, scheduleConnect does nothing from here on.
    addr = null;
    ConnStatus(CONN_STATUS_NOT_INIT);
    super.Close();
  }

  /**
   * Calls doConnect only at status 6. Connecting does not finish within this call, so the result
   * reflects the status right after it.
   */
  @Override
  public synchronized boolean Conn()
  {
    // Ensure connection/initialized
    if (CheckInited() && (ConnStatus () == 6))
      doConnect();
    return (ConnStatus () == 4);
  }

  @Override
  public synchronized boolean DisConn()
  {
    // A disconnect is issued only while connected or connecting; the result reports whether the
    // status is already 6.
    if (!((ConnStatus () == 1) || (ConnStatus () == 2)))
    {
      if ((ConnStatus() == CONN_STATUS_CONNECTED) || (ConnStatus() == CONN_STATUS_CONNECTING))
        doDisconnect();
    }

    return (ConnStatus () == 6);
  }

  @Override
  public void UpdateRssi()
  {
    transfer.readRssi (Addr ());
  }

  @Override
  public String toString ()
  {
    return "{ addr: " + Addr ()
        + ", desc:" + (device != null ? device.toString() + "/" + device.getName() : "null")
        + "}";
  }
}
