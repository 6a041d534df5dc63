/*
 * Tracks which address book contacts are chosen, keeping the full contact list and a selection set
 * that remembers the order of selection. Setting a new contact list trims the selection to the
 * contacts still present. Lookups rely on the contacts' equals and hashCode.
 */
package com.xw.merchant.data;

import com.xw.merchant.viewdata.customer.ContactViewData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录联系人的选择：全部联系人与选中的联系人（按选中的先后）
 */
public class ContactSelection {

    private final List<ContactViewData> contacts = new ArrayList<ContactViewData>();
    /**
     * LinkedHashSet keeps the order in which contacts were picked and ignores repeated selects.
     */
    private final Set<ContactViewData> selected = new LinkedHashSet<ContactViewData>();

    /** 设置全部联系人；不在其中的已选联系人不再选中 */
    public void setContacts(List<ContactViewData> list) {
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        selected.retainAll(contacts);
    }

    public boolean isSelected(ContactViewData contact) {
        return selected.contains(contact);
    }

    public void select(ContactViewData contact) {
        if (contact != null) {
            selected.add(contact);
        }
    }

    public void unselect(ContactViewData contact) {
        selected.remove(contact);
    }

    public void selectAll() {
        selected.addAll(contacts);
    }

    public void unselectAll() {
        selected.clear();
    }

    /** 有联系人且全部选中 */
    public boolean isAllSelected() {
        // An empty contact list reports false, even though nothing in it is unselected.
        return !contacts.isEmpty() && selected.containsAll(contacts);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** 选中的联系人（按选中的先后） */
    public ContactViewData[] getSelectedContacts() {
        return selected.toArray(new ContactViewData[selected.size()]);
    }
}
