/*
 * Pairs versions v0 to v3 with strings such as "1.0", while fromValue accepts only the single
 * digits "0" to "3". Any other input, including "1.0", throws IllegalArgumentException.
 */
package auth;

public enum ProtocolVersion {
    v0("0.0"),
    v1("1.0"),
    v2("2.0"),
    v3("3.0");

    private final String value;

    ProtocolVersion(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ProtocolVersion fromValue(String value) {
        switch (value) {
            case "0":
                return v0;
            case "1":
                return v1;
            case "2":
                return v2;
            case "3":
                return v3;
            default:
                throw new IllegalArgumentException("invalid protocol");
        }
    }
}
