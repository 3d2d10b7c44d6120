/*
 * Shows the how-to-play pages as a swipeable pager, each page an image over a caption. The adapter
 * builds a page view on demand from a fixed model array, adds it to the pager and returns that
 * same view as the page key. Because the key is the view, isViewFromObject can compare by identity
 * and destroyItem can remove the view directly.
 */
package no.dalvirio.guesswhat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import no.dalvirio.guesswhat.widget.PresentationItem;
import no.dalvirio.guesswhat.widget.PresentationItem_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * How to play, a page at a time, shown on the first start.
 */
@EActivity(R.layout.presentation_activity)
public class PresentationActivity extends AppCompatActivity {
    @ViewById
    ViewPager pager;

    @AfterViews
    void init() {
        // The adapter keeps this activity as the context it uses to build each page.
        pager.setAdapter(new PresentationAdapter(this));
    }

    public static class PresentationAdapter extends PagerAdapter {
        private final Context context;
        /**
         * Array order is page order, and getCount reads this array's length, so adding a model
         * adds a page.
         */
        private final PresentationModel[] models = {
                new PresentationModel(R.drawable.presentation_forehead, R.string.presentationForehead),
                new PresentationModel(R.drawable.presentation_down, R.string.presentationDown),
                new PresentationModel(R.drawable.presentation_up, R.string.presentationUp)
        };

        public PresentationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return models.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Nothing is cached, so a page that the pager has destroyed is built again when it
            // comes back into range.
            PresentationItem item = PresentationItem_.build(context);
            item.setModel(models[position]);
            // Under the PagerAdapter contract, the adapter must attach the page to the container
            // itself.
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view, so it can be cast and removed as it is.
            container.removeView((View) object);
        }

        /**
         * One page: an image resource above a title string resource.
         */
        public static class PresentationModel {
            public int image;
            public int title;

            public PresentationModel(int image, int title) {
                this.image = image;
                this.title = title;
            }
        }
    }
}
