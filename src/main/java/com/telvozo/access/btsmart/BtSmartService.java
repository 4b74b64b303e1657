/*
 * Keeps a single BluetoothGatt and serialises the requests sent over it, with only one request in
 * flight at a time. addRequest starts the queue when it is idle; after that, each completion in
 * GattCallback calls processNextRequest, which polls and starts the next request. A request whose
 * characteristic is missing, or that cannot start, is failed to its reply handler and skipped.
 * connect resets the queue and replaces the connection.
 */
package com.telvozo.access.btsmart;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Bound service that holds one GATT connection and runs GATT requests one at a time. GattCallback
 * reports each result and calls processNextRequest. Connection events go to connectionHandler
 * (2 services discovered, 4 connection lost); request failures are sent as message 5 with
 * CLIENTREQUESTID.
 */
public class BtSmartService extends Service {

    /**
     * Standard Client Characteristic Configuration descriptor; writing it switches notifications
     * or indications on or off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null until the first connect; each later connect closes the old one before replacing it.
     */
    BluetoothGatt gatt;
    Handler connectionHandler;
    /**
     * Null means idle; non-null means a request has been started and its callback is still
     * awaited.
     */
    BtSmartRequest currentRequest;
    /**
     * Characteristic whose configuration descriptor is being read for the current notification
     * request.
     */
    BluetoothGattCharacteristic pendingCharacteristic;
    final NotificationHandlers notificationHandlers = new NotificationHandlers();
    private final Queue<BtSmartRequest> requestQueue = new LinkedList<BtSmartRequest>();
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BtSmartService getService() {
            return BtSmartService.this;
        }
    }

    /**
     * Handlers for notifications, keyed by service and characteristic UUID.
     */
    static final class NotificationHandlers {
        /**
         * Keys join the two UUID strings with a slash, so service A with characteristic B gives
         * A/B, and the same characteristic under different services stays separate.
         */
        private final HashMap<String, Handler> handlers = new HashMap<String, Handler>();

        synchronized Handler getHandler(UUID service, UUID characteristic) {
            return handlers.get(service + "/" + characteristic);
        }

        synchronized void addHandler(UUID service, UUID characteristic, Handler handler) {
            handlers.put(service + "/" + characteristic, handler);
        }

        synchronized void removeHandler(UUID service, UUID characteristic) {
            handlers.remove(service + "/" + characteristic);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Disconnects when a client unbinds; the gatt object itself stays until the next connect
        // closes it.
        disconnect();
        return super.onUnbind(intent);
    }

    public synchronized void connect(BluetoothDevice device, Handler handler) {
        // Queued and in-flight requests of the old connection are discarded without failure
        // messages, so their handlers hear nothing.
        requestQueue.clear();
        currentRequest = null;
        if (gatt != null) {
            gatt.close();
        }
        connectionHandler = handler;
        // autoConnect is false, so Android makes a direct connection attempt instead of waiting
        // for the device to appear.
        gatt = device.connectGatt(this, false, new GattCallback(this));
    }

    public synchronized void disconnect() {
        // Only queued requests are dropped. currentRequest stays set, so addRequest only queues
        // new work until a callback calls processNextRequest or connect resets it.
        requestQueue.clear();
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Registers handler for notifications of the characteristic.
     */
    public void sendRequest(int requestId, UUID service, UUID characteristic, Handler handler) {
        // Queued like any other request; processNextRequest begins it by reading the
        // characteristic's configuration descriptor.
        addRequest(new BtSmartRequest(BtSmartRequest.RequestType.CHARACTERISTIC_NOTIFICATION, requestId, service,
                characteristic, null, handler));
    }

    /**
     * Queues a write of value to the characteristic.
     */
    public void queueRequest(int requestId, UUID service, UUID characteristic, byte[] value, Handler handler) {
        addRequest(new BtSmartRequest(BtSmartRequest.RequestType.WRITE_CHARACTERISTIC, requestId, service,
                characteristic, value, handler));
    }

    /**
     * If another request is in flight this only queues; that request's completion later pulls this
     * one.
     */
    private synchronized void addRequest(BtSmartRequest request) {
        requestQueue.add(request);
        if (currentRequest == null) {
            processNextRequest();
        }
    }

    synchronized void processNextRequest() {
        // poll returns null on an empty queue, which leaves the service idle.
        currentRequest = requestQueue.poll();
        if (currentRequest == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(currentRequest);
        if (characteristic == null) {
            // A missing characteristic fails the request and moves straight on, so one bad UUID
            // does not stall the queue.
            reportError("Characteristic not found, request = " + currentRequest.type);
            sendRequestFailed(currentRequest.replyHandler, currentRequest.requestId, 5);
            processNextRequest();
            return;
        }
        boolean started;
        // Every type other than a write takes the descriptor path below, including the read and
        // indication types.
        if (currentRequest.type == BtSmartRequest.RequestType.WRITE_CHARACTERISTIC) {
            characteristic.setValue(currentRequest.value);
            // A false return means the write was never issued, so no callback will come to advance
            // the queue.
            started = gatt.writeCharacteristic(characteristic);
        } else {
            // Notifications start with a read of the configuration descriptor; onDescriptorRead then
            // enables them.
            pendingCharacteristic = characteristic;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            started = descriptor != null && gatt.readDescriptor(descriptor);
        }
        if (!started) {
            reportError("Failed to start request = " + currentRequest.type);
            sendRequestFailed(currentRequest.replyHandler, currentRequest.requestId, 5);
            // Recursion continues until a request starts or the queue empties, so its depth is at
            // most the queue length.
            processNextRequest();
        }
    }

    /**
     * Returns null when not connected, before services are discovered, or when either UUID is
     * absent.
     */
    private BluetoothGattCharacteristic findCharacteristic(BtSmartRequest request) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(request.serviceUuid);
        return service == null ? null : service.getCharacteristic(request.characteristicUuid);
    }

    boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        return enable(enable, characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    boolean enableIndication(boolean enable, BluetoothGattCharacteristic characteristic) {
        return enable(enable, characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * Enables locally first, then writes the descriptor; with enable false the DISABLE value is
     * written and value is ignored. A false return means some step failed and no descriptor write
     * is pending.
     */
    private boolean enable(boolean enable, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? value : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    void sendMessage(Handler handler, int what) {
        if (handler != null) {
            Message.obtain(handler, what).sendToTarget();
        }
    }

    void sendRequestFailed(Handler handler, int requestId, int what) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what);
            Bundle data = new Bundle();
            data.putInt("CLIENTREQUESTID", requestId);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    void reportError(String message) {
        Log.e("BtSmartService", message);
    }
}
