/*
 * Wraps an integer connection state code and renders it as a readable label.
 */
package app.vpn;

public class ConnectionState {
    /**
     * Codes 1 to 11 have labels in toString; any other value, including 0 or a negative, is kept
     * as given.
     */
    public int state;

    public ConnectionState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        String status = "";

        // Maps each code to a fixed label: for example, 7 gives Connected, and 10, which
        // OpenVpnThread reports on a link failure, gives Executables were not linked.
        switch (state) {
            case 1:
                status = "Disabled";
                break;
            case 2:
                status = "Connecting";
                break;
            case 3:
                status = "Authorization";
                break;
            case 4:
                status = "Read configuration";
                break;
            case 5:
                status = "Assign ip";
                break;
            case 6:
                status = "Configure routes";
                break;
            case 7:
                status = "Connected";
                break;
            case 8:
                status = "TUN Error";
                break;
            case 9:
                status = "Proxy authorization failed";
                break;
            case 10:
                status = "Executables were not linked";
                break;
            case 11:
                status = "Waiting for network";
                break;
            // Out-of-range codes print as Unknown rather than failing.
            default:
                status = "Unknown";
                break;
        }

        return status;
    }
}
