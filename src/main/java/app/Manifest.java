/*
 * Holds the app's two custom permission name strings as constants, each starting with the
 * application ID.
 */
package app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "fm.stations.Egypt.permission.C2D_MESSAGE";
        public static final String GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST = "fm.stations.Egypt.GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST";
    }
}
