/*
 * Receives Android GATT events for one BtSmartService and turns them into Handler messages and
 * request-queue steps on that service's shared state. Connection changes start service discovery
 * or close the stored connection. Notifications go to the Handler registered for the
 * characteristic's service and characteristic UUIDs. Read, write and descriptor results are
 * checked against the single service.currentRequest, not against anything the callback carries,
 * and are answered through its replyHandler with its requestId. processNextRequest is then called
 * so the service can issue its next queued request.
 */
package com.telvozo.access.btsmart;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

/**
 * Holds the owning service, whose gatt, handlers, current request and pending characteristic the
 * callbacks read and change.
 */
final class GattCallback extends BluetoothGattCallback {

    private BtSmartService service;

    GattCallback(BtSmartService service) {
        this.service = service;
    }

    /**
     * Acts on service.gatt rather than the gatt argument, so a connect with no stored connection
     * does nothing. A disconnect always closes the stored connection. Only a disconnect with a
     * non-success status sends code 4 to connectionHandler, so a clean disconnect sends nothing.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i("BtSmartService", "onConnectionStateChange newState = " + newState + " \uff0cstatus = "
                + status);
        if (newState == BluetoothGatt.STATE_CONNECTED && service.gatt != null) {
            service.gatt.discoverServices();
        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            if (service.gatt != null) {
                service.gatt.close();
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.sendMessage(service.connectionHandler, 4);
            }
        }
    }

    /**
     * Only a successful discovery sends code 2 to connectionHandler; a failed one is only logged.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        Log.i("BtSmartService", "onServicesDiscovered status = " + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.sendMessage(service.connectionHandler, 2);
        }
    }

    /**
     * Forwards value changes to the Handler that a notification or indication request registered
     * for this service and characteristic UUID pair. If no Handler is registered, the value is
     * dropped. It reuses message code 3 from characteristic reads but carries no CLIENTREQUESTID,
     * and it leaves the request queue alone.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        Handler callbackHandle = service.notificationHandlers.getHandler(characteristic.getService().getUuid(),
                characteristic.getUuid());
        if (callbackHandle != null) {
            Bundle data = new Bundle();
            Message msg = Message.obtain(callbackHandle, 3);
            data.putByteArray("CVALUE", characteristic.getValue());
            data.putParcelable("SERVUUID", new ParcelUuid(characteristic.getService().getUuid()));
            data.putParcelable("CHARUUID", new ParcelUuid(characteristic.getUuid()));
            msg.setData(data);
            msg.sendToTarget();
        }
    }
    /**
     * Serves two requests: it is a step of a notification or indication subscription, and it is
     * the result path of a descriptor read.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BluetoothGattCharacteristic cc = descriptor.getCharacteristic();
        boolean allDone = false;

        // For a subscription, a failed descriptor read is reported with code 5 and its handler is
        // removed. A read-not-permitted status is not reported.
        if ((BtSmartRequest.RequestType.CHARACTERISTIC_NOTIFICATION == service.currentRequest.type) || (BtSmartRequest.RequestType.CHARACTERISTIC_INDICATION == service.currentRequest.type)) {
            if ((status != BluetoothGatt.GATT_SUCCESS)) {
                if (status != BluetoothGatt.GATT_READ_NOT_PERMITTED) {
                    service.reportError("onDescriptorRead failed, request = " + service.currentRequest.type + ", status = " + status);
                    service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);
                    service.notificationHandlers.removeHandler(cc.getService().getUuid(), cc.getUuid());
                }
            }

            // The enabling step runs only when this descriptor belongs to pendingCharacteristic,
            // matched first by service UUID and then by characteristic UUID.
            if (cc.getService().getUuid().compareTo(service.pendingCharacteristic.getService().getUuid()) == 0) {
                if (cc.getUuid().compareTo(service.pendingCharacteristic.getUuid()) == 0) {

                    // The Handler is registered before enabling, so it is already in place for
                    // onCharacteristicChanged. It is removed again if enabling fails.
                    service.notificationHandlers.addHandler(cc.getService().getUuid(), cc.getUuid(), service.currentRequest.replyHandler);

                    if (((BtSmartRequest.RequestType.CHARACTERISTIC_NOTIFICATION == service.currentRequest.type) && (!service.enableNotification(true, cc))) || (((BtSmartRequest.RequestType.CHARACTERISTIC_INDICATION == service.currentRequest.type))
                            && (!service.enableIndication(true, cc)))) {


                        service.reportError("Failed to enable notification or indication! request = " + service.currentRequest.type);

                        service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);

                        service.notificationHandlers.removeHandler(cc.getService().getUuid(), cc.getUuid());
                    } else {
                        allDone = true;
                    }
                }
            }
            // After a successful enable the queue is not advanced here, because onDescriptorWrite
            // calls processNextRequest for every descriptor write result. Every other outcome,
            // including a descriptor that does not match, advances the queue now.
            if (!allDone) {
                Log.e("BtSmartService", "processNextRequest 1");
                service.processNextRequest();
            }
        } else if (service.currentRequest.type == BtSmartRequest.RequestType.READ_DESCRIPTOR) {
            // A successful descriptor read answers with code 10 and also carries the descriptor
            // UUID and the request id; a failure answers with code 5. In both cases the queue
            // moves on.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Bundle data = new Bundle();
                Message msg = Message.obtain(service.currentRequest.replyHandler, 10);
                data.putByteArray("CVALUE", descriptor.getValue());
                data.putParcelable("SERVUUID", new ParcelUuid(cc.getService().getUuid()));
                data.putParcelable("CHARUUID", new ParcelUuid(cc.getUuid()));
                data.putParcelable("DESCUUID", new ParcelUuid(descriptor.getUuid()));
                data.putInt("CLIENTREQUESTID", service.currentRequest.requestId);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                service.reportError("onDescriptorRead failed, request = " + service.currentRequest.type + ", status = " + status);

                service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);
            }

            Log.e("BtSmartService", "processNextRequest 2");
            service.processNextRequest();
        }
    }

    /**
     * Acts only when the current request is a characteristic read; otherwise nothing is sent and
     * the queue stays put. With no replyHandler the result is discarded, but processNextRequest
     * still runs.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        if (service.currentRequest.type == BtSmartRequest.RequestType.READ_CHARACTERISTIC) {
            if (service.currentRequest.replyHandler != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Bundle data = new Bundle();
                    Message msg = Message.obtain(service.currentRequest.replyHandler, 3);
                    data.putByteArray("CVALUE", characteristic.getValue());
                    data.putParcelable("SERVUUID", new ParcelUuid(characteristic.getService().getUuid()));
                    data.putParcelable("CHARUUID", new ParcelUuid(characteristic.getUuid()));
                    data.putInt("CLIENTREQUESTID", service.currentRequest.requestId);
                    msg.setData(data);
                    msg.sendToTarget();
                } else {
                    service.reportError("onCharacteristicRead failed, request = " + service.currentRequest.type + ", status = " + status);

                    service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);
                }
            }
            Log.e("BtSmartService", "processNextRequest 4");
            service.processNextRequest();
        }
    }

    /**
     * Mirrors onCharacteristicRead for writes: success sends code 11 with the characteristic's
     * current value, failure sends code 5.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (service.currentRequest.type == BtSmartRequest.RequestType.WRITE_CHARACTERISTIC) {
            if (service.currentRequest.replyHandler != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Bundle data = new Bundle();
                    Message msg = Message.obtain(service.currentRequest.replyHandler, 11);
                    data.putByteArray("CVALUE", characteristic.getValue());
                    data.putParcelable("SERVUUID", new ParcelUuid(characteristic.getService().getUuid()));
                    data.putParcelable("CHARUUID", new ParcelUuid(characteristic.getUuid()));
                    data.putInt("CLIENTREQUESTID", service.currentRequest.requestId);
                    msg.setData(data);
                    msg.sendToTarget();
                } else {
                    service.reportError("onCharacteristicWrite failed, request = " + service.currentRequest.type + ", status = " + status);

                    service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);
                }
            }
            Log.e("BtSmartService", "processNextRequest 5");
            service.processNextRequest();
        }
    }

    /**
     * Advances the queue for every descriptor write, whatever the request type. For a
     * subscription, a failed write is reported with code 5 and the Handler registered in
     * onDescriptorRead is removed, so later changes to that characteristic are dropped.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        BluetoothGattCharacteristic cc = descriptor.getCharacteristic();
        if (service.currentRequest.type == BtSmartRequest.RequestType.CHARACTERISTIC_NOTIFICATION || service.currentRequest.type == BtSmartRequest.RequestType
                .CHARACTERISTIC_INDICATION) {

            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.reportError("onDescriptorWrite failed, request = " + service.currentRequest.type + ", status = " + status);


                service.sendRequestFailed(service.currentRequest.replyHandler, service.currentRequest.requestId, 5);

                service.notificationHandlers.removeHandler(cc.getService().getUuid(), cc.getUuid());
            }
        }

        Log.e("BtSmartService", "processNextRequest 3");
        service.processNextRequest();
    }
}
