/*
 * Draws a single tab: a centred TextView holding the title, coloured from the theme's text_color
 * attribute, with padding on all sides. While the view is selected, onDraw paints a strip along
 * its bottom edge in the theme's desert colour. View.setSelected redraws the view, so the strip
 * follows selection changes.
 */
package es.belralin.android.hieroglyphs.fragments.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.belralin.android.brabetia.flashcards.R;

/**
 * One tab of a SlidingTabLayout: its page title, underlined while selected.
 */
public class TabView extends LinearLayout {

    private final Paint indicatorPaint = new Paint();

    public TabView(Context context, CharSequence title) {
        super(context);
        setGravity(Gravity.CENTER);
        // A LinearLayout skips onDraw by default, so without this the strip is never painted.
        setWillNotDraw(false);
        // 12 dp converted to pixels and truncated. On a density-2 screen this is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        TypedValue typedValue = new TypedValue();
        // typedValue.data holds the resolved colour. The same TypedValue is reused for the desert
        // attribute.
        context.getTheme().resolveAttribute(R.attr.text_color, typedValue, true);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(typedValue.data);
        addView(titleView);

        context.getTheme().resolveAttribute(R.attr.desert, typedValue, true);
        indicatorPaint.setColor(typedValue.data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The strip is a third of the bottom padding tall, by integer division: 24 px of
            // padding gives an 8 px strip.
            canvas.drawRect(0, getHeight() - getPaddingBottom() / 3, getWidth(), getHeight(),
                    indicatorPaint);
        }
    }
}
