/*
 * Stand-in for the Zendesk support SDK, which no registry here serves: the error that a request
 * answers with.
 */
package com.zendesk.service;

public interface ErrorResponse {
}
