/*
 * Shows a list of keyboard views as pages in a horizontally scrolling RecyclerView, where one
 * keyboard may span several pages. The constructor stores styling values, installs a
 * LayoutManager_PreFetched, then an AdapterViewKb_Simple built over a copy of the given
 * List_ViewForRecycler, then a ScrollListener that releases pressed keys when dragging starts or
 * scrolling stops. The adapter maps each page position to a keyboard through the list's getViewKb.
 * It routes key events through a delegating listener so the target can be replaced later. When the
 * page count changes, it schedules notifyDataSetChanged through NotifyHandler. Smooth scrolling
 * posts to ScrollHandler, which retries until the target page is visible and then aligns it.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartano.android.utilities.DimenX;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Scroll Direction is LinearLayoutManager.HORIZONTAL
 */
public class S9420_ViewKb_Simple_Scrollable extends RecyclerView {
	
	/**
	 * Styling values applied to every keyboard view when its view holder is created; constructors
	 * that take no styling use a black background, a 0x60FFFFFF key border and zero for the rest.
	 */
	private int mColorBackground = Color.BLACK;
	private int[] mTextColors = null;
	private Drawable mKeyBackground = null;
	private int mColorBorderKey = 0x60FFFFFF;
	private int mStyleKeyCornor = 0;
	private float mWidthDivider = 0.0f;
	private int mColorDivider = 0;

	//==========================================================================================================================
	//constructor
	
	public S9420_ViewKb_Simple_Scrollable(Context context, AttributeSet attrs) {
		// Used for XML inflation: with no list and no listener, the adapter starts over an empty
		// List_ViewForRecycler(0) and its delegating listener has a null target.
		this(context, attrs, 0, null, null, 
			Color.BLACK, null, null, 0x60FFFFFF, 
			0, 0f, 0
			);
	}
	
	public S9420_ViewKb_Simple_Scrollable(Context context, AttributeSet attrs, int defStyleAttr,
		List_ViewForRecycler mListKeyboardForRecycler, 
		Interface_OnSendKey mOnSendKey, 
		int _colorBackground, int[] _textColors, 
		Drawable _keyBackground, 
		int _colorBorderKey, int _styleKeyCornor, 
		float _widthDivider, int _colorDivider
		) 
	{
		// The fields are assigned only after super returns, so the values passed here replace the
		// field initializers.
		super(context, attrs, defStyleAttr);
		//
		mColorBackground = _colorBackground;
		mTextColors = _textColors;
		mKeyBackground = _keyBackground;
		mColorBorderKey = _colorBorderKey;
		mStyleKeyCornor = _styleKeyCornor;
		mWidthDivider = _widthDivider;
		mColorDivider = _colorDivider;
		
		// With FOCUS_BLOCK_DESCENDANTS no key view inside a page can take focus; the RecyclerView
		// keeps it.
		setDescendantFocusability(RecyclerView.FOCUS_BLOCK_DESCENDANTS);
		setHasFixedSize(false);
		
		//=== Setup LayoutManager ===
		LayoutManager_PreFetched layoutManager = new LayoutManager_PreFetched(context, LinearLayoutManager.HORIZONTAL, false);
		// One-shot hook: the first completed layout with a non-zero width and height sets the
		// adapter flag that makes the next scroll stop rebind everything, then the hook clears
		// itself. While the view is still zero-sized the listener stays set and tries again on the
		// next layout.
		layoutManager.setOnLayoutCompletedListener(new LayoutManager_PreFetched.OnLayoutCompletedListener() {
			@Override
			public void onLayoutCompleted() {
				if (getWidth() > 0 && getHeight() > 0) {
					// The adapter is looked up when the callback runs, after setAdapter below has
					// installed it; the cast relies on that adapter type.
					AdapterViewKb_Simple adapter = (AdapterViewKb_Simple)getAdapter();
					adapter.setShouldPerformForceLayoutOnAtMyKey(true);
					layoutManager.setOnLayoutCompletedListener(null);
				}
			}
		});
		
		DimenX.dimen_GetDeviceWidthInPixel_Current(context);
		// Any positive value replaces the 600-pixel default in getExtraLayoutSpace, so with 1
		// hardly any area beyond the visible pages is laid out in advance.
		layoutManager.setExtraLayoutSpace(1);
		
		//=== RecyclerView ===
		setLayoutManager(layoutManager);
		
		//=== new Adapter ===
		AdapterViewKb_Simple adapter = new AdapterViewKb_Simple(this, 
			mListKeyboardForRecycler, mOnSendKey
			);
		// The adapter must exist before the scroll listener is created because ScrollListener
		// keeps a direct reference to it.
		setAdapter(adapter);
		
		//=== OnScrollListener ===
		setOnScrollListener(new ScrollListener(adapter));
		
		setHasFixedSize(false);

	}//--constructor
	
