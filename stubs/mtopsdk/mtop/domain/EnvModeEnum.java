// Stand-in for the vendor's mtop gateway SDK (mtopsdk), which no registry serves: the SDK's
// server environments, as the callers choose one.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0), PREPARE(1), TEST(2);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }
}
