package com.bo.repo_proxy;

public class RepoProxyConstants {

    /**
     * Maps a document type bit (1, 2, 4, 8) to the progId of its plugin; any other value gives "".
     */
    public static String progId(int docType) {
        // Bits 16, 32 and 512 (xls, pdf, agnostic) fall to the default and give an empty progId.
        switch (docType) {
        case 1:
            return FCDocumentPluginWrapper.getProgId();
        case 2:
            return WIDocumentPluginWrapper.getProgId();
        case 4:
            return "CrystalEnterprise.FullClientAddin";
        case 8:
            return "CrystalEnterprise.FullClientTemplate";
        default:
            return "";
        }
    }

    /**
     * Doubles each single quote so the value stays inside one quoted query literal. Null is passed
     * through unchanged.
     */
    public static String escape(String value) {
        // For example, it's becomes it''s.
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * Client status bits (1 success, 2 failure, 4 pending, 8 running, 16 paused) against the values
     * stored in SI_SCHEDULE_STATUS (1 success, 3 failure, 9 pending, 0 running, 8 paused).
     */
    public static class ScheduleStatus {

        /**
         * A combined mask such as 3 is not a single status and gives -1.
         */
        public static int toSdkStatus(int status) {
            switch (status) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 4:
                return 9;
            case 8:
                return 0;
            case 16:
                return 8;
            default:
                return -1;
            }
        }

        /**
         * Unknown stored values give 0, which is no client bit. Stored 0 means running, not
         * unknown.
         */
        public static int toStatus(int sdkStatus) {
            switch (sdkStatus) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 9:
                return 4;
            case 0:
                return 8;
            case 8:
                return 16;
            default:
                return 0;
            }
        }
    }
}
