package com.ws.up.frame.devices.slaves;

import com.ws.up.base.buffer.message.Request;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.base.protocol.Messages;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A light or plug (role 3, "Sub Device") that obeys the standard command set of the UPr protocol
 * (protocol 6): power, RGBCW light, port values and timers.
 */
public class StandardSlave extends BaseDevice implements Controllable {

    /** protocol number of UPr bodies in the Message2 header. */
    public static final int PROTOCOL_UPR = 6;

    public StandardSlave(UniId id) {
        super(id);
        roleType = 3;
    }

    public StandardSlave(UniId id, String name) {
        super(id, name);
        roleType = 3;
    }

    // ------------------------------------------------------------------ commands

    /** Hears how a command ended: 0 ok, other values are failures (3 no reply, 7 too fast, 8 partly). */
    public static class SlaveCallback {
        public void onResult(int result) {
        }
    }

    /** A command for a slave; it turns itself into a UPr message. */
    public static abstract class SlaveCallback2 extends SlaveCallback {
        public abstract UprMessage toMessage();
    }

    /** Switches the light or all plug ports on or off. */
    public static class PowerCommand extends SlaveCallback2 {
        public final UprMessage.PowerState state;

        public PowerCommand(boolean on) {
            state = new UprMessage.PowerState(on);
        }

        @Override
        public UprMessage toMessage() {
            return upr(UprMessage.POWER, state);
        }
    }

    /** As PowerCommand, the form the SDK's controller uses. */
    public static class OnOffContext extends PowerCommand {
        public OnOffContext(boolean on) {
            super(on);
        }
    }

    public static class ValueBase {
        public enum Type {
            CommValue
        }
    }

    public static class Item {
        public enum Kind {
            CommValue
        }
    }

    /** Sets the value of a device (the ports of a plug, one bit a port). */
    public static class ValueCommand extends SlaveCallback2 {
        public final ValueBase.Type valueType;
        private final UprMessage.PortValue state = new UprMessage.PortValue();

        public ValueCommand(ValueBase.Type type, long value) {
            this.valueType = type;
            state.value = value;
        }

        public UprMessage.PortValue getState() {
            return state;
        }

        @Override
        public UprMessage toMessage() {
            return upr(UprMessage.PORT_VALUE, state);
        }
    }

    /** A value as the SDK's timer API gives it. */
    public static class ValueItem extends ValueCommand {
        public final long value;

        public ValueItem(Item.Kind kind, long value) {
            super(ValueBase.Type.CommValue, value);
            this.value = value;
        }
    }

    /** Changes a device's value by delta. */
    public static class DeltaCommand extends SlaveCallback2 {
        public final long delta;

        public DeltaCommand(ValueBase.Type type, long delta) {
            this.delta = delta;
        }

        @Override
        public UprMessage toMessage() {
            UprMessage.ValueStates v = new UprMessage.ValueStates();
            v.value = delta;
            return upr(UprMessage.VALUE_STATES, v);
        }
    }

    /** Plug ports: sets the value, or with query asks for it. */
    public static class PlugContext extends SlaveCallback2 {
        public final boolean query;
        public final int value;

        public PlugContext(boolean query, int value) {
            this.query = query;
            this.value = value;
        }

        @Override
        public UprMessage toMessage() {
            if (query) {
                UprMessage.Query q = new UprMessage.Query();
                q.what = UprMessage.PORT_VALUE;
                return upr(UprMessage.QUERY, q);
            }
            UprMessage.PortValue p = new UprMessage.PortValue();
            p.value = value;
            return upr(UprMessage.PORT_VALUE, p);
        }
    }

    /**
     * Light output: a colour (hue, saturation, brightness) or white (temperature, brightness), or
     * steps of them that follow each other, optionally looping. Transition and hold times are in
     * seconds.
     */
    public static class RGBCWContext extends SlaveCallback2 implements ISaveRestore {
        /** each step: r, g, b, c, w (0..255), transition and hold (tenths of a second). */
        private final List<int[]> steps = new ArrayList<int[]>();
        private boolean loop = false;
        private UprMessage.RgbcwData program = null;

