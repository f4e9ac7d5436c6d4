package com.norlatra.Model.DisplayModel;

import java.io.Serializable;

/**
 * A recipient as the composer shows it: a contact's name and address, or a group.
 */
public class ContactDisplayItem implements Serializable {

    private final String compoundName;
    private final String email;
    private final boolean emailValid;
    private String avatarLetters;
    private String avatarURI;
    private boolean group;

    public ContactDisplayItem(String compoundName, String email, boolean emailValid) {
        this.compoundName = compoundName == null ? "" : compoundName;
        this.email = email;
        this.emailValid = emailValid;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailValid() {
        return emailValid;
    }

    public String getAvatarLetters() {
        return avatarLetters;
    }

    public void setAvatarLetters(String avatarLetters) {
        this.avatarLetters = avatarLetters;
    }

    public String getAvatarURI() {
        return avatarURI;
    }

    public void setAvatarURI(String avatarURI) {
        this.avatarURI = avatarURI;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** The text of the item in the field: the address, or a group's name. */
    @Override
    public String toString() {
        return group ? compoundName : email;
    }
}
