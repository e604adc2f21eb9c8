// Part of the stand-in for the shop's API server (see ShopServer).
package stubserver;

/** A route's refusal: the envelope carries this status and message. */
public class ApiException extends Exception {
    private final int status;

    public ApiException(int status, String msg) {
        super(msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
