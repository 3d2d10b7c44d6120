/*
 * Shows one image and one title inside a FrameLayout laid out from R.layout.presentation_item.
 * setModel copies a PresentationModel's image and title resource ids onto the bound views. All
 * setters require those views to be bound first.
 */
package no.dalvirio.guesswhat.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import no.dalvirio.guesswhat.PresentationActivity;
import no.dalvirio.guesswhat.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.presentation_item)
public class PresentationItem extends FrameLayout {
    public PresentationItem(Context context) {
        super(context);
    }

    @ViewById
    ImageView imageView;

    @ViewById
    TextView textView;

    public void setImage(@DrawableRes int id) {
        imageView.setImageResource(id);
    }

    public void setTitle(@StringRes int id) {
        textView.setText(id);
    }

    /**
     * Both values are resource ids, applied image first and then title.
     */
    public void setModel(PresentationActivity.PresentationAdapter.PresentationModel item) {
        setImage(item.image);
        setTitle(item.title);
    }
}
