/*
 * Draws the adapter's views stacked around the current item, with a translucent band over the
 * middle slot. Drags change scrollingOffset directly through doScroll. Flings and animated item
 * changes drive a Scroller that scrollStep polls each frame on the main-looper handler, passing
 * each pixel delta to doScroll. doScroll turns each whole item of offset into a change of
 * currentItem, which it reports to the changing listeners. When motion ends, justify animates the
 * leftover offset to zero, and the scrolling listeners hear start and finish once per scroll.
 */
package nl.fendezo.parkinsonss.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import nl.fendezo.parkinsonss.views.wheel.adapters.WheelViewAdapter;

/**
 * Vertical picker wheel showing the adapter's items around the current one, which sits in the
 * middle. It follows drags and flings and settles on the nearest item.
 */
public class WheelView extends View {

    /**
     * Number of items shown at once.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Item height used when measuring an item view gives nothing, in dp.
     */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    /**
     * Time between scroll animation steps, in ms.
     */
    private static final int FRAME_DELAY = 16;

    /**
     * Duration of the settle and of animated item changes, in ms.
     */
    private static final int SCROLL_DURATION = 400;

    /**
     * Null until setViewAdapter; until then every method treats the wheel as having no items.
     */
    private WheelViewAdapter adapter;
    /**
     * Index of the item in the middle slot; while there are items, the setters, doScroll and
     * resetItems keep it between 0 and count-1.
     */
    private int currentItem;
    /**
     * When true, indices wrap modulo the count, so scrolling past the last item shows the first
     * again.
     */
    private boolean cyclic;

    /**
     * Pixel offset of the items from their rest position; positive moves them down.
     */
    private int scrollingOffset;
    /**
     * 0 means not measured yet; getItemHeight fills it on first use and resetItems clears it.
     */
    private int itemHeight;
    /**
     * Widest measured item, found together with itemHeight and used as the wanted width in
     * onMeasure.
     */
    private int itemWidth;

    /**
     * Recycled item views handed back to the adapter.
     */
    private View itemView;
    /**
     * Recycled view for slots outside a non-cyclic range, kept apart from itemView.
     */
    private View emptyView;

    private Paint bandPaint = new Paint();
    private Handler handler = new Handler(Looper.getMainLooper());
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Last Scroller y that scrollStep has consumed; each run passes on only the change since then,
     * so it is reset to 0 whenever a scroll or fling starts from 0.
     */
    private int lastScrollY;
    /**
     * Finger y consumed so far in a drag; it advances by the integer delta, so rounding remainders
     * carry over to the next move.
     */
    private float lastTouchY;
    /**
     * True while the Scroller runs a settle, so its end finishes the scroll instead of settling
     * again.
     */
    private boolean settling;

    /**
     * True from the start of a scroll until it has settled.
     */
    private boolean isScrollingPerformed;

    /**
     * Each notify loop iterates over a copy, so a listener may add listeners while it is being
     * called.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Steps the scroller until it finishes, then settles or ends the scroll.
     */
    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // Example: the scroller at 50 after 20 on the last frame gives a delta of 30 pixels.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // After a fling ends with items off-centre, justify starts a settle; after a settle,
            // or when already centred, the offset is forced to 0 and the scroll finishes.
            if (!scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (settling || scrollingOffset == 0) {
                settling = false;
                scrollingOffset = 0;
                invalidate();
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or settle, so the finger takes over from the current
            // offset.
            stopAnimation();
            lastTouchY = e.getY();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // Measures from the last consumed y rather than using distanceY; for example,
            // lastTouchY 100 and a finger at 112.7 give delta 12, leaving 0.7 for the next event.
            int delta = (int) (e2.getY() - lastTouchY);
            lastTouchY += delta;
            doScroll(delta);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // The fling starts at 0 with almost unbounded limits, so velocity alone sets the
            // distance; doScroll cuts it off at the ends of a non-cyclic list.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            // false, so when the fling ends scrollStep justifies instead of finishing.
            startAnimation(false);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Turns the tap's distance from the centre, less the offset, into whole item steps
            // rounded to nearest; e.g. item height 40, view height 200, no offset, tap at y 150:
            // 50/40+0.5=1.75, floor 1, the item below.
            int item = (int) Math.floor((e.getY() - getHeight() / 2f - scrollingOffset) / getItemHeight() + 0.5f);
            int index = currentItem + item;
            int count = getItemsCount();
            // Cyclic taps wrap into range; otherwise taps on empty slots beyond the ends are
            // ignored.
            if (cyclic && count > 0) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                return true;
            }
            for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                listener.onItemClicked(WheelView.this, index);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press disabled, a held finger keeps producing scroll events instead of a
        // long-press that would stop them.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Black at about 20% alpha.
        bandPaint.setColor(0x33000000);
    }

