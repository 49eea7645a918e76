package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tamir7 Contacts library's query: reads every contact, by name, with its phone
 * numbers from ContactsContract.
 */
public class Query {

    /**
     * Always returns every contact, sorted by display name, with no filtering or choice of fields,
     * unlike the library's query, which offers include and where clauses.
     */
    public List<Contact> find() {
        ContentResolver resolver = Contacts.context.getContentResolver();
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (c != null) {
            while (c.moveToNext()) {
                contacts.put(c.getLong(0), new Contact(c.getString(1), c.getString(2)));
            }
            c.close();
        }
        Cursor p = resolver.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER}, null, null, null);
        if (p != null) {
            while (p.moveToNext()) {
                Contact contact = contacts.get(p.getLong(0));
                if (contact != null) {
                    contact.getPhoneNumbers().add(new PhoneNumber(p.getString(1)));
                }
            }
            p.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
