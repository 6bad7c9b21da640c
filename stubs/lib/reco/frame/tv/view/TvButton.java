// Stand-in for the reco.frame.tv.view library (TVFrame widgets): own code written from the app's
// callers, not the maker's code. A plain Button.
package reco.frame.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TvButton extends Button {

    public TvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
