/*
 * Every call looks the parent up again, so this wrapper never keeps it alive; send calls return
 * false and void calls do nothing once the parent has been collected.
 */
package com.gartano.android.engine_r5.components;

import com.gartano.android.engine_r5.Interface_OnSendKey;

import java.lang.ref.SoftReference;

/**
 * Forwards key events to a softly referenced parent; calls are dropped once the parent is gone.
 */
public class OnSendKeyMe
				implements Interface_OnSendKey
{

	private final SoftReference<Interface_OnSendKey> parentRef ;

	public OnSendKeyMe( Interface_OnSendKey parent )
	{ parentRef = new SoftReference<>(parent); }


	public Interface_OnSendKey getParent()
	{ return parentRef.get() ; }


	@Override
	public boolean onSendKey( String code )
	{
		// The reference is read once into a local, so the parent cannot disappear between the null
		// check and the call.
		Interface_OnSendKey delegate = getParent() ;
		if( delegate==null )
		{
			// Receiver was gone.
			return false ;
		}
		return delegate.onSendKey( code );
	}


	@Override
	public boolean onSendKey( int keyCode )
	{
		Interface_OnSendKey delegate = getParent() ;
		if( delegate==null )
		{
			return false ;
		}
		return delegate.onSendKey( keyCode );
	}


	/**
	 * Key repeats are never forwarded and always return false, even while the parent is alive.
	 */
	@Override
	public boolean onSendKeyRepeat( int keyCode, boolean isFromTouchEvent )
	{
		return false ;
	}


	@Override
	public void onPress( int keyCode )
	{
		Interface_OnSendKey delegate = getParent() ;
		if( delegate==null )
		{
			return ;
		}
		delegate.onPress( keyCode ) ;
	}


	@Override
	public void showPreviewMessage( String message, long milisAutoHide )
	{
		Interface_OnSendKey delegate = getParent() ;
		if( delegate==null )
			return ;

		delegate.showPreviewMessage( message, milisAutoHide ) ;
	}


}
