/*
 * Contract for launching an Intent with a request code, or for starting a request by its code
 * alone.
 */
package com.zenrevo.ydcoo.interfaces;

import android.content.Intent;

/**  
 *<p>Summary:  跳转接口
 *
 * 
 */
public interface StartIntentInterfaces {
	public void startActivityIntent(Intent intent,int requestCode);

	public void startRequest(int requestCode);

}
