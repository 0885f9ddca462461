/*
 * Shows a list of graphemes, one row per item, each row being an inflated R.layout.brabetia bound
 * to its grapheme and to the shared showAll flag. setLiterals builds the adapter and the one-pixel
 * theme-coloured divider. setShowAll pushes the flag to every bound row through a data-set change,
 * so it needs setLiterals to have run first.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.glyphlayout.Grapheme;

import es.belralin.android.brabetia.flashcards.R;

import java.util.List;

/**
 * List of literals. Each row is a BrabetiaLiteralInfoView bound from the list given to
 * setLiterals.
 */
public class BrabetiaLiteralCardView extends ListView {

    protected List<Grapheme> literals;
    protected Grapheme.LiteralKind literalType;
    protected LiteralAdapter adapter;
    protected boolean showAll = false;

    public BrabetiaLiteralCardView(Context context) {
        super(context);
        setup();
    }

    public BrabetiaLiteralCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BrabetiaLiteralCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        TypedValue typedValue = new TypedValue();
        // The theme attribute resolves to a drawable resource id, used as the list background.
        getContext().getTheme().resolveAttribute(R.attr.list_selector_no_sel_attr, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        setFocusable(false);
    }

    public void setLiteralType(Grapheme.LiteralKind literalType) {
        this.literalType = literalType;
    }

    public void setLiterals(List<Grapheme> literals) {
        this.literals = literals;
        // A new adapter is made on each call. It holds the same list object that was passed in,
        // not a copy made here.
        adapter = new LiteralAdapter(getContext(), R.layout.brabetia, literals);
        setAdapter(adapter);
        TypedValue typedValue = new TypedValue();

        // The divider colour is the resolved data of the desert theme attribute.
        getContext().getTheme().resolveAttribute(R.attr.desert, typedValue, true);
        int color = typedValue.data;
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    /**
     * adapter is null until setLiterals has run, so a call made earlier throws.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter that inflates or reuses row views and binds each one to a grapheme and the outer
     * showAll flag.
     */
    protected class LiteralAdapter extends BaseAdapter {
        private List<Grapheme> literals;
        private int layoutId;
        private Context context;

        public LiteralAdapter(Context context, int itemResource, List<Grapheme> itemData) {
            literals = itemData;
            layoutId = itemResource;
            this.context = context;
        }

        /**
         * Reuses the recycled row when one is given. Otherwise it inflates with attachToRoot set
         * to false, so the ListView can add the row itself.
         */
        private View bindView(int position, View convertView, ViewGroup parent, int layoutResource) {
            View view;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(layoutResource, parent, false);
            } else {
                view = convertView;
            }

            // The item layout's root must be a BrabetiaLiteralInfoView or this cast throws.
            BrabetiaLiteralInfoView infoView = (BrabetiaLiteralInfoView) view;

            Object item = getItem(position);
            // A null list element fails this test, so a recycled row keeps whatever it showed
            // before.
            if (item instanceof Grapheme) {
                Grapheme grapheme = (Grapheme) item;

                infoView.setBrabetia(grapheme);
                // Every bound row gets the current flag, so rebinding after setShowAll updates all
                // visible rows.
                infoView.setShowAll(showAll);
            }

            return view;
        }

        @Override
        public int getCount() {
            return literals.size();
        }

        @Override
        public Object getItem(int position) {
            return literals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView, parent, layoutId);
        }

    }

}
