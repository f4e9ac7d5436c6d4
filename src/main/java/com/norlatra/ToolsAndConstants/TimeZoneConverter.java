package com.norlatra.ToolsAndConstants;

import java.util.TimeZone;

/**
 * The server's time zone codes. A whole-hour offset from GMT has the code 21 plus its hours (GMT
 * is 21, GMT-03:00 is 18, GMT+09:00 is 30); the other offsets in use have the codes from 36 on,
 * in the order of OTHER_OFFSETS. An unknown code or offset stands for GMT.
 */
public final class TimeZoneConverter {

    private TimeZoneConverter() {
    }

    public static TimeZone convertServerTimezone(ServerTimeZoneID serverTimeZoneID) {
        return TimeZone.getTimeZone(serverTimeZoneID.getGmtId());
    }

    public static final class ServerTimeZoneID {

        private static final int GMT_CODE = 21;
        private static final int FIRST_OTHER_CODE = 36;
        private static final String[] OTHER_OFFSETS = {"GMT-09:30", "GMT-03:30", "GMT+03:30", "GMT+04:30", "GMT+05:30",
                "GMT+05:45", "GMT+06:30", "GMT+08:45", "GMT+09:30", "GMT+10:30", "GMT+12:45"};

        private final int type;
        private final String gmtId;

        private ServerTimeZoneID(int type, String gmtId) {
            this.type = type;
            this.gmtId = gmtId;
        }

        public static ServerTimeZoneID getByType(int type) {
            if (type >= GMT_CODE - 12 && type <= GMT_CODE + 14) {
                int hours = type - GMT_CODE;
                return new ServerTimeZoneID(type, StringHelper.createGmtOffsetString(true, true, hours * 3600000, false));
            }
            if (type >= FIRST_OTHER_CODE && type < FIRST_OTHER_CODE + OTHER_OFFSETS.length) {
                return new ServerTimeZoneID(type, OTHER_OFFSETS[type - FIRST_OTHER_CODE]);
            }
            return getByType(GMT_CODE);
        }

        /**
         * The code of an offset written as "GMT+02:00".
         */
        public static ServerTimeZoneID getByGMT_ID(String gmtId) {
            for (int type = GMT_CODE - 12; type < FIRST_OTHER_CODE + OTHER_OFFSETS.length; type++) {
                ServerTimeZoneID candidate = getByType(type);
                if (candidate.type == type && candidate.gmtId.equals(gmtId)) {
                    return candidate;
                }
            }
            return getByType(GMT_CODE);
        }

        public String getGmtId() {
            return gmtId;
        }

        @Override
        public String toString() {
            return String.valueOf(type);
        }
    }
}
