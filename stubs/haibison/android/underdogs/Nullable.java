// Stand-in for the maker's annotation library.
package haibison.android.underdogs;

public @interface Nullable {
}
