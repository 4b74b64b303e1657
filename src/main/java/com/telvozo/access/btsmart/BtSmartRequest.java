/*
 * Carries what BtSmartService needs to run one GATT request and route its reply: the type, the
 * caller's id, the service and characteristic UUIDs, and an optional value.
 */
package com.telvozo.access.btsmart;

import android.os.Handler;

import java.util.UUID;

/**
 * One queued GATT request of BtSmartService. The reply goes to replyHandler tagged with requestId.
 */
final class BtSmartRequest {

    /**
     * The service's public calls create only CHARACTERISTIC_NOTIFICATION and WRITE_CHARACTERISTIC
     * requests.
     */
    enum RequestType {
        CHARACTERISTIC_NOTIFICATION, CHARACTERISTIC_INDICATION, READ_CHARACTERISTIC, READ_DESCRIPTOR, WRITE_CHARACTERISTIC
    }

    RequestType type;
    int requestId;
    UUID serviceUuid;
    UUID characteristicUuid;
    /**
     * Bytes to write; null for notification requests.
     */
    byte[] value;
    Handler replyHandler;

    BtSmartRequest(RequestType type, int requestId, UUID serviceUuid, UUID characteristicUuid, byte[] value,
                   Handler replyHandler) {
        this.type = type;
        this.requestId = requestId;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
        this.replyHandler = replyHandler;
    }
}
