// Replacement of rxbus2 (gorden.rxbus2): the thread a subscriber runs on.
package gorden.rxbus2;

public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN
}
