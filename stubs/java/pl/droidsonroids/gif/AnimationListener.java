// Replacement of android-gif-drawable (pl.droidsonroids.gif): told when a GifDrawable ends its loops.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