    /**
     * Sets the adapter supplying the items; the current item is kept, clamped to the new range.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // Dropping the recycled views stops the new adapter from being handed views built by the
        // old one.
        itemView = null;
        emptyView = null;
        resetItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item, wrapped when cyclic and clamped otherwise. Animated scrolls
     * there, the short way round when cyclic, and tells the scrolling listeners as a drag does.
     * Does nothing without items.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with count 7: in cyclic mode 9 becomes 2 and -1 becomes 6; otherwise 9 becomes
        // 6.
        index = cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
        stopAnimation();
        if (animated) {
            int steps = index - currentItem;
            // Takes the short way round; e.g. count 10, from 1 to 9 gives 8 steps, more than 5, so
            // 8-10 = -2 and the wheel moves back two items through 0.
            if (cyclic && Math.abs(steps) > count / 2) {
                steps -= steps > 0 ? count : -count;
            }
            startScrolling();
            lastScrollY = 0;
            // Each step moves the items up one height, hence the minus; taking off the current
            // offset makes the scroll end exactly centred. currentItem changes through doScroll as
            // each half item passes.
            scroller.startScroll(0, 0, 0, -steps * getItemHeight() - scrollingOffset, SCROLL_DURATION);
            // true, so at the end scrollStep finishes instead of justifying again.
            startAnimation(true);
        } else {
            // Without animation the offset is dropped and only the changing listeners hear of it;
            // the scrolling listeners are not called.
            scrollingOffset = 0;
            setCurrent(index);
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // By default tall enough for VISIBLE_ITEMS items; an exact height from the parent wins,
        // and resolveSize fits both sizes to AT_MOST limits.
        int height = getItemHeight() * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(resolveSize(itemWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        int width = getWidth();
        // Top of the middle slot; item i is drawn i heights from there, shifted by the offset.
        int middleTop = (getHeight() - height) / 2;
        // One extra item on each side (i from -3 to 3) fills the edge gap that a partial scroll
        // uncovers.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // The recycled view is rebound, measured, laid out and drawn for each slot before the
            // next slot rebinds it.
            View view = getItemView(currentItem + i, count);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            canvas.save();
            canvas.translate(0, middleTop + i * height + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // Drawn last so that the band lies over the centred item.
        canvas.drawRect(0, middleTop, width, middleTop + height, bandPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel lets the touch go on to the views behind
        // it.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles on lift only when no animation is running; a fling started on this same up event
        // justifies itself when its scroller ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop so that no queued step runs after the view has left the window.
        handler.removeCallbacks(scrollStep);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Height of one item, measured from the first and last item views, which also give the width.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            int count = getItemsCount();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Measures only the first and last items, since the step is count-1 (count 5 gives
            // indices 0 and 4); max(1, ...) keeps a single item from looping forever.
            for (int index = 0; index < count; index += Math.max(1, count - 1)) {
                itemView = adapter.getItem(index, itemView, null);
                itemView.measure(unspecified, unspecified);
                itemHeight = Math.max(itemHeight, itemView.getMeasuredHeight());
                itemWidth = Math.max(itemWidth, itemView.getMeasuredWidth());
            }
            if (itemHeight <= 0) {
                // Example: density 2 gives 80 px.
                itemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    /**
     * The view for an index, or the adapter's empty view outside a non-cyclic range.
     */
    private View getItemView(int index, int count) {
        if (cyclic) {
            index = wrap(index, count);
        }
        // In a non-cyclic wheel, slots before 0 or past the last item show the adapter's empty
        // view.
        if (index < 0 || index >= count) {
            emptyView = adapter.getEmptyItem(emptyView, null);
            return emptyView;
        }
        itemView = adapter.getItem(index, itemView, null);
        return itemView;
    }

    /**
     * Moves the items by delta pixels, changing the current item when it passes half an item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        // Counts the whole items covered by the offset, rounded at half; e.g. height 40 and offset
        // 25 give 1 step, so the item above becomes current and the offset becomes -15.
        int steps = Math.round((float) scrollingOffset / height);
        int pos = currentItem - steps;
        if (cyclic) {
            pos = wrap(pos, count);
        } else {
            pos = Math.max(0, Math.min(pos, count - 1));
            // At an end, the clamp limits the step to what was actually applied, so the offset
            // keeps the rest.
            steps = currentItem - pos;
        }
        scrollingOffset -= steps * height;
        // Pulling past the first or last item is cut off: the offset is zeroed and any fling
        // stopped.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        setCurrent(pos);
        invalidate();
    }

    /**
     * Scrolls back to the nearest item, or ends the scroll when already there.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // Animates the offset back to 0; e.g. an offset of -15 scrolls +15 px over
            // SCROLL_DURATION.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
            startAnimation(true);
        } else {
            finishScrolling();
        }
    }

    private void startAnimation(boolean isSettle) {
        settling = isSettle;
        // Cancelling first means only one step loop runs at a time.
        handler.removeCallbacks(scrollStep);
        handler.postDelayed(scrollStep, FRAME_DELAY);
    }

    private void stopAnimation() {
        handler.removeCallbacks(scrollStep);
        // Any offset already applied stays, so the wheel may be off-centre until the next justify.
        scroller.forceFinished(true);
    }

    private void setCurrent(int index) {
        // Only real changes reach the listeners, so repeated doScroll calls within one item stay
        // silent.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        // onScroll calls this on every move, so the guard sends onScrollingStarted once per
        // scroll.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Forgets the measured items after an adapter change.
     */
    private void resetItems() {
        itemHeight = 0;
        itemWidth = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        // Clamps to the new count; e.g. current 8 with 5 items becomes 4, and an empty adapter
        // gives 0. The changing listeners are not told.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    private static int wrap(int index, int count) {
        // The second modulo brings negatives into range: wrap(-1, 7) = ((-1 % 7) + 7) % 7 = 6.
        return ((index % count) + count) % count;
    }
}
