/*
 * Value carrier built by SocketClient.parseAddress. Host, port and the third field are fixed at
 * construction, while ssrc stays 0 until setSsrc is called.
 */
package com.welbefen.call.utlis;

/**
 * Where the door station's call goes: host and TCP port of the video stream, the third address
 * field (handed on as the UDP audio port) and the RTP ssrc the server assigns later (20010).
 */
public class UnlockParams {

	private String host;
	private int port;
	private int houseNo;
	private int ssrc;

	public UnlockParams(String host, int port, int houseNo) {
		this.host = host;
		this.port = port;
		this.houseNo = houseNo;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getHouseNo() {
		return houseNo;
	}

	public int getSsrc() {
		return ssrc;
	}

	public void setSsrc(int ssrc) {
		this.ssrc = ssrc;
	}
}
