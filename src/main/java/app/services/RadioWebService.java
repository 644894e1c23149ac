/*
 * Builds the web service's URLs by appending a fixed file name to the base URL string resource.
 * Because this is plain string concatenation, the base URL must end with a slash. ServerFactory
 * returns a new, stateless Server on each call, so every URL reads the resource again.
 */
package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;

/** The app's web service. */
public final class RadioWebService {

    /** Gives the web service's server. */
    public static final class ServerFactory {
        public static Server getServer(Context context) {
            return new Server();
        }
    }

    /** The server at the base URL of string {@code web_service__base_url}. */
    public static final class Server {
        public Uri getUrlOfPrivacyPolicies(Context context) {
            return Uri.parse(context.getString(R.string.web_service__base_url) + "privacy-policies.html");
        }

        public Uri getUrlOfAdSettings(Context context) {
            return Uri.parse(context.getString(R.string.web_service__base_url) + "ad-settings.json");
        }
    }
}
