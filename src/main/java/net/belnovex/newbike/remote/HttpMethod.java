/*
 * Lists the request methods; HttpRequest.open passes the chosen constant's name to
 * setRequestMethod.
 */
package net.belnovex.newbike.remote;

public enum HttpMethod {
	GET,POST,DELETE,HEAD;
}
