/*
 * Single-method completion callback carrying a success flag.
 */
package com.belvara.medcare.interfaces;

public interface OnTaskCompleted 
{
	void run(boolean isSuccess);
}