	public S9420_ViewKb_Simple_Scrollable(Context context,
		List_ViewForRecycler mListKeyboardForRecycler, 
		Interface_OnSendKey mOnSendKey) 
	{
		// Programmatic constructors pass null attrs and defStyleAttr 0 to the main constructor.
		this(context, null, 0, 
			mListKeyboardForRecycler, mOnSendKey,
			Color.BLACK, null, null, 0x60FFFFFF,
			0, 0f, 0
			);
	}

	public S9420_ViewKb_Simple_Scrollable(Context context, 
		List_ViewForRecycler mListKeyboardForRecycler, 
		Interface_OnSendKey mOnSendKey, 
		int _colorBackground, int[] _textColors, 
		Drawable _keyBackground, 
		int _colorBorderKey, int _styleKeyCornor, 
		float _widthDivider, int _colorDivider
		)
	{
		this(context, null, 0, 
			mListKeyboardForRecycler, mOnSendKey, 
			_colorBackground, _textColors, 
			_keyBackground, 
			_colorBorderKey, _styleKeyCornor, 
			_widthDivider, _colorDivider
			);
	}

	//==========================================================================================================================
	
	@Override
	public boolean fling(int velocityX, int velocityY) {
		// Horizontal fling speed is cut to 75% before RecyclerView handles it: 4000 px/s becomes
		// 3000, and the compound assignment truncates the float result back to int. Vertical
		// velocity passes through unchanged.
		velocityX *= 0.75f;
		return super.fling(velocityX, velocityY);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
	}//--onMeasure()
	
	//=== utils ===
	
	public void removePersistence_All(int... indexes) {
		// Forwards only when the installed adapter is AdapterViewKb_Simple; with no indexes every
		// keyboard in the list is cleared.
		Adapter adapter = getAdapter();
		if (adapter instanceof AdapterViewKb_Simple) {
			AdapterViewKb_Simple adapter_ = (AdapterViewKb_Simple)adapter;
			adapter_.removePersistence_All(indexes);
		}
	}

	//===
	
	public void setInterface_OnSendKey(Interface_OnSendKey mOnSendKey) {
		// The cast relies on the adapter set by the constructor; the null check covers the case
		// where no adapter is installed.
		AdapterViewKb_Simple adapter = (AdapterViewKb_Simple)getAdapter();
		if (adapter != null) {
			adapter.setInterface_OnSendKey(mOnSendKey);
		}
	}
	
	//==========================================================================================================================
	
	public static class List_ViewForRecycler_Spannable extends List_ViewForRecycler {
		/**
		 * Copies of keyboards used for the second and later pages of a spanning keyboard, keyed by
		 * position * 100 + pageOffset. A page therefore gets the same copy instance each time it
		 * is requested.
		 */
		private final SparseArray<Interface_ViewRecycler> mCopies = new SparseArray<>();

		public List_ViewForRecycler_Spannable(int capacity) {
			super(capacity);
		}

		@Override
		public Interface_ViewRecycler getViewKb(int position) {
			// Walks the keyboards and adds up their page counts to find the one covering position.
			// With page counts [1, 3], position 0 maps to keyboard 0; positions 1 to 3 map to
			// keyboard 1 with pageStart 1. Position 3 gives pageOffset 2 and cache key 302, while
			// position 1 returns keyboard 1 itself. A position beyond the total returns null.
			int size = size();
			int pageStart = 0;
			for (int index = 0; index < size; index++) {
				Interface_ViewRecycler viewKb = get(index);
				int pageEnd = viewKb.getCountPage_Spannable() + pageStart;
				if (position < pageEnd) {
					int pageOffset = position - pageStart;
					// pages after the first one of a spanning keyboard use cached copies
					if (pageOffset > 0) {
						int key = position * 100 + pageOffset;
						Interface_ViewRecycler copy = mCopies.get(key);
						if (copy == null) {
							viewKb = viewKb.newCopy();
							mCopies.put(key, viewKb);
						} else {
							viewKb = copy;
						}
					}
					// Both values are absolute page positions; the keyboard works out its own page
					// within the span from their difference.
					viewKb.setPageNo_StartAt(pageStart);
					viewKb.setPageNo(position);
					return viewKb;
				}
				pageStart = pageEnd;
			}
			return null;
		}

