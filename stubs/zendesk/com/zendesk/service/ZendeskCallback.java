/*
 * Stand-in for the Zendesk support SDK, which no registry here serves: the callback type of its
 * requests, with only what this app's code uses.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
