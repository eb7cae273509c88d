package com.eldelia.jiaxiaohulian.model.chat;

import java.io.Serializable;
import java.util.List;

/** The contacts chosen in a contact list, handed between screens as one Serializable extra. */
public class ContactList implements Serializable {
    private List<Contact> contactList;

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }
}
