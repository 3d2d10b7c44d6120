/*
 * A subclass of MainActivity whose layout hookup runs through a notifier owned by this activity.
 * During onCreate that notifier is made current, so registering this activity as a listener lands
 * on it; each setContentView then fires it, and onViewChanged fills gridView and removeAds before
 * calling init.
 */
package no.dalvirio.guesswhat;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import no.dalvirio.guesswhat.prefs.PresentationPref_;
import no.dalvirio.guesswhat.prefs.PurchasePrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the preferences before BaseActivity.onCreate reads them, then sets the layout, binds
 * the views and the click, and runs init().
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept so it can be put back once super.onCreate has
        // returned, and objects built after that do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // Registering while this activity's own notifier is current is what later lets
        // setContentView reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        purchasePrefs = new PurchasePrefs_(this);
        presentationPref = new PresentationPref_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This fires after every setContentView, so a second call with another layout would rebind
        // the fields and run init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.findViewById(R.id.gridView));
        removeAds = hasViews.findViewById(R.id.removeAds);
        // findViewById gives null when the layout has no such view; the click is then left
        // unbound, and hideRemoveAds skips the view as well.
        if (removeAds != null) {
            removeAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.removeAdsClicked();
                }
            });
        }
        // init runs only after both fields are bound, since it calls setAdapter on gridView.
        init();
    }
}
