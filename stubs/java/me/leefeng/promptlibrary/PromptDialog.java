// Replacement of PromptDialog (me.leefeng.promptlibrary): its callers only create it and set the
// default loading style, which is kept here.
package me.leefeng.promptlibrary;

import android.app.Activity;

public class PromptDialog {

    public static class Builder {
        private boolean touchAble;
        private float round;
        private long loadingDuration;

        /** Whether touches pass through to the screen while the prompt shows. */
        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /** Corner radius of the prompt, in dp. */
        public Builder round(float round) {
            this.round = round;
            return this;
        }

        /** Shortest time a loading prompt stays up, in ms. */
        public Builder loadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
            return this;
        }
    }

    private final Activity activity;
    private final Builder defaultBuilder = new Builder();

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return defaultBuilder;
    }
}
