package com.telvozo.access.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.protocol.CodeGenerator;

/**
 * The handler to send the message to smart service
 * and get the feedback from smart service.
 * Receive the callback and send the data to bluetooth.
 */
final class DeviceHandler extends Handler {

    /**
     * The Operation.
     */
    private TelvozoBluetoothOperation operation;

    /**
     * Instantiates a new Device handler.
     *
     * @param ope instance of the TelvozoBluetoothOperation
     */
    private DeviceHandler(TelvozoBluetoothOperation ope) {
        operation = ope;
    }

    /**
     * Package-level constructor used by TelvozoBluetoothOperation.
     */
    DeviceHandler(TelvozoBluetoothOperation ope, byte unused) {
        this(ope);
    }


    @Override
    public void handleMessage(Message msg) {
        Log.v(operation.tag, "DeviceHandler msg.what = " + msg.what);
        if (operation.smartService == null) {
            return;
        }
        // Case 2 registers for notifications before the first write so that the device's reply is
        // not missed.
        switch (msg.what) {
            //connect bluetooth device
            case 2:
                // request id 4: register data notification
                operation.smartService.sendRequest(
                        4,
                        TelvozoBluetoothOperation.serviceUuid,
                        TelvozoBluetoothOperation.characteristicUuid,
                        operation.protocolHandler);

                // The buffer is emptied before each new exchange, so bytes left from an earlier
                // attempt cannot mix into the new reply.
                operation.dataBuffer.delete(0, operation.dataBuffer.length());
                // Command byte 0x06 is built from the device key and data; encodeSingle may return
                // null, and then nothing is sent.
                byte[] sendData =
                        CodeGenerator.getInstance().encodeSingle
                                (operation.unlockInfo.getDeviceKey(), (byte) 0x06, operation.unlockInfo.getDeviceData());
                if (sendData != null) {
                    Log.i(operation.tag, "data " + AesUtils.toHex(sendData));
                    operation.transmitBlePacket(null, sendData);
                } else {
                    Log.e(operation.tag, " Bluetooth data invalid!");
                }
                break;
            case 4:
                if (operation.bleHandler != null) {
                    // A connect event that arrives when no opening is in progress is dropped
                    // instead of starting a new request.
                    if (!operation.opening) {
                        return;
                    }
                    // The unlock info is forwarded to bleHandler as message 2, which is the case
                    // above that registers and then sends.
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = operation.unlockInfo;
                    operation.bleHandler.sendMessage(msg1);
                }
                break;
            default:
                break;
        }
    }

}