        public RGBCWContext() {
        }

        public RGBCWContext(Util.UIColor color) {
            addStep(color, 0, 0);
        }

        public RGBCWContext(Util.UIColor color, double trans, double keep) {
            addStep(color, trans, keep);
        }

        public RGBCWContext(Util.ColorTemperature white) {
            addStep(white, 0, 0);
        }

        public RGBCWContext(Util.ColorTemperature white, double trans, double keep) {
            addStep(white, trans, keep);
        }

        /** a programme the device runs itself (e.g. day/night), or a decoded RGBCW body. */
        public RGBCWContext(UprMessage.RgbcwData data) {
            if (data.mode == 0) {
                steps.add(new int[] { data.levels[0], data.levels[1], data.levels[2], data.levels[3], data.levels[4], 0, 0 });
            } else if (data.mode == 1) {
                steps.addAll(data.steps);
                loop = data.loop;
            } else {
                program = data;
            }
        }

        static int level(double v) {
            return (int) Math.round(Math.max(0, Math.min(1, v)) * 255);
        }

        public RGBCWContext addStep(Util.UIColor c, double trans, double keep) {
            int argb = c.toArgb();
            steps.add(new int[] { (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, 0, 0,
                    (int) Math.round(trans * 10), (int) Math.round(keep * 10) });
            return this;
        }

        public RGBCWContext addStep(Util.ColorTemperature w, double trans, double keep) {
            steps.add(new int[] { 0, 0, 0, level(w.cold()), level(w.warm()),
                    (int) Math.round(trans * 10), (int) Math.round(keep * 10) });
            return this;
        }

        public RGBCWContext setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public int stepCount() {
            return steps.size();
        }

        /** step i as {r, g, b, c, w, transition, hold}. */
        public int[] getStep(int i) {
            return steps.get(i).clone();
        }

        /** presets are rows of {hue, saturation, brightness, transition, hold}. */
        public static RGBCWContext fromPreset(double[][] preset) {
            RGBCWContext ctx = new RGBCWContext();
            for (double[] row : preset)
                ctx.addStep(new Util.UIColor(row[0], row[1], row[2]), row.length > 3 ? row[3] : 0, row.length > 4 ? row[4] : 0);
            return ctx.setLoop(preset.length > 1);
        }

        public static RGBCWContext fromBreath(CustomedBreath breath) {
            RGBCWContext ctx = new RGBCWContext();
            for (CustomedBreath.NodeConf n : breath.nodes)
                ctx.addStep(new Util.UIColor(n.red, n.green, n.blue), n.transTime, n.keepTime);
            return ctx.setLoop(breath.nodes.size() > 1);
        }

        @Override
        public UprMessage toMessage() {
            UprMessage.RgbcwData d;
            if (program != null) {
                d = program;
            } else if (steps.size() == 1 && !loop) {
                int[] s = steps.get(0);
                d = new UprMessage.RgbcwData(s[0], s[1], s[2], s[3], s[4]);
            } else {
                d = new UprMessage.RgbcwData(0);
                for (int[] s : steps)
                    d.addStep(s, s[5], s[6]);
                d.loop = loop;
            }
            return upr(UprMessage.RGBCW, d);
        }

        @Override
        public void saveTo(Map map) {
            ISRUtil.save(loop, "loop", map);
            ISRUtil.save(steps.size(), "steps", map);
            for (int i = 0; i < steps.size(); i++) {
                StringBuilder sb = new StringBuilder();
                for (int v : steps.get(i))
                    sb.append(sb.length() == 0 ? "" : ",").append(v);
                ISRUtil.save(sb.toString(), "step" + i, map);
            }
        }

        @Override
        public Object restoreFrom(Map map) {
            loop = ISRUtil.read(loop, "loop", map);
            int n = ISRUtil.read(0, "steps", map);
            steps.clear();
            for (int i = 0; i < n; i++) {
                Object v = map.get("step" + i);
                if (!(v instanceof String))
                    continue;
                String[] parts = ((String) v).split(",");
                int[] s = new int[7];
                for (int k = 0; k < 7 && k < parts.length; k++)
                    s[k] = Integer.parseInt(parts[k].trim());
                steps.add(s);
            }
            return this;
        }

        /** A breath: a name, its icon and its colour nodes; presets are neither custom nor editable. */
        public static class CustomedBreath implements ISaveRestore {
            public String name = "";
            public byte id;
            public String iconUri = "";
            public boolean custom = true;
            public boolean editable = true;
            public LinkedList<NodeConf> nodes = new LinkedList<NodeConf>();

            /**
             * One node: its colour in red, green, blue as given to Util.UIColor's three-value
             * constructor (hue, saturation, brightness, 0..1), hue and brightness as the colour
             * wheel shows them, and transition and hold times in seconds.
             */
            public static class NodeConf implements ISaveRestore {
                public double red, green, blue, transTime, keepTime;
                public double hue, brightness;

                public NodeConf() {
                }

                /** v = {hue, saturation, brightness, transition, hold}. */
                public NodeConf setValues(double[] v) {
                    red = v[0];
                    green = v[1];
                    blue = v[2];
                    transTime = v[3];
                    keepTime = v[4];
                    hue = v[0];
                    brightness = v[2];
                    return this;
                }

                public NodeConf load(double[] v) {
                    return setValues(v);
                }

                public NodeConf fromPreset(double[] v) {
                    return setValues(v);
                }

                public NodeConf copyFrom(NodeConf o) {
                    red = o.red;
                    green = o.green;
                    blue = o.blue;
                    transTime = o.transTime;
                    keepTime = o.keepTime;
                    hue = o.hue;
                    brightness = o.brightness;
                    return this;
                }

                @Override
                public void saveTo(Map map) {
                    ISRUtil.save(red + "," + green + "," + blue + "," + transTime + "," + keepTime, "v", map);
                }

                @Override
                public Object restoreFrom(Map map) {
                    Object v = map == null ? null : map.get("v");
                    if (v instanceof String) {
                        String[] p = ((String) v).split(",");
                        double[] d = new double[5];
                        for (int i = 0; i < 5 && i < p.length; i++)
                            d[i] = Double.parseDouble(p[i]);
                        setValues(d);
                    }
                    return this;
                }
            }

            /** a copy whose nodes are copies too. */
            public CustomedBreath copy() {
                CustomedBreath b = new CustomedBreath();
                b.name = name;
                b.id = id;
                b.iconUri = iconUri;
                b.custom = custom;
                b.editable = editable;
                for (NodeConf n : nodes)
                    b.nodes.add(new NodeConf().copyFrom(n));
                return b;
            }

            @Override
            public void saveTo(Map map) {
                ISRUtil.save(name, "name", map);
                ISRUtil.save((int) id, "id", map);
                ISRUtil.save(iconUri, "iconUri", map);
                ISRUtil.save(custom, "custom", map);
                ISRUtil.save(editable, "editable", map);
                ISRUtil.save(nodes, "nodes", map);
            }

            @Override
            public Object restoreFrom(Map map) {
                name = ISRUtil.restoreValue(name, "name", map);
                id = (byte) ISRUtil.read((int) id, "id", map);
                iconUri = ISRUtil.restoreValue(iconUri, "iconUri", map);
                custom = ISRUtil.read(custom, "custom", map);
                editable = ISRUtil.read(editable, "editable", map);
                ISRUtil.restore(nodes, "nodes", map);
                return this;
            }
        }
    }

