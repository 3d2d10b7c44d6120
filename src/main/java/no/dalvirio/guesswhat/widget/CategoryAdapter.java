/*
 * Supplies Category items as CategoryView cards. The constructor computes one item size from half
 * the display width, and getView reuses recycled views, reapplying that size and rebinding the
 * category.
 */
package no.dalvirio.guesswhat.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import no.dalvirio.guesswhat.R;
import no.dalvirio.guesswhat.entity.Category;
import no.dalvirio.guesswhat.utils.Utils;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private int itemWidth;
    private int itemHeight;

    public CategoryAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);

        Point displaySize = Utils.getDisplaySize(context);
        // Example: a 1080-pixel-wide display with 20-pixel padding gives width 540, item width 520
        // and height (int)(520 × 1.4) = 728.
        int width = displaySize.x / 2;
        itemWidth = width - context.getResources().getDimensionPixelSize(R.dimen.categoryPadding);
        itemHeight = (int) (itemWidth * CategoryView.RATIO);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryView categoryView = (CategoryView) convertView;
        // A recycled view is reused as it is. Only a null convertView builds a new card.
        if (convertView == null) {
            categoryView = CategoryView_.build(getContext());
        }
        categoryView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        categoryView.setCategory(getItem(position));
        return categoryView;
    }
}
