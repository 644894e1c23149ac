// Stand-in for the Google Analytics SDK.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder extends HashMap<String, String> {
        public EventBuilder setCategory(String category) {
            // The real builder stores the category and action under &ec and &ea, not these names.
            put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put("action", action);
            return this;
        }

        public Map<String, String> build() {
            return this;
        }
    }
}