    static UprMessage upr(int type, Message body) {
        UprMessage m = new UprMessage();
        m.type = type;
        m.payload = body;
        return m;
    }

    // ------------------------------------------------------------------ sending

    /** the UPr body of a command for this slave. */
    public static Message toPayload(StandardSlave slave, SlaveCallback2 command) {
        return command.toMessage();
    }

    /** the request that reads a plug's port value. */
    public static Request buildRequest(BaseDevice device, PlugContext query) {
        Request r = new Request();
        UprMessage m = query.toMessage();
        r.type = m.type;
        r.payload = m.payload;
        return r;
    }

    /** Hands the outcome of a command to its SlaveCallback. */
    static class ResultAdapter extends BaseDevice.ResultListener {
        final SlaveCallback callback;

        ResultAdapter(SlaveCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Message2 reqMsg, ByteCursor pkg, int status) {
            if (callback != null)
                callback.onResult(status);
        }
    }

    public int sendCommand(SlaveCallback2 command) {
        return sendCommand(command, null, SendOptions.DEFAULT) ? 0 : 3;
    }

    public boolean sendCommand(SlaveCallback2 command, SlaveCallback callback, SendOptions options) {
        if (command == null)
            return false;
        boolean sent = sendCommandWithOptions(toPayload(this, command), PROTOCOL_UPR,
                new ResultAdapter(callback), options == null ? SendOptions.DEFAULT : options);
        if (!sent && callback != null)
            callback.onResult(3);
        return sent;
    }

