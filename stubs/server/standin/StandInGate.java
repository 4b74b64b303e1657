// Stand-in Bluetooth gate of the com.telvozo.access library (test code, not the app's). Frames the
// app writes to the gate's characteristic: first 0xA5 (length, sequence, total, 16 bytes), middle
// 0xA6 (length, 18 bytes), last 0xA7 (length, bytes). The packet they carry: 27-byte header starting
// D1 D2 D3, payload (opcode 0x06 open, then the 8-byte device number), FF FF and a checksum making the
// byte sum zero. The gate answers with the same header, a one-byte payload (1 opened, 0 refused) and
// the trailer, framed 0xC5 / 0xC6 / 0xC7 as notifications.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInGate {
    /** Openings, by device number. */
    public final List<Long> opened = new ArrayList<>();
    private final long deviceNo;
    private ByteArrayOutputStream packet = new ByteArrayOutputStream();
    private int total;

    public StandInGate(long deviceNo) {
        this.deviceNo = deviceNo;
    }

    /** One frame written by the app; returns the notification frames the gate sends back (none until the packet is whole). */
    public synchronized List<byte[]> write(byte[] frame) {
        int type = frame[0] & 0xff;
        if (type == 0xA5) {
            packet = new ByteArrayOutputStream();
            total = frame[3] & 0xff;
            packet.write(frame, 4, frame.length - 4);
        } else if (type == 0xA6 || type == 0xA7) {
            packet.write(frame, 2, frame[1] & 0xff);
        } else {
            return new ArrayList<>();
        }
        if (packet.size() != total) return new ArrayList<>();
        return frames(answer(packet.toByteArray()));
    }

    private byte[] answer(byte[] p) {
        int sum = 0;
        for (byte b : p) sum += b;
        boolean valid = p.length >= 36 && (p[0] & 0xff) == 0xD1 && (p[1] & 0xff) == 0xD2 && (p[2] & 0xff) == 0xD3
                && (byte) sum == 0;
        boolean open = valid && p[27] == 0x06 && ByteBuffer.wrap(p, 28, 8).getLong() == deviceNo;
        if (open) opened.add(deviceNo);
        byte[] reply = Arrays.copyOf(Arrays.copyOf(p, 27), 31);
        reply[27] = (byte) (open ? 1 : 0);
        reply[28] = (byte) 0xff;
        reply[29] = (byte) 0xff;
        int s = 0;
        for (int i = 0; i < 30; i++) s += reply[i];
        reply[30] = (byte) -s;
        return reply;
    }

    private static List<byte[]> frames(byte[] reply) {
        List<byte[]> out = new ArrayList<>();
        ByteBuffer first = ByteBuffer.allocate(20).put((byte) 0xC5).put((byte) 18).put((byte) 1).put((byte) reply.length);
        out.add(first.put(reply, 0, 16).array());
        int at = 16;
        for (; reply.length - at > 18; at += 18) {
            out.add(ByteBuffer.allocate(20).put((byte) 0xC6).put((byte) 18).put(reply, at, 18).array());
        }
        int n = reply.length - at;
        out.add(ByteBuffer.allocate(n + 2).put((byte) 0xC7).put((byte) n).put(reply, at, n).array());
        return out;
    }
}
