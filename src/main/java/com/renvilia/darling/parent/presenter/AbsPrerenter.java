/*
 * Abstract holder of paging state for subclasses: ten items per page, starting at page 1.
 */
package com.renvilia.darling.parent.presenter;

public abstract class AbsPrerenter {

    public int mPageSize = 10 ;
    public int mPageNumber = 1 ;

}
