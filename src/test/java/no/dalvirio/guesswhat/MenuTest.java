/*
 * Robolectric tests that drive the menu through real activity launches. launch starts whatever
 * activity the manifest names as launcher, menu first marks the presentation as shown, turn and
 * start tap a card and its start button, and own puts a purchase into the static inventory. Each
 * test begins with a fresh empty inventory, and the purchase tests check that a purchase opens
 * only when its payload equals this device's id.
 */
package no.dalvirio.guesswhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import no.dalvirio.guesswhat.inapp.IabHelper;
import no.dalvirio.guesswhat.inapp.Inventory;
import no.dalvirio.guesswhat.inapp.Purchase;
import no.dalvirio.guesswhat.prefs.PresentationPref_;
import no.dalvirio.guesswhat.prefs.PurchasePrefs_;
import no.dalvirio.guesswhat.utils.Utils;
import no.dalvirio.guesswhat.widget.CategoryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, the presentation, the category menu and its purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * These are adapter positions matching the order in which init adds the categories: food
     * first, seventies second.
     */
    private static final int FOOD = 0;
    private static final int SEVENTIES = 1;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The inventory is a static shared by every test, so it is replaced with an empty one
        // before each test.
        IabHelper.inventory = new Inventory();
    }

    /** Starts the launcher activity of the manifest, as the launcher does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class named by the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its views are bound and
        // init has run.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    private MainActivity menu() throws Exception {
        // Marks the presentation as shown, so init starts no PresentationActivity and the next
        // started activity is the one under test.
        new PresentationPref_(app).presentationShowed().put(true);
        return (MainActivity) launch().get();
    }

    /** Taps a card, which turns it to its description. */
    private CategoryView turn(MainActivity menu, int position) {
        // getView builds a fresh card with no convertView, and performItemClick reaches the
        // listener that passes this card to turnCard.
        CategoryView card = (CategoryView) menu.gridView.getAdapter().getView(position, null, menu.gridView);
        menu.gridView.performItemClick(card, position, position);
        return card;
    }

    private void start(MainActivity menu, int position) {
        turn(menu, position).findViewById(R.id.startButton).performClick();
    }

    private void own(String sku, String payload) {
        IabHelper.inventory.addPurchase(new Purchase(sku, payload));
    }

    @Test
    public void firstStartShowsPresentationThenMenuOfEightCards() throws Exception {
        // No preference has been written yet, so this launch counts as the first start.
        MainActivity menu = (MainActivity) launch().get();
        assertTrue(app instanceof HeadsApplication);
        assertTrue(menu instanceof MainActivity_);
        assertEquals(8, menu.gridView.getAdapter().getCount());
        assertEquals(PresentationActivity_.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The first launch stored presentationShowed, so a second launch starts nothing.
        assertNull(shadowOf((Activity) launch().get()).getNextStartedActivity());
    }

    @Test
    public void presentationPagesShowHowToPlay() {
        ViewPager pager = Robolectric.buildActivity(PresentationActivity_.class).setup().get().pager;
        assertEquals(3, pager.getAdapter().getCount());
        // The first page is attached after setup, so its title can be read from the pager's first
        // child.
        TextView title = (TextView) pager.getChildAt(0).findViewById(R.id.textView);
        assertEquals(app.getString(R.string.presentationForehead), title.getText().toString());
    }

    @Test
    public void tapTurnsCardToDescriptionAndBackTurnsItAgain() throws Exception {
        CategoryView card = turn(menu(), FOOD);
        // Child 1 is the description side that turnCard switches to.
        assertEquals(1, card.getDisplayedChild());
        assertEquals(app.getString(R.string.foodDescription),
                ((TextView) card.findViewById(R.id.cardDescription)).getText().toString());
        card.findViewById(R.id.backButton).performClick();
        assertEquals(0, card.getDisplayedChild());
    }

    @Test
    public void freeCategoryStartsRound() throws Exception {
        MainActivity menu = menu();
        start(menu, FOOD);
        Intent round = shadowOf(menu).getNextStartedActivity();
        assertEquals(WordsActivity_.class.getName(), round.getComponent().getClassName());
        // The round receives the category's string-array id, not its grid position.
        assertEquals(R.array.food, round.getIntExtra("category", 0));
    }

    @Test
    public void lockedCategoryAsksToBuyAndStaysLocked() throws Exception {
        MainActivity menu = menu();
        start(menu, SEVENTIES);
        // Seventies is paid and nothing is owned, so startCategory goes to makePurchase and no
        // round starts.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The stored value stays at its default, so no purchase was recorded.
        assertEquals("", new PurchasePrefs_(app).seventiesCategory().get());
    }

    @Test
    public void purchaseFlowOpensCategoryThatThenStartsRound() throws Exception {
        MainActivity menu = menu();
        own(BaseActivity.SKU_SEVENTIES, Utils.getUniqueId(app));
        // Nothing is stored yet, so this first tap still goes to makePurchase and starts no round;
        // only afterwards does the stored value match this device's id, so the second tap starts
        // the round.
        start(menu, SEVENTIES);
        assertNull(shadowOf(menu).getNextStartedActivity());
        start(menu, SEVENTIES);
        assertEquals(R.array.seventies, shadowOf(menu).getNextStartedActivity().getIntExtra("category", 0));
    }

    @Test
    public void restoredPurchaseOpensOnlyWithThisDevicesPayload() throws Exception {
        // Both purchases are in the inventory before launch, but only the one carrying this
        // device's id is copied into the preferences, so animals stays at its default.
        own(BaseActivity.SKU_SEVENTIES, Utils.getUniqueId(app));
        own(BaseActivity.SKU_ANIMALS, "another-device");
        menu();
        PurchasePrefs_ prefs = new PurchasePrefs_(app);
        assertEquals(Utils.getUniqueId(app), prefs.seventiesCategory().get());
        assertEquals("", prefs.animalsCategory().get());
    }

    @Test
    public void removeAdsAsksToBuyAndHidesButtonOnceBought() throws Exception {
        MainActivity menu = menu();
        // With nothing owned the tap asks to buy, and the button stays visible.
        menu.removeAds.performClick();
        assertEquals(View.VISIBLE, menu.removeAds.getVisibility());

        own(BaseActivity.SKU_DISABLE_ADS, Utils.getUniqueId(app));
        // With the purchase owned, the same tap records it and the button is hidden.
        menu.removeAds.performClick();
        assertEquals(View.GONE, menu.removeAds.getVisibility());

        // With the inventory emptied, a fresh menu still hides the button, so the stored
        // preference alone is enough.
        IabHelper.inventory = new Inventory();
        assertEquals(View.GONE, menu().removeAds.getVisibility());
    }
}
