/*
 * Routes layout changes to onViewChanged through a notifier held by this activity, which is made
 * current only while super.onCreate runs.
 */
package no.dalvirio.guesswhat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the layout, binds the pager and runs init().
 */
public final class PresentationActivity_
    extends PresentationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while this activity's notifier is current, so only that notifier
        // calls back here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the earlier notifier is restored; the listener stays on this
        // activity's own notifier, which setContentView fires directly.
        setContentView(R.layout.presentation_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.findViewById(R.id.pager));
        // This must follow the lookup, since init calls setAdapter on pager.
        init();
    }
}
