package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the fragment-stack library's SupportActivity: only the members this app calls.
 * Fragments are plain support fragments in getSupportFragmentManager(), tagged with their class
 * name; back goes through onBackPressedSupport.
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds fragment to the container as the root, tagged with its class name, without back stack. */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        Fragment f = (Fragment) fragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, f, f.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The fragment of exactly this class that loadRootFragment added, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        getSupportFragmentManager().executePendingTransactions();
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the fragment back stack if it has entries, otherwise finishes the activity. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
