/*
 * Adds an ad-consent item to the launcher screen's options menu after the menu items common to
 * BaseActivity, and starts consent collection when that item is chosen; common items are handled
 * first, and unknown ones go to the platform.
 */
package app.activities;

import android.view.Menu;
import android.view.MenuItem;

import app.R;

/** The launcher screen. */
public class MainActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupCommonOptionMenu(menu);
        menu.add(Menu.NONE, R.id.ad_consent, Menu.NONE, R.string.ad_consent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Common ids are tried before R.id.ad_consent, so the common handler would win if it ever
        // claimed the same id.
        if (handleCommonMenuItemClicks(item.getItemId())) return true;
        if (item.getItemId() == R.id.ad_consent) {
            collectUserAdConsent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
