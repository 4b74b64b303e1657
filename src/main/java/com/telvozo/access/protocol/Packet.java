/*
 * Frames a command into a byte packet made of a header frame, a payload and a trailer. encode asks
 * the overridable buildPayload for the payload, then builds the header frame with a fresh sequence
 * number. It then appends the end code and a checksum over all preceding bytes. Subclasses set
 * command, bufferSize and their payload fields before calling encode.
 */
package com.telvozo.access.protocol;

import com.telvozo.access.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Packet {

    private byte[] headerFrame;

    private byte[] startCode;

    private byte checksum;

    private byte[] trailer;

    private byte[] endCode;

    private byte[] sourceId;

    private byte[] targetId;

    public byte[] command;

    public byte[] payload;

    private static byte[] header = new byte[] {
            (byte) 0xD1, (byte) 0xD2, (byte) 0xD3
    };

    private int length;

    private byte status;

    private byte reserved;

    protected int bufferSize = 33;

    private int trailerSize = 3;

    /**
     * Shared by every Packet and subclass; nextSequence hands out 1, 2, 3 and so on under a
     * class-wide lock.
     */
    private static int sequence = 1;

    public Packet() {
        startCode = new byte[] {
                (byte) 0x02, (byte) 0x03
        };
        endCode = new byte[] {
                (byte) 0xff, (byte) 0xff
        };
        status = 0;
        reserved = 0;
    }

    protected synchronized boolean buildPayload() {

        payload = new byte[0];
        return true;
    }


    private synchronized boolean buildFrame(byte[] gatewayId, byte[] registerCardId) {

        // The written fields must add up to exactly bufferSize: more overflow the ByteBuffer,
        // fewer leave trailing zero bytes in the frame.
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        this.sourceId = gatewayId;
        this.targetId = registerCardId;
        // The length counts the header frame, payload and 3-byte trailer. The sequence number is
        // taken only after buildPayload has succeeded.
        this.length = bufferSize + trailerSize + payload.length;

        buffer.put(header);
        buffer.put(this.startCode);
        buffer.put(this.command);
        int sequenceNumber = nextSequence();
        buffer.put(ByteUtils.intToBytes(sequenceNumber));
        buffer.put(this.reserved);
        buffer.put(this.status);
        buffer.put(ByteUtils.intToBytesWithOrder(this.length, ByteOrder.LITTLE_ENDIAN));
        buffer.put(this.sourceId);
        buffer.put(this.targetId);

        this.headerFrame = buffer.array();

        return true;
    }

    private static synchronized int nextSequence() {
        return sequence++;
    }

    public final byte[] encode(byte[] gatewayId, byte[] registerCardId) {

        if (!buildPayload()) {
            return null;
        }

        buildFrame(gatewayId, registerCardId);

        int checksum = 0;
        ByteBuffer buffer = ByteBuffer.allocate(trailerSize);


        byte[][] various = new byte[][] {
                this.headerFrame, this.payload, this.endCode
        };

        // Bytes are summed as signed values into an int, and only the low byte matters. For a sum
        // of 0x1F3 the checksum is (byte) -0x1F3 = 0x0D, and 0xF3 + 0x0D = 0x100.
        for (byte[] other : various) {
            for (byte b : other) {
                checksum += b;
            }
        }
        // Checksum byte makes the byte sum of the whole packet zero
        this.checksum = (byte) (0 - checksum);

        buffer.put(this.endCode);
        buffer.put(this.checksum);
        this.trailer = buffer.array();

        buffer = ByteBuffer.allocate(headerFrame.length + payload.length + trailer.length);
        buffer.put(this.headerFrame);
        buffer.put(this.payload);
        buffer.put(this.trailer);

        return buffer.array();
    }

}
