/*
 * Shows a list of strings as one simple_list_item_1 row each.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of a list dialog, one line of text each.
 */
public class DialogListviewAdapter extends AdapterBase<String> {

    public DialogListviewAdapter(Context context, List<String> items) {
        super(context);
        // The strings are copied into the base list. A null items list makes addAll throw a
        // NullPointerException.
        list.addAll(items);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered, and refills the text in either case.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
        return convertView;
    }
}
