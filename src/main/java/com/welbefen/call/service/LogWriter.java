/*
 * Opens the file once in append mode and keeps the writer open. Each write adds one line and
 * flushes it at once.
 */
package com.welbefen.call.service;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped lines to a log file.
 */
public class LogWriter {

	private final String path;
	private final FileWriter writer;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public LogWriter(String path) throws IOException {
		this.path = path;
		this.writer = new FileWriter(path, true);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Synchronized because SimpleDateFormat is not thread-safe, and so that lines from different
	 * threads never interleave.
	 */
	public synchronized void write(String data) throws IOException {
		writer.write(format.format(new Date()) + " " + data + "\n");
		writer.flush();
	}
}
