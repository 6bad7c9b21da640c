// Stand-in for the reco.frame.tv.view library (TVFrame widgets): own code written from the app's
// callers, not the maker's code. A plain ImageView.
package reco.frame.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TvImageView extends ImageView {

    public TvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
