package com.telvozo.access.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * The handler to send the message to smart service
 * and get the feedback from smart service.
 */
final class BleLinkHandler extends Handler {

    /**
     * The Operation.
     */
    private TelvozoBluetoothOperation operation;

    /**
     * Instantiates a new Ble link handler.
     *
     * @param ope instance of the TelvozoBluetoothOperation
     */
    private BleLinkHandler(TelvozoBluetoothOperation ope) {
        operation = ope;
    }

    /**
     * Package-level constructor used by TelvozoBluetoothOperation.
     */
    BleLinkHandler(TelvozoBluetoothOperation ope, byte unused) {
        this(ope);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message returns early while smartService is null, so notifications and failures
        // that arrive before the service is bound are silently dropped.
        Log.v(operation.tag, "BLELinkHandler msg.what = " + msg.what);
        if (operation.smartService == null) {
            return;
        }

        int requestId;
        switch (msg.what) {
            case 3:     //notification data received
                Bundle data = msg.getData();
                // Both UUID extras must be present, since a missing one makes getParcelable return
                // null and the unwrap throws on the handler thread.
                UUID servUUID = ((ParcelUuid) data.getParcelable("SERVUUID")).getUuid();
                UUID characUUID = ((ParcelUuid) data.getParcelable("CHARUUID")).getUuid();
                // Notifications from any other service or characteristic are ignored; only the
                // pair registered in DeviceHandler reaches handleReceivedPacket.
                if ((servUUID.compareTo(TelvozoBluetoothOperation.serviceUuid)) != 0
                        || (characUUID.compareTo(TelvozoBluetoothOperation.characteristicUuid)) != 0) {
                    return;
                }
                byte[] notifyData = data.getByteArray("CVALUE");
                Log.i(operation.tag, "BLE NOTIFY DATA = " + Arrays.toString(notifyData));
                // Each notification chunk is handed on as it arrives; any reassembly of
                // multi-packet replies is left to handleReceivedPacket.
                operation.handleReceivedPacket(notifyData);
                break;
            case 5:     //request failed
                Bundle bundle = msg.getData();
                requestId = bundle.getInt("CLIENTREQUESTID");
                Log.v(operation.tag, "EXTRA_CLIENT_REQUEST_ID = " + requestId);
                String failedInfo;
                // Only request id 4, the notification registration sent by DeviceHandler, gets a
                // specific log message; other ids share the generic one.
                switch (requestId) {
                    case 4:     //register data notification
                        failedInfo = "Failed to register data notifiation: requestId = ";
                        break;
                    default:
                        failedInfo = "Failed to handle request with Id = ";
                }
                // Failures are only logged here, so a failed registration does not stop or retry
                // the unlock sequence.
                Log.w(operation.tag, failedInfo + requestId);
                break;
            default:
                break;
        }

    }

}
