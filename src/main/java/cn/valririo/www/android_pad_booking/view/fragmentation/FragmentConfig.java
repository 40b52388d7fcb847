package cn.valririo.www.android_pad_booking.view.fragmentation;

/**
 * Settings of the fragment stack, installed once by the application:
 * FragmentConfig.builder().stackViewMode(0).debug(false).install().
 * With debug on, SupportActivity logs its fragment stack on every back stack change.
 */
public class FragmentConfig {
    /** 栈视图模式：0 不显示 */
    public static final int STACK_VIEW_NONE = 0;

    private static volatile FragmentConfig instance;

    private final int stackViewMode;
    private final boolean debug;

    private FragmentConfig(Builder builder) {
        this.stackViewMode = builder.stackViewMode;
        this.debug = builder.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The installed config, or the defaults (no stack view, no debug) before install.
     */
    public static FragmentConfig getDefault() {
        if (instance == null) {
            synchronized (FragmentConfig.class) {
                if (instance == null) {
                    instance = new Builder().build();
                }
            }
        }
        return instance;
    }

    public int getStackViewMode() {
        return stackViewMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private int stackViewMode = STACK_VIEW_NONE;
        private boolean debug;

        public Builder stackViewMode(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        FragmentConfig build() {
            return new FragmentConfig(this);
        }

        /**
         * Replaces the config every SupportActivity reads.
         */
        public FragmentConfig install() {
            synchronized (FragmentConfig.class) {
                instance = build();
                return instance;
            }
        }
    }
}
