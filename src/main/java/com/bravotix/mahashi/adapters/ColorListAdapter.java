/*
 * Fills list rows with a color name and a swatch: each row reuses or inflates the given layout,
 * takes the ColorOption at that position, writes its name into the title and paints the swatch
 * box's shape background with its color resource.
 */
package com.bravotix.mahashi.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotix.mahashi.Entities.ColorOption;
import com.bravotix.mahashi.R;

import java.util.List;

public class ColorListAdapter extends ArrayAdapter<ColorOption> {


    /**
     * The row layout must contain a colorTitle text and a colorLayout box whose background is a
     * GradientDrawable, or the cast in getView fails.
     */
    int layoutResource;
    Context context;

    public ColorListAdapter(Context context, int layoutResource, List<ColorOption> objects) {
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
        ColorOption option = getItem(position);
        if(option!=null){
            TextView colorTitle= v.findViewById(R.id.colorTitle);
            LinearLayout colorBox= v.findViewById(R.id.colorLayout);
            // mutate() gives this row its own drawable state, so coloring it leaves other rows
            // built from the same resource alone.
            GradientDrawable bgShape = (GradientDrawable) colorBox.getBackground().mutate();
            // API 21 and above use the ColorStateList overloads and older versions use plain ints;
            // both draw a 4-pixel border in the fill color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bgShape.setStroke(4, ColorStateList.valueOf(v.getResources().getColor(option.getColorRes())));
                bgShape.setColor(ColorStateList.valueOf(v.getResources().getColor(option.getColorRes())));
            }else {
                bgShape.setStroke(4, v.getResources().getColor(option.getColorRes()));
                bgShape.setColor(v.getResources().getColor(option.getColorRes()));
            }
            colorTitle.setText(option.getName());
        }
        return v;
    }


}
