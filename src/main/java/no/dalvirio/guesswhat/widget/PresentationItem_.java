/*
 * A PresentationItem that builds its own content. build creates the view in code and calls
 * onFinishInflate by hand; that call inflates presentation_item into the view once and fires the
 * notifier that onViewChanged listens on, which binds the image and text fields. The flag stops
 * any later onFinishInflate from inflating the layout a second time.
 */
package no.dalvirio.guesswhat.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import no.dalvirio.guesswhat.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds PresentationItem's fields when the layout is inflated.
 */
public final class PresentationItem_
    extends PresentationItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so later onFinishInflate calls go straight to the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PresentationItem_(Context context) {
        super(context);
        // This view's notifier is current only for the registration and the previous one is
        // restored at once, so only this view's notifier calls onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PresentationItem build(Context context) {
        PresentationItem_ instance = new PresentationItem_(context);
        // Nothing calls onFinishInflate for a view made in code, so build calls it to inflate and
        // bind before returning, and setModel can then use the bound fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent and attaches the children, so findViewById on
            // this view finds them.
            inflate(getContext(), R.layout.presentation_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every pass, whether or not the layout was inflated this time.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.imageView));
        textView = ((TextView) hasViews.findViewById(R.id.textView));
    }
}
