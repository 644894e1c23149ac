// Stand-in for the maker's library.
package dik.arch;

public class Da {
    public static boolean DEBUG;
}
