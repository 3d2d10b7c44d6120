/*
 * Shows a category as a card inside a ViewAnimator, with suit, background, name and description
 * views and back and start buttons. setCategory binds a Category, decoding its bitmaps once per
 * array id into the static cache and reusing them afterwards. Button listeners and text setters
 * need the child views bound before they are called.
 */
package no.dalvirio.guesswhat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.HashMap;

import no.dalvirio.guesswhat.R;
import no.dalvirio.guesswhat.entity.Category;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_category)
public class CategoryView extends ViewAnimator {
    /**
     * Shared by all instances and by Category's constructor, keyed by array id. In each pair,
     * first is the suit bitmap and second is the card back.
     */
    public static HashMap<Integer, Pair<Bitmap, Bitmap>> cache = new HashMap<>();

    /**
     * Height-to-width ratio. CategoryAdapter multiplies the item width by it to get the item
     * height.
     */
    public static final float RATIO = 1.4f;

    @ViewById
    View backButton;

    @ViewById
    View startButton;

    @ViewById
    ImageView cardSuit;

    @ViewById
    ImageView cardBg;

    @ViewById
    TextView cardName;

    @ViewById
    TextView cardNameSuit;

    @ViewById
    TextView cardDescription;

    private Category category;

    /**
     * Runs after the child views are bound. If a category is already stored, it is bound again so
     * the new views show it.
     */
    @AfterViews
    void init() {
        if (category != null)
            setCategory(category);
    }

    public CategoryView(Context context) {
        super(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCategory(Category category) {
        this.category = category;
        Bitmap suit;
        Bitmap bg;
        // On a miss, both bitmaps are decoded and stored, so the next card with the same array id
        // skips decoding.
        if (cache.get(category.array) == null) {
            suit = BitmapFactory.decodeResource(getResources(), category.suit);
            bg = BitmapFactory.decodeResource(getResources(), category.background);
            cache.put(category.array, new Pair<>(suit, bg));
        } else {
            Pair<Bitmap, Bitmap> bitmaps = cache.get(category.array);
            suit = bitmaps.first;
            bg = bitmaps.second;
        }
        cardSuit.setImageBitmap(suit);
        cardBg.setImageBitmap(bg);
        cardDescription.setText(category.description);
        cardName.setText(category.name);
        // The name goes on two labels. cardNameSuit is the one hideNameSuit and showNameSuit
        // toggle.
        cardNameSuit.setText(category.name);
    }

    public void hideNameSuit() {
        cardNameSuit.setVisibility(View.GONE);
    }

    public void showNameSuit() {
        cardNameSuit.setVisibility(View.VISIBLE);
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Both listener setters act on child buttons, so they require the views to be bound first.
     */
    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        backButton.setOnClickListener(onBackClickListener);
    }

    public void setOnStartClickListener(OnClickListener onStartClickListener) {
        startButton.setOnClickListener(onStartClickListener);
    }
}
