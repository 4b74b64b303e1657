/*
 * Turns an '@'-separated parameter string into an encrypted QR payload. The four fields are parsed
 * as numbers, and CodeGenerator builds the raw code from them plus the current time. AesUtils then
 * encrypts it, and the ciphertext is returned as an ISO-8859-1 string. Any failure inside the try
 * is logged and yields null. The singleton holds no state apart from its log tag.
 */
package com.telvozo.access.utils;

import android.app.Activity;
import android.util.Log;

import com.telvozo.access.protocol.CodeGenerator;

/**
 * This class is used for getting encrypted QRCode by using the QRCode information.
 * Invoke generateQRCode function to do this.
 */
public class TelvozoQRCodeOperation {
	private static TelvozoQRCodeOperation instance = null;
	private final String tag = TelvozoQRCodeOperation.class.getSimpleName();

	private TelvozoQRCodeOperation(Activity activity) {

	}

	/**
	 * Creates one shared instance lazily. The activity is passed to the constructor only on the
	 * first call.
	 */
	public static TelvozoQRCodeOperation getInstance(Activity activity) {
		if (instance == null) {
			instance = new TelvozoQRCodeOperation(activity);
		}
		return instance;
	}

	/**
	 * This function calculate the encrypted QRCode.
	 * param qrCodeParam: format = useType@deviceNo@cardNo@validTime
	 * deviceNo device ID, typically it's a long integer.
	 * cardNo card number, typically it's a long integer.
	 * validTime : the validtime of this QRCode.
	 *
	 * @param qrCodeParam
	 * @return the encrypted QRCode as an ISO-8859-1 string, or null on error.
	 */
	public String generateQRCode(String qrCodeParam) {
		// For example, "1@1001@42@3600" gives useType 1, deviceNo 1001, cardNo 42 and validTime
		// 3600. Fewer than four fields throw an index exception, which the generic handler
		// catches. split runs before the try, so a null argument throws out of this method.
		String params[] = qrCodeParam.split("@");
		byte useType = 0;
		long deviceNo = 0;
		long cardNo = 0;
		long validTime = 0;
		try {
			useType = Byte.valueOf(params[0]);
			deviceNo = Long.parseLong(params[1]);
			cardNo = Long.parseLong(params[2]);
			validTime = Long.parseLong(params[3]);
			// The current time in milliseconds is passed along with validTime, and 0x3 is a fixed
			// argument to encodeRange.
			byte[] qrCode = CodeGenerator.getInstance().encodeRange(deviceNo, cardNo, System.currentTimeMillis(), validTime, (byte) 0x3, useType);
			byte[] eqrCode = AesUtils.encrypt(qrCode);
			// ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1") recovers
			// the ciphertext unchanged.
			return new String(eqrCode, "ISO-8859-1");
		} catch (NumberFormatException e) {
			Log.e(tag, "qrcode parse error!");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "qrcode encrypt error!");
			e.printStackTrace();
		}
		return null;
	}

}
