// Stand-in door lock (test code, not the app's): a small TCP server on 127.0.0.1 that plays the door's
// Bluetooth lock. A frame in is one line: the bytes the app wrote to the lock's characteristic (the
// unlock code). A frame out is one byte, the value the lock notifies back: 1 opened, 0 wrong code,
// 2 expired. Codes are checked against those the stand-in server issued (table doorCodes).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInLock {
    /** Every opening, by code, in order. */
    public final List<String> opened = new ArrayList<>();
    private final StandInServer server;
    private final ServerSocket socket;

    public StandInLock(StandInServer server, int port) throws IOException {
        this.server = server;
        socket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "stand-in lock");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                for (String code = in.readLine(); code != null; code = in.readLine()) {
                    out.write(answer(code.trim()));
                    out.flush();
                }
            } catch (IOException e) {
                // closed: stop serving
            }
        }
    }

    private synchronized int answer(String code) {
        synchronized (server) {
            boolean issued = false;
            for (Map<String, Object> c : server.table("doorCodes")) {
                if (code.equals(c.get("bluetooth_code"))) issued = true;
            }
            if (!issued) return 0;
            if (!DoorRules.validCode(server, code)) return 2;
        }
        opened.add(code);
        return 1;
    }
}
