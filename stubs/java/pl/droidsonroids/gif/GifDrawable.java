// Replacement of android-gif-drawable (pl.droidsonroids.gif), pure Java: an animated GIF drawable.
// Frames are decoded with Glide's Java GIF decoder (a served dependency) and shown on the main
// thread at each frame's delay. A resource that is not a GIF plays as one still frame of 100 ms.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable {

    private static final int STILL_FRAME_MS = 100;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final StandardGifDecoder decoder;
    private Bitmap frame;
    private int loopCount;
    private int loopsDone;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (decoder == null || decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
                loopsDone++;
                boolean last = loopCount > 0 && loopsDone >= loopCount;
                if (last) {
                    running = false;
                }
                // Listeners hear when the set number of loops is done; an endless one, after each loop.
                if (last || loopCount == 0) {
                    for (AnimationListener listener : new ArrayList<>(listeners)) {
                        listener.onAnimationCompleted(loopsDone);
                    }
                }
                if (!running) {
                    return;
                }
            }
            showNextFrame();
        }
    };

    /** @throws IOException when the resource is neither a GIF nor another image */
    public GifDrawable(Resources res, int id) throws IOException {
        byte[] data = read(res.openRawResource(id));
        StandardGifDecoder gif = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        if (gif.read(data) == GifDecoder.STATUS_OK && gif.getFrameCount() > 0) {
            decoder = gif;
            decoder.advance();
            frame = decoder.getNextFrame();
        } else {
            // The library throws on input that is not a GIF; here it falls back to a still bitmap.
            decoder = null;
            frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (frame == null) {
            throw new IOException("not an image: resource " + id);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** How many times the animation plays; 0 plays it without end. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * Nothing plays until this is called, while the library's drawable starts animating as soon as
     * it is built.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        loopsDone = 0;
        handler.postDelayed(nextFrame, delay());
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    private void showNextFrame() {
        if (decoder != null) {
            decoder.advance();
            Bitmap next = decoder.getNextFrame();
            if (next != null) {
                frame = next;
            }
            invalidateSelf();
        }
        handler.postDelayed(nextFrame, delay());
    }

    private int delay() {
        return decoder == null ? STILL_FRAME_MS : Math.max(decoder.getDelay(decoder.getCurrentFrameIndex()), 20);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
