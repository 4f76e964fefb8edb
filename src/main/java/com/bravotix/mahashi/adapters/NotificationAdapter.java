/*
 * Shows each Notification as a row of message text and date, reusing a recycled row view or
 * inflating the given layout when there is none.
 */
package com.bravotix.mahashi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.R;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<Notification> {

    /**
     * The row layout must contain the msg_txt and msg_date text views.
     */
    int layoutResource;
    Context context;

    public NotificationAdapter(Context context, int layoutResource, List<Notification> objects) {
        super(context, layoutResource, objects);
        this.context = context;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v= convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(layoutResource, null);
        }
        Notification notification = getItem(position);
        // A null item returns the view untouched, so a recycled row keeps the text it showed
        // before.
        if(notification!=null){
            TextView messageText= v.findViewById(R.id.msg_txt);
            TextView messageDate= v.findViewById(R.id.msg_date);
            messageText.setText(notification.getNotificationText());
            messageDate.setText(notification.getNotificationDate());
        }
        return v;
    }


}
