package com.github.tamir7.contacts;

/**
 * Stand-in for the tamir7 Contacts library's phone number: one number of a contact, as stored.
 */
public class PhoneNumber {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
