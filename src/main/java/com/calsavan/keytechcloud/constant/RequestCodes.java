/*
 * Holds request codes for page results.
 */
package com.calsavan.keytechcloud.constant;

/**
 * 页面请求编码
 */
public class RequestCodes {

    /**
     * There are eighteen consecutive values, 2000 through 2017, each distinct. A result can
     * therefore be matched to the request that started it by comparing its code against these
     * constants.
     */
    public static final int REQUEST_CODE_2000 = 2000;

    public static final int REQUEST_CODE_2001 = 2001;

    public static final int REQUEST_CODE_2002 = 2002;

    public static final int REQUEST_CODE_2003 = 2003;

    public static final int REQUEST_CODE_2004 = 2004;

    public static final int REQUEST_CODE_2005 = 2005;

    public static final int REQUEST_CODE_2006 = 2006;

    public static final int REQUEST_CODE_2007 = 2007;

    public static final int REQUEST_CODE_2008 = 2008;

    public static final int REQUEST_CODE_2009 = 2009;

    public static final int REQUEST_CODE_2010 = 2010;

    public static final int REQUEST_CODE_2011 = 2011;

    public static final int REQUEST_CODE_2012 = 2012;

    public static final int REQUEST_CODE_2013 = 2013;

    public static final int REQUEST_CODE_2014 = 2014;

    public static final int REQUEST_CODE_2015 = 2015;


    public static final int REQUEST_CODE_2016 = 2016;

    public static final int REQUEST_CODE_2017 = 2017;

}