		@Override
		public List_ViewForRecycler_Spannable newCopy() {
			// Adds the same keyboard instances to a new list; the new list starts with an empty
			// copy cache.
			int size = size();
			List_ViewForRecycler_Spannable copy = new List_ViewForRecycler_Spannable(size);
			for (int i = 0; i < size; i++) {
				copy.add(get(i));
			}
			return copy;
		}
	}

	//==========================================================================================================================
	
	/***
	 * ประกอบ keyboard
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public static class S9420_ViewKb_Simple_ListKeyCode_WithInterface extends S9420_ViewKb_Simple_ListKeyCode implements Interface_ViewRecycler {

		/**
		 * Protected, so instances come from newInstance_Emoji or newCopy, and both pass true for
		 * _containListEmojiIfAbsent.
		 */
		protected S9420_ViewKb_Simple_ListKeyCode_WithInterface(Context context, int[] _listKeyCode, int _countKeyTotalMax, float _keyRatio, int _countRowRequested, float _scalingFont, Interface_OnSendKey mOnSendKey, boolean _containListEmojiIfAbsent) {
			super(context, _listKeyCode, _countKeyTotalMax, _keyRatio, _countRowRequested, _scalingFont, mOnSendKey, _containListEmojiIfAbsent, 0.0f);
		}

		public static final S9420_ViewKb_Simple_ListKeyCode_WithInterface newInstance_Emoji(Context context, int[] _listKeyCode, 
			int _countKeyTotalMax, float _keyRatio, int _countRowRequested, float _scalingFont, 
			Interface_OnSendKey mOnSendKey) 
		{
			return new S9420_ViewKb_Simple_ListKeyCode_WithInterface(context, 
				_listKeyCode, _countKeyTotalMax, _keyRatio, _countRowRequested, _scalingFont, 
				mOnSendKey, true 
				);
		}
		//--newInstance_Emoji()
		
		//=== Interface_ViewRecycler ======================================================
		
		private int pageNo = 0;
		@Override public void setPageNo(int i) { pageNo = i; }
		
		private int pageNo_StartAt = 0;
		@Override public void setPageNo_StartAt(int i) { pageNo_StartAt = i; }
		
		/**
		 * Static, so every instance of this class shares it. It stays null until the first
		 * onMeasure and afterwards only grows to the largest page capacity measured.
		 */
		private static Integer mMaxPageRecycle = null;
		@Override public int getCountPage_Spannable() {
			// Pages needed is the key count divided by keys per page, rounded up: 50 keys with 24
			// per page gives 2, and the remainder of 2 adds one more, so 3 pages. An empty key
			// list or a non-positive page size yields 1.
			int maxKeyInPage = mMaxPageRecycle == null ? super.getCountKeyTotal_Max() : mMaxPageRecycle.intValue();
			if (maxKeyInPage > 0) {
				int[] arrKey = super.getListKeyCode(false);
				int extraPage = arrKey.length / maxKeyInPage;
				if (arrKey.length % maxKeyInPage != 0) extraPage++;
				if (extraPage > 0) { return extraPage; }
			}
			return 1;
		}

		@Override public int getIndexToKey0() {
			if (mMaxPageRecycle == null) {
				return 0;//ให้ ตำแหน่ง key0 ของหน้านี้ เป็น 0
			} else {
				// Index of this page's first key within the key list: with 24 keys per page,
				// pageNo 5 and pageNo_StartAt 3, the page starts at key 48.
				return (mMaxPageRecycle * (pageNo - pageNo_StartAt));
			}
		}

		@Override public boolean setDimensionViewContainer(int width, int height) {
			// Ignores the container size and reports false.
			return false;
		}

		@Override public void setLayoutParamsForLinearLayout(LinearLayout.LayoutParams alp) {
			setLayoutParams(alp);
		}
		
		@Override protected float getWidthKey_Max() {
			// Key width is capped at 16 times the size that DimenX returns for 1 mm on this
			// context.
			return DimenX.dimen_GetSize1mm(getContext()) * 16f;
		}

		@Override
		public Interface_ViewRecycler newCopy() {
			// The copy is built from the same key list and settings, so it can display another
			// page of the same keyboard.
			return new S9420_ViewKb_Simple_ListKeyCode_WithInterface(getContext(), mListKeyCode, 
				getCountKeyTotal_Max(), mRatioKey, mCountRow_Requested, mScalingFont, 
				mOnSendKey, true 
				);
		}

