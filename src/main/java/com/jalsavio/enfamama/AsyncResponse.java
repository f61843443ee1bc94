/*
 * Callback interface that receives two string results through processFinish.
 */
package com.jalsavio.enfamama;

public interface AsyncResponse {
	void processFinish(String output1, String output2);
}
