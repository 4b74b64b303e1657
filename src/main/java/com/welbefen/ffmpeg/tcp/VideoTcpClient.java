/*
 * Runs on its own thread to pull a framed H.264 stream from a TCP server and feed it to
 * FfmpegTest's decodeHandler. The constructor opens the native decoder, resets its buffers and
 * resets firstFrame. run then connects, sends a 26-byte video request with the stored house
 * number, and loops on readPacket until shutdown sets stopped. An I/O failure while not stopped
 * leads to a one-second pause and a new connect. shutdown releases decoder state, drops queued
 * frames and closes the socket, which unblocks the reading thread.
 */
package com.welbefen.ffmpeg.tcp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.welbefen.call.utlis.ByteUtils;
import com.welbefen.call.utlis.CallCommand;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.ffmpeg.FfmpegTest;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

@SuppressLint("NewApi")
public class VideoTcpClient extends Thread {

    public final String logTag = "TCPClient";
    /**
     * Volatile because shutdown sets it from another thread while the reader loop polls it.
     */
    private volatile boolean stopped = false;

    private String mHost;
    private int mPort;
    private Context context;
    private Socket socket = null;
    private InputStream inputStream = null;
    private DataInputStream dataInput = null;
    private FileOutputStream recordStream = null;
    File recordFile = null;

    public static ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(65536);
    byte[] lengthBytes = new byte[4];
    byte[] typeBytes = new byte[4];
    byte[] magicBytes = new byte[2];
    byte[] payload;
    int frameIndex = 0;

    byte[] startCode = {0x00, 0x00, 0x00, 0x01};

