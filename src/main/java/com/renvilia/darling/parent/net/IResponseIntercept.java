/*
 * Hook that may rewrite raw response text before APIObserver parses it.
 */
package com.renvilia.darling.parent.net;

public interface IResponseIntercept {

    String onRespone(String result);
}
