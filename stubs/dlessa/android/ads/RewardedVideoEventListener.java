// Stand-in for the maker's ads library.
package dlessa.android.ads;

public interface RewardedVideoEventListener extends InterstitialEventListener {
    void onRewarded(Object reward);
}
