// Stand-in for the Facebook SDK's HttpMethod, used for tests and runs here.
package com.facebook;

public enum HttpMethod {
	POST
}
