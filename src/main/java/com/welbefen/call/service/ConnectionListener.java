/*
 * Called on SocketClient's worker thread; params are passed even when socket is null.
 */
package com.welbefen.call.service;

import com.welbefen.call.utlis.UnlockParams;

import java.net.Socket;

/**
 * Told by SocketClient when the connection to the call server is open (socket null when it failed).
 */
public interface ConnectionListener {
	void onSocketConnected(Socket socket, UnlockParams params);
}
