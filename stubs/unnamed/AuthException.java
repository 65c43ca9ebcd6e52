/*
 * Stand-in for the Weibo sign-in SDK: a sign-in that the Weibo app reports as failed.
 */
package unnamed;

public class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }
}
