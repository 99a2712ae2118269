package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (served by no registry here; push needs a server that can't
 * be had). init() only keeps the chosen settings in the app's "OneSignal" preferences; no
 * notification is ever pushed.
 */
public final class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit()
                    .putString("inFocusDisplaying", String.valueOf(displayOption))
                    .putBoolean("unsubscribeWhenNotificationsAreDisabled", unsubscribeWhenDisabled)
                    .apply();
        }
    }
}
