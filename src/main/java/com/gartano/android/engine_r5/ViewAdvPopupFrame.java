/*
 * Lays out a horizontal keyboard popup: an optional key bar at each side, two thin separators, and
 * a central frame that shows either a paging RecyclerView or one of several extra views. Every
 * listener handed to a child is wrapped in Interface_OnSendKeyMe, which turns key codes from
 * -88800 to -88899 into commands for performCommandKeycode and passes all other codes to the
 * wrapped listener. Commands below 10 scroll the recycler to that page, and 10 to 19 bring an
 * extra view forward. Page jumps are posted through LazyGotoHandler after a delay, and the handler
 * is discarded after each run.
 */
package com.gartano.android.engine_r5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewAdvPopupFrame extends LinearLayout {
	
	/**
	 * Commands 10 to 19 select extra views 0 to 9 in performCommandKeycode; this base is
	 * subtracted to get the index.
	 */
	public static final int PREFS_CommandX_RecylerViewExtra_StartAt = 10 ;

	public static final int PREFS_CommandX_StartAt = 20;
	public static final int PREFS_CommandX_Undo = PREFS_CommandX_StartAt + 1;
		/**
		 * Shares the value 20 with PREFS_CommandX_StartAt; performCommandKeycode returns early for
		 * any command at or above it, so 20 and Undo (21) do nothing there.
		 */
		public static final int PREFS_CommandX_ChangeSizeText = PREFS_CommandX_StartAt + 0;

	/**
	 * Command key codes are those whose quotient by 100 is -888, that is -88800 through -88899,
	 * since Java integer division truncates toward zero.
	 */
	public static final int PREFS_RangeKeycodeForCommand = -888;
	
	public static int getPageNoFromKeycodeCommand(int keycodeInPopupPanel) {
		if ((keycodeInPopupPanel / 100) == PREFS_RangeKeycodeForCommand) {
			// Unary minus binds before %, so -88812 gives 88812 % 100 = 12 (extra view 2) and
			// -88803 gives 3 (recycler page 3); any other key code returns -1.
			return -keycodeInPopupPanel % 100;
		}else {
			return -1;
		}
	}

    /**
     * Extra views in index order; each is attached to mRecyclerViewFrame only the first time
     * switchToViewExtra shows it.
     */
    private List<Interface_ViewKb_Simple> extraViews = new ArrayList<Interface_ViewKb_Simple>() ;
    
	protected S9420_ViewKb_Simple mViewKbBarLeft ;
	protected S9420_ViewKb_Simple mViewKbBarRight ;
	protected RecyclerView mRecyclerView ;
	protected final float xSizeGap ;
	protected FrameLayout mRecyclerViewFrame ;
	
	protected  ViewAdvPopupFrame(Context c, S9420_ViewKb_Simple viewKbBarLeft, RecyclerView viewRecycler, 
			List<Interface_ViewKb_Simple> viewRecyclerExtra, 
			S9420_ViewKb_Simple viewKbBarRight, Interface_OnSendKey originalOnSendKey) {
		super(c);
		analytics = new RepositoryAnalyticFirebase(c);
		// Separator width is 0.8 mm in pixels; the int copy below truncates it for the layout
		// params.
		xSizeGap = DimenX.dimen_GetSize1mm(c) * 0.80f ;
		int i = (int) xSizeGap ;
		int colorSeparate ;
		if (viewKbBarLeft != null) {
			// Masking with 0x88ffffff sets alpha to 0x88 and keeps the RGB, e.g. LTGRAY 0xFFCCCCCC
			// becomes 0x88CCCCCC.
			colorSeparate = (viewKbBarLeft.isUseDarkBackground() ? Color.LTGRAY : Color.DKGRAY) & 0x88ffffff;
		}
		else if (viewKbBarRight != null) {
			colorSeparate = (viewKbBarRight.isUseDarkBackground() ? Color.LTGRAY : Color.DKGRAY) & 0x88ffffff;
		}
		else {
			colorSeparate = 16908802;
		}

		if (viewKbBarLeft != null) {
			// Each side bar keeps its current listener, but wrapped, so popup command key codes
			// are caught here before reaching it.
			viewKbBarLeft.setInterface_OnSendKey(new Interface_OnSendKeyMe(viewKbBarLeft.getInterface_OnSendKey()));
			viewKbBarLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			addView(viewKbBarLeft);
		}
		mViewKbBarLeft = viewKbBarLeft ;

		View v1 = new View(c);
		v1.setBackgroundColor(colorSeparate);
		v1.setLayoutParams(new LinearLayout.LayoutParams(i, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(v1);
		
		
		mRecyclerViewFrame = new FrameLayout(c) ;
		// Zero width with weight 1 makes the centre frame take all the space the side bars and
		// separators leave.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1.0f ;
		mRecyclerViewFrame.setLayoutParams(llp);
		addView(mRecyclerViewFrame) ;

		if (viewRecycler != null) {
			// The recycler must be a S9420_ViewKb_Simple_Scrollable, since it is cast to one to
			// install the wrapped listener.
			viewRecycler.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			((S9420_ViewKb_Simple_Scrollable) viewRecycler).setInterface_OnSendKey(new Interface_OnSendKeyMe(originalOnSendKey));
			mRecyclerViewFrame.addView(viewRecycler);
		}
		mRecyclerView = viewRecycler ;

		extraViews.clear();
		if (viewRecyclerExtra != null && viewRecyclerExtra.size() > 0) {
			// Extras get full-size frame params and a wrapped listener now, but are not added as
			// children yet.
			extraViews.addAll(viewRecyclerExtra);
			for(Interface_ViewKb_Simple e : viewRecyclerExtra) {
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				((View)e).setLayoutParams(flp);
				e.setInterface_OnSendKey(new Interface_OnSendKeyMe(originalOnSendKey));
			}
		}

		v1 = new View(c);
		v1.setBackgroundColor(colorSeparate);
		v1.setLayoutParams(new LinearLayout.LayoutParams(i, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(v1);
		
		if (viewKbBarRight != null) {
			viewKbBarRight.setInterface_OnSendKey(new Interface_OnSendKeyMe(viewKbBarRight.getInterface_OnSendKey()));
			viewKbBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			addView(viewKbBarRight);
		}
		mViewKbBarRight = viewKbBarRight ;
		
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	private int layoutPassesLeft = 10 ;
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// While a page is pending, every layout pass reschedules the scroll; scheduleScroll drops
		// the earlier message, so the jump runs 500 ms after the last layout.
		if (pendingGotoPage != null) {
			if (mLazyGotoPage == null) {
				mLazyGotoPage = new LazyGotoHandler(this);
			}
			mLazyGotoPage.scheduleScroll(pendingGotoPage, 500L);
		} else {
			layoutPassesLeft--;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
	}

	/** @note The tracking objective is notify other when popup visible, hidden */
	public interface IPopupWindowVisibilityChanged {
		public void onPopupWindowVisibilityChanged(boolean isPopupVisible);
	}
    final List<IPopupWindowVisibilityChanged> popupVisibilityListeners = new ArrayList<IPopupWindowVisibilityChanged>() ;

	/**
	 * Null and already registered listeners are ignored, so each listener is told at most once per
	 * change.
	 */
	public void addOnPopupWindowVisibilityChanged(IPopupWindowVisibilityChanged l) {
    	if (l == null) {
    		return ;
    	}
    	if (popupVisibilityListeners.contains(l) == false) {
    		popupVisibilityListeners.add( l ) ;
    	}
	}
	
	public void removeOnPopupWindowVisibilityChanged(IPopupWindowVisibilityChanged l) {
    	if (l == null) {
    		return ;
    	}
        popupVisibilityListeners.remove( l ) ;
	}
	
	/**
	 * Listeners must not add or remove listeners during this call, as the for-each iterator over
	 * the ArrayList would throw ConcurrentModificationException.
	 */
	public void onPopupWindowVisibilityChanged(boolean isPopupVisible) { 
        for (IPopupWindowVisibilityChanged o : popupVisibilityListeners) {
        	o.onPopupWindowVisibilityChanged(isPopupVisible);
        }
    }

	public void removePersistence_All(int... extraViewKeepIndexList) {
		// The keep-index list reaches only the scrollable recycler; extra views clear all their
		// persistence.
		if (mRecyclerView instanceof S9420_ViewKb_Simple_Scrollable) {
			((S9420_ViewKb_Simple_Scrollable)mRecyclerView).removePersistence_All(extraViewKeepIndexList);
		}
		// Checks at most 20 extra views and stops at the first index that has none.
		for (int i = 0; i < 20; i++) {
			View v = getViewExtraAt(i);
			if (v == null) {
				break;
			}
			
			if (v instanceof Interface_ViewKb_Simple) {
				((Interface_ViewKb_Simple)v).removePersistence_All();
			}
		}
    }

	private RepositoryAnalyticFirebase analytics ;
	
	public void performCommandKeycode(int command) {
		// With no recycler nothing happens, not even a switch to an extra view.
		if (mRecyclerView == null) {
			return ;
		}

		if (command >= ViewAdvPopupFrame.PREFS_CommandX_ChangeSizeText) {
			return ;
		}
		else if (command >= PREFS_CommandX_RecylerViewExtra_StartAt) {
			// E.g. command 12 selects extra view 2; the analytics event is posted before the
			// switch, even when that index has no view.
			int i = command - PREFS_CommandX_RecylerViewExtra_StartAt ;
			analytics.postEventGotoPopupAdv( analytics.convertRecyclerViewExtraIndexToPopupNameIndex(i) );
			switchToViewExtra(i) ;
		}
		else 
		{
			// The recycler is made visible again first, since an extra view may be in front of it.
			switchToViewRecycler();
			mRecyclerView.smoothScrollToPosition(command);
			analytics.postEventGotoPopupAdv( analytics.convertRecyclerViewIndexToPopupNameIndex(command) );
		}
	}
	
    public void performGotoPage_FastScroll(int pageNo) {
        if (mLazyGotoPage == null) {
            mLazyGotoPage = new LazyGotoHandler(this);
        }
        
        if (mRecyclerView != null) {
			switchToViewRecycler();
        	// The direct jumps move the list at once; the queued message repeats the jump and adds
        	// a smooth scroll 400 ms later.
        	mRecyclerView.scrollToPosition(0);
        	mRecyclerView.scrollToPosition(pageNo);

        	final long millisDelay = 400L ;
        	mLazyGotoPage.scheduleScroll(pageNo, millisDelay);
        }
    }
    
    
    /**
     * Created on demand by each scroll entry point and set to null by handleMessage after a scroll
     * runs, so the next request makes a fresh one.
     */
    protected LazyGotoHandler mLazyGotoPage = null ;
    private Integer pendingGotoPage = null ; // page to scroll to at onLayout()
    private Integer startingPage = null ;
    
	/**
	 * Holds the frame through a SoftReference, so queued messages do not keep it reachable; once
	 * cleared, a message does nothing. The no-argument Handler constructor binds to the calling
	 * thread's Looper, so it must be created on a thread that has one, such as the UI thread
	 * running these view callbacks.
	 */
	private static final class LazyGotoHandler extends Handler {
		private final SoftReference<ViewAdvPopupFrame> frameRef;
		final int scrollWhat = 0;
		final int smoothScrollWhat = 1;

		LazyGotoHandler(ViewAdvPopupFrame frame) {
			frameRef = new SoftReference<ViewAdvPopupFrame>(frame);
		}

		public final void scheduleScroll(int pageNo, long delay) {
			// Only one plain jump is queued at a time; a new call replaces the pending one with
			// its own page and delay.
			if (hasMessages(scrollWhat)) removeMessages(scrollWhat);
			Message m = obtainMessage(scrollWhat);
			m.arg1 = pageNo;
			m.arg2 = (int) delay;
			sendMessageDelayed(m, delay);
		}

		@Override
		public final void handleMessage(Message msg) {
			ViewAdvPopupFrame frame = frameRef.get();
			if (frame == null) {
				return;
			}
			
			int pageNo;
			switch (msg.what) {
			// A jump falls through into the smooth-scroll case, so scrollWhat does both steps and
			// smoothScrollWhat only the smooth one.
			case scrollWhat:
				pageNo = msg.arg1;
				frame.mRecyclerView.scrollToPosition(pageNo);
				// fall through: follow the jump with a smooth scroll
			case smoothScrollWhat:
				pageNo = msg.arg1;
				frame.mRecyclerView.smoothScrollToPosition(pageNo);

				// Clearing both fields after a run means a later request creates a new handler and
				// onLayout stops rescheduling.
				frame.mLazyGotoPage = null;
				frame.pendingGotoPage = null;
				return;

			default:
				return;
			}
		}
	};

	/**
	 * The recycler must exist when this is called, since the listener is attached to it directly.
	 */
	public void setPage_Starting(final int page) {
		this.startingPage = page; // do post at #onGlobalLayout
		final RecyclerView recyclerView = this.mRecyclerView;
		final ViewAdvPopupFrame frame = this ;
		// One-shot: on the first global layout the listener removes itself, using the pre-16
		// method name on older APIs, then jumps to the page and queues only a smooth scroll (what
		// 1, smoothScrollWhat) 200 ms later, replacing any queued one.
		final ViewTreeObserver.OnGlobalLayoutListener r = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressLint("NewApi")
			public final void onGlobalLayout() {
				try {
					if (Build.VERSION.SDK_INT < 16) {
						recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				} catch (Exception e) {
				}

				int mMillisDelay = 200;
				recyclerView.scrollToPosition(page);
				if (mLazyGotoPage == null) {
					mLazyGotoPage = new LazyGotoHandler(frame);
				}
				int what = 1;
				if (mLazyGotoPage.hasMessages(what)) {
					mLazyGotoPage.removeMessages(what);
				}
				Message msg = mLazyGotoPage.obtainMessage(what);
				msg.arg1 = page;
				msg.arg2 = mMillisDelay;
				mLazyGotoPage.sendMessageDelayed(msg, mMillisDelay);
			}
		};
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(r);
	}
	
	public static ViewAdvPopupFrame newInstance(Context c, float fontSize, int extraLeftWidthListCount,
			RecyclerView viewRecycler, 
			List<Interface_ViewKb_Simple> viewRecyclerExtra, int extraRightWidthListCount,
			Interface_OnSendKey originalOnSendKey,
			float advKeyWidth, int colorBackgroundKb, int[] keyTextColor, 
			Drawable keyDrawable, int keyBorderColor, int keyCornorStyle, float widthDivider, int colorDivider) {
		final boolean assigntButtonTouchText = true ;
		S9420_ViewKb_Simple_LockKeyWidthRatio kbLeft = null ;
		S9420_ViewKb_Simple_LockKeyWidthRatio kbRight = null ;
		
		int[] keyTextColorTmp = keyTextColor;
		if (keyTextColor != null) {
			// Both side bars get the same copy of the text colour array rather than the caller's
			// array; null stays null.
			keyTextColorTmp = Arrays.copyOf(keyTextColor, keyTextColor.length);
		}

		// A side bar is built only for a non-zero count, with keys 1.25 times advKeyWidth, no
		// padding and the shared styling; a zero count leaves it null, which the constructor
		// skips.
		if (extraLeftWidthListCount != 0) {
			kbLeft = new S9420_ViewKb_Simple_LockKeyWidthRatio(c, 
				extraLeftWidthListCount, fontSize, originalOnSendKey, advKeyWidth * 1.25f, 
				assigntButtonTouchText, 0.0f);
			kbLeft.mPadding_H = 0.0f;
			kbLeft.mPadding_V = 0.0f;
			kbLeft.setColorBackgroundKb(colorBackgroundKb);
			kbLeft.setKeyBackground(keyDrawable);
			kbLeft.setColorBorderKey(keyBorderColor);
			kbLeft.setStyleKeyCornor(keyCornorStyle);
			kbLeft.setTextColor(keyTextColorTmp);
			kbLeft.setWidthDivider(widthDivider);
			kbLeft.setColorDivider(colorDivider);
		}

		if (extraRightWidthListCount != 0) {
			kbRight = new S9420_ViewKb_Simple_LockKeyWidthRatio(c, 
				extraRightWidthListCount, fontSize, originalOnSendKey, advKeyWidth * 1.25f, 
				assigntButtonTouchText, 0.0f);
			kbRight.mPadding_H = 0.0f;
			kbRight.mPadding_V = 0.0f;
			kbRight.setColorBackgroundKb(colorBackgroundKb);
			kbRight.setKeyBackground(keyDrawable);
			kbRight.setColorBorderKey(keyBorderColor);
			kbRight.setStyleKeyCornor(keyCornorStyle);
			kbRight.setTextColor(keyTextColorTmp);
			kbRight.setWidthDivider(widthDivider);
			kbRight.setColorDivider(colorDivider);
		}

		if (viewRecyclerExtra != null) {
			for(Interface_ViewKb_Simple e : viewRecyclerExtra) {
				// Each extra view gets its own duplicate of keyDrawable, as one Drawable instance
				// holds a single set of bounds; the side bars use keyDrawable itself.
				Drawable d = UtilzTkb.drawableDup(keyDrawable);
				e.setKeyBackground(d);
			}
		}
		
		ViewAdvPopupFrame frame = new ViewAdvPopupFrame(c, kbLeft, viewRecycler, viewRecyclerExtra, kbRight, originalOnSendKey);
		frame.setBackgroundColor(colorBackgroundKb);
		return frame;
	}




	/**
	 * Wraps a delegate listener: key codes in the command range are consumed and run through
	 * performCommandKeycode, others go to the delegate, and with a null delegate presses are
	 * dropped and sends return false.
	 */
	protected class Interface_OnSendKeyMe implements Interface_OnSendKey {
		public static final int SOFT_KEYCODE_KB_CANCEL1 = -4;

		private final Interface_OnSendKey delegate ;

		Interface_OnSendKeyMe(Interface_OnSendKey delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onPress(int keyCode) {
			if (delegate != null) {
				delegate.onPress(keyCode);
			}
		}

		@Override
		public boolean onSendKey(int keyCode) {
			// E.g. -88803 maps to 3, scrolls the recycler to page 3 and reports the key as
			// handled; codes outside the range map to -1 and go on to the delegate.
			int k = getPageNoFromKeycodeCommand(keyCode) ;
			if (k >= 0) {
				performCommandKeycode(k);
				return true; // onSendKey result
			} 

			if (delegate != null) {
				return delegate.onSendKey(keyCode);
			}

			return false ; // onSendKey result
		}

		@Override
		public boolean onSendKeyRepeat(int keyCode, boolean isSingleType) {
			if (delegate != null) {
				return delegate.onSendKeyRepeat(keyCode, isSingleType);
			}

			return false; // onSendKey result
		}

		@Override
		public boolean onSendKey(String keyText) {
			if (delegate != null) {
				return delegate.onSendKey(keyText);
			}

			return false;
		}

		@Override
		public void showPreviewMessage(String keyText, long millisShow) {
			if (delegate != null) {
				delegate.showPreviewMessage(keyText, millisShow);
			}
		}
	}

	/**
	 * One shared wrapper goes to both side bars and the recycler; extra views keep the wrappers
	 * given in the constructor, and the side bars now wrap this listener in place of their own.
	 */
	public void setInterface_OnSendKey(Interface_OnSendKey originalOnSendKey) {
		final Interface_OnSendKeyMe onSendKeyMe = new Interface_OnSendKeyMe(originalOnSendKey) ;
		if (mViewKbBarLeft != null) {
			mViewKbBarLeft.setInterface_OnSendKey(onSendKeyMe );
		}
		if (mViewKbBarRight != null) {
			mViewKbBarRight.setInterface_OnSendKey(onSendKeyMe );
		}
		if (mRecyclerView != null) {
			// The cast needs the recycler to be a S9420_ViewKb_Simple_Scrollable.
			S9420_ViewKb_Simple_Scrollable v = (S9420_ViewKb_Simple_Scrollable) mRecyclerView;
			if (v != null) {
				v.setInterface_OnSendKey(onSendKeyMe);
			}
		}
	}


	
	/** @note switch to the extra view at the given index */
	protected boolean switchToViewExtra(int extraIndex) {
		View v = getViewExtraAt(extraIndex) ;
		if (v == null) {
			return false ;
		}

		int index = -1 ;
		// Shows only the chosen view and hides its siblings with INVISIBLE, which keeps their
		// layout space; index stays -1 when the view is not yet a child.
		for(int i = 0; i < mRecyclerViewFrame.getChildCount(); i++) {
			View vi = mRecyclerViewFrame.getChildAt(i);
			if (vi == v) {
				vi.setVisibility(View.VISIBLE);
				index = i ;
			}
			else {
				vi.setVisibility(View.INVISIBLE);
			}
		}
		
		// On first display the view is told the frame's current size and then added, so it must
		// implement Interface_ViewRecycler.
		if (index < 0) {
			v.setVisibility(View.VISIBLE);
			((S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler)v).setDimensionViewContainer(mRecyclerViewFrame.getWidth(), mRecyclerViewFrame.getHeight());
			mRecyclerViewFrame.addView(v);
		}
		
		// Moves the view to the top of the frame's drawing order.
		mRecyclerViewFrame.bringChildToFront(v);
		return true;
	}
	
	/** @note switch to Recycler */
	protected void switchToViewRecycler() {
		// Attached extra views stay in the frame but turn INVISIBLE while the recycler shows
		// again.
		for(int i = 0; i < mRecyclerViewFrame.getChildCount(); i++) {
			View v = mRecyclerViewFrame.getChildAt(i);
			if (v == mRecyclerView) {
				v.setVisibility(View.VISIBLE);
			}
			else {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
	/** @return View at index 0, 1, 2... */
	protected View getViewExtraAt(int index) {
		// Indexes past the list give null, which callers treat as the end; a negative index is not
		// checked and would make get throw.
		if (index < extraViews.size()) {
			return (View) extraViews.get(index) ;
		}
		
		return null ;
	}

	
}
