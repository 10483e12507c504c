/*
 * Holds one shared Config, created when ConfigHolder is first loaded; getTimeout always returns 0.
 */
package net.rentarex;

public final class Config {
    private Config() {
    }


    public static Config getInstance() {
        return ConfigHolder.get();
    }

    public final long getTimeout() {
        return 0;
    }

    public static final class ConfigHolder {
        public static Config instance = new Config();

        public static Config get() {
            return instance;
        }
    }

}
