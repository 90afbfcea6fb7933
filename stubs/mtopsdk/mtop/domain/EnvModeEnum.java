// Stand-in for the vendor's mtop gateway SDK (mtopsdk), which no registry serves: the SDK's
// server environments, as the callers choose one.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
