package no.dalvirio.guesswhat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;

import no.dalvirio.guesswhat.entity.Category;
import no.dalvirio.guesswhat.prefs.PresentationPref_;
import no.dalvirio.guesswhat.utils.Utils;
import no.dalvirio.guesswhat.widget.CategoryAdapter;
import no.dalvirio.guesswhat.widget.CategoryView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The category menu: a card per category, two a row. A tap turns a card to its description,
 * where start plays a free or bought category and asks to buy a locked one.
 */
@EActivity(R.layout.main_activity)
public class MainActivity extends BaseActivity {
    /**
     * The string-array id of each paid category, and the SKU that buys it.
     */
    public static final Map<Integer, String> paidCategories = new HashMap<>();

    static {
        paidCategories.put(R.array.seventies, SKU_SEVENTIES);
        paidCategories.put(R.array.eighties, SKU_EIGHTIES);
        paidCategories.put(R.array.nineties, SKU_NINETIES);
        paidCategories.put(R.array.adults, SKU_ADULTS);
        paidCategories.put(R.array.history, SKU_HISTORY);
        paidCategories.put(R.array.worldCup, SKU_WORLD_CUP);
        paidCategories.put(R.array.animals, SKU_ANIMALS);
    }

    @ViewById
    GridView gridView;
    @ViewById
    View removeAds;

    @Pref
    PresentationPref_ presentationPref;

    @AfterViews
    void init() {
        if (!presentationPref.presentationShowed().get()) {
            presentationPref.presentationShowed().put(true);
            startActivity(new Intent(this, PresentationActivity_.class));
        }

        CategoryAdapter adapter = new CategoryAdapter(this);
        adapter.add(new Category(this, R.string.food, R.array.food, R.string.foodDescription, R.drawable.suit_food));
        adapter.add(new Category(this, R.string.seventies, R.array.seventies, R.string.seventiesDescription, R.drawable.suit_seventies));
        adapter.add(new Category(this, R.string.eighties, R.array.eighties, R.string.eightiesDescription, R.drawable.suit_eighties));
        adapter.add(new Category(this, R.string.nineties, R.array.nineties, R.string.ninetiesDescription, R.drawable.suit_nineties));
        adapter.add(new Category(this, R.string.adults, R.array.adults, R.string.adultsDescription, R.drawable.suit_adults));
        adapter.add(new Category(this, R.string.history, R.array.history, R.string.historyDescription, R.drawable.suit_history));
        adapter.add(new Category(this, R.string.worldCup, R.array.worldCup, R.string.worldCupDescription, R.drawable.suit_world_cup));
        adapter.add(new Category(this, R.string.animals, R.array.animals, R.string.animalsDescription, R.drawable.suit_animals));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                turnCard((CategoryView) view);
            }
        });

        hideRemoveAds();
    }

    /**
     * Turns the card to its description, where back turns it again and start plays it.
     */
    private void turnCard(final CategoryView card) {
        card.setDisplayedChild(1);
        card.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.setDisplayedChild(0);
            }
        });
        card.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCategory(card.getCategory());
            }
        });
    }

    /**
     * A free category, or a paid one whose purchase holds this device's id, starts a round; any
     * other asks to buy it.
     */
    private void startCategory(Category category) {
        String sku = paidCategories.get(category.array);
        if (sku == null || Utils.getUniqueId(this).equals(getPremiumPref(sku).get())) {
            Intent intent = new Intent(this, WordsActivity_.class);
            intent.putExtra("category", category.array);
            startActivity(intent);
        } else {
            makePurchase(sku);
        }
    }

    @Click(R.id.removeAds)
    void removeAdsClicked() {
        removeAds();
    }

    /**
     * BaseActivity calls this before the views are bound as well, so init calls it again.
     */
    @Override
    protected void hideRemoveAds() {
        if (removeAds != null && Utils.getUniqueId(this).equals(purchasePrefs.disableAds().get())) {
            removeAds.setVisibility(View.GONE);
        }
    }
}
