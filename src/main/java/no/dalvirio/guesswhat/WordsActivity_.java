/*
 * Attaches WordsActivity to its layout. While super.onCreate runs, this activity's own notifier is
 * current and holds it as a listener, and the setContentView that follows fires that notifier.
 * onViewChanged then looks up the word, cover, camera surface, timer and container views and calls
 * init, which therefore sees all of them set.
 */
package no.dalvirio.guesswhat;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the layout after WordsActivity.onCreate has read the category, binds the views and runs
 * init().
 */
public final class WordsActivity_
    extends WordsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept and restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.words_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's view types; a view the layout lacks leaves its field null.
        targetWord = ((TextView) hasViews.findViewById(R.id.targetWord));
        cover = hasViews.findViewById(R.id.cover);
        cameraView = ((SurfaceView) hasViews.findViewById(R.id.cameraView));
        timerView = ((TextView) hasViews.findViewById(R.id.timerView));
        mainContainer = ((RelativeLayout) hasViews.findViewById(R.id.mainContainer));
        // init runs last; the tests read targetWord and timerView right after setup and rely on
        // these bindings.
        init();
    }
}
