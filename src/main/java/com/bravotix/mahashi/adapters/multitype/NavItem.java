/*
 * Describes one navigation menu row for MultiTypeAdapter: an icon, a title, an optional badge and
 * four colors. The adapter calls createViewHolder to inflate the row, then bind to fill it, and
 * the inherited clickable flag picks the active or inactive colors. The color setters return this,
 * so they can be chained after the constructor.
 */
package com.bravotix.mahashi.adapters.multitype;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotix.mahashi.R;

public class NavItem extends AdapterItem<NavItem.NavViewHolder> {

    private Drawable icon;
    private String title;
    private String badgeText;
    /**
     * Each color int stays 0, which is fully transparent, until its setter is called.
     */
    private int activeIconColor;
    private int activeTextColor;
    private int inactiveIconColor;
    private int inactiveTextColor;

    public NavItem(Drawable icon, String title, String badgeText) {
        this.icon = icon;
        this.title = title;
        this.badgeText = badgeText;
    }

    @Override
    public NavViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    public NavItem setActiveIconColor(int activeIconColor) {
        this.activeIconColor = activeIconColor;
        return this;
    }

    @Override
    public void bind(NavViewHolder viewHolder) {
        bindNavViewHolder(viewHolder);
    }

    public void bindNavViewHolder(NavViewHolder holder) {
        holder.title.setText(title);
        holder.icon.setImageDrawable(icon);
        // badgeText must not be null. An empty string hides the badge.
        if (!badgeText.isEmpty()) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.count.setText(badgeText);
        } else {
            holder.countLayout.setVisibility(View.GONE);
        }
        // clickable true uses the active pair of colors; false uses the inactive pair.
        holder.title.setTextColor(clickable ? activeTextColor : inactiveTextColor);
        holder.icon.setColorFilter(clickable ? activeIconColor : inactiveIconColor);
        // On API 21 and above the badge background is tinted with the inactive icon color whatever
        // clickable is; older versions keep the layout's own badge background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            holder.countLayout.setBackgroundTintList(ColorStateList.valueOf(inactiveIconColor));
    }

    public NavViewHolder inflateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.row_nav_item_option, parent, false);
        return new NavViewHolder(view);
    }

    public NavItem setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
        return this;
    }

    public NavItem setInactiveIconColor(int inactiveIconColor) {
        this.inactiveIconColor = inactiveIconColor;
        return this;
    }

    public NavItem setInactiveTextColor(int inactiveTextColor) {
        this.inactiveTextColor = inactiveTextColor;
        return this;
    }

    /**
     * As a BaseViewHolder, a tap on the row goes to the owning MultiTypeAdapter's onItemClick with
     * the row's position.
     */
    static class NavViewHolder extends MultiTypeAdapter.BaseViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView count;
        private LinearLayout countLayout;

        /**
         * The row layout must contain navImage, navCount, navCountLayout and navTitle;
         * navCountLayout is the badge container that bindNavViewHolder shows or hides.
         */
        public NavViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.navImage);
            count = itemView.findViewById(R.id.navCount);
            countLayout = itemView.findViewById(R.id.navCountLayout);
            title = itemView.findViewById(R.id.navTitle);
        }

    }
}
