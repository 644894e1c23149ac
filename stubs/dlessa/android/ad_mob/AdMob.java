// Stand-in for the maker's library.
package dlessa.android.ad_mob;

public class AdMob {
    public static boolean DEBUG;
}
