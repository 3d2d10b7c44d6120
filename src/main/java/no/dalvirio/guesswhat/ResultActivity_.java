/*
 * Ties ResultActivity to its layout through a notifier held by this activity: registration happens
 * while that notifier is current, and every setContentView fires it. Each firing looks up the nine
 * views by id, wires the play-again, back-to-menu and watch-video buttons to the activity's own
 * methods, and calls init last, so init sees every field set.
 */
package no.dalvirio.guesswhat;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import no.dalvirio.guesswhat.prefs.PurchasePrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the purchase preferences before BaseActivity.onCreate reads them, then sets the layout,
 * binds the views and clicks, and runs init().
 */
public final class ResultActivity_
    extends ResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept and put back after super.onCreate, so listeners
        // built later do not register on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        purchasePrefs = new PurchasePrefs_(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.result_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before any click is wired or init runs; a view the layout lacks
        // leaves its field null.
        resultCard = hasViews.findViewById(R.id.resultCard);
        topCard = hasViews.findViewById(R.id.topCard);
        preLastCard = hasViews.findViewById(R.id.preLastCard);
        lastCard = hasViews.findViewById(R.id.lastCard);
        resultList = ((ListView) hasViews.findViewById(R.id.resultList));
        playAgain = hasViews.findViewById(R.id.playAgain);
        goBackToMenu = hasViews.findViewById(R.id.goBackToMenu);
        watchVideo = ((TextView) hasViews.findViewById(R.id.watchVideo));
        videoView = ((VideoView) hasViews.findViewById(R.id.videoView));
        // The null checks stop a layout without one of these buttons from crashing; that button is
        // then simply left without a click.
        if (playAgain != null) {
            playAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultActivity_.this.playAgain();
                }
            });
        }
        if (goBackToMenu != null) {
            goBackToMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultActivity_.this.goBackToMenu();
                }
            });
        }
        if (watchVideo != null) {
            watchVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same handler serves every tap on this view, while its label changes
                    // between taps, as RoundTest checks.
                    ResultActivity_.this.watchVideo();
                }
            });
        }
        // init comes last, after all nine views and the three clicks are in place.
        init();
    }
}
