/*
 * Shows the full contact list grouped by first letter, with a header at the start of each group,
 * and maps between list positions and sidebar sections. It expects contacts already sorted by
 * SectionSidebar.letterOf. It also expects sections in the sidebar's letter order, because the
 * sidebar passes its own touch index straight to getPositionForSection.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.xw.merchant.viewdata.customer.ContactViewData;

import java.util.Arrays;
import java.util.List;

/**
 * 按首字母分组的通讯录列表，配合SectionSidebar快速定位
 */
public class ContactListAdapter extends ContactRowAdapter implements SectionIndexer {

    private String[] sections = new String[]{SectionSidebar.OTHER};

    public ContactListAdapter(Context context, boolean multiSelect) {
        super(context, multiSelect);
    }

    public void setSections(String[] sections) {
        this.sections = sections;
    }

    @Override
    protected List<ContactViewData> shown() {
        return contacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String letter = SectionSidebar.letterOf(getItem(position).getName());
        // A header appears when the letter differs from the previous row's, so an unsorted list
        // would repeat headers.
        boolean first = position == 0 || !letter.equals(SectionSidebar.letterOf(getItem(position - 1).getName()));
        return bindRow(convertView, getItem(position), first ? letter : null);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * 分组的第一个联系人的位置；该组没有联系人时返回后面最近一组的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        List<String> order = Arrays.asList(sections);
        for (int i = 0; i < contacts.size(); i++) {
            int index = order.indexOf(SectionSidebar.letterOf(contacts.get(i).getName()));
            // Example: with sections A to Z then "#" and contacts Amy and Dan, a request for C
            // (index 2) skips Amy (0) and returns 1 for Dan (3). Letters absent from sections give
            // -1 and never match.
            if (index >= sectionIndex) {
                return i;
            }
        }
        // With no match this returns the last row, or 0 for an empty list.
        return Math.max(0, contacts.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = Arrays.asList(sections).indexOf(SectionSidebar.letterOf(getItem(position).getName()));
        return Math.max(0, index);
    }
}
