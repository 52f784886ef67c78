/*
 * Collects the string and number constants the app shares: a preferences file name, names of
 * stored values, role codes, server ports and date patterns. TimeService opens the file named by
 * APPS_PREFERENCES and reads AUTOMATIC_TIME_CONFIGURATION from it. Wherever a constant here is
 * used as a stored key, its string is what is actually saved. Changing that text leaves data
 * already saved under the old text unreachable through the constant.
 */
package com.ralmefen.digi.iserveffi.global;

public class GlobalType {

    public static final String IP_APPS_SERVER = "http://appserver.example";
    public static final String APPS_KEY = "YOUR_APPS_KEY";
    /**
     * ISERVE_PRERENCES further down holds the same text, so both constants open the same
     * preferences file. If the two stop matching, code using one no longer sees what code using
     * the other saved.
     */
    public static final String APPS_PREFERENCES = "iServePreferences";
    public static final String APK_VERSION = "ApkVersion";
    public static final String GLOBAL_TYPE_VERSION = "GlobalTypeVersion";
    public static final String PROFILE_USER_NAME = "profile_username";
    public static final String LIST_ASSIGNMENT = "LIST_ASSIGNMENT";
    public static final String PROFILE_TP_EMP_ID = "third_party_employee_id";
    public static final String PROFILE_STAFF_ID = "staff_id";
    public static final String PROFILE_NPK = "profile_npk";
    public static final String PROFILE_NAME = "profile_name";
    public static final String PROFILE_EMAIL = "profile_email";
    public static final String PROFILE_STAFF_ROLES = "staff_roles";
    /**
     * These two are values rather than key names. They are role codes held as text, so compare
     * them with string equality, not as numbers.
     */
    public static final String ROLES_EMPLOYEE  = "1";
    public static final String ROLES_SUPERVISOR = "2";
    public static final String PROFILE_SITE_ID = "profile_site_id";
    public static final String PROFILE_SITE_NAME = "profile_site_name";
    public static final String PROFILE_COMPANY_ID = "profile_company_id";
    public static final String PROFILE_COMPANY_NAME = "profile_company_name";
    public static final String PROFILE_SITE = "profile_site";
    public static final String PROFILE_DEPT = "profile_dept";
    public static final String PROFILE_KORLAP_ADMIN = "profile_korlap_admin";
    public static final String PROFILE_WORKLOCATION_ADDRESS = "profile_worklocation_address";
    public static final String PROFILE_SUPERVISOR_ID = "profile_supervisor_id";
    public static final String PROFILE_SUPERVISOR_NAME = "profile_supervisor_name";

    /**
     * TimeService.checkAutomaticTime reads this as a boolean that defaults to true. Storing false
     * here makes that check return true whatever the device setting is.
     */
    public static final String AUTOMATIC_TIME_CONFIGURATION = "AUTOMATIC_TIME";
    public static final String VALIDATION_LOCATION_CONFIGURATION = "VALIDATION_LOCATION_CONFIGURATION";

    // Other
    public static final String ISERVE_PRERENCES = "iServePreferences" ;
    public static final String IS_SERVED_ON = "isServedOn" ;
    /**
     * The stored strings differ from the constant names; IS_SERVED_ON_ADHOC, for instance, holds
     * isServerOnAdhoc. Code must go through the constant, because rebuilding the text from the
     * name gives a different key.
     */
    public static final String IS_SERVED_ON_ADHOC = "isServerOnAdhoc" ;
    public static final String IS_SERVED_ON_TUGAS_KHUSUS = "isServerOnTugasKhusus" ;
    public static final String IS_SERVED_IN = "isCheckedIn" ;
    public static final String IS_SERVED_IN_ADHOC = "isCheckedInAdhoc" ;
    public static final String IS_REGISTERED = "isRegistered" ;
    public static final String EMPLOYEE_DATA = "employee_data_iserve" ;
    public static final String EMPLOYEE_SCHEDULE = "employee_schedule" ;
    public static final String APPS_TOKEN = "appsToken" ;
    public static final String IS_SESSION_ALIVE = "isSessionAlive" ;
    public static final String SP_IP_SERVER = "ipServer" ;
    public static final String SERVED_ID = "ServedId" ;

    // apps config
    public static final Integer PORT_DEFAULT                =  30120;
    public static final Integer PORT_MODULE_CONFIGURATION   =  30120;
    public static final Integer PORT_MODULE_INTEGRATION     =  30120;
    public static final Integer PORT_MODULE_ASSIGNMENT      =  30120;
    public static final Integer PORT_MODULE_ATTENDANCE      =  30120;
    public static final Integer PORT_MODULE_SECURITY        =  30120;
    public static final Integer PORT_MODULE_USER_MANAGEMENT =  30120;
    public static final Integer PORT_MODULE_NEWS_EVENT      =  30120;
    public static final Integer PORT_MODULE_UK              =  30120;
    public static final Integer PORT_MODULE_PATROLI         =  30120;
    public static final Integer PORT_MODULE_DASHBOARD_REPORT=  30120;
    public static final Integer PORT_MODULE_ACCESS          =  30120;

    public static final String GLOBAL_TYPE_DATE_TIME_ZONE = "Z" ;
    /**
     * TimeService.getDefaultFormatForDateInString writes this same pattern as its own literal and
     * does not read this constant. Editing one therefore does not change the other.
     */
    public static final String GLOBAL_TYPE_DATE_COMMON = "dd-MM-yyyy HH:mm" ;
    public static final String OFFLINE_MODE = "OfflineMode" ;

    public static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String PREVIOUS_FRAGMENT = "previousFragment";
    public static final String PROFILE_CUSTOMER_ID = "profile_customer_id";
    public static final String PROFILE_CUSTOMER_NAME = "profile_customer_name";
    public static final String GB_TIMESHEET_ACTIVITY_CATEGORIES = "ACTIVITY_CATEGORIES";
    public static final String GB_TIMESHEET_RESULT_CATEGORIES = "RESULT_CATEGORIES";
    public static final String GB_TIMESHEET_SERVE_GROUP = "SERVE_GROUP";
    public static final String OFFLINE_TYPE_SERVED_ON = "OFFLINE_SERVED_ON" ;
    public static final String OFFLINE_TYPE_SERVED_OFF = "OFFLINE_SERVED_OFF" ;
    public static final int SERVICE_APPROVAL = 0;
    public static final String PROFILE_WORKLOCATION_ID = "profile_worklocation_id";

    // Beacon
    public static final String LAST_BEACON_LOCATION = "last_beacon_location";
    public static final String BEACON_INTERVAL = "beacon_interval";
    public static final String BEACON_DATA = "beacon_data";

    public static final String USER_TOKEN = "user_token";
    public static final String USER_TOKEN_STATUS = "user_token_status";

    public final static String FIRST_INIT = "" ;

    public final static String SERVED_ON_START_TIME = "ServedOnStartTime";
    public final static String SERVED_OFF_END_TIME = "ServedOffEndTime";
    public final static String SERVED_ON_LOCATION = "ServedOnLocation";
    public final static String SERVED_OFF_LOCATION = "ServedOffLocation";
    public final static String SERVED_SHIFTING = "ServedShifting";
}
