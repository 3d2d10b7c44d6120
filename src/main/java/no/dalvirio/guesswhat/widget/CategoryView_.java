/*
 * Subclass of CategoryView that inflates R.layout.view_category into itself and wires its child
 * fields. Each constructor registers the instance on its own notifier. onFinishInflate inflates
 * once, then fires the notifier, whose onViewChanged looks up the children by id and runs init().
 * build() constructs an instance and calls onFinishInflate directly, for views created in code
 * rather than from XML.
 */
package no.dalvirio.guesswhat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import no.dalvirio.guesswhat.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryView_
    extends CategoryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents inflating the layout twice when onFinishInflate runs more than once, for example
     * after build().
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryView_(Context context) {
        super(context);
        init_();
    }

    public CategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CategoryView build(Context context) {
        CategoryView_ instance = new CategoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_category, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register, then restores the
        // previous one so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryView build(Context context, AttributeSet attrs) {
        CategoryView_ instance = new CategoryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or a ClassCastException is thrown here
        // before init() runs.
        cardNameSuit = ((TextView) hasViews.findViewById(R.id.cardNameSuit));
        startButton = hasViews.findViewById(R.id.startButton);
        cardSuit = ((ImageView) hasViews.findViewById(R.id.cardSuit));
        backButton = hasViews.findViewById(R.id.backButton);
        cardName = ((TextView) hasViews.findViewById(R.id.cardName));
        cardBg = ((ImageView) hasViews.findViewById(R.id.cardBg));
        cardDescription = ((TextView) hasViews.findViewById(R.id.cardDescription));
        init();
    }
}
