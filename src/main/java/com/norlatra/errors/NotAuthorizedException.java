package com.norlatra.errors;

/**
 * The server no longer accepts the account's token.
 */
public class NotAuthorizedException extends Exception {

    public NotAuthorizedException(String message) {
        super(message);
    }
}
