/*
 * Stand-in for the Zendesk support SDK, which no registry here serves: a help center section, as
 * its JSON gives it ({"id": ...}).
 */
package com.zendesk.sdk.model.helpcenter;

public class Section {

    private Long id;

    public Long getId() {
        return id;
    }
}
