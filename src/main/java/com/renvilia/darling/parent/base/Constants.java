/*
 * Integer codes in two ranges: 3010 to 3013 for province, city, district and activity-city
 * choices, and 2011 to 2014 for circle and profile text fields.
 */
package com.renvilia.darling.parent.base;

public class Constants {

    public final static int Province = 3010;
    public final static int City = 3011;
    public final static int District =  3012;
    public final static int Activity_City = 3013;
    public final static int CIRCLE_NAME = 2011 ;
    public final static int CIRCLE_CONTENT = 2012;
    public final static int MINE_NIKENAME = 2013;
    public final static int MINE_INTRODUCTION = 2014;
}
