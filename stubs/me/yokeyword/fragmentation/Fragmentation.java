package me.yokeyword.fragmentation;

/**
 * Stand-in for the fragment-stack library's global configuration: only the builder calls this
 * app makes. The stand-in keeps the settings but shows no debug stack view.
 */
public class Fragmentation {

    /** Stack view mode: a floating bubble (a debug aid; the stand-in shows none). */
    public static final int BUBBLE = 1;

    private static Fragmentation instance;

    private final int stackViewMode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Makes this the global configuration, replacing any earlier one. */
        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
