package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.prefs.TransliterationUtils;
import app.glyphlayout.Grapheme;
import app.glyphlayout.Grapheme.LiteralKind;
import app.translit.FontProvider;
import app.translit.Transliterator.Scheme;

import es.belralin.android.brabetia.flashcards.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Quiz card: one brabetia view plus a grid of choices. Call setLiterals and setLiteralType
 * before advance or markRevealed, and initViews only after the child views are inflated.
 */
public class FlashLiteralCardView extends LinearLayout {
	
	/**
	 * Static, so shared by every instance; an adapter sizes its arrays from these when built, and
	 * later changes do not resize it.
	 */
	public static int columnCount = 3;
	public static int rowCount = 2;
	
    protected boolean transliterationMode = true;
	protected int literalIndex = 0;
	protected LiteralKind literalType;
	
	protected Rect gridRect;
	
	protected Toast toast;
	
	protected List<Grapheme> literals;
	
    protected BrabetiaFlashView brabetiaView;
    protected GridView gridView;
    
	public FlashLiteralCardView(Context context) {
		super(context);
	}
	
	public FlashLiteralCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initViews(boolean transliterationMode, int initLiteralIndex) {
		this.transliterationMode = transliterationMode;
		// -1 means no saved position and starts at 0; the listener still receives the raw value.
		this.literalIndex = initLiteralIndex != -1 ? initLiteralIndex : 0;
        this.brabetiaView = (BrabetiaFlashView) this.findViewById(R.id.brabetiaView);
        this.brabetiaView.setTransliterationMode(transliterationMode);
        this.gridView = (GridView) this.findViewById(R.id.gridView);
        this.gridView.getViewTreeObserver().addOnPreDrawListener(
                new GridLayoutListener(this, initLiteralIndex));
        this.gridView.setOnItemClickListener(new BrabetiaClickListener(this));
	}
	
	public void markRevealed() {
		Grapheme brabetia = this.brabetiaView.getBrabetia();
		// Records and saves the current brabetia under literalType, then flags its cell in the
		// grid as revealed.
		FontProvider.getInstance().getLetterTally().addOccurrence(this.literalType, brabetia, false);
		FontProvider.getInstance().save(getContext());
		LiteralAdapter adapter = (LiteralAdapter) this.gridView.getAdapter();
		adapter.revealBrabetia(brabetia);
	}

	public void applyTransliteration(boolean transliterationMode,
			boolean forward) {
		// change mode, transliteration on grid views turned on/off
		this.transliterationMode = transliterationMode;
		this.brabetiaView.setTransliterationMode(transliterationMode);
		for (int i = 0; i < this.gridView.getChildCount(); i++) {
			((BrabetiaFlashView) this.gridView.getChildAt(i)).setTransliterationMode(!transliterationMode);
		}
		if (forward) {
			advance(true);
		} else {
			this.brabetiaView.invalidate();
			LiteralAdapter adapter = (LiteralAdapter) this.gridView
					.getAdapter();
			adapter.notifyDataSetChanged();
			this.gridView.invalidateViews();
			this.gridView.invalidate();
			// Setting the adapter again makes the grid rebind every cell through getView, which
			// also clears any reveal.
			this.gridView.setAdapter(adapter);
			this.invalidate();
		}
	}

