// Stand-in for the maker's Leadbolt library: reads the app's resources by name.
package dlessa.android.leadbolt;

import android.content.Context;

public class Leadbolt {
    public static boolean DEBUG;

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isEnabled(Context context) {
        return context.getResources().getBoolean(getId(context, "leadbolt__enabled", "bool"));
    }

    public static String getApiKey(Context context) {
        return context.getString(getId(context, "leadbolt__api_key", "string"));
    }
}
