/*
 * Describes one category card by resource ids, and on construction decodes its suit and card back
 * drawables into CategoryView's shared bitmap cache, keyed by the array id, so later binding can
 * reuse them.
 */
package no.dalvirio.guesswhat.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import no.dalvirio.guesswhat.R;
import no.dalvirio.guesswhat.widget.CategoryView;

public class Category {
    public int array;
    public int suit;
    public int background = R.drawable.card_back;
    public int name;
    public int description;

    public Category(Context context, int name, int array, int description, int suit) {
        this.array = array;
        this.suit = suit;
        this.name = name;
        this.description = description;
        // Only the first category with a given array id decodes bitmaps; later ones with that id
        // share the cached pair.
        boolean alreadyCached = CategoryView.cache.get(array) != null;
        if (!alreadyCached) {
            Bitmap suitB = BitmapFactory.decodeResource(context.getResources(), suit);
            Bitmap bgB = BitmapFactory.decodeResource(context.getResources(), background);
            Pair<Bitmap, Bitmap> bitmaps = new Pair<>(suitB, bgB);
            CategoryView.cache.put(array, bitmaps);
        }
    }
}
