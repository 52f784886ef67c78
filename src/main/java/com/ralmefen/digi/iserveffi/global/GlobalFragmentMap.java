/*
 * Gives each screen a fixed integer ID so code can tell fragments apart by number. The numbered
 * screens fill every value from 10000 to 10032. DETAIL_FRAGMENT sits well outside that range at
 * 999999.
 */
package com.ralmefen.digi.iserveffi.global;

public class GlobalFragmentMap {

    /**
     * DEFAULT_FRAGMENT and HOME_FRAGMENT are both 10000, so a comparison on the number cannot tell
     * them apart. A switch also cannot list them as two separate cases.
     */
    public final static int DEFAULT_FRAGMENT = 10000 ;
    public final static int HOME_FRAGMENT = 10000 ;
    public final static int HOME_CONTAINER_FRAGMENT = 10001 ;
    public final static int HOME_ALL_TASK_FRAGMENT = 10002 ;
    public final static int HOME_SERVE_ACCESS_FRAGMENT = 10003 ;
    public final static int HOME_TODAY_TASK_FRAGMENT = 10004 ;
    public final static int O3_FRAGMENT = 10005 ;
    public final static int HOME_TASK_DETAIL_FRAGMENT = 10006 ;
    public final static int NEWS_AND_EVENT_FRAGMENT = 10007 ;
    public final static int NEWS_AND_EVENT_DETAIL_FRAGMENT = 10008 ;
    public final static int VIEW_ATTENDANCE_FRAGMENT = 10009 ;
    public final static int TIMESHEET_VIEW = 10010 ;
    public final static int TIMESHEET_CREATE = 10011 ;
    public final static int SETTINGS_FRAGMENT = 10012 ;
    public final static int SERVED_IN_FRAGMENT = 10013 ;
    public final static int SERVED_OUT_FRAGMENT = 10014 ;
    public final static int SERVED_IN_VIEW_FRAGMENT = 10015 ;
    public final static int DOWNLOAD_APK_FRAGMENT = 10016;
    public final static int FAQ_FRAGMENT = 10017;
    public final static int FAQ_DETAIL_FRAGMENT = 10018;
    public final static int PRIVACY_POLICY_FRAGMENT = 10019;
    public final static int SERVED_ON_FRAGMENT = 10020;
    public final static int CREATE_ADD_HOC_ASSIGNMENT_FRAGMENT = 10021;
    public final static int EXCEPTION_HANDLING_APPROVAL_FRAGMENT = 10022;
    public final static int NEWS_EVENT_COMMENT_FRAGMENT = 10023;
    public final static int APPROVAL_CONTAINER_FRAGMENT = 10024;
    public final static int CREATE_MESSAGE_FRAGMENT = 10025;
    public final static int PATROL_FRAGMENT = 10026;
    public final static int PATROL_FRAGMENT_MENU = 10027;
    public final static int SYNC_FRAGMENT = 10028;
    public final static int MONITOR_FRAGMENT = 10029;
    /**
     * MY_WORKLOCATION takes 10032 although it is declared before 10030 and 10031. A new ID must be
     * checked against every value here, not just the line above it.
     */
    public final static int MY_WORKLOCATION = 10032;
    public final static int SERVICE_REPORT_FRAGMENT = 10030;
    public final static int PAYSLIP_FRAGMENT = 10031;

    // ini untuk detail detail
    public final static int DETAIL_FRAGMENT = 999999 ;
}