		@Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			// Runs after the parent measurement. It raises the shared mMaxPageRecycle to this
			// instance's page capacity when that is larger, and stores the capacity as this
			// instance's mCountTotal_Max.
			final int capacityPage = getCapacityPage();
			if (mMaxPageRecycle == null) mMaxPageRecycle = capacityPage;
			if (mMaxPageRecycle < capacityPage) mMaxPageRecycle = capacityPage;
			mCountTotal_Max = capacityPage;
		}

	}//--S9420_ViewKb_Simple_ListKeyCode_WithInterface

	//==========================================================================================================================
	
	/***
	 * ประกอบ keyboard
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public static class ViewKb_LockKeyWidthRatio_WithInterface extends S9420_ViewKb_Simple_LockKeyWidthRatio implements Interface_ViewRecycler {
	
		public ViewKb_LockKeyWidthRatio_WithInterface(Context context, int keyboardResourceId, float _scalingFont, Interface_OnSendKey mOnSendKey, float _ratioKey, boolean _resizeKeyboardToFit) {
			super(context, keyboardResourceId, _scalingFont, mOnSendKey, _ratioKey, _resizeKeyboardToFit, 0.0f);
		}
		
		//=== Interface_ViewRecycler ======================================================
		
		private int pageNo = 0;
		@Override public void setPageNo(int i) { pageNo = i; }
		
		/**
		 * A keyboard of this class always fills exactly one page, so the start page is not needed.
		 */
		@Override public void setPageNo_StartAt(int i) { }
		
		@Override public int getCountPage_Spannable() { return 1; }

		@Override public boolean setDimensionViewContainer(int width, int height) {
			return false;
		}

		@Override public void setLayoutParamsForLinearLayout(LinearLayout.LayoutParams alp) {
			setLayoutParams(alp);
		}
		
		@Override
		public Interface_ViewRecycler newCopy() {
			return new ViewKb_LockKeyWidthRatio_WithInterface(getContext(), mResIdForKeyboard, mScalingFont, mOnSendKey, mKeyRatio, mResizeKeyboardToFit);
		}

	}//--ViewKb_LockKeyWidthRatio_WithInterface


	//==========================================================================================================================//==========================================================================================================================
	
	public class AdapterViewKb_Simple extends RecyclerView.Adapter<AdapterViewKb_Simple.ViewHolderKeyboardSimple> {
		
		/**
		 * Used in onBindViewHolder to give each keyboard the container's current size. It is held
		 * only through a SoftReference, so binding skips that step if it has been cleared.
		 */
		private final SoftReference<RecyclerView> viewRef;
		NotifyHandler notifyHandler;
		/**
		 * -1 means getItemCount has not run yet, so the first count is stored without scheduling a
		 * refresh.
		 */
		private int mCountTotal_Cache = -1;
		/**
		 * Soft references to every holder created, so that scrolling can release pressed keys on
		 * every page still alive.
		 */
		private final ViewHolderList mListViewHolders = new ViewHolderList();
		
		private boolean shouldForceLayout = false;
		public void setShouldPerformForceLayoutOnAtMyKey(boolean atMyKey) {
			shouldForceLayout = atMyKey;
		}
		private
		Interface_OnSendKey mOnSendKey, mOnSendKey_Wrapper;
		/**
		 * Replaces the target and builds a new wrapper, then pushes the wrapper to every page
		 * position. With a spannable list this also creates and caches copies for pages not yet
		 * requested.
		 */
		public void setInterface_OnSendKey(Interface_OnSendKey squareKeyListener) {
			mOnSendKey = squareKeyListener;
			mOnSendKey_Wrapper = new DelegatingKeyListener(squareKeyListener);
			//
			int iCount = mList_content.getCountPage_Total();
			for (int i=0; i<iCount; i++) {
				Interface_ViewRecycler child = mList_content.getViewKb(i);
				if (child != null) child.setInterface_OnSendKey(mOnSendKey_Wrapper);
			}
		}
		/**
		 * The target is fixed per wrapper instance. With a null target, the send methods return
		 * false and the other methods do nothing.
		 */
		private final class DelegatingKeyListener implements Interface_OnSendKey {
			Interface_OnSendKey delegate;
			public DelegatingKeyListener(Interface_OnSendKey delegate) {
				this.delegate = delegate;
			}
			@Override public final boolean onSendKey(int PrimaryCode) { return delegate != null ? delegate.onSendKey(PrimaryCode) : false; }
			@Override public final boolean onSendKey(String codes) { return delegate != null ? delegate.onSendKey(codes) : false; }
			@Override public final void onPress(int PrimaryCode) { if (delegate != null) delegate.onPress(PrimaryCode); }
			@Override public final boolean onSendKeyRepeat(int mCurrentPrimaryCode, boolean createFirstRepeatKey) { return delegate != null ? delegate.onSendKeyRepeat(mCurrentPrimaryCode, createFirstRepeatKey) : false; }
			@Override public final void showPreviewMessage(String message, final long delayedDismissMessage) {
				if (delegate != null) delegate.showPreviewMessage(message, delayedDismissMessage);
			}
		}

		private final List_ViewForRecycler mList_content;
		//
		public AdapterViewKb_Simple(RecyclerView viewRecycler, List_ViewForRecycler _mListKeyboard, Interface_OnSendKey squareKeyListener) {
			super();
			
			mOnSendKey = squareKeyListener;
			mOnSendKey_Wrapper = new DelegatingKeyListener(squareKeyListener);
			//
			mList_content = (_mListKeyboard == null ? new List_ViewForRecycler(0) : _mListKeyboard.newCopy());
			viewRef = new SoftReference<RecyclerView>(viewRecycler);
			// Calls setHasFixedSize(false) on the enclosing scrollable view, which is the same
			// view passed in as viewRecycler by the constructor.
			S9420_ViewKb_Simple_Scrollable.this.setHasFixedSize(false);
		}
		
		@Override
		public int getItemCount() {
			// The page total is recomputed on each call. When it differs from the cached value, a
			// refresh message 0x0C is posted 50 ms later, replacing any pending one. A burst of
			// changes therefore yields a single notifyDataSetChanged instead of one issued from
			// inside getItemCount.
			final int count = mList_content.getCountPage_Total();
			
			//---
			if (mCountTotal_Cache < 0) {
				mCountTotal_Cache = count;
			} else {
				if (count != mCountTotal_Cache) {
					mCountTotal_Cache = count;
					
					//===
					if (notifyHandler == null) notifyHandler = new NotifyHandler(this);
					if (notifyHandler.hasMessages(0x0C)) notifyHandler.removeMessages(0x0C);
					notifyHandler.sendMessageDelayed(notifyHandler.obtainMessage(0x0C), 50);
				}
			}
			
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			// The view type equals the position, so each page has its own type and RecyclerView
			// reuses a holder only for the same page. onCreateViewHolder depends on this because
			// it reads the page position from viewType.
			return position;
		}

		@Override
		public void onBindViewHolder(ViewHolderKeyboardSimple holder, int position) {
			// Rewires the key listener, passes the container size once the RecyclerView has a
			// width, and detaches the keyboard from any previous parent, since a View can have
			// only one parent. It then places the keyboard into this holder's frame.
			final Interface_ViewRecycler kb = mList_content.getViewKb(position);
			kb.setInterface_OnSendKey(mOnSendKey_Wrapper);
			//
			final RecyclerView rv = viewRef.get();
			if (rv != null) {
				// The boolean returned by setDimensionViewContainer is not used here.
				if (rv.getWidth() > 0) kb.setDimensionViewContainer(rv.getWidth(), rv.getHeight());
			}
			//
			View keyboard = (View)kb;
			if (keyboard.getParent() != null) ((ViewGroup)keyboard.getParent()).removeView(keyboard);
			holder.setValues(kb, position);
		}
	
		@Override
		public ViewHolderKeyboardSimple onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each holder gets a LinearLayout frame. The keyboard for the page is styled here once
			// with the view's styling fields; it is inserted into the frame later by
			// onBindViewHolder.
			LinearLayout frame = new LinearLayout(getContext());
			frame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			//
			Interface_ViewRecycler kb = mList_content.getViewKb(viewType);
			kb.setKeyBackground(mKeyBackground);
			kb.setColorBorderKey(mColorBorderKey);
			kb.setStyleKeyCornor(mStyleKeyCornor);
			kb.setTextColor(mTextColors);
			kb.setColorBackgroundKb(mColorBackground);
			kb.setWidthDivider(mWidthDivider);
			kb.setColorDivider(mColorDivider);
			//
			kb.setLayoutParamsForLinearLayout(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			//
			View tx = new View(parent.getContext());
			tx.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// This empty View takes index 0 of the frame until setValues replaces it with the
			// keyboard. Until then getViewKB returns null for this holder.
			frame.addView(tx);
			//
			ViewHolderKeyboardSimple holder = new ViewHolderKeyboardSimple(frame, mOnSendKey_Wrapper);
			
			//---
			if (!mListViewHolders.pruneAndContains(holder)) mListViewHolders.add(new SoftReference<ViewHolderKeyboardSimple>(holder));
			
			// Before returning, the holder was recorded softly in mListViewHolders, after entries
			// whose holders had been collected were pruned.
			return holder;
		}

		@SuppressWarnings("serial")
		private final class ViewHolderList extends ArrayList<SoftReference<ViewHolderKeyboardSimple>> {
			public ViewHolderList() { super(20); }
			//
			public final boolean pruneAndContains(ViewHolderKeyboardSimple holderToCheck) {
				// Walks backwards so that removing an entry does not shift indices still to be
				// visited. It drops null or cleared references and reports whether holderToCheck
				// is still present.
				boolean containsInList = false;
				SoftReference<ViewHolderKeyboardSimple> sr; ViewHolderKeyboardSimple holder;
				for (int i = size()-1; i >= 0; i--) {
					if ((sr = get(i)) == null || (holder = sr.get()) == null) { remove(i); continue; }
					//---
					if (holder == holderToCheck) containsInList = true;
				}
				return containsInList;
			}
		}
		
		//=== viewHolder ===
		
		public class ViewHolderKeyboardSimple extends RecyclerView.ViewHolder {
			private final Interface_OnSendKey keyListener;
			protected final View mViewWrapper;
			public ViewHolderKeyboardSimple(View viewWrapper, Interface_OnSendKey squareKeyListener) {
				super(viewWrapper);
				//
				keyListener = squareKeyListener;
				mViewWrapper = viewWrapper;
			}
			/**
			 * Returns the frame's first child only when it is a keyboard view; a holder that has
			 * not been bound yet returns null.
			 */
			public Interface_ViewRecycler getViewKB() {
				LinearLayout wrapper = (LinearLayout)mViewWrapper;
				if (wrapper.getChildCount() > 0) { View taggedView = wrapper.getChildAt(0); if (taggedView instanceof Interface_ViewRecycler) return (Interface_ViewRecycler)taggedView; };
				return null;
			}
			public void setValues(Interface_ViewRecycler myKeyboard, int pageNo) {
				// Uses the adapter's current mOnSendKey_Wrapper rather than the keyListener
				// captured when the holder was created.
				myKeyboard.setInterface_OnSendKey(mOnSendKey_Wrapper);
				myKeyboard.setPageNo(pageNo);
				LinearLayout wrapper = (LinearLayout)mViewWrapper;
				if (wrapper.getChildCount() > 0) {
					// Replaces only the child at index 0, so the keyboard always sits first in the
					// frame.
					wrapper.removeViewAt(0);
					wrapper.addView((View)myKeyboard, 0);
				} else {
					wrapper.addView((View)myKeyboard);
				}
			}
		}
		
		//== on Scroll Event ==
		
		private void releasePressedKeys() {
			// Skips cleared references and holders still showing the placeholder, and releases
			// every pressed key on the rest.
			@SuppressWarnings({ "rawtypes" }) Interface_ViewRecycler holderView = null;
			ViewHolderKeyboardSimple holder; SoftReference<ViewHolderKeyboardSimple> sr;
			for (int i = 0, iCount = mListViewHolders.size(); i < iCount; i++) {
				sr = mListViewHolders.get(i);
				if (sr == null || (holder = sr.get()) == null || (holderView = holder.getViewKB()) == null) continue;
				//
				holderView.setKeyPressed_ReleaseAll();
			}
		}
		
		public void onScrollActive() {
			releasePressedKeys();
		}
		
		public void onScrollStop() {
			releasePressedKeys();
			
			// The flag is set by the one-shot layout hook in the constructor and cleared here, so
			// the full rebind happens once, at the first scroll stop after that layout.
			if (shouldForceLayout) {
				notifyDataSetChanged();
				setShouldPerformForceLayoutOnAtMyKey(false);
			}
		}

		//=== 
		
		public void removePersistence_All(int... indexes) {
			// With no indexes, every keyboard is cleared. Otherwise only valid list indexes are
			// used and out-of-range ones are skipped. The indexes refer to keyboard entries, not
			// page positions.
			if (indexes == null || indexes.length == 0) {
				for (int i = 0, iCount = mList_content.size(); i < iCount; i++) {
					mList_content.get(i).removePersistence_All();
				}
			} else {
				for (int idx : indexes) {
					if (idx < 0 || idx >= mList_content.size()) {
						continue;
					} else {
						mList_content.get(idx).removePersistence_All();
					}
				}//--for
			}//--if
		}
	
	}//--AdapterViewKb

	/**
	 * Holds the adapter only through a SoftReference; if it has been collected, a pending message
	 * does nothing. The Handler is bound to the looper of the thread that first needs it in
	 * getItemCount.
	 */
	final private static class NotifyHandler extends Handler {
		private final SoftReference<AdapterViewKb_Simple> adapterRef;
		public NotifyHandler(AdapterViewKb_Simple adapter) {
			adapterRef = new SoftReference<AdapterViewKb_Simple>(adapter);
		}
		@Override public final void handleMessage(Message msg) {
			AdapterViewKb_Simple adapter = adapterRef.get();
			if (adapter != null) adapter.notifyDataSetChanged();
		}//--handleMessage()
	}
	private final class ScrollListener extends OnScrollListener {
		private final AdapterViewKb_Simple adapter;
		ScrollListener(AdapterViewKb_Simple _adapter) { adapter = _adapter; }
		/**
		 * -10 matches no scroll state, so the first state change is always handled.
		 */
		private int lastState = -10;
		@Override public final void onScrolled(RecyclerView U, int deltaX, int deltaY) {
		}
		@Override public final void onScrollStateChanged(RecyclerView U, int newState) {
			// A repeated state is ignored. Only IDLE and DRAGGING trigger work; SETTLING changes
			// lastState but calls nothing.
			if (lastState == newState) return; lastState = newState;
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				adapter.onScrollStop();
			} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
				adapter.onScrollActive();
			}
		}
	};
	
	//=== retries scrolling to the target position until it becomes visible ===
	private static final class ScrollHandler extends Handler {
		/**
		 * Both the view and the layout manager are held softly; if either has been collected,
		 * handling stops and no retry is posted.
		 */
		private final SoftReference<RecyclerView> viewRef;
		private final SoftReference<LinearLayoutManager> managerRef;
		ScrollHandler(RecyclerView view, LinearLayoutManager layoutManager) {
			viewRef = new SoftReference<RecyclerView>(view);
			managerRef = new SoftReference<LinearLayoutManager>(layoutManager);
		}
		/**
		 * All alignment messages share this what value, so smoothScrollToPosition can cancel a
		 * pending one before posting a new one.
		 */
		final int messageWhat = 0;
		@Override public final void handleMessage(Message msg) {
			final LinearLayoutManager layoutManager = managerRef.get();
			if (layoutManager == null) return;
			//
			final RecyclerView view = viewRef.get();
			if (view == null) return;
			//
			int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
			// Despite the name, this holds the last visible position, which makes the check below
			// a test of whether the target lies anywhere in the visible range.
			int firstCompletelyVisPos = layoutManager.findLastVisibleItemPosition();
			int desPos = msg.arg1;
			//
			if (desPos >= firstVisiblePos && desPos <= firstCompletelyVisPos) {
				// Scrolls by the target view's offset inside the RecyclerView, bringing its left
				// edge to the start. A horizontal LinearLayoutManager cannot scroll vertically, so
				// the y offset has no effect.
				final View destinationView = layoutManager.findViewByPosition(desPos);
				if (destinationView != null) {
					final int left = (int)(destinationView.getX());
					final int top = (int)(destinationView.getY());
					view.smoothScrollBy(left, top);
				}
			} else {
				// obj counts retries. The first retry stores 1, and once the count would reach 11
				// handling stops. That allows at most ten re-posts, each delayed by the original
				// arg2 interval of 100 or 250 ms.
				Integer timesCall = (Integer)msg.obj;
				if (timesCall == null) {
					timesCall = Integer.valueOf(1);
				} else {
					timesCall = Integer.valueOf(timesCall.intValue() + 1);
				}
				if (timesCall.intValue() > 10) { return; }
				//
				Message newMsg = obtainMessage(messageWhat);
				newMsg.arg1 = desPos;
				newMsg.arg2 = msg.arg2;
				newMsg.obj = timesCall;
				sendMessageDelayed(newMsg, msg.arg2);
			}
		}
	};
	
	//=== LayoutManager ===
	
	public static class LayoutManager_PreFetched extends LinearLayoutManager {
		/**
		 * -1 means unset; any non-positive value makes getExtraLayoutSpace fall back to
		 * DEFAULT_EXTRA_LAYOUT_SPACE.
		 */
		private int extraLayoutSpace = -1;
		
		final static int DEFAULT_EXTRA_LAYOUT_SPACE = 600;
		//
		public LayoutManager_PreFetched(Context context) {
			super(context);
		}
		//
		public LayoutManager_PreFetched(Context context, int extraAssumedLayoutSpace) {
			super(context);
			this.extraLayoutSpace = extraAssumedLayoutSpace;
		}
		//
		public LayoutManager_PreFetched(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		@Override
		protected int getExtraLayoutSpace(RecyclerView.State state) {
			if (extraLayoutSpace > 0) {
				return extraLayoutSpace;
			} else {
				return DEFAULT_EXTRA_LAYOUT_SPACE;
			}
		}
		
		@Override
		public void onLayoutCompleted(RecyclerView.State state) {
			super.onLayoutCompleted(state);
			// Fires after every completed layout pass until the listener is cleared.
			if (layoutCompletedListener != null) {
				layoutCompletedListener.onLayoutCompleted();
			}
		}
		
		public void setExtraLayoutSpace(int extraAssumedLayoutSpace) {
			this.extraLayoutSpace = extraAssumedLayoutSpace;
		}

		@Override
		public void scrollToPosition(int position) {
			super.scrollToPosition(position);
		}
		
		interface OnLayoutCompletedListener {
			void onLayoutCompleted();
		}
		
		private OnLayoutCompletedListener layoutCompletedListener;
		public void setOnLayoutCompletedListener(OnLayoutCompletedListener listener) {
			this.layoutCompletedListener = listener;
		}
		
		//== smoothScrolling ==
		
		@Override
		public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
			// If the target is already visible, no scroll starts here and the handler aligns it
			// after 100 ms. Otherwise the parent starts the smooth scroll and the handler checks
			// after 250 ms, retrying at that interval. Any pending alignment is cancelled first,
			// so only the latest target is pursued.
			int firstVisiblePos = findFirstVisibleItemPosition();
			int firstCompletelyVisPos = findLastVisibleItemPosition();
			long shortTime;
			if (position >= firstVisiblePos && position <= firstCompletelyVisPos) {
				shortTime = 100;
			} else {
				super.smoothScrollToPosition(recyclerView, state, position);
				shortTime = 250;
			}
			
			if (scrollHandler == null) {
				scrollHandler = new ScrollHandler(recyclerView, this);
			}
			final ScrollHandler handler = scrollHandler;
			if (handler.hasMessages(handler.messageWhat)) { handler.removeMessages(handler.messageWhat); }
			Message msg = handler.obtainMessage(handler.messageWhat);
			msg.arg1 = position;
			msg.arg2 = (int)shortTime;
			handler.sendMessageDelayed(msg, shortTime);
			
			//
			int firstVisiblePos_True = findFirstVisibleItemPosition();
			int firstCompletelyVisPos_True = findLastVisibleItemPosition();
		}
		/**
		 * Created on the first smoothScrollToPosition and bound to the RecyclerView passed in that
		 * call.
		 */
		private ScrollHandler scrollHandler;
		//== //smoothScrolling ==
		
	}

	//==========================================================================================================================

	public static class List_ViewForRecycler extends ArrayList<Interface_ViewRecycler> {
		public List_ViewForRecycler(int capacity) {
			super(capacity);
		}

		/**
		 * Total pages is the sum of each keyboard's page count, so page counts [1, 3, 1] give 5.
		 * The adapter uses this as its item count.
		 */
		public int getCountPage_Total() {
			int size = size();
			int total = 0;
			for (int i = 0; i < size; i++) {
				total += super.get(i).getCountPage_Spannable();
			}
			return total;
		}

		public Interface_ViewRecycler getViewKb(int position) {
			// In the base list, each keyboard fills one page, so a page position is simply the
			// list index.
			return super.get(position);
		}

		/**
		 * Shallow copy: the new list holds the same keyboard instances.
		 */
		public List_ViewForRecycler newCopy() {
			int size = size();
			List_ViewForRecycler copy = new List_ViewForRecycler(size);
			for (int i = 0; i < size; i++) {
				copy.add(get(i));
			}
			return copy;
		}
	}

	/**
	 * Contract a keyboard view must meet to be paged by this RecyclerView: report how many pages
	 * it spans, supply a copy for the extra pages, and accept its absolute page number and the
	 * page its span starts at.
	 */
	public interface Interface_ViewRecycler extends Interface_ViewKb_Simple {
		int getCountPage_Spannable();

		Interface_ViewRecycler newCopy();

		boolean setDimensionViewContainer(int width, int height);

		void setPageNo(int pageNo);

		void setPageNo_StartAt(int pageNo);
	}

}
