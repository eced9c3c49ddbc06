package com.dalsalio.guiffyid;

/**
 * Special class for declaring numeric constants used by DalsalioID.
 */

public class GRC {

    // The following define the current version number.
    public static final int DALSALIO_MAJOR_RELEASE = 11;
    public static final int DALSALIO_MINOR_RELEASE = 7;
    public static final int DALSALIO_BUILD_NUMBER = 470;
}