    public void sendCommands(SlaveCallback2[] commands, SlaveCallback callback) {
        sendCommands(commands, callback, SendOptions.DEFAULT);
    }

    /** sends the commands one after the other; callback hears 0 when all were sent. */
    public void sendCommands(SlaveCallback2[] commands, SlaveCallback callback, SendOptions options) {
        int result = 0;
        for (SlaveCallback2 c : commands) {
            if (!sendCommand(c, null, options))
                result = 3;
        }
        if (callback != null)
            callback.onResult(result);
    }

    public boolean sendCommand(SlaveCallback2 command, SlaveCallback callback) {
        return sendCommand(command, callback, SendOptions.DEFAULT);
    }

    @Override
    public void control(SlaveCallback2 command) {
        sendCommand(command);
    }

    /** sends a raw packet to this slave; callback learns whether it went out. */
    public boolean sendPacket(OutPacket packet, CommConnection.RequestCallback callback) {
        return sendMessageWith(packet, callback);
    }

    /** Whether this slave obeys this phone only (phone sync on). */
    public class LockState {
        public boolean isLocked() {
            return phoneSync != null && phoneSync.isEnabled();
        }
    }

    public final LockState lockState = new LockState();

    public UniId getUniId() {
        return getId();
    }

    public UniId getUid() {
        return getId();
    }

    public UniId getSlaveId() {
        return getId();
    }

    /** the device type (1..3 lights; above that plugs and other devices). */
    public int getSlaveType() {
        return getDeviceType();
    }

    /** the address of the connection to this slave. */
    public CommAddr getConnId() {
        return getPrimaryAddr();
    }

    public CommAddr getAddress() {
        return getPrimaryAddr();
    }

    /** the address packets for this slave go to. */
    public CommAddr getDeviceUUID() {
        return getPrimaryAddr();
    }

    /** the short id of the slave on its link; 0xFFFF (the device at the address) while unknown. */
    public int getTargetId() {
        return config.shortId > 0xFF ? config.shortId : 0xFFFF;
    }

    /** timers of standard slaves send a stored command (trigger type 0). */
    public int getTriggerType() {
        return 0;
    }

    /** the bytes of a request to this slave, as a timer keeps them; framed for the link if asked. */
    public byte[] encode(Message2 msg, boolean framed) {
        byte[] buf = new byte[OutPacket.MAX_SIZE];
        ByteCursor c = new ByteCursor(buf, 0);
        msg.protocol = PROTOCOL_UPR;
        msg.dst = (short) getTargetId();
        Message.FrameMessage frame = framed ? createMessage(false) : null;
        if (frame != null) {
            frame.payload = msg;
            c.write(frame);
        } else {
            c.write(msg);
        }
        return java.util.Arrays.copyOf(buf, c.position());
    }
}
