/*
 * Builds access-control command packets with command bytes 0x0e 0x01 through one shared instance.
 * Each public encode method sets the opCode, deviceId, mode, option, time and flag fields, then
 * calls the inherited encode. That encode calls buildPayload back to pack those fields into a
 * 24-byte payload before framing it. The methods are synchronized because the fields live on the
 * shared instance, and a second caller could otherwise overwrite them between being set and being
 * packed.
 */
package com.telvozo.access.protocol;

import com.telvozo.access.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class CodeGenerator extends Packet {

    private static Packet instance = null;

    private CodeGenerator() {
        super();
        String tag = this.getClass().getSimpleName();
        command = new byte[] {
                (byte) 0x0e, (byte) 0x01
        };
        // Header frame size for this command. With the 24-byte payload and 3-byte trailer, encode
        // writes a length of 27 + 3 + 24 = 54.
        bufferSize = 27;
    }

    private byte[] startTime;
    private byte[] endTime;
    private byte[] option;
    private byte[] opCode;
    private byte[] mode;
    private byte[] flag;

    /**
     * Creates the instance on first use; the method is synchronized so two first callers cannot
     * create two instances.
     */
    public static synchronized CodeGenerator getInstance() {

        if (instance == null) {
            instance = new CodeGenerator();
        }
        return (CodeGenerator) instance;
    }

    /**
     * Returns false if any field is unset or has the wrong size, for example when called before
     * either encode method; encode then returns null. The sizes 1+8+1+1+6+6+1 fill the 24-byte
     * buffer exactly.
     */
    @Override
    protected final boolean buildPayload() {

        if (opCode == null) {
            return false;
        }
        if (opCode.length != 1) {
            return false;
        }
        if (deviceId == null) {
            return false;
        }
        if (deviceId.length != 8) {
            return false;
        }
        if (mode == null) {
            return false;
        }
        if (mode.length != 1) {
            return false;
        }
        if (option == null) {
            return false;
        }
        if (option.length != 1) {
            return false;
        }
        if (startTime == null) {
            return false;
        }
        if (startTime.length != 6) {
            return false;
        }
        if (endTime == null) {
            return false;
        }
        if (endTime.length != 6) {
            return false;
        }
        if (flag == null) {
            return false;
        }
        if (flag.length != 1) {
            return false;
        }

        ByteBuffer buffer = ByteBuffer.allocate(24);
        buffer.put(this.opCode);
        buffer.put(this.deviceId);
        buffer.put(this.mode);
        buffer.put(this.option);
        buffer.put(this.startTime);
        buffer.put(this.endTime);
        buffer.put(this.flag);
        payload = buffer.array();

        return true;

    }

    private byte[] deviceId;

    /**
     * Uses opCode 6, the given option and 0xff in every time, flag, gateway and card byte, so only
     * the device id and option vary.
     */
    public final synchronized byte[] encodeSingle(final long deviceId, final byte mode, final byte option) {

        byte[] gatewayId = new byte[] {
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
        };
        long l = deviceId;
        byte[] tempDeviceId = ByteUtils.longToBytes(Long.valueOf(l).longValue());
        byte[] registerCardId = new byte[] {
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
        };
        this.opCode = new byte[] {
                (byte) 0x06
        };
        this.option = new byte[] {
                option
        };
        // The mode byte is fixed; the mode argument is not used
        this.mode = new byte[] {
                (byte) 0x02
        };
        this.deviceId = tempDeviceId;
        this.flag = new byte[] {
                (byte) 0xff
        };
        this.startTime = new byte[] {
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
        };
        this.endTime = new byte[] {
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
        };

        return encode(gatewayId, registerCardId);
    }

    /** The card number goes in the frame's 5-byte card id, its low five bytes. */
    public final synchronized byte[] encodeRange(long deviceId, long cardNo, long startTime, long endTime, byte mode,
                                    byte option) {

        // Uses opCode 3 with a real card id plus start and end times. timeToBytes must return six
        // bytes for each time; otherwise buildPayload rejects the packet and null is returned.
        byte[] gatewayId = new byte[] {
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
        };
        long l = deviceId;
        byte[] tempDeviceId = ByteUtils.longToBytes(Long.valueOf(l).longValue());
        byte[] registerCardId = Arrays.copyOfRange(ByteUtils.longToBytes(cardNo), 3, 8);

        this.opCode = new byte[] {
                (byte) 0x03
        };
        this.option = new byte[] {
                option
        };
        // The mode byte is fixed; the mode argument is not used
        this.mode = new byte[] {
                (byte) 0x02
        };
        this.deviceId = tempDeviceId;
        this.flag = new byte[] {
                (byte) 0xff
        };
        this.startTime = ByteUtils.timeToBytes(startTime);
        this.endTime = ByteUtils.timeToBytes(endTime);

        return encode(gatewayId, registerCardId);
    }
}
