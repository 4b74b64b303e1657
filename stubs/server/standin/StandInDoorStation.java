// Stand-in door station and call server (test code, not the app's): a small TCP server on 127.0.0.1
// speaking the door-bell frames of com.welbefen.call: a 10-byte header (magic 2784, type, payload
// length; big-endian) and the payload. The app registers its house number (20000); the station rings
// a registered house (20010 ssrc, then 20001 call) and hears the app's acknowledgement (20002),
// answer (20006), unlock (20014, answered by 20015 with 1 opened / 0 refused) and hang-up (20008);
// the station hangs up a ringing house with 20008 too.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInDoorStation {
    /** Frame types received, in order. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
    /** Door openings, by house number. */
    public final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Socket> houses = new HashMap<>();
    private final Map<String, Boolean> ringing = new HashMap<>();
    private int registrations;
    private final ServerSocket socket;

    public StandInDoorStation(int port) throws IOException {
        socket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "stand-in door station");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Registrations heard so far, of any house. */
    public synchronized int registrations() {
        return registrations;
    }

    /** Waits up to 10 s for the house to register after the given count of registrations; false if it does not. */
    public boolean awaitRegistered(String houseNo, int after) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (this) {
                if (registrations > after && houses.containsKey(houseNo)) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits up to 10 s for a frame of the given type. */
    public boolean awaitFrame(int type) throws InterruptedException {
        for (int i = 0; i < 200 && !received.contains(type); i++) Thread.sleep(50);
        return received.contains(type);
    }

    /** Someone presses the house's button: its ssrc, then the call. False if the house is not registered. */
    public synchronized boolean ring(String houseNo, int ssrc) throws IOException {
        Socket s = houses.get(houseNo);
        if (s == null) return false;
        send(s, 20010, ByteBuffer.allocate(4).putInt(ssrc).array());
        send(s, 20001, new byte[0]);
        ringing.put(houseNo, true);
        return true;
    }

    /** The visitor leaves: the station hangs up (20008). False if the house is not ringing. */
    public synchronized boolean hangUp(String houseNo) throws IOException {
        Socket s = houses.get(houseNo);
        if (s == null || ringing.remove(houseNo) == null) return false;
        send(s, 20008, new byte[0]);
        return true;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stand-in door station connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed: stop serving
            }
        }
    }

    private void serve(Socket s) {
        String house = null;
        try (Socket c = s) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            while (true) {
                byte[] header = new byte[10];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header);
                if ((h.getShort() & 0xffff) != 2784) continue;
                int type = h.getInt();
                byte[] payload = new byte[h.getInt()];
                in.readFully(payload);
                received.add(type);
                synchronized (this) {
                    if (type == 20000) {
                        house = new String(payload, StandardCharsets.UTF_8);
                        houses.put(house, c);
                        registrations++;
                    } else if (type == 20014) {
                        boolean open = house != null && ringing.containsKey(house);
                        if (open) opened.add(house);
                        send(c, 20015, ByteBuffer.allocate(4).putInt(open ? 1 : 0).array());
                    } else if (type == 20008) {
                        ringing.remove(house);
                    }
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            synchronized (this) {
                if (house != null && houses.get(house) == s) houses.remove(house);
            }
        }
    }

    private static void send(Socket s, int type, byte[] payload) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(ByteBuffer.allocate(10 + payload.length).putShort((short) 2784).putInt(type)
                .putInt(payload.length).put(payload).array());
        out.flush();
    }
}
