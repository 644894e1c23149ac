// Stand-in for the maker's fragment library: toolbar as action bar, and permission requests.
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "USE_TOOLBAR_AS_ACTION_BAR";

    public interface PermissionsHandler {
        void onPermissionsApproved();
        boolean shouldFinishWhenRequestingPermissionsNotApproved();
        CharSequence getUserDenialExplainingMessage();
        CharSequence getPermissionsDetailsMessage();
        String[] getPermissions();
    }

    public class IntentBuilder {
        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    private PermissionsHandler permissionsHandler;

    public IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            final Toolbar toolbar = new Toolbar(this);
            setContentView(toolbar);
            setActionBar(toolbar);
        }
    }

    /** Requests the handler's permissions; Android answers at once for those already granted. */
    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        ActivityCompat.requestPermissions(this, handler.getPermissions(), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved()) finish();
                return;
            }
        permissionsHandler.onPermissionsApproved();
    }
}
