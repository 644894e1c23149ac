package app;

/** Build configuration of current build. */
public final class BuildConfig {
    /**
     * The application ID.
     */
    public static final String APPLICATION_ID = "fm.stations.Egypt";

    public static final String VERSION_NAME = "1.2.2";

    public static final int VERSION_CODE = 15;

    /**
     * Shared logging tag for entire project. Use this logging tag when there is no sub-tag.
     */
    public static final String TAG = "RUY_C736832D_15";

    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";

    /** The first product flavor. */
    public static final String FLAVOR_FIRST = "radioEgypt";

    /** The last product flavor. */
    public static final String FLAVOR_LAST = "ui14";

    /** All flavors. */
    public static final String FLAVOR = "radioEgyptUi14";

    //========================================================================
    public static final boolean IS_WORLD_RADIO = false;

    /** Indicates whether debug mode is on. */
    public static final boolean DEBUG = false;

    //########################################################################################################

    /** For taking screenshot. */
    public static final boolean FOR_TAKING_SCREENSHOTS = false;

}
