package me.yokeyword.fragmentation;

/**
 * Stand-in for the fragment-stack library's ISupportFragment: the type that SupportActivity
 * loads; only the visibility callback this app overrides.
 */
public interface ISupportFragment {

    /** Called each time the fragment becomes visible to the user. */
    void onSupportVisible();
}
