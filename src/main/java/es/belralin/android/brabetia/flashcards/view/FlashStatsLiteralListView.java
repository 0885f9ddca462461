/*
 * Lists literals, one row per literal, each row inflated from stats_literal and filled by
 * FlashStatsLiteralView with that literal and the shared stats list. setStats builds a new adapter
 * that copies and sorts the literals, then styles the divider with the theme's desert color at 1
 * pixel high. updateStats needs setStats first, because adapter starts null; it swaps in the new
 * stats and clears the literal list, so getCount returns 0 until setStats is called again.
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
import app.glyphlayout.LetterTally.LetterCount;

import es.belralin.android.brabetia.flashcards.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashStatsLiteralListView extends ListView {
	
	protected StatsAdapter adapter;

	public FlashStatsLiteralListView(Context context) {
		super(context);
		initStyle();
	}

	public FlashStatsLiteralListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public FlashStatsLiteralListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	private void initStyle() {
		/* Apply the list selector from the theme */
		TypedValue outValue = new TypedValue();
		// The resolved attribute is used for its resource id, which becomes the list background.
		getContext().getTheme().resolveAttribute(R.attr.list_selector_no_sel_attr, outValue, true);
		setBackgroundResource(outValue.resourceId); 
	    this.setFocusable(false);		
	}
	
	public void updateStats(List<LetterCount> stats) {
		this.adapter.replaceStats(stats);
		this.adapter.notifyDataSetChanged();
	}
	
	public void setStats(List<Grapheme> literals, List<LetterCount> stats) {
		this.adapter = new StatsAdapter(getContext(), R.layout.stats_literal, 
				literals, stats);
		setAdapter(this.adapter);
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.desert, typedValue, true);
		int desertColor = typedValue.data;
		setDivider(new ColorDrawable(desertColor));
		setDividerHeight(1);
	}
	
	
	protected static class StatsAdapter extends BaseAdapter {
		
		private Context context;
		private int layoutResId;
		private List<Grapheme> literals;
		List<LetterCount> stats;
		
		public StatsAdapter(Context context, int vocabLayout, 
				List<Grapheme> statLiterals, List<LetterCount> stats) {
			// The literals are copied into a new list, so sorting here does not reorder the
			// caller's list.
			this.stats = stats;
			this.literals = new ArrayList<Grapheme>();
			this.layoutResId = vocabLayout;
			this.context = context;
			this.literals.addAll(statLiterals);
			sortLiterals();
		}
		
	    @Override
	    public View getView(int position, View convertView, 
	    		ViewGroup parent) {
	    	return getStatsView(position, convertView, parent, 
	    			this.layoutResId);
	    }

	    private View getStatsView(int position, View convertView, 
	    		ViewGroup parent, int layoutResId) {
	        if (convertView == null) {
	            convertView = ((LayoutInflater) this.context
	        		  .getSystemService(
	        		    Context.LAYOUT_INFLATER_SERVICE))
	        		      .inflate(layoutResId, parent, false);
	        }
	        
	        // The root view of layoutResId must be a FlashStatsLiteralView, or this cast throws
	        // ClassCastException. Recycled rows are reused as they are and get fresh stats below.
	        FlashStatsLiteralView view = (FlashStatsLiteralView) convertView;
	        
	        Object item = getItem(position);
	        if (item instanceof Grapheme) {
		        Grapheme literal = (Grapheme) item;
		        view.setStats(literal, this.stats);
	        }
	        
	        return convertView;
	    }
	    
	    private void sortLiterals() {
	    	// The comparator is given this adapter, so it can reach the adapter's fields while
	    	// sorting.
	    	Collections.sort(this.literals, new BrabetiaComparator(this));
	    }

		public void replaceStats(List<LetterCount> stats) {
			this.stats = stats;
			this.literals.clear();
			// The list was just cleared, so this sort runs on an empty list.
			sortLiterals();
		}

		@Override
		public int getCount() {
			return this.literals.size();
		}

		@Override
		public Object getItem(int position) {
			return this.literals.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

	}

}
