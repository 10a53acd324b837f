package mb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonex.videoplayer.share.R;

/**
 * Stand-in for the ad library's native ad renderer (not served): draws the ad's title, body and
 * call to action on a white card, with a close button under the id native_ad_close_button that
 * the interstitial screen looks up.
 */
public class NativeAdRenderer {
    public final String title;
    public final String body;
    public final String callToAction;

    public NativeAdRenderer(String title, String body, String callToAction) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
    }

    public View createAdView(ViewGroup parent, boolean interstitial) {
        Context context = parent.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        TextView titleView = text(card, title);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        text(card, body);
        Button cta = new Button(context);
        cta.setText(callToAction);
        card.addView(cta);
        Button close = new Button(context);
        close.setId(R.id.native_ad_close_button);
        close.setText("Close");
        card.addView(close);
        return card;
    }

    private static TextView text(LinearLayout card, String value) {
        TextView view = new TextView(card.getContext());
        view.setText(value);
        view.setTextColor(Color.BLACK);
        card.addView(view);
        return view;
    }
}
