package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tamir7 Contacts library's contact: one ContactsContract contact.
 */
public class Contact {

    private final String displayName;
    private final String photoUri;
    /**
     * Holds only the name, photo and phones; the library's contact also has emails and addresses.
     */
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    Contact(String displayName, String photoUri) {
        this.displayName = displayName;
        this.photoUri = photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
