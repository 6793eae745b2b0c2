// Stand-in for support-v4's android.support.v4.widget.SwipeRefreshLayout: the served support-v4
// 19.1.0 lacks setColorSchemeResources and setProgressBackgroundColor, which the space tabs call.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Pulling its content down past 64dp, while the content is at its top, starts a refresh: the
 * listener's onRefresh is called and a dot in the first scheme colour shows until
 * setRefreshing(false).
 */
public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int background = 0xFFFFFFFF;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(0xFF33B5E5);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setColorSchemeResources(int... colorResIds) {
		// Only the first colour is kept and the dot never animates, unlike the support library,
		// where the spinner cycles through every colour given.
		paint.setColor(getResources().getColor(colorResIds[0]));
	}

	public void setProgressBackgroundColor(int colorRes) {
		background = getResources().getColor(colorRes);
	}

	private boolean atTop() {
		return getChildCount() == 0 || !ViewCompat.canScrollVertically(getChildAt(0), -1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE && atTop()
				&& ev.getY() - downY > 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			float r = 12 * getResources().getDisplayMetrics().density;
			Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
			back.setColor(background);
			canvas.drawCircle(getWidth() / 2f, 2 * r, r * 1.3f, back);
			canvas.drawCircle(getWidth() / 2f, 2 * r, r, paint);
		}
	}
}