	/**
	 * The index moves only when forward is true; otherwise the current card is shown again.
	 * literals must be non-empty.
	 */
	public void advance(boolean forward) {
		boolean newSet = false;
		if (forward) {
			++this.literalIndex;
		}
		if (this.literalIndex >= literals.size()) {
			this.literalIndex = 0;
			newSet = true;
			// Shuffles in place the list given to setLiterals, so the caller's list is reordered
			// too.
			Collections.shuffle(this.literals);
			if (this.literals.get(0).equals(
					this.brabetiaView.getBrabetia())) {
				++this.literalIndex;
			}
		}
		Grapheme brabetia = this.literals.get(this.literalIndex);
		
		this.brabetiaView.setBrabetia(brabetia);
		this.brabetiaView.invalidate();
		LiteralAdapter adapter = (LiteralAdapter) this.gridView.getAdapter();
		adapter.setChoices(this.literals, brabetia);
		adapter.notifyDataSetChanged();
		this.gridView.invalidateViews();
		this.gridView.invalidate();
		this.gridView.setAdapter(adapter);
		this.invalidate();
		// Reaching the end of the list starts a new shuffled pass and shows this toast.
		if (newSet) {
			Toast.makeText(getContext(), R.string.finished_set,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * gridRect is relative to the grid view; adding the grid's screen origin gives screen
	 * coordinates.
	 */
	public Rect getGridViewRect() {
		int[] pair = new int[2];
		this.gridView.getLocationOnScreen(pair);
		return new Rect(pair[0] + this.gridRect.left,
				pair[1] + this.gridRect.top,
				pair[0] + this.gridRect.right,
				pair[1] + this.gridRect.bottom);
	}

	public Rect getBrabetiaViewRect() {
		return this.brabetiaView.getDrawRect();
	}

    /**
     * Fixed number of cells. views keeps the last view bound to each position so revealBrabetia
     * can find it.
     */
    public class LiteralAdapter extends BaseAdapter {
        private Context context;
        private int itemSize;
        private Grapheme[] items;
        private View[] views;
        private int cellCount;
        private Random random;

        public LiteralAdapter(Context context, int size) {
        	this.cellCount = columnCount * rowCount; 
            this.views = new View[this.cellCount];
        	this.items = new Grapheme[this.cellCount];
        	this.random = new Random();
            this.context = context;
            this.itemSize = size;
        }
        
        @Override
        public int getCount() {
            return cellCount;
        }

        @Override
        public Object getItem(int position) {
            // Returns the bound view, not the Grapheme, and null until getView has run for that
            // position.
            return this.views[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        public void revealBrabetia(Grapheme brabetia) {
        	for (int i = 0; i < this.getCount(); i++) {
        		BrabetiaFlashView view = (BrabetiaFlashView) this.getItem(i);
        		// Identity match, and only the first matching cell is revealed.
        		if (view != null && view.getBrabetia() == brabetia) {
        			view.setReveal(true);
        			view.invalidate();
        			break;
        		}
        	}
        }  

        /**
         * Fills every cell with the key plus distinct wrong choices. The loop runs until full, so
         * literals must hold enough entries with distinct codes and transliterations, at least one
         * per cell.
         */
        public void setChoices(List<Grapheme> literals, Grapheme key) {
        	// Make some incorrect choices for the exercise
        	List<Grapheme> literalQuestions = new ArrayList<Grapheme>(literals);
        	List<Grapheme> questions = new ArrayList<Grapheme>();
        	questions.add(key);
        	Collections.shuffle(literalQuestions);
        	String keyLetter = TransliterationUtils.transliterate(
        			Scheme.COMPUTER, key.getSpelling(), getContext());
        	while (questions.size() < this.items.length) {
        		Grapheme brabetia = 
        				literalQuestions
        				.get(this.random.nextInt(literalQuestions.size()));
        		if (!questions.contains(brabetia)) {
        			String option = TransliterationUtils.transliterate(
        					Scheme.COMPUTER, brabetia.getSpelling(), 
        					getContext());
        			// A choice that transliterates like the key is rejected. The key is already in
        			// questions, so the loop below also rejects choices that share its code.
        			if (!option.equals(keyLetter)) {
        				boolean codeNotUsed = true;
        				for (Grapheme used : questions) {
        					// Exclude hieroglyphs with the same code or transliterated letter.
        					if (used.getCode().equals(brabetia.getCode()) ||
			        			TransliterationUtils
			        				.transliterate(Scheme.COMPUTER, 
			        				brabetia.getSpelling(), getContext())
    		        			.equals(TransliterationUtils
    		        					.transliterate(Scheme.COMPUTER, 
    		        					used.getSpelling(), getContext()))
       						) {
        						codeNotUsed = false;
        						break;
        					} 
        				}
        				if (codeNotUsed) {
        					questions.add(brabetia);
        				}
        			}
        		}
        	}

        	// Shuffle so the key's cell is random.
        	Collections.shuffle(questions);

        	// Fill the grid with the shuffled choices.
        	for (int i = 0; i < this.items.length; i++) {
        		this.items[i] = questions.get(i);
        	}
        }

        // create or reuse a BrabetiaFlashView for each grid cell
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	BrabetiaFlashView brabetiaView;
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                // square cell that fits the grid height, less spacing.
                int maxHeight = (parent.getHeight() - parent.getPaddingTop()
                        - parent.getPaddingBottom() - rowCount * 15) / rowCount;
				int maxDimension = Math.min(itemSize, maxHeight);
				brabetiaView = new BrabetiaFlashView(this.context);
                brabetiaView.setLayoutParams(new AbsListView.LayoutParams(maxDimension, maxDimension));
				TypedValue outValue = new TypedValue();
				FlashLiteralCardView.this
					.getContext()
					.getTheme()
					.resolveAttribute(R.attr.list_selector_dark_attr, outValue, true);
				brabetiaView.setBackgroundResource(outValue.resourceId); 
				brabetiaView.setDrawBorder(true);
				brabetiaView.setFocusable(false);
            } else {
                brabetiaView = (BrabetiaFlashView) convertView;
            }
            // Every bind, recycled or new, resets the brabetia, mode and reveal, so reveal state
            // does not survive a rebind.
            brabetiaView.setBrabetia(this.items[position]);
            brabetiaView.setTransliterationMode(!transliterationMode);
            brabetiaView.setReveal(false);
            this.views[position] = brabetiaView;
            return brabetiaView;
        }
        
    }

	public int getLiteralIndex() {
		return literalIndex;
	}

	public LiteralKind getLiteralType() {
		return literalType;
	}

	public void setLiteralIndex(int literalIndex) {
		this.literalIndex = literalIndex;
	}

	public void setLiteralType(LiteralKind literalType) {
		this.literalType = literalType;
	}

	public void setLiterals(List<Grapheme> literals) {
		this.literals = literals;
	}
}
