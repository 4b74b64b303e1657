// Replacement of PromptDialog (me.leefeng.promptlibrary): its callers only create it and set the
// default loading style, which nothing here shows, so the settings are not kept.
package me.leefeng.promptlibrary;

import android.app.Activity;

public class PromptDialog {

    public static class Builder {

        /** Whether touches pass through to the screen while the prompt shows. */
        public Builder touchAble(boolean touchAble) {
            return this;
        }

        /** Corner radius of the prompt, in dp. */
        public Builder round(float round) {
            return this;
        }

        /** Shortest time a loading prompt stays up, in ms. */
        public Builder loadingDuration(long loadingDuration) {
            return this;
        }
    }

    private final Builder defaultBuilder = new Builder();

    public PromptDialog(Activity activity) {
    }

    public Builder getDefaultBuilder() {
        return defaultBuilder;
    }
}
