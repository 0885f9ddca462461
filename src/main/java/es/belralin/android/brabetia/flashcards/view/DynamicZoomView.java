package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.hiero.lib.core.layout.CanvasTemplate;
import app.physics.SpringMotion;
import app.layout.piece.Piece;

import es.belralin.android.brabetia.flashcards.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that draws the glyph pieces of a fixed layout, each shifted by a spring particle's
 * distance from its anchor, so pieces start scattered and settle into place.
 */
public class DynamicZoomView extends TextView {
	
	protected float textSize = 48f;
	
	protected int viewWidth;
	protected int viewHeight;
	
	protected float scale = 1f;
	protected float offsetX;
	protected float offsetY;
	protected int paddingX = 10;
	protected int paddingY = 10;
	
	protected float dpiX;
	protected float dpiY;
	protected int desertColor;
	
	protected Paint paint;
	
	private List<Piece> glyphPaths;
	protected List<SpringMotion> particles;
	protected Animation fadeAnimation;
	
	private Runnable animationRunnable;
	
	public DynamicZoomView(Context context) {
		super(context);
		this.animationRunnable = new ZoomAnimationRunner(this);
		initResources(context.getResources());
	}

	public DynamicZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.animationRunnable = new ZoomAnimationRunner(this);
		initResources(context.getResources());
	}

	public DynamicZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.animationRunnable = new ZoomAnimationRunner(this);
		initResources(context.getResources());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are kept whatever the measure mode, and every measure pass rebuilds the
		// layout and particles and restarts the animation.
		this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		layoutParticles();
	}
	
	@Override protected void onDraw(Canvas canvas) {
		if (this.glyphPaths != null && this.particles != null) {
			// The canvas is scaled once, so padding, offsets and particle coordinates below are
			// all in unscaled layout units.
			canvas.scale(scale, scale);
			for (int i = 0; i < particles.size(); i++) {
				glyphPaths.get(i).draw(
						canvas, 
						paint, 
						getResources(), 
						paddingX + (int) (offsetX + particles.get(i).getPosition().x - particles.get(i).getAnchor().x), 
						paddingY + (int) (offsetY + particles.get(i).getPosition().y - particles.get(i).getAnchor().y), 
						1f, 1f, this.desertColor,
						android.support.v4.content.ContextCompat.getColor(getContext(), R.color.pitch_black));
			}
		}
	}

	public void setFadeAnimation(Animation fadeAnimation) {
		this.fadeAnimation = fadeAnimation;
	}
	
	private void layoutParticles() {
		String schema;
		// Width greater than height picks the horizontal schema; a square view gets the vertical
		// one.
		if (this.viewWidth > this.viewHeight) {
			schema = "!{H}d:a-(m*i):n-((N41:t)*B1):n-st*(ib:f)-(r:q)-s*(a:n)";
		} else {
			schema = "!{V}d:a-(m*i):n-((N41:t)*B1)-n-st*(ib:f)-r:q-s*(a:n)";
		}
		CanvasTemplate canvasTemplate = new CanvasTemplate(schema,
				paddingX, paddingY, 12f, this.textSize, 
				this.dpiX, this.dpiY, 
				this.textSize);

		// Retrieve the set of paths for the springy objects
		this.glyphPaths = canvasTemplate.getPieces();
		// Create the collection for springy objects
		this.particles = new ArrayList<SpringMotion>();
		
		// Position the views containing paths in the screen
		// Scale to screen (width or height, whatever fits).
		float actualWidth = canvasTemplate.getLayoutWidth() + 2 * paddingX;
		float actualHeight = canvasTemplate.getLayoutHeight() + 2 * paddingY;
		// scale the layout to screen width or screen height, whichever leaves
		// less emptiness along the screen edges.
		float scaleSizeW = this.viewWidth/actualWidth;
		float scaleSizeH = this.viewHeight/actualHeight;
		// Math.min returns one of its two arguments, so the exact float comparisons below work; if
		// both ratios are equal, both offsets are 0. Example: view 1920x1080, layout 500x800 plus
		// padding gives 520x820, scaleW ≈ 3.69, scaleH ≈ 1.317, scale ≈ 1.317, offsetX = (1920 -
		// 520 * 1.317) / 2.634 ≈ 469, offsetY = 0.
		scale = Math.min(scaleSizeW, scaleSizeH);
		// Calculate offsetX such that the whole flash card layout is centered 
		// in the screen.
		offsetX = scale == scaleSizeW ? 0 : (this.viewWidth - actualWidth*scale)/(2*scale);
		// When scaled to fit the width, shift the layout vertically.
		offsetY = scale == scaleSizeH ? 0 : (this.viewHeight - actualHeight*scale)/(2*scale);

		// One timestamp for all particles so they all start from the same moment.
		long now = AnimationUtils.currentAnimationTimeMillis();
		// Add paths to some springy objects and set their anchors
		// to the respectively paths.
		// Scaling and shifting is applied at drawing time.
		for (Piece path : this.glyphPaths) {
			float[] points = path.getPoints();
			// points holds flat x,y pairs; a trailing odd value is ignored.
			for (int p = 0; p < points.length/2; p++) {
				// The first argument is random in [5, 20).
				SpringMotion springyObject = new SpringMotion(
						Math.max(((float)Math.random() * 20), 5), 
						1);
				// Start anywhere in the view; the anchor below is the piece's own point.
				springyObject
					.setPosition(new PointF(
							(float)Math.random() * this.viewWidth, 
							(float)Math.random() * this.viewHeight), 
							now);
				springyObject.setAnchor(
							new PointF(points[2*p+0], // x coordinate
									   points[2*p+1]), // y coordinate
							now);
				springyObject.setVelocity(new PointF(0, 0), now);
				this.particles.add(springyObject);
			}
		}
		// This randomises the start positions a second time with a fresh timestamp.
		startParticleAnimation();
	}
	
	private void initResources(Resources r) {
		paint = new Paint();
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		this.dpiX = dm.xdpi;
		this.dpiY = dm.ydpi;
		
		/* Find the color for desert code */
		TypedValue typedValue = new TypedValue();
		this.getContext().getTheme().resolveAttribute(R.attr.desert, typedValue, true);
		desertColor = typedValue.data;
	}
	
	/**
	 * The current fadeAnimation is started on every layout, so set it before the view is first
	 * measured.
	 */
	private void startParticleAnimation() {
		long now = AnimationUtils.currentAnimationTimeMillis();
		for (SpringMotion springyObject : this.particles) {
			springyObject
					.setPosition(new PointF(
									((float) Math.random()) * this.viewWidth,
									((float) Math.random()) * this.viewHeight),
									now);
		}
		// Removing before posting keeps at most one queued runner, even when measure runs many
		// times.
		removeCallbacks(this.animationRunnable);
		post(this.animationRunnable);
		/* Start the fade animation */
		this.startAnimation(this.fadeAnimation);
	}
}
