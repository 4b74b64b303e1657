/*
 * Converts each decoded frame to RGBA on the caller's thread and uploads it as a texture on the GL
 * thread. Both sides lock the renderer, so a frame is never drawn while it is half-converted.
 * updateFrame fills the shared rgba buffer, sets frameReady and asks the view to render.
 * onDrawFrame clears to black and, once a frame is ready, uploads it and draws a four-vertex
 * strip. updateSize clears frameReady when the size changes, so nothing is drawn until a frame of
 * the new size arrives.
 */
package com.welbefen.ffmpeg;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws decoded I420 frames (Y, U, V planes, tightly packed) into a GLSurfaceView. Each frame is
 * converted to RGBA on arrival and drawn as one texture stretched over the view.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {

	private static final String VERTEX_SHADER = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
			+ " void main() { gl_Position = aPos; vTex = aTex; }";
	private static final String FRAGMENT_SHADER = "precision mediump float; uniform sampler2D uTex; varying vec2 vTex;"
			+ " void main() { gl_FragColor = texture2D(uTex, vTex); }";
	/** x, y, u, v for a strip covering the view; v runs downwards like the frame rows. */
	private static final float[] QUAD = { -1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f };

	private final GLSurfaceView view;
	private int frameWidth;
	private int frameHeight;
	private ByteBuffer rgba;
	private boolean frameReady;
	private int program;
	private int texture;
	private final FloatBuffer quad;

	public VideoRenderer(Context context, GLSurfaceView view, int width, int height) {
		this.view = view;
		// A direct buffer in native order, because glVertexAttribPointer reads it outside the Java
		// heap.
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
	}

	/** Size of the decoded frames. */
	public synchronized void updateSize(int width, int height) {
		if (width != frameWidth || height != frameHeight) {
			frameReady = false;
		}
		frameWidth = width;
		frameHeight = height;
	}

	public void updateFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
		// Frames that do not fit the planes (for example after FfmpegTest.releaseBuffers) are dropped.
		int chroma = (width / 2) * ((height + 1) / 2);
		// Example: 640x480 needs 307200 Y bytes and 320 x 240 = 76800 bytes in each of U and V.
		if (width <= 0 || height <= 0 || y.capacity() < width * height || u.capacity() < chroma
				|| v.capacity() < chroma) {
			return;
		}
		synchronized (this) {
			frameWidth = width;
			frameHeight = height;
			// The buffer only grows. A smaller frame reuses the larger buffer and uploads its
			// first width x height x 4 bytes.
			if (rgba == null || rgba.capacity() < width * height * 4) {
				rgba = ByteBuffer.allocateDirect(width * height * 4);
			}
			int chromaWidth = width / 2;
			for (int row = 0; row < height; row++) {
				for (int col = 0; col < width; col++) {
					// BT.601 limited-range integer conversion scaled by 256. Y 16 with U and V at
					// 128 gives 0 (black), and Y 235 gives (298 x 219 + 128) >> 8 = 255 (white).
					int yy = (y.get(row * width + col) & 0xff) - 16;
					// Each chroma sample covers a 2x2 block of luma pixels.
					int c = (row / 2) * chromaWidth + col / 2;
					int uu = (u.get(c) & 0xff) - 128;
					int vv = (v.get(c) & 0xff) - 128;
					int i = (row * width + col) * 4;
					rgba.put(i, clamp((298 * yy + 409 * vv + 128) >> 8));
					rgba.put(i + 1, clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8));
					rgba.put(i + 2, clamp((298 * yy + 516 * uu + 128) >> 8));
					rgba.put(i + 3, (byte) 0xff);
				}
			}
			frameReady = true;
		}
		// Called after the lock is released, so the GL thread can take the lock to draw.
		view.requestRender();
	}

	private static byte clamp(int value) {
		// Limits each converted channel to 0..255 before narrowing it to a byte.
		return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		texture = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// OpenGL ES 2.0 requires linear filtering without mipmaps and clamp-to-edge wrapping for
		// textures whose sides are not powers of two, such as 640x480.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Cleared on every draw, so the view stays black until the first frame is ready.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		synchronized (this) {
			if (!frameReady) {
				return;
			}
			rgba.position(0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			// The texture is respecified each frame at the current size. RGBA rows are always a
			// multiple of 4 bytes, which matches the default unpack alignment.
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
		}
		GLES20.glUseProgram(program);
		int pos = GLES20.glGetAttribLocation(program, "aPos");
		int tex = GLES20.glGetAttribLocation(program, "aTex");
		// A stride of 16 bytes is four floats per vertex; position 0 starts at x and position 2
		// starts at u.
		quad.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(pos);
		quad.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(tex);
		// Four vertices drawn as a triangle strip cover the whole viewport. v = 1 at the bottom
		// places the last frame row there, so the image appears upright.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