    public VideoTcpClient(String host, int port, Context context) {
        stopped = false;
        this.mHost = host;
        this.mPort = port;
        this.context = context;
        FfmpegTest.firstFrame = true;

        FfmpegTest.h264DecodeOpen();
        FfmpegTest.prepare();
        FfmpegTest.resetBuffers();
        scratchBuffer = ByteBuffer.allocateDirect(65536);
        FfmpegTest.frameCount = 0;

        recordFile = new File(Environment.getExternalStorageDirectory().toString() + "/h264" +
            new Date(System.currentTimeMillis()).toLocaleString() + ".h264");
        try {
            recordStream = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public synchronized void connect() {
        if (FfmpegTest.decodeHandler != null) {
            // Frames still queued from an earlier connection are discarded before a new one opens.
            FfmpegTest.decodeHandler.removeMessages(1);
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        socket = new Socket();
        try {
            // The attempt times out after 10000 ms; a failure goes to the catch below and is
            // retried unless stopped.
            socket.connect(new InetSocketAddress(mHost, mPort), 10000);
            Log.i(logTag, " mHost mPort:" + mHost + ":" + mPort);
            Log.i(logTag, "Connection established to " + socket.getRemoteSocketAddress() + ":" + mPort);
            inputStream = socket.getInputStream();
            dataInput = new DataInputStream(new BufferedInputStream(inputStream));

            OutputStream outputStream = socket.getOutputStream();
            DataOutputStream dataOutPut = new DataOutputStream(outputStream);

            String houseNo = CommonUtils.getHouseNo(context);
            int random = CommonUtils.getSeqNo(context);

            // The request is sent only when a house number is stored; otherwise the client just
            // listens.
            if (houseNo != null && houseNo.length() > 0) {
                // Layout: bytes 0-9 request header, 10-23 house number, 24 the first byte of the
                // converted sequence number, 25 a zero length byte. houseNumber must hold at least
                // 14 bytes or arraycopy throws, which sends control to the retry path.
                byte[] msg = new byte[26];
                byte[] dataLength = {0x00, 0x00, 0x00, 0x00};
                byte[] houseNumber = ByteUtils.stringToBytes(houseNo);

                byte[] randomBytes = ByteUtils.stringToBytes(random + "");
                System.arraycopy(CallCommand.VIDEO_REQUEST_HEADER, 0, msg, 0, 10);
                System.arraycopy(houseNumber, 0, msg, 10, 14);
                System.arraycopy(randomBytes, 0, msg, 10 + 14, 1);
                System.arraycopy(dataLength, 0, msg, 10 + 14 + 1, 1);
                dataOutPut.write(msg, 0, msg.length);
                dataOutPut.flush();
                Log.i(logTag, "call- sent.:" + ByteUtils.bytesToString(msg));
            }

            // readPacket blocks in readFully; when shutdown closes the socket, the read throws and
            // this loop ends.
            while (!stopped) {
                if (!stopped) {
                    readPacket();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, "视频接收异常 " + e.getMessage());
            // Each retry is a nested connect call, which first closes the old socket.
            if (!stopped) {
                //重新连接视频服务器
                Log.i(logTag, "重连视频服务器");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                connect();
            }
        }
    }

    public void run() {
        connect();
    }

    /**
     * Reads one 10-byte header: two magic bytes that must convert to 2784, then four type bytes
     * and four length bytes. A header with another magic value returns at once without reading a
     * body, so the next call reads the following 10 bytes as a header.
     */
    private void readPacket() throws IOException {
        byte[] data = new byte[10];
        dataInput.readFully(data, 0, data.length);
        magicBytes = Arrays.copyOfRange(data, 0, 2);
        if (ByteUtils.bytesToInt(magicBytes) != 2784) {
            return;
        }
        typeBytes = Arrays.copyOfRange(data, 2, 6);
        lengthBytes = Arrays.copyOfRange(data, 6, 10);

        // Bodies larger than the 65536-byte FfmpegTest.inputBuffer are skipped because the decode
        // handler would reject them; a 70000-byte frame, for example, is consumed by skipFully and
        // never queued.
        if (ByteUtils.bytesToInt(typeBytes) == 0x4E23) { // video-frame
            int dataLen = ByteUtils.bytesToInt(lengthBytes);
            if (dataLen > FfmpegTest.inputBuffer.capacity()) {
                Log.i(logTag, "frame too large, skipped: " + dataLen);
                skipFully(dataLen);
                return;
            }
            if (dataLen > 0) {
                payload = new byte[dataLen];
                dataInput.readFully(payload, 0, dataLen);

                // Only frames at index 0 are recorded, and only while recordStream is non-null.
                if (frameIndex == 0 && recordStream != null) {
                    recordStream.write(payload);
                    recordStream.flush();
                }

                Message inputMessage = new Message();
                inputMessage.what = 1;
                inputMessage.arg1 = frameIndex;
                inputMessage.arg2 = payload.length;
                inputMessage.obj = payload;
                if (FfmpegTest.decodeHandler != null) {
                    FfmpegTest.decodeHandler.sendMessage(inputMessage);
                }
                try {
                    // Each frame pauses 10 ms.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The post-increment compares the old value. When frameIndex was 1000 it becomes
                // 1001, a copy of the same message with the same payload is queued again, and the
                // counter restarts at 0, so indices cycle from 0 to 1000.
                if (frameIndex++ == 1000) {
                    if (FfmpegTest.decodeHandler != null) {
                        FfmpegTest.decodeHandler.sendMessage(Message.obtain(inputMessage));
                    }
                    frameIndex = 0;
                }
            }
        } else if (ByteUtils.bytesToInt(typeBytes) == 0X4E25) {// call-request
            // Call-request bodies are read or skipped so the stream stays aligned on the next
            // header.
            Log.i(logTag, "CALL datalen: " + ByteUtils.bytesToInt(lengthBytes));
            int dataLen = ByteUtils.bytesToInt(lengthBytes);
            if (dataLen > FfmpegTest.inputBuffer.capacity()) {
                skipFully(dataLen);
            } else if (dataLen > 0) {
                payload = new byte[dataLen];
                dataInput.readFully(payload, 0, dataLen);
            }

        }


    }

    /**
     * skipBytes may return 0 before the end of the stream, so reading a single byte forces
     * progress. readByte throws EOFException at the end, so this either consumes exactly len bytes
     * or fails.
     */
    private void skipFully(int len) throws IOException {
        int remaining = len;
        while (remaining > 0) {
            int skipped = dataInput.skipBytes(remaining);
            if (skipped <= 0) {
                dataInput.readByte();
                skipped = 1;
            }
            remaining -= skipped;
        }
    }

    /**
     * Sets stopped first so that the reader's failure after the socket closes does not start a
     * reconnect.
     */
    public void shutdown() {
        stopped = true;
        try {
            if (recordStream != null) {
                recordStream.close();
                recordFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FfmpegTest.firstFrame = false;
        FfmpegTest.h264DecodeClose();
        FfmpegTest.releaseBuffers();
        if (FfmpegTest.decodeHandler != null) {
            FfmpegTest.decodeHandler.removeMessages(1);
        }
        if (scratchBuffer != null) {
            scratchBuffer = ByteBuffer.allocateDirect(1);
            scratchBuffer = null;
        }
        FfmpegTest.frameCount = 0;


        try {
            this.socket.close();
            this.socket = null;

        } catch (IOException e) {
            e.printStackTrace();

        }
        // Interrupting wakes the reader if it is in the 10 ms frame sleep or the reconnect delay.
        this.interrupt();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }

}
